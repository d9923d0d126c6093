// Stand-in for the billing helper over Play Billing (not served by any registry here; billing is
// not rebuilt). It answers unpaid: setup delivers no product details and every purchase ends in
// onPurchasesCanceled(). Only a test's own call to setTestPrice makes it pay: then setup delivers
// details for each product id at that price, and a purchase ends in onPurchasesUpdated(item, 1).
// Callbacks are posted to the main thread, as the callers build dialogs in them.
package purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {
    private static String testPrice;

    public String[] productIds = {"chips_pack_1", "chips_pack_2", "chips_pack_3", "chips_pack_4", "remove_ads"};
    public String premiumProductId = productIds[4];
    public String ownedProductId = productIds[4];
    public String specialOfferSku = "special_offer";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * For tests only: a price makes the helper pay, null makes it unpaid again.
     */
    public static void setTestPrice(String price) {
        testPrice = price;
    }

    public void setup(Activity activity) {
        final String price = testPrice;
        if (price == null) {
            return;
        }
        final List<ProductDetails> details = new ArrayList<>();
        for (int i = 0; i < productIds.length; i++) {
            details.add(new ProductDetails(price));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSkuDetailsResponse(details);
            }
        });
    }

    public void purchase(final CoinItem item) {
        final boolean paid = testPrice != null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    onPurchasesUpdated(item, 1);
                } else {
                    onPurchasesCanceled();
                }
            }
        });
    }

    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void onPurchasesUpdated(CoinItem item, int quantity) {
    }

    public void onSkuDetailsResponse(List list) {
    }

    public void onPurchasesCanceled() {
    }

    public void onPurchasesAlreadyOwned() {
    }
}
