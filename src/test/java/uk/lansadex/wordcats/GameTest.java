/*
 * Plays games against the first opponent row through taps and simulated time, checking dealing,
 * the answer row, scoring, the bot's turns, results and rewards against the app's fields. dealWord
 * picks the best-scoring dictionary word the rack can spell that passes a filter, swapping when
 * none does. spell taps matching rack tiles, playWord checks the score box and plays it, and
 * playRound adds the wait for the bot's turn. score reads this round's x2 boxes, so playWord works
 * out the expected score before tapping.
 */
package uk.lansadex.wordcats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;

/** Jobs 6, 7, 10, 11 and the scoring rules: games against Arty (Lil Baba, reward 15). */
public class GameTest extends AppRobot {

    @Test
    public void normalGamePlaysFiveRoundsThenShowsResultPaysAndHeadsRecentGames() {
        // Seeds one earlier game and win/loss histories, so the end screen starts from 2 wins for
        // the player and 1 for the opponent. Recently played starts with one entry, and the new
        // result must go in front of it.
        saved().putString("recentlyPlayedString", "Lost against Whiskey, 3 to 9")
                .putString("historyWinsString", "2/0/0/0/0/0/0").putString("historyLossesString", "1/0/0/0/0/0/0").apply();
        startGame(R.id.selectGameModeButtonPos);
        assertTrue(shown(R.id.gameScreen));
        assertEquals(7, rack().size());
        int vowels = 0;
        // A freshly dealt rack holds exactly two letters from AEIOU among its seven.
        for (String l : rack()) vowels += "AEIOU".contains(l) ? 1 : 0;
        assertEquals(2, vowels);

        // Tapping a tile copies its letter into the first answer box and makes the tile INVISIBLE.
        // Tapping that answer box sends the letter back and leaves the row empty.
        View tile = app.availableLetterRels.get(0);
        tap(tile);
        TextView answer = (TextView) answerRow().getChildAt(0);
        assertEquals(app.availableLetterViews.get(0).getText().toString(), answer.getText().toString());
        assertEquals(View.INVISIBLE, tile.getVisibility());
        tap(answer);
        assertEquals(View.VISIBLE, tile.getVisibility());
        assertEquals(0, answerRow().getChildCount());

        // The cash before the game is kept so the reward can be checked as a difference at the
        // end.
        long cash = app.totalSuperCash;
        int mine = 0;
        for (int round = 0; round < 5; round++) {
            String word = dealWord(this::fresh);
            // Copied before the play, so later changes to availableLetters cannot alter the
            // letters the bot's word is checked against.
            List<String> dealt = new ArrayList<>(app.availableLetters);
            mine += playWord(word);
            // Waits half a second per letter plus 3.5 s so the bot's message is on screen when it
            // is read. A five-letter word waits 2500 + 3500 = 6000 ms.
            idle(word.length() * 500 + 3500);
            String bot = app.botsWord;
            // An empty botsWord means the bot found nothing, and the message says so. Otherwise
            // the word must be in the dictionary, at least three letters long and spellable from
            // the same dealt letters.
            if (bot.isEmpty()) {
                assertEquals(app.getString(R.string.opponentNoWordStr), text(R.id.botThinkingTv));
            } else {
                assertEquals(app.getString(R.string.opponentPlaysTheWordStr, bot.toUpperCase(), app.botScore), text(R.id.botThinkingTv));
                assertTrue(bot + " from " + dealt, app.allWords.contains(bot) && bot.length() >= 3 && spellable(bot, dealt));
            }
            // The rest of the round's wait. A popup that appears at the end of a round is
            // dismissed so the next round's taps reach the game.
            idle(8000);
            if (shown(R.id.sbPopup)) tap(R.id.sbPopupButton);
        }
        assertTrue(shown(R.id.endGameScreen));
        int theirs = app.opponentScore;
        assertEquals(String.valueOf(mine), text(R.id.endGameMyScore));
        assertEquals(String.valueOf(theirs), text(R.id.endGameOpponentScore));
        assertEquals("Tess", text(R.id.endGameMyUsername));
        assertEquals("Arty", text(R.id.endGameOpponentUsername));
        boolean won = mine > theirs, lost = mine < theirs;
        // The result image comes from comparing the two totals: higher wins, lower loses and equal
        // totals give the draw image.
        assertEquals(won ? R.drawable.youwin : lost ? R.drawable.youlose : R.drawable.youdraw,
                shadowOf(((ImageView) app.findViewById(R.id.endGameResult)).getDrawable()).getCreatedFromResId());
        assertEquals(lost ? "2" : "3", text(R.id.endGameHistoryMyWins));
        assertEquals(won ? "1" : "2", text(R.id.endGameHistoryOpponentWins));
        // Only a win pays, and the reward is 15 for this opponent in normal mode.
        assertEquals(cash + (won ? 15 : 0), app.totalSuperCash);

        idle(2000);
        tap(R.id.endGameScreen);
        String entry = app.getString(R.string.recentlyPlayedStr,
                app.getString(won ? R.string.wonStr : lost ? R.string.lostStr : R.string.drewStr), "Arty", mine, theirs);
        assertTrue(shown(R.id.homeScreen));
        ViewGroup recent = app.findViewById(R.id.recentlyPlayedList);
        assertEquals(entry, ((TextView) recent.getChildAt(0)).getText().toString());
        assertEquals("Lost against Whiskey, 3 to 9", ((TextView) recent.getChildAt(1)).getText().toString());
        // The saved recent games are one string joined by '/', with the newest entry first.
        assertEquals(entry + "/Lost against Whiskey, 3 to 9", stats().getString("recentlyPlayedString", ""));
        // The paid cash is also written to prefs, so it survives a restart.
        assertEquals(cash + (won ? 15 : 0), stats().getLong("totalSuperCash", 0));
    }

