/*
 * Holds six fixed int literals, then seven values copied from R.anim when the class initializes.
 */
package app.resources;

import com.dorlario.marriage.R;

public abstract class AttrRes {
	public static int attr_7f010021 = 2130772001;
	public static int attr_7f010022 = 2130772002;
	public static int attr_7f010026 = 2130772006;
	public static int attr_7f010035 = 2130772021;
	public static int attr_7f01003a = 2130772026;
	public static int attr_7f01003d = 2130772029;
	/**
	 * Most of these camel-case the R.anim name they copy, as enterAnim from enter_anim, while c
	 * and close_exit keep theirs unchanged.
	 */
	public static int c = R.anim.c;
	public static int close_exit = R.anim.close_exit;
	public static int enterAnim = R.anim.enter_anim;
	public static int exitAnim = R.anim.exit_anim;
	public static int loopAnim = R.anim.loop_anim;
	public static int slideIn = R.anim.slide_in;
	public static int slideOut = R.anim.slide_out;
}
