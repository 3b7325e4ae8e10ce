/*
 * Drives the profile, tile-set and tile-unlock screens through the activity `app`, seeding saved
 * prefs before `start()` and reading the views afterwards. Tests that play a game go through
 * `startGameWithArty` and then `playWordWorth`. `playWordWorth` searches `app.allWords` with
 * `worth` for an unplayed word the current rack can spell at a wanted score, clicks its letters
 * and submits it, and swaps letters when nothing fits. `worth` reads the rack, letter points and
 * x2 boxes of the current round, so it must only be called while a round is on screen. The score
 * it predicts is checked against the app's own score box before each word is played.
 */
package uk.lansadex.wordcats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntPredicate;

import org.junit.Test;

/** Jobs 15 (profile), 16 (tiles) and 17 (tile unlocks), and the tile unlock thresholds. */
public class ProfileTest extends AppRobot {

    /**
     * Opens a quick game against the first opponent and waits 6 s for the round to be dealt;
     * `worth` and `playWordWorth` need this first, since they read the live rack.
     */
    private void startGameWithArty() {
        tap(R.id.quickGameButton);
        tap(app.opponentViews.get(0).getChildAt(0));
        tap(R.id.selectGameModeButtonPos);
        idle(6000);
    }

    /** 20 points or more each round: 100 or more in all, more than the bot makes. */
    private void winGameWithArty() {
        startGameWithArty();
        for (int round = 0; round < 5; round++) {
            playWordWorth(s -> s >= 20);
        }
        assertTrue(app.myScore > app.opponentScore);
    }

    /**
     * Child 1 of each tile row is the tappable tile set, while the row itself (`allMyTiles`)
     * carries the alpha that marks a set locked.
     */
    private View tileSet(int i) {
        return ((ViewGroup) app.allMyTiles.get(i)).getChildAt(1);
    }

    /** Score of word on this round's boxes (x2 boxes double their letter), or -1 if the rack can't spell it. */
    private int worth(String word) {
        // Works on a copy so each character takes one letter out: a word needing two E's fails
        // unless the rack holds two.
        List<String> rack = new ArrayList<>(app.availableLetters);
        int score = 0;
        for (int i = 0; i < word.length(); i++) {
            String letter = word.substring(i, i + 1).toUpperCase();
            if (!rack.remove(letter)) {
                return -1;
            }
            // Points are looked up by the letter's position in `app.alphabet`, and word position i
            // lands in answer box i, so an x2 box doubles only that letter. With C=3, A=1, T=1 and
            // x2 on the third box, CAT scores 3+1+2=6.
            int points = Integer.parseInt(app.letterPoints.get(app.alphabet.indexOf(letter)));
            score += app.currentRoundWordBoxes.get(i).getText().toString().equals("x2") ? 2 * points : points;
        }
        return score;
    }

    /** Swaps letters (free swaps, then the free-swap ad) until a word with a wanted score can be spelt, and plays it. */
    private int playWordWorth(IntPredicate wanted) {
        while (true) {
            // Skips words longer than six or already played this game; the score floor of 2 below
            // also means a failed spell (-1) never matches.
            for (String word : app.allWords) {
                int score = word.length() <= 6 && !app.wordsPlayed.contains(word) ? worth(word) : -1;
                if (score >= 2 && wanted.test(score)) {
                    // For each character, the first unused rack tile with that letter is clicked
                    // through its parent at the same index in `availableLetterRels`. The tile is
                    // then removed from the copy so a repeated letter takes a second tile.
                    List<TextView> rack = new ArrayList<>(app.availableLetterViews);
                    for (char c : word.toCharArray()) {
                        for (TextView tile : rack) {
                            if (tile.getText().toString().equalsIgnoreCase(c + "")) {
                                app.availableLetterRels.get(app.availableLetterViews.indexOf(tile)).performClick();
                                rack.remove(tile);
                                break;
                            }
                        }
                    }
                    // The newest score box must show exactly what `worth` predicted, checking the
                    // app's scoring against this model before the box is tapped to submit the
                    // word.
                    TextView scoreBox = app.myAnswerListWordScores.get(app.myAnswerListWordScores.size() - 1);
                    assertEquals(score + "", scoreBox.getText().toString());
                    tap(scoreBox);
                    // 15 s lets the played word and the change of round finish; a gift found on
                    // the word is then dismissed so the next search sees the game.
                    idle(15000);
                    if (shown(R.id.sbPopup)) {
                        tap(R.id.sbPopupButton); // a gift found
                    }
                    return score;
                }
            }
            // No word fits, so ask for a swap; when the swap popup appears instead, take its free
            // option, and the next pass of the loop searches the new rack.
            tap(R.id.swapsLeftTv);
            if (shown(R.id.swapPopup)) {
                tap(R.id.noSwapsButtonFree);
            } else {
                idle(1000);
            }
        }
    }

