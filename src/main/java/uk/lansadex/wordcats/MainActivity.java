package uk.lansadex.wordcats;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import nl.dionsegijn.konfetti.KonfettiView;

/**
 * This single activity holds every screen, game state and saved value as fields. It implements
 * PurchasesUpdatedListener, so billing results are delivered here.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    RewardedAd rewardedAd;
    RewardedAdCallback rewardedAdCallback;
    String adReward = "";
    boolean adCompleted = false;
    int popupSound, transitionSound, letterClick, addLetterSound, menuConfirmation, menuClick, coinSound, shuffleSound, winnerSound, loserSound, magicWand, answerBoxClick;

    BillingClient billingClient;
    List<String> billingPids = new ArrayList<>();
    boolean removeAds = false;

    NestedScrollView recentlyPlayedSv;
    SoundPool soundPool;
    boolean soundLoaded = false;

    RelativeLayout currentPageHome, currentPageRewards, currentPageShop, currentPageTiles;
    ImageView currentPageImageHome, currentPageImageRewards, currentPageImageShop, currentPageImageTiles;

    InterstitialAd interstitialAd;

    String allWordsString = "", allTilesUnlockedString = "", historyWinsString = "", historyLossesString = "", recentlyPlayedString = "";

    //data to be saved to shared preferences
    long totalCoupons = 10, maxCoupons = 10, totalSuperCash = 50;
    String username = "";
    int currentRound = 0, totalRounds = 5, activeTile = 0, currentGifts = 0;

    //Firebase
    FirebaseAnalytics firebaseAnalytics;

    int myRank = 0, myScore = 0, opponentScore = 0;

    //day of the month
    String wordDayDate = "", wordDayMonth = "";

    //opponents
    List<String> opponentNames = new ArrayList<>();
    List<String> opponentDifficulty = new ArrayList<>();
    List<Drawable> opponentAvatars = new ArrayList<>();
    String currentOpponent = "Rocky";
    String currentDifficulty = "";
    List<Integer> difficultyCoinReward = new ArrayList<>();
    List<Integer> difficultyChallengeCost = new ArrayList<>();
    List<Integer> difficultyMultiplierChance = new ArrayList<>();
    List<String> difficultyTypes = new ArrayList<>();

    //fonts
    Typeface dosisExtra, lilita, tobi, linotteHeavy;

    long loginTime, logoutTime;

    //UI stuff
    TextView watch_ad_coins, rateFive, rateNever, rate_maybeLater, openGiftButtonPos, openGiftButtonNeg;
    TextView selectGameModeButtonPos, selectGameModeButtonNeg; LinearLayout selectGameModeContent; ImageView selectGameModeOpponent;
    CountDownTimer timeTrialTimer;
    TextView timeTrialTimeRemaining, co_releaseEventTimeRemaining, tbPopupTitle, tbPopupButtonNeg, tbPopupButtonPos, tbPopupMsg, sbPopupTitle, sbPopupMsg, sbPopupButton; RelativeLayout tbPopup; LinearLayout tbPopupContent; ImageView tbPopupImg; ImageView sbPopupImg; RelativeLayout sbPopup; LinearLayout sbPopupContent;
    RelativeLayout gameScreen, inGamePopup, quickGameButton, selectGameMode, homeScreen, starterPackPurchase, swapPopup, inGamePopupContent, gameStartingScreen, proPackPurchase, greatMessagePopup, rateUsPopup, endGameScreen, rewardsScreen, getTicketsScreen, noTicketsScreen, getTicketsContent, openGiftScreen, enterUsernameView;
    ScrollView tilesScreen, shopScreen;
    LinearLayout noTicketsContent, openGiftContent, rateUsPopupContent;
    TextView swapsLeftTv, nextTicketTime, noRecentGames;
    ImageView helpGameButton, exitGameButton, clickToContinue, endGameResult, endGameMyAvatar, endGameOpponentAvatar, gameScreenOpponentAvatar, gameScreenMyAvatar, gameStartingOpponentAvatar;
    RelativeLayout myAnswersWrapper; LinearLayout opponentAnswersWrapper;
    ScrollView myAnswerListSv, opponentAnswerListSv;
    LinearLayout myAnswersList, opponentAnswersList;
    View currentView;
    TextView toastPopup, inGamePopupMessage; LinearLayout topBar;
    KonfettiView endGameConfetti, homeScreenConfetti, homeConfetti;
    TextView homeCouponsTv, homeSuperCashTv;
    ImageView opponentThinkingAvatar;
    EditText usernameTextEntry;
    TextView usernameTextEntrySave;
    RelativeLayout bottomNav;
    LinearLayout hintsAndPowers, chooseOpponentList, availableLettersBottomRow, availableLettersTopRow, answerBoxes, allTilesList, myLettersWrap, endGameScoreHistory, endGameOpponentScoreWrap, endGameMyScoreWrap;
    RelativeLayout endGameScores, endGameResultWrap;
    TextView endGameMyScore, endGameOpponentScore, endGameOpponentUsername, endGameMyUsername;
    TextView myScoreTv, opponentScoreTv;
    RelativeLayout chooseOpponent;
    TextView endGameHistoryMyWins, endGameHistoryOpponentWins;
    ImageView archEnemyAvatar;
    TextView profileHighestScoringGameTv, profileWordDayTv, profileRankTv, profileArchEnemyTv, profileTotalWinsTv, profileTotalLossesTv;
    ImageView profileMyAvatar;
    ProgressBar profileWinsProgressBar;
    TextView profileArchEnemyLossesTv;
    LinearLayout profileHighestScoringWord, co_playPirateWhiskersWrap;
    TextView profileUsernameTv, profileHighestScoringWordScoreTv;
    LinearLayout recentlyPlayedList;
    LinearLayout noSwapsContent; TextView noSwapsMsg; TextView noSwapsButtonPos, noSwapsButtonNeg, noSwapsButtonFree;  TextView closeNoTickets, closeGetTickets,
            closeSelectGameMode, refillTickets, getMoreTickets, getTicketsCurrentTicketsTv;
    RelativeLayout botThinkingLl;
    TextView botThinkingTv;
    LinearLayout botScreen;
    LinearLayout myScreen;
    int availableLetterHeight, letterHeight;
    int parentWrap;
    TextView greatMessagePopupTv, profileCurrentGifts;
    TextView gameStartingOpponentName, gameStartingOpponentDifficulty, gameStartingGameMode;
    TextView purchase_smallCoins, purchase_mediumCoins, purchase_largeCoins, purchase_massiveCoins, purchase_smallTickets, purchase_massiveTickets;
    Drawable myAvatar;

    //animations
    AlphaAnimation fadeInLetter;

    List<String> alphabet = new ArrayList<>();
    List<String> vowels = new ArrayList<>();
    List<String> consenants = new ArrayList<>();
    List<String> wordsPlayed = new ArrayList<>();
    List<String> letterPoints = new ArrayList<>();
    List<String> availableLetters = new ArrayList<>();
    List<TextView> availableLetterViews = new ArrayList<>();
    List<TextView> availableLetterScores = new ArrayList<>();
    List<RelativeLayout> availableLetterRels = new ArrayList<>();
    List<TextView> myAnswerViews = new ArrayList<>();
    List<RelativeLayout> myAnswerRels = new ArrayList<>();
    List<String> allWords = new ArrayList<>();
    List<Drawable> allTiles = new ArrayList<>();
    List<Integer> allTileTextColours = new ArrayList<>();
    List<Integer> allTilesScoreColours = new ArrayList<>();
    List<Float> allTilesScoreAlpha = new ArrayList<>();
    List<Boolean> allTilesUnlocked = new ArrayList<>();
    List<String> allTilesNames = new ArrayList<>();
    List<String> allTilesUnlockMethodPopup = new ArrayList<>();
    List<Integer> historyWins = new ArrayList<>();
    List<Integer> historyLosses = new ArrayList<>();
    List<LinearLayout> myAnswerListWords = new ArrayList<>();
    List<TextView> myAnswerListWordScores = new ArrayList<>();
    List<LinearLayout> myAnswerListLins = new ArrayList<>();
    List<LinearLayout> opponentAnswerListLins = new ArrayList<>();
    List<LinearLayout> opponentAnswerListWords = new ArrayList<>();
    List<TextView> opponentAnswerListWordScores = new ArrayList<>();
    List<TextView> currentRoundWordBoxes = new ArrayList<>();
    List<TextView> currentRoundWordBoxesBot = new ArrayList<>();
    List<String> recentlyPlayed = new ArrayList<>();
    List<LinearLayout> opponentViews = new ArrayList<>();

    /**
     * answerMaxLength 6 is the row width that onResume hardcodes for the answer boxes.
     */
    int totalLettersAvailable = 7, answerMaxLength = 6;
    List<Integer> marginLetters = new ArrayList<>();

    /**
     * Each Handler is created with the activity on the main thread, so its posted runnables run on
     * the UI thread. Pending posts are not cancelled by anything shown here.
     */
    Handler newLetter = new Handler();
    Handler hideGamePopup = new Handler();
    Handler botTurnWait = new Handler();
    Handler nextRound = new Handler();
    Handler nextLetter = new Handler();
    Handler hideToast = new Handler();
    Handler hideNoTickets = new Handler();
    Handler addScore = new Handler();
    Handler addBotScore = new Handler();
    Handler changeLetter = new Handler();
    Handler reEnable = new Handler();
    Handler waitNextPopup = new Handler();

    Handler rescale = new Handler();
    /**
     * This delay is in milliseconds, as postDelayed expects.
     */
    long nextPopupWaitTime = 250;

    List<ViewGroup> allViews = new ArrayList<>();

    int wordScore = 0;
    float maxRotation = 10, minRotation = -10;
    String currentGuess = "";
    int totalVowels = 2;
    int currentLetterCreation = 0;
    int fadeOutLetters = 0;

    String botsWord = "";
    int botScore = 0;

    List<Integer> noobieIndexes = new ArrayList<>();
    List<Integer> notBadIndexes = new ArrayList<>();
    List<Integer> quiteGoodIndexes = new ArrayList<>();
    List<Integer> reallyGoodIndexes = new ArrayList<>();
    List<Integer> totalProIndexes = new ArrayList<>();
    List<Integer> insaneIndexes = new ArrayList<>();

    List<View> endGameViews = new ArrayList<>();
    Handler endGameHandler = new Handler();
    int endGameViewCount = 0;

    String bestWordPlayed = "";
    int bestWordPlayedScore = 0;
    String bestGameOpponent = "";
    int bestGameScore = 0;
    int swapsLeft = 2;
    CountDownTimer newTicketCd;

    List<String> dateNumbers = new ArrayList<>();
    List<String> dateSuffix = new ArrayList<>();

    List<Integer> tilesUnlockedIndexes = new ArrayList<>();
    int currentUnlockIndex = 0;
    int swapCost = 25;

    boolean newTickerTimerRunning = false;
    String eventEndDate = "", eventEndMonth = "";

    boolean volumeOn = true;
    List<View> viewsToPlay = new ArrayList<>();

    String currentDay = "", currentMonth = "";

    //current page selection
    List<RelativeLayout> currentPageSelections = new ArrayList<>();
    List<ImageView> currentPageSelectionImages = new ArrayList<>();

    String gameMode = "";

    boolean timeTrialTimerRunning = false;
    long timeTrialTimeLimit = 30;
    SharedPreferences.Editor ed;
    SharedPreferences sp;
    DisplayMetrics metrics;

    boolean purchasedStarterPack = false, purchasedProPack = false;

    List<LinearLayout> tileListWraps = new ArrayList<>();

    List<RelativeLayout> allMyTiles = new ArrayList<>();
    List<TextView> activeTileBanners = new ArrayList<>();
    List<Drawable> tileScreenTiles = new ArrayList<>();
    List<Drawable> tileBoardTiles = new ArrayList<>();

    List<Drawable> opponentTiles = new ArrayList<>();
    List<Integer> opponentTileColours = new ArrayList<>();
    int tileWidth = 0;

    long ticketRenewalTime = 300000;

    boolean seenTutorial = false;

    List<String> tutorialMessages = new ArrayList<>();
    int currentTutorialStep = 0;
    Handler tutorial = new Handler();

    List<TextView> allWordBoxes = new ArrayList<>();
    List<TextView> allBotWordBoxes = new ArrayList<>();

    boolean inGame = false;
    boolean ratedGp = false;

    RelativeLayout tutorialWrap; TextView tutorialTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps that follow run in a fixed order: font and window setup, then the layout, then
        // services and billing, then fonts, dates, saved data, views, lists, timer, sounds and the
        // game.
        super.onCreate(savedInstanceState);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Configuration configuration = getResources().getConfiguration();
        // Forcing fontScale to 0.9 ignores the user's system font size, so sp-sized text always
        // renders at 90% of its normal size. This must run before setContentView, or the layout
        // inflates with the old scale.
        configuration.fontScale = (float) 0.9;
        // scaledDensity is what sp units multiply by. It is recomputed from the forced scale, e.g.
        // density 3.0 gives 2.7 instead of the system value.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

        // requestWindowFeature must come before setContentView; calling it after content is set
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_main);

        InitializeServices();

        InitializeBilling();

        dosisExtra = GetFont(R.font.dosis_extrabold);
        lilita = GetFont(R.font.lilita);
        linotteHeavy = GetFont(R.font.linotte_heavy);
        tobi = GetFont(R.font.tobi);

        // "d" gives the day with no leading zero, e.g. "7". "MMM" gives the month abbreviation in
        // the device locale, so stored month strings only compare equal while the locale stays the
        // same.
        currentDay = new SimpleDateFormat("d", Locale.getDefault()).format(Calendar.getInstance().getTime());
        currentMonth = new SimpleDateFormat("MMM", Locale.getDefault()).format(Calendar.getInstance().getTime());

        // Both fields still hold their empty initial values here, so this always sets them to
        // today. It runs before LoadPrefs, which is the step that can replace them.
        if (wordDayMonth.isEmpty() && wordDayDate.isEmpty()) {
            wordDayDate = currentDay; //set word of the day date to today
            wordDayMonth = currentMonth; //set word of the day month to today
        }

        // The default avatar is assigned before LoadPrefs, so it is what remains if nothing loaded
        // replaces it.
        myAvatar = GetDrawable(R.drawable.defavatar);

        LoadPrefs();

        DeclareUI();

        GenerateLists();

        CreateTimer();

        CreateSounds();

        LoadGame();

        //have we purchased packs?
        if (purchasedStarterPack) HideView(starterPackPurchase);
        if (purchasedProPack) HideView(proPackPurchase);
        // This wrap is hidden on every start, whatever the purchase state.
        HideView(co_playPirateWhiskersWrap);
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //calculate width heights again after onCreate width is not measured.
        if (inGame) {

            //always playing with 6 tiles so we can hardcode the index
            for (int i = 0; i < allWordBoxes.size(); i++) {
                // Boxes are square, letterHeight by letterHeight, and weight 1 shares any spare
                // row width equally.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(letterHeight, letterHeight, 1);
                // The 6 matches answerMaxLength. Every box whose index is a multiple of 6 (0, 6,
                // 12…) starts a new row and gets no left margin; the rest get scoreBoxEntryMargin.
                // Change both values together.
                if (i % 6 != 0) {
                    lp.setMargins(GetResource(R.dimen.scoreBoxEntryMargin), 0, 0, 0);
                }

                allWordBoxes.get(i).setLayoutParams(lp);

                // The box text decides its background. Empty text gets the blank answer tile, the
                // literal "x2" gets the double-points tile, and anything else gets the active
                // skin. activeTile must be a valid index into tileBoardTiles.
                if (allWordBoxes.get(i).getText().toString().equals("")) {
                    allWordBoxes.get(i).setBackground(GetDrawable(R.drawable.answerboxtile));
                } else if (allWordBoxes.get(i).getText().toString().equals("x2")) {
                    allWordBoxes.get(i).setBackground(GetDrawable(R.drawable.doublepointstile));
                } else {
                    allWordBoxes.get(i).setBackground(tileBoardTiles.get(activeTile));
                }
            }
        }
    }

    private void InitializeServices() {

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The initialization result is not used; ads are requested right after this call without
        // waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // The ad object is created first and then loaded; the callback below is only used when the
        // ad is shown.
        rewardedAd = new RewardedAd(this, getString(R.string.rewardedVideoStr));
        CreateAndLoadRewardedAd();

        rewardedAdCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdClosed() {

                // adCompleted is set only by onUserEarnedReward, so closing an ad before the
                // reward is earned grants nothing.
                if (adCompleted) {
                    // adReward must match one of these exact strings, including case and spacing.
                    // Any other value grants nothing.
                    if (adReward.equals("Open Gift")) {
                        // The gift count drops as soon as the ad closes. The gift itself is handed
                        // out nextPopupWaitTime (250 ms) later on the main thread.
                        currentGifts--;
                        waitNextPopup.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UpdateTopBar();
                                GiveGift();
                                UpdateProfile();
                            }
                        }, nextPopupWaitTime);
                    }

                    if (adReward.equals("Free Coins")) {
                        // Each completed "Free Coins" ad adds 20 super cash, e.g. 50 becomes 70.
                        totalSuperCash = totalSuperCash + 20;
                        UpdateTopBar();
                    }

                    if (adReward.equals("Free Swap")) {
                        GenerateLetters();
                    }
                }
                // This is reset on every close so an earned reward cannot carry over to the next
                // ad shown.
                adCompleted = false;

                // Preload the next video ad.
                CreateAndLoadRewardedAd();
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {

            }

            @Override
            public void onUserEarnedReward(RewardItem reward) {
                adCompleted = true;
            }
        };

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitialStr));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The same InterstitialAd instance is reloaded after each close so it can be shown
                // again.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

}
