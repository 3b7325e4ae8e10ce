/*
 * Exercises the shop screen: the ad that adds super cash, starting the purchase flow for each
 * product, and what the app does with a completed purchase. `openShop` seeds 10 tickets and 50
 * super cash with a current `logoutTime` so the counts start fixed, then opens the shop. Purchase
 * results are passed straight to `app.onPurchasesUpdated`.
 */
package uk.lansadex.wordcats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Job 18: the shop. */
public class ShopTest extends AppRobot {

    private void openShop() {
        saved().putLong("totalCoupons", 10).putLong("totalSuperCash", 50).putLong("logoutTime", System.currentTimeMillis()).apply();
        start();
        tap(R.id.currentPageShop);
        assertTrue(shown(R.id.shopScreen));
    }

    @Test
    public void adGivesTwentySuperCashAndEachProductStartsThePurchaseFlow() {
        openShop();
        // The ad adds 20 to the 50 seeded.
        tap(R.id.watch_ad_coins);
        assertEquals("70", text(R.id.homeSuperCashTv));

        // the stand-in store, listened to on the way to the app: every flow it is asked for ends unpaid
        List<Integer> answers = new ArrayList<>();
        // The listener records each response code before passing the result on, so the test sees
        // what the app received for all eight rows.
        app.billingClient = BillingClient.newBuilder(app).setListener((result, purchases) -> {
            answers.add(result.getResponseCode());
            app.onPurchasesUpdated(result, purchases);
        }).build();
        for (int row : new int[] {R.id.starterPackPurchase, R.id.proPackPurchase, R.id.purchase_smallCoins, R.id.purchase_mediumCoins,
                R.id.purchase_largeCoins, R.id.purchase_massiveCoins, R.id.purchase_smallTickets, R.id.purchase_massiveTickets}) {
            tap(row);
        }
        // Cancelled flows must change nothing: balances, the ads flag and the popups stay as
        // before.
        assertEquals(Collections.nCopies(8, BillingClient.BillingResponseCode.USER_CANCELED), answers);
        assertEquals("70", text(R.id.homeSuperCashTv));
        assertEquals("10/10", text(R.id.homeCouponsTv));
        assertFalse(app.removeAds);
        assertFalse(shown(R.id.sbPopup));
    }

    @Test
    public void completedPurchaseGrantsHidesThePackRemovesAdsAndIsConsumed() {
        openShop();
        // One update carries two purchased items, the starter pack and small tickets. Each grants
        // its contents, the starter pack row hides and ads are removed.
        app.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK), Arrays.asList(
                new Purchase(app.getString(R.string.pid_starterpack), Purchase.PurchaseState.PURCHASED, "token1"),
                new Purchase(app.getString(R.string.pid_smallTickets), Purchase.PurchaseState.PURCHASED, "token2")));
        idle(1000);
        assertEquals("60/30", text(R.id.homeCouponsTv));
        assertEquals("350", text(R.id.homeSuperCashTv));
        assertFalse(shown(R.id.starterPackPurchase));
        assertTrue(shown(R.id.proPackPurchase));
        assertEquals("Thank you", text(R.id.sbPopupTitle));
        // Each purchase is consumed once, so the log line appears twice; the flags reach the prefs
        // only once the activity stops.
        assertEquals(2, ShadowLog.getLogsForTag("Devlog").stream().filter(log -> log.msg.equals("Purchase Consumed")).count());
        controller.pause().stop();
        assertTrue(stats().getBoolean("removeAds", false));
        assertTrue(stats().getBoolean("purchasedStarterPack", false));
    }
}
