/*
 * Holds 30 fixed int literals followed by 25 values copied from R.layout, all public static
 * non-final ints read without an instance and set once when the class initializes.
 */
package app.resources;

import com.dorlario.marriage.R;

public abstract class IntegerRes {
	/**
	 * The first four literals, 0x7f0d0055 to 0x7f0d0057 and 0x7f0d0093, sit numerically above the
	 * rest; the hex in each name matches its value, as 0x7f0d0055 = 2131558485.
	 */
	public static int integer_7f0d0055 = 2131558485;
	public static int integer_7f0d0056 = 2131558486;
	public static int integer_7f0d0057 = 2131558487;
	public static int integer_7f0d0093 = 2131558547;
	/**
	 * From here the literals climb from 0x7f0d001d to 0x7f0d0054, ending one below 0x7f0d0055, so
	 * that first entry and the two after it continue this run without a gap.
	 */
	public static int integer_7f0d001d = 2131558429;
	public static int integer_7f0d0025 = 2131558437;
	public static int integer_7f0d0029 = 2131558441;
	public static int integer_7f0d003a = 2131558458;
	public static int integer_7f0d003b = 2131558459;
	public static int integer_7f0d003c = 2131558460;
	public static int integer_7f0d003d = 2131558461;
	public static int integer_7f0d003e = 2131558462;
	public static int integer_7f0d003f = 2131558463;
	/**
	 * The run skips 0x7f0d0040, 0x7f0d0041, 0x7f0d0043 and, further down, 0x7f0d0050; those values
	 * have no field.
	 */
	public static int integer_7f0d0042 = 2131558466;
	public static int integer_7f0d0044 = 2131558468;
	public static int integer_7f0d0045 = 2131558469;
	public static int integer_7f0d0046 = 2131558470;
	public static int integer_7f0d0047 = 2131558471;
	public static int integer_7f0d0048 = 2131558472;
	public static int integer_7f0d0049 = 2131558473;
	public static int integer_7f0d004a = 2131558474;
	public static int integer_7f0d004b = 2131558475;
	public static int integer_7f0d004c = 2131558476;
	public static int integer_7f0d004d = 2131558477;
	public static int integer_7f0d004e = 2131558478;
	public static int integer_7f0d004f = 2131558479;
	public static int integer_7f0d0051 = 2131558481;
	public static int integer_7f0d0052 = 2131558482;
	public static int integer_7f0d0053 = 2131558483;
	public static int integer_7f0d0054 = 2131558484;
	/**
	 * Aliases are sorted by field name ignoring case, so card_row_item precedes cardGroup because
	 * the underscore sorts before g; each copies the R.layout entry with the snake-case name,
	 * camel-cased in most fields.
	 */
	public static int activity_help = R.layout.activity_help;
	public static int card_row_item = R.layout.card_row_item;
	public static int cardGroup = R.layout.card_group;
	public static int cardsDialogLayout = R.layout.cards_dialog_layout;
	public static int cardsRowLayout = R.layout.cards_row_layout;
	public static int coinItemLayout = R.layout.coin_item_layout;
	public static int coinMarketLayout = R.layout.coin_market_layout;
	public static int coinRewardDialog = R.layout.coin_reward_dialog;
	public static int dailyRewardDialog = R.layout.daily_reward_dialog;
	public static int dailyRewardItem = R.layout.daily_reward_item;
	public static int dialogInfo = R.layout.dialog_info;
	public static int dialogScoreboard = R.layout.dialog_scoreboard;
	public static int group_view = R.layout.group_view;
	public static int help_page1 = R.layout.help_page1;
	public static int help_page2 = R.layout.help_page2;
	public static int help_page3 = R.layout.help_page3;
	public static int help_page4 = R.layout.help_page4;
	public static int help_page5 = R.layout.help_page5;
	public static int notification_layout = R.layout.notification_layout;
	public static int playingLayout = R.layout.playing_layout;
	public static int popup_balance = R.layout.popup_balance;
	public static int popup_special_offer = R.layout.popup_special_offer;
	public static int popupLayout = R.layout.popup_layout;
	public static int r = R.layout.r;
	public static int scoreLabel = R.layout.score_label;
}
