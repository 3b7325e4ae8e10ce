/*
 * Checks the home screen's ticket and cash counts and its recent-games list as read from saved
 * prefs. Then it checks the choose-opponent screen's six groups, the mode popup, the ticket charge
 * and the path taken without enough tickets. Each test seeds prefs with tickets() or saved()
 * before start(), and row(g) reaches a group's first opponent row through opponentViews.
 */
package uk.lansadex.wordcats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

/** Jobs 4 and 5: the home screen, and choosing an opponent and a game mode. */
public class HomeTest extends AppRobot {

    private void tickets(long count) {
        // Saves the ticket count with logoutTime set to now; the tests expect totalCoupons to
        // equal the count stored here.
        saved().putLong("totalCoupons", count).putLong("logoutTime", System.currentTimeMillis()).apply();
    }

    /** The first opponent row of difficulty group g on the choose-opponent screen. */
    private View row(int g) {
        return app.opponentViews.get(g).getChildAt(0);
    }

    /** Text of the first TextView found depth-first in view. */
    private static String firstText(View view) {
        // Searches depth-first and returns null when no TextView is found. Any view that is not a
        // TextView is treated as a ViewGroup.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            String found = firstText(group.getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void homeShowsTopBarAndRecentGames() {
        // With only the returning-player flags saved, home shows 10/10 tickets, 50 cash and the
        // no-recent-games view.
        saved().apply();
        start();
        assertEquals("10/10", text(R.id.homeCouponsTv));
        assertEquals("50", text(R.id.homeSuperCashTv));
        assertTrue(shown(R.id.noRecentGames));
        assertFalse(shown(R.id.recentlyPlayedSv));

        // The activity is destroyed before new values are applied, so the next start() reads them
        // fresh.
        controller.pause().stop().destroy();
        tickets(7);
        saved().putLong("maxCoupons", 12).putLong("totalSuperCash", 345)
                .putString("recentlyPlayedString", "Won against Arty, 5 to 3/Lost against Angel, 2 to 9").apply();
        start();
        assertEquals("7/12", text(R.id.homeCouponsTv));
        assertEquals("345", text(R.id.homeSuperCashTv));
        assertFalse(shown(R.id.noRecentGames));
        LinearLayout list = app.findViewById(R.id.recentlyPlayedList);
        assertTrue(list.isShown());
        assertEquals(2, list.getChildCount());
        assertEquals("Won against Arty, 5 to 3", firstText(list.getChildAt(0)));
        assertEquals("Lost against Angel, 2 to 9", firstText(list.getChildAt(1)));
    }

    @Test
    public void rowOpensModePopupAndModeStartsPaidGame() {
        tickets(10);
        start();
        tap(R.id.quickGameButton);
        assertTrue(shown(R.id.chooseOpponent));
        ViewGroup groups = app.findViewById(R.id.chooseOpponentList);
        assertEquals(6, groups.getChildCount());
        String[] names = {"Lil Baba", "Terrible Twos", "Nightmare Teen", "Young at Heart", "Mid Life Crisis", "Wise Elder"};
        int[] rewards = {15, 35, 60, 100, 150, 350};
        int[] costs = {1, 2, 3, 4, 5, 10};
        for (int g = 0; g < 6; g++) {
            // Each group's first child is its title row: the name in its first child and the
            // reward in its second.
            ViewGroup title = (ViewGroup) ((ViewGroup) groups.getChildAt(g)).getChildAt(0);
            assertEquals(names[g], firstText(title.getChildAt(0)));
            assertEquals(String.valueOf(rewards[g]), firstText(title.getChildAt(1)));
            // In the first opponent row, the second child holds the description, and its second
            // TextView gives the ticket cost.
            ViewGroup description = (ViewGroup) ((ViewGroup) row(g)).getChildAt(1);
            assertEquals("Tickets to play: " + costs[g], ((TextView) description.getChildAt(1)).getText().toString());
        }

        tap(row(0));
        assertTrue(shown(R.id.selectGameMode));
        // Closing the mode popup returns to the list and takes no ticket.
        tap(R.id.closeSelectGameMode);
        assertFalse(shown(R.id.selectGameMode));
        assertTrue(shown(R.id.chooseOpponent));
        assertEquals(10, app.totalCoupons);

        tap(row(0));
        tap(R.id.selectGameModeButtonPos);
        // Tickets are only taken once a mode is picked. The first group costs 1, so 10 becomes 9;
        // the second group costs 2, so 9 becomes 7.
        assertEquals(9, app.totalCoupons);
        assertTrue(shown(R.id.gameStartingScreen));
        assertEquals("Arty", text(R.id.gameStartingOpponentName));
        assertEquals("Mode: Normal", text(R.id.gameStartingGameMode));
        // After 4.5 s the starting screen gives way to the game.
        idle(4500);
        assertTrue(shown(R.id.gameScreen));
        assertEquals(7, app.availableLetterViews.size());
        // Normal mode hides the clock, and time trial shows it.
        assertFalse(shown(R.id.timeTrialTimeRemaining));

        tap(R.id.exitGameButton);
        tap(R.id.tbPopupButtonPos);
        assertEquals("9/10", text(R.id.homeCouponsTv));
        tap(R.id.quickGameButton);
        tap(row(1));
        tap(R.id.selectGameModeButtonNeg);
        assertEquals(7, app.totalCoupons);
        assertEquals("Whiskey", text(R.id.gameStartingOpponentName));
        assertEquals("Mode: Time Trial", text(R.id.gameStartingGameMode));
        idle(4500);
        assertTrue(shown(R.id.gameScreen));
        assertTrue(shown(R.id.timeTrialTimeRemaining));
    }

    @Test
    public void tooFewTicketsTakeNothingAndOfferMore() {
        tickets(4);
        start();
        tap(R.id.quickGameButton);
        // The last group costs 10, more than the 4 held, so the no-tickets screen shows instead of
        // the mode popup and nothing is taken.
        tap(row(5));
        assertTrue(shown(R.id.noTicketsScreen));
        assertFalse(shown(R.id.selectGameMode));
        assertEquals(4, app.totalCoupons);
        assertTrue(shown(R.id.chooseOpponent));

        tap(R.id.getMoreTickets);
        assertFalse(shown(R.id.noTicketsScreen));
        assertTrue(shown(R.id.getTicketsScreen));
        // The get-tickets screen shows the current count against the default maximum of 10, and no
        // game has started.
        assertEquals("Tickets: 4/10", text(R.id.getTicketsCurrentTicketsTv));
        assertEquals(4, app.totalCoupons);
        assertFalse(app.inGame);
    }
}
