/*
 * Checks what survives a restart: the rate-us prompt's three answers, every saved field, the
 * slash-separated list strings, and the game screen after Back and a pause/resume. Values go in
 * either through `saved()` before `start()` or by writing `app` fields directly and calling
 * `restart()`. The second route relies on the activity saving as it stops and loading as it
 * starts. Results are read back from the views, the fields and `stats()`.
 */
package uk.lansadex.wordcats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Jobs 19, 20 and 21: rate us, progress kept across starts, Back and coming back. */
public class ProgressTest extends AppRobot {

    @Test
    public void rateUsIsAskedUntilRatedOrNever() {
        // With `ratedGp` false the prompt shows at every start until it is answered with a rating
        // or Never; Maybe later only closes it for this run.
        saved().putBoolean("ratedGp", false).apply();
        start();
        assertTrue(shown(R.id.rateUsPopup));
        tap(R.id.rate_maybeLater);
        assertFalse(shown(R.id.rateUsPopup));
        // Closing the prompt must leave the home screen usable.
        assertTrue(app.findViewById(R.id.quickGameButton).isEnabled());
        restart();
        assertTrue(shown(R.id.rateUsPopup));

        tap(R.id.rateFive);
        assertFalse(shown(R.id.rateUsPopup));
        // Five stars sends an `ACTION_VIEW` intent to this package's store listing and counts as
        // rated.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=uk.lansadex.wordcats", store.getDataString());
        restart();
        assertFalse(shown(R.id.rateUsPopup));

        // The activity is destroyed before the pref is reset, so its own save on stop can't write
        // `ratedGp` back over the reset.
        controller.pause().stop().destroy();
        stats().edit().putBoolean("ratedGp", false).apply();
        start();
        tap(R.id.rateNever);
        assertFalse(shown(R.id.rateUsPopup));
        restart();
        assertFalse(shown(R.id.rateUsPopup));
    }

    @Test
    public void everySavedValueComesBackOnNextStart() {
        start();
        // Fields are set directly rather than through the UI, so this passes only if the stop-time
        // save writes each of them and the next start reads them all back.
        app.totalCoupons = 4;
        app.maxCoupons = 12;
        app.totalSuperCash = 321;
        app.historyWins.set(1, 3);
        app.historyLosses.set(2, 2);
        app.recentlyPlayed.add("Won against Whiskey, 30 to 12");
        app.allTilesUnlocked.set(5, true);
        app.activeTile = 5;
        app.bestWordPlayed = "zebra";
        app.bestWordPlayedScore = 26;
        app.bestGameOpponent = "Angel";
        app.bestGameScore = 55;
        app.username = "Tom";
        app.seenTutorial = true;
        app.ratedGp = true;
        app.currentGifts = 2;
        app.myRank = 1;
        app.purchasedStarterPack = true;
        app.purchasedProPack = true;
        app.removeAds = true;

        restart();
        assertEquals("4/12", text(R.id.homeCouponsTv));
        assertEquals("321", text(R.id.homeSuperCashTv));
        assertEquals(3, (int) app.historyWins.get(1));
        assertEquals(2, (int) app.historyLosses.get(2));
        assertEquals(Arrays.asList("Won against Whiskey, 30 to 12"), app.recentlyPlayed);
        assertTrue(app.allTilesUnlocked.get(5));
        assertEquals(5, app.activeTile);
        assertEquals("zebra", app.bestWordPlayed);
        assertEquals(26, app.bestWordPlayedScore);
        assertEquals("Angel", app.bestGameOpponent);
        assertEquals(55, app.bestGameScore);
        assertEquals("Tom", app.username);
        assertEquals(2, app.currentGifts);
        assertEquals(1, app.myRank);
        assertTrue(app.removeAds);
        // `seenTutorial`, `ratedGp` and the two packs show up only as hidden views after the
        // restart.
        assertFalse(shown(R.id.tutorialWrap));
        assertFalse(shown(R.id.rateUsPopup));
        assertEquals(View.GONE, app.findViewById(R.id.starterPackPurchase).getVisibility());
        assertEquals(View.GONE, app.findViewById(R.id.proPackPurchase).getVisibility());
    }

