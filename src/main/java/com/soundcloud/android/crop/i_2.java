/*
 * Exposes two fixed numeric values as public, non-final static ints.
 */
package com.soundcloud.android.crop;

public abstract class i_2 {
    public static int a = 2131886333;
    public static int b = 2131886334;
}