    @Test
    public void profileShowsTheSavedStats() {
        // Wins 1+2 = 3 and losses 0+1+4 = 5 give the totals below; the single largest loss count,
        // 4, is the one the arch-enemy lines report.
        saved().putString("username", "Tom").putInt("myRank", 2).putString("wordDayDate", "3").putString("wordDayMonth", "Mar")
                .putString("historyWinsString", "1/2/0/0/0/0/0").putString("historyLossesString", "0/1/4/0/0/0/0")
                .putInt("currentGifts", 2).putString("bestWordPlayed", "cat").putInt("bestWordPlayedScore", 4)
                .putString("bestGameOpponent", "Arty").putInt("bestGameScore", 40).apply();
        start();
        tap(R.id.currentPageRewards);
        assertTrue(shown(R.id.rewardsScreen));
        assertEquals("Tom", text(R.id.profileUsernameTv));
        assertEquals("Nightmare Teen", text(R.id.profileRankTv));
        assertEquals("Word of the day: 3rd Mar", text(R.id.profileWordDayTv));
        assertEquals("3", text(R.id.profileTotalWinsTv));
        assertEquals("5", text(R.id.profileTotalLossesTv));
        assertEquals("Gifts: 2 (tap to open)", text(R.id.profileCurrentGifts));
        assertEquals("Best word: 4 points", text(R.id.profileHighestScoringWordScoreTv));
        ViewGroup bestWord = app.findViewById(R.id.profileHighestScoringWord);
        assertEquals(3, bestWord.getChildCount());
        assertEquals("CAT", ((TextView) bestWord.getChildAt(0)).getText() + "" + ((TextView) bestWord.getChildAt(1)).getText()
                + ((TextView) bestWord.getChildAt(2)).getText());
        assertEquals("Best game: 40 points against Arty", text(R.id.profileHighestScoringGameTv));
        assertEquals("Angel", text(R.id.profileArchEnemyTv));
        assertEquals("Lost to them 4 times", text(R.id.profileArchEnemyLossesTv));
        assertEquals(8, app.profileWinsProgressBar.getMax());
        assertEquals(3, app.profileWinsProgressBar.getProgress());
    }

    @Test
    public void tileSetsShowLockedOnesAndActivateUnlockedOnes() {
        // Slash-separated flags, one per tile set: index 3 is unlocked and index 1 locked, shown
        // as alpha 1 versus 0.1.
        saved().putString("allTilesUnlockedString", "true/false/false/true/false/false/false/false/false/false/false/false").apply();
        start();
        tap(R.id.currentPageTiles);
        assertTrue(shown(R.id.tilesScreen));
        assertEquals(12, app.allMyTiles.size());
        assertEquals(0.1f, app.allMyTiles.get(1).getAlpha(), 0.001);
        assertEquals(1f, app.allMyTiles.get(3).getAlpha(), 0.001);

        // A locked set only explains its unlock rule in the `sbPopup`; an unlocked one asks in the
        // `tbPopup` whether to use it.
        tap(tileSet(1));
        assertEquals("Butterfly Bush", text(R.id.sbPopupTitle));
        assertEquals("Win 5 games to unlock these tiles.", text(R.id.sbPopupMsg));
        tap(R.id.sbPopupButton);
        assertFalse(shown(R.id.sbPopup));

        tap(tileSet(3));
        assertEquals("Use the Tickled Pink tiles?", text(R.id.tbPopupMsg));
        tap(R.id.tbPopupButtonPos);
        assertFalse(shown(R.id.tbPopup));
        // Only the active set's banner is visible, so choosing set 3 hides the banner on set 0.
        assertEquals(View.VISIBLE, app.activeTileBanners.get(3).getVisibility());
        assertEquals(View.INVISIBLE, app.activeTileBanners.get(0).getVisibility());

        tap(R.id.currentPageHome);
        startGameWithArty();
        // The chosen set's drawable becomes the background of the game's letter tiles, and
        // stopping the activity writes the choice to prefs as `activeTile`.
        assertSame(app.allTiles.get(3), app.availableLetterRels.get(0).getBackground());
        controller.pause().stop();
        assertEquals(3, stats().getInt("activeTile", 0));
    }

