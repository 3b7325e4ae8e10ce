/*
 * Runs a whole single-player word game inside one activity. Screens are views shown and hidden
 * from the allViews list rather than separate activities, and onCreate wires prefs, views, lists,
 * timers and sounds in a fixed order before LoadGame opens the home screen. A match has
 * totalRounds rounds. Each round StartRound deals seven tiles, CheckAnswer scores the player's
 * guess against allWords and the x2 boxes of the newest row, AddLetter lays the word down,
 * ContinueOn hands over to BotTurn, and the bot's turn either starts the next round or calls
 * EndGame. Nearly every step is chained through Handler.postDelayed, so round, score and
 * current-row fields are shared state read later by pending runnables. Tickets refill through a
 * CountDownTimer and through IdleTickets across absences, while coins, gifts, tiles and history
 * are written to the "stats" SharedPreferences and read back by LoadPrefs.
 */
package uk.lansadex.wordcats;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.core.widget.TextViewCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

/**
 * InitializeBilling passes this activity to the billing client builder as its purchases listener,
 * so onPurchasesUpdated receives the result of every billing flow started by PurchaseItem. Apart
 * from that, all work happens on the main thread through view listeners, Handler runnables and
 * timer callbacks that read and write the fields declared below.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    // For our Ads
    RewardedAd rewardedAd;
    /**
     * One callback object is shared by every rewarded ad shown in the app. Its onRewardedAdClosed
     * decides what to grant by reading adReward, so each caller must set adReward and clear
     * adCompleted just before calling show, or the previous ad's reward type would be granted
     * again.
     */
    RewardedAdCallback rewardedAdCallback;
    /**
     * Holds one of the exact strings "Open Gift", "Free Coins" or "Free Swap". The close handler
     * compares against these literals, so any caller that sets a new value, or changes the
     * spelling of an existing one, must change the matching branch in onRewardedAdClosed as well.
     */
    String adReward = "";
    /**
     * Set only by onUserEarnedReward and reset after every close. If the player closes the ad
     * before earning the reward, it stays false and the close handler grants nothing.
     */
    boolean adCompleted = false;

    /**
     * Built and connected in InitializeBilling. PurchaseItem launches flows through it and
     * HandlePurchase consumes finished purchases through it; both run only after the SKU query or
     * a purchase result, so by then the client exists.
     */
    BillingClient billingClient;
    /**
     * Product ids copied from string resources. The whole list is sent in one SKU query, and each
     * SkuDetails that comes back is matched to its shop view by id, so the order of this list has
     * no effect.
     */
    List<String> billingPids = new ArrayList<>();
    //Loading Variables
    boolean removeAds = false;

    /**
     * The declared type matches the NestedScrollView in the layout. Both must change together.
     */
    NestedScrollView recentlyPlayedSv;
    ///////////////////////////////////////// Variables

    //Sound Variables
    SoundPool soundPool;
    /**
     * Set true by the load listener as soon as any one sample finishes loading, not after all
     * twelve. It is never cleared in this file, and PlaySound does not consult it.
     */
    boolean soundLoaded = false;

    /**
     * Shown when the player leaves the end game screen, but only when removeAds is false and an ad
     * has loaded. Its close listener requests the next ad, so there is at most one ad in flight at
     * a time.
     */
    InterstitialAd interstitialAd;
    /**
     * Empty until the player types a name during tutorial step 2 or LoadPrefs restores it. It is
     * shown on the profile and the end game screen, and TutorialStep highlights it inside the step
     * 2 message.
     */
    String username = "";
    /**
     * Number of rounds in a match. currentRound counts from 0, so StartRound shows the final round
     * popup when currentRound equals totalRounds - 1, and the bot's turn calls EndGame once
     * currentRound reaches totalRounds. With 5, rounds 0 to 4 are played.
     */
    int totalRounds = 5;

    //Firebase
    FirebaseAnalytics firebaseAnalytics;

    //opponents
    /**
     * Opponent lists are parallel by index. Entry i of each one describes the same opponent, so
     * all seven entries must stay in the same order.
     */
    // Opponent details lists
    List<String> opponentNames = new ArrayList<>();
    /**
     * Each entry equals one of the difficultyTypes names. GenerateLists compares them by string to
     * fill the per-difficulty index buckets, so an entry whose text matches no difficulty name
     * lands in no bucket and gets no opponent card.
     */
    List<String> opponentDifficulty = new ArrayList<>();
    /**
     * Avatar of each opponent at the same index as opponentNames. Screens look it up with
     * opponentNames.indexOf(currentOpponent), which must find the name.
     */
    List<Drawable> opponentAvatars = new ArrayList<>();
    // Current opponent
    String currentOpponent = "Rocky";
    // Difficulty management
    String currentDifficulty = "";
    // Difficulty rewards, costs to play and names
    List<Integer> difficultyCoinReward = new ArrayList<>();
    /**
     * Tickets needed to play each difficulty, at the same index as difficultyTypes.
     * CreateOpponentView reads it by section index, and the event card reads the last entry, so
     * the event cost must stay at the end of the list.
     */
    List<Integer> difficultyChallengeCost = new ArrayList<>();
    /**
     * Chance out of ten that each bot answer box becomes x2. CreateBotWordBox compares
     * GetRandomNumber(0, 10), which yields 0 to 9, against this value, so 2 gives a 2 in 10 chance
     * per box and 9 gives 9 in 10.
     */
    List<Integer> difficultyMultiplierChance = new ArrayList<>();
    /**
     * Seven difficulty names, with the event difficulty at index 6. The index doubles as the
     * player's rank on the profile, and BotTurn groups indexes 0-1, 2-3 and 4-6 into three search
     * strategies.
     */
    List<String> difficultyTypes = new ArrayList<>();

    //fonts
    Typeface dosisExtra, lilita, linotteHeavy;

    //UI stuff
    TextView watch_ad_coins;
    /**
     * The positive button starts a normal game and the negative one a time trial.
     * CreateOpponentView assigns both listeners each time an opponent card is tapped, so they
     * always act for the card tapped last.
     */
    TextView selectGameModeButtonPos, selectGameModeButtonNeg; ImageView selectGameModeOpponent;
    // Time Trial timer
    CountDownTimer timeTrialTimer;
    /**
     * Shows swapsLeft. Every change to swapsLeft is followed by a setText with swapsLeftStr to
     * keep this in step.
     */
    TextView swapsLeftTv;
    /**
     * The nav screen on display. The Open methods return early when asked for the screen already
     * shown, and otherwise hide this one before showing the next, so it must always refer to a
     * visible screen.
     */
    View currentView;
    /**
     * Shows the current opponent's avatar while the bot is choosing its word; StartGame sets it
     * once per match.
     */
    ImageView opponentThinkingAvatar;
    EditText usernameTextEntry;
    TextView usernameTextEntrySave;
    RelativeLayout bottomNav;
    RelativeLayout chooseOpponent;
    ImageView archEnemyAvatar;
    ImageView profileMyAvatar;
    // Vertical Progress Bars
    ProgressBar profileWinsProgressBar;
    TextView profileArchEnemyLossesTv;
    // Home Screen Recently Played
    LinearLayout recentlyPlayedList;
    /**
     * Visible during the bot's turn. BotTurn shows it, and AddLetterBotWord makes it INVISIBLE
     * after the bot's last letter is placed.
     */
    RelativeLayout botThinkingLl;
    TextView botThinkingTv;
    /**
     * The bot's side of the game screen. StartRound slides it out and myScreen in at the start of
     * each round, and ContinueOn does the reverse, so only one side's answer list is on screen per
     * turn.
     */
    LinearLayout botScreen;
    LinearLayout myScreen;
    /**
     * Square side in pixels for the tiles and the answer boxes. Each is taken once from the first
     * laid-out view's width and then reused for the activity's life; 0 means not yet measured, and
     * CreateBotWordBox uses letterHeight directly as its box height.
     */
    int availableLetterHeight, letterHeight;
    /**
     * Row index into tileListWraps while GenerateTiles places tiles. It is reset to 0 and raised
     * before each group of three, so the first group goes into row 1.
     */
    int parentWrap;
    /**
     * The player's avatar, set once in onCreate and shown on the game and end screens.
     */
    Drawable myAvatar;

    //animations
    // Animation when generating all letters
    AlphaAnimation fadeInLetter;

    // All letters available
    List<String> alphabet = new ArrayList<>();
    /**
     * GenerateLetters draws totalVowels tiles from this list and the rest from consonants. Each
     * draw is independent, so the same letter can appear on more than one tile.
     */
    List<String> vowels = new ArrayList<>();
    /**
     * Twenty-one letters, with Y counted here as a consonant.
     */
    List<String> consonants = new ArrayList<>();
    // Words played during game
    List<String> wordsPlayed = new ArrayList<>();
    /**
     * Point value of each letter as text, at the same index as alphabet. Scoring looks up
     * alphabet.indexOf(letter) and parses the string, so "Q" at index 16 scores 8 and "Z" at index
     * 25 scores 10. The letter must be uppercase or indexOf returns -1.
     */
    List<String> letterPoints = new ArrayList<>();
    // Available letters
    List<String> availableLetters = new ArrayList<>();
    /**
     * These four lists run in parallel: index i in availableLetters, availableLetterViews,
     * availableLetterScores and availableLetterRels is the same tile. Click listeners and the
     * shuffle capture that index, so the lists are only cleared and rebuilt together in
     * GenerateLetters.
     */
    List<TextView> availableLetterViews = new ArrayList<>();
    List<TextView> availableLetterScores = new ArrayList<>();
    List<RelativeLayout> availableLetterRels = new ArrayList<>();
    // Each TV for answers in sequence
    // Answer letters
    List<TextView> myAnswerViews = new ArrayList<>();
    // Each relative item for answers in sequence
    List<RelativeLayout> myAnswerRels = new ArrayList<>();
    /**
     * Dictionary used by CheckAnswer and by the bot's search. CheckAnswer lowercases the guess
     * before contains, so only lowercase entries can ever match. It is filled from prefs, or from
     * the words asset when prefs hold none.
     */
    List<String> allWords = new ArrayList<>();
    // Tiles
    List<Drawable> allTiles = new ArrayList<>();
    // Tile text colours
    List<Integer> allTileTextColours = new ArrayList<>();
    // Tile score colours
    List<Integer> allTilesScoreColours = new ArrayList<>();
    // Tile score alpha
    List<Float> allTilesScoreAlpha = new ArrayList<>();
    /**
     * Unlock flag per tile, at the same index as allTiles and the other tile lists. Only index 0
     * starts unlocked. CheckForTileUnlocks sets entries to true, and EndGame and CheckAnswer read
     * them to avoid queueing a tile already owned.
     */
    List<Boolean> allTilesUnlocked = new ArrayList<>();
    /**
     * Twelve tile names at the same index as allTiles. Popups and the tiles screen show these.
     */
    List<String> allTilesNames = new ArrayList<>();
    /**
     * Unlock hint shown when a locked tile is tapped. Index 0 is empty because the base tile
     * starts unlocked and is never tapped while locked.
     */
    List<String> allTilesUnlockMethodPopup = new ArrayList<>();
    /**
     * Wins against each opponent, at the same index as opponentNames. A draw adds to both this
     * list and historyLosses. The sum drives tile unlocks and rank.
     */
    List<Integer> historyWins = new ArrayList<>();
    /**
     * Losses against each opponent. GetArchEnemy picks the highest entry for the profile.
     */
    List<Integer> historyLosses = new ArrayList<>();
    // Each Word List (myAnswerList)
    // For my answer lists
    List<LinearLayout> myAnswerListWords = new ArrayList<>();
    // Each score from Word List (myAnswerList)
    List<TextView> myAnswerListWordScores = new ArrayList<>();
    // Each Word List linear (myAnswerList)
    List<LinearLayout> myAnswerListLins = new ArrayList<>();
    // Word List for opponent
    // For opponent answer lists
    List<LinearLayout> opponentAnswerListLins = new ArrayList<>();
    /**
     * Letter-box rows of the bot's answer list, one per round, at the same index as
     * opponentAnswerListLins.
     */
    List<LinearLayout> opponentAnswerListWords = new ArrayList<>();
    /**
     * Bot score box per round. The newest is always the last entry, which BotTurn and
     * AddLetterBotWord address with size() - 1.
     */
    List<TextView> opponentAnswerListWordScores = new ArrayList<>();
    // Current round animated tile answer boxes
    // The boxes we need to fill for each round
    List<TextView> currentRoundWordBoxes = new ArrayList<>();
    /**
     * The six boxes of the bot's current row. StartRound clears the list, CreateBotWordBox fills
     * it, BotTurn reads its x2 boxes for scoring and AddLetterBotWord writes the letters into it.
     */
    List<TextView> currentRoundWordBoxesBot = new ArrayList<>();
    /**
     * Result lines of past games, newest first. EndGame inserts at index 0 and trims the tail, and
     * GenerateRecentlyPlayed draws at most ten of them.
     */
    List<String> recentlyPlayed = new ArrayList<>();
    // Difficulty views
    List<LinearLayout> opponentViews = new ArrayList<>();
    /**
     * Tile indexes that get a left margin. 0 and 4 are left out because they are the first tile of
     * the top row (0-3) and of the bottom row (4-6).
     */
    List<Integer> marginLetters = new ArrayList<>();

    /**
     * Paces AddLetter and AddLetterBotWord at one letter per 500 ms.
     */
    Handler newLetter = new Handler();
    /**
     * Hides the round popup after 2 s, and also the time trial's times-up message.
     */
    Handler hideGamePopup = new Handler();
    /**
     * Waits 2 s after the bot's no-word message before starting the next round or ending the game.
     */
    Handler botTurnWait = new Handler();
    // Handler to go from round to round
    Handler nextRound = new Handler();
    // The handler for creating letters
    Handler nextLetter = new Handler();
    /**
     * Hides the toast after 2 s. ShowToast clears this handler before posting, so only the newest
     * toast's hide is pending.
     */
    Handler hideToast = new Handler();
    /**
     * Runs the delayed hide after a 300 ms shrink in ScaleAnimation. It is shared by every popup.
     */
    Handler hideScaledView = new Handler();
    /**
     * Drives the player's score count-up, one point per 50 ms.
     */
    Handler addScore = new Handler();
    /**
     * Drives the bot's score count-up, one point per 50 ms.
     */
    Handler addBotScore = new Handler();
    /**
     * Fires the letter swap 250 ms into ShuffleLetters' 500 ms spin.
     */
    Handler changeLetter = new Handler();
    /**
     * Re-enables the game board 600 ms after a shuffle starts.
     */
    Handler reEnable = new Handler();
    // Handler for our popups
    Handler waitNextPopup = new Handler();

    /**
     * Regrows an answer box 50 ms after AddLetter or AddLetterBotWord shrinks it.
     */
    Handler rescale = new Handler();
    /**
     * Delay in ms before a follow-up popup opens, so the previous popup's shrink can play first.
     * CheckForTileUnlocks waits twice this, 500 ms, between unlock popups.
     */
    long nextPopupWaitTime = 250;

    /**
     * Every top-level screen and overlay. HideAllViews, DisableAllLayouts and EnableAllLayouts
     * walk only this list, so inGamePopup, greatMessagePopup and enterUsernameView, which are not
     * in it, are left untouched by those calls.
     */
    List<ViewGroup> allViews = new ArrayList<>();

    /**
     * Score of the current guess, recomputed from 0 on every CheckAnswer. The score box listener
     * reads it when tapped, so it always reflects the row as it stood at the last letter change.
     */
    int wordScore = 0;
    /**
     * Lowercase text of the answer row, rebuilt by CheckAnswer. It is read later by AddWord and by
     * the score box listener, and ContinueOn clears it.
     */
    String currentGuess = "";
    /**
     * How many of the seven tiles are vowels before shuffling. With 2, each deal has 2 vowels and
     * 5 consonants.
     */
    int totalVowels = 2;
    // For creating and drawing letters
    int currentLetterCreation = 0;
    // For fading out our letters
    int fadeOutLetters = 0;

    /**
     * The word the bot plays this turn, or empty if none was found. AddBotWord adds it to
     * wordsPlayed.
     */
    String botsWord = "";
    /**
     * Bot points for this turn, summed in BotTurn with x2 boxes doubled.
     */
    int botScore = 0;

    // Opponent difficulty related
    List<Integer> noobieIndexes = new ArrayList<>();
    /**
     * Each of these buckets holds opponent indexes whose difficulty equals difficultyTypes 0 to 5.
     * There is no bucket for the event difficulty at index 6, so that opponent appears only
     * through its own card, never in the generated sections.
     */
    List<Integer> notBadIndexes = new ArrayList<>();
    List<Integer> quiteGoodIndexes = new ArrayList<>();
    List<Integer> reallyGoodIndexes = new ArrayList<>();
    List<Integer> totalProIndexes = new ArrayList<>();
    List<Integer> insaneIndexes = new ArrayList<>();

    /**
     * Parts of the end screen, grown one at a time by EndGame in this order, 500 ms apart.
     */
    List<View> endGameViews = new ArrayList<>();
    /**
     * Posts the staged reveal of endGameViews; the runnable reposts itself until the last view is
     * grown.
     */
    Handler endGameHandler = new Handler();
    /**
     * Index of the next end view to reveal. EndGame resets it to 0 before every reveal.
     */
    int endGameViewCount = 0;

    /**
     * Best word ever played, with its score in bestWordPlayedScore. CheckAnswer updates both only
     * on a strictly higher score, so a tie keeps the older word.
     */
    String bestWordPlayed = "";
    /**
     * Highest single word score; the profile shows it together with bestWordPlayed's tiles.
     */
    int bestWordPlayedScore = 0;
    /**
     * Opponent of the best game, updated together with bestGameScore in EndGame.
     */
    String bestGameOpponent = "";
    /**
     * Highest match score. EndGame replaces it only on a strictly higher score.
     */
    int bestGameScore = 0;
    // Number of swaps left
    // The amount of swaps you get per round
    int swapsLeft = 2;
    // New Ticket Timer
    CountDownTimer newTicketCd;

    /**
     * Day numbers "1" to "31" with no leading zeros. GetFormattedDay finds the day here and
     * appends the suffix at the same index.
     */
    List<String> dateNumbers = new ArrayList<>();
    /**
     * Ordinal suffix for each day at the same index as dateNumbers, so "22" at index 21 gets "nd"
     * and "11" at index 10 gets "th".
     */
    List<String> dateSuffix = new ArrayList<>();

    /**
     * Tile indexes earned since the last home screen, in the order earned. CheckForTileUnlocks
     * marks them unlocked one popup at a time and clears the list after the last.
     */
    List<Integer> tilesUnlockedIndexes = new ArrayList<>();
    /**
     * Position in tilesUnlockedIndexes of the popup being shown; reset to 0 with the list.
     */
    int currentUnlockIndex = 0;
    // The amount of supercash it takes to swap
    int swapCost = 25;

    // Determines if the new ticket timer is running
    boolean newTicketTimerRunning = false;

    /**
     * When false, PlaySound plays nothing. Only SavePrefs and LoadPrefs store it.
     */
    boolean volumeOn = true;
    /**
     * Popup content views that play popupSound when ScaleAnimation grows them to full size.
     */
    List<View> viewsToPlay = new ArrayList<>();

    /**
     * Today's day number and short month name, set in onCreate. They seed the word-of-the-day date
     * when nothing is saved.
     */
    String currentDay = "", currentMonth = "";

    //current page selection
    List<RelativeLayout> currentPageSelections = new ArrayList<>();
    /**
     * Nav icons, grown to full scale for the chosen page and shrunk for the others.
     */
    List<ImageView> currentPageSelectionImages = new ArrayList<>();

    // Current Game mode
    String gameMode = "";

    /**
     * True only while a time trial round is live. It is cleared before every cancel, and onFinish
     * checks it, so a finish that arrives after a word was played or the game was quit does
     * nothing.
     */
    boolean timeTrialTimerRunning = false;
    /**
     * Time trial limit in seconds. CreateTimer multiplies it by 1000 once, so a later change
     * affects only the label StartGame shows, not the timer already built.
     */
    long timeTrialTimeLimit = 30;
    /**
     * Editor for the "stats" prefs, recreated by each save.
     */
    SharedPreferences.Editor ed;
    /**
     * The "stats" prefs file shared by LoadPrefs, QuickSave and SavePrefs.
     */
    SharedPreferences sp;
    /**
     * Display metrics read in onCreate; its scaledDensity is replaced to match the forced font
     * scale.
     */
    DisplayMetrics metrics;

    /**
     * Rows of three tile slots on the tiles screen, built by GenerateTiles.
     */
    List<LinearLayout> tileListWraps = new ArrayList<>();

    /**
     * Tile cards on the tiles screen, built once. Index i is tile i, which OpenTiles uses to
     * refresh alpha from allTilesUnlocked.
     */
    List<RelativeLayout> allMyTiles = new ArrayList<>();
    /**
     * ACTIVE banner of each tile card at the same index. Only the banner at activeTile is VISIBLE.
     */
    List<TextView> activeTileBanners = new ArrayList<>();
    /**
     * Preview art for each tile card on the tiles screen.
     */
    List<Drawable> tileScreenTiles = new ArrayList<>();
    /**
     * Board art for played letters in the player's boxes; AddLetter and onResume use the entry at
     * activeTile.
     */
    List<Drawable> tileBoardTiles = new ArrayList<>();

    //Tiles Unlocked or Owned
    List<Drawable> opponentTiles = new ArrayList<>();
    /**
     * Text colour for the bot's letters, one per opponent at the same index as opponentNames.
     */
    List<Integer> opponentTileColours = new ArrayList<>();
    /**
     * Side of every tile preview, taken from the first laid-out preview; 0 until then.
     */
    int tileWidth = 0;

    /**
     * One ticket per 300000 ms, five minutes. The countdown and IdleTickets both use it, so
     * changing it changes both the live timer and the idle refill.
     */
    long ticketRenewalTime = 300000;

    // To check if we've seen the tutorial
    boolean seenTutorial = false;

    /**
     * Tutorial texts in step order. TutorialStep shows the entry at currentTutorialStep, and the
     * tutorial ends once the step passes the last index.
     */
    List<String> tutorialMessages = new ArrayList<>();
    /**
     * Step shown now. It is advanced only by the tutorial overlay's click listener.
     */
    int currentTutorialStep = 0;
    /**
     * Delays each tutorial step's tap-to-continue by 1.5 s.
     */
    Handler tutorial = new Handler();

    // All word boxes
    // Every word box created for the player and the bot
    List<TextView> allWordBoxes = new ArrayList<>();
    /**
     * Every bot box of the match. StartGame clears it and CreateBotWordBox fills it.
     */
    List<TextView> allBotWordBoxes = new ArrayList<>();

    // In game? Yes/No
    boolean inGame = false;
    /**
     * True once the player rates or chooses never. Until then the rate prompt opens on return home
     * whenever no tile unlock is queued.
     */
    boolean ratedGp = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: the UI must exist before the lists that hold views, prefs must load
        // before GenerateLists pads the saved lists, and CreateTimer must run before LoadGame,
        // whose CheckTickets may start the ticket countdown.
        super.onCreate(savedInstanceState);

        // Metrics are read first so the forced font scale below can be applied to them.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Configuration configuration = getResources().getConfiguration();
        // Forces text to 0.9 of normal size whatever the user's font setting is. scaledDensity
        // becomes 0.9 × density, so a density of 3.0 gives 2.7 and sp sizes shrink to match.
        configuration.fontScale = 0.9f;
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

        // A window feature can only be requested before setContentView; calling it later throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_main);

        // Ads, analytics and billing start here. The billing SKU reply arrives asynchronously and
        // sets click listeners on purchase view fields, which DeclareUI fills later in this
        // method.
        InitializeServices();

        InitializeBilling();

        dosisExtra = GetFont(R.font.dosis_extrabold);
        lilita = GetFont(R.font.lilita);
        linotteHeavy = GetFont(R.font.linotte_heavy);
        // tobi is the font for most views built in code; its field is declared further down the
        // class.
        tobi = GetFont(R.font.tobi);

        // Today's day of the month and short month name as text, such as "12" and "Mar" in an
        // English locale. LoadGame later parses the pair back with the same locale.
        currentDay = new SimpleDateFormat("d", Locale.getDefault()).format(Calendar.getInstance().getTime());
        currentMonth = new SimpleDateFormat("MMM", Locale.getDefault()).format(Calendar.getInstance().getTime());

        // Seeds the word-of-the-day date with today only when both fields are empty. LoadPrefs
        // below replaces them with any saved values.
        if (wordDayMonth.isEmpty() && wordDayDate.isEmpty()) {
            wordDayDate = currentDay; //set word of the day date to today
            wordDayMonth = currentMonth; //set word of the day month to today
        }

        myAvatar = GetDrawable(R.drawable.defavatar);

        // Prefs load before DeclareUI and GenerateLists. GenerateLists then pads or fills the
        // loaded history and unlock lists to the current counts.
        LoadPrefs();

        // Must run before GenerateLists, which copies the view fields into allViews, viewsToPlay
        // and the other view lists.
        DeclareUI();

        GenerateLists();

        // Builds both timers before LoadGame calls CheckTickets, which may start the ticket
        // countdown.
        CreateTimer();

        CreateSounds();

        // Opens the home screen, refills idle tickets and starts the tutorial if it hasn't been
        // seen.
        LoadGame();

        //have we purchased packs?
        if (purchasedStarterPack) HideView(starterPackPurchase);
        // Packs bought earlier stay hidden from the shop; OpenHome and OpenShop repeat these
        // checks on every visit.
        if (purchasedProPack) HideView(proPackPurchase);
        // The event opponent's card starts hidden.
        HideView(co_playPirateWhiskersWrap);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // A game survives a pause; the boxes below are laid out again from the measured
        // letterHeight.
        super.onResume();

        //calculate width heights again after onCreate width is not measured.
        if (inGame) {

            //every row holds answerMaxLength boxes, so the index shows where a row starts
            for (int i = 0; i < allWordBoxes.size(); i++) {
                // Each box is a square of side letterHeight with weight 1, matching what
                // CreateWordBox applied after measuring. Every box index that is a multiple of
                // answerMaxLength starts a new row.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(letterHeight, letterHeight, 1);
                // Every box whose index is a multiple of answerMaxLength (0, 6, 12…) starts a new
                // row and gets no left margin; the rest get scoreBoxEntryMargin.
                if (i % answerMaxLength != 0) {
                    lp.setMargins(GetResource(R.dimen.scoreBoxEntryMargin), 0, 0, 0);
                }

                allWordBoxes.get(i).setLayoutParams(lp);

                // Restores each box's background from its text. Empty means a blank box, the
                // literal "x2" the double points tile, and any other text a played letter drawn
                // with the active tile's board art.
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

        // The initialization result is ignored; ads are created and requested straight after,
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // This ad object is replaced at once by CreateAndLoadRewardedAd, which builds and loads a
        // fresh one.
        rewardedAd = new RewardedAd(this, getString(R.string.rewardedVideoStr));
        CreateAndLoadRewardedAd();

        rewardedAdCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdClosed() {

                // Grants the reward only when onUserEarnedReward fired during this showing; the
                // kind of reward comes from adReward.
                if (adCompleted) {
                    if (adReward.equals("Open Gift")) {
                        // The gift is taken from the count at once, but it is opened and shown
                        // after nextPopupWaitTime, once the ad has closed.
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
                        // Watching the coin ad adds 20 coins.
                        totalSuperCash = totalSuperCash + 20;
                        UpdateTopBar();
                    }

                    if (adReward.equals("Free Swap")) {
                        // A free swap deals new tiles without touching swapsLeft. GenerateLetters
                        // empties the answer row, so the following CheckAnswer resets the score
                        // box to 0.
                        GenerateLetters();
                        CheckAnswer();
                    }
                }
                // Reset after every close so the next ad starts with no reward earned.
                adCompleted = false;

                // Preload the next video ad.
                CreateAndLoadRewardedAd();
            }

            // An ad that fails to show grants nothing, and no new ad is requested in this handler.
            @Override
            public void onRewardedAdFailedToShow(int errorCode) {

            }

            @Override
            public void onUserEarnedReward(RewardItem reward) {
                // Only sets the flag; the reward is granted when the ad closes.
                adCompleted = true;
            }
        };

        // The interstitial is loaded now and reloaded after each close, so one is ready whenever a
        // game ends.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitialStr));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }


    int coinSound;
    // Letter click sound
    int letterClick;
    int loserSound;
    int winnerSound;
    int menuConfirmation;
    int menuClick;
    int answerBoxClick;
    int addLetterSound;
    int shuffleSound;
    int transitionSound;
    int popupSound;
    int magicWand;

    ///////////////////////////////////////// Other Methods

    //Initializes this app's in-app billing feature
    private void InitializeBilling(){
        // Eight product ids read from string resources. Each id must match a product configured
        // for the app, or the query returns no details for it.
        String[] ids = {getString(R.string.pid_starterpack), getString(R.string.pid_premiumpack), getString(R.string.pid_smallCoins), getString(R.string.pid_mediumCoins), getString(R.string.pid_largeCoins), getString(R.string.pid_massiveCoins), getString(R.string.pid_smallTickets), getString(R.string.pid_massiveTickets)};
        Collections.addAll(billingPids, ids);

        // Purchase results go to this activity's onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(MainActivity.this).setListener(this).enablePendingPurchases().build();

        // Connecting is asynchronous; the shop buttons get their purchase listeners only after
        // setup finishes and the SKU query returns.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On any setup failure, no shop button gets a listener.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. Query the details of every product.
                    List<String> skuList = new ArrayList<> (billingPids);
                    // Asks for the details of every product in one query.
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    // INAPP marks one-time products. HandlePurchase consumes each one after
                    // granting it, so the same product can be bought again.
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List<SkuDetails> skuDetailsList) {
                                    // Process the result.
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                        // Each SkuDetails is bound to its shop view by id. A
                                        // product missing from the response leaves its view with
                                        // no purchase listener, so tapping it does nothing.
                                        for (final SkuDetails skuDetails : skuDetailsList) {

                                            // The SkuDetails captured here is the one passed to
                                            // PurchaseItem when the view is tapped.
                                            if(skuDetails.getSku().equals(getString(R.string.pid_starterpack))){
                                                starterPackPurchase.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //User presses starter pack on purchase menu
                                                        PurchaseItem(skuDetails);
                                                    }
                                                });
                                            }

                                            if(skuDetails.getSku().equals(getString(R.string.pid_premiumpack))){
                                                proPackPurchase.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //User presses pro pack on purchase menu
                                                        PurchaseItem(skuDetails);
                                                    }
                                                });
                                            }

                                            if(skuDetails.getSku().equals(getString(R.string.pid_smallCoins))){
                                                purchase_smallCoins.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //User presses small coins on purchase menu
                                                        PurchaseItem(skuDetails);
                                                    }
                                                });
                                            }
                                            if(skuDetails.getSku().equals(getString(R.string.pid_mediumCoins))){
                                                purchase_mediumCoins.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //User presses medium coins on purchase menu
                                                        PurchaseItem(skuDetails);
                                                    }
                                                });
                                            }
                                            if(skuDetails.getSku().equals(getString(R.string.pid_largeCoins))){
                                                purchase_largeCoins.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //User presses large coins on purchase menu
                                                        PurchaseItem(skuDetails);
                                                    }
                                                });
                                            }
                                            if(skuDetails.getSku().equals(getString(R.string.pid_massiveCoins))){
                                                purchase_massiveCoins.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //User presses massive coins on purchase menu
                                                        PurchaseItem(skuDetails);
                                                    }
                                                });
                                            }
                                            if(skuDetails.getSku().equals(getString(R.string.pid_smallTickets))){
                                                purchase_smallTickets.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //User presses small ticket on purchase menu
                                                        PurchaseItem(skuDetails);
                                                    }
                                                });
                                            }
                                            if(skuDetails.getSku().equals(getString(R.string.pid_massiveTickets))){
                                                purchase_massiveTickets.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //User presses massive ticket on purchase menu
                                                        PurchaseItem(skuDetails);
                                                    }
                                                });
                                            }
                                            
                                        }
                                    }
                                }
                            });
                } else{
                    // Setup failed: no listeners are attached, and the empty disconnect handler
                    // below does not reconnect.
                    Log.e("Billing", "Billing not Initialized");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    //Allows user to purchase an item
    private void PurchaseItem(SkuDetails skuDetail){
        // Builds a flow for one product and opens the purchase screen; the outcome is delivered to
        // onPurchasesUpdated, not returned here.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetail)
                .build();
        billingClient.launchBillingFlow(MainActivity.this, flowParams);
    }

    //Create & Load RewardedVideo Ads
    private void CreateAndLoadRewardedAd()
    {
        // The ad unit id comes from a string resource. The field holds the new ad, so the buttons
        // that offer an ad show the one loaded here.
        rewardedAd = new RewardedAd(MainActivity.this, getString(R.string.rewardedVideoStr));
        // Load success and failure are not recorded; every caller checks rewardedAd.isLoaded()
        // before showing.
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
            }
        };
        // Runs after each close, so the next ad starts loading as soon as the previous one is
        // done.
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    //Setup this app's sounds
    private void CreateSounds(){
        //Set the hardware buttons to control the music
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //Initialize sound
        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        // With setMaxStreams(1), only one sound plays at a time, and starting a new one can stop
        // the sound already playing.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundLoaded = true;
            }
        });

        // load returns the sample id at once while decoding continues in the background, so a
        // sound played before its load finishes is not heard.
        coinSound = soundPool.load(this,R.raw.coins, 1);
        letterClick = soundPool.load(this,R.raw.letterclick, 1);
        loserSound = soundPool.load(this,R.raw.loser, 1);
        winnerSound = soundPool.load(this,R.raw.winner, 1);
        menuConfirmation = soundPool.load(this,R.raw.menuconfirmation, 1);
        menuClick = soundPool.load(this,R.raw.menuclick, 1);
        answerBoxClick = soundPool.load(this,R.raw.answerboxclick, 1);
        addLetterSound = soundPool.load(this, R.raw.addlettersound, 1);
        shuffleSound = soundPool.load(this, R.raw.shufflesound, 1);
        transitionSound = soundPool.load(this, R.raw.transitionsound, 1);
        popupSound = soundPool.load(this, R.raw.popupsound, 1);
        magicWand = soundPool.load(this, R.raw.magicwand, 1);
    }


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
    /**
     * GenerateLetters fills this row and the top row with fresh tiles each deal: tiles 0-3 go on
     * top and 4-6 in this row.
     */
    LinearLayout availableLettersBottomRow;
    // UI
  //Components
    LinearLayout myLettersWrap;

    // Game Screen Answer History
    LinearLayout myAnswersList;
    /**
     * Holds the bot's answer rows, one per round. StartRound empties it at round 0.
     */
    LinearLayout opponentAnswersList;
    /**
     * Scrolled to the bottom after each new row so the newest one is visible.
     */
    ScrollView myAnswerListSv;
    ScrollView opponentAnswerListSv;
    /**
     * Container for the opponent's answer rows.
     */
    LinearLayout opponentAnswersWrapper;

    // End Game Score Boxes
    LinearLayout endGameMyScoreWrap;
    /**
     * Shown as the third stage of the end screen reveal.
     */
    LinearLayout endGameOpponentScoreWrap;
    /**
     * Shows win counts against this opponent; the last stage of the end reveal.
     */
    LinearLayout endGameScoreHistory;

    // Profile Screen
    LinearLayout profileHighestScoringWord;

    // Rewards Screen
    RelativeLayout rewardsScreen;
    /**
     * Holds the rows of tile cards built by GenerateTiles.
     */
    LinearLayout allTilesList;

    // Opponent Selection
    LinearLayout chooseOpponentList;

    // Hints/Help
    LinearLayout hintsAndPowers;

    // Popup content
    LinearLayout rateUsPopupContent;
    /**
     * Scaled in and out by OpenGift.
     */
    LinearLayout openGiftContent;
    LinearLayout co_playPirateWhiskersWrap;
    LinearLayout noSwapsContent;
    RelativeLayout inGamePopupContent;
    /**
     * Username form shown in tutorial step 2. It is not in allViews, so the tutorial shows and
     * hides it directly.
     */
    RelativeLayout enterUsernameView;

    // No Tickets Screen
    //VIEWS LIKE POPUPS ETC
    //Activity Widgets
    LinearLayout noTicketsContent;


    // ###########################################
    // # Various
    // ###########################################

    // Cats
    ImageView gameScreenMyAvatar;
    ImageView gameScreenOpponentAvatar;
    ImageView gameStartingOpponentAvatar;
    /**
     * Shows a win, lose or draw image chosen in EndGame.
     */
    ImageView endGameResult;
    ImageView endGameMyAvatar;
    ImageView endGameOpponentAvatar;

    // Screen Bits
    TextView myScoreTv;
    TextView opponentScoreTv;
    TextView inGamePopupMessage;
    /**
     * Shows tickets as count over maximum through homeTicketsStr.
     */
    TextView homeCouponsTv;
    /**
     * Shows totalSuperCash as a plain number.
     */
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
    /**
     * Shows the name of the opponent with the most losses.
     */
    TextView profileArchEnemyTv;
    TextView profileHighestScoringGameTv;
    TextView profileHighestScoringWordScoreTv;
    /**
     * Shows difficultyTypes.get(myRank).
     */
    TextView profileRankTv;
    TextView profileTotalWinsTv;
    TextView profileTotalLossesTv;
    TextView profileUsernameTv;
    /**
     * Shows the word-of-the-day date with its ordinal suffix.
     */
    TextView profileWordDayTv;

    TextView getTicketsCurrentTicketsTv;
    /**
     * Countdown to the next ticket as mm:ss, or the max-tickets text when the count is at the cap.
     */
    TextView nextTicketTime;
    /**
     * Shown only while tickets are below the cap. GetTickets writes its price and attaches the
     * refill listener.
     */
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
    /**
     * Offers a swap for watching a rewarded ad when no free swaps remain.
     */
    TextView noSwapsButtonFree;

    TextView closeSelectGameMode;
    /**
     * Shows the event end date and month computed in LoadGame.
     */
    TextView co_releaseEventTimeRemaining;

    TextView purchase_massiveTickets;
    TextView purchase_smallTickets;
    TextView purchase_massiveCoins;
    TextView purchase_largeCoins;
    TextView purchase_mediumCoins;
    TextView purchase_smallCoins;

    /**
     * Hidden at the start of each tutorial step and shown once the step accepts a tap.
     */
    ImageView clickToContinue;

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
    RelativeLayout endGameResultWrap;
    /**
     * Shown in the end screen reveal.
     */
    RelativeLayout endGameScores;
    RelativeLayout endGameScreen;
    RelativeLayout noTicketsScreen;
    RelativeLayout openGiftScreen;
    RelativeLayout getTicketsScreen;
    RelativeLayout getTicketsContent;
    RelativeLayout proPackPurchase;
    RelativeLayout quickGameButton;
    /**
     * The rate prompt overlay, shown by RateUs.
     */
    RelativeLayout rateUsPopup;

    ImageView sbPopupImg;
    TextView closeGetTickets;

    RelativeLayout sbPopup;
    RelativeLayout inGamePopup;
    RelativeLayout greatMessagePopup;
    /**
     * Holds the player's answer list on the game screen.
     */
    RelativeLayout myAnswersWrapper;

    // Confetti
    KonfettiView homeConfetti;
    KonfettiView endGameConfetti;
    /**
     * Confetti shown when tickets are refilled with coins.
     */
    KonfettiView homeScreenConfetti;

    /**
     * Disabled during part of the tutorial so the scripted game can't be left early.
     */
    ImageView exitGameButton;
    ImageView helpGameButton;

    // Looks up every view of the layout by its resource id
    private void DeclareUI()
    {
        // Must run after setContentView. findViewById returns null for an id missing from the
        // layout, and the first later use of that field then throws.
        answerBoxes = findViewById(R.id.answerBoxes);
        availableLettersTopRow = findViewById(R.id.availableLettersTopRow);
        availableLettersBottomRow = findViewById(R.id.availableLettersBottomRow);
        myAnswersList = findViewById(R.id.myAnswersList);
        opponentAnswersList = findViewById(R.id.opponentAnswersList);
        // Each assignment throws ClassCastException at its own line if the layout declares an
        // unrelated view class for that id. Changing a widget type in XML means changing the field
        // type with it.
        myAnswerListSv = findViewById(R.id.myAnswerListSv);
        opponentAnswerListSv = findViewById(R.id.opponentAnswerListSv);
        opponentAnswersWrapper = findViewById(R.id.opponentAnswersWrapper);
        // inGamePopupContent is a RelativeLayout, although most popup content containers here are
        // LinearLayouts. The field type must follow the layout file, not the neighbouring fields.
        inGamePopupContent = findViewById(R.id.inGamePopupContent);
        myLettersWrap = findViewById(R.id.myLettersWrap);
        myAnswersWrapper = findViewById(R.id.myAnswersWrapper);
        endGameScores = findViewById(R.id.endGameScores);
        botThinkingLl = findViewById(R.id.botThinkingLl);
        myScreen = findViewById(R.id.myScreen);
        botScreen = findViewById(R.id.botScreen);
        // topBar is declared further down the class; the assignment works because field order
        // doesn't matter for instance fields.
        topBar = findViewById(R.id.topBar);
        chooseOpponentList = findViewById(R.id.chooseOpponentList);
        endGameScoreHistory = findViewById(R.id.endGameScoreHistory);
        hintsAndPowers = findViewById(R.id.hintsAndPowers);
        rewardsScreen = findViewById(R.id.rewardsScreen);
        endGameMyScoreWrap = findViewById(R.id.endGameMyScoreWrap);
        endGameOpponentScoreWrap = findViewById(R.id.endGameOpponentScoreWrap);
        recentlyPlayedList = findViewById(R.id.recentlyPlayedList);
        recentlyPlayedSv = findViewById(R.id.recentlyPlayedSv);
        profileHighestScoringWord = findViewById(R.id.profileHighestScoringWord);

        noTicketsContent = findViewById(R.id.noTicketsContent);
        // Tile cards are added here by GenerateTiles on the first visit to the tiles screen.
        allTilesList = findViewById(R.id.allTilesList);
        // tilesScreen and shopScreen are plain ScrollView fields, unlike recentlyPlayedSv.
        // Replacing either with a NestedScrollView in the layout makes this assignment fail.
        tilesScreen = findViewById(R.id.tilesScreen);
        shopScreen = findViewById(R.id.shopScreen);

        sbPopupContent = findViewById(R.id.sbPopupContent);
        tbPopupContent = findViewById(R.id.tbPopupContent);

        openGiftContent = findViewById(R.id.openGiftContent);

        selectGameModeContent = findViewById(R.id.selectGameModeContent);

        co_playPirateWhiskersWrap = findViewById(R.id.co_playPirateWhiskersWrap);

        noSwapsContent = findViewById(R.id.noSwapsContent);

        // enterUsernameView is a RelativeLayout, while the other content wrappers around it are
        // LinearLayouts. Keep the field type in step with the layout.
        enterUsernameView = findViewById(R.id.enterUsernameView);

        rateUsPopupContent = findViewById(R.id.rateUsPopupContent);

        myScoreTv = findViewById(R.id.myScoreTv);
        opponentScoreTv = findViewById(R.id.opponentScoreTv);
        inGamePopupMessage = findViewById(R.id.inGamePopupMessage);
        botThinkingTv = findViewById(R.id.botThinkingTv);
        homeCouponsTv = findViewById(R.id.homeCouponsTv);
        homeSuperCashTv = findViewById(R.id.homeSuperCashTv);

        endGameMyUsername = findViewById(R.id.endGameMyUsername);
        endGameMyScore = findViewById(R.id.endGameMyScore);
        endGameOpponentUsername = findViewById(R.id.endGameOpponentUsername);
        endGameOpponentScore = findViewById(R.id.endGameOpponentScore);

        endGameHistoryMyWins = findViewById(R.id.endGameHistoryMyWins);
        endGameHistoryOpponentWins = findViewById(R.id.endGameHistoryOpponentWins);

        greatMessagePopupTv = findViewById(R.id.greatMessagePopupTv);
        // The in-game toast; ShowToast shows it and shrinks it after 2 s.
        toastPopup = findViewById(R.id.toastPopup);
        swapsLeftTv = findViewById(R.id.swapsLeftTv);

        noRecentGames = findViewById(R.id.noRecentGames);

        profileArchEnemyLossesTv = findViewById(R.id.profileArchEnemyLossesTv);
        profileArchEnemyTv = findViewById(R.id.profileArchEnemyTv);
        profileHighestScoringGameTv = findViewById(R.id.profileHighestScoringGameTv);
        profileHighestScoringWordScoreTv = findViewById(R.id.profileHighestScoringWordScoreTv);
        profileRankTv = findViewById(R.id.profileRankTv);
        profileTotalWinsTv = findViewById(R.id.profileTotalWinsTv);
        profileTotalLossesTv = findViewById(R.id.profileTotalLossesTv);
        profileUsernameTv = findViewById(R.id.profileUsernameTv);
        profileWordDayTv = findViewById(R.id.profileWordDayTv);

        getMoreTickets = findViewById(R.id.getMoreTickets);
        closeNoTickets = findViewById(R.id.closeNoTickets);

        sbPopupTitle = findViewById(R.id.sbPopupTitle);
        sbPopupMsg = findViewById(R.id.sbPopupMsg);
        sbPopupButton = findViewById(R.id.sbPopupButton);

        tbPopupTitle = findViewById(R.id.tbPopupTitle);
        tbPopupMsg = findViewById(R.id.tbPopupMsg);
        tbPopupButtonPos = findViewById(R.id.tbPopupButtonPos);
        tbPopupButtonNeg = findViewById(R.id.tbPopupButtonNeg);

        profileCurrentGifts = findViewById(R.id.profileCurrentGifts);
        openGiftButtonPos = findViewById(R.id.openGiftButtonPos);
        openGiftButtonNeg = findViewById(R.id.openGiftButtonNeg);

        getTicketsCurrentTicketsTv = findViewById(R.id.getTicketsCurrentTicketsTv);
        nextTicketTime = findViewById(R.id.nextTicketTime);
        refillTickets = findViewById(R.id.refillTickets);

        gameStartingOpponentName = findViewById(R.id.gameStartingOpponentName);
        gameStartingOpponentDifficulty = findViewById(R.id.gameStartingOpponentDifficulty);
        gameStartingGameMode = findViewById(R.id.gameStartingGameMode);

        // Shows the time trial's remaining seconds; it is hidden in normal mode.
        timeTrialTimeRemaining = findViewById(R.id.timeTrialTimeRemaining);

        selectGameModeButtonPos = findViewById(R.id.selectGameModeButtonPos);
        selectGameModeButtonNeg = findViewById(R.id.selectGameModeButtonNeg);

        closeSelectGameMode = findViewById(R.id.closeSelectGameMode);
        co_releaseEventTimeRemaining = findViewById(R.id.co_releaseEventTimeRemaining);

        purchase_massiveTickets = findViewById(R.id.purchase_massiveTickets);
        purchase_smallTickets = findViewById(R.id.purchase_smallTickets);
        purchase_massiveCoins = findViewById(R.id.purchase_massiveCoins);
        purchase_largeCoins = findViewById(R.id.purchase_largeCoins);
        purchase_mediumCoins = findViewById(R.id.purchase_mediumCoins);
        purchase_smallCoins = findViewById(R.id.purchase_smallCoins);
        // The watch-for-coins button in the shop. OpenShop sets its listener on each visit.
        watch_ad_coins = findViewById(R.id.watch_ad_coins);

        noSwapsMsg = findViewById(R.id.noSwapsMsg);
        noSwapsButtonNeg = findViewById(R.id.noSwapsButtonNeg);
        noSwapsButtonPos = findViewById(R.id.noSwapsButtonPos);
        noSwapsButtonFree = findViewById(R.id.noSwapsButtonFree);

        // Text of the current tutorial message, set by TutorialStep, sometimes as HTML.
        tutorialTextView = findViewById(R.id.tutorialTextView);
        clickToContinue = findViewById(R.id.clickToContinue);

        usernameTextEntrySave = findViewById(R.id.usernameTextEntrySave);

        rateFive = findViewById(R.id.rateFive);
        rate_maybeLater = findViewById(R.id.rate_maybeLater);
        rateNever = findViewById(R.id.rateNever);

        gameStartingOpponentAvatar = findViewById(R.id.gameStartingOpponentAvatar);
        gameScreenMyAvatar = findViewById(R.id.gameScreenMyAvatar);
        gameScreenOpponentAvatar = findViewById(R.id.gameScreenOpponentAvatar);
        opponentThinkingAvatar = findViewById(R.id.opponentThinkingAvatar);
        endGameResult = findViewById(R.id.endGameResult);
        endGameMyAvatar = findViewById(R.id.endGameMyAvatar);
        endGameOpponentAvatar = findViewById(R.id.endGameOpponentAvatar);
        archEnemyAvatar = findViewById(R.id.archEnemyAvatar);
        profileMyAvatar = findViewById(R.id.profileMyAvatar);

        sbPopupImg = findViewById(R.id.sbPopupImg);
        tbPopupImg = findViewById(R.id.tbPopupImg);
        closeGetTickets = findViewById(R.id.closeGetTickets);

        currentPageImageRewards = findViewById(R.id.currentPageImageRewards);
        currentPageImageHome = findViewById(R.id.currentPageImageHome);
        currentPageImageTiles = findViewById(R.id.currentPageImageTiles);
        currentPageImageShop = findViewById(R.id.currentPageImageShop);

        selectGameModeOpponent = findViewById(R.id.selectGameModeOpponent);
        exitGameButton = findViewById(R.id.exitGameButton);
        helpGameButton = findViewById(R.id.helpGameButton);

        inGamePopup = findViewById(R.id.inGamePopup);
        gameStartingScreen = findViewById(R.id.gameStartingScreen);
        gameScreen = findViewById(R.id.gameScreen);
        homeScreen = findViewById(R.id.homeScreen);
        chooseOpponent = findViewById(R.id.chooseOpponent);
        endGameResultWrap = findViewById(R.id.endGameResultWrap);
        endGameScreen = findViewById(R.id.endGameScreen);
        greatMessagePopup = findViewById(R.id.greatMessagePopup);
        bottomNav = findViewById(R.id.bottomNav);
        noTicketsScreen = findViewById(R.id.noTicketsScreen);

        sbPopup = findViewById(R.id.sbPopup);
        tbPopup = findViewById(R.id.tbPopup);
        openGiftScreen = findViewById(R.id.openGiftScreen);

        getTicketsScreen = findViewById(R.id.getTicketsScreen);
        getTicketsContent = findViewById(R.id.getTicketsContent);

        currentPageRewards = findViewById(R.id.currentPageRewards);
        currentPageHome = findViewById(R.id.currentPageHome);
        currentPageTiles = findViewById(R.id.currentPageTiles);
        currentPageShop = findViewById(R.id.currentPageShop);

        selectGameMode = findViewById(R.id.selectGameMode);

        // The billing SKU callback attaches the purchase listeners to these views once the product
        // details arrive.
        starterPackPurchase = findViewById(R.id.starterPackPurchase);
        proPackPurchase = findViewById(R.id.proPackPurchase);
        // The no-swaps popup shown by RefreshLetters when swapsLeft is 0.
        swapPopup = findViewById(R.id.swapPopup);

        tutorialWrap = findViewById(R.id.tutorialWrap);

        quickGameButton = findViewById(R.id.quickGameButton);

        rateUsPopup = findViewById(R.id.rateUsPopup);

        homeConfetti = findViewById(R.id.homeConfetti);
        endGameConfetti = findViewById(R.id.endGameConfetti);
        homeScreenConfetti = findViewById(R.id.homeScreenConfetti);

        profileWinsProgressBar = findViewById(R.id.profileWinsProgressBar);

        // Read when the username is saved in tutorial step 2.
        usernameTextEntry = findViewById(R.id.usernameTextEntry);
    }


    LinearLayout sbPopupContent;
    LinearLayout tbPopupContent;
    LinearLayout selectGameModeContent;
    LinearLayout topBar;
    /**
     * Opened by OpenTiles. It is a ScrollView, so scrollTo(0, 0) brings each visit back to the
     * top.
     */
    ScrollView tilesScreen;
    RelativeLayout tbPopup;
    RelativeLayout selectGameMode;
    ScrollView shopScreen;
    RelativeLayout swapPopup;
    /**
     * The tutorial overlay; its click listener advances the steps.
     */
    RelativeLayout tutorialWrap;

    private void GenerateLists() {
        // For The Game Logic as well as things like costs of elements, player thresholds etc

        tutorialMessages.addAll(Arrays.asList(getString(R.string.tutorialMessage1), getString(R.string.tutorialMessage2),
                getString(R.string.tutorialMessage3), getString(R.string.tutorialMessage4), getString(R.string.tutorialMessage5),
                getString(R.string.tutorialMessage6), getString(R.string.tutorialMessage7), getString(R.string.tutorialMessage8),
                getString(R.string.tutorialMessage9), getString(R.string.tutorialMessage10), getString(R.string.tutorialMessage11),
                getString(R.string.tutorialMessage12), getString(R.string.tutorialMessage13), getString(R.string.tutorialMessage14),
                getString(R.string.tutorialMessage15)));

        // Only these content views play popupSound when ScaleAnimation grows them to full size.
        viewsToPlay.addAll(Arrays.asList(noTicketsContent, sbPopupContent, tbPopupContent, openGiftContent, getTicketsContent,
                selectGameModeContent, noSwapsContent, rateUsPopupContent));

        //Add screens in order of the navigation bar items
        currentPageSelections.addAll(Arrays.asList(currentPageRewards, currentPageHome, currentPageTiles, currentPageShop));
        // Same order as currentPageSelections. SetCurrentPageSelection compares each list on its
        // own, so a tab and its icon need not share an index to work.
        currentPageSelectionImages.addAll(Arrays.asList(currentPageImageRewards, currentPageImageHome, currentPageImageTiles, currentPageImageShop));

        // Every screen and overlay that HideAllViews hides and DisableAllLayouts locks. A new
        // screen must be added here, or it stays visible and clickable through those calls.
        allViews.addAll(Arrays.asList(gameStartingScreen, gameScreen, homeScreen, chooseOpponent, endGameScreen,
                topBar, bottomNav, rewardsScreen, noTicketsScreen, tilesScreen, sbPopup, tbPopup,
                openGiftScreen, getTicketsScreen, selectGameMode, shopScreen, swapPopup, tutorialWrap, rateUsPopup));

        // Order of the end screen reveal: result, my score, opponent score, history.
        endGameViews.addAll(Arrays.asList(endGameResultWrap, endGameMyScoreWrap, endGameOpponentScoreWrap, endGameScoreHistory));

        dateNumbers.addAll(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13",
                "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"));
        dateSuffix.addAll(Arrays.asList("st", "nd", "rd", "th", "th", "th", "th", "th", "th", "th", "th", "th", "th",
                "th", "th", "th", "th", "th", "th", "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th", "th", "st"));

        // Uppercase A to Z, at the same index as letterPoints; alphabet.indexOf gives the score
        // index.
        alphabet.addAll(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
                "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"));

        consonants.addAll(Arrays.asList("B", "C", "D", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "V", "W", "X", "Y", "Z"));

        vowels.addAll(Arrays.asList("A", "E", "I", "O", "U"));

        // Seven opponents in the same order as every other opponent list. The last is the event
        // opponent, played only from its own card.
        opponentNames.addAll(Arrays.asList("Arty", "Whiskey", "Angel", "Coolio", "Kittywise", "Professor Mittens", "Pirate Whiskers"));

        // Board art for the bot's letters, one per opponent.
        opponentTiles.addAll(Arrays.asList(GetDrawable(R.drawable.tileboard_arty), GetDrawable(R.drawable.tileboard_whiskey), GetDrawable(R.drawable.tileboard_angel),
                GetDrawable(R.drawable.tileboard_coolio), GetDrawable(R.drawable.tileboard_kittywise), GetDrawable(R.drawable.tileboard_professormittens),
                GetDrawable(R.drawable.tileboard_pirate)));

        opponentTileColours.addAll(Arrays.asList(GetColour(R.color.whiteColor), GetColour(R.color.whiteColor), GetColour(R.color.darkBlue),
                GetColour(R.color.whiteColor), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor)));

        // Pads loaded wins with zeros when fewer were saved than there are opponents, so 5 saved
        // entries get 2 zeros. Longer saved lists are kept as they are.
        if (historyWins.isEmpty() == false && historyWins.size() < opponentNames.size()) {
            int missingWins = opponentNames.size() - historyWins.size();
            for (int i = 0; i < missingWins; i++) {
                historyWins.add(0);
            }
        }

        // A first run starts with one zero per opponent; this count must stay equal to the number
        // of opponents.
        if (historyWins.isEmpty()) {
            historyWins.addAll(Arrays.asList(0, 0, 0, 0, 0, 0, 0));
        }

        // Pads loaded losses the same way as wins.
        if (historyLosses.isEmpty() == false && historyLosses.size() < opponentNames.size()) {
            int missingLosses = opponentNames.size() - historyLosses.size();
            for (int i = 0; i < missingLosses; i++) {
                historyLosses.add(0);
            }
        }

        if (historyLosses.isEmpty()) {
            historyLosses.addAll(Arrays.asList(0, 0, 0, 0, 0, 0, 0));
        }

        // Difficulty of each opponent by index; with the same names as difficultyTypes, opponent i
        // has difficulty i.
        opponentDifficulty.addAll(Arrays.asList("Lil Baba", "Terrible Twos", "Nightmare Teen", "Young at Heart", "Mid Life Crisis",
                "Wise Elder", "Special Event"));
        difficultyTypes.addAll(Arrays.asList("Lil Baba", "Terrible Twos", "Nightmare Teen", "Young at Heart", "Mid Life Crisis",
                "Wise Elder", "Special Event"));

        // Coins for a win at each difficulty. EndGame doubles them in time trial, so 60 at index 2
        // becomes 120. The event pays 0.
        difficultyCoinReward.addAll(Arrays.asList(15, 35, 60, 100, 150, 350, 0));
        // Tickets to play each difficulty; the event, last, costs 2.
        difficultyChallengeCost.addAll(Arrays.asList(1, 2, 3, 4, 5, 10, 2));
        // Chance out of ten for each bot box to be x2, at the same index as difficultyTypes.
        difficultyMultiplierChance.addAll(Arrays.asList(2, 3, 4, 5, 6, 9, 5));

        opponentAvatars.addAll(Arrays.asList(GetDrawable(R.drawable.cat_arty), GetDrawable(R.drawable.cat_whiskey), GetDrawable(R.drawable.cat_angel),
                GetDrawable(R.drawable.cat_coolio), GetDrawable(R.drawable.cat_kittywise), GetDrawable(R.drawable.cat_professormitten), GetDrawable(R.drawable.piratewhiskers)));

        // Scores as text, parsed when a word is scored.
        letterPoints.addAll(Arrays.asList("1", "2", "2", "1", "1", "3", "1", "3", "1", "6", "4", "1", "2",
                "1", "1" , "2", "8", "1", "1", "1", "2", "5", "3", "8", "7" , "10"));

        marginLetters.addAll(Arrays.asList(1,2,3,5,6,7,8));

        // Twelve tiles. Indexes 6 to 11 are won by beating opponents 0 to 5 in EndGame.
        allTilesNames.addAll(Arrays.asList("Base Tile", "Butterfly Bush", "Ocean Spray", "Tickled Pink", "Silver Tree", "Carnation",
                "Arty", "Whiskey", "Angel", "Coolio", "Kittywise", "Professor Mittens"));

        // Index 0 is empty because the base tile starts unlocked.
        allTilesUnlockMethodPopup.addAll(Arrays.asList("", getString(R.string.tilePoupMsg_butterfly), getString(R.string.tilePoupMsg_ocean), getString(R.string.tilePoupMsg_pink),
                getString(R.string.tilePoupMsg_silvertree), getString(R.string.tilePoupMsg_carnation), getString(R.string.tilePoupMsg_snowball), getString(R.string.tilePoupMsg_misty),
                getString(R.string.tilePoupMsg_max), getString(R.string.tilePoupMsg_patch), getString(R.string.tilePoupMsg_shadow), getString(R.string.tilePoupMsg_tigger)));

        // Tile art for the letters dealt on the board.
        allTiles.addAll(Arrays.asList(GetDrawable(R.drawable.tile_default), GetDrawable(R.drawable.tile_darkblue), GetDrawable(R.drawable.tile_skyblue),
               GetDrawable(R.drawable.tile_pink), GetDrawable(R.drawable.tile_green), GetDrawable(R.drawable.tile_red), GetDrawable(R.drawable.tile_arty),
                GetDrawable(R.drawable.tile_whiskey), GetDrawable(R.drawable.tile_angel), GetDrawable(R.drawable.tile_coolio), GetDrawable(R.drawable.tile_kittywise),
                GetDrawable(R.drawable.tile_professormittens)));

        // Letter colour for each tile, at the same index as allTiles.
        allTileTextColours.addAll(Arrays.asList(GetColour(R.color.darkBlue), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor),
                GetColour(R.color.whiteColor), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor),
                GetColour(R.color.whiteColor), GetColour(R.color.darkBlue), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor)));

        // Score colour for each tile, at the same index as allTiles.
        allTilesScoreColours.addAll(Arrays.asList(GetColour(R.color.darkBlue), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor),
                GetColour(R.color.whiteColor), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor),
                GetColour(R.color.darkBlue), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor)));

        tileScreenTiles.addAll(Arrays.asList(GetDrawable(R.drawable.tilescreen_default), GetDrawable(R.drawable.tilescreen_darkblue), GetDrawable(R.drawable.tilescreen_skyblue),
                GetDrawable(R.drawable.tilescreen_pink), GetDrawable(R.drawable.tilescreen_green), GetDrawable(R.drawable.tilescreen_red), GetDrawable(R.drawable.tilescreen_arty),
                GetDrawable(R.drawable.tilescreen_whiskey), GetDrawable(R.drawable.tilescreen_angel), GetDrawable(R.drawable.tilescreen_coolio), GetDrawable(R.drawable.tilescreen_kittywise),
                GetDrawable(R.drawable.tilescreen_professormittens)));

        tileBoardTiles.addAll(Arrays.asList(GetDrawable(R.drawable.tileboard_default), GetDrawable(R.drawable.tileboard_darkblue), GetDrawable(R.drawable.tileboard_skyblue),
                GetDrawable(R.drawable.tileboard_pink), GetDrawable(R.drawable.tileboard_green), GetDrawable(R.drawable.tileboard_red), GetDrawable(R.drawable.tileboard_arty),
                GetDrawable(R.drawable.tileboard_whiskey), GetDrawable(R.drawable.tileboard_angel), GetDrawable(R.drawable.tileboard_coolio), GetDrawable(R.drawable.tileboard_kittywise),
                GetDrawable(R.drawable.tileboard_professormittens)));

        // Score text opacity per tile, at the same index as allTiles.
        allTilesScoreAlpha.addAll(Arrays.asList(0.8f, 0.6f, 0.6f, 0.6f, 0.6f, 0.6f, 0.9f, 0.9f, 0.5f, 0.6f, 0.6f, 0.6f));

        // Pads loaded unlock flags with false when tiles were added after the save, so 10 saved
        // flags get 2 more.
        if (allTilesUnlocked.isEmpty() == false && allTilesUnlocked.size() < allTiles.size()) {
            int missingTiles = allTiles.size() - allTilesUnlocked.size();
            for (int i = 0; i < missingTiles; i++) {
                allTilesUnlocked.add(false);
            }
        }

        // A first run owns only the base tile.
        if (allTilesUnlocked.isEmpty()) {
            allTilesUnlocked.addAll(Arrays.asList(true, false, false, false, false, false, false, false, false, false, false, false));
        }

        // Reads the words asset only when prefs held no saved list. Each line becomes one entry,
        // added unchanged.
        if (allWords.isEmpty()) {
            Scanner scanner = null;
            try {
                //Turn the words list into all words list from the file
                InputStreamReader fileInputStream = new InputStreamReader(getAssets().open("words.txt"));
                scanner = new Scanner(fileInputStream);
                while (scanner.hasNextLine()) {
                    allWords.add(scanner.nextLine());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            scanner.close();
        }

        // Puts each opponent index into the bucket for its difficulty. The event difficulty at
        // index 6 matches no branch, so its opponent goes into no bucket.
        for (int i = 0; i < opponentDifficulty.size(); i++) {
            if (opponentDifficulty.get(i).equals(difficultyTypes.get(0))) {
                noobieIndexes.add(i);
            } else if (opponentDifficulty.get(i).equals(difficultyTypes.get(1))) {
                notBadIndexes.add(i);
            } else if (opponentDifficulty.get(i).equals(difficultyTypes.get(2))) {
                quiteGoodIndexes.add(i);
            } else if (opponentDifficulty.get(i).equals(difficultyTypes.get(3))) {
                reallyGoodIndexes.add(i);
            } else if (opponentDifficulty.get(i).equals(difficultyTypes.get(4))) {
                totalProIndexes.add(i);
            } else if (opponentDifficulty.get(i).equals(difficultyTypes.get(5))) {
                insaneIndexes.add(i);
            }
        }
    }

    //time trial mode
    TextView timeTrialTimeRemaining;
    //In-App Purchase Variables
    RelativeLayout starterPackPurchase;
    //data to be saved to shared preferences
    // Total coupons available to use
    long totalCoupons = 10;
    /**
     * Cap for the countdown and idle refills. Ticket purchases and beating the event opponent
     * raise it.
     */
    long maxCoupons = 10;
    // Our game environment

    // Super Cash
    long totalSuperCash = 50;
    //day of the month
    String wordDayDate = "";
    /**
     * Month of the word-of-the-day date, paired with wordDayDate.
     */
    String wordDayMonth = "";
    // Current Round
  //Utility
    //Game Variables
    int currentRound = 0;
    // Players scores
    int myScore = 0;
    int opponentScore = 0;
    /**
     * Set when IdleTickets runs at start-up.
     */
    long loginTime;
    /**
     * Saved by each QuickSave and SavePrefs. IdleTickets subtracts it from the next start time to
     * find how long the player was away.
     */
    long logoutTime;
    /**
     * Event end day with its suffix, such as "19th". It is computed once in LoadGame and then
     * loaded from prefs.
     */
    String eventEndDate = "";
    String eventEndMonth = "";
    //purchases
    boolean purchasedStarterPack = false;
    /**
     * Shows the current tutorial message.
     */
    TextView tutorialTextView;

    private void CreateTimer(){
        /*
         * Renew time = 5 minutes, in milliseconds
         */
        this.newTicketCd = new CountDownTimer(ticketRenewalTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The running flag is set here, where CheckTickets starts the timer, and cleared in
                // the cancel and finish paths; CheckTickets relies on it to avoid a second start.
                newTicketTimerRunning = true;
                // Casts to int before dividing, so 299000 ms gives 299 s, shown as 04:59.
                int sec = (int)millisUntilFinished / 1000;
                int min = sec / 60;
                int actualSec = sec % 60;
                // Minutes and seconds are zero-padded to two digits.
                nextTicketTime.setText(getString(R.string.nextTicketTime, String.format(Locale.getDefault(), "%02d", min), String.format(Locale.getDefault(), "%02d", actualSec)));
            }

            @Override
            public void onFinish() {
                // Each finished countdown adds one ticket and restarts while below the cap. With a
                // cap of 10, going from 9 to 10 stops the timer and shows the max text.
                totalCoupons+=1;
                newTicketTimerRunning = false;
                homeCouponsTv.setText(getString(R.string.homeTicketsStr, totalCoupons, maxCoupons));
                if(totalCoupons<maxCoupons){
                    // Starting from onFinish begins a new five-minute countdown.
                    newTicketCd.start();
                }
                else{
                    // At the cap, the refill button is hidden and the next-ticket text shows the
                    // max message.
                    nextTicketTime.setText(R.string.maxTicketsStr);
                    getTicketsCurrentTicketsTv.setText(getString(R.string.getTicketsCurrentTicketsStr, totalCoupons, maxCoupons));
                    HideView(refillTickets);
                    UpdateTopBar();
                }
            }
        };

        // Built once with the limit at that moment. start() restarts the same 30 s countdown each
        // round.
        this.timeTrialTimer = new CountDownTimer((timeTrialTimeLimit *1000), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left; 29999 ms shows 29.
                timeTrialTimeRemaining.setText(getString(R.string.secondsRemainingStr, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Makes sure we cancelled the cd so it does not keep on chuffing away for nothing...
                if(timeTrialTimerRunning){
                    // Runs only while the round is still live. A word played in time cancels the
                    // timer and clears the flag first.
                    HideView(timeTrialTimeRemaining);
                    ShowView(inGamePopup);
                    DisableLayout(gameScreen);
                    // A round that runs out of time scores zero in the last answer row, and its
                    // box can no longer be played; the list must not be empty here.
                    myAnswerListWordScores.get(myAnswerListWordScores.size()-1).setText("0");
                    myAnswerListWordScores.get(myAnswerListWordScores.size()-1).setOnClickListener(null);
                    timeTrialTimerRunning=false;
                    // Grows the popup content; the runnable below shrinks it and hides inGamePopup
                    // 2 s later.
                    ScaleAnimation(inGamePopupContent, 1.0f, 1.0f, null);
                    inGamePopupMessage.setText(R.string.timesUpMsg);
                    // Now hide this message after a short while...
                    hideGamePopup.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ScaleAnimation(inGamePopupContent, 0.0f, 0.0f, inGamePopup);
                            GhostView(myLettersWrap);
                            // A round that times out still counts as played, and ContinueOn then
                            // gives the bot its turn.
                            currentRound+=1;
                            ContinueOn();
                        }
                    }, 2000);
                }
            }
        };
    }

    // ****************************************
    //                  ON LOAD
    // ****************************************
    private void LoadGame(){
        // Builds the fade-in animation object.
        CreateAnimations();
        // We will only need one day, as the event end date will always be one week later
        if( (eventEndMonth.isEmpty()) && (eventEndDate.isEmpty()) ) {
            // formatted as: 12 Mar  so the time is 12:00am which represents the whole day
            String input = wordDayDate + " " + wordDayMonth;
            // Parses day and month with no year, so the format's default year is used. Adding
            // seven days still gives the right day and month, so "12 Mar" becomes "19 Mar".
            SimpleDateFormat formatter = new SimpleDateFormat("d MMM", Locale.getDefault());
            Calendar currentDate = Calendar.getInstance();
            try {
                // On a ParseException, currentDate keeps the current time and the event ends seven
                // days from now.
                currentDate.setTime(Objects.requireNonNull(formatter.parse(input)));
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
            // The event runs seven days from the word-of-the-day date.
            currentDate.add(Calendar.DATE, 7);
            String output = formatter.format(currentDate.getTime());
            LogIt("Date 7 days from now will be: "+output);
            // Splits the formatted date on whitespace, so "19 Mar" gives ["19", "Mar"].
            List<String> items = new ArrayList<>(Arrays.asList(output.trim().split("\\s+")));
            LogIt(""+items);
            LogIt("We need to format: "+items.get(0).trim());
            // Adds the ordinal suffix, so "19" becomes "19th".
            eventEndDate = GetFormattedDay(items.get(0).trim());
            eventEndMonth = items.get(1);
        }
        // Hides every screen first; LoadHomeScreen then shows only home, top bar and nav.
        HideAllViews();
        if(purchasedStarterPack){
            HideView(starterPackPurchase);
        }
        // Shows home, draws recent games, checks tickets and may queue unlock or rate popups.
        LoadHomeScreen();
        UpdateTopBar();
        HideEndGameViews();
        GenerateOpponentWrappers();
        // The idle refill runs before CheckTickets, which then starts the countdown only if
        // tickets are still below the cap.
        IdleTickets();
        CheckTickets();
        // The tutorial runs on top of the home screen until seenTutorial is saved as true.
        if(!seenTutorial){
            Tutorial();
        }
    }

    /**
     * Locks every screen and shows the overlay, then displays the current step. It is called again
     * after the username is saved.
     */
    private void Tutorial(){
        DisableAllLayouts();
        ShowView(tutorialWrap);
        TutorialStep();
    }

    private void TutorialStep(){
        // The continue hint stays hidden while the step can't be tapped.
        HideView(clickToContinue);
        // The overlay is disabled until the delayed runnable below, so each step stays at least
        // 1.5 s before a tap counts.
        DisableLayout(tutorialWrap);
        // Some steps colour a key phrase by wrapping it in a font tag. The phrase must match the
        // string resource exactly, or nothing is coloured.
        if(currentTutorialStep==4){
            String messageFormatted = tutorialMessages.get(currentTutorialStep).replace("Play New Game", "<font color='#fe7293'>Play New Game</font>");
            tutorialTextView.setText(Html.fromHtml(messageFormatted, Html.FROM_HTML_MODE_LEGACY));
        }
        else if(currentTutorialStep==7){
            String messageFormatted = tutorialMessages.get(currentTutorialStep).replace("x2", "<font color='#fe7293'>x2</font>").replace("DOUBLE POINTS", "<font color='#fe7293'>DOUBLE POINTS</font>");
            tutorialTextView.setText(Html.fromHtml(messageFormatted, Html.FROM_HTML_MODE_LEGACY));
        }
        else if(currentTutorialStep==8){
            String messageFormatted = tutorialMessages.get(currentTutorialStep).replace("twice per turn", "<font color='#fe7293'>twice per turn</font>");
            tutorialTextView.setText(Html.fromHtml(messageFormatted, Html.FROM_HTML_MODE_LEGACY));
        }
        else if(currentTutorialStep==9){
            String messageFormatted = tutorialMessages.get(currentTutorialStep).replace("WORD", "<font color='#fe7293'>WORD</font>");
            tutorialTextView.setText(Html.fromHtml(messageFormatted, Html.FROM_HTML_MODE_LEGACY));
        }
        else if(currentTutorialStep==13){
            String messageFormatted = tutorialMessages.get(currentTutorialStep).replace("tiles page", "<font color='#fe7293'>tiles page</font>");
            tutorialTextView.setText(Html.fromHtml(messageFormatted, Html.FROM_HTML_MODE_LEGACY));
        }
        else if(currentTutorialStep==5){
            String messageFormatted = tutorialMessages.get(currentTutorialStep).replace("6 letters", "<font color='#fe7293'>6 letters</font>");
            tutorialTextView.setText(Html.fromHtml(messageFormatted, Html.FROM_HTML_MODE_LEGACY));
        }
        else if(currentTutorialStep==2){
            // Step 2 formats its message with the username instead of the stored list entry, then
            // colours the name. Blank lines become <br> because HTML ignores newlines.
            String messageFormatted = getString(R.string.tutorialMessage3, username).replace(username,
                    "<font color='#fe7293'>"+username+"</font>").replace("Arty", "<font color='#fe7293'>Arty</font>").replace("\n\n", "<br>");
            tutorialTextView.setText(Html.fromHtml(messageFormatted, Html.FROM_HTML_MODE_LEGACY));
        }
        else if(currentTutorialStep==10){
            String messageFormatted = tutorialMessages.get(currentTutorialStep).replace("number 9", "<font color='#fe7293'>number 9</font>");
            tutorialTextView.setText(Html.fromHtml(messageFormatted, Html.FROM_HTML_MODE_LEGACY));
        }
        else{
            // Steps with nothing to colour show the plain text.
            tutorialTextView.setText(tutorialMessages.get(currentTutorialStep));
        }
        // After 1.5 s the step accepts a tap and shows the continue hint.
        tutorial.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShowView(clickToContinue);
                EnableLayout(tutorialWrap);
                // The listener is replaced at each step, so one tap advances exactly one step.
                tutorialWrap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentTutorialStep+=1;
                        PlaySound(letterClick);
                        if(currentTutorialStep<tutorialMessages.size()){
                            // Step 2 swaps the overlay for the username form. Only a non-empty
                            // name continues, and saving it reruns Tutorial.
                            if(currentTutorialStep==2){
                                enterUsernameView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Hide the keyboard will also be an option if they click out of the textbox without saving
                                        HideKeyboard(usernameTextEntry);
                                    }
                                });
                                HideView(tutorialWrap);
                                ShowView(enterUsernameView);
                                usernameTextEntrySave.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String typedUsername = usernameTextEntry.getText().toString();
                                        if(!typedUsername.isEmpty()){
                                            HideKeyboard(usernameTextEntry);
                                            username=typedUsername;
                                            HideView(enterUsernameView);
                                            Tutorial();
                                        }
                                    }
                                });
                            }
                            else if(currentTutorialStep==5){
                                // Step 5 hides the overlay and unlocks only the quick game button.
                                // PlayNewGame then starts the tutorial game, and GenerateLetters
                                // shows the next step.
                                HideView(tutorialWrap);
                                EnableLayout(quickGameButton);
                            }
                            else if(currentTutorialStep==10){
                                // Step 10 lets the player pick letters while hints, exit and help
                                // stay locked. CheckAnswer shows the next step once the guess
                                // reads "word".
                                HideView(tutorialWrap);
                                DisableLayout(hintsAndPowers);
                                exitGameButton.setEnabled(false);
                                helpGameButton.setEnabled(false);
                                EnableLayout(myLettersWrap);
                            }
                            else if(currentTutorialStep==11){
                                // Step 11 enables the newest score box so the word can be played.
                                // AddLetter shows the next step after the word is laid down.
                                HideView(tutorialWrap);
                                myAnswerListWordScores.get(myAnswerListWordScores.size()-1).setEnabled(true);
                            }
                            else if(currentTutorialStep==13){
                                // Step 13 resets the tutorial game and goes back home, then shows
                                // the next message at once without hiding the overlay.
                                currentOpponent = "";
                                myScore=0;
                                opponentScore=0;
                                currentRound=0;
                                availableLettersTopRow.removeAllViews();
                                availableLettersBottomRow.removeAllViews();
                                HideView(gameScreen);
                                ShowView(homeScreen);
                                ShowView(topBar);
                                ShowView(bottomNav);
                                UpdateTopBar();
                                currentView = homeScreen;
                                SetCurrentPageSelection(currentPageHome, currentPageImageHome);
                                TutorialStep();
                            }
                            else{
                                TutorialStep();
                            }
                        }
                        else{
                            // After the last message everything unlocks, and seenTutorial makes
                            // later deals random instead of scripted.
                            HideView(tutorialWrap);
                            // Tutorial finished, enable all layouts again
                            EnableAllLayouts();
                            seenTutorial=true;
                            // below is for in game layouts, to avoid them being clicked stray by mistake in the tutorial
                            EnableLayout(hintsAndPowers);
                            exitGameButton.setEnabled(true);
                            helpGameButton.setEnabled(true);
                        }
                    }
                });
            }
        }, 1500);
    }

    private void IdleTickets(){
        loginTime = System.currentTimeMillis();
        // logoutTime is 0 on a first run, so the gap covers the whole clock value and the refill
        // fills to the cap.
        long diff = loginTime-logoutTime;
        long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diff);
        // ticketRenewalTime is in milliseconds, so divide by 1,000 to get seconds
        long divisor = ticketRenewalTime/1000;
        // Whole tickets earned while away. Seventeen minutes away with a 300 s period gives 1020 /
        // 300 = 3.
        long renewedLoginTickets = diffInSec/divisor;
        // Adds them when they fit under the cap, otherwise fills to the cap. At 8 of 10 with 3
        // earned, 2 > 3 fails and the count becomes 10; with 1 earned it becomes 9.
        if(maxCoupons-totalCoupons>renewedLoginTickets){
            totalCoupons += renewedLoginTickets;
        }
        else if(totalCoupons<maxCoupons){
            totalCoupons = maxCoupons;
        }
        // Refreshes the top bar with the refilled count.
        UpdateTopBar();
    }

    private void CheckTickets(){
        // A negative count is raised to 0 before the comparison below.
        if(totalCoupons<0){
            totalCoupons = 0;
        }
        // If a timer isn't running then start one.
        if(totalCoupons<maxCoupons){
            // The flag keeps a running countdown from being started a second time.
            if(!newTicketTimerRunning){
                newTicketCd.start();
                newTicketTimerRunning = true;
            }
        }
        // If the timer is running then stop it
        else{
            if(newTicketTimerRunning){
                newTicketCd.cancel();
                newTicketTimerRunning = false;
            }
            // At or above the cap, the countdown stops and the refill option hides.
            nextTicketTime.setText(R.string.maxTicketsStr);
            getTicketsCurrentTicketsTv.setText(getString(R.string.getTicketsCurrentTicketsStr, totalCoupons, maxCoupons));
            HideView(refillTickets);
            UpdateTopBar();
        }

    }

    /**
     * Every change to tickets or coins needs this call to reach the top bar.
     */
    private void UpdateTopBar(){
        homeCouponsTv.setText(getString(R.string.homeTicketsStr, totalCoupons, maxCoupons));
        homeSuperCashTv.setText(String.valueOf(totalSuperCash));
    }


    // ****************************************
    //                  BUTTONS
    // ****************************************

    public void PlayNewGame(View v){
        // skip to easiest game if we are in the tutorial
        if(!seenTutorial){
            // The tutorial's first game skips the opponent choice and ticket cost and plays in
            // normal mode.
            HideAllViews();
            ShowView(gameScreen);
            gameMode = getString(R.string.normalGameMode);
            HideView(timeTrialTimeRemaining);
            StartRound();
        }
        else{
            PlaySound(letterClick);
            // Swaps the current nav screen for opponent selection.
            HideView(currentView);
            currentView = chooseOpponent;
            ShowView(currentView);
            // Rebuilds the opponent cards on each visit.
            GenerateOpponents();
            co_releaseEventTimeRemaining.setText(getString(R.string.releaseEventTimeRemainingStr, eventEndDate, eventEndMonth));
            // The event card uses the last entry of the cost, name and difficulty lists, so the
            // event opponent must stay last in each of them.
            co_playPirateWhiskersWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogIt("Needed: "+difficultyChallengeCost.get(difficultyChallengeCost.size()-1));
                    // Plays only when the ticket count covers the event cost, and takes that cost
                    // before the game starts.
                    if (totalCoupons>=difficultyChallengeCost.get(difficultyChallengeCost.size()-1)){
                        totalCoupons-=difficultyChallengeCost.get(difficultyChallengeCost.size()-1);
                        PlaySound(letterClick);
                        currentOpponent = opponentNames.get(opponentNames.size()-1);
                        currentDifficulty = opponentDifficulty.get(opponentDifficulty.size()-1);
                        gameMode = getString(R.string.normalGameMode);
                        StartGame();
                    }
                    else{
                        // Not enough tickets: offers the way to get more.
                        NoTickets();
                    }
                }
            });
        }
    }


    /**
     * Boxes per answer row and the longest allowed guess. onResume also uses it to find where each
     * row starts, and FindBotWord searches only below it.
     */
    int answerMaxLength = 6;
    Typeface tobi;

    private void GenerateOpponentWrappers() {
        // size() - 1 leaves out the event difficulty, so six sections are built in difficulty
        // order, matching the viewId values 0 to 5 that GenerateOpponents passes.
        for (int i = 0; i < difficultyTypes.size() - 1; i++) {

            // Individual wrapper
            LinearLayout layout = new LinearLayout(MainActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Sections after the first get a top gap.
            if (i > 0) {
                params.setMargins(0, GetResource(R.dimen.opponentViewDifficultyTitlePadding), 0, 0);
            }

            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackground(GetDrawable(R.drawable.opponentwrap));

            // Relative
            RelativeLayout layoutRelative = new RelativeLayout(MainActivity.this);
            layoutRelative.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutRelative.setBackground(GetDrawable(R.drawable.scoreboxtopbg));
            layoutRelative.setPadding(GetResource(R.dimen._15sdp), GetResource(R.dimen._5sdp), GetResource(R.dimen._15sdp), GetResource(R.dimen._5sdp));

            // Difficulty title TV
            TextView difficultyTitleTv = new TextView(MainActivity.this);
            RelativeLayout.LayoutParams difficultyTitleTvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            difficultyTitleTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
            difficultyTitleTv.setLayoutParams(difficultyTitleTvParams);
            difficultyTitleTv.setTextColor(GetColour(R.color.whiteColor));
            // Section title: the difficulty name, in capitals.
            difficultyTitleTv.setText(difficultyTypes.get(i));
            difficultyTitleTv.setTypeface(tobi);
            difficultyTitleTv.setTextSize(18);
            difficultyTitleTv.setAllCaps(true);

            layoutRelative.addView(difficultyTitleTv);

            LinearLayout coinAndValueLinear = new LinearLayout(MainActivity.this);
            RelativeLayout.LayoutParams coinAndValueLinearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            coinAndValueLinearParams.addRule(RelativeLayout.CENTER_VERTICAL);
            coinAndValueLinearParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            coinAndValueLinear.setLayoutParams(coinAndValueLinearParams);
            coinAndValueLinear.setGravity(Gravity.CENTER_VERTICAL);
            coinAndValueLinear.setOrientation(LinearLayout.HORIZONTAL);

            // Coin reward flat TV
            TextView coinRewardAmount = new TextView(MainActivity.this);
            coinRewardAmount.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            coinRewardAmount.setGravity(Gravity.CENTER);
            coinRewardAmount.setTextColor(GetColour(R.color.whiteColor));
            // Shows the normal-mode coin reward; time trial pays twice this.
            coinRewardAmount.setText(String.valueOf(difficultyCoinReward.get(i)));
            coinRewardAmount.setTypeface(tobi);
            coinRewardAmount.setTextSize(14);
            coinRewardAmount.setAlpha(0.6f);

            coinAndValueLinear.addView(coinRewardAmount);

            // Coin reward image
            ImageView coinRewardImage = new ImageView(MainActivity.this);
            LinearLayout.LayoutParams coinRewardImageParams = new LinearLayout.LayoutParams(GetResource(R.dimen._25sdp), GetResource(R.dimen._25sdp));
            coinRewardImageParams.setMargins(GetResource(R.dimen._5sdp), 0, 0, 0);
            coinRewardImage.setLayoutParams(coinRewardImageParams);
            coinRewardImage.setImageDrawable(GetDrawable(R.drawable.coin));

            coinAndValueLinear.addView(coinRewardImage);

            layoutRelative.addView(coinAndValueLinear);

            // Add relative to wrap
            layout.addView(layoutRelative);

            // Opponent list wrap
            LinearLayout wordListWrap = new LinearLayout(MainActivity.this);
            wordListWrap.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            wordListWrap.setOrientation(LinearLayout.VERTICAL);
            wordListWrap.setPadding(0, 0, 0, GetResource(R.dimen.tileBottomPadding));

            // opponentViews keeps this inner list rather than the section, so GenerateOpponents
            // can clear the cards and keep the header.
            layout.addView(wordListWrap);

            // Add wrap to layout
            chooseOpponentList.addView(layout);

            // Add view to list
            opponentViews.add(wordListWrap);
        }

    }

    private void GenerateOpponents() {

        // Clear all views
        for (int i = 0; i < opponentViews.size(); i++) {
            // Empties each section before adding cards, so repeated visits don't duplicate them.
            opponentViews.get(i).removeAllViews();
        }

        // Noobie opponents
        for (int i = 0; i < noobieIndexes.size(); i++) {
            // viewId 0 to 5 picks both the section and the cost index in CreateOpponentView.
            CreateOpponentView(i, noobieIndexes, 0);
        }

        // Not bad
        for (int i = 0; i < notBadIndexes.size(); i++) {
            CreateOpponentView(i, notBadIndexes, 1);
        }

        // Quite good
        for (int i = 0; i < quiteGoodIndexes.size(); i++) {
            CreateOpponentView(i, quiteGoodIndexes, 2);
        }

        // Really good
        for (int i = 0; i < reallyGoodIndexes.size(); i++) {
            CreateOpponentView(i, reallyGoodIndexes, 3);
        }

        // Pro
        for (int i = 0; i < totalProIndexes.size(); i++) {
            CreateOpponentView(i, totalProIndexes, 4);
        }

        // Insane
        for (int i = 0; i < insaneIndexes.size(); i++) {
            CreateOpponentView(i, insaneIndexes, 5);
        }

    }

    /**
     * Builds one opponent card in the section at viewId. index is the position in the bucket list,
     * and list.get(index) gives the opponent index used by all opponent lists.
     */
    private void CreateOpponentView(final int index, final List<Integer> list, final int viewId) {

        // Create option to choose from
        // Select game mode
        // Then start game - using selected game type

        RelativeLayout rl = new RelativeLayout(MainActivity.this);
        rl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rl.setPadding(0, 0, 0, 0);

        // ImageView
        ImageView opponentOptionAvatar = new ImageView(MainActivity.this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(GetResource(R.dimen._50sdp), GetResource(R.dimen._50sdp));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(GetResource(R.dimen._5sdp), 0, 0, 0);
        opponentOptionAvatar.setLayoutParams(layoutParams);
        // Turns the bucket position into the opponent's index for its avatar.
        opponentOptionAvatar.setImageDrawable(opponentAvatars.get(list.get(index)));
        // The last card of each section has its avatar mirrored.
        if (index == list.size() - 1) {
            opponentOptionAvatar.setScaleX(-1.0f);
        }
        opponentOptionAvatar.setAdjustViewBounds(true);
        rl.addView(opponentOptionAvatar);

        // Description wrapper
        LinearLayout descriptionWrapper = new LinearLayout(MainActivity.this);
        RelativeLayout.LayoutParams descriptionWrapperParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        descriptionWrapperParams.setMargins(GetResource(R.dimen._55sdp), 0, GetResource(R.dimen._20sdp), 0);
        descriptionWrapperParams.addRule(RelativeLayout.CENTER_VERTICAL);
        descriptionWrapper.setLayoutParams(descriptionWrapperParams);
        descriptionWrapper.setPadding(GetResource(R.dimen.opponentViewDifficultyTitlePadding), GetResource(R.dimen._10sdp), GetResource(R.dimen.opponentViewDifficultyTitlePadding), GetResource(R.dimen._10sdp));
        descriptionWrapper.setGravity(Gravity.CENTER_VERTICAL);
        descriptionWrapper.setOrientation(LinearLayout.VERTICAL);

        // Opponent name
        TextView opponentOptionName = new TextView(MainActivity.this);
        opponentOptionName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        opponentOptionName.setText(opponentNames.get(list.get(index)));
        opponentOptionName.setTextSize(18);
        opponentOptionName.setTextColor(GetColour(R.color.darkBlue));
        opponentOptionName.setTypeface(tobi);

        descriptionWrapper.addView(opponentOptionName);

        // Entry cost
        TextView opponentOptionCost = new TextView(MainActivity.this);
        LinearLayout.LayoutParams opponentOptionCostParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        opponentOptionCostParams.setMargins(0, GetResource(R.dimen._1sdp), 0, 0);
        opponentOptionCost.setLayoutParams(opponentOptionCostParams);
        // Cost comes from the section index, so every card in a section shows the same cost.
        opponentOptionCost.setText(getString(R.string.entryCostStr, difficultyChallengeCost.get(viewId)));
        opponentOptionCost.setTextSize(15);
        opponentOptionCost.setAlpha(0.4f);
        opponentOptionCost.setTextColor(GetColour(R.color.darkBlue));
        opponentOptionCost.setTypeface(tobi);

        descriptionWrapper.addView(opponentOptionCost);

        rl.addView(descriptionWrapper);

        opponentViews.get(viewId).addView(rl);

        // Add break
        if (index < list.size() - 1) {
            // A separator goes between cards and is left out after the last one.
            RelativeLayout lineBreak = new RelativeLayout(MainActivity.this);
            lineBreak.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GetResource(R.dimen.marginTwo)));
            lineBreak.setBackgroundColor(GetColour(R.color.scoreWrapEveryOtherAgain));

            opponentViews.get(viewId).addView(lineBreak);
        }

        // The ticket check runs at tap time, so the current count decides.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check ticket count

                if (totalCoupons >= difficultyChallengeCost.get(viewId)) {

                    // Show mode - 2 options
                    DisableAllLayouts();
                    // Locks every screen, then unlocks only the mode chooser.
                    EnableLayout(selectGameMode);
                    ShowView(selectGameMode);
                    selectGameModeOpponent.setImageDrawable(opponentAvatars.get(list.get(index)));
                    ScaleAnimation(selectGameModeContent, 1, 1, null);

                    // Listeners are replaced on each tap, so they use the opponent of the card
                    // tapped last.
                    selectGameModeButtonPos.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            ScaleAnimation(selectGameModeContent, 0, 0, selectGameMode);
                            EnableAllLayouts();

                            PlaySound(letterClick);
                            // Select normal game mode
                            gameMode = getString(R.string.normalGameMode);

                            // Remove current number of tickets
                            totalCoupons -= difficultyChallengeCost.get(viewId);

                            // Start cd again
                            if (totalCoupons < maxCoupons && !newTicketTimerRunning) {
                                // Restarts ticket refill when spending drops the count below the
                                // cap.
                                newTicketCd.start();
                            }

                            // Sets the opponent from the card, then StartGame reads these fields.
                            currentOpponent = opponentNames.get(list.get(index));
                            currentDifficulty = opponentDifficulty.get(list.get(index));

                            // Start game
                            StartGame();

                        }
                    });

                    selectGameModeButtonNeg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            ScaleAnimation(selectGameModeContent, 0, 0, selectGameMode);
                            EnableAllLayouts();

                            PlaySound(letterClick);
                            // Select time trial game mode
                            gameMode = getString(R.string.timeTrialGameMode);

                            // Remove current number of tickets
                            totalCoupons -= difficultyChallengeCost.get(viewId);

                            // Start cd again
                            if (totalCoupons < maxCoupons && !newTicketTimerRunning) {
                                newTicketCd.start();
                            }

                            currentOpponent = opponentNames.get(list.get(index));
                            currentDifficulty = opponentDifficulty.get(list.get(index));

                            // Start game
                            StartGame();
                        }
                    });

                    // Closing the mode chooser spends no tickets.
                    closeSelectGameMode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ScaleAnimation(selectGameModeContent, 0, 0, selectGameMode);
                            EnableAllLayouts();
                        }
                    });

                } else {
                    // Else display popup - give option to add tickets
                    NoTickets();
                }

            }
        });

    }

    private void StartGame() {

        // Hides every screen while the starting screen shows.
        HideAllViews();

        // Set to in game
        inGame = true;

        // Set current round to 0
        currentRound = 0;

        // Clear lists
        allWordBoxes.clear();
        // These collect every box of the match. onResume lays out allWordBoxes again after a
        // pause.
        allBotWordBoxes.clear();

        // Opponent "Thinking" avatar
        opponentThinkingAvatar.setImageDrawable(opponentAvatars.get(opponentNames.indexOf(currentOpponent)));

        // Game start details
        gameStartingOpponentAvatar.setImageDrawable(opponentAvatars.get(opponentNames.indexOf(currentOpponent)));
        gameStartingOpponentDifficulty.setText(currentDifficulty);
        gameStartingOpponentName.setText(currentOpponent);
        // Shows the chosen mode on the starting screen.
        gameStartingGameMode.setText(getString(R.string.gameStartingGameModeStr, gameMode));

        gameScreenMyAvatar.setImageDrawable(myAvatar);
        gameScreenOpponentAvatar.setImageDrawable(opponentAvatars.get(opponentNames.indexOf(currentOpponent)));

        // Time Trial
        if (gameMode.equals(getString(R.string.timeTrialGameMode))) {
            ShowView(timeTrialTimeRemaining);
            // Shows the full limit until the first tick.
            timeTrialTimeRemaining.setText(String.valueOf(timeTrialTimeLimit));
        } else {
            HideView(timeTrialTimeRemaining);
        }

        ShowView(gameStartingScreen);

        // Set answer box weight sum - to max word count
        answerBoxes.setWeightSum(answerMaxLength);

        // The starting screen stays for 3 s before round 0 begins.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Show
                ShowView(gameScreen);

                // Hide
                HideView(gameStartingScreen);

                // Start first round
                StartRound();
            }
        }, 3000);

    }

    private void CreateAnimations() {
        // Fade in
        fadeInLetter = new AlphaAnimation(0.0f, 1.0f);
        // A 300 ms fade from transparent to opaque.
        fadeInLetter.setDuration(300);
    }

    private void StartRound() {

        // Currently used word boxes
        currentRoundWordBoxes.clear();
        currentRoundWordBoxesBot.clear();

        // Reset number of swaps
        swapsLeft = 2;
        // Two free swaps per round, reset at each round start.
        swapsLeftTv.setText(getString(R.string.swapsLeftStr, swapsLeft));

        // Round popup
        if (currentRound == totalRounds - 1) {
            // Final round
            GamePopup("Final Round");
        } else {
            // Rounds show 1-based, so currentRound 0 shows round 1.
            GamePopup(getString(R.string.currentRoundMessage, currentRound + 1));
        }

        // Later rounds
        if (currentRound > 0) {
            // From round 1 on, the bot list slides out and the player list slides in.
            PlayAnimation(botScreen, Techniques.SlideOutRight);
            PlayAnimation(myScreen, Techniques.SlideInLeft);

            // Disable previous answer list scores
            for (int i = 0; i < myAnswerListWordScores.size(); i++) {
                // Older score boxes are disabled so only the newest row can be played.
                myAnswerListWordScores.get(i).setEnabled(false);
            }
        }

        // First round - reset answer lists and scores
        if (currentRound == 0) {

            // Clear answer lists
            myAnswersList.removeAllViews();

            // Word list views
            myAnswerListWords.clear();
            // Round 0 clears the rows of any earlier game.
            myAnswerListLins.clear();
            myAnswerListWordScores.clear();

            // All views from answers
            myAnswerRels.clear();
            myAnswerViews.clear();

            // Clear opponent answer list
            opponentAnswersList.removeAllViews();

            // The opponent's lists are cleared the same way.
            opponentAnswerListWords.clear();
            opponentAnswerListLins.clear();
            opponentAnswerListWordScores.clear();


            wordsPlayed.clear();
            // Scores reset at the first round; ExitGame and EndGame also set them to 0.
            myScore = 0;
            opponentScore = 0;
            opponentScoreTv.setText(String.valueOf(0));
            myScoreTv.setText(String.valueOf(myScore));

            // Slide in my screen
            PlayAnimation(botScreen, Techniques.SlideOutRight);
            PlayAnimation(myScreen, Techniques.SlideInLeft);

        }

        // Letters and the new row arrive 2 s later, as GamePopup hides the round popup.
        nextRound.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Show letters and bottom rails
                ShowView(myLettersWrap);
                // Hints become visible again for the player's turn.
                ShowView(hintsAndPowers);

                // Generate letters
                GenerateLetters();

                // Create and add word box
                CreateWordBox();

                // Scroll to bottom
                myAnswerListSv.post(new Runnable() {
                    @Override
                    public void run() {
                        myAnswerListSv.fullScroll(View.FOCUS_DOWN);
                    }
                });

                // Start timer if time trial
                if (gameMode.equals(getString(R.string.timeTrialGameMode))) {
                    // The same timer each round; start() runs it from the full limit.
                    ShowView(timeTrialTimeRemaining);
                    timeTrialTimerRunning = true;
                    timeTrialTimer.start();
                } else {
                    // Hide time remaining TV
                    HideView(timeTrialTimeRemaining);
                }

            }
        }, 2000);

    }

    // Tile type
    int activeTile = 0;

    // Letters per round and the longest answer
    int totalLettersAvailable = 7;

    // Tile rotation range and the amount of vowels before we start generating consonants
    float maxRotation = 10f;
    /**
     * Each tile tilts by a random angle in [minRotation, maxRotation), here -10 to 10 degrees.
     */
    float minRotation = -10f;

    /**
     * Appends one answer row to the player's list: six boxes plus a score box. The row's boxes
     * become currentRoundWordBoxes for this round.
     */
    private void CreateWordBox() {
        // The main row
        final LinearLayout mainWrap = new LinearLayout(this);
        mainWrap.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Only the first row gets top padding, so the space between rows isn't doubled.
        if (myAnswerListLins.size() > 0) {
            mainWrap.setPadding(GetResource(R.dimen.scoreBoxEntryPadding), 0, GetResource(R.dimen.scoreBoxEntryPadding), GetResource(R.dimen.scoreBoxEntryPadding));
        } else {
            mainWrap.setPadding(GetResource(R.dimen.scoreBoxEntryPadding), GetResource(R.dimen.scoreBoxEntryPadding), GetResource(R.dimen.scoreBoxEntryPadding), GetResource(R.dimen.scoreBoxEntryPadding));
        }
        mainWrap.setOrientation(LinearLayout.HORIZONTAL);
        // Weights 7 for the boxes and 2 for the score box make up the sum of 9.
        mainWrap.setWeightSum(9);

        // The actual letter boxes row
        final LinearLayout answerBoxes = new LinearLayout(this);
        // Takes 7 of the 9 weight units.
        LinearLayout.LayoutParams ap = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 7);
        ap.setMargins(GetResource(R.dimen.scoreBoxEntryMargin), 0, 0, 0);
        answerBoxes.setLayoutParams(ap);
        answerBoxes.setGravity(Gravity.CENTER_VERTICAL);
        // Six boxes share the row equally.
        answerBoxes.setWeightSum(answerMaxLength);
        // The row's box container; the newest is last.
        myAnswerListWords.add(answerBoxes);

        for (int i = 0; i < answerMaxLength; i++) {
            // The word boxes
            final TextView letter = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            if (i > 0) {
                lp.setMargins(GetResource(R.dimen.scoreBoxEntryMargin), 0, 0, 0);
            }
            letter.setLayoutParams(lp);

            // During the tutorial, box 0 is always x2 and the rest are plain, a fixed layout for
            // the scripted word.
            if (!seenTutorial) {
                // Always have the first one as an X2
                if (i == 0) {
                    letter.setText(getString(R.string.multiplyPointsStr));
                    letter.setBackground(GetDrawable(R.drawable.doublepointstile));
                    letter.setTextColor(GetColour(R.color.whiteColor));
                } else {
                    letter.setBackground(GetDrawable(R.drawable.answerboxtile));
                    letter.setTextColor(GetColour(R.color.doublePointsColour));
                }
            } else {
                // Each box has a 2 in 10 chance of x2: GetRandomNumber(0, 10) yields 0 to 9, and
                // only 0 and 1 are below 2.
                if (GetRandomNumber(0, 10) < 2) {
                    // Random chance of spawning an X2
                    letter.setText(getString(R.string.multiplyPointsStr));
                    letter.setBackground(GetDrawable(R.drawable.doublepointstile));
                    letter.setTextColor(GetColour(R.color.whiteColor));
                } else {
                    letter.setBackground(GetDrawable(R.drawable.answerboxtile));
                    letter.setTextColor(GetColour(R.color.doublePointsColour));
                }
            }

            letter.setGravity(Gravity.CENTER);
            // Auto-sizes text natively on API 26 and above, and through TextViewCompat below that;
            // 1 to 14 in steps of 1, unit 1 (dip).
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                letter.setAutoSizeTextTypeUniformWithConfiguration(1, 14, 1, 1);
            } else {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(letter, 1, 14, 1, 1);
            }
            letter.setTypeface(tobi);

            answerBoxes.addView(letter);
            currentRoundWordBoxes.add(letter);
            // Kept for onResume, which re-lays out every box after a pause.
            allWordBoxes.add(letter);

            final int finalI = i;
            // Runs after layout, so getWidth returns the real width. The first width seen becomes
            // letterHeight for all later boxes, including the bot's.
            letter.post(new Runnable() {
                @Override
                public void run() {
                    int letterWidth = letter.getWidth();
                    // Gotta make sure it's perfectly square
                    if (letterHeight == 0) {
                        letterHeight = letter.getWidth();
                        LogIt("Letter height is set to " + letterHeight);
                    }

                    // Setting the height to the width makes the box square; weight 1 keeps it
                    // sharing the row.
                    LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(letterWidth, letterWidth, 1);
                    if (finalI > 0) {
                        slp.setMargins(GetResource(R.dimen.scoreBoxEntryMargin), 0, 0, 0);
                    }
                    letter.setLayoutParams(slp);
                }
            });
        }
        // Add the letters to the wrap
        mainWrap.addView(answerBoxes);

        // The score box
        final TextView wordScore = new TextView(this);
        // Score box: 2 of the 9 weight units.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2);
        lp.setMargins(GetResource(R.dimen.scoreBoxEntryMargin), 0, 0, 0);
        wordScore.setLayoutParams(lp);

        wordScore.setGravity(Gravity.CENTER);
        wordScore.setTextSize(14);
        wordScore.setTypeface(tobi);
        wordScore.setTextColor(GetColour(R.color.whiteColor));
        wordScore.setBackground(GetDrawable(R.drawable.scoreboxtile));
        wordScore.setText("0");
        // Disabled until CheckAnswer finds a valid word.
        wordScore.setEnabled(false);
        // The newest score box is always the last entry; CheckAnswer and the timer address it with
        // size() - 1.
        myAnswerListWordScores.add(wordScore);
        mainWrap.addView(wordScore);

        // Add this answer box to our list
        myAnswerListLins.add(mainWrap);

        // Add this box to the list
        myAnswersList.addView(mainWrap);
    }

    /**
     * Appends the bot's answer row for this round. It reuses the player's measured box size, and
     * the x2 chance depends on difficulty.
     */
    private void CreateBotWordBox() {
        // The main row
        final LinearLayout mainWrap = new LinearLayout(this);
        mainWrap.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (opponentAnswerListLins.size() > 0) {
            mainWrap.setPadding(GetResource(R.dimen.scoreBoxEntryPadding), 0, GetResource(R.dimen.scoreBoxEntryPadding), GetResource(R.dimen.scoreBoxEntryPadding));
        } else {
            mainWrap.setPadding(GetResource(R.dimen.scoreBoxEntryPadding), GetResource(R.dimen.scoreBoxEntryPadding), GetResource(R.dimen.scoreBoxEntryPadding), GetResource(R.dimen.scoreBoxEntryPadding));
        }
        mainWrap.setOrientation(LinearLayout.HORIZONTAL);
        mainWrap.setWeightSum(9);

        // The actual letter boxes row
        final LinearLayout answerBoxes = new LinearLayout(this);
        LinearLayout.LayoutParams ap = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 7);
        ap.setMargins(GetResource(R.dimen.scoreBoxEntryMargin), 0, 0, 0);
        answerBoxes.setLayoutParams(ap);
        answerBoxes.setGravity(Gravity.CENTER_VERTICAL);
        answerBoxes.setWeightSum(answerMaxLength);
        opponentAnswerListWords.add(answerBoxes);

        for (int i = 0; i < answerMaxLength; i++) {
            // The word boxes
            final TextView letter = new TextView(this);
            // Box height is the letterHeight measured from the player's boxes, so the bot's boxes
            // match without a measuring pass of their own.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, letterHeight, 1);
            LogIt("Letter height for bot set to " + letterHeight);
            if (i > 0) {
                lp.setMargins(GetResource(R.dimen.scoreBoxEntryMargin), 0, 0, 0);
            }
            letter.setLayoutParams(lp);

            // The x2 chance depends on difficulty; at index 4, the value 6 gives 6 in 10.
            if (GetRandomNumber(0, 10) < difficultyMultiplierChance.get(difficultyTypes.indexOf(currentDifficulty))) {
                // The chance of spawning an X2 depends on the difficulty
                letter.setText(getString(R.string.multiplyPointsStr));
                letter.setBackground(GetDrawable(R.drawable.doublepointstile));
                letter.setTextColor(GetColour(R.color.whiteColor));
            } else {
                letter.setBackground(GetDrawable(R.drawable.answerboxtile));
                letter.setTextColor(GetColour(R.color.doublePointsColour));
            }

            letter.setGravity(Gravity.CENTER);
            letter.setTextSize(14);
            letter.setTypeface(tobi);

            answerBoxes.addView(letter);
            currentRoundWordBoxesBot.add(letter);
            allBotWordBoxes.add(letter);
        }
        // Add the letters to the wrap
        mainWrap.addView(answerBoxes);

        // The score box
        final TextView wordScore = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2);
        lp.setMargins(GetResource(R.dimen.scoreBoxEntryMargin), 0, 0, 0);
        wordScore.setLayoutParams(lp);

        wordScore.setGravity(Gravity.CENTER);
        wordScore.setTextSize(14);
        wordScore.setTypeface(tobi);
        wordScore.setTextColor(GetColour(R.color.whiteColor));
        wordScore.setBackground(GetDrawable(R.drawable.scoreboxtile));
        wordScore.setText("0");

        // The newest bot score box is last; BotTurn writes into it.
        opponentAnswerListWordScores.add(wordScore);
        mainWrap.addView(wordScore);

        // Add this answer box to our list
        opponentAnswerListLins.add(mainWrap);

        // Add this box to the list
        opponentAnswersList.addView(mainWrap);
    }

    /**
     * Deals a fresh set of tiles and empties the answer row. Listeners attach only after the
     * fade-in, so the board can't be used during the deal.
     */
    private void GenerateLetters() {
        // Clear our array
        availableLetters.clear();
        availableLetterViews.clear();
        availableLetterRels.clear();
        availableLetterScores.clear();

        // Clear our tile wrapper
        availableLettersTopRow.removeAllViews();
        availableLettersBottomRow.removeAllViews();
        // Here answerBoxes is the field, the in-game answer row, not the local of the same name in
        // CreateWordBox.
        answerBoxes.removeAllViews();

        // Clear our answers
        myAnswerRels.clear();
        // The letters placed from the old tiles are dropped with them.
        myAnswerViews.clear();

        // Reset our current letter start point
        currentLetterCreation = 0;

        // After the tutorial, letters are random. During it, a fixed set is dealt.
        if (seenTutorial) {
            // Randomly pull a letter from the array of letters
            for (int i = 0; i < totalVowels; i++) {
                // A new Random for each draw; repeats are possible, such as two E tiles.
                availableLetters.add(vowels.get(new Random().nextInt(vowels.size())));
            }

            // Fills the remaining positions, 2 to 6, with consonants.
            for (int i = totalVowels; i < totalLettersAvailable; i++) {
                availableLetters.add(consonants.get(new Random().nextInt(consonants.size())));
            }

            // Shuffle our array
            Collections.shuffle(availableLetters);
        } else {
            // Tutorial letters
            String [] tutorialLetters = { "W", "O", "R", "D", "C", "A", "T" };
            // Fixed tutorial tiles, kept in this order and not shuffled.
            Collections.addAll(availableLetters, tutorialLetters);
        }

        LogIt("Available Letters " + availableLetters.size());

        // Now let's create and add our tiles
        for (int i = 0; i < totalLettersAvailable; i++) {
            // Always seven tiles; availableLetters must hold totalLettersAvailable entries, or
            // CreateLetterBox fails on the index.
            CreateLetterBox(i);
        }

        // Fade in the letter
        FadeInLetters();

        // If we haven't seen the tutorial, do it now
        if (!seenTutorial) {
            // Empty the screen
            DisableAllLayouts();

            // Show explainer popup
            ShowView(tutorialWrap);

            // Call the tutorial step
            TutorialStep();
        }
    }

    private void CreateLetterBox(final int finalId) {
        // The tile wrapper
        final RelativeLayout rel = new RelativeLayout(this);
        LinearLayout.LayoutParams relParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // First tile of each row has no left margin.
        if (marginLetters.contains(finalId)) {
            relParams.setMargins(GetResource(R.dimen.availableLetterMargin), 0, 0, 0);
        }
        rel.setLayoutParams(relParams);
        // nextFloat() in [0, 1) is scaled by 20 and shifted by -10.
        rel.setRotation(new Random().nextFloat() * (maxRotation - minRotation) + minRotation);
        // Tile art from the active tile.
        rel.setBackground(allTiles.get(activeTile));
        rel.setPadding(0, 0, 0, GetResource(R.dimen.tileBottomPadding));
        rel.setEnabled(true);
        // Starts invisible and scaled to 0; FadeInLetters grows it in.
        rel.setAlpha(0);
        rel.setScaleX(0);
        rel.setScaleY(0);

        // The letter text
        final TextView tileLetter = new TextView(this);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tileLetter.setLayoutParams(tlp);
        // This padding replaces the bottom-only padding set above.
        rel.setPadding(GetResource(R.dimen.tileSidePadding), GetResource(R.dimen.tileBottomPadding), GetResource(R.dimen.tileSidePadding), GetResource(R.dimen.tileBottomPadding));
        tileLetter.setGravity(Gravity.CENTER);
        tileLetter.setText(availableLetters.get(finalId));
        tileLetter.setTypeface(tobi);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            tileLetter.setAutoSizeTextTypeUniformWithConfiguration(1, 16, 1, 1);
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tileLetter, 1, 16, 1, 1);
        }
        tileLetter.setGravity(Gravity.CENTER);
        tileLetter.setAllCaps(true);
        // Letter colour matches the active tile.
        tileLetter.setTextColor(allTileTextColours.get(activeTile));

        // The score text
        final TextView tileScore = new TextView(this);
        RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        slp.addRule(RelativeLayout.ALIGN_PARENT_END);
        slp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        slp.setMargins(0, 0, GetResource(R.dimen.tileScoreMarginBottom), GetResource(R.dimen.tileScoreMarginBottom));
        tileScore.setLayoutParams(slp);
        // The score is looked up by the tile's letter, which must be uppercase; indexOf -1 would
        // throw.
        tileScore.setText(letterPoints.get(alphabet.indexOf(tileLetter.getText().toString())));
        tileScore.setTextColor(allTilesScoreColours.get(activeTile));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            tileScore.setAutoSizeTextTypeUniformWithConfiguration(1, 9, 1, 1);
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tileScore, 1, 9, 1, 1);
        }
        tileScore.setTypeface(tobi);
        // Score opacity per tile design.
        tileScore.setAlpha(allTilesScoreAlpha.get(activeTile));

        // Add our elements to the tile
        rel.addView(tileLetter);
        rel.addView(tileScore);

        // Make the tile square once it has been measured
        rel.post(new Runnable() {
            @Override
            public void run() {
                // The first measured tile width becomes every tile's height for the rest of the
                // activity.
                if (availableLetterHeight == 0) {
                    availableLetterHeight = rel.getWidth();
                    LogIt("Height was 0, so we've set it to " + availableLetterHeight);
                }
                LinearLayout.LayoutParams relParams = new LinearLayout.LayoutParams(0, availableLetterHeight, 1);
                if (marginLetters.contains(finalId)) {
                    relParams.setMargins(GetResource(R.dimen.availableLetterMargin), 0, 0, 0);
                }
                rel.setLayoutParams(relParams);
            }
        });

        // Check if we should add it to the top or bottom
        if (finalId < 4) {
            // Tiles 0 to 3 fill the top row and 4 to 6 the bottom.
            availableLettersTopRow.addView(rel);
        } else {
            availableLettersBottomRow.addView(rel);
        }

        // Add it to our available letters array for safe keeping
        availableLetterRels.add(rel);

        // Add the text views for saving
        availableLetterViews.add(tileLetter);

        // Add the letter score
        availableLetterScores.add(tileScore);
    }

    public void RefreshLetters(View view) {
        // Free swaps are used first; after that a paid or ad swap is offered.
        if (swapsLeft > 0) {
            // Decrement swaps left
            swapsLeft--;

            // Update UI
            swapsLeftTv.setText(getString(R.string.swapsLeftStr, swapsLeft));

            // Read later as the regeneration delay of (fadeOutLetters + 1) × 100 ms, one step per
            // tile; a value of 6 waits 700 ms.
            fadeOutLetters = availableLetterRels.size() - 1;

            // Let's lock our gameboard
            DisableLayout(gameScreen);

            // Fade all our letters away
            FadeOutLetters();

            // Generate new letters once the old ones have faded out
            nextLetter.postDelayed(new Runnable() {
                // Deals new tiles, which empties the answer row, then rescores it to 0.
                public void run() {
                    GenerateLetters();
                    CheckAnswer();
                }
            }, (fadeOutLetters + 1) * 100);
        } else {
            // Let's lock our gameboard
            DisableLayout(gameScreen);

            // Let's show UI
            ShowView(swapPopup);

            // Set the text
            noSwapsMsg.setText(getString(R.string.noSwapsMsg, totalSuperCash, swapCost));

            // Animate in
            ScaleAnimation(noSwapsContent, 1f, 1f, null);

            // Buttons
            noSwapsButtonPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScaleAnimation(noSwapsContent, 0f, 0f, swapPopup);
                    // A paid swap costs swapCost coins, 25.
                    if (totalSuperCash >= swapCost) {
                        totalSuperCash -= swapCost;
                        // The paid swap fades only tile 0 and deals at once: with fadeOutLetters
                        // at 0, the delay below is 0 ms.
                        fadeOutLetters = 0;
                        FadeOutLetters();
                        nextLetter.postDelayed(new Runnable() {
                            public void run() {
                                GenerateLetters();
                                CheckAnswer();
                            }
                        }, fadeOutLetters * 100);
                    } else {
                        // Show them an explainer
                        SbPopup(getString(R.string.noCoinsTitle), getString(R.string.noCoinsForSwapMsg), getString(R.string.fairEnoughStr), GetDrawable(R.drawable.coin), false);
                    }
                    // The board unlocks at once, but the new tiles listen only after FadeInLetters
                    // finishes.
                    EnableLayout(gameScreen);
                }
            });

            noSwapsButtonNeg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScaleAnimation(noSwapsContent, 0f, 0f, swapPopup);
                    EnableLayout(gameScreen);
                }
            });

            // Free swap button
            noSwapsButtonFree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retract the popup
                    ScaleAnimation(noSwapsContent, 0f, 0f, swapPopup);

                    // Check if our ad is loaded
                    if(rewardedAd.isLoaded()) {
                        // Cleared before show, so only this ad's reward counts. The close callback
                        // then deals and rescores.
                        adCompleted = false;
                        adReward = "Free Swap";
                        rewardedAd.show(MainActivity.this, rewardedAdCallback);
                    } else {
                        // Ad wasn't loaded, let's let the player know
                        waitNextPopup.postDelayed(new Runnable() {
                            public void run() {
                                // Waits nextPopupWaitTime so the popup opens after the swap popup
                                // shrinks.
                                SbPopup(getString(R.string.adNotLoadedTitle), getString(R.string.adNotLoadedMsg), getString(R.string.fairEnoughStr), GetDrawable(R.drawable.awkwardturtle), false);
                            }
                        }, nextPopupWaitTime);
                    }
                }
            });
        }
    }

  /**
   * Unopened gifts. AddWord adds them; OpenGift and the gift ad spend them.
   */
  int currentGifts = 0;

  public void ShuffleLetters(View v) {
    DisableLayout(gameScreen);
    // Collects letters from tiles still on the board; tiles moved to the answer row are INVISIBLE
    // and stay where they are.
    final List<String> lettersShowingAvailable = new ArrayList<>();
    for (int i = 0; i < availableLetterRels.size(); i++) {
      if (availableLetterRels.get(i).getVisibility() == View.VISIBLE) {
        lettersShowingAvailable.add(availableLetterViews.get(i).getText().toString());
      }
    }
    Collections.shuffle(lettersShowingAvailable);
    LogIt("Shuffle list size is " + lettersShowingAvailable.size());
    PlaySound(shuffleSound);
    for (int i = 0; i < availableLetterRels.size(); i++) {
      if (availableLetterRels.get(i).getVisibility() == View.VISIBLE) {
        // One full turn in 500 ms.
        availableLetterRels.get(i).animate().rotationBy(360).setDuration(500).start();
        final int finalI = i;
        // At 250 ms, mid-spin, each visible tile takes a random remaining letter from the pool.
        // Each letter is used once, so [A, B, B] still gives two B tiles and one A.
        changeLetter.postDelayed(new Runnable() {
          @Override
          public void run() {
            String letterString = lettersShowingAvailable.get(new Random().nextInt(lettersShowingAvailable.size()));
            availableLetterViews.get(finalI).setText(letterString);
            availableLetterScores.get(finalI).setText(letterPoints.get(alphabet.indexOf(letterString)));
            // Removes by value one occurrence, using the text just set.
            lettersShowingAvailable.remove(availableLetterViews.get(finalI).getText().toString());
          }
        }, 250);
      }
    }
    // Unlocks the board after the 500 ms spin.
    reEnable.postDelayed(new Runnable() {
      @Override
      public void run() {
        EnableLayout(gameScreen);
      }
    }, 600);
  }

  /**
   * Animates the tile at index fadeOutLetters, then counts down every 100 ms down to tile zero.
   */
  private void FadeOutLetters() {
    // fadeOutLetters must be a valid tile index when this is called.
    availableLetterRels.get(fadeOutLetters).animate().alpha(0).scaleX(0).scaleY(0)
        .setDuration(150).start();
    nextLetter.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Counts down to tile 0, then stops.
        fadeOutLetters--;
        if (fadeOutLetters >= 0) {
          FadeOutLetters();
        }
      }
    }, 100);
  }

  /**
   * Reveals tiles from currentLetterCreation upward, one every 100 ms. Once all seven are shown
   * (700 ms), it attaches click listeners and unlocks the board.
   */
  private void FadeInLetters() {
    availableLetterRels.get(currentLetterCreation).animate().alpha(1).scaleX(1).scaleY(1)
        .setDuration(150).start();
    nextLetter.postDelayed(new Runnable() {
      @Override
      public void run() {
        currentLetterCreation++;
        if (currentLetterCreation < totalLettersAvailable) {
          FadeInLetters();
        } else {
          // Listeners are added only now, so taps during the reveal do nothing.
          CreateClickListeners();
          EnableLayout(gameScreen);
        }
      }
    }, 100);
  }

  private void CreateClickListeners() {
    //Create click listeners
    for (int i = 0; i < availableLetterRels.size(); i++) {
      // This check runs once at setup. myAnswerViews is empty after GenerateLetters, so every tile
      // gets a listener.
      if (myAnswerViews.size() < answerMaxLength) {
        final int id = i;
        availableLetterRels.get(i).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Checked again at tap time, so a seventh letter is refused once the row holds
            // answerMaxLength, 6.
            if (myAnswerViews.size() < answerMaxLength) {
              final TextView tv = new TextView(MainActivity.this);
              LinearLayout.LayoutParams tvlps = new LinearLayout.LayoutParams(
                  GetResource(R.dimen._40sdp),
                  GetResource(R.dimen._40sdp)
              );
              if (myAnswerViews.size() > 0) {
                tvlps.setMargins(GetResource(R.dimen.answerBoxMargin), 0, 0, 0);
              }
              tv.setLayoutParams(tvlps);
              tv.setPadding(0, 0, 0, 0);
              // Copies the tile's current letter, which ShuffleLetters may have changed.
              tv.setText(availableLetterViews.get(id).getText().toString());
              tv.setTypeface(tobi);
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Auto-sizes up to 18 dip.
                tv.setAutoSizeTextTypeUniformWithConfiguration(1, 18, 1,
                    TypedValue.COMPLEX_UNIT_DIP);
              } else {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    tv,
                    1, 18, 1, TypedValue.COMPLEX_UNIT_DIP
                );
              }
              tv.setAllCaps(true);
              tv.setGravity(Gravity.CENTER);
              tv.setBackground(GetDrawable(R.drawable.tile_white));
              tv.setTextColor(GetColour(R.color.darkBlue));
              PlaySound(letterClick);
              myAnswerViews.add(tv);
              answerBoxes.addView(tv);
              // INVISIBLE keeps the tile's space so the board doesn't reflow; ShuffleLetters skips
              // it.
              availableLetterRels.get(id).setVisibility(View.INVISIBLE);
              CheckAnswer();
              // Tapping a placed letter removes it from the row and shows its tile again.
              tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  myAnswerViews.remove(tv);
                  answerBoxes.removeView(tv);
                  PlaySound(answerBoxClick);
                  availableLetterRels.get(id).setVisibility(View.VISIBLE);
                  CheckAnswer();
                }
              });
            }
          }
        });
      }
    }
  }

  /**
   * Rebuilds the guess from the answer row after every change and updates the newest score box.
   * That box is playable only for a dictionary word of two or more letters; otherwise its listener
   * is cleared, so enabling the layout again can't make it play.
   */
  private void CheckAnswer() {
    wordScore = 0;
    currentGuess = "";
    // Rebuilds the guess in the row's current order.
    StringBuilder wordStringBuilder = new StringBuilder(currentGuess);
    for (int i = 0; i < myAnswerViews.size(); i++) {
      wordStringBuilder.append(myAnswerViews.get(i).getText());
    }
    // Lowercased to compare with allWords and wordsPlayed.
    currentGuess = wordStringBuilder.toString().toLowerCase();

    // In the tutorial, spelling "word" moves to the next message.
    if (!seenTutorial) {
      if (currentGuess.equals("word")) {
        DisableAllLayouts();
        ShowView(tutorialWrap);
        TutorialStep();
      }
    }

    // take currentGuess word string and split it into List<String> guessLetters
    List<String> guessLetters = new ArrayList<>(Arrays.asList(currentGuess.split("(?!^)")));
    // Single letters never score.
    if (currentGuess.length() >= 2) {
      if (allWords.contains(currentGuess)) {
        // During the tutorial the box stays disabled; step 11 enables it.
        if (seenTutorial) {
          myAnswerListWordScores.get(myAnswerListWordScores.size() - 1).setEnabled(true);
        }
        // Letter i scores against box i of this row, doubled when that box shows x2. For "cat"
        // with box 0 as x2: C 2 × 2 + A 1 + T 1 = 6.
        for (int i = 0; i < guessLetters.size(); i++) {
          // Add the score of the guessLetter to the wordScore
          if (currentRoundWordBoxes.get(i).getText().toString()
              .equals(getString(R.string.multiplyPointsStr))) {
            wordScore = wordScore + (Integer.parseInt(letterPoints.get(alphabet.indexOf(
                guessLetters.get(i).toUpperCase()))) * 2);
          } else {
            wordScore = wordScore + Integer.parseInt(letterPoints.get(alphabet.indexOf(
                guessLetters.get(i).toUpperCase())));
          }
        }
        myAnswerListWordScores.get(myAnswerListWordScores.size() - 1)
            .setText(String.valueOf(wordScore));
        myAnswerListWordScores.get(myAnswerListWordScores.size() - 1)
            .setBackground(GetDrawable(R.drawable.scoreboxtileplay));

        // Replaced on every change; the listener reads currentGuess and wordScore when tapped.
        myAnswerListWordScores.get(myAnswerListWordScores.size() - 1)
            .setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // Handle word whether you already played it or not
                if (wordsPlayed.contains(currentGuess)) {
                  // A word already played by either side is refused, and the box stays disabled
                  // until the guess changes.
                  ShowToast(getString(R.string.wordAlreadyPlayedStr,
                      currentGuess.toUpperCase()));
                  myAnswerListWordScores.get(myAnswerListWordScores.size() - 1)
                      .setEnabled(false);
                } else {
                  // A played word stops the time trial timer before onFinish can fire.
                  if (gameMode.equals(getString(R.string.timeTrialGameMode))) {
                    HideView(timeTrialTimeRemaining);
                    timeTrialTimerRunning = false;
                    timeTrialTimer.cancel();
                  }
                  // Disable all scorebox listeners for all words
                  for (int i = 0; i < myAnswerListWordScores.size(); i++) {
                    // Clears every row's listener so the word can't be played twice during the
                    // animation.
                    myAnswerListWordScores.get(i).setOnClickListener(null);
                  }
                  // Tiles go INVISIBLE but keep their space.
                  GhostView(myLettersWrap);
                  // set best word played details if needed
                  if (bestWordPlayedScore < wordScore) {
                    bestWordPlayedScore = wordScore;
                    bestWordPlayed = currentGuess;
                  }
                  // Full opacity for the played score box.
                  view.setAlpha(1);
                  // The round counter advances now, before the bot plays; the bot's turn compares
                  // it with totalRounds.
                  currentRound++;
                  // The score counts up one point every 50 ms.
                  AddScore(wordScore);

                  // Check if new tiles have been unlocked here
                  if (wordScore >= 20) {
                    // A word of 20 or more queues tile 3 and one of 40 or more tile 4; the queue
                    // is shown on the next home screen.
                    if (!tilesUnlockedIndexes.contains(3) && !allTilesUnlocked.get(3)) {
                      tilesUnlockedIndexes.add(3);
                      ShowToast("New Tile Unlocked!");
                    }
                  }
                  if (wordScore >= 40) {
                    if (!tilesUnlockedIndexes.contains(4) && !allTilesUnlocked.get(4)) {
                      tilesUnlockedIndexes.add(4);
                      ShowToast("New Tile Unlocked!");
                    }
                  }
                  AddWord();
                }
              }
            });
      } else {
        // A valid length but not a word: the box resets to a plain 0 and can't be played.
        myAnswerListWordScores.get(myAnswerListWordScores.size() - 1).setEnabled(false);
        myAnswerListWordScores.get(myAnswerListWordScores.size() - 1)
            .setBackground(GetDrawable(R.drawable.scoreboxtile));
        myAnswerListWordScores.get(myAnswerListWordScores.size() - 1).setText("0");
        myAnswerListWordScores.get(myAnswerListWordScores.size() - 1).setOnClickListener(null);
      }
    } else {
      // Fewer than two letters: the same reset.
      myAnswerListWordScores.get(myAnswerListWordScores.size() - 1).setEnabled(false);
      myAnswerListWordScores.get(myAnswerListWordScores.size() - 1)
          .setBackground(GetDrawable(R.drawable.scoreboxtile));
      myAnswerListWordScores.get(myAnswerListWordScores.size() - 1).setText("0");
      myAnswerListWordScores.get(myAnswerListWordScores.size() - 1).setOnClickListener(null);
    }
  }

  private void AddWord() {
    // Hides hints during the word animation.
    GhostView(hintsAndPowers);
    DisableLayout(gameScreen);
    // Recorded before the animation, so neither side can reuse it.
    wordsPlayed.add(currentGuess);
    List<String> addLetters = new ArrayList<>(Arrays.asList(currentGuess.split("(?!^)")));
    // Give out a gift or no based on number generated and the number of letters played
    if (GetRandomNumber(0, 90) <= addLetters.size()) {
      currentGifts++;
      PlaySound(magicWand);
      SbPopup(getString(R.string.giftTitleStr), getString(R.string.foundGiftMsg),
          getString(R.string.awesomeStr), GetDrawable(R.drawable.giftbox_massive), false);
    }
    // Starts laying the word down from box 0.
    AddLetter(0, addLetters);
  }

  private void ContinueOn() {
    currentGuess = "";
    // Unused boxes of the finished row, blank or x2, turn grey and lose their text.
    for (int i = 0; i < currentRoundWordBoxes.size(); i++) {
      if (currentRoundWordBoxes.get(i).getText().toString().isEmpty() ||
          currentRoundWordBoxes.get(i).getText().toString()
              .equals(getString(R.string.multiplyPointsStr))) {
        currentRoundWordBoxes.get(i).setText("");
        currentRoundWordBoxes.get(i).setBackground(GetDrawable(R.drawable.answerboxtilegrey));
      }
    }
    // Marks the player's score box as done.
    myAnswerListWordScores.get(myAnswerListWordScores.size() - 1)
        .setBackground(GetDrawable(R.drawable.scoreboxtilecomplete));
    // The player's side slides out and the bot's slides in.
    PlayAnimation(myScreen, Techniques.SlideOutLeft);
    ShowView(botScreen);
    PlayAnimation(botScreen, Techniques.SlideInRight);
    // The bot's row is built before BotTurn, which reads its x2 boxes for scoring.
    CreateBotWordBox();
    opponentAnswerListSv.post(new Runnable() {
      @Override
      public void run() {
        opponentAnswerListSv.fullScroll(ScrollView.FOCUS_DOWN);
      }
    });
    BotTurn();
  }

  /**
   * Lays down the word one letter every 500 ms, starting at index i. The word must be no longer
   * than currentRoundWordBoxes.
   */
  private void AddLetter(int i, final List<String> word) {
    // index kept in an array so the delayed runnables can read and advance it
    final int[] id = {i};
    // Shrinks the box, and the runnable below regrows it after 50 ms.
    currentRoundWordBoxes.get(id[0]).animate().scaleY(0).scaleX(0).setDuration(100).start();
    PlaySound(addLetterSound);
    rescale.postDelayed(new Runnable() {
      @Override
      public void run() {
        currentRoundWordBoxes.get(id[0]).animate().scaleY(1).scaleX(1).setDuration(100).start();
      }
    }, 50);

    // Letter i goes into box i, so the word is left-aligned and the x2 boxes it covers are those
    // CheckAnswer scored.
    currentRoundWordBoxes.get(i).setText(word.get(i).toUpperCase());
    currentRoundWordBoxes.get(i).setTextColor(allTileTextColours.get(activeTile));
    currentRoundWordBoxes.get(i).setBackground(tileBoardTiles.get(activeTile));
    // One letter every 500 ms; a 4-letter word takes 2 s before ContinueOn.
    newLetter.postDelayed(new Runnable() {
      @Override
      public void run() {
        id[0] = id[0] + 1;
        if (id[0] < word.size()) {
          AddLetter(id[0], word);
        } else {
          // In the tutorial the round ends at a tutorial step instead of handing over to the bot.
          if (!seenTutorial) {
            for (int i = 0; i < currentRoundWordBoxes.size(); i++) {
              if (currentRoundWordBoxes.get(i).getText().toString().isEmpty() ||
                  currentRoundWordBoxes.get(i).getText().toString()
                      .equals(getString(R.string.multiplyPointsStr))) {
                currentRoundWordBoxes.get(i).setText("");
                currentRoundWordBoxes.get(i)
                    .setBackground(GetDrawable(R.drawable.answerboxtilegrey));
              }
            }
            DisableAllLayouts();
            ShowView(tutorialWrap);
            TutorialStep();
          } else {
            ContinueOn();
          }
        }
      }
    }, 500);
  }

    /**
     * Index into difficultyTypes shown as the rank. EndGame raises it at every 25 total wins.
     */
    int myRank = 0;


    /**
     * Chooses and plays the bot's word for this round, then the next round or EndGame follows
     * after the word animation.
     */
    private void BotTurn(){
        //update ui
        ShowView(botThinkingLl);
        botThinkingTv.setText(getString(R.string.opponentThinkingTv));
        botsWord = "";
        botScore = 0;

        //Find the opponents word
        List<String> shuffledWords = new ArrayList<>(allWords); //copy of every word
        // One shuffle per turn makes FindWord's first match random among the words that fit.
        Collections.shuffle(shuffledWords); //shuffle elements for random draw

        //based on difficulty semi-randomly pick the length of the word
        if(currentDifficulty.equals(difficultyTypes.get(0)) || currentDifficulty.equals(difficultyTypes.get(1))){
            // The two lowest difficulties want a random length from 3 to 6: nextInt(4) gives 0 to
            // 3, plus 3.
            Random r = new Random();
            int startingLength = 3;
            int randomNum = r.nextInt((answerMaxLength - startingLength) + 1) + startingLength;
            LogIt("Difficulty easy, searching for " + randomNum + " letter word");
            botsWord = FindWord(shuffledWords, randomNum);
        }else if(currentDifficulty.equals(difficultyTypes.get(2))|| currentDifficulty.equals(difficultyTypes.get(3))){
            // Middle difficulties try 5 letters, then 4.
            LogIt("Difficulty medium, searching for " + 5 + " letter word");
            botsWord = FindWord(shuffledWords, 5);
            if(botsWord.isEmpty()){
                LogIt("Difficulty medium, searching for " + 4 + " letter word");
                botsWord = FindWord(shuffledWords, 4);
            }
        }else if(currentDifficulty.equals(difficultyTypes.get(4)) || currentDifficulty.equals(difficultyTypes.get(5)) || currentDifficulty.equals(difficultyTypes.get(6))){
            // Top difficulties and the event try 6, then 5, then 4 letters.
            LogIt("Difficulty hard, searching for " + 6 + " letter word");
            botsWord = FindWord(shuffledWords, 6);
            if(botsWord.isEmpty()) {
                LogIt("Difficulty hard, searching for " + 5 + " letter word");
                botsWord = FindWord(shuffledWords, 5);
                if (botsWord.isEmpty()) {
                    LogIt("Difficulty hard, searching for " + 4 + " letter word");
                    botsWord = FindWord(shuffledWords, 4);
                }
            }
        }else if(currentDifficulty.equals(difficultyTypes.get(7))) {
            LogIt("Difficulty medium, searching for " + 5 + " letter word");
            botsWord = FindWord(shuffledWords, 5);
            if (botsWord.isEmpty()) {
                LogIt("Difficulty medium, searching for " + 4 + " letter word");
                botsWord = FindWord(shuffledWords, 4);
            }
        }

        // The fallback searches from 3 letters upward.
        if(botsWord.isEmpty()){
            LogIt("Difficulty any, word not found so, searching for another word using a different function");
            botsWord = FindBotWord(3);
        }

        //Update the UI
        if(botsWord.isEmpty()){
            //Display no word message
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 4 s the bot reports no word; after 2 more seconds the next round
                    // starts or the game ends.
                    botThinkingTv.setText(R.string.opponentNoWordStr);
                    botTurnWait.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //wait 2 seconds then end the round
                            if (currentRound < totalRounds) {
                                StartRound();
                            } else {
                                EndGame();
                            }
                        }
                    }, 2000);
                }
            }, 4000);


        }else{
            //create list of each letter in the word
            List<String> letters = new ArrayList<>(Arrays.asList(botsWord.split("(?!^)")));

            //Loop through each letter in the word find its value and add it to the total
            for (int i=0;i<letters.size();i++) {
                // Doubles a letter on an x2 box of the bot's row, as CheckAnswer does for the
                // player.
                if(currentRoundWordBoxesBot.get(i).getText().toString().equals(getString(R.string.multiplyPointsStr))){
                    botScore += (Integer.parseInt(letterPoints.get(alphabet.indexOf(letters.get(i).toUpperCase()))) * 2);
                }else{
                    botScore += Integer.parseInt(letterPoints.get(alphabet.indexOf(letters.get(i).toUpperCase())));
                }

            }

            // The word and score show after 4 s of thinking.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    botThinkingTv.setText(getString(R.string.opponentPlaysTheWordStr,botsWord.toUpperCase(),botScore));
                    // Writes into the newest bot score box.
                    opponentAnswerListWordScores.get(opponentAnswerListWordScores.size() - 1).setText(String.valueOf(botScore));
                    opponentAnswerListWordScores.get(opponentAnswerListWordScores.size() - 1).setAlpha(1f);
                    // The bot's score counts up one point every 50 ms.
                    AddBotScore(botScore);
                    AddBotWord();
                }
            }, 4000);
        }
    }

    /**
     * Returns the first shuffled word of exactly wordLength letters that neither side has played,
     * that the tiles can spell and that has no apostrophe, or empty if none exists.
     */
    private String FindWord(List<String> shuffledWords, int wordLength){
        for(int i=0;i<shuffledWords.size();i++) {
            if(shuffledWords.get(i).length() == wordLength && !wordsPlayed.contains(shuffledWords.get(i))) {
                // Splits into single letters for CheckExistence.
                List<String> letters = new ArrayList<>(Arrays.asList(shuffledWords.get(i).split("(?!^)")));
                if (CheckExistence(letters, wordLength) && !shuffledWords.get(i).contains("'")) {
                    return shuffledWords.get(i);
                }
            }
        }
        return "";
    }

    /**
     * Records the bot's word, then lays it down.
     */
    private void AddBotWord(){
        //add the word to the list played so far
        wordsPlayed.add(botsWord);
        //animate the word tiles popping on the opponents word boxes
        AddLetterBotWord(0,Arrays.asList(botsWord.split("(?!^)")));
    }

    //This function takes in the index and gradually pops in the letter tiles until all tiles are placed
    private void AddLetterBotWord(int index, final List<String> word){
        // A one-element array lets the runnable advance the index.
        final int[] indexHolder = new int[]{index};
        //first shink the tile with animation
        currentRoundWordBoxesBot.get(indexHolder[0]).animate().scaleY(0f).scaleX(0f).setDuration(100).start();
        PlaySound(addLetterSound);
        //re-grow the box to full size
        rescale.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentRoundWordBoxesBot.get(indexHolder[0]).animate().scaleY(1f).scaleX(1f).setDuration(100).start();
            }
        },50);
        //update the currentWord boxes with the correct letter
        currentRoundWordBoxesBot.get(index).setText(word.get(index).toUpperCase());
        // Bot letters use the opponent's own tile art and text colour.
        currentRoundWordBoxesBot.get(index).setBackground(opponentTiles.get(opponentNames.indexOf(currentOpponent)));
        currentRoundWordBoxesBot.get(index).setTextColor(opponentTileColours.get(opponentNames.indexOf(currentOpponent)));

        //add the next letter after 500ms
        newLetter.postDelayed(new Runnable() {
            @Override
            public void run() {
                indexHolder[0]++;
                if(indexHolder[0] < word.size()){
                    //if not the end of the word add the next letter
                    AddLetterBotWord(indexHolder[0],word);
                }else{
                    //the word is completed
                    //hide the thinking layout
                    botThinkingLl.setVisibility(View.INVISIBLE);
                    //hide the blank and multiply letter boxes
                    for(int w=0;w<currentRoundWordBoxesBot.size();w++){
                        // Blank and x2 bot boxes turn grey once the word is placed.
                        if(currentRoundWordBoxesBot.get(w).getText().toString().isEmpty() || currentRoundWordBoxesBot.get(w).getText().toString().equals(getString(R.string.multiplyPointsStr)) ){
                            currentRoundWordBoxesBot.get(w).setText("");
                            currentRoundWordBoxesBot.get(w).setBackground(GetDrawable(R.drawable.answerboxtilegrey));
                        }
                    }
                    // Marks the bot's score box as done.
                    opponentAnswerListWordScores.get(opponentAnswerListWordScores.size() - 1).setBackground(GetDrawable(R.drawable.scoreboxtilecomplete));
                    //start the next round if it is not the last round
                    if (currentRound < totalRounds) {
                        StartRound();
                    } else{
                        EndGame();
                    }
                }
            }
        },500);

    }

    /**
     * Tries letterCount, then letterCount + 1, stopping below answerMaxLength. FindBotWord(3)
     * checks 3, 4 and 5 letters and returns empty if none fits.
     */
    private String FindBotWord(final int letterCount){
        String randomWord = "";
        if(letterCount < answerMaxLength){

            List<String> shuffledWords = new ArrayList<>(allWords); //copy of every word
            Collections.shuffle(shuffledWords); //shuffle elements for random draw

            // A fresh shuffle for each length.
            for(int i=0;i<shuffledWords.size();i++){
                if(shuffledWords.get(i).length() == letterCount && !wordsPlayed.contains(shuffledWords.get(i))){
                    List<String> letters = new ArrayList<>(Arrays.asList(shuffledWords.get(i).split("(?!^)")));
                    if(CheckExistence(letters,letterCount) && !shuffledWords.get(i).contains("'")){
                        randomWord = shuffledWords.get(i);
                        // Setting i past the end stops the loop after the first match.
                        i = shuffledWords.size();
                    }
                }
            }
            // recursive step to find a word
            if(randomWord.isEmpty()){
                // Recurses one letter longer when nothing was found.
                randomWord = FindBotWord(letterCount + 1);
            }

        }

        return randomWord;
    }

    /**
     * Counts each available tile once if its lowercased letter is still unmatched in the word and
     * stops at wordLength. For example, "cat" with tiles [C, X, A, T] counts 3, which matches the
     * length, so it returns true; "hub" with tiles [B, U, B] counts 2, as each word letter takes
     * one tile.
     */
    private boolean CheckExistence(List<String> letters,int wordLength){
        //counts the available letters found in the word until the word length is reached
        boolean wordExists = false;
        int lettersFound = 0;
        // A copy, so each matched letter is removed once and one tile can't count twice.
        List<String> wordLetters = new ArrayList<>(letters);
        for(int i=0;i<availableLetters.size();++i){
            // Tiles are uppercase and word letters lowercase, hence the toLowerCase.
            if(wordLetters.remove(availableLetters.get(i).toLowerCase())){
                lettersFound++;
                if(lettersFound==wordLength){
                    // Stops once every word letter is matched.
                    i=availableLetters.size();
                }
            }
        }
        if(lettersFound == wordLength){
            wordExists = true;
        }

        return wordExists;
    }

    private void EndGame(){
        // The end views start at scale 0; the runnable below grows them.
        HideEndGameViews();
        //calculate the winner
        String result;
        // Compares final scores; a tie counts as a draw.
        if(myScore > opponentScore){
            //you win the game
            PlaySound(winnerSound);
            endGameResult.setImageDrawable(GetDrawable(R.drawable.youwin));
            // Adds one win against this opponent.
            historyWins.set(opponentNames.indexOf(currentOpponent),historyWins.get(opponentNames.indexOf(currentOpponent)) + 1);
            result = getString(R.string.wonStr);

            //give the player their rewards for winning the game
            if(gameMode.equals(getString(R.string.timeTrialGameMode))){
                // Time trial wins pay double.
                totalSuperCash += difficultyCoinReward.get(difficultyTypes.indexOf(currentDifficulty)) * 2;
            }else{
                totalSuperCash += difficultyCoinReward.get(difficultyTypes.indexOf(currentDifficulty));
            }

            //Add in a bonus for tickets when the last opponent is beaten
            if(currentOpponent.equals(opponentNames.get(opponentNames.size() - 1))){
                // Beating the last opponent, the event one, raises the ticket cap by 1.
                maxCoupons += 1;
            }

        }else if(myScore < opponentScore){
            //You lose the game
            PlaySound(loserSound);
            endGameResult.setImageDrawable(GetDrawable(R.drawable.youlose));
            // Adds one loss against this opponent.
            historyLosses.set(opponentNames.indexOf(currentOpponent),historyLosses.get(opponentNames.indexOf(currentOpponent)) + 1);
            result = getString(R.string.lostStr);
        }else{
            //you draw the game
            PlaySound(winnerSound);
            // A draw adds one win and one loss to this opponent's history.
            endGameResult.setImageDrawable(GetDrawable(R.drawable.youdraw));
            historyWins.set(opponentNames.indexOf(currentOpponent),historyWins.get(opponentNames.indexOf(currentOpponent)) + 1);
            historyLosses.set(opponentNames.indexOf(currentOpponent),historyLosses.get(opponentNames.indexOf(currentOpponent)) + 1);
            result = getString(R.string.drewStr);
        }

        //Set the values on the end game screen
        endGameMyUsername.setText(username);
        endGameOpponentUsername.setText(currentOpponent);
        endGameMyAvatar.setImageDrawable(myAvatar);
        endGameOpponentAvatar.setImageDrawable(opponentAvatars.get(opponentNames.indexOf(currentOpponent)));
        endGameMyScore.setText(String.valueOf(myScore));
        endGameOpponentScore.setText(String.valueOf(opponentScore));
        // The newest result goes first.
        recentlyPlayed.add(0,getString(R.string.recentlyPlayedStr,result,currentOpponent,myScore,opponentScore));

        //If the recently played list falls to long then remove the end element
        if(recentlyPlayed.size() >= 10){
            // At 10 or more after inserting, the last entry is dropped, so the list keeps at most
            // 9.
            recentlyPlayed.remove(recentlyPlayed.size() - 1);
        }

        //Set the history values on the end game screen
        endGameHistoryMyWins.setText(String.valueOf(historyWins.get(opponentNames.indexOf(currentOpponent))));
        endGameHistoryOpponentWins.setText(String.valueOf(historyLosses.get(opponentNames.indexOf(currentOpponent))));

        //save the game if it was the best ever played
        if(myScore > bestGameScore){
            // Only a strictly higher score replaces the best game.
            bestGameScore = myScore;
            bestGameOpponent = currentOpponent;
        }

        //unlock the deluxe tile set when you have won 5 games
        if(SumUpList(historyWins) == 5 && !allTilesUnlocked.get(1)){
            // Checked with ==, so the unlock fires on the game that brings total wins to exactly
            // 5.
            tilesUnlockedIndexes.add(1);
        }

        //show the elite tile set when you have won 20 games
        if(SumUpList(historyWins) == 20 && !allTilesUnlocked.get(2)){
            // Same exact check at 20 total wins.
            tilesUnlockedIndexes.add(2);

        }

        //show the beginners tile set when you hit 100 points
        if(myScore >= 100 && !allTilesUnlocked.get(5)){
            // A match total of 100 or more queues tile 5.
            tilesUnlockedIndexes.add(5);

        }

        //show the victory tiles sets if the player has won
        if(myScore > opponentScore) {

            // Beating the opponent at index i unlocks tile set i + 6.
            if(currentOpponent.equals(opponentNames.get(0)) && !allTilesUnlocked.get(6)){
                // Tile set 6 + i for opponent i, so beating opponent 2 queues tile 8.
                tilesUnlockedIndexes.add(6);

            }
            if(currentOpponent.equals(opponentNames.get(1)) && !allTilesUnlocked.get(7)){
                tilesUnlockedIndexes.add(7);
            }
            if(currentOpponent.equals(opponentNames.get(2)) && !allTilesUnlocked.get(8)){
                tilesUnlockedIndexes.add(8);

            }
            if(currentOpponent.equals(opponentNames.get(3)) && !allTilesUnlocked.get(9)){
                tilesUnlockedIndexes.add(9);

            }
            if(currentOpponent.equals(opponentNames.get(4)) && !allTilesUnlocked.get(10)){
                tilesUnlockedIndexes.add(10);

            }
            if(currentOpponent.equals(opponentNames.get(5)) && !allTilesUnlocked.get(11)){
                tilesUnlockedIndexes.add(11);

            }

            //raise the rank every 25 games won
            if(SumUpList(historyWins) > 0 && SumUpList(historyWins) % 25 == 0 && myRank < difficultyTypes.size() - 1){
                // Rank rises at total wins 25, 50 and so on, up to index 6, since it only rises
                // while below size() - 1.
                myRank++;
            }
        }

        //show the game end screen
        HideView(gameScreen);
        // Swaps the game screen for the end screen.
        ShowView(endGameScreen);

        //animate the victory stars
        if(myScore > opponentScore){
            // Posted so the confetti view has a measured width when StartConfetti reads it.
            endGameScreen.post(new Runnable() {
                @Override
                public void run() {
                    StartConfetti(endGameConfetti,GetDrawable(R.drawable.starconfetti));
                }
            });
        }

        // Shows the end views one at a time: the first at once, then one every 500 ms. Four views
        // take 1.5 s before a tap leaves.
        endGameViewCount = 0;
        endGameScreen.setEnabled(false);
        int maxEndGameViews = endGameViews.size();
        endGameHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Grows the next view to full size.
                ScaleAnimation(endGameViews.get(endGameViewCount),1f,1f,null);
                endGameViewCount++;

                if(endGameViewCount < maxEndGameViews){
                    endGameHandler.postDelayed(this,500);
                }else{
                    // Taps are accepted only after the last view is shown.
                    endGameScreen.setEnabled(true);
                    endGameScreen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Resets match state; the lists are cleared at the next round 0.
                            currentOpponent = "";
                            myScore = 0;
                            opponentScore = 0;
                            //remove the letters from the list
                            availableLettersTopRow.removeAllViews();
                            availableLettersBottomRow.removeAllViews();
                            //reset the round count
                            currentRound = 0;
                            // The interstitial shows only for players with no purchase and a
                            // loaded ad.
                            if (!removeAds && interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                            //save the game
                            QuickSave();
                            //go back to the home screen
                            LoadHomeScreen();
                        }
                    });
                }
            }
        },0);

    }

    private void NoTickets(){
        DisableAllLayouts();
        EnableLayout(noTicketsScreen);
        ShowView(noTicketsScreen);
        ScaleAnimation(noTicketsContent,1f,1f,null);

        getMoreTickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Waits 300 ms for the shrink before opening the ticket screen.
                ScaleAnimation(noTicketsContent,0f,0f,noTicketsScreen);
                EnableAllLayouts();
                waitNextPopup.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A null view is passed; GetTickets doesn't read it.
                        GetTickets(null);
                    }
                },300);
            }
        });

        closeNoTickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation(noTicketsContent,0f,0f,noTicketsScreen);
                EnableAllLayouts();
            }
        });

    }

    private void RateUs() {
        //Disable current view
        DisableAllLayouts();
        //Open rate us layout
        EnableLayout(rateUsPopup);
        ShowView(rateUsPopup);
        //Animate the content to make it pop up
        ScaleAnimation(rateUsPopupContent, 1f, 1f, null);

        //Open store page
        rateFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content scale stays 1, but viewToHide still hides the popup after 300 ms.
                ScaleAnimation(rateUsPopupContent, 1f, 1f, rateUsPopup);
                // Rating stops future rate prompts.
                ratedGp = true;
                EnableAllLayouts();
                QuickSave();

                // Tries the store app first and falls back to the web page if no app handles the
                // market URI.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=uk.lansadex.wordcats")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=uk.lansadex.wordcats")));
                }
            }
        });

        rate_maybeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation(rateUsPopupContent, 1f, 1f, rateUsPopup);
                EnableAllLayouts();
            }
        });

        // "Never" also stops future prompts, like rating does.
        rateNever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation(rateUsPopupContent, 1f, 1f, rateUsPopup);
                ratedGp = true;
                EnableAllLayouts();
            }
        });
    }
    public void OpenHome(View v) {
        // Ignores taps on the page already shown.
        if (currentView != homeScreen) {
            //Play sound
            PlaySound(letterClick);

            HideView(currentView);

            currentView = homeScreen;
            // Recent games scroll back to the top on each visit.
            recentlyPlayedSv.scrollTo(0, 0);

            //Hide starter pack purchase view
            if (purchasedStarterPack) {
                HideView(starterPackPurchase);
            }

            ShowView(currentView);
            SetCurrentPageSelection(currentPageHome, currentPageImageHome);
        }
    }
    public void OpenRewards(View v) {
        if (currentView != rewardsScreen) {
            //Play sound
            PlaySound(letterClick);

            HideView(currentView);

            currentView = rewardsScreen;
            // Opens at the top.
            rewardsScreen.scrollTo(0, 0);
            ShowView(currentView);
            SetCurrentPageSelection(currentPageRewards, currentPageImageRewards);

            // Recomputes the profile on each visit.
            UpdateProfile();
        }
    }
    /**
     * Fills the profile from saved stats and history, and draws the best word as tiles.
     */
    private void UpdateProfile() {
        //Update username
        profileUsernameTv.setText(username);

        //Update rank
        profileRankTv.setText(difficultyTypes.get(myRank));

        //Update daily word
        profileWordDayTv.setText(getString(R.string.wordDayStr, GetFormattedDay(wordDayDate), wordDayMonth));

        //Update history
        int totalWins = SumUpList(historyWins);
        // Sums all losses, draws included.
        int totalLosses = SumUpList(historyLosses);
        profileTotalWinsTv.setText(getString(R.string.totalWins, totalWins));
        // Losses use the same format string as wins.
        profileTotalLossesTv.setText(getString(R.string.totalWins, totalLosses));
        profileCurrentGifts.setText(getString(R.string.myGiftBoxesStr, currentGifts));

        //Update highest scoring word and game
        profileHighestScoringWordScoreTv.setText(getString(R.string.highestScoringWordScore, bestWordPlayedScore));
        // Best game score and its opponent.
        profileHighestScoringGameTv.setText(getString(R.string.highestScoringGameStr, bestGameScore, bestGameOpponent));

        //Update arch enemy
        int archEnemy = GetArchEnemy();
        // The opponent with the most losses; with no losses it is index 0.
        profileArchEnemyTv.setText(opponentNames.get(archEnemy));
        profileArchEnemyLossesTv.setText(getString(R.string.profileArchEnemyLossesStr, historyLosses.get(archEnemy)));

        //Wins progress bar
        profileWinsProgressBar.setMax(totalWins + totalLosses);
        // The maximum is all games, so the bar shows the share of wins.
        profileWinsProgressBar.setProgress(totalWins);

        //Arch enemy avatar
        archEnemyAvatar.setImageDrawable(opponentAvatars.get(archEnemy));

        //Add tiles
        profileHighestScoringWord.removeAllViews();
        // The regex (?!^) splits between characters, so "cat" gives [c, a, t].
        List<String> letterList = Arrays.asList(bestWordPlayed.split("(?!^)"));
        for (int i = 0; i < letterList.size(); i++) {
            //Create textview dynamically
            final TextView newTile = new TextView(this);
            //Set size
            final LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(GetResource(R.dimen._30sdp), GetResource(R.dimen._30sdp));
            if (i > 0) {
                // The margin of 10 is in raw pixels, unlike the sdp dimensions around it.
                imageParams.setMargins(10, 0, 0, 0);
            }
            newTile.setLayoutParams(imageParams);
            //Set text settings
            newTile.setTextSize(16);
            newTile.setText(letterList.get(i).toUpperCase());
            newTile.setTextColor(GetColour(R.color.whiteColor));
            newTile.setBackground(GetDrawable(R.drawable.tile_pink));
            newTile.setTypeface(lilita);
            newTile.setGravity(Gravity.CENTER);
            //Add to UI
            profileHighestScoringWord.addView(newTile);
        }
    }

    public void OpenTiles(View v) {
        if (currentView != tilesScreen) {
            //Play sound
            PlaySound(letterClick);

            HideView(currentView);

            currentView = tilesScreen;
            tilesScreen.scrollTo(0, 0);
            ShowView(currentView);
            SetCurrentPageSelection(currentPageTiles, currentPageImageTiles);

            //Generate the tiles only once
            if (allMyTiles.isEmpty()) {
                //Clear the list first
                allTilesList.removeAllViews();

                // Tiles are built once; later visits only refresh opacity and banners.
                GenerateTiles();
            }

            //Whatever happens, each tile that should be unlocked --> unlock it.
            for (int i = 0; i < allMyTiles.size(); i++) {
                // Unlocked tiles show at full opacity.
                if (allTilesUnlocked.get(i)) {
                    allMyTiles.get(i).setAlpha(1f);
                }
            }

            //Whatever happens, check active tile
            for (int i = 0; i < activeTileBanners.size(); i++) {
                // Only the active tile's banner shows.
                if (activeTile ==  i) {
                    activeTileBanners.get(i).setVisibility(View.VISIBLE);
                } else {
                    activeTileBanners.get(i).setVisibility(View.INVISIBLE);
                }
            }

        }
    }
    private void GenerateTiles() {
        //Create all wraps
        parentWrap = 0;
        // Row count uses integer division: 12 tiles give 12 / 3 = 4, then ceil(5) + 1 = 6 rows of
        // three slots.
        for (int i = 0; i < Math.ceil((allTiles.size() / 3) + 1) + 1; i++) {
            LinearLayout wordWrap = new LinearLayout(this);
            LinearLayout.LayoutParams wordWrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                int topMargin = GetResource(R.dimen._10sdp);
                wordWrapParams.setMargins(0, topMargin, 0, 0);
            }
            wordWrap.setLayoutParams(wordWrapParams);
            wordWrap.setWeightSum(3);
            wordWrap.setOrientation(LinearLayout.HORIZONTAL);
            allTilesList.addView(wordWrap);
            tileListWraps.add(wordWrap);
        }

        //Create each tile layout
        for (int i = 0; i < allTiles.size(); i++) {
            if (i % 3 == 0) {
                // Raised before each group of three, so tiles 0-2 go into row 1 and 9-11 into row
                // 4.
                parentWrap++;
            }

            RelativeLayout aTile = new RelativeLayout(this);
            LinearLayout.LayoutParams wordWrapParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            //Margins
            if ((i % 3) != 0) {
                // Second and third tiles in a row get a left gap.
                wordWrapParams.setMargins(GetResource(R.dimen._10sdp), 0, 0, 0);
            }
            aTile.setLayoutParams(wordWrapParams);
            aTile.setBackground(GetDrawable(R.drawable.scoreboxbg));

            // Locked tiles show at 0.1 opacity.
            if (!allTilesUnlocked.get(i)) {
                aTile.setAlpha(0.1f);
            } else {
                aTile.setAlpha(1f);
            }

            allMyTiles.add(aTile);

            ///////////
            //Active tile banner
            ///////////
            final TextView activeTextView = new TextView(this);
            RelativeLayout.LayoutParams activeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GetResource(R.dimen._20sdp));
            activeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            activeParams.setMargins(0, 0, 0, GetResource(R.dimen._10sdp));
            activeTextView.setLayoutParams(activeParams);
            activeTextView.setText(getString(R.string.activeStr));
            activeTextView.setTextSize(14f);
            activeTextView.setTextColor(GetColour(R.color.whiteColor));
            activeTextView.setBackgroundColor(GetColour(R.color.scoreboxtopbgcolour));
            activeTextView.setTypeface(tobi);
            activeTextView.setGravity(Gravity.CENTER);
            // Hidden until OpenTiles or ActivateTile marks the active tile.
            activeTextView.setVisibility(View.INVISIBLE);
            activeTileBanners.add(activeTextView);

            aTile.addView(activeTextView);

            ///////////
            //Main content
            ///////////
            LinearLayout contentHolder = new LinearLayout(this);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            contentHolder.setLayoutParams(contentParams);
            contentHolder.setOrientation(LinearLayout.VERTICAL);
            // Extra bottom padding leaves room for the banner.
            contentHolder.setPadding(GetResource(R.dimen._10sdp), GetResource(R.dimen._10sdp), GetResource(R.dimen._10sdp), GetResource(R.dimen._30sdp));

            ///////////
            //Main letter holder
            ///////////
            final RelativeLayout letterHolder = new RelativeLayout(this);
            final LinearLayout.LayoutParams letterHolderParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            letterHolder.setLayoutParams(letterHolderParams);
            // Preview art for this tile design.
            letterHolder.setBackground(tileScreenTiles.get(i));
            letterHolder.setGravity(Gravity.CENTER);

            ///////////
            //Letter
            ///////////
            TextView letterTv = new TextView(this);
            LinearLayout.LayoutParams letterparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            letterTv.setLayoutParams(letterparams);
            // Every preview shows "W" with its score from letterPoints.
            letterTv.setText("W");
            letterTv.setGravity(Gravity.CENTER);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                letterTv.setAutoSizeTextTypeUniformWithConfiguration(1, GetResource(R.dimen._12ssp), 1, 1);
            } else {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(letterTv, 1, GetResource(R.dimen._12ssp), 1, 1);
            }

            letterTv.setTextColor(allTileTextColours.get(i));
            letterTv.setTypeface(tobi);
            letterHolder.addView(letterTv);

            ///////////
            //Tile value
            ///////////
            final TextView scoreTv = new TextView(this);
            RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            scoreParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            scoreParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            scoreParams.setMargins(0, 0, GetResource(R.dimen._6sdp), GetResource(R.dimen._6sdp));
            scoreTv.setLayoutParams(scoreParams);
            // The score comes from letterPoints for "W".
            scoreTv.setText(letterPoints.get(alphabet.indexOf(letterTv.getText().toString())));
            scoreTv.setTextColor(allTilesScoreColours.get(i));

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                scoreTv.setAutoSizeTextTypeUniformWithConfiguration(1, 10, 1, 1);
            } else {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(scoreTv, 1, 10, 1, 1);
            }

            scoreTv.setTypeface(tobi);
            scoreTv.setAlpha(allTilesScoreAlpha.get(i));
            letterHolder.addView(scoreTv);

            contentHolder.addView(letterHolder);

            //Make square after load
            letterHolder.post(new Runnable() {
                @Override
                public void run() {
                    // The first measured width is reused for all, making every preview the same
                    // square.
                    if (tileWidth == 0) {
                        tileWidth = letterHolder.getWidth();
                    }

                    LinearLayout.LayoutParams squareParams = new LinearLayout.LayoutParams(tileWidth, tileWidth);
                    letterHolder.setLayoutParams(squareParams);
                }
            });

            ///////////
            //Tile name
            ///////////
            TextView tileTitle = new TextView(this);
            LinearLayout.LayoutParams tileTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GetResource(R.dimen._40sdp));
            tileTitleParams.setMargins(0, GetResource(R.dimen._5sdp), 0, 0);
            tileTitle.setLayoutParams(tileTitleParams);
            tileTitle.setTextSize(14f);
            tileTitle.setText(allTilesNames.get(i));
            tileTitle.setTextColor(GetColour(R.color.darkBlue));
            tileTitle.setTypeface(tobi);
            tileTitle.setGravity(Gravity.CENTER);
            tileTitle.setLineSpacing(0, 1.2f);

            contentHolder.addView(tileTitle);
            aTile.addView(contentHolder);
            //Add tile to list
            tileListWraps.get(parentWrap).addView(aTile);

            final int finalI = i;
            // Locked tiles explain how to unlock them; tapping an unlocked tile other than the
            // active one asks to activate it.
            contentHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!allTilesUnlocked.get(finalI)) {
                        //Not unlocked yet, so tell them how to do it
                        SbPopup(allTilesNames.get(finalI), allTilesUnlockMethodPopup.get(finalI), "Awesome", GetDrawable(R.drawable.lockicon), true);
                    } else {
                        //Set this as the active tile
                        if  (activeTile != finalI) {
                            ActivateTile(finalI);
                        }
                    }
                }
            });
        }


    }
    public void OpenShop(View v) {
        if (currentView != shopScreen) {
            //Play sound
            PlaySound(letterClick);

            HideView(currentView);

            currentView = shopScreen;
            // Opens at the top.
            shopScreen.scrollTo(0, 0);

            //Hide pro pack purchase view
            if (purchasedProPack) {
                HideView(proPackPurchase);
            }

            ShowView(currentView);
            SetCurrentPageSelection(currentPageShop, currentPageImageShop);

            // Set on each visit; the reward callback adds 20 coins for "Free Coins".
            watch_ad_coins.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rewardedAd.isLoaded()) {
                        adCompleted = false;
                        adReward = "Free Coins";
                        rewardedAd.show(MainActivity.this, rewardedAdCallback);
                    } else {
                        SbPopup(getString(R.string.adNotLoadedTitle), getString(R.string.adNotLoadedMsg), getString(R.string.fairEnoughStr), GetDrawable(R.drawable.awkwardturtle), false);
                    }
                }
            });
        }
    }

    /**
     * Sums the list; 0 when empty.
     */
    private int SumUpList(List<Integer> numbers) {
        int tempSum = 0;
        for (int i = 0; i < numbers.size(); i++) {
            tempSum += numbers.get(i);
        }
        return tempSum;
    }
    /**
     * Index of the first opponent with the most losses. Strict > keeps the earlier one on ties, so
     * [2, 5, 5] gives 1, and all zeros give 0.
     */
    private int GetArchEnemy() {
        int winner = 0;
        int tempHigh = 0;
        for (int i = 0; i < historyLosses.size(); i++) {
            if (historyLosses.get(i) > tempHigh) {
                tempHigh = historyLosses.get(i);
                winner = i;
            }
        }
        return winner;
    }
    private void SbPopup(String title, String msg, String buttonStr, Drawable image, Boolean rotate) {
        //Disable current view
        DisableAllLayouts();
        //Open single button popup
        EnableLayout(sbPopup);
        ShowView(sbPopup);
        sbPopupTitle.setText(title);
        // A null message keeps the text already set; OpenHelp relies on this for its formatted
        // help.
        if (msg != null) {
            sbPopupMsg.setText(msg);
        }
        sbPopupButton.setText(buttonStr);

        // A null image hides the image view; ScaleAnimation shows it again when this popup closes.
        if (image == null) {
            HideView(sbPopupImg);
        } else {
            sbPopupImg.setImageDrawable(image);
        }

        // Locked-tile popups tilt the lock icon 25 degrees.
        if (rotate) {
            sbPopupImg.setRotation(25f);
        } else {
            sbPopupImg.setRotation(0f);
        }

        //Animate the content to make it pop up
        ScaleAnimation(sbPopupContent, 1f, 1f, null);

        // One listener per showing; it closes and unlocks everything.
        sbPopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Animate the content away and hide the popup
                ScaleAnimation(sbPopupContent, 0f, 0f, sbPopup);
                //Enable everthing again
                EnableAllLayouts();
            }
        });
    }
    private void ActivateTile(final int tileIndex) {
        //Disable current view
        DisableAllLayouts();
        //Open two button popup
        EnableLayout(tbPopup);
        ShowView(tbPopup);
        tbPopupTitle.setText(allTilesNames.get(tileIndex));
        tbPopupMsg.setText(getString(R.string.setActiveTileConfirmation, allTilesNames.get(tileIndex)));
        tbPopupButtonPos.setText(R.string.activate);
        tbPopupButtonNeg.setText(R.string.noThanks);
        // Hidden for this confirmation; ScaleAnimation shows it again when the popup closes.
        HideView(tbPopupImg);
        //Animate the content to make it pop up
        ScaleAnimation(tbPopupContent, 1f, 1f, null);

        tbPopupButtonPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Animate the content away and hide the popup
                ScaleAnimation(tbPopupContent, 0f, 0f, tbPopup);

                //Set this as active tile
                activeTile = tileIndex;

                //Show the banner on the active tile only
                for (int i = 0; i < activeTileBanners.size(); i++) {
                    // Moves the banner to the new active tile.
                    if (activeTile ==  i) {
                        activeTileBanners.get(i).setVisibility(View.VISIBLE);
                    } else {
                        activeTileBanners.get(i).setVisibility(View.INVISIBLE);
                    }
                }

                //Enable everything again
                EnableAllLayouts();
            }
        });

        tbPopupButtonNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Animate the content away and hide the popup
                ScaleAnimation(tbPopupContent, 0f, 0f, tbPopup);
                //Enable everthing again
                EnableAllLayouts();
            }
        });
    }

    ImageView tbPopupImg;
    TextView tbPopupTitle;
    TextView tbPopupMsg;
    TextView tbPopupButtonPos;
    TextView tbPopupButtonNeg;
    TextView sbPopupMsg;

    /**
     * Slash-joined forms of the lists, written by the save methods and parsed by LoadPrefs.
     */
    String allTilesUnlockedString = "";
    String historyWinsString = "";
    String historyLossesString = "";
    String recentlyPlayedString = "";
    /**
     * A bought pro pack hides its shop view.
     */
    boolean purchasedProPack = false;

    private void ScaleAnimation(final View view, final float scaleX, final float scaleY, final View viewToHide) {
        // Only growing a popup content view to 1 plays the sound; shrinking is silent.
        if (viewsToPlay.contains(view) && scaleX == 1) {
            PlaySound(popupSound);
        }

        // 300 ms scale animation.
        view.animate().setDuration(300).scaleX(scaleX).scaleY(scaleY).start();
        //If any of the views are a box, and are being hidden, set to gone
        if (viewToHide != null) {
            // Hides after 300 ms, the length of the animation.
            hideScaledView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //after initial animation, switch/hide image
                    HideView(viewToHide);

                    // Makes tbPopupImg and sbPopupImg visible again, undoing earlier HideView
                    // calls for the next popup.
                    if (viewToHide == tbPopup) {
                        ShowView(tbPopupImg);
                    }
                    if (viewToHide == sbPopup) {
                        ShowView(sbPopupImg);
                    }
                }
            }, 300);
        }
    }

    public void ExitGame(View view) {
        // Only the game screen is locked.
        DisableLayout(gameScreen);
        ShowView(tbPopup);
        tbPopupTitle.setText(R.string.quitGameTitleStr);
        tbPopupMsg.setText(R.string.quitGameMsgStr);
        tbPopupButtonPos.setText(R.string.yesPleaseStr);
        tbPopupButtonNeg.setText(R.string.noThanks);
        tbPopupImg.setImageDrawable(GetDrawable(R.drawable.quitgamecat));
        ScaleAnimation(tbPopupContent, 1, 1, null);

        tbPopupButtonPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation(tbPopupContent, 0, 0, tbPopup);
                EnableLayout(gameScreen);

                // Quitting stops the time trial timer first.
                if (gameMode.equals(getString(R.string.timeTrialGameMode))) {
                    HideView(timeTrialTimeRemaining);
                    timeTrialTimerRunning = false;
                    timeTrialTimer.cancel();
                }

                // Resets match state; the rows are cleared when StartRound runs round 0.
                currentOpponent = "";
                myScore = 0;
                opponentScore = 0;
                currentRound = 0;

                availableLettersTopRow.removeAllViews();
                availableLettersBottomRow.removeAllViews();

                // Tickets spent on this game are not returned.
                LoadHomeScreen();
            }
        });

        tbPopupButtonNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation(tbPopupContent, 0, 0, tbPopup);
                EnableLayout(gameScreen);
            }
        });
    }

    public void OpenHelp(View view) {
        // Colours phrases by wrapping them in font tags; each phrase must appear exactly in the
        // help string.
        String newMsg = getString(R.string.helpMessage).replace("x2", "<font color='#fe7293'>x2</font>");
        newMsg = newMsg.replace("DOUBLE POINTS", "<font color='#fe7293'>DOUBLE POINTS</font>");
        newMsg = newMsg.replace("6 letters long", "<font color='#fe7293'>6 letters long</font>");
        newMsg = newMsg.replace("current words score", "<font color='#fe7293'>current words score</font>");
        newMsg = newMsg.replace("play that word", "<font color='#fe7293'>play that word</font>");
        // HTML ignores newlines, so blank lines become breaks.
        newMsg = newMsg.replace("\n\n", "<br><br>");
        // The message is set before SbPopup, which receives null and keeps this text.
        sbPopupMsg.setText(Html.fromHtml(newMsg, Html.FROM_HTML_MODE_LEGACY));

        SbPopup("Help", null, getString(R.string.awesomeStr), null, false);
    }

    public void OpenGift(View view) {
        if (currentGifts > 0) {
            DisableAllLayouts();
            EnableLayout(openGiftScreen);
            ShowView(openGiftScreen);
            ScaleAnimation(openGiftContent, 1, 1, null);
            openGiftButtonPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScaleAnimation(openGiftContent, 0, 0, openGiftScreen);
                    EnableAllLayouts();
                    // Opening costs 50 coins; without them, an ad can open the gift instead.
                    if (totalSuperCash >= 50) {
                        totalSuperCash -= 50;
                        // The gift count drops at once; the gift opens after nextPopupWaitTime.
                        currentGifts--;

                        //wait then show screen
                        waitNextPopup.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UpdateTopBar();
                                GiveGift();
                                UpdateProfile();
                            }
                        }, nextPopupWaitTime);
                    }
                    else {
                        //wait then show screen
                        waitNextPopup.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DisableAllLayouts();
                                EnableLayout(tbPopup);
                                ShowView(tbPopup);
                                tbPopupTitle.setText(getString(R.string.noCoinsTitle));
                                tbPopupMsg.setText(getString(R.string.noCoinsOpenGift));
                                tbPopupButtonPos.setText(R.string.yesPleaseStr);
                                tbPopupButtonNeg.setText(R.string.noThanks);
                                tbPopupImg.setImageDrawable(GetDrawable(R.drawable.coin));
                                ScaleAnimation(tbPopupContent, 1, 1, null);

                                tbPopupButtonPos.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ScaleAnimation(tbPopupContent, 0, 0, tbPopup);

                                        // The gift ad opens one gift on close if the reward was
                                        // earned.
                                        if (rewardedAd.isLoaded()) {
                                            adCompleted = false;
                                            adReward = "Open Gift";
                                            rewardedAd.show(MainActivity.this, rewardedAdCallback);
                                        }
                                        else {
                                            SbPopup(getString(R.string.adNotLoadedTitle), getString(R.string.adNotLoadedMsg),
                                                    getString(R.string.fairEnoughStr), GetDrawable(R.drawable.awkwardturtle), false);
                                        }

                                        EnableAllLayouts();
                                    }
                                });

                                tbPopupButtonNeg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ScaleAnimation(tbPopupContent, 0, 0, tbPopup);
                                        EnableAllLayouts();
                                    }
                                });
                            }
                        }, nextPopupWaitTime);
                    }
                }
            });

            openGiftButtonNeg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScaleAnimation(openGiftContent, 0, 0, openGiftScreen);
                    EnableAllLayouts();
                }
            });
        }
        else {
            SbPopup(getString(R.string.noGiftsTitle), getString(R.string.noGiftsMsgStr), getString(R.string.fairEnoughStr), GetDrawable(R.drawable.giftbox_massive), false);
        }
    }

    private void GiveGift() {
        PlaySound(magicWand);
        // giftChance is 0 to 9. Values 0, 1 and 2, 3 in 10, give 1 to 9 tickets; the rest give 50
        // to 99 coins, since GetRandomNumber excludes its max.
        int giftChance = GetRandomNumber(0, 10);

        int randomNum;
        if (giftChance <= 2) {
            randomNum = GetRandomNumber(1, 10);
            // Tickets from gifts can go above maxCoupons.
            totalCoupons += randomNum;
            UpdateTopBar();
            SbPopup(getString(R.string.giftTitleStr), getString(R.string.giftOpenedTickets, randomNum), getString(R.string.awesomeStr), GetDrawable(R.drawable.ticket), false);
        }
        else {
            //50-100 super cash
            randomNum = GetRandomNumber(50, 100);
            totalSuperCash += randomNum;
            UpdateTopBar();
            SbPopup(getString(R.string.giftTitleStr), getString(R.string.giftOpenedCoins, randomNum), getString(R.string.awesomeStr), GetDrawable(R.drawable.coin), false);
        }
    }

    public void GetTickets (View view) {
        DisableAllLayouts();
        EnableLayout(getTicketsScreen);
        ShowView(getTicketsScreen);
        ScaleAnimation(getTicketsContent, 1, 1, null);

        // Refill price is 10 coins per missing ticket, so 4 of 10 costs 60. It is fixed when the
        // screen opens.
        long cashNeeded = (maxCoupons - totalCoupons) * 10;

        getTicketsCurrentTicketsTv.setText(getString(R.string.getTicketsCurrentTicketsStr, totalCoupons, maxCoupons));
        // At or above the cap, no refill is offered.
        if (totalCoupons >= maxCoupons) {
            HideView(refillTickets);
        }
        else {
            ShowView(refillTickets);
            refillTickets.setText(getString(R.string.refillTicketsStr, cashNeeded));
        }

        //update time of next ticket
        if (!newTicketTimerRunning) {
            // With no countdown running, the next-ticket line shows the max text.
            nextTicketTime.setText(getString(R.string.maxTicketsStr));
        }

        //close screen
        closeGetTickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation(getTicketsContent, 0, 0, getTicketsScreen);
                EnableAllLayouts();
            }
        });

        //buy ticket to fill tickets if have enough cash
        refillTickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A coin refill fills the count exactly to the cap.
                if (totalSuperCash >= cashNeeded) {
                    totalSuperCash -= cashNeeded;
                    totalCoupons = maxCoupons;
                    nextTicketTime.setText(R.string.maxTicketsStr);
                    getTicketsCurrentTicketsTv.setText(getString(R.string.getTicketsCurrentTicketsStr, totalCoupons, maxCoupons));
                    HideView(refillTickets);
                    // Stops the countdown now that the count is at the cap.
                    newTicketCd.cancel();
                    newTicketTimerRunning = false;

                    UpdateTopBar();
                    PlaySound(transitionSound);
                    // Confetti plays on the home screen view.
                    StartConfetti(homeScreenConfetti, GetDrawable(R.drawable.ticketconfetti));
                }
                else {
                    ScaleAnimation(getTicketsContent, 0, 0, getTicketsScreen);
                    EnableAllLayouts();

                    // Waits for the ticket screen to shrink before offering the shop.
                    waitNextPopup.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //wait then show screen
                            DisableAllLayouts();
                            EnableLayout(tbPopup);
                            ShowView(tbPopup);
                            tbPopupTitle.setText(getString(R.string.noCoinsTitle));
                            tbPopupMsg.setText(getString(R.string.noCoinsRefillTickets));
                            tbPopupButtonPos.setText(R.string.getMoreStr);
                            tbPopupButtonNeg.setText(R.string.fairEnoughStr);
                            tbPopupImg.setImageDrawable(GetDrawable(R.drawable.coin));
                            ScaleAnimation(tbPopupContent, 1, 1, null);

                            tbPopupButtonPos.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ScaleAnimation(tbPopupContent, 0, 0, tbPopup);
                                    EnableAllLayouts();
                                    // OpenShop(null): the view argument is not read.
                                    OpenShop(null);
                                }
                            });

                            tbPopupButtonNeg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ScaleAnimation(tbPopupContent, 0, 0, tbPopup);
                                    EnableAllLayouts();
                                }
                            });
                        }
                    }, nextPopupWaitTime);
                }
            }
        });
    }

    /**
     * Shows a message for 2 s with the game board locked, then unlocks it.
     */
    private void GamePopup(String message) {
        DisableLayout(gameScreen);
        ShowView(inGamePopup);
        ScaleAnimation(inGamePopupContent, 1, 1, null);
        inGamePopupMessage.setText(message);
        // 2 s, matching StartRound's delay before the letters arrive.
        hideGamePopup.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScaleAnimation(inGamePopupContent, 0, 0, inGamePopup);
                EnableLayout(gameScreen);
            }
        }, 2000);
    }

    /**
     * Plays a 500 ms YoYo animation on the view.
     */
    private void PlayAnimation(View view, Techniques technique) {
        YoYo.with(technique)
                .duration(500)
                .playOn(view);
    }

    /**
     * GONE frees the layout space, while GhostView's INVISIBLE keeps it.
     */
    private void HideView(View view) {
        view.setVisibility(View.GONE);
    }

    private void ShowView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void GhostView(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Logs at error level under the tag "Devlog".
     */
    private void LogIt(String msg) {
        Log.e("Devlog", msg);
    }

    /**
     * Dimension in whole pixels, rounded, and at least 1 for a non-zero value.
     */
    private int GetResource(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    private Drawable GetDrawable(int id) {
        return ContextCompat.getDrawable(MainActivity.this, id);
    }

    private int GetColour(int id) {
        return ContextCompat.getColor(MainActivity.this, id);
    }

    private Typeface GetFont(int id) {
        return ResourcesCompat.getFont(MainActivity.this, id);
    }

    //Save all stats to shared preferences
    private void QuickSave() {
        //Join all arrays:
        recentlyPlayedString = TextUtils.join("/", recentlyPlayed);
        // LoadPrefs splits on "/", trimming whitespace around it, so no entry may contain a slash.
        allTilesUnlockedString = TextUtils.join("/", allTilesUnlocked);
        historyWinsString = TextUtils.join("/", historyWins);
        historyLossesString = TextUtils.join("/", historyLosses);

        //Set app end time
        logoutTime = System.currentTimeMillis();

        //save data
        sp = getSharedPreferences("stats", Context.MODE_PRIVATE);
        // Same keys as SavePrefs, without allWordsString and volumeOn.
        ed = sp.edit();
        ed.putString("historyWinsString", historyWinsString);
        ed.putString("historyLossesString", historyLossesString);
        ed.putString("allTilesUnlockedString", allTilesUnlockedString);
        ed.putString("recentlyPlayedString", recentlyPlayedString);
        ed.putString("username", username);
        ed.putString("wordDayDate", wordDayDate);
        ed.putString("wordDayMonth", wordDayMonth);
        ed.putString("bestWordPlayed", bestWordPlayed);
        ed.putString("bestGameOpponent", bestGameOpponent);
        ed.putString("eventEndDate", eventEndDate);
        ed.putString("eventEndMonth", eventEndMonth);
        ed.putLong("totalCoupons", totalCoupons);
        ed.putLong("maxCoupons", maxCoupons);
        ed.putLong("totalSuperCash", totalSuperCash);
        ed.putLong("logoutTime", logoutTime);
        ed.putInt("myRank", myRank);
        ed.putInt("currentGifts", currentGifts);
        ed.putInt("activeTile", activeTile);
        ed.putInt("bestWordPlayedScore", bestWordPlayedScore);
        ed.putInt("bestGameScore", bestGameScore);
        ed.putBoolean("removeAds", removeAds);
        ed.putBoolean("purchasedProPack", purchasedProPack);
        ed.putBoolean("purchasedStarterPack", purchasedStarterPack);
        ed.putBoolean("seenTutorial", seenTutorial);
        ed.putBoolean("ratedGp", ratedGp);
        // apply() writes in the background and doesn't report failure.
        ed.apply();
    }

    TextView sbPopupTitle;
    TextView toastPopup;
    /**
     * The whole word list joined with "/"; SavePrefs stores it so the next start can skip the
     * asset.
     */
    String allWordsString = "";

    private void LoadHomeScreen() {

        // Hides every screen and overlay first.
        HideAllViews();
        ShowView(homeScreen);
        ShowView(topBar);
        ShowView(bottomNav);

        UpdateTopBar();

        // Redraws the recent games list.
        GenerateRecentlyPlayed();

        // Restarts the countdown if the game spent tickets.
        CheckTickets();

        currentView = homeScreen;
        SetCurrentPageSelection(currentPageHome, currentPageImageHome);

        // Clears inGame so onResume skips re-laying out the boxes.
        inGame = false;

        // Unlock popups and the rate prompt come only after the tutorial.
        if (seenTutorial) {

            CheckForTileUnlocks();

        }

    }

    private void CheckForTileUnlocks() {

        if (!tilesUnlockedIndexes.isEmpty()) {

            // Shown directly, without DisableAllLayouts.
            ShowView(sbPopup);
            // The tile is marked unlocked when its popup appears.
            allTilesUnlocked.set(tilesUnlockedIndexes.get(currentUnlockIndex),true);

            sbPopupTitle.setText(getString(R.string.newTIleUnlockedTitleStr));
            sbPopupMsg.setText(getString(R.string.newTileUnlockedStr,allTilesNames.get(tilesUnlockedIndexes.get(currentUnlockIndex))));
            sbPopupButton.setText(getString(R.string.awesomeStr));

            sbPopupImg.setImageDrawable(GetDrawable(R.drawable.celebrate));

            ScaleAnimation(sbPopupContent, 1.0f, 1.0f, null);

            sbPopupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ScaleAnimation(sbPopupContent, 0.0f, 0.0f, sbPopup);

                    // Moves on to the next queued tile.
                    currentUnlockIndex++;

                    if (currentUnlockIndex < tilesUnlockedIndexes.size()) {

                        waitNextPopup.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                CheckForTileUnlocks();

                            }
                            // Waits out the 300 ms hide of this same sbPopup, or it hides the next one.
                        }, nextPopupWaitTime * 2);

                    } else {

                        // Index and queue reset after the last popup closes.
                        currentUnlockIndex = 0;
                        tilesUnlockedIndexes.clear();

                    }

                }
            });

        } else {

            // With no unlocks, the rate prompt shows on each return home until rated or refused.
            if (!ratedGp) {

                RateUs();

            }

        }

    }

    private void GenerateRecentlyPlayed() {

        if (recentlyPlayed.isEmpty()) {

            HideView(recentlyPlayedSv);
            ShowView(noRecentGames);

        } else {

            HideView(noRecentGames);
            ShowView(recentlyPlayedSv);

            // Clears the old entries before adding new ones.
            recentlyPlayedList.removeAllViews();

            // show at most the first 10 entries
            for (int i = 0; i < recentlyPlayed.size() && i < 10; i++) {

                // One text line per game.
                TextView entry = new TextView(MainActivity.this);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                if (i > 0) {

                    // Gap above every entry after the first.
                    params.setMargins(0,GetResource(R.dimen.recentlyPlayedEntryMarginTop),0,0);

                }

                entry.setLayoutParams(params);
                entry.setTypeface(tobi);
                entry.setTextSize(14.0f);
                entry.setTextColor(GetColour(R.color.darkBlue));
                entry.setAlpha(0.5f);
                entry.setGravity(Gravity.CENTER);

                entry.setText(recentlyPlayed.get(i));

                recentlyPlayedList.addView(entry);

            }

        }

    }

    private void SavePrefs() {

        // Saves the whole word list so LoadPrefs can rebuild allWords without reading the asset.
        allWordsString = TextUtils.join("/", allWords);
        recentlyPlayedString = TextUtils.join("/", recentlyPlayed);
        allTilesUnlockedString = TextUtils.join("/", allTilesUnlocked);
        historyWinsString = TextUtils.join("/", historyWins);
        historyLossesString = TextUtils.join("/", historyLosses);

        // Records the stop time for IdleTickets.
        logoutTime = System.currentTimeMillis();

        sp = getSharedPreferences("stats", Context.MODE_PRIVATE);
        ed = sp.edit();

        ed.putString("allWordsString",allWordsString);
        ed.putString("historyWinsString",historyWinsString);
        ed.putString("historyLossesString",historyLossesString);
        ed.putString("allTilesUnlockedString",allTilesUnlockedString);
        ed.putString("recentlyPlayedString",recentlyPlayedString);
        ed.putString("username",username);
        ed.putString("wordDayDate",wordDayDate);
        ed.putString("wordDayMonth",wordDayMonth);
        ed.putString("bestWordPlayed",bestWordPlayed);
        ed.putString("bestGameOpponent",bestGameOpponent);
        ed.putString("eventEndDate",eventEndDate);
        ed.putString("eventEndMonth",eventEndMonth);

        ed.putLong("totalCoupons",totalCoupons);
        ed.putLong("maxCoupons",maxCoupons);
        ed.putLong("totalSuperCash",totalSuperCash);
        ed.putLong("logoutTime",logoutTime);

        ed.putInt("myRank",myRank);
        ed.putInt("currentGifts",currentGifts);
        ed.putInt("activeTile",activeTile);
        ed.putInt("bestWordPlayedScore",bestWordPlayedScore);
        ed.putInt("bestGameScore",bestGameScore);

        ed.putBoolean("removeAds",removeAds);
        ed.putBoolean("purchasedProPack",purchasedProPack);
        ed.putBoolean("purchasedStarterPack",purchasedStarterPack);
        ed.putBoolean("seenTutorial",seenTutorial);
        ed.putBoolean("ratedGp",ratedGp);
        ed.putBoolean("volumeOn",volumeOn);

        // Written in the background.
        ed.apply();

    }

    private void LoadPrefs() {

        sp = getSharedPreferences("stats", Context.MODE_PRIVATE);

        // Each read falls back to the field's current value, so a missing key keeps the default.
        allWordsString = sp.getString("allWordsString",allWordsString);
        historyWinsString = sp.getString("historyWinsString",historyWinsString);
        historyLossesString = sp.getString("historyLossesString",historyLossesString);
        allTilesUnlockedString = sp.getString("allTilesUnlockedString",allTilesUnlockedString);
        recentlyPlayedString = sp.getString("recentlyPlayedString",recentlyPlayedString);
        username = sp.getString("username",username);
        wordDayDate = sp.getString("wordDayDate",wordDayDate);
        wordDayMonth = sp.getString("wordDayMonth",wordDayMonth);
        bestWordPlayed = sp.getString("bestWordPlayed",bestWordPlayed);
        bestGameOpponent = sp.getString("bestGameOpponent",bestGameOpponent);
        eventEndDate = sp.getString("eventEndDate",eventEndDate);
        eventEndMonth = sp.getString("eventEndMonth",eventEndMonth);

        // Tickets, cap, coins and logout time are longs.
        totalCoupons = sp.getLong("totalCoupons",totalCoupons);
        maxCoupons = sp.getLong("maxCoupons",maxCoupons);
        totalSuperCash = sp.getLong("totalSuperCash",totalSuperCash);
        logoutTime = sp.getLong("logoutTime",logoutTime);

        myRank = sp.getInt("myRank",myRank);
        currentGifts = sp.getInt("currentGifts",currentGifts);
        activeTile = sp.getInt("activeTile",activeTile);
        bestWordPlayedScore = sp.getInt("bestWordPlayedScore",bestWordPlayedScore);
        bestGameScore = sp.getInt("bestGameScore",bestGameScore);

        purchasedProPack = sp.getBoolean("purchasedProPack",purchasedProPack);
        purchasedStarterPack = sp.getBoolean("purchasedStarterPack",purchasedStarterPack);
        removeAds = sp.getBoolean("removeAds",removeAds);
        seenTutorial = sp.getBoolean("seenTutorial",seenTutorial);
        ratedGp = sp.getBoolean("ratedGp",ratedGp);
        volumeOn = sp.getBoolean("volumeOn",volumeOn);

        // Splits on "/", trimming whitespace around each slash.
        if (!allWordsString.isEmpty()) {

            String[] wordsSplit = allWordsString.split("\\s*/\\s*");
            allWords.addAll(Arrays.asList(wordsSplit));

        } else {

            // An empty saved value leaves an empty list, which GenerateLists fills from the asset.
            allWords = new ArrayList<>();

        }

        if (!recentlyPlayedString.isEmpty()) {

            String[] recentlyPlayedSplit = recentlyPlayedString.split("\\s*/\\s*");
            recentlyPlayed.addAll(Arrays.asList(recentlyPlayedSplit));

        } else {

            recentlyPlayed = new ArrayList<>();

        }

        // Boolean.valueOf maps anything other than "true", in any case, to false.
        if (!allTilesUnlockedString.isEmpty()) {

            String[] tilesUnlockedSplit = allTilesUnlockedString.split("\\s*/\\s*");

            for (String s : tilesUnlockedSplit) {

                allTilesUnlocked.add(Boolean.valueOf(s));

            }

        } else {

            allTilesUnlocked = new ArrayList<>();

        }

        // parseInt throws on a malformed entry.
        if (!historyWinsString.isEmpty()) {

            String[] historyWinsSplit = historyWinsString.split("\\s*/\\s*");

            for (String s : historyWinsSplit) {

                historyWins.add(Integer.parseInt(s));

            }

        } else {

            historyWins = new ArrayList<>();

        }

        if (!historyLossesString.isEmpty()) {

            String[] historyLossesSplit = historyLossesString.split("\\s*/\\s*");

            for (String s : historyLossesSplit) {

                historyLosses.add(Integer.parseInt(s));

            }

        } else {

            historyLosses = new ArrayList<>();

        }

    }

    /**
     * Returns min to max - 1, so (0, 10) gives 0 to 9. max must exceed min, or nextInt throws.
     */
    private int GetRandomNumber(int min, int max) {

        return new Random().nextInt(max - min) + min;

    }

    private void HideAllViews() {

        for (int i = 0; i < allViews.size(); i++) {

            HideView(allViews.get(i));

        }

    }

    /**
     * Shrinks to 0 rather than hiding, so ScaleAnimation can grow the views back.
     */
    private void HideEndGameViews() {

        for (int i = 0; i < endGameViews.size(); i++) {

            endGameViews.get(i).setScaleX(0.0f);
            endGameViews.get(i).setScaleY(0.0f);

        }

    }

    /**
     * Counts myScore up by 1 every 50 ms, so 12 points take 600 ms. The total is final only after
     * the count-up ends.
     */
    private void AddScore(long inputScore) {

        addScore.postDelayed(new Runnable() {
            // Counts this call's own points, so a count-up still running adds its rest as well.
            long pointsLeft = inputScore;

            @Override
            public void run() {

                // Stops once this call's points are used up.
                if (pointsLeft > 0) {

                    pointsLeft--;
                    myScore++;

                    myScoreTv.setText(String.valueOf(myScore));

                    addScore.postDelayed(this,50);

                }

            }
        }, 50);

    }

    /**
     * Counts opponentScore up the same way, one point per 50 ms.
     */
    private void AddBotScore(long inputScore) {

        addBotScore.postDelayed(new Runnable() {
            // Counts this call's own points, so a count-up still running adds its rest as well.
            long pointsLeft = inputScore;

            @Override
            public void run() {

                if (pointsLeft > 0) {

                    pointsLeft--;
                    opponentScore++;

                    opponentScoreTv.setText(String.valueOf(opponentScore));

                    addBotScore.postDelayed(this,50);

                }

            }
        }, 50);

    }

    private void ShowToast(String msg) {

        // Shown before growing.
        ShowView(toastPopup);

        toastPopup.setText(msg);

        ScaleAnimation(toastPopup, 1.0f, 1.0f, null);

        // A newer toast gets its own two seconds.
        hideToast.removeCallbacksAndMessages(null);
        hideToast.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Passing toastPopup as viewToHide makes it GONE after the shrink.
                ScaleAnimation(toastPopup, 0.0f, 0.0f, toastPopup);

            }
        }, 2000);

    }

    /**
     * The day must be "1" to "31" with no leading zero; anything else gives index -1 and get
     * throws.
     */
    private String GetFormattedDay(String day) {

        return day + dateSuffix.get(dateNumbers.indexOf(day));

    }

    /**
     * Disables the group and all its descendants recursively. Disabling blocks clicks but doesn't
     * change visibility.
     */
    private void DisableLayout(ViewGroup layout) {

        layout.setEnabled(false); //disable ViewGroup (Parent)
        for (int i = 0; i < layout.getChildCount(); i++) { //get children
            View child = layout.getChildAt(i);
            if (child instanceof ViewGroup) { //is child parent?
                DisableLayout((ViewGroup) child); //recurse into child group
            } else {
                child.setEnabled(false); //disable child (non-parent)
            }
        }

    }

    /**
     * Enables every descendant regardless of its earlier state, so enabled flags set inside the
     * tree are lost.
     */
    private void EnableLayout(ViewGroup layout) {

        layout.setEnabled(true); //enable ViewGroup (Parent)
        for (int i = 0; i < layout.getChildCount(); i++) { //get children
            View child = layout.getChildAt(i);
            if (child instanceof ViewGroup) { //is child parent?
                EnableLayout((ViewGroup) child); //recurse into child group
            } else {
                child.setEnabled(true); //enable child (non-parent)
            }
        }

    }

    /**
     * Locks every screen in allViews.
     */
    private void DisableAllLayouts() {

        for (int i = 0; i < allViews.size(); i++) {

            DisableLayout(allViews.get(i));

        }

    }

    /**
     * Unlocks every screen in allViews.
     */
    private void EnableAllLayouts() {

        for (int i = 0; i < allViews.size(); i++) {

            EnableLayout(allViews.get(i));

        }

    }

    @Override
    protected void onStop() {

        // Saves on each stop, including when the app goes to the background.
        SavePrefs();

        super.onStop();

    }

    @Override
    protected void onDestroy() {

        // The sound pool made in CreateSounds lives as long as the activity.
        soundPool.release();

        // The sound pool is released before the activity is torn down.
        super.onDestroy();

    }

    /**
     * Back does nothing on any screen.
     */
    @Override
    public void onBackPressed() {

        // back button is ignored

    }

    /**
     * Volume 1 on both sides, priority 1, no loop, normal rate; silent when volumeOn is false.
     */
    private void PlaySound(int audioClip) {

        if (volumeOn) {

            soundPool.play(audioClip,1,1,1, 0,1);

        }

    }

    /**
     * Highlights the chosen tab's background and shows its icon at full size; the other tabs get
     * white and 0.8 scale.
     */
    private void SetCurrentPageSelection(RelativeLayout selectionLayout, ImageView selection) {

        for (int i = 0; i < currentPageSelections.size(); i++) {

            if (currentPageSelections.get(i).equals(selectionLayout)) {

                currentPageSelections.get(i).setBackgroundColor(GetColour(R.color.currentPageSelectionColor));

            } else {

                currentPageSelections.get(i).setBackgroundColor(GetColour(R.color.whiteColor));

            }

        }

        for (int j = 0; j < currentPageSelectionImages.size(); j++) {

            if (currentPageSelectionImages.get(j).equals(selection)) {

                currentPageSelectionImages.get(j).setScaleX(1.0f);
                currentPageSelectionImages.get(j).setScaleY(1.0f);

            } else {

                currentPageSelectionImages.get(j).setScaleX(0.8f);
                currentPageSelectionImages.get(j).setScaleY(0.8f);

            }

        }

    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {

        // Cancelled or failed results do nothing.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

            for (Purchase purchase : purchases) {

                HandlePurchase(purchase);

            }

        }

    }

    /**
     * Grants the purchase by product id. Every kind also sets removeAds.
     */
    private void HandlePurchase(Purchase purchase) {

        // Pending purchases are skipped here.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            if (purchase.getSku().equals(getString(R.string.pid_starterpack))) {

                // The starter pack adds 30 tickets and 300 coins.
                totalCoupons = totalCoupons + 30;
                totalSuperCash = totalSuperCash + 300;

                HideView(starterPackPurchase);

                purchasedStarterPack = true;
                removeAds = true;

            }

            if (purchase.getSku().equals(getString(R.string.pid_premiumpack))) {

                // The pro pack adds 200 tickets and 2500 coins.
                totalCoupons = totalCoupons + 200;
                totalSuperCash = totalSuperCash + 2500;

                HideView(proPackPurchase);

                purchasedProPack = true;
                removeAds = true;

            }

            if (purchase.getSku().equals(getString(R.string.pid_smallCoins))) {

                totalSuperCash = totalSuperCash + 200;
                removeAds = true;

            }

            if (purchase.getSku().equals(getString(R.string.pid_mediumCoins))) {

                totalSuperCash = totalSuperCash + 500;
                removeAds = true;

            }

            if (purchase.getSku().equals(getString(R.string.pid_largeCoins))) {

                totalSuperCash = totalSuperCash + 1000;
                removeAds = true;

            }

            if (purchase.getSku().equals(getString(R.string.pid_massiveCoins))) {

                totalSuperCash = totalSuperCash + 3000;
                removeAds = true;

            }

            if (purchase.getSku().equals(getString(R.string.pid_smallTickets))) {

                totalCoupons = totalCoupons + 20;
                // Ticket packs raise both the count and the cap by the same amount, so 10 of 10
                // with the small pack becomes 30 of 30.
                maxCoupons = maxCoupons + 20;

                removeAds = true;

            }

            if (purchase.getSku().equals(getString(R.string.pid_massiveTickets))) {

                totalCoupons = totalCoupons + 100;
                maxCoupons = maxCoupons + 100;

                removeAds = true;

            }

            // A thank-you popup follows every granted purchase.
            SbPopup(getString(R.string.thankyoutitlestr),getString(R.string.thanksPurchaseStr),getString(R.string.awesomeStr),GetDrawable(R.drawable.celebrate),false);

            UpdateTopBar();

            // Consumed after granting, so the product can be bought again.
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {

                    // Only success is logged.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        LogIt("Purchase Consumed");

                    }

                }
            });

        }

    }

    /**
     * Hides the soft keyboard using the field's window token.
     */
    private void HideKeyboard(EditText passedEditText) {

        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(passedEditText.getWindowToken(), 0);

    }

    /**
     * Emits from a line just above the view, running 50 px past each side. It streams 30 pieces
     * per second for 2 s, each piece living 2 s.
     */
    private void StartConfetti(KonfettiView confettiView, Drawable confettiPiece) {

        confettiView.build()
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(new Shape.DrawableShape(confettiPiece, false))
                .addSizes(new Size(12, 5f))
                .setPosition(-50f, confettiView.getWidth() + 50f, -50f, -50f)
                .streamFor(30, 2000L);

    }

}
