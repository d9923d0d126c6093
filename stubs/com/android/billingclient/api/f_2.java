// Stand-in for Play Billing's product details (the shrunk com.android.billingclient.api.f_2; Play
// Billing is not served by any registry here): a() gives the one-time offer, whose a() is the
// display price.
package com.android.billingclient.api;

public class f_2 {
    private final Offer offer;

    public f_2(String price) {
        this.offer = new Offer(price);
    }

    public Offer a() {
        return offer;
    }

    public static class Offer {
        private final String price;

        Offer(String price) {
            this.price = price;
        }

        public String a() {
            return price;
        }
    }
}