    @Test
    public void listsAreSavedAndLoadedThroughPrefs() {
        // Shorter saved lists are padded on load: three win counts become seven with zeros, and
        // three tile flags become twelve with false. Recent games are split on /, so these entries
        // hold commas but no slash.
        saved().putString("historyWinsString", "1/2/3").putString("historyLossesString", "0/4/0/0/0/0/0")
                .putString("allTilesUnlockedString", "true/false/true")
                .putString("recentlyPlayedString", "Won against Arty, 5 to 3/Lost against Angel, 2 to 9").apply();
        start();
        assertEquals(Arrays.asList(1, 2, 3, 0, 0, 0, 0), app.historyWins);
        assertEquals(Arrays.asList(0, 4, 0, 0, 0, 0, 0), app.historyLosses);
        assertEquals(Arrays.asList(true, false, true, false, false, false, false, false, false, false, false, false),
                app.allTilesUnlocked);
        assertEquals(Arrays.asList("Won against Arty, 5 to 3", "Lost against Angel, 2 to 9"), app.recentlyPlayed);

        // The changed lists are written back joined with / at full length, and the game added at
        // index 0 keeps first place.
        app.historyLosses.set(6, 1);
        app.recentlyPlayed.add(0, "Drew against Coolio, 4 to 4");
        restart();
        assertEquals("1/2/3/0/0/0/0", stats().getString("historyWinsString", ""));
        assertEquals("0/4/0/0/0/0/1", stats().getString("historyLossesString", ""));
        assertEquals("true/false/true/false/false/false/false/false/false/false/false/false",
                stats().getString("allTilesUnlockedString", ""));
        assertEquals(Arrays.asList("Drew against Coolio, 4 to 4", "Won against Arty, 5 to 3", "Lost against Angel, 2 to 9"),
                app.recentlyPlayed);
        assertEquals(Arrays.asList(0, 4, 0, 0, 0, 0, 1), app.historyLosses);
    }

    @Test
    public void backIsIgnoredAndResumedGameRelaysAnswerBoxes() {
        saved().apply();
        start();
        tap(R.id.quickGameButton);
        tap(app.opponentViews.get(0).getChildAt(0));
        tap(R.id.selectGameModeButtonPos);
        idle(4500);
        // Back during a game does nothing: the activity stays open on the game screen.
        app.onBackPressed();
        assertFalse(app.isFinishing());
        assertTrue(shown(R.id.gameScreen));

        // Keeps the old layout-param objects so the check below can prove resume replaced them
        // rather than reusing them.
        List<ViewGroup.LayoutParams> before = new ArrayList<>();
        for (TextView box : app.allWordBoxes) {
            before.add(box.getLayoutParams());
        }
        controller.pause().resume();
        // Each answer box is `letterHeight` square; the first has no left margin and the rest have
        // `scoreBoxEntryMargin`. An x2 box gets the double-points tile and any other box the plain
        // answer tile.
        int size = app.letterHeight;
        int margin = app.getResources().getDimensionPixelSize(R.dimen.scoreBoxEntryMargin);
        assertTrue(size > 0);
        assertEquals(6, before.size());
        for (int i = 0; i < 6; i++) {
            TextView box = app.allWordBoxes.get(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) box.getLayoutParams();
            assertNotSame(before.get(i), lp);
            assertEquals(size, lp.width);
            assertEquals(size, lp.height);
            assertEquals(i == 0 ? 0 : margin, lp.leftMargin);
            int tile = box.getText().toString().equals("x2") ? R.drawable.doublepointstile : R.drawable.answerboxtile;
            assertEquals(tile, shadowOf(box.getBackground()).getCreatedFromResId());
        }
    }
}