    @Test
    public void timeTrialCountsDownScoresZeroWhenTimeIsUpAndPaysDouble() {
        startGame(R.id.selectGameModeButtonNeg);
        int start = seconds();
        // The clock shows at most 30 seconds. The start-up wait may already have used some
        // seconds, so the first reading can be as low as 26.
        assertTrue(start <= 30 && start > 25);
        idle(3000);
        // Three simulated seconds take exactly three off the display.
        assertEquals(start - 3, seconds());

        String word = dealWord(this::fresh);
        spell(word);
        TextView row = scoreBox();
        assertEquals(String.valueOf(score(word)), row.getText().toString());
        // Polls in half-second steps, up to 35 s, until the round's timer stops.
        for (int i = 0; i < 70 && app.timeTrialTimerRunning; i++) idle(500);
        assertEquals(app.getString(R.string.timesUpMsg), text(R.id.inGamePopupMessage));
        // When time runs out, the score box of the word that was spelled but never played drops to
        // 0.
        assertEquals("0", row.getText().toString());
        idle(2500);
        assertTrue(shown(R.id.botScreen));
        // After the times-up message, the bot takes its turn and the game moves on to round 1.
        assertEquals(1, app.currentRound);
        idle(12000);

        long cash = app.totalSuperCash;
        int mine = 0;
        for (int round = 1; round < 5; round++) {
            // dealWord keeps swapping until a fresh word scores at least 12. Once no free swaps
            // are left, any fresh word passes the filter.
            mine += playRound(w -> fresh(w) && (score(w) >= 12 || app.swapsLeft == 0));
        }
        assertTrue(shown(R.id.endGameScreen));
        // Time trial doubles the win reward for this opponent to 30.
        assertEquals(cash + (mine > app.opponentScore ? 30 : 0), app.totalSuperCash);
    }

    @Test
    public void leavingAGameAsksThenGoesHomeAndStopsTheClock() {
        startGame(R.id.selectGameModeButtonNeg);
        tap(R.id.exitGameButton);
        assertTrue(shown(R.id.tbPopup));
        assertEquals(app.getString(R.string.quitGameTitleStr), text(R.id.tbPopupTitle));
        assertEquals(app.getString(R.string.quitGameMsgStr), text(R.id.tbPopupMsg));
        int before = seconds();
        tap(R.id.tbPopupButtonNeg);
        assertFalse(shown(R.id.tbPopup));
        assertTrue(shown(R.id.gameScreen));
        // Choosing to stay keeps the game, and the clock keeps running: a second passes during the
        // tap, so the reading must fall.
        assertTrue(seconds() < before);

        tap(R.id.exitGameButton);
        tap(R.id.tbPopupButtonPos);
        assertTrue(shown(R.id.homeScreen));
        assertFalse(shown(R.id.gameScreen));
        String clock = text(R.id.timeTrialTimeRemaining);
        // Forty seconds is longer than a full clock, so an unchanged reading shows the timer
        // stopped when the game was left.
        idle(40000);
        assertEquals(clock, text(R.id.timeTrialTimeRemaining));
        // Leaving also resets the round counter to 0.
        assertEquals(0, app.currentRound);
        assertTrue(shown(R.id.homeScreen));
    }

