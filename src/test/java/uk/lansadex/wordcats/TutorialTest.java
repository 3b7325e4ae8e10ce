package uk.lansadex.wordcats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

/** Job 3: the first-run tutorial, for a player with nothing saved. */
public class TutorialTest extends AppRobot {

    /** Waits for the continue prompt, checks the message and taps on. */
    private void next(int message) {
        idle(1500);
        assertTrue(shown(R.id.clickToContinue));
        assertEquals(app.getString(message), text(R.id.tutorialTextView));
        press(app.findViewById(R.id.tutorialWrap));
    }

    /** Taps a view the tutorial has made tappable. */
    private void press(View view) {
        assertTrue(view.isEnabled());
        tap(view);
    }

    private void playTutorial() {
        start();
        next(R.string.tutorialMessage1);
        next(R.string.tutorialMessage2);
        assertFalse(shown(R.id.tutorialWrap));
        assertTrue(shown(R.id.enterUsernameView));
        tap(R.id.usernameTextEntrySave);
        assertTrue(shown(R.id.enterUsernameView));
        ((EditText) app.findViewById(R.id.usernameTextEntry)).setText("Tom");
        tap(R.id.usernameTextEntrySave);
        assertFalse(shown(R.id.enterUsernameView));
        idle(1500);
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
        press(score);
        idle(2000);
        assertEquals("WORD", app.currentRoundWordBoxes.get(0).getText() + "" + app.currentRoundWordBoxes.get(1).getText()
                + app.currentRoundWordBoxes.get(2).getText() + app.currentRoundWordBoxes.get(3).getText());
        next(R.string.tutorialMessage12);
        next(R.string.tutorialMessage13);
        assertTrue(shown(R.id.homeScreen));
        assertFalse(shown(R.id.gameScreen));
        next(R.string.tutorialMessage14);
        next(R.string.tutorialMessage15);
        assertFalse(shown(R.id.tutorialWrap));
    }

    @Test
    public void tutorialGuidesFirstRoundAndReturnsHome() {
        playTutorial();
        assertTrue(app.seenTutorial);
        assertEquals("Tom", app.username);
        assertTrue(shown(R.id.homeScreen));
        assertTrue(app.findViewById(R.id.quickGameButton).isEnabled());
    }

    @Test
    public void finishedTutorialIsNotShownAfterRestart() {
        playTutorial();
        restart();
        assertTrue(stats().getBoolean("seenTutorial", false));
        assertEquals("Tom", stats().getString("username", ""));
        assertFalse(shown(R.id.tutorialWrap));
        assertTrue(shown(R.id.homeScreen));
    }
}
