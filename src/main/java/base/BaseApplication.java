package base;

import android.app.Application;

/**
 * The Application base that utility.GamePreferences extends.
 */
public class BaseApplication extends Application {}