    @Test
    public void helpShowsTheHelpMessageWithItsKeyPhrasesHighlighted() {
        startGame(R.id.selectGameModeButtonPos);
        tap(R.id.helpGameButton);
        assertTrue(shown(R.id.sbPopup));
        assertEquals("Help", text(R.id.sbPopupTitle));
        CharSequence msg = ((TextView) app.findViewById(R.id.sbPopupMsg)).getText();
        assertEquals(app.getString(R.string.helpMessage), msg.toString());
        Spanned spanned = (Spanned) msg;
        // Each phrase must carry exactly one ForegroundColorSpan of the same ARGB value, starting
        // and ending exactly on the phrase's bounds.
        for (String phrase : new String[] {"x2", "DOUBLE POINTS", "6 letters long", "current words score", "play that word"}) {
            int at = msg.toString().indexOf(phrase);
            ForegroundColorSpan[] spans = spanned.getSpans(at, at + phrase.length(), ForegroundColorSpan.class);
            assertEquals(phrase, 1, spans.length);
            assertEquals(0xFFFE7293, spans[0].getForegroundColor());
            assertEquals(at, spanned.getSpanStart(spans[0]));
            assertEquals(at + phrase.length(), spanned.getSpanEnd(spans[0]));
        }
        tap(R.id.sbPopupButton);
        assertFalse(shown(R.id.sbPopup));
        assertTrue(shown(R.id.gameScreen));
    }

    @Test
    public void aLetterOnAnX2BoxScoresDouble() {
        startGame(R.id.selectGameModeButtonPos);
        // Tries up to ten rounds over two games to find a round whose row has an x2 box.
        for (int round = 0; round < 10; round++) {
            // After five rounds the first game has ended, so the end screen is tapped away and a
            // new game starts.
            if (round == 5) {
                idle(2000);
                tap(R.id.endGameScreen);
                newGame(R.id.selectGameModeButtonPos);
            }
            int k = 0;
            while (k < 6 && !x2(k)) k++;
            if (k == 6) {
                playRound(this::fresh);
                continue;
            }
            int first = k;
            // The word must be longer than the first x2 index so that one of its letters lands on
            // that box.
            String word = dealWord(w -> fresh(w) && w.length() > first);
            int plain = 0;
            // The plain sum leaves out the doubling, so the played score must beat it. A 3-point
            // letter on an x2 box adds 3 more.
            for (char c : word.toUpperCase().toCharArray()) plain += Integer.parseInt(app.letterPoints.get(app.alphabet.indexOf(String.valueOf(c))));
            int base = app.myScore;
            int scored = playWord(word);
            assertTrue(scored > plain);
            // The wait grows with the score, 50 ms per point plus a second, before myScore is
            // compared.
            idle(scored * 50 + 1000);
            assertEquals(base + scored, app.myScore);
            return;
        }
        throw new AssertionError("no x2 box in ten rounds");
    }

