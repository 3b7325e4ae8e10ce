package uk.lansadex.wordcats;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import com.android.billingclient.api.PurchasesUpdatedListener;

import nl.dionsegijn.konfetti.KonfettiView;

/**
 * AppCompatActivity requires the activity theme to descend from Theme.AppCompat, or it throws
 * IllegalStateException when the content view is set. As a PurchasesUpdatedListener, this activity
 * receives Play Billing purchase results in onPurchasesUpdated when it is passed as the listener
 * to a BillingClient builder.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    // ###########################################
    // # Lists
    // ###########################################

    // Game Screen Answer Containers
    LinearLayout answerBoxes;
    /**
     * These fields have no access modifier, so any class in uk.lansadex.wordcats can read or
     * replace them. Each stays null until DeclareUI assigns it.
     */
    LinearLayout availableLettersTopRow;
    LinearLayout availableLettersBottomRow;
    LinearLayout myLettersWrap;

    // Game Screen Answer History
    LinearLayout myAnswersList;
    LinearLayout opponentAnswersList;
    ScrollView myAnswerListSv;
    ScrollView opponentAnswerListSv;
    LinearLayout opponentAnswersWrapper;

    // End Game Score Boxes
    LinearLayout endGameMyScoreWrap;
    LinearLayout endGameOpponentScoreWrap;
    LinearLayout endGameScoreHistory;

    // Home Screen Recently Played
    LinearLayout recentlyPlayedList;
    /**
     * The declared type matches the NestedScrollView cast in DeclareUI. Both must change together.
     */
    NestedScrollView recentlyPlayedSv;

    // Profile Screen
    LinearLayout profileHighestScoringWord;

    // Rewards Screen
    RelativeLayout rewardsScreen;
    LinearLayout allTilesList;

    // Opponent Selection
    LinearLayout chooseOpponentList;

    // Hints/Help
    LinearLayout hintsAndPowers;

    // Popup content
    LinearLayout rateUsPopupContent;
    LinearLayout openGiftContent;
    LinearLayout co_playPirateWhiskersWrap;
    LinearLayout noSwapsContent;
    RelativeLayout inGamePopupContent;
    RelativeLayout enterUsernameView;

    // No Tickets Screen
    LinearLayout noTicketsContent;


    // ###########################################
    // # Various
    // ###########################################

    // Cats
    ImageView gameScreenMyAvatar;
    ImageView gameScreenOpponentAvatar;
    ImageView gameStartingOpponentAvatar;
    ImageView endGameResult;
    ImageView opponentThinkingAvatar;
    ImageView endGameMyAvatar;
    ImageView endGameOpponentAvatar;
    ImageView archEnemyAvatar;
    ImageView profileMyAvatar;

    // Screen Bits
    TextView myScoreTv;
    TextView opponentScoreTv;
    TextView inGamePopupMessage;
    TextView botThinkingTv;
    LinearLayout myScreen;
    LinearLayout botScreen;
    TextView homeCouponsTv;
    TextView homeSuperCashTv;

    // End Game screen stuff
    TextView endGameMyUsername;
    TextView endGameMyScore;
    TextView endGameOpponentUsername;
    TextView endGameOpponentScore;

    TextView endGameHistoryMyWins;
    TextView endGameHistoryOpponentWins;

    TextView greatMessagePopupTv;

    TextView noRecentGames;

    TextView profileArchEnemyLossesTv;
    TextView profileArchEnemyTv;
    TextView profileHighestScoringGameTv;
    TextView profileHighestScoringWordScoreTv;
    TextView profileRankTv;
    TextView profileTotalWinsTv;
    TextView profileTotalLossesTv;
    TextView profileUsernameTv;
    TextView profileWordDayTv;

    TextView getTicketsCurrentTicketsTv;
    TextView nextTicketTime;
    TextView refillTickets;

    // Popups
    TextView sbPopupButton;

    TextView profileCurrentGifts;
    TextView openGiftButtonPos;
    TextView openGiftButtonNeg;

    TextView gameStartingOpponentName;
    TextView gameStartingOpponentDifficulty;
    TextView gameStartingGameMode;

    TextView getMoreTickets;
    TextView closeNoTickets;

    TextView rateFive;
    TextView rate_maybeLater;
    TextView rateNever;

    TextView noSwapsMsg;
    TextView noSwapsButtonNeg;
    TextView noSwapsButtonPos;
    TextView noSwapsButtonFree;

    TextView closeSelectGameMode;
    TextView co_releaseEventTimeRemaining;

    TextView purchase_massiveTickets;
    TextView purchase_smallTickets;
    TextView purchase_massiveCoins;
    TextView purchase_largeCoins;
    TextView purchase_mediumCoins;
    TextView purchase_smallCoins;

    ImageView clickToContinue;

    // Vertical Progress Bars
    ProgressBar profileWinsProgressBar;

    /**
     * The current page layouts and their images come in four pairs: Rewards, Home, Tiles and Shop.
     * Adding a page needs a field here, a field in the image group, a lookup for each in DeclareUI
     * and matching ids in the layout.
     */
    RelativeLayout currentPageRewards;
    RelativeLayout currentPageHome;
    RelativeLayout currentPageTiles;
    RelativeLayout currentPageShop;

    ImageView currentPageImageRewards;
    ImageView currentPageImageHome;
    ImageView currentPageImageTiles;
    ImageView currentPageImageShop;

    // Screens
    RelativeLayout gameStartingScreen;
    RelativeLayout gameScreen;
    RelativeLayout homeScreen;
    RelativeLayout chooseOpponent;
    RelativeLayout endGameResultWrap;
    RelativeLayout endGameScores;
    RelativeLayout endGameScreen;
    RelativeLayout bottomNav;
    RelativeLayout noTicketsScreen;
    RelativeLayout openGiftScreen;
    RelativeLayout getTicketsScreen;
    RelativeLayout getTicketsContent;
    RelativeLayout proPackPurchase;
    RelativeLayout quickGameButton;
    RelativeLayout rateUsPopup;

    ImageView sbPopupImg;
    TextView closeGetTickets;

    RelativeLayout sbPopup;
    RelativeLayout inGamePopup;
    RelativeLayout greatMessagePopup;
    RelativeLayout myAnswersWrapper;
    RelativeLayout botThinkingLl;

    // Confetti
    KonfettiView homeConfetti;
    KonfettiView endGameConfetti;
    KonfettiView homeScreenConfetti;

    ImageView exitGameButton;
    ImageView helpGameButton;

    // Looks up every view of the layout by its resource id
    private void DeclareUI()
    {
        // This must run after setContentView. findViewById searches only the inflated content
        // view, so an id missing from that layout returns null here. The failure then shows up at
        // the field's first use, not in this method.
        answerBoxes = (LinearLayout) findViewById(R.id.answerBoxes);
        availableLettersTopRow = (LinearLayout) findViewById(R.id.availableLettersTopRow);
        availableLettersBottomRow = (LinearLayout) findViewById(R.id.availableLettersBottomRow);
        myAnswersList = (LinearLayout) findViewById(R.id.myAnswersList);
        opponentAnswersList = (LinearLayout) findViewById(R.id.opponentAnswersList);
        // Each cast throws ClassCastException at its own call if the layout declares an unrelated
        // view class for that id. Changing a widget type in XML means changing the field type and
        // its cast together.
        myAnswerListSv = (ScrollView) findViewById(R.id.myAnswerListSv);
        opponentAnswerListSv = (ScrollView) findViewById(R.id.opponentAnswerListSv);
        opponentAnswersWrapper = (LinearLayout) findViewById(R.id.opponentAnswersWrapper);
        // inGamePopupContent is a RelativeLayout, although most popup content containers here are
        // LinearLayouts. The cast must follow the layout file, not the neighbouring fields.
        inGamePopupContent = (RelativeLayout) findViewById(R.id.inGamePopupContent);
        myLettersWrap = (LinearLayout) findViewById(R.id.myLettersWrap);
        myAnswersWrapper = (RelativeLayout) findViewById(R.id.myAnswersWrapper);
        endGameScores = (RelativeLayout) findViewById(R.id.endGameScores);
        botThinkingLl = (RelativeLayout) findViewById(R.id.botThinkingLl);
        myScreen = (LinearLayout) findViewById(R.id.myScreen);
        botScreen = (LinearLayout) findViewById(R.id.botScreen);
        topBar = (LinearLayout) findViewById(R.id.topBar);
        chooseOpponentList = (LinearLayout) findViewById(R.id.chooseOpponentList);
        endGameScoreHistory = (LinearLayout) findViewById(R.id.endGameScoreHistory);
        hintsAndPowers = (LinearLayout) findViewById(R.id.hintsAndPowers);
        rewardsScreen = (RelativeLayout) findViewById(R.id.rewardsScreen);
        endGameMyScoreWrap = (LinearLayout) findViewById(R.id.endGameMyScoreWrap);
        endGameOpponentScoreWrap = (LinearLayout) findViewById(R.id.endGameOpponentScoreWrap);
        recentlyPlayedList = (LinearLayout) findViewById(R.id.recentlyPlayedList);
        // NestedScrollView extends FrameLayout, not ScrollView. This id must therefore be a
        // NestedScrollView in the layout and cannot be handled like the plain ScrollView fields.
        recentlyPlayedSv = (NestedScrollView) findViewById(R.id.recentlyPlayedSv);
        profileHighestScoringWord = (LinearLayout) findViewById(R.id.profileHighestScoringWord);

        noTicketsContent = (LinearLayout) findViewById(R.id.noTicketsContent);
        allTilesList = (LinearLayout) findViewById(R.id.allTilesList);
        // tilesScreen and shopScreen are cast to plain ScrollView, unlike recentlyPlayedSv.
        // Replacing either with a NestedScrollView in the layout makes this cast fail.
        tilesScreen = (ScrollView) findViewById(R.id.tilesScreen);
        shopScreen = (ScrollView) findViewById(R.id.shopScreen);

        sbPopupContent = (LinearLayout) findViewById(R.id.sbPopupContent);
        tbPopupContent = (LinearLayout) findViewById(R.id.tbPopupContent);

        openGiftContent = (LinearLayout) findViewById(R.id.openGiftContent);

        selectGameModeContent = (LinearLayout) findViewById(R.id.selectGameModeContent);

        co_playPirateWhiskersWrap = (LinearLayout) findViewById(R.id.co_playPirateWhiskersWrap);

        noSwapsContent = (LinearLayout) findViewById(R.id.noSwapsContent);

        // enterUsernameView is a RelativeLayout, while the other content wrappers around it are
        // LinearLayouts. Keep the cast in step with the layout.
        enterUsernameView = (RelativeLayout) findViewById(R.id.enterUsernameView);

        rateUsPopupContent = (LinearLayout) findViewById(R.id.rateUsPopupContent);

        myScoreTv = (TextView) findViewById(R.id.myScoreTv);
        opponentScoreTv = (TextView) findViewById(R.id.opponentScoreTv);
        inGamePopupMessage = (TextView) findViewById(R.id.inGamePopupMessage);
        botThinkingTv = (TextView) findViewById(R.id.botThinkingTv);
        homeCouponsTv = (TextView) findViewById(R.id.homeCouponsTv);
        homeSuperCashTv = (TextView) findViewById(R.id.homeSuperCashTv);

        endGameMyUsername = (TextView) findViewById(R.id.endGameMyUsername);
        endGameMyScore = (TextView) findViewById(R.id.endGameMyScore);
        endGameOpponentUsername = (TextView) findViewById(R.id.endGameOpponentUsername);
        endGameOpponentScore = (TextView) findViewById(R.id.endGameOpponentScore);

        endGameHistoryMyWins = (TextView) findViewById(R.id.endGameHistoryMyWins);
        endGameHistoryOpponentWins = (TextView) findViewById(R.id.endGameHistoryOpponentWins);

        greatMessagePopupTv = (TextView) findViewById(R.id.greatMessagePopupTv);
        toastPopup = (TextView) findViewById(R.id.toastPopup);
        swapsLeftTv = (TextView) findViewById(R.id.swapsLeftTv);

        noRecentGames = (TextView) findViewById(R.id.noRecentGames);

        profileArchEnemyLossesTv = (TextView) findViewById(R.id.profileArchEnemyLossesTv);
        profileArchEnemyTv = (TextView) findViewById(R.id.profileArchEnemyTv);
        profileHighestScoringGameTv = (TextView) findViewById(R.id.profileHighestScoringGameTv);
        profileHighestScoringWordScoreTv = (TextView) findViewById(R.id.profileHighestScoringWordScoreTv);
        profileRankTv = (TextView) findViewById(R.id.profileRankTv);
        profileTotalWinsTv = (TextView) findViewById(R.id.profileTotalWinsTv);
        profileTotalLossesTv = (TextView) findViewById(R.id.profileTotalLossesTv);
        profileUsernameTv = (TextView) findViewById(R.id.profileUsernameTv);
        profileWordDayTv = (TextView) findViewById(R.id.profileWordDayTv);

        getMoreTickets = (TextView) findViewById(R.id.getMoreTickets);
        closeNoTickets = (TextView) findViewById(R.id.closeNoTickets);

        sbPopupTitle = (TextView) findViewById(R.id.sbPopupTitle);
        sbPopupMsg = (TextView) findViewById(R.id.sbPopupMsg);
        sbPopupButton = (TextView) findViewById(R.id.sbPopupButton);

        tbPopupTitle = (TextView) findViewById(R.id.tbPopupTitle);
        tbPopupMsg = (TextView) findViewById(R.id.tbPopupMsg);
        tbPopupButtonPos = (TextView) findViewById(R.id.tbPopupButtonPos);
        tbPopupButtonNeg = (TextView) findViewById(R.id.tbPopupButtonNeg);

        profileCurrentGifts = (TextView) findViewById(R.id.profileCurrentGifts);
        openGiftButtonPos = (TextView) findViewById(R.id.openGiftButtonPos);
        openGiftButtonNeg = (TextView) findViewById(R.id.openGiftButtonNeg);

        getTicketsCurrentTicketsTv = (TextView) findViewById(R.id.getTicketsCurrentTicketsTv);
        nextTicketTime = (TextView) findViewById(R.id.nextTicketTime);
        refillTickets = (TextView) findViewById(R.id.refillTickets);

        gameStartingOpponentName = (TextView) findViewById(R.id.gameStartingOpponentName);
        gameStartingOpponentDifficulty = (TextView) findViewById(R.id.gameStartingOpponentDifficulty);
        gameStartingGameMode = (TextView) findViewById(R.id.gameStartingGameMode);

        timeTrialTimeRemaining = (TextView) findViewById(R.id.timeTrialTimeRemaining);

        selectGameModeButtonPos = (TextView) findViewById(R.id.selectGameModeButtonPos);
        selectGameModeButtonNeg = (TextView) findViewById(R.id.selectGameModeButtonNeg);

        closeSelectGameMode = (TextView) findViewById(R.id.closeSelectGameMode);
        co_releaseEventTimeRemaining = (TextView) findViewById(R.id.co_releaseEventTimeRemaining);

        purchase_massiveTickets = (TextView) findViewById(R.id.purchase_massiveTickets);
        purchase_smallTickets = (TextView) findViewById(R.id.purchase_smallTickets);
        purchase_massiveCoins = (TextView) findViewById(R.id.purchase_massiveCoins);
        purchase_largeCoins = (TextView) findViewById(R.id.purchase_largeCoins);
        purchase_mediumCoins = (TextView) findViewById(R.id.purchase_mediumCoins);
        purchase_smallCoins = (TextView) findViewById(R.id.purchase_smallCoins);
        watch_ad_coins = (TextView) findViewById(R.id.watch_ad_coins);

        noSwapsMsg = (TextView) findViewById(R.id.noSwapsMsg);
        noSwapsButtonNeg = (TextView) findViewById(R.id.noSwapsButtonNeg);
        noSwapsButtonPos = (TextView) findViewById(R.id.noSwapsButtonPos);
        noSwapsButtonFree = (TextView) findViewById(R.id.noSwapsButtonFree);

        tutorialTextView = (TextView) findViewById(R.id.tutorialTextView);
        // clickToContinue is an ImageView among mostly TextView lookups. The layout view for this
        // id must be an ImageView or a subclass.
        clickToContinue = (ImageView) findViewById(R.id.clickToContinue);

        usernameTextEntrySave = (TextView) findViewById(R.id.usernameTextEntrySave);

        rateFive = (TextView) findViewById(R.id.rateFive);
        rate_maybeLater = (TextView) findViewById(R.id.rate_maybeLater);
        rateNever = (TextView) findViewById(R.id.rateNever);

        // The avatar lookups are all ImageViews. Each id names a separate view, so setting one
        // avatar does not change the others.
        gameStartingOpponentAvatar = (ImageView) findViewById(R.id.gameStartingOpponentAvatar);
        gameScreenMyAvatar = (ImageView) findViewById(R.id.gameScreenMyAvatar);
        gameScreenOpponentAvatar = (ImageView) findViewById(R.id.gameScreenOpponentAvatar);
        opponentThinkingAvatar = (ImageView) findViewById(R.id.opponentThinkingAvatar);
        endGameResult = (ImageView) findViewById(R.id.endGameResult);
        endGameMyAvatar = (ImageView) findViewById(R.id.endGameMyAvatar);
        endGameOpponentAvatar = (ImageView) findViewById(R.id.endGameOpponentAvatar);
        archEnemyAvatar = (ImageView) findViewById(R.id.archEnemyAvatar);
        profileMyAvatar = (ImageView) findViewById(R.id.profileMyAvatar);

        sbPopupImg = (ImageView) findViewById(R.id.sbPopupImg);
        tbPopupImg = (ImageView) findViewById(R.id.tbPopupImg);
        closeGetTickets = (TextView) findViewById(R.id.closeGetTickets);

        currentPageImageRewards = (ImageView) findViewById(R.id.currentPageImageRewards);
        currentPageImageHome = (ImageView) findViewById(R.id.currentPageImageHome);
        currentPageImageTiles = (ImageView) findViewById(R.id.currentPageImageTiles);
        currentPageImageShop = (ImageView) findViewById(R.id.currentPageImageShop);

        selectGameModeOpponent = (ImageView) findViewById(R.id.selectGameModeOpponent);
        exitGameButton = (ImageView) findViewById(R.id.exitGameButton);
        helpGameButton = (ImageView) findViewById(R.id.helpGameButton);

        inGamePopup = (RelativeLayout) findViewById(R.id.inGamePopup);
        gameStartingScreen = (RelativeLayout) findViewById(R.id.gameStartingScreen);
        gameScreen = (RelativeLayout) findViewById(R.id.gameScreen);
        homeScreen = (RelativeLayout) findViewById(R.id.homeScreen);
        chooseOpponent = (RelativeLayout) findViewById(R.id.chooseOpponent);
        endGameResultWrap = (RelativeLayout) findViewById(R.id.endGameResultWrap);
        endGameScreen = (RelativeLayout) findViewById(R.id.endGameScreen);
        greatMessagePopup = (RelativeLayout) findViewById(R.id.greatMessagePopup);
        bottomNav = (RelativeLayout) findViewById(R.id.bottomNav);
        noTicketsScreen = (RelativeLayout) findViewById(R.id.noTicketsScreen);

        sbPopup = (RelativeLayout) findViewById(R.id.sbPopup);
        tbPopup = (RelativeLayout) findViewById(R.id.tbPopup);
        openGiftScreen = (RelativeLayout) findViewById(R.id.openGiftScreen);

        getTicketsScreen = (RelativeLayout) findViewById(R.id.getTicketsScreen);
        getTicketsContent = (RelativeLayout) findViewById(R.id.getTicketsContent);

        currentPageRewards = (RelativeLayout) findViewById(R.id.currentPageRewards);
        currentPageHome = (RelativeLayout) findViewById(R.id.currentPageHome);
        currentPageTiles = (RelativeLayout) findViewById(R.id.currentPageTiles);
        currentPageShop = (RelativeLayout) findViewById(R.id.currentPageShop);

        selectGameMode = (RelativeLayout) findViewById(R.id.selectGameMode);

        starterPackPurchase = (RelativeLayout) findViewById(R.id.starterPackPurchase);
        proPackPurchase = (RelativeLayout) findViewById(R.id.proPackPurchase);
        swapPopup = (RelativeLayout) findViewById(R.id.swapPopup);

        tutorialWrap = (RelativeLayout) findViewById(R.id.tutorialWrap);

        quickGameButton = (RelativeLayout) findViewById(R.id.quickGameButton);

        rateUsPopup = (RelativeLayout) findViewById(R.id.rateUsPopup);

        // These ids must be the konfetti library's KonfettiView in the layout. The three ids are
        // separate views, so each field reaches only its own view.
        homeConfetti = (KonfettiView) findViewById(R.id.homeConfetti);
        endGameConfetti = (KonfettiView) findViewById(R.id.endGameConfetti);
        homeScreenConfetti = (KonfettiView) findViewById(R.id.homeScreenConfetti);

        profileWinsProgressBar = (ProgressBar) findViewById(R.id.profileWinsProgressBar);

        // The layout must declare an EditText, or a subclass, for this id. It is the only EditText
        // in the lookups; usernameTextEntrySave is a TextView.
        usernameTextEntry = (EditText) findViewById(R.id.usernameTextEntry);
    }

}
