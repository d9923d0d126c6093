/*
 * Copies each R.style id into a static field so code can name a style through this class; the
 * fields are not final, so one assignment changes the id every later reader gets.
 */
package app.resources;

import com.dorlario.marriage.R;

/**
 * The app's styles (R.style): dialog themes, window animations and the theme overlays the
 * activities apply before super.onCreate.
 */
public abstract class StyleIds {
	public static int alertDialog = R.style.alertDialog;
	public static int appTheme = R.style.appTheme;
	public static int d = R.style.d;
	public static int dialogAnimation = R.style.dialogAnimation;
	public static int dialogTheme = R.style.dialogTheme;
	public static int fullScreen = R.style.fullScreen;
	public static int fullscreenTheme = R.style.fullscreenTheme;
	public static int help_theme = R.style.help_theme;
	public static int nameTagStyle = R.style.nameTagStyle;
	public static int popupAnimation = R.style.popupAnimation;
	public static int popupTheme = R.style.popupTheme;
}
