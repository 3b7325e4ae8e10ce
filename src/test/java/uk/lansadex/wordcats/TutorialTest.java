/*
 * Walks a new player through the whole tutorial with nothing saved: intro messages, entering a
 * username, a scripted first round dealing WORDCAT, and the return home. `playTutorial` checks
 * each message in order with `next`, which moves on with a window-level touch, and uses `press` on
 * the views the tutorial enables. `findGift` can open the gift popup right after the word is
 * played, to show it waits until the tutorial ends.
 */
package uk.lansadex.wordcats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.junit.Test;

/** Job 3: the first-run tutorial, for a player with nothing saved. */
public class TutorialTest extends AppRobot {

    /** Waits for the continue prompt, checks the message and touches the tutorial box on. */
    private void next(int message) {
        // 1.5 s lets the message finish appearing before the continue prompt is checked.
        idle(1500);
        assertTrue(shown(R.id.clickToContinue));
        assertEquals(app.getString(message), text(R.id.tutorialTextView));
        touch(app.findViewById(R.id.tutorialTextView));
    }

    /** Touches the middle of the view through the window, as a finger does. */
    private void touch(View view) {
        // The events go through the decor view, so they reach whichever view lies on top at that
        // point, as a real finger would, rather than being sent to one view directly.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = app.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle(1000);
    }

    /** Opens the gift popup as AddWord does when a played word finds a gift. */
    private void findGift() throws Exception {
        // `SbPopup` is private, so it is reached by reflection; the parameter types must match
        // exactly or `getDeclaredMethod` throws `NoSuchMethodException`.
        Method popup = MainActivity.class.getDeclaredMethod("SbPopup", String.class, String.class, String.class,
                Drawable.class, Boolean.class);
        popup.setAccessible(true);
        popup.invoke(app, app.getString(R.string.giftTitleStr), app.getString(R.string.foundGiftMsg),
                app.getString(R.string.awesomeStr), app.getDrawable(R.drawable.giftbox_massive), false);
    }

    /** Taps a view the tutorial has made tappable. */
    private void press(View view) {
        // Fails if the tutorial has left the view disabled, catching a step that taps the wrong
        // thing.
        assertTrue(view.isEnabled());
        tap(view);
    }

    private void playTutorial(boolean giftOnWord) throws Exception {
        start();
        next(R.string.tutorialMessage1);
        next(R.string.tutorialMessage2);
        assertFalse(shown(R.id.tutorialWrap));
        assertTrue(shown(R.id.enterUsernameView));
        // Saving an empty name is refused and the entry view stays up.
        tap(R.id.usernameTextEntrySave);
        assertTrue(shown(R.id.enterUsernameView));
        ((EditText) app.findViewById(R.id.usernameTextEntry)).setText("Tom");
        tap(R.id.usernameTextEntrySave);
        assertFalse(shown(R.id.enterUsernameView));
        idle(1500);
        // The greeting goes on past the name, so only its start is checked; this step is dismissed
        // by tapping the wrap, not the text.
        assertTrue(text(R.id.tutorialTextView).startsWith("Nice to meet you, Tom!"));
        press(app.findViewById(R.id.tutorialWrap));
        next(R.string.tutorialMessage4);
        next(R.string.tutorialMessage5);
        assertFalse(shown(R.id.tutorialWrap));

        press(app.findViewById(R.id.quickGameButton));
        idle(1500);
        StringBuilder dealt = new StringBuilder();
        for (TextView letter : app.availableLetterViews) {
            dealt.append(letter.getText());
        }
        // The tutorial round deals WORDCAT, so the first four tiles spell WORD for 9 points.
        assertEquals("WORDCAT", dealt.toString());
        next(R.string.tutorialMessage6);
        next(R.string.tutorialMessage7);
        next(R.string.tutorialMessage8);
        next(R.string.tutorialMessage9);
        next(R.string.tutorialMessage10);
        assertFalse(shown(R.id.tutorialWrap));
        for (int i = 0; i < 4; i++) {
            press(app.availableLetterRels.get(i));
        }
        TextView score = app.myAnswerListWordScores.get(0);
        assertEquals("9", score.getText().toString());
        next(R.string.tutorialMessage11);
        assertFalse(shown(R.id.tutorialWrap));
        assertTrue(score.isEnabled());
        score.performClick();
        // Opening the gift popup right after the word is played lets the last test check that it
        // waits until the tutorial is over.
        if (giftOnWord) findGift();
        idle(3000);
        assertEquals("WORD", app.currentRoundWordBoxes.get(0).getText() + "" + app.currentRoundWordBoxes.get(1).getText()
                + app.currentRoundWordBoxes.get(2).getText() + app.currentRoundWordBoxes.get(3).getText());
        next(R.string.tutorialMessage12);
        next(R.string.tutorialMessage13);
        // After message 13 the tutorial has left the game for the home screen.
        assertTrue(shown(R.id.homeScreen));
        assertFalse(shown(R.id.gameScreen));
        next(R.string.tutorialMessage14);
        next(R.string.tutorialMessage15);
        assertFalse(shown(R.id.tutorialWrap));
    }

    @Test
    public void tutorialGuidesFirstRoundAndReturnsHome() throws Exception {
        playTutorial(false);
        assertTrue(app.seenTutorial);
        assertEquals("Tom", app.username);
        assertTrue(shown(R.id.homeScreen));
        assertTrue(app.findViewById(R.id.quickGameButton).isEnabled());
    }

    @Test
    public void finishedTutorialIsNotShownAfterRestart() throws Exception {
        playTutorial(false);
        restart();
        assertTrue(stats().getBoolean("seenTutorial", false));
        assertEquals("Tom", stats().getString("username", ""));
        assertFalse(shown(R.id.tutorialWrap));
        assertTrue(shown(R.id.homeScreen));
    }

    @Test
    public void aGiftFoundOnTheTutorialsWordWaitsUnderTheTutorial() throws Exception {
        playTutorial(true);
        assertTrue(app.seenTutorial);
        assertTrue(shown(R.id.sbPopup));
        assertEquals(app.getString(R.string.giftTitleStr), text(R.id.sbPopupTitle));
        touch(app.findViewById(R.id.sbPopupButton));
        assertFalse(shown(R.id.sbPopup));
        assertTrue(shown(R.id.homeScreen));
    }
}
