/*
 * Holds game settings and progress in one private SharedPreferences file opened in onCreate, and
 * exposes them through static getters and setters keyed by short strings. Every static accessor
 * uses prefs or prefsEditor, which are null until onCreate runs. Setters share one editor and call
 * apply, so writes happen in the background. Some setters do more than store a value. setChips can
 * raise the high-coin limit, which messages HomeScreen. setLevel flags a pending reward.
 * setOfferTime(0) resets the price. setCountdownMillis mirrors its value into GameUtils, and
 * onCreate restores it from there.
 */
package utility;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.dorlario.marriage.HomeScreen;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Calendar;

import analytics.GameUtils;

public class GamePreferences extends MultiDexApplication {
   private static GamePreferences instance;
   public static tracking.Tracker tracker;
   /**
    * One editor reused by every setter. Each apply writes all puts made on it so far, including
    * puts from another setter that has not applied yet.
    */
   static SharedPreferences.Editor prefsEditor;
   static SharedPreferences prefs;
   public static Typeface fontBold;
   public static Typeface fontTitle;
   public static Typeface fontRegular;

   public static int getBonus() {
      return prefs.getInt("bns", 0);
   }

   public static int getDate() {
      return prefs.getInt("_date", 0);
   }

   public static int getDayOfYear() {
      // With no stored value this returns today's day of the year, not 0, so a first read matches
      // the current date.
      return prefs.getInt("d_year", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
   }

   public static boolean isFirstTime() {
      return prefs.getBoolean("set_ftime", true);
   }

   public static boolean isFirstTimeOpen() {
      return prefs.getBoolean("set_ftimeOPEN", true);
   }

   public static boolean isFirstTimeWpShare() {
      return prefs.getBoolean("set_ftime_wpShare", true);
   }

   public static int getMonth() {
      return prefs.getInt("_month", 0);
   }

   public static int getRateCount() {
      return prefs.getInt("set_ratecount", 0);
   }

   public static int getTotalYear() {
      return prefs.getInt("td_year", 0);
   }

   public static int getTotalDays() {
      return prefs.getInt("set_totaldays", 0);
   }

   public static int getYear() {
      return prefs.getInt("_year", 0);
   }

   @Override
   public void onCreate() {
      super.onCreate();

      prefs = getSharedPreferences("com.dorlario.marriage_preferences", Context.MODE_PRIVATE);
      prefsEditor = prefs.edit();
      prefsEditor.apply();
      // Restores the countdown saved by setCountdownMillis, so GameUtils starts with the last
      // persisted value.
      GameUtils.countdownMillis = prefs.getLong("MCCT", 0L);
      // The listener is empty, so the outcome of ad initialization is not acted on here.
      MobileAds.initialize(this, new OnInitializationCompleteListener() {
         @Override
         public void onInitializationComplete(InitializationStatus initializationStatus) {
         }
      });
      instance = this;
   }

   /**
    * Returns false when there is no active network. A network that is still connecting counts as
    * connected.
    */
   public static boolean isNetworkConnected(Context context) {
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      if (networkInfo == null) {
         return false;
      } else {
         return networkInfo.isConnectedOrConnecting();
      }
   }

   /**
    * A list is stored as key_size plus one string per index. For key "hands" with two items it
    * reads hands_size = 2, then hands_0 and hands_1. An index with no stored string yields null.
    */
   public static ArrayList loadStringList(String key, Context context) {
      int size = prefs.getInt(key + "_size", 0);

      ArrayList list = new ArrayList();

      for(int i = 0; i < size; ++i) {
         list.add(prefs.getString(key + "_" + i, null));
      }

      return list;
   }

   /**
    * Saving a shorter list rewrites key_size but leaves older higher-index strings in place, and
    * loadStringList never reads them because it stops at the size. Each element must be a String,
    * or the cast throws.
    */
   public static void saveStringList(ArrayList list, String key, Context context) {
      prefsEditor.putInt(key + "_size", list.size());

      for(int i = 0; i < list.size(); ++i) {
         prefsEditor.putString(key + "_" + i, (String)list.get(i));
      }

      prefsEditor.apply();
   }

   public static void setBestHandWin(long value) {
      prefsEditor.putLong("bhwm", value);
      prefsEditor.apply();
   }

   /**
    * Negative values are clamped, so -50 is stored as 0. The limit also updates when chips equal
    * it. With the default limit of 2500, storing 3000 sets hcl to 3000 and sends message 7.
    */
   public static void setChips(long chips) {
      if (chips < 0L) {
         chips = 0L;
      }

      prefsEditor.putLong("chips", chips);
      prefsEditor.apply();
      if (chips >= getHighCoinLimit()) {
         setHighCoinLimit(chips);
      }

   }

   public static void recordScoreboardShown() {
      // Read-modify-write counter. The first call stores 0 + 1 = 1.
      prefsEditor.putInt("scoreboard_shown", prefs.getInt("scoreboard_shown", 0) + 1);
      prefsEditor.apply();
   }

   public static void setCoinsCut(long value) {
      prefsEditor.putLong("coins_cut", value);
      prefsEditor.apply();
   }

   public static void setCountdownMillis(long millis) {
      // The in-memory value is updated before persisting, so it changes even if the write
      // throws. The exception is caught and only printed.
      GameUtils.countdownMillis = millis;

      try {
         prefsEditor.putLong("MCCT", millis);
         prefsEditor.apply();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void setGameHeight(int height) {
      prefsEditor.putInt("gameHeight", height);
      prefsEditor.apply();
   }

   public static void setGamesPlayed(int value) {
      prefsEditor.putInt("gpm", value);
      prefsEditor.apply();
   }

   public static void setGameWidth(int width) {
      prefsEditor.putInt("gameWidth", width);
      prefsEditor.apply();
   }

   public static void setGamesWon(int value) {
      prefsEditor.putInt("gw", value);
      prefsEditor.apply();
   }

   /**
    * After storing, HomeScreen is told through a message with what = 7, but only when its handler
    * is set. Otherwise the change is only persisted.
    */
   public static void setHighCoinLimit(long limit) {
      prefsEditor.putLong("hcl", limit);
      prefsEditor.apply();
      if (GameUtils.debugLogging) {
         GameUtils.logDebug("INFO. ", "Handler in DASHBOARD 11");
      }

      if (HomeScreen.messageHandler != null) {
         if (GameUtils.debugLogging) {
            GameUtils.logDebug("INFO. ", "Handler in DASHBOARD 12");
         }

         Message message = new Message();
         message.what = 7;
         HomeScreen.messageHandler.sendMessage(message);
      }

   }

   public static void setPurchased(boolean purchased) {
      prefsEditor.putBoolean("setIsPurchase", purchased);
      prefsEditor.apply();
   }

   public static void setLevel(float level) {
      // Compares integer parts only. Going from 2.9 to 3.1 sets pendingReward, going from 3.1 to
      // 3.8 does not, and a lower level never does.
      if ((int)level > (int)getLevel()) {
         HomeScreen.pendingReward = true;
      }

      prefsEditor.putFloat("level", level);
      prefsEditor.apply();
   }

   public static void setNotifications(boolean enabled) {
      prefsEditor.putBoolean("no", enabled);
      prefsEditor.apply();
   }

   public static void setNotificationData(String data) {
      prefsEditor.putString("NotificationData", data);
      prefsEditor.apply();
   }

   public static void setProfileId(int profileId) {
      prefsEditor.putInt("pid", profileId).apply();
   }

   public static void setOfferMsg(String message) {
      prefsEditor.putString("OfferMsg", message);
      prefsEditor.apply();
   }

   public static void setSound(boolean enabled) {
      prefsEditor.putBoolean("so", enabled);
      prefsEditor.apply();
   }

   public static void setOfferPrice(String price) {
      // A null price is stored as "10000", the price that getOfferPrice reads when none is stored.
      if (price == null) {
         price = "10000";
      }

      prefsEditor.putString("OfferPrice", price);
      prefsEditor.apply();
   }

   /**
    * Every call clears the isAvatar flag in the same apply as the new avatar string.
    */
   public static void setAvatar(String avatar) {
      prefsEditor.putBoolean("isAvatar", false);
      prefsEditor.putString("avatar", avatar);
      prefsEditor.apply();
   }

   public static void setOfferTime(long time) {
      prefsEditor.putLong("OfferTime", time);
      prefsEditor.apply();
      // An offer time of 0 also resets the stored price to "10000" through setOfferPrice(null).
      if (time == 0L) {
         setOfferPrice(null);
      }

   }

   public static void setUserName(String userName) {
      prefsEditor.putString("un0", userName);
      prefsEditor.apply();
   }

   public static long getBestHandWin() {
      return prefs.getLong("bhwm", 0L);
   }

   public static void setVibration(boolean enabled) {
      prefsEditor.putBoolean("vibration", enabled);
      prefsEditor.apply();
   }

   public static long getChips() {
      // Defaults to 2500, the same as the hcl default, so on a fresh install chips equal the
      // high-coin limit.
      return prefs.getLong("chips", 2500L);
   }

   public static void setChestIndex(int index) {
      prefsEditor.putInt("ChestIndex", index);
      prefsEditor.apply();
   }

   public static long getCoinsCut() {
      return prefs.getLong("coins_cut", 0L);
   }

   public static void setGameSpeed(float speed) {
      prefsEditor.putFloat("set_GameSpeed", speed);
      prefsEditor.apply();
   }

   public static int getGameHeight() {
      return prefs.getInt("gameHeight", 720);
   }

   public static void setRated(boolean rated) {
      prefsEditor.putBoolean("set_IsRated", rated);
      prefsEditor.apply();
   }

   public static int getGamesPlayed() {
      return prefs.getInt("gpm", 0);
   }

   public static void setBonus(int bonus) {
      prefsEditor.putInt("bns", bonus);
      prefsEditor.apply();
   }

   public static int getGameWidth() {
      return prefs.getInt("gameWidth", 1280);
   }

   public static void setDate(int date) {
      prefsEditor.putInt("_date", date);
      prefsEditor.apply();
   }

   public static int getGamesWon() {
      return prefs.getInt("gw", 0);
   }

   public static void setDayOfYear(int dayOfYear) {
      prefsEditor.putInt("d_year", dayOfYear);
      prefsEditor.apply();
   }

   public static long getHighCoinLimit() {
      // Read by setChips to decide whether a new chip count raises the limit.
      return prefs.getLong("hcl", 2500L);
   }

   public static void setFirstTime(boolean firstTime) {
      prefsEditor.putBoolean("set_ftime", firstTime);
      prefsEditor.apply();
   }

   public static boolean isPurchased() {
      return prefs.getBoolean("setIsPurchase", false);
   }

   public static void setFirstTimeOpen(boolean firstTime) {
      prefsEditor.putBoolean("set_ftimeOPEN", firstTime);
      prefsEditor.apply();
   }

   public static float getLevel() {
      // Starts at 1.0 when no level is stored. setLevel compares against the integer part of this
      // value.
      return prefs.getFloat("level", 1.0f);
   }

   public static void setFirstTimeWpShare(boolean firstTime) {
      prefsEditor.putBoolean("set_ftime_wpShare", firstTime);
      prefsEditor.apply();
   }

   public static boolean isNotifications() {
      // Defaults to true, so GameNotification posts until this is turned off.
      return prefs.getBoolean("no", true);
   }

   public static void setMonth(int month) {
      prefsEditor.putInt("_month", month);
      prefsEditor.apply();
   }

   public static String getOfferMsg() {
      // Returns null when no offer message has been stored.
      return prefs.getString("OfferMsg", null);
   }

   public static void setRateCount(int count) {
      prefsEditor.putInt("set_ratecount", count);
      prefsEditor.apply();
   }

   public static long getOfferPrice() {
      // Parses the stored string. Any non-numeric string saved through setOfferPrice makes this
      // throw NumberFormatException.
      return Long.parseLong(prefs.getString("OfferPrice", "10000"));
   }

   public static void setTotalDays(int days) {
      prefsEditor.putInt("set_totaldays", days);
      prefsEditor.apply();
   }

   public static long getOfferTime() {
      return prefs.getLong("OfferTime", 0L);
   }

   public static void setYear(int year) {
      prefsEditor.putInt("_year", year);
      prefsEditor.apply();
   }

   public static int getProfileId() {
      return prefs.getInt("pid", 0);
   }

   public static boolean isSound() {
      return prefs.getBoolean("so", true);
   }

   public static String getAvatar() {
      return prefs.getString("avatar", "");
   }

   public static String getUserName() {
      // Returns "Guest" until a user name is stored.
      return prefs.getString("un0", "Guest");
   }

   public static boolean isVibration() {
      return prefs.getBoolean("vibration", true);
   }

   public static int getChestIndex() {
      return prefs.getInt("ChestIndex", 0);
   }

   public static float getGameSpeed() {
      // With no stored speed this falls back to GameUtils.scaleNormal.
      return prefs.getFloat("set_GameSpeed", GameUtils.scaleNormal);
   }

   public static boolean isRated() {
      return prefs.getBoolean("set_IsRated", false);
   }

   @Override
   protected void attachBaseContext(Context context) {
      // Runs before onCreate, so prefs is still null here. MultiDex.install is called after
      // super, once the base context is attached.
      super.attachBaseContext(context);
      MultiDex.install(this);
   }
}
