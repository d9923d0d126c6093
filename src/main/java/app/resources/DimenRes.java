/*
 * Holds 32 fixed int literals followed by six values copied from R.color, all public static
 * non-final ints that are read without an instance and set when the class initializes.
 */
package app.resources;

import com.dorlario.marriage.R;

public abstract class DimenRes {
	/**
	 * The hex in each name matches its value, as 0x7f060356 = 2131100502; these first six, through
	 * 0x7f06035b, continue numerically after the last literal below.
	 */
	public static int dimen_7f060356 = 2131100502;
	public static int dimen_7f060357 = 2131100503;
	public static int dimen_7f060358 = 2131100504;
	public static int dimen_7f060359 = 2131100505;
	public static int dimen_7f06035a = 2131100506;
	public static int dimen_7f06035b = 2131100507;
	/**
	 * The run restarts here at 0x7f060000 and climbs to 0x7f060355, so the literals are not sorted
	 * by value as listed.
	 */
	public static int dimen_7f060000 = 2131099648;
	public static int dimen_7f060003 = 2131099651;
	public static int dimen_7f060031 = 2131099697;
	public static int dimen_7f060048 = 2131099720;
	public static int dimen_7f060049 = 2131099721;
	public static int dimen_7f060092 = 2131099794;
	public static int dimen_7f060093 = 2131099795;
	public static int dimen_7f060094 = 2131099796;
	public static int dimen_7f060095 = 2131099797;
	public static int dimen_7f060096 = 2131099798;
	public static int dimen_7f060097 = 2131099799;
	public static int dimen_7f060098 = 2131099800;
	public static int dimen_7f060099 = 2131099801;
	public static int dimen_7f06009a = 2131099802;
	public static int dimen_7f06009b = 2131099803;
	public static int dimen_7f06009c = 2131099804;
	public static int dimen_7f06009d = 2131099805;
	public static int dimen_7f060339 = 2131100473;
	public static int dimen_7f06034e = 2131100494;
	public static int dimen_7f06034f = 2131100495;
	public static int dimen_7f060350 = 2131100496;
	public static int dimen_7f060351 = 2131100497;
	public static int dimen_7f060352 = 2131100498;
	public static int dimen_7f060353 = 2131100499;
	public static int dimen_7f060354 = 2131100500;
	public static int dimen_7f060355 = 2131100501;
	/**
	 * Each of these six copies the R.color field of the same name, and they are listed in name
	 * order.
	 */
	public static int accentColor = R.color.accentColor;
	public static int d = R.color.d;
	public static int headerBackground = R.color.headerBackground;
	public static int negativeAmount = R.color.negativeAmount;
	public static int positiveAmount = R.color.positiveAmount;
	public static int textColor = R.color.textColor;
}
