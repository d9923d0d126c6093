/*
 * Immutable record of a shop pack: every value is set once in the constructor and only read back
 * through getters, so one instance can be shared between the list and a purchase call.
 */
package purchase;

import com.android.billingclient.api.ProductDetails;

/**
 * One pack in the shop: its product id, the chips it gives, the price shown, its picture and the
 * store's product details. Null details mean the pack cannot be bought.
 */
public class CoinItem {
    private final String productId;
    private final long chips;
    /**
     * A display string that is never parsed here; CoinMarketPurchaseTest passes values such as
     * "1".
     */
    private final String price;
    private final int imageRes;
    private final ProductDetails productDetails;

    public CoinItem(String productId, long chips, String price, int imageRes, ProductDetails productDetails) {
        this.productId = productId;
        this.chips = chips;
        this.price = price;
        this.imageRes = imageRes;
        this.productDetails = productDetails;
    }

    public String getProductId() {
        return productId;
    }

    public long getChips() {
        return chips;
    }

    public String getPrice() {
        return price;
    }

    public int getImageRes() {
        return imageRes;
    }

    public ProductDetails getProductDetails() {
        return productDetails;
    }
}
