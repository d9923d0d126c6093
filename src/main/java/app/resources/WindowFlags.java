/*
 * Only writes the field; the params take effect once the caller applies them to a window.
 */
package app.resources;

import android.view.WindowManager;

/**
 * Sets how a window lays out around a display cutout.
 */
public abstract class WindowFlags {
	public static void setCutoutMode(WindowManager.LayoutParams lp, int mode) {
		lp.layoutInDisplayCutoutMode = mode;
	}
}
