/*
 * Holds nine fixed int literals in ascending order, then nine values copied from R.raw under the
 * same names, in name order.
 */
package app.resources;

import com.dorlario.marriage.R;

public abstract class StringRes {
	/**
	 * The hex in each name matches its value, as 0x7f110000 = 2131820544; gaps such as 0x7f110002
	 * to 0x7f110004 have no field here.
	 */
	public static int string_7f110000 = 2131820544;
	public static int string_7f110001 = 2131820545;
	public static int string_7f110005 = 2131820549;
	public static int string_7f110006 = 2131820550;
	public static int string_7f110007 = 2131820551;
	public static int string_7f110008 = 2131820552;
	public static int string_7f11000a = 2131820554;
	public static int string_7f11000d = 2131820557;
	public static int string_7f11000e = 2131820558;
	public static int bonus = R.raw.bonus;
	public static int button = R.raw.button;
	public static int coin = R.raw.coin;
	public static int countdown = R.raw.countdown;
	public static int error = R.raw.error;
	public static int lose = R.raw.lose;
	public static int swipe = R.raw.swipe;
	public static int tap = R.raw.tap;
	public static int win = R.raw.win;
}
