/*
 * Exposes one fixed numeric value through a public, non-final static int.
 */
package com.soundcloud.android.crop;

public abstract class f_2 {
    public static int a = 2130968918;
}
