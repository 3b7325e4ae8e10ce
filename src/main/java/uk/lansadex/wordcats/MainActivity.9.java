package uk.lansadex.wordcats;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.InterstitialAd;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import nl.dionsegijn.konfetti.KonfettiView;

public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    //Activity Widgets
    LinearLayout noTicketsContent,availableLettersTopRow,availableLettersBottomRow;
    RelativeLayout botThinkingLl,noTicketsScreen,gameScreen,endGameScreen;
    TextView botThinkingTv,getMoreTickets,closeNoTickets,endGameHistoryMyWins,endGameHistoryOpponentWins,endGameMyScore,endGameOpponentScore,endGameMyUsername,endGameOpponentUsername;
    ImageView endGameResult,endGameMyAvatar,endGameOpponentAvatar;
    Drawable myAvatar;

    //Loading Variables
    boolean removeAds = false;
    long maxCoupons = 10,totalSuperCash = 50;
    String username = "";
    int myRank = 0;

    //Game Variables
    int currentRound = 0,totalRounds = 5,myScore= 0,opponentScore = 0;
    /**
     * opponentNames is the index key for avatars, tiles, tile colours, historyWins and
     * historyLosses. Their order must match.
     */
    List<String> opponentNames = new ArrayList<String>();
    List<Drawable> opponentAvatars = new ArrayList<Drawable>();
    String currentOpponent = "Rocky",currentDifficulty = "";
    List<Integer> difficultyCoinReward = new ArrayList<>();
    List<String> difficultyTypes = new ArrayList<>();
    List<String> alphabet = new ArrayList<>(),wordsPlayed = new ArrayList<>(),letterPoints = new ArrayList<>(),availableLetters = new ArrayList<>(),allWords =  new ArrayList<>();
    List<Boolean> allTilesUnlocked = new ArrayList<>();
    List<Integer> historyWins = new ArrayList<>(),historyLosses = new ArrayList<>();
    List<TextView> opponentAnswerListWordScores = new ArrayList<>();
    List<TextView> currentRoundWordBoxesBot = new ArrayList<>();
    List<String> recentlyPlayed = new ArrayList<>();

    //Misc
    int answerMaxLength = 6;
    /**
     * These handlers are created with the activity on the main thread, so every delayed task runs
     * on the UI thread.
     */
    Handler newLetter = new Handler(),botTurnWait = new Handler(),waitNextPopup = new Handler(),rescale = new Handler();
    String botsWord = "";
    int botScore = 0,addLetterSound,loserSound,winnerSound;

    InterstitialAd interstitialAd;

    List<View> endGameViews = new ArrayList<>();
    int endGameViewCount = 0;
    Handler endGameHandler = new Handler();
    KonfettiView endGameConfetti;

    String bestGameOpponent = "";
    int bestGameScore = 0;

    /**
     * Collects tile set indices unlocked this game. The checks against allTilesUnlocked avoid
     * adding sets already owned.
     */
    List<Integer> tilesUnlockedIndexes = new ArrayList<>();

    String gameMode = "";

    //Tiles Unlocked or Owned
    List<Drawable> opponentTiles = new ArrayList<>();
    List<Integer> opponentTileColours = new ArrayList<>();


    private void BotTurn(){
        //update ui
        ShowView(botThinkingLl);
        botThinkingTv.setText(getString(R.string.opponentThinkingTv));
        botsWord = "";
        botScore = 0;

        //Find the opponents word
        List<String> alphabetsList = new ArrayList<>(allWords); //new available letter array
        // The shuffle makes the first matching word a random pick.
        Collections.shuffle(alphabetsList); //shuffle elements for random draw

        //based on difficulty semi-randomly pick the length of the word
        if(currentDifficulty.equals(difficultyTypes.get(0)) || currentDifficulty.equals(difficultyTypes.get(1))){
            Random r = new Random();
            int startingLength = 3;
            // Gives a length from 3 to answerMaxLength inclusive. With 6, nextInt(4)+3 yields
            // 3..6.
            int randomNum = r.nextInt((answerMaxLength - startingLength) + 1) + startingLength;
            LogIt("Difficulty easy, searching for " + randomNum + " letter word");
            botsWord = FindWord(alphabetsList, randomNum);
        }else if(currentDifficulty.equals(difficultyTypes.get(2))|| currentDifficulty.equals(difficultyTypes.get(3))){
            LogIt("Difficulty medium, searching for " + 5 + " letter word");
            botsWord = FindWord(alphabetsList, 5);
            if(botsWord.isEmpty()){
                LogIt("Difficulty medium, searching for " + 4 + " letter word");
                botsWord = FindWord(alphabetsList, 4);
            }
        }else if(currentDifficulty.equals(difficultyTypes.get(4)) || currentDifficulty.equals(difficultyTypes.get(5)) || currentDifficulty.equals(difficultyTypes.get(6))){
            LogIt("Difficulty hard, searching for " + 6 + " letter word");
            botsWord = FindWord(alphabetsList, 6);
            if(botsWord.isEmpty()) {
                LogIt("Difficulty hard, searching for " + 5 + " letter word");
                botsWord = FindWord(alphabetsList, 5);
                if (botsWord.isEmpty()) {
                    LogIt("Difficulty hard, searching for " + 4 + " letter word");
                    botsWord = FindWord(alphabetsList, 4);
                }
            }
        }else if(currentDifficulty.equals(difficultyTypes.get(7))) {
            LogIt("Difficulty medium, searching for " + 5 + " letter word");
            botsWord = FindWord(alphabetsList, 5);
            if (botsWord.isEmpty()) {
                LogIt("Difficulty medium, searching for " + 4 + " letter word");
                botsWord = FindWord(alphabetsList, 4);
            }
        }

        // Falls back to the shortest available word when the difficulty-based search finds
        // nothing.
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
                    botThinkingTv.setText(R.string.opponentNoWordStr);
                    // Ends the turn 2 seconds after the no-word message, which itself appears 4
                    // seconds after the bot starts thinking.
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
                // Box i must exist for every letter, so the bot's box list needs at least as many
                // entries as the word has letters. A box showing the multiply marker doubles that
                // letter's points.
                if(currentRoundWordBoxesBot.get(i).getText().toString().equals(getString(R.string.multiplyPointsStr))){
                    // letterPoints runs parallel to alphabet. A letter missing from alphabet gives
                    // indexOf -1, and get(-1) throws.
                    botScore += (Integer.parseInt(letterPoints.get(alphabet.indexOf(letters.get(i).toUpperCase()))) * 2);
                }else{
                    botScore += Integer.parseInt(letterPoints.get(alphabet.indexOf(letters.get(i).toUpperCase())));
                }

            }

            // The score is computed now but only revealed after 4 seconds, so the thinking message
            // stays visible.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    botThinkingTv.setText(getString(R.string.opponentPlaysTheWordStr,botsWord.toUpperCase(),botScore));
                    // The last entry in the score list is the box for the current round.
                    opponentAnswerListWordScores.get(opponentAnswerListWordScores.size() - 1).setText(String.valueOf(botScore));
                    opponentAnswerListWordScores.get(opponentAnswerListWordScores.size() - 1).setAlpha(1f);
                    AddBotScore(botScore);
                    AddBotWord();
                }
            }, 4000);
        }
    }

    /**
     * Returns the first unplayed, apostrophe-free word of the given length in the shuffled order
     * whose letters are covered by the tiles, or "" if none exists.
     */
    private String FindWord(List<String> alphabetsList, int wordLength){
        for(int i=0;i<alphabetsList.size();i++) {
            if(alphabetsList.get(i).length() == wordLength && !wordsPlayed.contains(alphabetsList.get(i))) {
                // Splitting on "(?!^)" matches the empty gap before every character except the
                // first, so "cat" becomes [c, a, t] with no leading empty element.
                List<String> letters = new ArrayList<>(Arrays.asList(alphabetsList.get(i).split("(?!^)")));
                if (CheckExistence(letters, wordLength) && !alphabetsList.get(i).contains("'")) {
                    return alphabetsList.get(i);
                }
            }
        }
        return "";
    }

    private void AddBotWord(){
        //add the word to the list played so far
        wordsPlayed.add(botsWord);
        //animate the word tiles popping on the opponents word boxes
        AddLetterBotWord(0,Arrays.asList(botsWord.split("(?!^)")));
    }

    //This function takes in the index and gradually pops in the letter tiles until all tiles are placed
    private void AddLetterBotWord(int index, final List<String> word){
        // A one-element array lets the anonymous Runnable advance the index even though captured
        // locals must be final.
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
        // opponentTiles and opponentTileColours are indexed in the same order as opponentNames.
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
                        // Once the word is placed, unused boxes and leftover multiplier markers
                        // are cleared and greyed.
                        if(currentRoundWordBoxesBot.get(w).getText().toString().isEmpty() || currentRoundWordBoxesBot.get(w).getText().toString().equals(getString(R.string.multiplyPointsStr)) ){
                            currentRoundWordBoxesBot.get(w).setText("");
                            currentRoundWordBoxesBot.get(w).setBackground(GetDrawable(R.drawable.answerboxtilegrey));
                        }
                    }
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
     * Tries lengths from letterCount upward, reshuffling a fresh copy each time. With
     * answerMaxLength 6, a start of 3 tries 3, 4 and 5 but never 6. Returns "" when nothing fits.
     */
    private String FindBotWord(final int letterCount){
        String randomWord = "";
        if(letterCount < answerMaxLength){

            List<String> alphabetsList = new ArrayList<>(allWords); //new available letter array
            Collections.shuffle(alphabetsList); //shuffle elements for random draw

            for(int i=0;i<alphabetsList.size();i++){
                if(alphabetsList.get(i).length() == letterCount && !wordsPlayed.contains(alphabetsList.get(i))){
                    List<String> letters = new ArrayList<>(Arrays.asList(alphabetsList.get(i).split("(?!^)")));
                    if(CheckExistence(letters,letterCount) && !alphabetsList.get(i).contains("'")){
                        randomWord = alphabetsList.get(i);
                        // Setting i to the size ends the loop on the first match in shuffled
                        // order.
                        i = alphabetsList.size();
                    }
                }
            }
            // recursive step to find a word
            if(randomWord.isEmpty()){
                randomWord = FindBotWord(letterCount + 1);
            }

        }

        return randomWord;
    }

    /**
     * Counts each available tile once if its lowercased letter appears anywhere in the word and
     * stops at wordLength. For example, "cat" with tiles [C, X, A, T] counts 3, which matches the
     * length, so it returns true.
     */
    private boolean CheckExistence(List<String> letters,int wordLength){
        //counts the available letters found in the word until the word length is reached
        boolean wordExists = false;
        int lettersFound = 0;
        for(int i=0;i<availableLetters.size();++i){
            if(letters.contains(availableLetters.get(i).toLowerCase())){
                lettersFound++;
                if(lettersFound==wordLength){
                    // Setting i to the size ends the loop once enough letters are found.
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
        HideEndGameViews();
        //calculate the winner
        String result;
        if(myScore > opponentScore){
            //you win the game
            PlaySound(winnerSound);
            endGameResult.setImageDrawable(GetDrawable(R.drawable.youwin));
            historyWins.set(opponentNames.indexOf(currentOpponent),historyWins.get(opponentNames.indexOf(currentOpponent)) + 1);
            result = getString(R.string.wonStr);

            //give the player their rewards for winning the game
            if(gameMode.equals(getString(R.string.timeTrialGameMode))){
                // Time trial mode doubles the coin reward for the current difficulty.
                // difficultyCoinReward runs parallel to difficultyTypes.
                totalSuperCash += difficultyCoinReward.get(difficultyTypes.indexOf(currentDifficulty)) * 2;
            }else{
                totalSuperCash += difficultyCoinReward.get(difficultyTypes.indexOf(currentDifficulty));
            }

            //Add in a bonus for tickets when the last opponent is beaten
            if(currentOpponent.equals(opponentNames.get(opponentNames.size() - 1))){
                maxCoupons += 1;
            }

        }else if(myScore < opponentScore){
            //You lose the game
            PlaySound(loserSound);
            endGameResult.setImageDrawable(GetDrawable(R.drawable.youlose));
            historyLosses.set(opponentNames.indexOf(currentOpponent),historyLosses.get(opponentNames.indexOf(currentOpponent)) + 1);
            result = getString(R.string.lostStr);
        }else{
            //you draw the game
            PlaySound(winnerSound);
            endGameResult.setImageDrawable(GetDrawable(R.drawable.youdraw));
            // A draw counts as both a win and a loss in the head-to-head history.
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
        recentlyPlayed.add(0,getString(R.string.recentlyPlayedStr,result,currentOpponent,myScore,opponentScore));

        //If the recently played list falls to long then remove the end element
        if(recentlyPlayed.size() >= 10){
            recentlyPlayed.remove(recentlyPlayed.get(recentlyPlayed.size() - 1));
        }

        //Set the history values on the end game screen
        endGameHistoryMyWins.setText(String.valueOf(historyWins.get(opponentNames.indexOf(currentOpponent))));
        endGameHistoryOpponentWins.setText(String.valueOf(historyLosses.get(opponentNames.indexOf(currentOpponent))));

        //save the game if it was the best ever played
        int playerScore = myScore;
        if(playerScore > bestGameScore){
            bestGameScore = playerScore;
            bestGameOpponent = currentOpponent;
        }

        //unlock the deluxe tile set when you have won 5 games
        if(SumUpList(historyWins) == 5 && !allTilesUnlocked.get(1)){
            tilesUnlockedIndexes.add(1);
        }

        //show the elite tile set when you have won 20 games
        if(SumUpList(historyWins) == 20 && !allTilesUnlocked.get(2)){
            tilesUnlockedIndexes.add(2);

        }

        //show the beginners tile set when you hit 100 points
        if(myScore >= 100 && !allTilesUnlocked.get(5)){
            tilesUnlockedIndexes.add(5);

        }

        //show the victory tiles sets if the player has won
        if(myScore > opponentScore) {

            // Beating the opponent at index i unlocks tile set i + 6. That is why the check reads
            // (i + 2) + 4.
            if(currentOpponent.equals(opponentNames.get(0)) && !allTilesUnlocked.get(2 + 4)){
                tilesUnlockedIndexes.add(6);

            }
            if(currentOpponent.equals(opponentNames.get(1)) && !allTilesUnlocked.get(3 + 4)){
                tilesUnlockedIndexes.add(7);
            }
            if(currentOpponent.equals(opponentNames.get(2)) && !allTilesUnlocked.get(4 + 4)){
                tilesUnlockedIndexes.add(8);

            }
            if(currentOpponent.equals(opponentNames.get(3)) && !allTilesUnlocked.get(5 + 4)){
                tilesUnlockedIndexes.add(9);

            }
            if(currentOpponent.equals(opponentNames.get(4)) && !allTilesUnlocked.get(6 + 4)){
                tilesUnlockedIndexes.add(10);

            }
            if(currentOpponent.equals(opponentNames.get(5)) && !allTilesUnlocked.get(7 + 4)){
                tilesUnlockedIndexes.add(11);

            }

            //raise the rank every 25 games won
            if(SumUpList(historyWins) > 0 && SumUpList(historyWins) % 25 == 0 && myRank < difficultyTypes.size()){
                myRank++;
            }
        }

        //show the game end screen
        HideView(gameScreen);
        ShowView(endGameScreen);

        //animate the victory stars
        if(myScore > opponentScore){
            // Posting defers the confetti until after the end screen's visibility change has been
            // processed.
            endGameScreen.post(new Runnable() {
                @Override
                public void run() {
                    StartConfetti(endGameConfetti,GetDrawable(R.drawable.starconfetti));
                }
            });
        }

        // The end screen is disabled while its views appear one by one, 500ms apart starting
        // immediately, so a tap cannot leave mid-animation. endGameViews must not be empty, since
        // index 0 is read first.
        endGameViewCount = 0;
        endGameScreen.setEnabled(false);
        int maxEndGameViews = endGameViews.size();
        endGameHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScaleAnimation(endGameViews.get(endGameViewCount),1f,1f,null);
                endGameViewCount++;

                if(endGameViewCount < maxEndGameViews){
                    // Reposting the same Runnable continues the sequence until every view is
                    // shown.
                    endGameHandler.postDelayed(this,500);
                }else{
                    endGameScreen.setEnabled(true);
                    endGameScreen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Game state is reset before saving, so the saved data holds no
                            // half-finished match.
                            currentOpponent = "";
                            myScore = 0;
                            opponentScore = 0;
                            //remove the letters from the list
                            availableLettersTopRow.removeAllViews();
                            availableLettersBottomRow.removeAllViews();
                            //reset the round count
                            currentRound = 0;
                            // The interstitial is shown only when ads are not removed and one has
                            // finished loading.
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

    /**
     * Disables every other layout so only the no-tickets popup takes input until it closes.
     */
    private void NoTickets(){
        DisableAllLayouts();
        EnableLayout(noTicketsScreen);
        ShowView(noTicketsScreen);
        ScaleAnimation(noTicketsContent,1f,1f,null);

        getMoreTickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation(noTicketsContent,0f,0f,noTicketsScreen);
                EnableAllLayouts();
                // The 300ms wait lets the closing animation finish before the tickets popup opens.
                waitNextPopup.postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
}
