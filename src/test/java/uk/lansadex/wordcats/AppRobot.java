/*
 * Gives Robolectric tests one way to drive MainActivity. Tests seed saved state in the "stats"
 * SharedPreferences, then call start() to build the activity, and every start and tap runs the
 * main looper forward by simulated time so posted delays finish. Tests must call start() before
 * tap, text, shown or rack, because those read the app field that start() sets. restart() needs
 * the controller from an earlier start().
 */
package uk.lansadex.wordcats;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Does a phone's part for the tests: saved state in prefs "stats", MainActivity started as
 * LoadingScreen starts it, taps and the clock.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRobot {

    /**
     * Holds the lifecycle driver of the current activity so restart() can take it through pause,
     * stop and destroy before building a new one.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity app;

    /** The app's own saved state; a returning player has seen the tutorial and been asked to rate. */
    protected SharedPreferences.Editor saved() {
        // The edits are returned unapplied so callers can chain their own keys onto the
        // returning-player flags and apply everything at once before start().
        return stats().edit().putBoolean("agreedPolicy", true).putBoolean("seenTutorial", true).putBoolean("ratedGp", true);
    }

    protected SharedPreferences stats() {
        // Mode 0 is MODE_PRIVATE, and the file name matches the one the tests seed. An activity
        // built afterwards therefore sees any values applied here.
        return RuntimeEnvironment.getApplication().getSharedPreferences("stats", 0);
    }

    protected MainActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        app = controller.get();
        // One simulated second lets delayed work posted during setup run before the test looks at
        // the screen.
        idle(1000);
        return app;
    }

    /** Leaves the app as a phone does, then starts it again. */
    protected MainActivity restart() {
        controller.pause().stop().destroy();
        return start();
    }

    protected void idle(long millis) {
        // Advances the paused main looper's clock and runs every task due within that span;
        // nothing really sleeps.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void tap(View view) {
        view.performClick();
        // Every tap is followed by a simulated second so click animations and posted follow-ups
        // settle before the next assertion.
        idle(1000);
    }

    protected void tap(int id) {
        tap(app.findViewById(id));
    }

    protected String text(int id) {
        return ((TextView) app.findViewById(id)).getText().toString();
    }

    protected boolean shown(int id) {
        return app.findViewById(id).isShown();
    }

    /** The letters of the tiles still on the rack, in tile order. */
    protected List<String> rack() {
        List<String> letters = new ArrayList<>();
        // A tile picked into the answer row stays in the list but stops being VISIBLE, so it is
        // skipped here. The letter is read at the same index of availableLetterViews, because the
        // two lists run in parallel.
        for (int i = 0; i < app.availableLetterRels.size(); i++) {
            if (app.availableLetterRels.get(i).getVisibility() == View.VISIBLE) {
                letters.add(app.availableLetterViews.get(i).getText().toString());
            }
        }
        return letters;
    }
}