    @Test
    public void aWordPlayedBeforeShowsAToastAndScoresNothing() {
        startGame(R.id.selectGameModeButtonPos);
        // a short word with a vowel soon comes round again
        playRound(w -> w.length() == 2 && w.charAt(0) != w.charAt(1) && w.matches(".*[aeiou].*"));
        // Swaps until the rack can spell a word already in wordsPlayed.
        String again = dealWord(app.wordsPlayed::contains);
        int score = app.myScore, played = app.wordsPlayed.size();
        spell(again);
        // The score box still shows the full score. The repeat is only caught when the box is
        // tapped.
        assertEquals(String.valueOf(score(again)), scoreBox().getText().toString());
        tap(scoreBox());
        assertTrue(shown(R.id.toastPopup));
        assertEquals(app.getString(R.string.wordAlreadyPlayedStr, again.toUpperCase()), text(R.id.toastPopup));
        // The tap shows the toast and disables the box. The score, round and wordsPlayed stay as
        // they were, and the rack stays on screen.
        assertFalse(scoreBox().isEnabled());
        idle(3000);
        assertEquals(score, app.myScore);
        assertEquals(1, app.currentRound);
        assertEquals(played, app.wordsPlayed.size());
        assertTrue(shown(R.id.myLettersWrap));
    }

    @Test
    public void aScoreBoxThatWentDeadPlaysNothing() {
        // time ran out with a word spelled
        startGame(R.id.selectGameModeButtonNeg);
        spell(dealWord(this::fresh));
        TextView timedOut = scoreBox();
        // Runs out the clock, then gives 14.5 s for the bot's turn, so round 1 has started.
        // timedOut still points at the old round's score box.
        for (int i = 0; i < 70 && app.timeTrialTimerRunning; i++) idle(500);
        idle(14500);
        assertEquals(1, app.currentRound);
        // Tapping the old box neither scores nor moves the round on.
        tap(timedOut);
        assertEquals(0, app.myScore);
        assertEquals(1, app.currentRound);
        tap(R.id.exitGameButton);
        tap(R.id.tbPopupButtonPos);

        // a word swapped away
        newGame(R.id.selectGameModeButtonPos);
        spell(dealWord(this::fresh));
        tap(R.id.swapsLeftTv);
        // With no free swaps left, a popup appears and its free ad option deals the letters.
        if (shown(R.id.swapPopup)) tap(R.id.noSwapsButtonFree);
        // The swap empties the spelled word, so the box reads 0 and tapping it plays nothing.
        assertEquals("0", scoreBox().getText().toString());
        tap(scoreBox());
        assertEquals(0, app.currentRound);

        // a word with one letter too many, then without it
        String word = dealWord(w -> fresh(w) && spoiler(w) != null);
        spell(word + spoiler(word));
        assertEquals("0", scoreBox().getText().toString());
        // A shuffle does not wake the zeroed box; tapping it still leaves round 0.
        tap(R.id.shuffleButton);
        tap(scoreBox());
        assertEquals(0, app.currentRound);
        // The extra letter sits at index word.length() of the answer row. Tapping it sends the
        // letter back, and the box lights with the word's score.
        tap(answerRow().getChildAt(word.length()));
        int scored = score(word);
        assertEquals(String.valueOf(scored), scoreBox().getText().toString());
        tap(scoreBox());
        // Half a second per letter plus 11.5 s covers the play and the bot's turn.
        idle(word.length() * 500 + 11500);
        assertEquals(scored, app.myScore);
        // The first entry of the score list keeps the played score after the round moves on.
        assertEquals(String.valueOf(scored), app.myAnswerListWordScores.get(0).getText().toString());
    }

    // ---- helpers ----

    private void startGame(int modeButton) {
        // Ten tickets are enough for the first group's game.
        saved().putString("username", "Tess").putLong("totalCoupons", 10)
                .putLong("logoutTime", System.currentTimeMillis()).apply();
        start();
        newGame(modeButton);
    }

    private void newGame(int modeButton) {
        // Quick game, then the first row of the first group, then the mode button. The 6 s wait
        // covers the game-starting screen.
        tap(R.id.quickGameButton);
        tap(app.opponentViews.get(0).getChildAt(0));
        tap(modeButton);
        idle(6000);
    }

    private ViewGroup answerRow() {
        return app.findViewById(R.id.answerBoxes);
    }

    private int seconds() {
        // Keeps only the digits of the clock text, so any label or separators around the number
        // are dropped.
        return Integer.parseInt(text(R.id.timeTrialTimeRemaining).replaceAll("\\D", ""));
    }

    private TextView scoreBox() {
        // The last score box in the list belongs to the current round.
        return app.myAnswerListWordScores.get(app.myAnswerListWordScores.size() - 1);
    }

