package app.resources;

/**
 * Every value is the hex in its name, written in decimal, over the base 0x7f080000 = 2131230720.
 * For example, 0x7f080160 = 2131230720 + 352 = 2131231072.
 */
public abstract class DrawableRes {
	/**
	 * Declarations alternate between two runs, one from 0x...160 downward through the list and one
	 * from 0x...209 upward. Field order therefore says nothing about value order.
	 */
	public static int drawable_7f080160 = 2131231072;
	public static int drawable_7f080209 = 2131231241;
	public static int drawable_7f080161 = 2131231073;
	public static int drawable_7f08020a = 2131231242;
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
	 * 0x7f080221 is absent, so the value jumps from 2131231264 to 2131231266. Code that steps
	 * through these values by adding 1 would hit a value that no field holds.
	 */
	public static int drawable_7f080222 = 2131231266;
	public static int drawable_7f0801ee = 2131231214;
	/**
	 * 0x7f080077 = 2131230720 + 119 = 2131230839 is the smallest value here, even though it is
	 * declared mid-list.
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
	 * Fields are static and not final, so javac does not inline them into readers. Any code can
	 * reassign them at runtime, and every reader then sees the new value.
	 */
	public static int drawable_7f080208 = 2131231240;
}
