package uk.lansadex.wordcats;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.TextViewCompat;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.daimajia.androidanimations.library.Techniques;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

  //Components
  LinearLayout myLettersWrap;
  RelativeLayout gameScreen, tutorialWrap;
  LinearLayout answerBoxes;
  LinearLayout hintsAndPowers;
  ScrollView opponentAnswerListSv;
  LinearLayout myScreen;
  LinearLayout botScreen;
  TextView timeTrialTimeRemaining;
  CountDownTimer timeTrialTimer;

  //Utility
  int currentRound = 0;
  int activeTile = 0;
  List<String> alphabet = new ArrayList<>();
  List<String> wordsPlayed = new ArrayList<>();
  List<String> letterPoints = new ArrayList<>();
  List<TextView> availableLetterViews = new ArrayList<>();
  List<TextView> availableLetterScores = new ArrayList<>();
  List<RelativeLayout> availableLetterRels = new ArrayList<>();
  List<TextView> myAnswerViews = new ArrayList<>();
  List<String> allWords = new ArrayList<>();
  List<Integer> allTileTextColours = new ArrayList<>();
  List<Boolean> allTilesUnlocked = new ArrayList<>();
  List<TextView> myAnswerListWordScores = new ArrayList<>();
  List<TextView> currentRoundWordBoxes = new ArrayList<>();
  int totalLettersAvailable = 7;
  int answerMaxLength = 6;
  Handler newLetter = new Handler();
  Handler nextLetter = new Handler();
  Handler changeLetter = new Handler();
  Handler reEnable = new Handler();
  Handler rescale = new Handler();
  int wordScore = 0;
  String currentGuess = "";
  int currentLetterCreation = 0;
  int fadeOutLetters = 0;
  int currentGifts = 0;
  String bestWordPlayed = "";
  int bestWordPlayedScore = 0;
  List<Integer> tilesUnlockedIndexes = new ArrayList<>();
  String gameMode = "";
  boolean timeTrialTimerRunning = false;
  List<Drawable> tileBoardTiles = new ArrayList<>();

  Typeface tobi;
  int addLetterSound, letterClick, shuffleSound, answerBoxClick, magicWand;
  boolean seenTutorial = false;

  /**
   * Locks the screen while tiles spin, then deals the visible letters back out in random order.
   * Hidden tiles, the ones already in the answer row, keep their letters.
   */
  public void ShuffleLetters(View v) {
    DisableLayout(gameScreen);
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
        availableLetterRels.get(i).animate().rotationBy(360).setDuration(500).start();
        final int finalI = i;
        // At 250 ms the text changes halfway through the 500 ms spin. The layout is re-enabled at
        // 600 ms, after the spin ends.
        changeLetter.postDelayed(new Runnable() {
          @Override
          public void run() {
            // Each runnable picks from what is left and then removes it, so every visible tile
            // gets one of the shuffled letters. remove(Object) drops only one copy, so repeated
            // letters survive.
            String letterString = lettersShowingAvailable.get(new Random().nextInt(lettersShowingAvailable.size()));
            availableLetterViews.get(finalI).setText(letterString);
            // letterPoints is indexed in parallel with alphabet, so a letter's position in
            // alphabet gives its score.
            availableLetterScores.get(finalI).setText(letterPoints.get(alphabet.indexOf(letterString)));
            lettersShowingAvailable.remove(availableLetterViews.get(finalI).getText().toString());
          }
        }, 250);
      }
    }
    reEnable.postDelayed(new Runnable() {
      @Override
      public void run() {
        EnableLayout((gameScreen));
      }
    }, 600);
  }

  /**
   * Animates the tile at index fadeOutLetters, then counts down every 100 ms while the counter
   * stays above zero.
   */
  private void FadeOutLetters() {
    availableLetterRels.get(fadeOutLetters).animate().alpha(0).scaleX(0).scaleY(0)
        .setDuration(150).start();
    nextLetter.postDelayed(new Runnable() {
      @Override
      public void run() {
        fadeOutLetters--;
        if (fadeOutLetters > 0) {
          FadeOutLetters();
        }
      }
    }, 100);
  }

  /**
   * Shows tiles one at a time, 100 ms apart, from currentLetterCreation up to
   * totalLettersAvailable.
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
          // Listeners and input are only turned on after the last tile has appeared, so taps can't
          // reach tiles that are still hidden.
          CreateClickListeners();
          EnableLayout(gameScreen);
        }
      }
    }, 100);
  }

  /**
   * A tapped tile is hidden and copied into the answer row. Tapping the copy removes it and shows
   * the original tile at the same id again. Both paths re-run CheckAnswer.
   */
  private void CreateClickListeners() {
    //Create click listeners
    for (int i = 0; i < availableLetterRels.size(); i++) {
      if (myAnswerViews.size() < answerMaxLength) {
        final int id = i;
        availableLetterRels.get(i).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (myAnswerViews.size() < answerMaxLength) {
              final TextView tv = new TextView(MainActivity.this);
              LinearLayout.LayoutParams tvlps = new LinearLayout.LayoutParams(
                  GetResource(R.dimen._40sdp),
                  GetResource(R.dimen._40sdp)
              );
              // Only boxes after the first get a left margin, so the row starts flush.
              if (myAnswerViews.size() > 0) {
                tvlps.setMargins(GetResource(R.dimen.answerBoxMargin), 0, 0, 0);
              }
              tv.setLayoutParams(tvlps);
              tv.setPadding(0, 0, 0, 0);
              tv.setText(availableLetterViews.get(id).getText().toString());
              tv.setTypeface(tobi);
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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
              availableLetterRels.get(id).setVisibility(View.INVISIBLE);
              CheckAnswer();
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
   * That box is playable only for a dictionary word of two or more letters.
   */
  private void CheckAnswer() {
    wordScore = 0;
    currentGuess = "";
    StringBuilder wordStringBuilder = new StringBuilder(currentGuess);
    for (int i = 0; i < myAnswerViews.size(); i++) {
      wordStringBuilder.append(myAnswerViews.get(i).getText());
    }
    currentGuess = wordStringBuilder.toString().toLowerCase();

    if (!seenTutorial) {
      if (currentGuess.equals("word")) {
        DisableAllLayouts();
        ShowView(tutorialWrap);
        TutorialStep();
      }
    }

    // take currentGuess word string and split it into List<String> guessLetters
    List<String> guessLetters = new ArrayList<>(Arrays.asList(currentGuess.split("(?!^)")));
    if (currentGuess.length() >= 2) {
      if (allWords.contains(currentGuess)) {
        // Before the tutorial has been seen, the score box stays disabled, so the word can't be
        // played yet.
        if (seenTutorial) {
          myAnswerListWordScores.get(myAnswerListWordScores.size() - 1).setEnabled(true);
        }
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

        // Replaced on every valid guess. currentGuess and wordScore are read when the box is
        // clicked, so the latest valid guess is the one played.
        myAnswerListWordScores.get(myAnswerListWordScores.size() - 1)
            .setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // Handle word whether you already played it or not
                if (wordsPlayed.contains(currentGuess)) {
                  ShowToast(getString(R.string.wordAlreadyPlayedStr,
                      currentGuess.toUpperCase()));
                  myAnswerListWordScores.get(myAnswerListWordScores.size() - 1)
                      .setEnabled(false);
                } else {
                  if (gameMode.equals(getString(R.string.timeTrialGameMode))) {
                    HideView(timeTrialTimeRemaining);
                    timeTrialTimerRunning = false;
                    timeTrialTimer.cancel();
                  }
                  // Disable all scorebox listeners for all words
                  for (int i = 0; i < myAnswerListWordScores.size(); i++) {
                    // Clears every score box listener so the round can't be scored a second time.
                    myAnswerListWordScores.get(i).setOnClickListener(null);
                  }
                  GhostView(myLettersWrap);
                  // set best word played details if needed
                  if (bestWordPlayedScore < wordScore) {
                    bestWordPlayedScore = wordScore;
                    bestWordPlayed = currentGuess;
                  }
                  view.setAlpha(1);
                  currentRound++;
                  AddScore(wordScore);

                  // Check if new tiles have been unlocked here
                  if (wordScore >= 20) {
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
        myAnswerListWordScores.get(myAnswerListWordScores.size() - 1).setEnabled(false);
        myAnswerListWordScores.get(myAnswerListWordScores.size() - 1)
            .setBackground(GetDrawable(R.drawable.scoreboxtile));
        myAnswerListWordScores.get(myAnswerListWordScores.size() - 1).setText("0");
      }
    } else {
      myAnswerListWordScores.get(myAnswerListWordScores.size() - 1).setEnabled(false);
      myAnswerListWordScores.get(myAnswerListWordScores.size() - 1)
          .setBackground(GetDrawable(R.drawable.scoreboxtile));
      myAnswerListWordScores.get(myAnswerListWordScores.size() - 1).setText("0");
    }
  }

  private void AddWord() {
    GhostView(hintsAndPowers);
    DisableLayout(gameScreen);
    // Recorded before the letters animate, so replaying this word later hits the already-played
    // check.
    wordsPlayed.add(currentGuess);
    List<String> addLetters = new ArrayList<>(Arrays.asList(currentGuess.split("(?!^)")));
    // Give out a gift or no based on number generated and the number of letters played
    if (GetRandomNumber(0, 90) <= addLetters.size()) {
      currentGifts++;
      PlaySound(magicWand);
      SbPopup(getString(R.string.giftTitleStr), getString(R.string.foundGiftMsg),
          getString(R.string.awesomeStr), GetDrawable(R.drawable.giftbox_massive), false);
    }
    AddLetter(0, addLetters);
  }

  private void ContinueOn() {
    currentGuess = "";
    // Empty boxes and unused multiply markers go grey and lose their text. Boxes holding played
    // letters keep them.
    for (int i = 0; i < currentRoundWordBoxes.size(); i++) {
      if (currentRoundWordBoxes.get(i).getText().toString().isEmpty() ||
          currentRoundWordBoxes.get(i).getText().toString()
              .equals(getString(R.string.multiplyPointsStr))) {
        currentRoundWordBoxes.get(i).setText("");
        currentRoundWordBoxes.get(i).setBackground(GetDrawable(R.drawable.answerboxtilegrey));
      }
    }
    myAnswerListWordScores.get(myAnswerListWordScores.size() - 1)
        .setBackground(GetDrawable(R.drawable.scoreboxtilecomplete));
    PlayAnimation(myScreen, Techniques.SlideOutLeft);
    ShowView(botScreen);
    PlayAnimation(botScreen, Techniques.SlideInRight);
    CreateBotWordBox();
    // Posted so the scroll runs after the new bot word box has been laid out.
    opponentAnswerListSv.post(new Runnable() {
      @Override
      public void run() {
        opponentAnswerListSv.fullScroll(ScrollView.FOCUS_DOWN);
      }
    });
    BotTurn();
  }

  /**
   * Places one letter per call and chains itself every 500 ms until the word is done. It then
   * either starts the tutorial or hands the turn to the bot.
   */
  private void AddLetter(int i, final List<String> word) {
    // index kept in an array so the delayed runnables can read and advance it
    final int[] id = {i};
    currentRoundWordBoxes.get(id[0]).animate().scaleY(0).scaleX(0).setDuration(100).start();
    PlaySound(addLetterSound);
    rescale.postDelayed(new Runnable() {
      @Override
      public void run() {
        currentRoundWordBoxes.get(id[0]).animate().scaleY(1).scaleX(1).setDuration(100).start();
      }
    }, 50);

    currentRoundWordBoxes.get(i).setText(word.get(i).toUpperCase());
    // activeTile indexes both allTileTextColours and tileBoardTiles, so those lists must stay
    // aligned.
    currentRoundWordBoxes.get(i).setTextColor(allTileTextColours.get(activeTile));
    currentRoundWordBoxes.get(i).setBackground(tileBoardTiles.get(activeTile));
    newLetter.postDelayed(new Runnable() {
      @Override
      public void run() {
        id[0] = id[0] + 1;
        if (id[0] < word.size()) {
          AddLetter(id[0], word);
        } else {
          // First play leaves the board tidied the same way ContinueOn does, then shows the
          // tutorial instead of starting the bot's turn.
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
}
