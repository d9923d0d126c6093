/*
 * Holds 103 fixed int literals followed by 105 values copied from R.drawable, all public static
 * non-final ints reached as DrawableRes.name without an instance. Each R.drawable value is copied
 * once, when the class initializes, and a reassignment of any field is seen by every later reader.
 * Initializers here never refer to one another, so reordering lines leaves every value unchanged.
 */
package app.resources;

import com.dorlario.marriage.R;

public abstract class DrawableRes {
	/**
	 * Literals alternate between two runs. This line starts one that takes every second line and
	 * climbs from 0x7f080160 to 0x7f080208; the next line starts the other, which climbs from
	 * 0x7f080209 to 0x7f080222 and then restarts at 0x7f080077. The hex in each name matches its
	 * value, as 0x7f080160 = 2131231072, and no value appears twice.
	 */
	public static int drawable_7f080160 = 2131231072;
	public static int drawable_7f080209 = 2131231241;
	public static int drawable_7f080161 = 2131231073;
	public static int drawable_7f08020a = 2131231242;
	/**
	 * After 0x7f080161 the first run jumps to 0x7f080169, then 0x7f080172, 0x7f0801d7 and
	 * 0x7f0801d8; only from 0x7f0801db does it continue with no gaps.
	 */
	public static int drawable_7f080169 = 2131231081;
	public static int drawable_7f08020b = 2131231243;
	public static int drawable_7f080172 = 2131231090;
	public static int drawable_7f08020c = 2131231244;
	public static int drawable_7f0801d7 = 2131231191;
	public static int drawable_7f08020d = 2131231245;
	public static int drawable_7f0801d8 = 2131231192;
	public static int drawable_7f08020e = 2131231246;
	public static int drawable_7f0801db = 2131231195;
	public static int drawable_7f08020f = 2131231247;
	public static int drawable_7f0801dc = 2131231196;
	public static int drawable_7f080210 = 2131231248;
	public static int drawable_7f0801dd = 2131231197;
	public static int drawable_7f080211 = 2131231249;
	public static int drawable_7f0801de = 2131231198;
	public static int drawable_7f080212 = 2131231250;
	public static int drawable_7f0801df = 2131231199;
	public static int drawable_7f080213 = 2131231251;
	public static int drawable_7f0801e0 = 2131231200;
	public static int drawable_7f080214 = 2131231252;
	public static int drawable_7f0801e1 = 2131231201;
	public static int drawable_7f080215 = 2131231253;
	public static int drawable_7f0801e2 = 2131231202;
	public static int drawable_7f080216 = 2131231254;
	public static int drawable_7f0801e3 = 2131231203;
	public static int drawable_7f080217 = 2131231255;
	public static int drawable_7f0801e4 = 2131231204;
	public static int drawable_7f080218 = 2131231256;
	public static int drawable_7f0801e5 = 2131231205;
	public static int drawable_7f080219 = 2131231257;
	public static int drawable_7f0801e6 = 2131231206;
	public static int drawable_7f08021a = 2131231258;
	public static int drawable_7f0801e7 = 2131231207;
	public static int drawable_7f08021b = 2131231259;
	public static int drawable_7f0801e8 = 2131231208;
	public static int drawable_7f08021c = 2131231260;
	public static int drawable_7f0801e9 = 2131231209;
	public static int drawable_7f08021d = 2131231261;
	public static int drawable_7f0801ea = 2131231210;
	public static int drawable_7f08021e = 2131231262;
	public static int drawable_7f0801eb = 2131231211;
	public static int drawable_7f08021f = 2131231263;
	public static int drawable_7f0801ec = 2131231212;
	public static int drawable_7f080220 = 2131231264;
	public static int drawable_7f0801ed = 2131231213;
	/**
	 * The second run skips 0x7f080221 here, going from 0x7f080220 straight to 0x7f080222, its
	 * highest value.
	 */
	public static int drawable_7f080222 = 2131231266;
	public static int drawable_7f0801ee = 2131231214;
	/**
	 * From here the second run restarts low and climbs through scattered values from 0x7f080077 to
	 * 0x7f08015e, all below 0x7f080160 where the first run begins, which keeps the two runs
	 * disjoint.
	 */
	public static int drawable_7f080077 = 2131230839;
	public static int drawable_7f0801ef = 2131231215;
	public static int drawable_7f0800ce = 2131230926;
	public static int drawable_7f0801f0 = 2131231216;
	public static int drawable_7f0800d0 = 2131230928;
	public static int drawable_7f0801f1 = 2131231217;
	public static int drawable_7f0800f4 = 2131230964;
	public static int drawable_7f0801f2 = 2131231218;
	public static int drawable_7f0800f6 = 2131230966;
	public static int drawable_7f0801f3 = 2131231219;
	public static int drawable_7f0800f7 = 2131230967;
	public static int drawable_7f0801f4 = 2131231220;
	public static int drawable_7f0800f9 = 2131230969;
	public static int drawable_7f0801f5 = 2131231221;
	public static int drawable_7f080104 = 2131230980;
	public static int drawable_7f0801f6 = 2131231222;
	public static int drawable_7f080105 = 2131230981;
	public static int drawable_7f0801f7 = 2131231223;
	public static int drawable_7f080108 = 2131230984;
	public static int drawable_7f0801f8 = 2131231224;
	public static int drawable_7f08010d = 2131230989;
	public static int drawable_7f0801f9 = 2131231225;
	public static int drawable_7f080112 = 2131230994;
	public static int drawable_7f0801fa = 2131231226;
	public static int drawable_7f080113 = 2131230995;
	public static int drawable_7f0801fb = 2131231227;
	public static int drawable_7f080114 = 2131230996;
	public static int drawable_7f0801fc = 2131231228;
	public static int drawable_7f080115 = 2131230997;
	public static int drawable_7f0801fd = 2131231229;
	public static int drawable_7f080116 = 2131230998;
	public static int drawable_7f0801fe = 2131231230;
	public static int drawable_7f080117 = 2131230999;
	public static int drawable_7f0801ff = 2131231231;
	public static int drawable_7f080118 = 2131231000;
	public static int drawable_7f080200 = 2131231232;
	public static int drawable_7f080119 = 2131231001;
	public static int drawable_7f080201 = 2131231233;
	public static int drawable_7f08011a = 2131231002;
	public static int drawable_7f080202 = 2131231234;
	public static int drawable_7f08011f = 2131231007;
	public static int drawable_7f080203 = 2131231235;
	public static int drawable_7f080133 = 2131231027;
	public static int drawable_7f080204 = 2131231236;
	public static int drawable_7f080134 = 2131231028;
	public static int drawable_7f080205 = 2131231237;
	public static int drawable_7f08014c = 2131231052;
	public static int drawable_7f080206 = 2131231238;
	public static int drawable_7f08014f = 2131231055;
	public static int drawable_7f080207 = 2131231239;
	public static int drawable_7f08015e = 2131231070;
	/**
	 * The first run ends at 0x7f080208, one below 0x7f080209 where the second run began, so
	 * together they cover 0x7f0801db through 0x7f080220 with no gaps.
	 */
	public static int drawable_7f080208 = 2131231240;
	/**
	 * Aliases from here on are sorted by field name ignoring case; most fields camel-case the
	 * R.drawable name they copy, as buttonAlternate from button_alternate.
	 */
	public static int buttonAlternate = R.drawable.button_alternate;
	public static int buttonDefault = R.drawable.button_default;
	public static int buttonPrimary = R.drawable.button_primary;
	public static int cardBackIcon = R.drawable.card_back_icon;
	public static int dayCardDefault = R.drawable.day_card_default;
	public static int dayCardToday = R.drawable.day_card_today;
	/**
	 * Seven numbered fields, dayReward1 to dayReward7, each copying the R.drawable field with the
	 * matching number.
	 */
	public static int dayReward1 = R.drawable.day_reward1;
	public static int dayReward2 = R.drawable.day_reward2;
	public static int dayReward3 = R.drawable.day_reward3;
	public static int dayReward4 = R.drawable.day_reward4;
	public static int dayReward5 = R.drawable.day_reward5;
	public static int dayReward6 = R.drawable.day_reward6;
	public static int dayReward7 = R.drawable.day_reward7;
	public static int deck = R.drawable.deck;
	public static int defaultAvatar = R.drawable.default_avatar;
	/**
	 * These two keep the snake-case R.drawable names unchanged, and dot_selected sorts before
	 * dot_unselected because s precedes u.
	 */
	public static int dot_selected = R.drawable.dot_selected;
	public static int dot_unselected = R.drawable.dot_unselected;
	/**
	 * Seventy fields, icon1 to icon70 with none missing, each copying the R.drawable field of the
	 * same name. They are in string order, not numeric order: icon1, then icon10 to icon19, then
	 * icon2, so icon2 is the twelfth icon and a field's position does not give its number.
	 */
	public static int icon1 = R.drawable.icon1;
	public static int icon10 = R.drawable.icon10;
	public static int icon11 = R.drawable.icon11;
	public static int icon12 = R.drawable.icon12;
	public static int icon13 = R.drawable.icon13;
	public static int icon14 = R.drawable.icon14;
	public static int icon15 = R.drawable.icon15;
	public static int icon16 = R.drawable.icon16;
	public static int icon17 = R.drawable.icon17;
	public static int icon18 = R.drawable.icon18;
	public static int icon19 = R.drawable.icon19;
	public static int icon2 = R.drawable.icon2;
	public static int icon20 = R.drawable.icon20;
	public static int icon21 = R.drawable.icon21;
	public static int icon22 = R.drawable.icon22;
	public static int icon23 = R.drawable.icon23;
	public static int icon24 = R.drawable.icon24;
	public static int icon25 = R.drawable.icon25;
	public static int icon26 = R.drawable.icon26;
	public static int icon27 = R.drawable.icon27;
	public static int icon28 = R.drawable.icon28;
	public static int icon29 = R.drawable.icon29;
	public static int icon3 = R.drawable.icon3;
	public static int icon30 = R.drawable.icon30;
	public static int icon31 = R.drawable.icon31;
	public static int icon32 = R.drawable.icon32;
	public static int icon33 = R.drawable.icon33;
	public static int icon34 = R.drawable.icon34;
	public static int icon35 = R.drawable.icon35;
	public static int icon36 = R.drawable.icon36;
	public static int icon37 = R.drawable.icon37;
	public static int icon38 = R.drawable.icon38;
	public static int icon39 = R.drawable.icon39;
	/**
	 * icon4 lands between icon39 and icon40 because names compare character by character and the
	 * shorter icon4 sorts before icon40.
	 */
	public static int icon4 = R.drawable.icon4;
	public static int icon40 = R.drawable.icon40;
	public static int icon41 = R.drawable.icon41;
	public static int icon42 = R.drawable.icon42;
	public static int icon43 = R.drawable.icon43;
	public static int icon44 = R.drawable.icon44;
	public static int icon45 = R.drawable.icon45;
	public static int icon46 = R.drawable.icon46;
	public static int icon47 = R.drawable.icon47;
	public static int icon48 = R.drawable.icon48;
	public static int icon49 = R.drawable.icon49;
	public static int icon5 = R.drawable.icon5;
	public static int icon50 = R.drawable.icon50;
	public static int icon51 = R.drawable.icon51;
	public static int icon52 = R.drawable.icon52;
	public static int icon53 = R.drawable.icon53;
	public static int icon54 = R.drawable.icon54;
	public static int icon55 = R.drawable.icon55;
	public static int icon56 = R.drawable.icon56;
	public static int icon57 = R.drawable.icon57;
	public static int icon58 = R.drawable.icon58;
	public static int icon59 = R.drawable.icon59;
	public static int icon6 = R.drawable.icon6;
	public static int icon60 = R.drawable.icon60;
	public static int icon61 = R.drawable.icon61;
	public static int icon62 = R.drawable.icon62;
	public static int icon63 = R.drawable.icon63;
	public static int icon64 = R.drawable.icon64;
	public static int icon65 = R.drawable.icon65;
	public static int icon66 = R.drawable.icon66;
	public static int icon67 = R.drawable.icon67;
	public static int icon68 = R.drawable.icon68;
	public static int icon69 = R.drawable.icon69;
	public static int icon7 = R.drawable.icon7;
	/**
	 * icon70 is the only two-digit icon starting with 7, so icon7, icon70, icon8 and icon9 close
	 * the run.
	 */
	public static int icon70 = R.drawable.icon70;
	public static int icon8 = R.drawable.icon8;
	public static int icon9 = R.drawable.icon9;
	/**
	 * The remaining aliases follow the same name order and copy R.drawable fields one to one,
	 * renamed to camel case except for the suit_ fields and x.
	 */
	public static int nameTagBackground = R.drawable.name_tag_background;
	public static int pulseRing = R.drawable.pulse_ring;
	/**
	 * rowDealt precedes rowDefault because dea sorts before def.
	 */
	public static int rowDealt = R.drawable.row_dealt;
	public static int rowDefault = R.drawable.row_default;
	public static int rowFinished = R.drawable.row_finished;
	public static int sealIcon = R.drawable.seal_icon;
	/**
	 * These five snake-case suit_ fields come before the four camel-case suit fields because,
	 * ignoring case, the underscore sorts before c; among themselves they run five, four, one,
	 * three, two alphabetically.
	 */
	public static int suit_five = R.drawable.suit_five;
	public static int suit_four = R.drawable.suit_four;
	public static int suit_one = R.drawable.suit_one;
	public static int suit_three = R.drawable.suit_three;
	public static int suit_two = R.drawable.suit_two;
	/**
	 * Each of these four copies the R.drawable field named suit_ plus the lowercase suit, as
	 * suitClubs from suit_clubs.
	 */
	public static int suitClubs = R.drawable.suit_clubs;
	public static int suitDiamonds = R.drawable.suit_diamonds;
	public static int suitHearts = R.drawable.suit_hearts;
	public static int suitSpades = R.drawable.suit_spades;
	public static int tableBackground = R.drawable.table_background;
	public static int watchVideoImage = R.drawable.watch_video_image;
	/**
	 * x copies R.drawable.x with its name unchanged and is the last field in the name order.
	 */
	public static int x = R.drawable.x;
}
