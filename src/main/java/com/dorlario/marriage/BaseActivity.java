/*
 * Gives the plain screens two static shortcuts that pass a design size to GameUtils; all the
 * scaling itself happens there.
 */
package com.dorlario.marriage;

import android.app.Activity;

import analytics.GameUtils;

/**
 * The base of the plain screens. scaledWidth and scaledHeight size a view by the 640 and 360
 * design widths, as GameUtils.scaleBy640 and scaleBy360 do.
 */
public class BaseActivity extends Activity {
    static int scaledWidth(int size) {
        return GameUtils.scaleBy640(size);
    }

    static int scaledHeight(int size) {
        return GameUtils.scaleBy360(size);
    }
}