    @Test
    public void tilesEarnedInAGameUnlockOneAfterAnotherOnTheHomeScreen() {
        // A current `logoutTime` means no time away is counted at start.
        saved().putLong("logoutTime", System.currentTimeMillis()).apply();
        start();
        startGameWithArty();
        // Marks sets 1 and 6 as earned in this game. Leaving the game, confirmed in the `tbPopup`,
        // should then show one unlock popup per set, in list order.
        app.tilesUnlockedIndexes.addAll(Arrays.asList(1, 6));
        tap(R.id.exitGameButton);
        tap(R.id.tbPopupButtonPos);
        assertTrue(shown(R.id.homeScreen));
        assertTrue(shown(R.id.sbPopup));
        assertEquals("You unlocked the Butterfly Bush tiles.", text(R.id.sbPopupMsg));
        tap(R.id.sbPopupButton);
        assertTrue(shown(R.id.sbPopup));
        // The second popup's content must be at full scale when it replaces the first.
        assertEquals(1f, app.findViewById(R.id.sbPopupContent).getScaleX(), 0.001);
        assertEquals("You unlocked the Arty tiles.", text(R.id.sbPopupMsg));
        tap(R.id.sbPopupButton);
        assertFalse(shown(R.id.sbPopup));

        tap(R.id.currentPageTiles);
        assertEquals(1f, app.allMyTiles.get(1).getAlpha(), 0.001);
        assertEquals(1f, app.allMyTiles.get(6).getAlpha(), 0.001);
        assertEquals(0.1f, app.allMyTiles.get(2).getAlpha(), 0.001);
    }

    @Test
    public void gameUnlocksTilesAtTheirThresholds() {
        // Four wins at index 1, so winning this game makes 5. The words go 19, 20, then three more
        // totalling 61 (e.g. 20, 21, 20), so the game ends on exactly 100.
        saved().putString("historyWinsString", "0/4/0/0/0/0/0").putLong("logoutTime", System.currentTimeMillis()).apply();
        start();
        startGameWithArty();
        // 19 points must not unlock set 3 but 20 must, so the threshold includes 20.
        playWordWorth(s -> s == 19);
        assertFalse(app.tilesUnlockedIndexes.contains(3));
        playWordWorth(s -> s == 20);
        assertTrue(app.tilesUnlockedIndexes.contains(3));
        int third = playWordWorth(s -> s >= 18 && s <= 24);
        // Picks a fourth score that leaves 61-third-fourth inside 18..24 for the last word; with
        // third = 18, any s from 19 to 25 qualifies.
        int fourth = playWordWorth(s -> 61 - third - s >= 18 && 61 - third - s <= 24);
        playWordWorth(s -> s == 61 - third - fourth);
        assertTrue(shown(R.id.endGameScreen));
        assertEquals("100", text(R.id.endGameMyScore));
        // a 20-point word, 5 wins, 100 points and beating Arty; not 20 wins nor a 40-point word
        assertEquals(Arrays.asList(3, 1, 5, 6), app.tilesUnlockedIndexes);
    }

    @Test
    public void twentyWinsUnlockOnlyTilesNotOwnedYet() {
        // 19 wins become 20 with this game, and every other set the game could earn is already
        // true, so only the missing index 2 is reported.
        saved().putString("historyWinsString", "0/19/0/0/0/0/0").putLong("logoutTime", System.currentTimeMillis())
                .putString("allTilesUnlockedString", "true/true/false/true/true/true/true/false/false/false/false/false").apply();
        start();
        winGameWithArty();
        assertEquals(Arrays.asList(2), app.tilesUnlockedIndexes);
    }

    @Test
    public void profileStillShowsTheLastRankAfterAnotherTwentyFiveWins() {
        // 174 wins become 175, while the rank saved as 6 must still read Special Event on the
        // profile.
        saved().putInt("myRank", 6).putString("historyWinsString", "0/174/0/0/0/0/0").putLong("logoutTime", System.currentTimeMillis()).apply();
        start();
        winGameWithArty();
        tap(R.id.endGameScreen);
        tap(R.id.currentPageRewards);
        assertEquals("Special Event", text(R.id.profileRankTv));
        assertEquals("175", text(R.id.profileTotalWinsTv));
    }
}
