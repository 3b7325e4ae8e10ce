package uk.lansadex.wordcats;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.TextViewCompat;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Main game screen. It builds the player's and bot's answer rows and the letter tiles, and handles
 * letter swaps, including paid and ad-rewarded swaps once the free ones run out.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    Typeface tobi;
    int letterHeight, availableLetterHeight;

    RelativeLayout gameScreen, swapPopup, tutorialWrap;
    LinearLayout answerBoxes, availableLettersTopRow, availableLettersBottomRow, myAnswersList, opponentAnswersList, noSwapsContent;
    TextView swapsLeftTv, noSwapsMsg, noSwapsButtonFree, noSwapsButtonPos, noSwapsButtonNeg;

    // For our Ads
    RewardedAd rewardedAd;
    RewardedAdCallback rewardedAdCallback;
    String adReward = "";
    boolean adCompleted = false;

    // Our game environment

    // Super Cash
    long totalSuperCash = 50;

    // Tile type
    int activeTile = 0;

    // Difficulty management
    String currentDifficulty = "";
    /**
     * Parallel to difficultyTypes: entry i is the X2 threshold for difficulty i. currentDifficulty
     * must be one of difficultyTypes, or the lookup at indexOf gets -1 and throws.
     */
    List<Integer> difficultyMultiplierChance = new ArrayList<>();
    List<String> difficultyTypes = new ArrayList<>();

    // All letters available
    List<String> alphabet = new ArrayList<>();
    List<String> vowels = new ArrayList<>();
    List<String> consenants = new ArrayList<>();
    /**
     * Parallel to alphabet: the score for alphabet.get(i) is letterPoints.get(i).
     */
    List<String> letterPoints = new ArrayList<>();

    // Available letters
    List<String> availableLetters = new ArrayList<>();
    List<TextView> availableLetterViews = new ArrayList<>();
    List<TextView> availableLetterScores = new ArrayList<>();
    List<RelativeLayout> availableLetterRels = new ArrayList<>();

    // Answer letters
    List<TextView> myAnswerViews = new ArrayList<>();
    List<RelativeLayout> myAnswerRels = new ArrayList<>();

    // Tiles
    List<Drawable> allTiles = new ArrayList<>();

    // Tile text colours
    List<Integer> allTileTextColours = new ArrayList<>();

    // Tile score colours
    List<Integer> allTilesScoreColours = new ArrayList<>();

    // Tile score alpha
    List<Float> allTilesScoreAlpha = new ArrayList<>();

    // For my answer lists
    List<LinearLayout> myAnswerListWords = new ArrayList<>();
    List<TextView> myAnswerListWordScores = new ArrayList<>();
    List<LinearLayout> myAnswerListLins = new ArrayList<>();

    // For opponent answer lists
    List<LinearLayout> opponentAnswerListLins = new ArrayList<>();
    List<LinearLayout> opponentAnswerListWords = new ArrayList<>();
    List<TextView> opponentAnswerListWordScores = new ArrayList<>();

    // The boxes we need to fill for each round
    List<TextView> currentRoundWordBoxes = new ArrayList<>();
    List<TextView> currentRoundWordBoxesBot = new ArrayList<>();

    // Letters per round and the longest answer
    int totalLettersAvailable = 7;
    /**
     * Number of boxes in every answer row, player and bot alike.
     */
    int answerMaxLength = 6;
    /**
     * Tile indices that get a left margin when laid out.
     */
    List<Integer> marginLetters = new ArrayList<>();

    // The handler for creating letters
    Handler nextLetter = new Handler();

    // Handler for our popups
    Handler waitNextPopup = new Handler();
    /**
     * In milliseconds.
     */
    long nextPopupWaitTime = 250;

    // Tile rotation range and the amount of vowels before we start generating consenants
    float maxRotation = 10f;
    float minRotation = -10f;
    /**
     * How many of the generated letters are vowels; the rest of totalLettersAvailable are
     * consonants.
     */
    int totalVowels = 2;

    // For creating and drawing letters
    int currentLetterCreation = 0;

    // For fading out our letters
    int fadeOutLetters = 0;

    // The amount of swaps you get per round
    int swapsLeft = 2;

    // The amount of supercash it takes to swap
    int swapCost = 25;

    // To check if we've seen the tutorial
    boolean seenTutorial = false;

    // Every word box created for the player and the bot
    List<TextView> allWordBoxes = new ArrayList<>();
    List<TextView> allBotWordBoxes = new ArrayList<>();

    /**
     * Appends one player answer row: answerMaxLength letter boxes (weight 7 of 9) plus a score box
     * (weight 2 of 9). Each box is added to both the per-round list and the all-rows list.
     */
    private void CreateWordBox() {
        // The main row
        final LinearLayout mainWrap = new LinearLayout(this);
        mainWrap.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Only the first row gets top padding. Later rows rely on the previous row's bottom
        // padding, so the gap between rows stays one padding.
        if (myAnswerListLins.size() > 0) {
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
        myAnswerListWords.add(answerBoxes);

        for (int i = 0; i < answerMaxLength; i++) {
            // The word boxes
            final TextView letter = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            if (i > 0) {
                lp.setMargins(GetResource(R.dimen.scoreBoxEntryMargin), 0, 0, 0);
            }
            letter.setLayoutParams(lp);

            // Before the tutorial has been seen, the layout is fixed: box 0 is always X2 and no
            // other box is. This keeps the tutorial predictable.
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
                // After the tutorial, every box rolls on its own against a fixed threshold of 2,
                // so a row can have several X2 boxes or none.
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
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Auto-size from 1 to 14 in steps of 1; unit 1 is TypedValue.COMPLEX_UNIT_DIP. The
                // compat call covers devices below API 26.
                letter.setAutoSizeTextTypeUniformWithConfiguration(1, 14, 1, 1);
            } else {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(letter, 1, 14, 1, 1);
            }
            letter.setTypeface(tobi);

            answerBoxes.addView(letter);
            currentRoundWordBoxes.add(letter);
            allWordBoxes.add(letter);

            final int finalI = i;
            // Posted so it runs after layout, when getWidth returns the measured weighted width.
            // Before that it would be 0.
            letter.post(new Runnable() {
                @Override
                public void run() {
                    int letterWidth = letter.getWidth();
                    // Gotta make sure it's perfectly square
                    if (letterHeight == 0) {
                        letterHeight = letter.getWidth();
                        LogIt("Letter height is set to " + letterHeight);
                    }

                    // Width and height are both the measured width, which makes the box square.
                    // The margin rule is repeated because these params replace the earlier ones.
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
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2);
        lp.setMargins(GetResource(R.dimen.scoreBoxEntryMargin), 0, 0, 0);
        wordScore.setLayoutParams(lp);

        wordScore.setGravity(Gravity.CENTER);
        wordScore.setTextSize(14);
        wordScore.setTypeface(tobi);
        wordScore.setTextColor(GetColour(R.color.whiteColor));
        wordScore.setBackground(GetDrawable(R.drawable.scoreboxtile));
        wordScore.setText("0");
        // The score box is display-only.
        wordScore.setEnabled(false);
        myAnswerListWordScores.add(wordScore);
        mainWrap.addView(wordScore);

        // Add this answer box to our list
        myAnswerListLins.add(mainWrap);

        // Add this box to the list
        myAnswersList.addView(mainWrap);
    }

    /**
     * Bot counterpart of CreateWordBox. Its boxes take letterHeight directly instead of measuring
     * themselves, so they match the player's square boxes only once letterHeight is set.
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
            // Height is letterHeight, captured from the player's first box.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, letterHeight, 1);
            LogIt("Letter height for bot set to " + letterHeight);
            if (i > 0) {
                lp.setMargins(GetResource(R.dimen.scoreBoxEntryMargin), 0, 0, 0);
            }
            letter.setLayoutParams(lp);

            // The X2 chance scales with the difficulty's threshold: a larger value gives more X2
            // boxes.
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

        opponentAnswerListWordScores.add(wordScore);
        mainWrap.addView(wordScore);

        // Add this answer box to our list
        opponentAnswerListLins.add(mainWrap);

        // Add this box to the list
        opponentAnswersList.addView(mainWrap);
    }

    /**
     * Rebuilds the available tiles from scratch. The lists and rows are emptied first, so indices
     * in the view lists line up with availableLetters again.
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
        answerBoxes.removeAllViews();

        // Clear our answers
        myAnswerRels.clear();
        myAnswerViews.clear();

        // Reset our current letter start point
        currentLetterCreation = 0;

        if (seenTutorial) {
            // Randomly pull a letter from the array of letters
            for (int i = 0; i < totalVowels; i++) {
                // Picks with replacement, so the same letter can appear more than once.
                availableLetters.add(vowels.get(new Random().nextInt(vowels.size())));
            }

            // Starts at totalVowels so the total is totalLettersAvailable; with the defaults that
            // is 2 vowels and 5 consonants.
            for (int i = totalVowels; i < totalLettersAvailable; i++) {
                availableLetters.add(consenants.get(new Random().nextInt(consenants.size())));
            }

            // Shuffle our array
            Collections.shuffle(availableLetters);
        } else {
            // Tutorial letters
            String [] tutorialLetters = { "W", "O", "R", "D", "C", "A", "T" };
            Collections.addAll(availableLetters, tutorialLetters);
        }

        LogIt("Available Letters " + availableLetters.size());

        // Now let's create and add our tiles
        for (int i = 0; i < totalLettersAvailable; i++) {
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

    /**
     * Builds tile finalId from availableLetters.get(finalId) and places it in the top or bottom
     * row.
     */
    private void CreateLetterBox(final int finalId) {
        // The tile wrapper
        final RelativeLayout rel = new RelativeLayout(this);
        LinearLayout.LayoutParams relParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        if (marginLetters.contains(finalId)) {
            relParams.setMargins(GetResource(R.dimen.availableLetterMargin), 0, 0, 0);
        }
        rel.setLayoutParams(relParams);
        // nextFloat is in [0,1), so the tilt is in [minRotation, maxRotation); with the defaults
        // that is -10 to just under 10 degrees.
        rel.setRotation(new Random().nextFloat() * (maxRotation - minRotation) + minRotation);
        rel.setBackground(allTiles.get(activeTile));
        rel.setPadding(0, 0, 0, GetResource(R.dimen.tileBottomPadding));
        rel.setEnabled(true);
        // The tile starts fully transparent and at zero scale, so it stays invisible until
        // something raises these values.
        rel.setAlpha(0);
        rel.setScaleX(0);
        rel.setScaleY(0);

        // The letter text
        final TextView tileLetter = new TextView(this);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tileLetter.setLayoutParams(tlp);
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
        // setAllCaps only changes how the text is displayed; getText still returns the letter as
        // stored, and that stored form is what the score lookup below uses.
        tileLetter.setAllCaps(true);
        tileLetter.setTextColor(allTileTextColours.get(activeTile));

        // The score text
        final TextView tileScore = new TextView(this);
        RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        slp.addRule(RelativeLayout.ALIGN_PARENT_END);
        slp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        slp.setMargins(0, 0, GetResource(R.dimen.tileScoreMarginBottom), GetResource(R.dimen.tileScoreMarginBottom));
        tileScore.setLayoutParams(slp);
        // The stored letter must appear in alphabet in exactly the same case. Otherwise indexOf
        // returns -1 and get throws.
        tileScore.setText(letterPoints.get(alphabet.indexOf(tileLetter.getText().toString())));
        tileScore.setTextColor(allTilesScoreColours.get(activeTile));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            tileScore.setAutoSizeTextTypeUniformWithConfiguration(1, 9, 1, 1);
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tileScore, 1, 9, 1, 1);
        }
        tileScore.setTypeface(tobi);
        tileScore.setAlpha(allTilesScoreAlpha.get(activeTile));

        // Add our elements to the tile
        rel.addView(tileLetter);
        rel.addView(tileScore);

        // Make the tile square once it has been measured
        rel.post(new Runnable() {
            @Override
            public void run() {
                // Like letterHeight, this is fixed by the first tile measured, so every tile
                // shares one square size.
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

    /**
     * Click handler for the swap button. It uses a free swap if one is left; otherwise it shows
     * the no-swaps popup with paid and ad options.
     */
    public void RefreshLetters(View view) {
        if (swapsLeft > 0) {
            // Decrement swaps left
            swapsLeft--;

            // Update UI
            swapsLeftTv.setText(getString(R.string.swapsLeftStr, swapsLeft));

            // Read later as the regeneration delay of fadeOutLetters × 100 ms; a value of 6 waits
            // 600 ms.
            fadeOutLetters = availableLetterRels.size() - 1;

            // Let's lock our gameboard
            DisableLayout(gameScreen);

            // Fade all our letters away
            FadeOutLetters();

            // Generate new letters once the old ones have faded out
            nextLetter.postDelayed(new Runnable() {
                public void run() {
                    GenerateLetters();
                }
            }, fadeOutLetters * 100);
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
                    // A paid swap costs swapCost Super Cash and leaves swapsLeft unchanged.
                    if (totalSuperCash >= swapCost) {
                        totalSuperCash -= swapCost;
                        // Zero makes the regeneration delay 0 ms.
                        fadeOutLetters = 0;
                        FadeOutLetters();
                        nextLetter.postDelayed(new Runnable() {
                            public void run() {
                                GenerateLetters();
                            }
                        }, fadeOutLetters * 100);
                    } else {
                        // Show them an explainer
                        SbPopup(getString(R.string.noCoinsTitle), getString(R.string.noCoinsForSwapMsg), getString(R.string.fairEnoughStr), GetDrawable(R.drawable.coin), false);
                    }
                    // Runs whether or not the purchase went through.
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
                        // adCompleted and adReward are set before the ad is shown, so they
                        // describe only this viewing.
                        adCompleted = false;
                        adReward = "Free Swap";
                        rewardedAd.show(MainActivity.this, rewardedAdCallback);
                    } else {
                        // Ad wasn't loaded, let's let the player know
                        waitNextPopup.postDelayed(new Runnable() {
                            public void run() {
                                SbPopup(getString(R.string.adNotLoadedTitle), getString(R.string.adNotLoadedMsg), getString(R.string.fairEnoughStr), GetDrawable(R.drawable.awkwardturtle), false);
                            }
                        }, nextPopupWaitTime);
                    }
                }
            });
        }
    }
}
