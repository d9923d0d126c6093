// Stand-in for Google Mobile Ads' MobileAds (not served by any registry here): no ad service is
// started; the listener is told at once that initialization is complete.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back synchronously; Google Mobile Ads calls back after initializing.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
