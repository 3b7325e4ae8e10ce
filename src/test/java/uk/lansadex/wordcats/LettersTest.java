/*
 * Plays the first round of games against the first opponent row to check swaps and shuffles of the
 * seven rack tiles. swapsLeftTv counts the free swaps. Once none remain, tapping it opens a popup
 * offering a paid swap, an ad swap or cancel, and the tests watch totalSuperCash and the tile
 * letters to see which ran. startGame seeds the cash, so the paid swap's cost of 25 either fits or
 * does not.
 */
package uk.lansadex.wordcats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Jobs 8 and 9: swapping and shuffling the letters on the rack, and the swap rules. */
public class LettersTest extends AppRobot {

    @Test
    public void swapsDealNewLettersTwiceFreeThenForSuperCashOrAnAdOrCancel() {
        // 50 cash covers one paid swap of 25.
        startGame(50, R.id.selectGameModeButtonPos);
        assertEquals(app.getString(R.string.swapsLeftStr, 2), text(R.id.swapsLeftTv));
        List<String> letters = letters();
        // The old tile views are kept because a swap puts new views in the list. Their alpha shows
        // whether they faded out.
        List<View> dealt = new ArrayList<>(app.availableLetterRels);
        swap();
        assertEquals(app.getString(R.string.swapsLeftStr, 1), text(R.id.swapsLeftTv));
        // letters is reassigned inside the assertion, so the next comparison is against the new
        // deal.
        assertNotEquals(letters, letters = letters());
        // every old tile, the first too, fades out, and every new tile fades in
        for (View tile : dealt) assertEquals(0f, tile.getAlpha(), 0f);
        for (View tile : app.availableLetterRels) assertEquals(1f, tile.getAlpha(), 0f);
        swap();
        assertEquals(app.getString(R.string.swapsLeftStr, 0), text(R.id.swapsLeftTv));
        assertNotEquals(letters, letters = letters());

        tap(R.id.swapsLeftTv);
        assertTrue(shown(R.id.swapPopup));
        // The message is formatted with the player's 50 and the swap cost of 25.
        assertEquals(app.getString(R.string.noSwapsMsg, 50, 25), text(R.id.noSwapsMsg));
        // Cancel closes the popup and changes neither the letters nor the cash.
        tap(R.id.noSwapsButtonNeg);
        assertFalse(shown(R.id.swapPopup));
        assertEquals(letters, letters());
        assertEquals(50, app.totalSuperCash);

        tap(R.id.swapsLeftTv);
        tap(R.id.noSwapsButtonPos);
        idle(1000);
        assertFalse(shown(R.id.swapPopup));
        // Paying takes 25 from 50 and deals new letters.
        assertEquals(25, app.totalSuperCash);
        assertNotEquals(letters, letters = letters());

        // The ad swap deals new letters and takes no cash.
        adSwap();
        assertNotEquals(letters, letters());
        assertEquals(25, app.totalSuperCash);
    }

    @Test
    public void shuffleTradesThePlacesOfTheTilesStillOnTheRack() {
        startGame(50, R.id.selectGameModeButtonPos);
        // The first tile moves into the answer row. A shuffle must leave it at index 0, invisible,
        // while only the tiles still on the rack trade places.
        tap(app.availableLetterRels.get(0));
        String held = app.availableLetterViews.get(0).getText().toString();
        List<String> before = rack(), after = before;
        // Up to five shuffles, since one shuffle may happen to keep the same order.
        for (int i = 0; i < 5 && after.equals(before); i++) {
            tap(R.id.shuffleButton);
            after = rack();
        }
        assertNotEquals(before, after);
        // Sorted, the two racks must hold the same letters.
        Collections.sort(before);
        Collections.sort(after);
        assertEquals(before, after);
        assertEquals(held, app.availableLetterViews.get(0).getText().toString());
        assertEquals(View.INVISIBLE, app.availableLetterRels.get(0).getVisibility());
        assertEquals(held, ((TextView) ((ViewGroup) app.findViewById(R.id.answerBoxes)).getChildAt(0)).getText().toString());
        // Each tile's points label follows its letter through the shuffle, as looked up in
        // letterPoints.
        for (int i = 0; i < 7; i++) {
            String letter = app.availableLetterViews.get(i).getText().toString();
            assertEquals(app.letterPoints.get(app.alphabet.indexOf(letter)), app.availableLetterScores.get(i).getText().toString());
        }
    }

    @Test
    public void freeSwapsAreTwoARoundAndAPaidSwapNeedsTheSuperCash() {
        // a time trial, so the round passes to the bot when time is up
        startGame(10, R.id.selectGameModeButtonNeg);
        swap();
        swap();
        List<String> letters = letters();
        tap(R.id.swapsLeftTv);
        assertTrue(shown(R.id.swapPopup));
        tap(R.id.noSwapsButtonPos);
        // Choosing to pay without the cash shows the no-coins popup, takes nothing and keeps the
        // letters.
        assertTrue(shown(R.id.sbPopup));
        assertEquals(app.getString(R.string.noCoinsTitle), text(R.id.sbPopupTitle));
        assertEquals(app.getString(R.string.noCoinsForSwapMsg), text(R.id.sbPopupMsg));
        assertEquals(10, app.totalSuperCash);
        assertEquals(letters, letters());
        tap(R.id.sbPopupButton);

        // Forty-five seconds run past the clock and the bot's turn, and round 1 starts again with
        // two free swaps.
        idle(45000);
        assertEquals(1, app.currentRound);
        assertEquals(app.getString(R.string.swapsLeftStr, 2), text(R.id.swapsLeftTv));
        letters = letters();
        swap();
        // A free swap deals new letters directly, with no popup.
        assertFalse(shown(R.id.swapPopup));
        assertNotEquals(letters, letters());
        assertEquals(app.getString(R.string.swapsLeftStr, 1), text(R.id.swapsLeftTv));
    }

    private void startGame(long cash, int modeButton) {
        saved().putLong("totalSuperCash", cash).putLong("totalCoupons", 10)
                .putLong("logoutTime", System.currentTimeMillis()).apply();
        start();
        tap(R.id.quickGameButton);
        tap(app.opponentViews.get(0).getChildAt(0));
        tap(modeButton);
        idle(6000);
    }

    private void swap() {
        tap(R.id.swapsLeftTv);
        // The extra second on top of tap's lets the tile fades finish before the letters are read.
        idle(1000);
    }

    private void adSwap() {
        tap(R.id.swapsLeftTv);
        // The free ad button deals new letters without spending cash.
        tap(R.id.noSwapsButtonFree);
    }

    /** Every tile's letter, in tile order. */
    private List<String> letters() {
        List<String> letters = new ArrayList<>();
        for (TextView tile : app.availableLetterViews) letters.add(tile.getText().toString());
        return letters;
    }
}
