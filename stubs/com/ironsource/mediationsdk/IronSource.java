// Stand-in for ironSource's IronSource (ad mediation SDK, not served by any registry here; ad services
// are not rebuilt): the activity lifecycle calls do nothing.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    /**
     * ironSource tracks the activity through these.
     */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
