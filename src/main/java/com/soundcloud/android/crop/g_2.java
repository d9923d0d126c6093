/*
 * Gathers three R.id view ids into public, non-final static fields.
 */
package com.soundcloud.android.crop;

public abstract class g_2 {
    public static int a = R.id.btn_cancel;
    public static int b = R.id.btn_done;
    public static int c = R.id.menu_crop;
}
