package uk.lansadex.wordcats;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.daimajia.androidanimations.library.Techniques;
import java.util.ArrayList;
import java.util.List;

/**
 * Main game screen: opponent selection, coupon spending, and round flow for normal and time trial
 * games.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    // Total coupons available to use
    long totalCoupons = 10, maxCoupons = 10;

    // UI
    LinearLayout myLettersWrap, answerBoxes, myAnswersList, botScreen, myScreen, opponentAnswersList, chooseOpponentList, selectGameModeContent, hintsAndPowers;
    ScrollView myAnswerListSv;
    TextView myScoreTv, opponentScoreTv, closeSelectGameMode, selectGameModeButtonPos, selectGameModeButtonNeg, swapsLeftTv, gameStartingOpponentName, gameStartingOpponentDifficulty
    ,gameStartingGameMode, timeTrialTimeRemaining;
    RelativeLayout gameStartingScreen, selectGameMode, gameScreen;
    ImageView opponentThinkingAvatar, gameStartingOpponentAvatar, gameScreenMyAvatar, gameScreenOpponentAvatar, selectGameModeOpponent;

    // Current Round
    int currentRound = 0, totalRounds = 5;
    // Letter click sound
    int letterClick;

    // Players scores
    int myScore = 0, opponentScore = 0;

    // Opponent details lists
    List<String> opponentNames = new ArrayList<>();
    /**
     * opponentNames, opponentDifficulty and opponentAvatars are parallel lists and share one index
     * per opponent.
     */
    List<String> opponentDifficulty = new ArrayList<>();
    List<Drawable> opponentAvatars = new ArrayList<>();

    // Current opponent
    String currentOpponent = "Rocky", currentDifficulty = "";

    // Difficulty rewards, costs to play and names
    List<Integer> difficultyCoinReward = new ArrayList<>();
    /**
     * Indexed by difficulty, the same number passed as viewId when rows are built.
     */
    List<Integer> difficultyChallengeCost = new ArrayList<>();
    List<String> difficultyTypes = new ArrayList<>();

    // Words played during game
    List<String> wordsPlayed = new ArrayList<>();

    // Each TV for answers in sequence
    List<TextView> myAnswerViews = new ArrayList<>();

    // Each relative item for answers in sequence
    List<RelativeLayout> myAnswerRels = new ArrayList<>();

    // Each Word List (myAnswerList)
    List<LinearLayout> myAnswerListWords = new ArrayList<>();

    // Each score from Word List (myAnswerList)
    List<TextView> myAnswerListWordScores = new ArrayList<>();

    // Each Word List linear (myAnswerList)
    List<LinearLayout> myAnswerListLins = new ArrayList<>();

    // Word List for opponent
    List<LinearLayout> opponentAnswerListLins = new ArrayList<>();
    List<LinearLayout> opponentAnswerListWords = new ArrayList<>();
    List<TextView> opponentAnswerListWordScores = new ArrayList<>();

    // Current round animated tile answer boxes
    List<TextView> currentRoundWordBoxes = new ArrayList<>();
    List<TextView> currentRoundWordBoxesBot = new ArrayList<>();

    // Difficulty views
    List<LinearLayout> opponentViews = new ArrayList<>();

    // Max letter length of word
    int answerMaxLength = 6;

    // Handler to go from round to round
    Handler nextRound = new Handler();

    // Opponent difficulty related
    List<Integer> noobieIndexes = new ArrayList<>();
    /**
     * Each of these lists holds indexes into the opponent lists for one difficulty, in display
     * order.
     */
    List<Integer> notBadIndexes = new ArrayList<>();
    List<Integer> quiteGoodIndexes = new ArrayList<>();
    List<Integer> reallyGoodIndexes = new ArrayList<>();
    List<Integer> totalProIndexes = new ArrayList<>();
    List<Integer> insaneIndexes = new ArrayList<>();

    // Number of swaps left
    int swapsLeft = 2;

    Drawable myAvatar;

    // Animation when generating all letters
    AlphaAnimation fadeInLetter;

    // New Ticket Timer
    CountDownTimer newTicketCd;
    Typeface tobi;

    // Determines if the new ticket timer is running
    boolean newTickerTimerRunning = false;

    // Current Game mode
    String gameMode = "";

    // Time Trial timer
    CountDownTimer timeTrialTimer;
    boolean timeTrialTimerRunning = false;
    /**
     * Shown as-is in timeTrialTimeRemaining when a time trial game starts.
     */
    long timeTrialTimeLimit = 30;

    // All word boxes
    List<TextView> allWordBoxes = new ArrayList<>();
    /**
     * Cleared at the start of each game, not each round.
     */
    List<TextView> allBotWordBoxes = new ArrayList<>();

    // In game? Yes/No
    boolean inGame = false;

    private void GenerateOpponentWrappers() {
        // Stops one short of difficultyTypes.size(), so the last entry gets no wrapper.
        // GenerateOpponents fills wrappers 0 to 5, so this list needs at least seven entries.
        for (int i = 0; i < difficultyTypes.size() - 1; i++) {

            // Individual wrapper
            LinearLayout layout = new LinearLayout(MainActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only wrappers after the first get a top margin, so the first sits flush with the
            // list top.
            if (i > 0) {
                params.setMargins(0, (int) GetResource(R.dimen.opponentViewDifficultyTitlePadding), 0, 0);
            }

            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackground(GetDrawable(R.drawable.opponentwrap));

            // Relative
            RelativeLayout layoutRelative = new RelativeLayout(MainActivity.this);
            layoutRelative.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutRelative.setBackground(GetDrawable(R.drawable.scoreboxtopbg));
            layoutRelative.setPadding((int) GetResource(R.dimen._15sdp), (int) GetResource(R.dimen._5sdp), (int) GetResource(R.dimen._15sdp), (int) GetResource(R.dimen._5sdp));

            // Difficulty title TV
            TextView difficultyTitleTv = new TextView(MainActivity.this);
            RelativeLayout.LayoutParams difficultyTitleTvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            difficultyTitleTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
            difficultyTitleTv.setLayoutParams(difficultyTitleTvParams);
            difficultyTitleTv.setTextColor(GetColour(R.color.whiteColor));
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
            coinRewardAmount.setText(String.valueOf(difficultyCoinReward.get(i)));
            coinRewardAmount.setTypeface(tobi);
            coinRewardAmount.setTextSize(14);
            coinRewardAmount.setAlpha(0.6f);

            coinAndValueLinear.addView(coinRewardAmount);

            // Coin reward image
            ImageView coinRewardImage = new ImageView(MainActivity.this);
            LinearLayout.LayoutParams coinRewardImageParams = new LinearLayout.LayoutParams((int) GetResource(R.dimen._25sdp), (int) GetResource(R.dimen._25sdp));
            coinRewardImageParams.setMargins((int) GetResource(R.dimen._5sdp), 0, 0, 0);
            coinRewardImage.setLayoutParams(coinRewardImageParams);
            coinRewardImage.setImageDrawable(GetDrawable(R.drawable.coin));

            coinAndValueLinear.addView(coinRewardImage);

            layoutRelative.addView(coinAndValueLinear);

            // Add relative to wrap
            layout.addView(layoutRelative);

            // Opponent list wrap
            LinearLayout wordListWrap = new LinearLayout(MainActivity.this);
            // The inner list, not the outer wrapper, goes into opponentViews, so clearing it later
            // keeps the title and coin reward.
            wordListWrap.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            wordListWrap.setOrientation(LinearLayout.VERTICAL);
            wordListWrap.setPadding(0, 0, 0, (int) GetResource(R.dimen.tileBottomPadding));

            layout.addView(wordListWrap);

            // Add wrap to layout
            chooseOpponentList.addView(layout);

            // Add view to list
            opponentViews.add(wordListWrap);
        }

    }

    /**
     * Rebuilds every opponent row. The fixed numbers 0 to 5 pick both the wrapper in opponentViews
     * and the cost in difficultyChallengeCost.
     */
    private void GenerateOpponents() {

        // Clear all views
        for (int i = 0; i < opponentViews.size(); i++) {
            // Without this, calling again would add duplicate rows.
            opponentViews.get(i).removeAllViews();
        }

        // Noobie opponents
        for (int i = 0; i < noobieIndexes.size(); i++) {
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
     * Adds one opponent row to the wrapper for difficulty viewId. index is the position inside
     * list, and list.get(index) is the index into opponentNames, opponentAvatars and
     * opponentDifficulty.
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
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) GetResource(R.dimen._50sdp), (int) GetResource(R.dimen._50sdp));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins((int) GetResource(R.dimen._5sdp), 0, 0, 0);
        opponentOptionAvatar.setLayoutParams(layoutParams);
        opponentOptionAvatar.setImageDrawable(opponentAvatars.get(list.get(index)));
        // Only the last avatar in each difficulty is mirrored.
        if (index == list.size() - 1) {
            opponentOptionAvatar.setScaleX(-1.0f);
        }
        opponentOptionAvatar.setAdjustViewBounds(true);
        rl.addView(opponentOptionAvatar);

        // Description wrapper
        LinearLayout descriptionWrapper = new LinearLayout(MainActivity.this);
        RelativeLayout.LayoutParams descriptionWrapperParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        descriptionWrapperParams.setMargins((int) GetResource(R.dimen._55sdp), 0, (int) GetResource(R.dimen._20sdp), 0);
        descriptionWrapperParams.addRule(RelativeLayout.CENTER_VERTICAL);
        descriptionWrapper.setLayoutParams(descriptionWrapperParams);
        descriptionWrapper.setPadding((int) GetResource(R.dimen.opponentViewDifficultyTitlePadding), (int) GetResource(R.dimen._10sdp), (int) GetResource(R.dimen.opponentViewDifficultyTitlePadding), (int) GetResource(R.dimen._10sdp));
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
        opponentOptionCostParams.setMargins(0, (int) GetResource(R.dimen._1sdp), 0, 0);
        opponentOptionCost.setLayoutParams(opponentOptionCostParams);
        // The cost depends only on the difficulty, not on the opponent.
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
            // A divider goes between rows but not after the last one.
            RelativeLayout lineBreak = new RelativeLayout(MainActivity.this);
            lineBreak.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) GetResource(R.dimen.marginTwo)));
            lineBreak.setBackgroundColor(GetColour(R.color.scoreWrapEveryOtherAgain));

            opponentViews.get(viewId).addView(lineBreak);
        }

        // Coupons are only checked here. They are deducted later, when a game mode is picked, so
        // opening and closing the dialog costs nothing.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check ticket count

                if (totalCoupons >= difficultyChallengeCost.get(viewId)) {

                    // Show mode - 2 options
                    DisableAllLayouts();
                    EnableLayout(selectGameMode);
                    ShowView(selectGameMode);
                    selectGameModeOpponent.setImageDrawable(opponentAvatars.get(list.get(index)));
                    ScaleAnimation(selectGameModeContent, 1, 1, null);

                    // These shared buttons are reassigned on every row click, so the confirm
                    // buttons always act on the last opponent tapped.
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
                            if (totalCoupons < maxCoupons && !newTickerTimerRunning) {
                                // The refill timer is only started when coupons are now below
                                // maxCoupons and it is not already running.
                                newTicketCd.start();
                            }

                            // Must be set before StartGame, which looks up the avatar by this
                            // name.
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
                            if (totalCoupons < maxCoupons && !newTickerTimerRunning) {
                                newTicketCd.start();
                            }

                            currentOpponent = opponentNames.get(list.get(index));
                            currentDifficulty = opponentDifficulty.get(list.get(index));

                            // Start game
                            StartGame();
                        }
                    });

                    // Closing only hides the dialog and re-enables layouts. No coupons are taken
                    // and no game starts.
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

    /**
     * Resets round state and shows the intro screen for 3000 ms before the first round.
     * currentOpponent must be in opponentNames: indexOf returns -1 for an unknown name and the
     * avatar get would throw. With duplicate names the first match wins.
     */
    private void StartGame() {

        HideAllViews();

        // Set to in game
        inGame = true;

        // Set current round to 0
        currentRound = 0;

        // Clear lists
        allWordBoxes.clear();
        allBotWordBoxes.clear();

        // Opponent "Thinking" avatar
        opponentThinkingAvatar.setImageDrawable(opponentAvatars.get(opponentNames.indexOf(currentOpponent)));

        // Game start details
        gameStartingOpponentAvatar.setImageDrawable(opponentAvatars.get(opponentNames.indexOf(currentOpponent)));
        gameStartingOpponentDifficulty.setText(currentDifficulty);
        gameStartingOpponentName.setText(currentOpponent);
        gameStartingGameMode.setText(getString(R.string.gameStartingGameModeStr, gameMode));

        gameScreenMyAvatar.setImageDrawable(myAvatar);
        gameScreenOpponentAvatar.setImageDrawable(opponentAvatars.get(opponentNames.indexOf(currentOpponent)));

        // Time Trial
        if (gameMode.equals(getString(R.string.timeTrialGameMode))) {
            ShowView(timeTrialTimeRemaining);
            // Shows the full limit during the intro, before the round timer starts.
            timeTrialTimeRemaining.setText(String.valueOf(timeTrialTimeLimit));
        } else {
            HideView(timeTrialTimeRemaining);
        }

        ShowView(gameStartingScreen);

        // Set answer box weight sum - to max word count
        answerBoxes.setWeightSum(answerMaxLength);

        // Holds the intro screen for 3000 ms before switching to the game screen.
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
        // Letters fade from invisible to fully shown over 300 ms.
        fadeInLetter.setDuration(300);
    }

    /**
     * Sets up one round. Round 0 also wipes all answer lists and scores, so StartGame must set
     * currentRound to 0 first.
     */
    private void StartRound() {

        // Currently used word boxes
        currentRoundWordBoxes.clear();
        currentRoundWordBoxesBot.clear();

        // Reset number of swaps
        swapsLeft = 2;
        // Swaps reset to 2 every round and do not carry over.
        swapsLeftTv.setText(getString(R.string.swapsLeftStr, swapsLeft));

        // Round popup
        if (currentRound == totalRounds - 1) {
            // Final round
            GamePopup("Final Round");
        } else {
            // currentRound is zero-based and shown one-based. With totalRounds 5, rounds 0 to 3
            // show 1 to 4, and round 4 is the final round.
            GamePopup(getString(R.string.currentRoundMessage, currentRound + 1));
        }

        // Later rounds
        if (currentRound > 0) {
            // Slides the opponent's screen out and the player's screen back in, since the previous
            // round ended on it.
            PlayAnimation(botScreen, Techniques.SlideOutRight);
            PlayAnimation(myScreen, Techniques.SlideInLeft);

            // Disable previous answer list scores
            for (int i = 0; i < myAnswerListWordScores.size(); i++) {
                // Earlier rounds' score views are disabled so only the new round's score stays
                // active.
                myAnswerListWordScores.get(i).setEnabled(false);
            }
        }

        // First round - reset answer lists and scores
        if (currentRound == 0) {

            // Clear answer lists
            myAnswersList.removeAllViews();

            // Word list views
            myAnswerListWords.clear();
            // These lists mirror the views removed above and must be cleared with them, or later
            // indexes would point at detached views.
            myAnswerListLins.clear();
            myAnswerListWordScores.clear();

            // All views from answers
            myAnswerRels.clear();
            myAnswerViews.clear();

            // Clear opponent answer list
            opponentAnswersList.removeAllViews();

            opponentAnswerListWords.clear();
            opponentAnswerListLins.clear();
            opponentAnswerListWordScores.clear();


            wordsPlayed.clear();
            myScore = 0;
            opponentScore = 0;
            // The score labels are reset together with the fields so round 1 shows 0 to 0.
            opponentScoreTv.setText(String.valueOf(0));
            myScoreTv.setText(String.valueOf(myScore));

            // Slide in my screen
            PlayAnimation(botScreen, Techniques.SlideOutRight);
            PlayAnimation(myScreen, Techniques.SlideInLeft);

        }

        // Letters, the word box and the time trial timer only appear 2000 ms after the round
        // popup.
        nextRound.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Show letters and bottom rails
                ShowView(myLettersWrap);
                ShowView(hintsAndPowers);

                // Generate letters
                GenerateLetters();

                // Create and add word box
                CreateWordBox();

                // Scroll to bottom
                myAnswerListSv.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted so the scroll runs after the new word box is laid out and reaches
                        // the true bottom.
                        myAnswerListSv.fullScroll(View.FOCUS_DOWN);
                    }
                });

                // Start timer if time trial
                if (gameMode.equals(getString(R.string.timeTrialGameMode))) {
                    ShowView(timeTrialTimeRemaining);
                    // The timer is restarted for every round in time trial mode, not once per
                    // game.
                    timeTrialTimerRunning = true;
                    timeTrialTimer.start();
                } else {
                    // Hide time remaining TV
                    HideView(timeTrialTimeRemaining);
                }

            }
        }, 2000);

    }
}
