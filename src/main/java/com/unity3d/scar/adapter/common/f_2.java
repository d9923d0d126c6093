/*
 * Declares the operations an ad adapter offers: loading one ad or a list, passing a consent flag,
 * showing an ad by placement, and loading banner, rewarded and interstitial ads, most of them
 * reporting through a passed callback or listener.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import java.util.List;

public interface f_2 {
    void a(Context context, String adString, ads.AdLoadListener adLoadListener, adapters.AdCallback adCallback);

    void b(Context context, List<String> list, adapters.AdCallback adCallback);

    void c(Context context, boolean hasGivenConsent, adapters.AdCallback adCallback);

    void d(Activity activity, String adString, String placementId);

    void e(Context context, RelativeLayout adLayout, ads.AdRequest adRequest, int unityBannerSize, int width, g_2 bannerAdLoadListener);

    void f(Context context, ads.AdRequest adRequest, h_2 rewardedAdLoadListener);

    void g(Context context, ads.AdRequest adRequest, i_2 interstitialAdListener);
}
