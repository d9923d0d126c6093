/*
 * Mirrors the R.string ids as static int fields, so code can name a string through this class and
 * pass the id to getString or to any call that takes a string resource id. Each field holds only
 * the id; the text itself lives in the string resources and follows the device locale when it is
 * read. The fields are not final, so one assignment anywhere changes the id that every later
 * reader gets. Names that are single letters are kept exactly as they appear in the resources.
 */
package app.resources;

import com.dorlario.marriage.R;

/**
 * The app's strings (R.string), one field per name the code reads with getString.
 */
public abstract class StringIds {
	public static int alreadyOwnedMessage = R.string.alreadyOwnedMessage;
	public static int alreadyOwnedTitle = R.string.alreadyOwnedTitle;
	public static int alreadyPicked = R.string.alreadyPicked;
	public static int balance_negative_title = R.string.balance_negative_title;
	public static int balance_positive_title = R.string.balance_positive_title;
	public static int cancelButton = R.string.cancelButton;
	public static int cannotPickUp = R.string.cannotPickUp;
	public static int confirmButton = R.string.confirmButton;
	public static int discardPileEmpty = R.string.discardPileEmpty;
	public static int headerAmount = R.string.headerAmount;
	public static int headerPlayers = R.string.headerPlayers;
	public static int headerResult = R.string.headerResult;
	public static int headerTotal = R.string.headerTotal;
	public static int itemUnavailableMessage = R.string.itemUnavailableMessage;
	/**
	 * K, w and x are simply the ids of the string resources with those same names.
	 */
	public static int K = R.string.K;
	public static int noInternetMessage = R.string.noInternetMessage;
	public static int noInternetTitle = R.string.noInternetTitle;
	public static int notification_title = R.string.notification_title;
	public static int notYourTurn = R.string.notYourTurn;
	public static int offer_default_msg = R.string.offer_default_msg;
	public static int ok = R.string.ok;
	public static int pickCardFirst = R.string.pickCardFirst;
	public static int point = R.string.point;
	public static int purchaseCanceledMessage = R.string.purchaseCanceledMessage;
	public static int purchaseCanceledTitle = R.string.purchaseCanceledTitle;
	public static int purchaseSuccessPrefix = R.string.purchaseSuccessPrefix;
	public static int purchaseSuccessSuffix = R.string.purchaseSuccessSuffix;
	public static int purchaseSuccessTitle = R.string.purchaseSuccessTitle;
	public static int rewardButtonText = R.string.rewardButtonText;
	public static int rewardErrorMessage = R.string.rewardErrorMessage;
	public static int statusAfterPick = R.string.statusAfterPick;
	public static int time_left_hours = R.string.time_left_hours;
	public static int time_left_minutes = R.string.time_left_minutes;
	public static int timeUp = R.string.timeUp;
	public static int w = R.string.w;
	public static int watchVideoPrefix = R.string.watchVideoPrefix;
	public static int watchVideoSuffix = R.string.watchVideoSuffix;
	public static int watchVideoTitle = R.string.watchVideoTitle;
	public static int x = R.string.x;
	public static int yourTurn = R.string.yourTurn;
}
