/*
 * Covers gifts, the ticket counter and timed ticket renewal. Each test starts from `begin`, which
 * writes tickets, super cash, gifts and a `logoutTime` set `awayMs` in the past, then starts the
 * activity. Ticket tests advance time with `idle` in steps of `PERIOD`, so the away time and the
 * running timer together decide each count.
 */
package uk.lansadex.wordcats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Jobs 12 (gifts), 13 (get tickets) and 14 (tickets renew). */
public class RewardsTest extends AppRobot {

    /**
     * Five minutes in milliseconds, the time one ticket takes to renew.
     */
    private static final long PERIOD = 300000;

    private void begin(long tickets, long cash, int gifts, long awayMs) {
        // A second `begin` in the same test tears down the running activity before the prefs are
        // rewritten and a fresh one starts.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        saved().putLong("totalCoupons", tickets).putLong("totalSuperCash", cash).putInt("currentGifts", gifts)
                .putLong("logoutTime", System.currentTimeMillis() - awayMs).apply();
        start();
    }

    /** The number the gift popup names: the tickets or super cash it held. */
    private int giftAmount() {
        // The gift may hold tickets or super cash, so the amount is read from the message; the
        // message itself is the failure text if the pattern doesn't match.
        Matcher m = Pattern.compile("held (\\d+) ").matcher(text(R.id.sbPopupMsg));
        assertTrue(text(R.id.sbPopupMsg), m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void giftOpensForFiftySuperCashThenNoneAreLeft() {
        // 50 super cash pays for one gift. Afterwards either the tickets rise by the amount held
        // with cash at 0, or the cash equals the amount held; e.g. a gift of 3 tickets leaves 8
        // tickets and 0 cash.
        begin(5, 50, 1, 0);
        tap(R.id.currentPageRewards);
        assertEquals("Gifts: 1 (tap to open)", text(R.id.profileCurrentGifts));
        tap(R.id.profileCurrentGifts);
        assertTrue(shown(R.id.openGiftScreen));
        tap(R.id.openGiftButtonPos);
        assertEquals("Gift", text(R.id.sbPopupTitle));
        int held = giftAmount();
        assertTrue(app.totalCoupons == 5 + held && app.totalSuperCash == 0
                || app.totalCoupons == 5 && app.totalSuperCash == held);
        assertEquals(app.totalSuperCash + "", text(R.id.homeSuperCashTv));
        assertEquals("Gifts: 0 (tap to open)", text(R.id.profileCurrentGifts));
        tap(R.id.sbPopupButton);

        // With no gifts left, tapping shows a No gifts popup instead of the open-gift screen.
        tap(R.id.profileCurrentGifts);
        assertTrue(shown(R.id.sbPopup));
        assertEquals("No gifts", text(R.id.sbPopupTitle));
        assertFalse(shown(R.id.openGiftScreen));
    }

    @Test
    public void ticketCounterShowsTicketsAndRefillsForTenSuperCashEach() {
        // 7 of 10 tickets: the 3 missing cost 10 super cash each, 30 in all, which empties the
        // balance.
        begin(7, 30, 0, 0);
        tap(R.id.homeCouponsTv);
        assertTrue(shown(R.id.getTicketsScreen));
        assertEquals("Tickets: 7/10", text(R.id.getTicketsCurrentTicketsTv));
        // A timer just started shows a few seconds under five minutes.
        assertTrue(text(R.id.nextTicketTime), text(R.id.nextTicketTime).matches("Next ticket in 04:5\\d"));
        assertEquals("Refill for 30 super cash", text(R.id.refillTickets));
        tap(R.id.refillTickets);
        assertEquals(0, app.totalSuperCash);
        assertEquals("10/10", text(R.id.homeCouponsTv));
        assertEquals("Tickets: 10/10", text(R.id.getTicketsCurrentTicketsTv));
        assertEquals("Your tickets are full", text(R.id.nextTicketTime));
        assertFalse(shown(R.id.refillTickets));
        tap(R.id.closeGetTickets);
        assertFalse(shown(R.id.getTicketsScreen));

        tap(R.id.homeCouponsTv);
        assertFalse(shown(R.id.refillTickets));
    }

    @Test
    public void oneTicketEveryFiveMinutesAndForWholePeriodsAway() {
        // Away 3 periods and 1 s adds 3 tickets (4 to 7), and the spare second counts toward the
        // next one. 1 s + 297 s is 298 s, so no ticket yet; 2 s more reach 300 s and give the
        // eighth.
        begin(4, 50, 0, 3 * PERIOD + 1000);
        assertEquals("7/10", text(R.id.homeCouponsTv));
        idle(PERIOD - 3000);
        assertEquals(7, app.totalCoupons);
        idle(2000);
        assertEquals(8, app.totalCoupons);
        assertEquals("8/10", text(R.id.homeCouponsTv));
        idle(PERIOD);
        assertEquals("9/10", text(R.id.homeCouponsTv));
    }

    @Test
    public void ticketsNeverRenewPastTheMax() {
        // 8 plus three periods' worth would be 11, but the count stops at the max of 10 and stays
        // there.
        begin(8, 50, 0, 3 * PERIOD);
        assertEquals("10/10", text(R.id.homeCouponsTv));
        idle(PERIOD + 1000);
        assertEquals("10/10", text(R.id.homeCouponsTv));

        begin(9, 50, 0, 0);
        idle(PERIOD);
        assertEquals("10/10", text(R.id.homeCouponsTv));
        idle(3 * PERIOD);
        assertEquals(10, app.totalCoupons);
        tap(R.id.homeCouponsTv);
        assertEquals("Your tickets are full", text(R.id.nextTicketTime));
        assertFalse(shown(R.id.refillTickets));
    }

    @Test
    public void ticketsRenewAgainAfterARefill() {
        // Refilling the 1 missing ticket costs all 10 cash, and starting a game then spends a
        // ticket. The timer must start again to bring that ticket back after one period.
        begin(9, 10, 0, 0);
        tap(R.id.homeCouponsTv);
        tap(R.id.refillTickets);
        tap(R.id.closeGetTickets);
        tap(R.id.quickGameButton);
        tap(app.opponentViews.get(0).getChildAt(0));
        tap(R.id.selectGameModeButtonPos);
        assertEquals(9, app.totalCoupons);
        idle(PERIOD + 1000);
        assertEquals(10, app.totalCoupons);
    }

    @Test
    public void tooFewSuperCashForAGiftOrARefill() {
        // 49 is one short of a gift's 50, so the `tbPopup` warns. Its positive button still opens
        // the gift without taking cash, leaving the balance at 49 unless the gift itself held
        // cash.
        begin(7, 49, 1, 0);
        tap(R.id.currentPageRewards);
        tap(R.id.profileCurrentGifts);
        tap(R.id.openGiftButtonPos);
        assertTrue(shown(R.id.tbPopup));
        assertEquals("Not enough super cash", text(R.id.tbPopupTitle));
        assertEquals(1, app.currentGifts);
        tap(R.id.tbPopupButtonPos);
        assertEquals(0, app.currentGifts);
        assertEquals("Gift", text(R.id.sbPopupTitle));
        int held = giftAmount();
        assertTrue(app.totalCoupons == 7 + held && app.totalSuperCash == 49
                || app.totalCoupons == 7 && app.totalSuperCash == 49 + held);
        tap(R.id.sbPopupButton);

        // 29 is one short of the 30 for three tickets: the refill is refused with nothing changed,
        // and the popup's positive button leads to the shop.
        begin(7, 29, 0, 0);
        tap(R.id.homeCouponsTv);
        tap(R.id.refillTickets);
        assertFalse(shown(R.id.getTicketsScreen));
        assertEquals("Not enough super cash", text(R.id.tbPopupTitle));
        assertEquals(7, app.totalCoupons);
        assertEquals(29, app.totalSuperCash);
        tap(R.id.tbPopupButtonPos);
        assertTrue(shown(R.id.shopScreen));
    }
}
