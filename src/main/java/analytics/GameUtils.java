/*
 * Static helpers shared across screens. They shorten counts into thousand, lakh and crore units
 * with K, L and C suffixes, scale sizes against the game width and height kept in GamePreferences,
 * style text, enable view trees, hand out one shared Tracker and gate debug logging. The unit
 * sizes and tier codes are set once in a static initializer, and formatCount and formatScaled both
 * read them, so the two must agree. Scaling results use integer arithmetic and truncate.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import app.resources.DrawableRes;
import tracking.Tracker;
import utility.GamePreferences;

public class GameUtils {
    /**
     * Tier codes are only compared with each other to pick a unit in formatScaled; their values
     * carry no other meaning here.
     */
    private static int tierCrore;
    private static int tierLakh;
    /**
     * Units are 1,000 for K, 100,000 for L and 10,000,000 for C.
     */
    private static long croreUnit;
    private static int tierThousand;
    private static long lakhUnit;
    private static long thousandUnit;
    /**
     * Holds 70 drawable ids.
     */
    public static int[] iconIds = new int[]{
            DrawableRes.icon1, DrawableRes.icon2, DrawableRes.icon3, DrawableRes.icon4, DrawableRes.icon5, DrawableRes.icon6, DrawableRes.icon7, DrawableRes.icon8, DrawableRes.icon9,
            DrawableRes.icon10, DrawableRes.icon11, DrawableRes.icon12, DrawableRes.icon13, DrawableRes.icon14, DrawableRes.icon15, DrawableRes.icon16, DrawableRes.icon17, DrawableRes.icon18, DrawableRes.icon19, DrawableRes.icon20, DrawableRes.icon21, DrawableRes.icon22,
            DrawableRes.icon23, DrawableRes.icon24, DrawableRes.icon25, DrawableRes.icon26, DrawableRes.icon27, DrawableRes.icon28, DrawableRes.icon29, DrawableRes.icon30, DrawableRes.icon31, DrawableRes.icon32, DrawableRes.icon33, DrawableRes.icon34, DrawableRes.icon35,
            DrawableRes.icon36, DrawableRes.icon37, DrawableRes.icon38, DrawableRes.icon39, DrawableRes.icon40, DrawableRes.icon41, DrawableRes.icon42, DrawableRes.icon43, DrawableRes.icon44, DrawableRes.icon45, DrawableRes.icon46, DrawableRes.icon47, DrawableRes.icon48,
            DrawableRes.icon49, DrawableRes.icon50, DrawableRes.icon51, DrawableRes.icon52, DrawableRes.icon53, DrawableRes.icon54, DrawableRes.icon55, DrawableRes.icon56, DrawableRes.icon57, DrawableRes.icon58, DrawableRes.icon59, DrawableRes.icon60, DrawableRes.icon61,
            DrawableRes.icon62, DrawableRes.icon63, DrawableRes.icon64, DrawableRes.icon65, DrawableRes.icon66, DrawableRes.icon67, DrawableRes.icon68, DrawableRes.icon69, DrawableRes.icon70

    };
    /**
     * Holds 70 entries, as many as iconIds, and several names appear more than once.
     */
    public static String[] playerNames = {
            "Aarav", "Mohmmad", "Vihaan", "Aditya", "Sai", "Arjun", "Arayan", "Reyansh", "Vijay", "Krishna", "Ravan", "Ajay", "Ishaan", "Dhruv", "Rohan", "Sandeep", "Ravi", "Kabbir", "Aarush", "Rudra",
            "Piyush", "Hardik", "Akash", "Suraj", "Kishan", "Dev", "Siddharth", "Parth", "Raghav", "Jay", "Jainish", "Abdul", "Shivansh", "Deep", "Samar", "Pinkesh", "Veer", "Neel", "Om", "Anirudh", "Ram",
            "Devansh", "Yash", "Veer", "Kabeer", "Rehaan", "Tejas", "Viren", "Akash", "Jaydeep", "Mayur", "Zayan", "Advay", "Veer", "Vijay", "Kishan", "Raju", "Samarth", "Abhiram", "Pranav", "Daksh", "Rohan",
            "Agastya", "Json", "Gautam", "Anvay", "Deepak", "Dharmik", "Mohit", "Akshay"
    };
    public static long countdownMillis;
    public static boolean sharedFlag;
    private static GameUtils instance;

    static {
        sharedFlag = false;
        instance = new GameUtils();
        tierCrore = 2;
        tierLakh = 3;
        tierThousand = 4;
        croreUnit = 10000000;
        lakhUnit = 100000;
        thousandUnit = 1000;
    }

    public static int betMultiplier = 50;
    public static float scaleLarge = 1.5f;
    public static float scaleNormal = 1f;
    public static float scaleSmall = 0.5f;

    public static int modeTwo = 2;
    public static int modeThree = 3;
    public static int modeFour = 4;
    public static int modeFive = 5;


    /**
     * Groups digits with commas in US style, e.g. 999 gives "999" and 12345 gives "12,345".
     */
    private static String formatGrouped(long value) {
        return value == 0L ? "0" : NumberFormat.getNumberInstance(Locale.US).format(value);
    }

    /**
     * Splits value into whole units and hundredths of a unit, then keeps one decimal by
     * truncation. Example with tier L and 1,234,567: whole is 12, the remainder is 34,567, unit
     * becomes 1,000, hundredths is 34.567, fraction is 34, and the result is "12.3". An unknown
     * tier gives "0.0".
     */
    private static String formatScaled(double value, int tier) {
        new DecimalFormat("%.2f");
        int whole;
        double hundredths;
        long unit;
        if (tier == tierCrore) {
            unit = croreUnit;
            whole = (int) (value / (double) unit);
            value %= (double) unit;
            unit /= 100;

            hundredths = value / (double) unit;
        } else if (tier == tierLakh) {
            unit = lakhUnit;
            whole = (int) (value / (double) unit);
            value %= (double) unit;
            unit /= 100;

            hundredths = value / (double) unit;
        } else if (tier == tierThousand) {
            unit = thousandUnit;
            whole = (int) (value / (double) unit);
            value %= (double) unit;
            unit /= 100;

            hundredths = value / (double) unit;
        } else {
            whole = 0;
            hundredths = 0.0D;
        }

        int fraction = (int) hundredths;
        StringBuilder builder = new StringBuilder();
        builder.append(whole);
        builder.append(".");
        // Dividing by 10 drops the hundredths digit instead of rounding, so 12.39 units show as
        // 12.3.
        builder.append(fraction / 10);
        return builder.toString();
    }

    /**
     * sizePx first passes through scaleByDesign, so it is a design size that ends up set in
     * pixels. GamePreferences.fontRegular must be loaded before the call.
     */
    public static void applyTextStyle(int sizePx, TextView tv) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByDesign(sizePx)); // Use exact px
        tv.setTypeface(GamePreferences.fontRegular);
        tv.setAllCaps(true);
    }

    /**
     * Sets the view itself first, then walks every child depth-first.
     */
    public static void setEnabledRecursive(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledRecursive(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * The Tracker is created once and kept in GamePreferences.tracker. Later calls ignore both
     * arguments.
     */
    public static Tracker getHelper(Activity activity, Context context) {
        if (GamePreferences.tracker == null) {
            GamePreferences.tracker = new Tracker(activity, context, null);
        }

        return GamePreferences.tracker;
    }

    /**
     * Picks the largest unit the value reaches, then prints either a whole-number form or a
     * truncated one-decimal form from formatScaled. Values below 1,000, including negatives, come
     * back as grouped digits, as does any value whose formatting throws.
     */
    public static String formatCount(long value) {
        try {
            int tier;
            String suffix;
            double scaled;
            if (value >= croreUnit) {
                scaled = (double) value / (double) croreUnit;
                suffix = "C";
                tier = tierCrore;
            } else {
                if (value >= lakhUnit) {
                    scaled = (double) value / (double) lakhUnit;
                    suffix = "L";
                    tier = tierLakh;
                } else {
                    if (value < thousandUnit) {
                        return formatGrouped(value);
                    }

                    scaled = (double) value / (double) thousandUnit;
                    suffix = "K";
                    tier = tierThousand;
                }
            }

            double tenths = scaled * 10.0D;
            // True only when scaled is a whole number. 2,500,000 gives 25.0 and tenths 250, so the
            // result is "25.0L". 250,000 gives 2.5 and tenths 25, so formatScaled makes "2.5L".
            if (tenths % 10.0D == 0.0D) {
                return String.valueOf(tenths / 10.0D + suffix);
            }
            return formatScaled((double) value, tier) + suffix;
        } catch (Exception e) {
            e.printStackTrace();
            return formatGrouped(value);
        }
    }

    /**
     * Multiplies before dividing so small sizes keep precision; e.g. height 720 and size 10 give
     * 20.
     */
    public static int scaleBy360(int size) {
        return GamePreferences.getGameHeight() * size / 360;
    }

    /**
     * Example: height 1080 at ratio 2.0 gives a design width of 362, so designSize 40 becomes
     * 43200 / 362 = 119.
     */
    public static int scaleByDesign(int designSize) {
        return GamePreferences.getGameHeight() * designSize / getDesignWidth(); // Use screen height / design height
    }

    /**
     * A zero height gives Infinity or NaN. getDesignWidth maps Infinity to 362, and maps NaN,
     * which fails every test, to 320.
     */
    public static float getScreenRatio() {
        return (float) GamePreferences.getGameWidth() / (float) GamePreferences.getGameHeight();
    }

    /**
     * Returns 320 plus a step that drops by 21 per ratio band, from 551 for ratios under 1 down to
     * 362 for 1.89 and up, so lower ratios get a larger divisor. Shared band edges go to the
     * earlier branch, so exactly 1.12 gives 530, and a 16:9 ratio of about 1.778 gives 383.
     */
    public static int getDesignWidth() {
        float ratio = getScreenRatio();
        int totalChangeInDeviceHeight = 0;
        if (ratio < 1) {
            totalChangeInDeviceHeight = 231;
        } else if (ratio >= 1 && ratio <= 1.12) {
            totalChangeInDeviceHeight = 210;
        } else if (ratio >= 1.12 && ratio <= 1.23) {
            totalChangeInDeviceHeight = 189;
        } else if (ratio >= 1.23 && ratio <= 1.34) {
            totalChangeInDeviceHeight = 168;
        } else if (ratio >= 1.34 && ratio <= 1.45) {
            totalChangeInDeviceHeight = 147;
        } else if (ratio >= 1.45 && ratio <= 1.56) {
            totalChangeInDeviceHeight = 126;
        } else if (ratio >= 1.56 && ratio <= 1.67) {
            totalChangeInDeviceHeight = 105;
        } else if (ratio >= 1.67 && ratio <= 1.77) {
            totalChangeInDeviceHeight = 84;
        } else if (ratio >= 1.77 && ratio <= 1.89) {
            totalChangeInDeviceHeight = 63;
        } else if (ratio >= 1.89 && ratio <= 2) {
            totalChangeInDeviceHeight = 42;
        } else if (ratio >= 2) {
            totalChangeInDeviceHeight = 42;
        }
        return 320 + totalChangeInDeviceHeight;
    }

    /**
     * Width-based counterpart of scaleBy360 with a 640 base; scaleBy719 below uses 719 instead.
     */
    public static int scaleBy640(int size) {
        return GamePreferences.getGameWidth() * size / 640;
    }

    public static int scaleBy719(int size) {
        return GamePreferences.getGameWidth() * size / 719;
    }

    /**
     * Stays false through both the default value and the static block below; while false, logDebug
     * prints nothing.
     */
    public static boolean debugLogging;

    public static void logDebug(String tag, String msg) {

        if (debugLogging) {
            // Appending "" turns a null msg into the text "null".
            Log.d(tag, msg + "");
        }
    }

    static {
        debugLogging = false;
    }

}
