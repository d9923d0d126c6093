/*
 * Implements the adapter contract by forwarding the load and consent calls to adAdapter unchanged
 * and by showing ads looked up by placement id in adsByPlacement. d stores the found ad in shownAd
 * and hands a Runnable that shows it to l_2.a; an unknown placement is reported to errorHandler
 * instead. Banner, rewarded and interstitial loads are left to subclasses, since the class is
 * abstract and does not implement them.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.List;
import java.util.Map;

/**
 * Base implementation; adAdapter must be assigned before a, b or c run, because the constructor leaves it
 * null.
 */
public abstract class k_2 implements f_2 {
    protected d_2 errorHandler;
    /**
     * Concurrent map from placement id to ad; a null placementId makes the lookup in d throw
     * NullPointerException.
     */
    protected Map<String, ads.Ad> adsByPlacement = new ConcurrentHashMap<>();
    protected ads.Ad shownAd;
    protected adapters.AdAdapter adAdapter;

    public k_2(d_2 errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void a(
        Context context,
        final String adString,
        ads.AdLoadListener callback,
        adapters.AdCallback adCallback) {
        adAdapter.loadAd(context, adString, callback, adCallback);
    }

    @Override
    public void b(
        Context context,
        List<String> adStringList,
        adapters.AdCallback adCallback) {
        adAdapter.loadAds(context, adStringList, adCallback);
    }

    @Override
    public void c(
        Context context,
        boolean hasGivenConsent,
        adapters.AdCallback adCallback) {
        adAdapter.setGdprConsent(context, hasGivenConsent, adCallback);
    }

    @Override
    public void d(
        final Activity activity,
        final String adString,
        final String placementId) {
        // The entry is not removed after showing, so the same placement can be shown again.
        ads.Ad ad = adsByPlacement.get(placementId);
        if (ad != null) {
            // The ad is kept in shownAd because the Runnable shows shownAd, not the local.
            shownAd = ad;
            l_2.a(new Runnable() {
                @Override
                public void run() {
                    shownAd.show(activity);
                }
            });
        } else {
            this.errorHandler.handleError(b_2.f(
                placementId,
                adString,
                "Could not find ad for placement '" + placementId + "'."));
        }
    }
}
