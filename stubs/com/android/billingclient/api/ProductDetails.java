// Stand-in for Play Billing's ProductDetails (Play Billing is not served by any registry here):
// getOneTimePurchaseOfferDetails() gives the one-time offer, whose getFormattedPrice() is the
// display price.
package com.android.billingclient.api;

public class ProductDetails {
    private final OneTimePurchaseOfferDetails offer;

    /**
     * Unlike Play Billing, built from a bare price, with an offer that is never null.
     */
    public ProductDetails(String price) {
        this.offer = new OneTimePurchaseOfferDetails(price);
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    public static class OneTimePurchaseOfferDetails {
        private final String price;

        OneTimePurchaseOfferDetails(String price) {
            this.price = price;
        }

        public String getFormattedPrice() {
            return price;
        }
    }
}
