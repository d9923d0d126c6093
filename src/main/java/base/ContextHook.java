package base;

import android.content.Context;

/**
 * Called from GamePreferences.attachBaseContext, where a class-loader hook would be installed.
 * The build holds all classes in one dex, so nothing needs installing.
 */
public class ContextHook {
   public static void install(Context context) {
   }
}
