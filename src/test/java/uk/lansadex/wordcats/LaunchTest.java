/*
 * Drives SplashScreen and LoadingScreen on their own controllers, checking in simulated time which
 * activity each asks to start and when. launch() builds the splash from the launcher intent and
 * feeds the intent it starts into a new LoadingScreen. assertOpensMain then checks that
 * LoadingScreen's pending start is MainActivity and that it finishes itself. The agreedPolicy flag
 * in "stats" decides whether LoadingScreen waits for the player to agree.
 */
package uk.lansadex.wordcats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1 and 2: the launcher intent through SplashScreen and LoadingScreen. */
public class LaunchTest extends AppRobot {

    /** Starts SplashScreen from the launcher and follows it, after 2000 ms, to LoadingScreen. */
    private LoadingScreen launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashScreen.class.getName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
        // Nothing is started after 1900 ms and something is after 2000 ms, which pins the splash
        // delay between the two.
        idle(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoadingScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // LoadingScreen is built from the very intent the splash started, so it gets whatever
        // extras the splash passed.
        return Robolectric.buildActivity(LoadingScreen.class, next).setup().get();
    }

    private static void assertOpensMain(Activity loading) {
        // getNextStartedActivity removes the intent it returns, so a later call only sees starts
        // made after this one.
        Intent main = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void firstLaunchAgreesToPolicyThenOpensMain() {
        LoadingScreen loading = launch();
        View panel = loading.findViewById(R.id.privacyPolicy);
        assertTrue(panel.isShown());
        // While the policy panel is up, even five seconds start nothing.
        idle(5000);
        assertNull(shadowOf(loading).getNextStartedActivity());

        loading.findViewById(R.id.ppAgree).performClick();
        assertFalse(panel.isShown());
        assertTrue(stats().getBoolean("agreedPolicy", false));
        // The 2500 ms delay counts from the agree tap: at 2400 ms nothing has started, and at 2500
        // ms MainActivity has.
        idle(2400);
        assertNull(shadowOf(loading).getNextStartedActivity());
        idle(100);
        assertOpensMain(loading);
    }

    @Test
    public void returningPlayerGoesStraightToMain() {
        stats().edit().putBoolean("agreedPolicy", true).apply();
        LoadingScreen loading = launch();
        assertFalse(loading.findViewById(R.id.privacyPolicy).isShown());
        // With the policy already agreed, the panel stays hidden and MainActivity follows after
        // 2500 ms.
        idle(2500);
        assertOpensMain(loading);
    }

    @Test
    public void theWaitEndsWithItsScreenAndTurningThePhoneOpensMainOnce() {
        stats().edit().putBoolean("agreedPolicy", true).apply();
        ActivityController<LoadingScreen> screen = Robolectric.buildActivity(LoadingScreen.class).setup();
        // Back finishes the screen, and after destroy the pending delay never fires, so five
        // seconds later nothing has started.
        screen.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        idle(5000);
        assertNull(shadowOf(screen.get()).getNextStartedActivity());

        screen = Robolectric.buildActivity(LoadingScreen.class).setup();
        idle(1000);
        // Recreating one second in still gives exactly one start of MainActivity. The second null
        // read shows no extra start from the old instance.
        screen.recreate();
        idle(2500);
        assertOpensMain(screen.get());
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void readPolicyOpensItsPage() {
        LoadingScreen loading = launch();
        loading.findViewById(R.id.ppView).performClick();
        // Reading the policy fires a view intent for the policy address and leaves the panel
        // shown.
        Intent view = shadowOf(loading).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(loading.getString(R.string.privacy_policy_url), view.getDataString());
        assertTrue(loading.findViewById(R.id.privacyPolicy).isShown());
    }
}
