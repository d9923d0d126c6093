/*
 * Buys packs in CoinMarket through its purchaseHelper, with the BillingHelper test price as the
 * switch: null leaves packs unbuyable and purchases canceled, and a set price makes the store
 * price show and the pack's coins arrive. Chips start at 1000, so a credit shows as a plain
 * difference.
 */
package com.dorlario.marriage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import purchase.BillingHelper;
import purchase.CoinItem;
import utility.GamePreferences;

/** Buying ends unpaid with the billing stand-in, and adds the pack's coins only when a test sets it to pay. */
@RunWith(RobolectricTestRunner.class)
public class CoinMarketPurchaseTest {
    @Before
    public void setUp() {
        GamePreferences.setProfileId(android.os.Process.myPid());
        GamePreferences.setChips(1000);
    }

    @After
    public void tearDown() {
        // The test price is static, so clearing it keeps a paying setup from leaking into the next
        // test.
        BillingHelper.setTestPrice(null);
    }

    @Test
    public void unpaidAPackCannotBeBoughtAndAPurchaseEndsCanceled() {
        CoinMarket shop = Robolectric.buildActivity(CoinMarket.class).setup().get();
        // The pack list fills only after a wait, as CoinMarketTest shows; six seconds covers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        CoinMarketTest.bindItem(shop, 0).findViewById(R.id.itemFrame).performClick();
        assertEquals(shop.getString(R.string.itemUnavailableMessage), ShadowToast.getTextOfLatestToast());

        // Calling purchase directly, with a hand-built CoinItem for the first product id, reaches
        // the billing result that the click path refused.
        shop.purchaseHelper.purchase(new CoinItem(shop.purchaseHelper.productIds[0], 5000L, "1", 0, new ProductDetails("1")));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(shop.getString(R.string.purchaseCanceledTitle), ((TextView) popup.findViewById(R.id.tvTitle)).getText().toString());
        // A canceled purchase leaves the 1000 chips untouched.
        assertEquals(1000, GamePreferences.getChips());
    }

    @Test
    public void whenSetToPayTheStorePriceShowsAndThePackAddsItsCoins() throws Exception {
        // Set before the activity is built, so the price is in place when the packs load.
        BillingHelper.setTestPrice("US$ 0.99");
        CoinMarket shop = Robolectric.buildActivity(CoinMarket.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("US$ 0.99", ((TextView) CoinMarketTest.bindItem(shop, 0).findViewById(R.id.itemLabel)).getText().toString());

        CoinMarketTest.bindItem(shop, 0).findViewById(R.id.itemFrame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The file's chips value may hold commas, e.g. 5,000, which are stripped so it parses as
        // 5000.
        long chips = Long.parseLong(CoinMarketTest.packs(shop).getJSONObject(0).getString("chips").replace(",", ""));
        assertEquals(1000 + chips, GamePreferences.getChips());
        assertEquals(shop.getString(R.string.purchaseSuccessTitle),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
    }
}
