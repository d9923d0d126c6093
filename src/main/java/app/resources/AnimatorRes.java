/*
 * Holds one fixed int literal and the R.mipmap.app_icon value.
 */
package app.resources;

import com.dorlario.marriage.R;

public abstract class AnimatorRes {
	public static int animator_7f0f0000 = 2131689472;
	public static int app_icon = R.mipmap.app_icon;
}
