/*
 * Holds one fixed int literal and the R.array.notification_messages value.
 */
package app.resources;

import com.dorlario.marriage.R;

public abstract class LayoutRes {
	public static int layout_7f030003 = 2130903043;
	public static int notification_messages = R.array.notification_messages;
}