    private boolean x2(int box) {
        // A box counts as doubled only when its text is exactly "x2".
        return app.currentRoundWordBoxes.get(box).getText().toString().equals("x2");
    }

    /** Letter points, the letter on an x2 box of this round's row doubled. */
    private int score(String word) {
        int sum = 0;
        for (int i = 0; i < word.length(); i++) {
            // Each letter's points come from letterPoints at the letter's index in alphabet. The
            // letter at word position i is doubled when box i is x2. For letters worth 1 and 3
            // with box 1 doubled, the sum is 1 + 6 = 7.
            int points = Integer.parseInt(app.letterPoints.get(app.alphabet.indexOf(word.substring(i, i + 1).toUpperCase())));
            sum += x2(i) ? points * 2 : points;
        }
        return sum;
    }

    private boolean fresh(String word) {
        return !app.wordsPlayed.contains(word);
    }

    /**
     * Each letter removes one matching entry, so a repeated letter needs as many tiles. "AAB"
     * fails on a rack with one A.
     */
    private static boolean spellable(String word, List<String> letters) {
        List<String> left = new ArrayList<>(letters);
        for (char c : word.toUpperCase().toCharArray()) {
            if (!left.remove(String.valueOf(c))) return false;
        }
        return true;
    }

    /** The best-scoring dictionary word of 2+ letters the rack spells that passes the test, swapping (free, then for an ad) until there is one. */
    private String dealWord(Predicate<String> test) {
        // Gives up after 200 swaps. Each empty search swaps once, through the ad popup when free
        // swaps are gone.
        for (int swaps = 0; swaps < 200; swaps++) {
            String best = null;
            List<String> rack = rack();
            for (String w : app.allWords) {
                // Only a strictly higher score replaces best, so ties keep the word that comes
                // first in allWords.
                if (w.length() >= 2 && spellable(w, rack) && test.test(w) && (best == null || score(w) > score(best))) best = w;
            }
            if (best != null) return best;
            tap(R.id.swapsLeftTv);
            if (shown(R.id.swapPopup)) tap(R.id.noSwapsButtonFree);
            idle(1000);
        }
        throw new AssertionError("no word dealt");
    }

    /** A letter left on the rack once the word is spelled that makes it no word and still fits the row, or null. */
    private String spoiler(String word) {
        // A word already as long as the answer row has no room for an extra letter.
        if (word.length() >= app.answerMaxLength) return null;
        List<String> left = rack();
        // Removes the word's own letters, so only spare tiles remain as candidates.
        for (char c : word.toUpperCase().toCharArray()) left.remove(String.valueOf(c));
        for (String l : left) {
            // Returns the first spare letter whose addition makes a word not in the dictionary.
            if (!app.allWords.contains(word + l.toLowerCase())) return l;
        }
        return null;
    }

    private void spell(String word) {
        for (char c : word.toUpperCase().toCharArray()) {
            // Taps the first visible tile carrying the letter. The tap hides that tile, so a
            // repeated letter uses the next matching one.
            for (int i = 0; i < app.availableLetterRels.size(); i++) {
                if (app.availableLetterRels.get(i).getVisibility() == View.VISIBLE
                        && app.availableLetterViews.get(i).getText().toString().equals(String.valueOf(c))) {
                    tap(app.availableLetterRels.get(i));
                    break;
                }
            }
        }
    }

    /** Spells the word, checks its score box lights with its score and plays it; returns the score. */
    private int playWord(String word) {
        int expected = score(word);
        spell(word);
        // Before playing, the box must be enabled and show exactly the score worked out from
        // letterPoints and the x2 boxes.
        assertTrue(scoreBox().isEnabled());
        assertEquals(String.valueOf(expected), scoreBox().getText().toString());
        tap(scoreBox());
        return expected;
    }

    /** Plays the best word passing the test and waits out the bot's turn; returns the word's score. */
    private int playRound(Predicate<String> test) {
        String word = dealWord(test);
        int s = playWord(word);
        // Waits out the bot's turn, then dismisses any popup that appears at the end of a round.
        idle(word.length() * 500 + 11500);
        if (shown(R.id.sbPopup)) tap(R.id.sbPopupButton);
        return s;
    }

}
