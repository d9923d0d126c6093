/*
 * Shows a five-page help screen as a swipeable ViewPager with a row of page-indicator dots and a
 * close button. onCreate applies the theme, checks the stored process id, sets the content view
 * and hides the system bars. It then calls initpager to build the dots and attach the adapter and
 * page listener, and applyLayoutSizes to size the header, close button, banner, pager and dot row.
 * The adapter inflates each page from its HelpPage layout id when the pager asks for it, resizes
 * that page's views in a per-page layouts_pageN method, and records the page in pageViews so the
 * page listener can scroll it back to the top. Closing plays a sound and finishes with an exit
 * animation, while the back key is ignored.
 */
package com.dorlario.marriage;

import app.resources.AttrRes;
import app.resources.DrawableRes;
import app.resources.IdRes;
import app.resources.IntegerRes;
import app.resources.StyleIds;
import app.resources.WindowFlags;

import analytics.GameUtils;
import analytics.SoundManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import utility.GamePreferences;

public class Help extends Activity implements View.OnClickListener {
    /**
     * Holds one indicator dot per help page, in page order, so index i in this list matches pager
     * position i in both initpager and onPageSelected.
     */
    ArrayList<ImageView> dotViews = new ArrayList<>();
    SoundManager soundPlayer;
    /**
     * Indexed by pager position and filled by instantiateItem; a slot stays null until its page
     * has been inflated once. Its fixed size of 5 must match the number of HelpPage constants, or
     * instantiateItem will index past the end.
     */
    ViewGroup[] pageViews = new ViewGroup[5];
    /**
     * Kept as a field after initpager registers it with the pager.
     */
    PageChangeListener pagechange;
    /**
     * Loaded from assets in applyLayoutSizes, which runs after initpager in onCreate.
     */
    Typeface tp_bold, tp_normal;

    /**
     * Creates a bare ImageView with this activity as context; initpager calls it once per dot and
     * gives each dot its size, margin and background.
     */
    public ImageView createDotView() {
        return new ImageView(this);
    }

    /**
     * Needs the content view to be set first, since every step looks up views by id. The loop
     * count of 5 is fixed rather than taken from HelpPage, so the dot count and the page count
     * must be changed together.
     */
    private void initpager() {

        for (int i = 0; i < 5; i++) {


            ImageView dotImageView = createDotView();
            dotViews.add(dotImageView);


            // Each dot is a square whose side is scaleBy640(15).
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(GameUtils.scaleBy640(15), GameUtils.scaleBy640(15));
            // Only dots after the first get a left margin, so the scaled gap of 5 falls between
            // dots and not before the first one. With five dots there are four gaps.
            if (i > 0) {
                dotParams.leftMargin = GameUtils.scaleBy640(5);
            }
            dotImageView.setLayoutParams(dotParams);


            ((LinearLayout) findViewById(IdRes.dot_container)).addView(dotImageView, dotParams);
        }


        ((ViewPager) findViewById(IdRes.help_pager)).setAdapter(new HelpPagerAdapter(this));

        // The listener reads dotViews and pageViews from the enclosing activity, so both must be
        // filled in or sized before pages are selected.
        pagechange = new PageChangeListener();
        ((ViewPager) findViewById(IdRes.help_pager)).setOnPageChangeListener(pagechange);


        // Sets the first dot as selected and the rest as unselected to match page 0, which is
        // shown before the listener has received any page change.
        for (int i = 0; i < dotViews.size(); i++) {
            if (i == 0) {
                dotViews.get(i).setBackgroundResource(DrawableRes.dot_selected);
            } else {
                dotViews.get(i).setBackgroundResource(DrawableRes.dot_unselected);
            }

        }



        // Routes taps on the close button to onClick, which checks for this same view id.
        findViewById(IdRes.btn_close).setOnClickListener(this);
    }

    /**
     * Lists the help pages in pager order, each holding the layout resource that instantiateItem
     * inflates for that position. getCount returns the number of constants, so adding one also
     * needs a new pageViews slot, another dot in initpager's loop, and a branch in layoutpage.
     * Without that branch the new page keeps its inflated sizes.
     */
    private enum HelpPage {
        HELP1(IntegerRes.help_page1),
        HELP2(IntegerRes.help_page2),
        HELP3(IntegerRes.help_page3),
        HELP4(IntegerRes.help_page4),
        HELP5(IntegerRes.help_page5);

        private int mLayoutResId;

        HelpPage(int layoutResId) {
            mLayoutResId = layoutResId;
        }

        public int getLayoutResId() {
            return mLayoutResId;
        }
    }

    /**
     * Keeps the dot row and page scroll position in step with the page the user has swiped to.
     */
    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        /**
         * Paints the dot at pos as selected and every other dot as unselected. It then resets the
         * page's page_scroll view to the top, so a page that was left scrolled down opens at its
         * start. If the page has not been inflated yet, its pageViews slot is null and the scroll
         * reset is skipped.
         */
        @Override
        public void onPageSelected(int pos) {
            for (int i = 0; i < dotViews.size(); i++) {

                if (i == pos) {
                    dotViews.get(i).setBackgroundResource(DrawableRes.dot_selected);
                } else {
                    dotViews.get(i).setBackgroundResource(DrawableRes.dot_unselected);
                }
            }

            // Reads the slot that instantiateItem filled. The slot can still hold a page the pager
            // has already removed, because destroyItem does not clear it.
            ViewGroup group = pageViews[pos];
            if (group != null) {
                ScrollView scrollView = group.findViewById(IdRes.page_scroll);
                scrollView.scrollTo(0, 0);
            }
        }


    }

    /**
     * Builds each help page on demand from HelpPage and resizes its views before the pager shows
     * it.
     */
    private class HelpPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        private Context context;

        /**
         * Keeps the context that instantiateItem uses to get a LayoutInflater.
         */
        HelpPagerAdapter(Context context) {
            this.context = context;
        }

        /**
         * Returns one page per HelpPage constant, which is 5 with the current enum.
         */
        @Override
        public int getCount() {
            return HelpPage.values().length;
        }

        /**
         * instantiateItem returns the inflated page itself as the key object, so a page view
         * matches its key only by identity.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Inflates the page with attachToRoot false and then adds it to the container, so the view
         * returned here is the page root and not the container. position must be below the
         * HelpPage count, which getCount guarantees for calls made by the pager.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            HelpPage page = HelpPage.values()[position];
            LayoutInflater inflater = LayoutInflater.from(this.context);
            ViewGroup layout = (ViewGroup) inflater.inflate(page.getLayoutResId(), container, false);
            container.addView(layout);


            // Applies the scaled sizes before the page is stored and returned, so the page the
            // pager shows already has its final layout parameters.
            layoutpage(layout, position);
            pageViews[position] = layout;


            return layout;
        }

        /**
         * Dispatches by position, so position 0 uses the p1_ ids and position 4 uses the p5_ ids.
         * Any other position leaves the page with its inflated sizes.
         */
        private void layoutpage(ViewGroup layout, int position) {
            if (position == 0) {
                layouts_page0(layout);
            } else if (position == 1) {
                layouts_page1(layout);
            } else if (position == 2) {
                layouts_page2(layout);
            } else if (position == 3) {
                layouts_page3(layout);
            } else if (position == 4) {
                layouts_page4(layout);
            }
        }


        /**
         * Sizes the first page's title lines, two sections, their icons and text, using headings
         * at style size 20 and body text at 15 through GameUtils.applyTextStyle.
         */
        private void layouts_page0(ViewGroup layout) {
            // The title line's width is 100/5, or twenty times its scaled height. If scaleBy360(5)
            // returned 8, the line would be 8 high and 8*100/5 = 160 wide.
            int count_of_screen = 5;
            int h = GameUtils.scaleBy360(count_of_screen);
            int w = h * 100 / count_of_screen;

            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p1_line_top).getLayoutParams();
            params1.height = h;
            params1.width = w;
            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.p1_title));


            int count_of_screen2 = 5;
            int h2 = GameUtils.scaleBy360(count_of_screen2);
            int w2 = h2 * 100 / count_of_screen2;


            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p1_line_bottom).getLayoutParams();
            params2.height = h2;
            params2.width = w2;


            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p1_section1).getLayoutParams()).bottomMargin = GameUtils.scaleBy360(5);


            // Section icons are square with side scaleBy360(15). The top margin is 2/15 of the
            // side and the right margin is 5/15 of it, using integer division. A side of 30 gives
            // margins of 4 and 10, and a side of 20 gives 2 and 6, because 40/15 and 100/15 are
            // truncated.
            int count_of_screen3 = 15;
            int h3 = GameUtils.scaleBy360(count_of_screen3);
            int w3 = h3;

            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p1_section1_icon).getLayoutParams();
            params3.height = h3;
            params3.width = w3;
            params3.topMargin = h3 * 2 / count_of_screen3;
            params3.rightMargin = h3 * 5 / count_of_screen3;


            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.p1_section1_heading));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p1_section1_text1));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p1_section1_text2));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p1_section1_text3));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p1_section1_text4));


            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p1_section2).getLayoutParams()).bottomMargin = GameUtils.scaleBy360(5);


            // Repeats the square-icon sizing used for the first section, so both icons on this
            // page share the same side and margins.
            int count_of_screen4 = 15;
            int h4 = GameUtils.scaleBy360(count_of_screen4);
            int w4 = h4;

            LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p1_section2_icon).getLayoutParams();
            params4.height = h4;
            params4.width = w4;
            params4.topMargin = h4 * 2 / count_of_screen4;
            params4.rightMargin = h4 * 5 / count_of_screen4;


            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.p1_section2_heading));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p1_section2_text1));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p1_section2_text2));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p1_section2_text3));


        }


        /**
         * Sizes the second page in the same pattern as the first: a top and bottom line twenty
         * times as wide as they are high, then four sections. Each section gets a scaled bottom
         * margin of 5 and a square icon with 2/15 and 5/15 margins, and its heading and text lines
         * are styled.
         */
        private void layouts_page1(ViewGroup layout) {

            // Same 100/5 width-to-height ratio as the first page's title lines.
            int count_of_screen = 5;
            int h = GameUtils.scaleBy360(count_of_screen);
            int w = h * 100 / count_of_screen;


            LinearLayout.LayoutParams params1_1 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p2_line_top).getLayoutParams();
            params1_1.height = h;
            params1_1.width = w;

            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.p2_title));


            int count_of_screen1 = 5;
            int h1 = GameUtils.scaleBy360(count_of_screen1);
            int w1 = h1 * 100 / count_of_screen1;


            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p2_line_bottom).getLayoutParams();
            params2.height = h1;
            params2.width = w1;


            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p2_section1).getLayoutParams()).bottomMargin = GameUtils.scaleBy360(5);


            // Each section repeats the icon computation. Changing an icon size here does not
            // change it on the other pages, since each page computes its own values.
            int count_of_screen2 = 15;
            int h2 = GameUtils.scaleBy360(count_of_screen2);
            int w2 = h2;

            LinearLayout.LayoutParams params2_1 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p2_section1_icon).getLayoutParams();
            params2_1.height = h2;
            params2_1.width = w2;
            params2_1.topMargin = h2 * 2 / count_of_screen2;
            params2_1.rightMargin = h2 * 5 / count_of_screen2;


            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.p2_section1_heading));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p2_section1_text1));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p2_section1_text2));

            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p2_section2).getLayoutParams()).bottomMargin = GameUtils.scaleBy360(5);


            int count_of_screen3 = 15;
            int h3 = GameUtils.scaleBy360(count_of_screen3);
            int w3 = h3;

            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p2_section2_icon).getLayoutParams();
            params3.height = h3;
            params3.width = w3;
            params3.topMargin = h3 * 2 / count_of_screen3;
            params3.rightMargin = h3 * 5 / count_of_screen3;


            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.p2_section2_heading));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p2_section2_text1));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p2_section2_text2));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p2_section2_text3));


            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p2_section3).getLayoutParams()).bottomMargin = GameUtils.scaleBy360(5);


            int count_of_screen4 = 15;
            int h4 = GameUtils.scaleBy360(count_of_screen4);
            int w4 = h4;

            LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p2_section3_icon).getLayoutParams();
            params4.height = h4;
            params4.width = w4;
            params4.topMargin = h4 * 2 / count_of_screen4;
            params4.rightMargin = h4 * 5 / count_of_screen4;


            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.p2_section3_heading));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p2_section3_text1));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p2_section3_text2));

            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p2_section4).getLayoutParams()).bottomMargin = GameUtils.scaleBy360(5);


            int count_of_screen5 = 15;
            int h5 = GameUtils.scaleBy360(count_of_screen5);
            int w5 = h5;

            LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p2_section4_icon).getLayoutParams();
            params5.height = h5;
            params5.width = w5;
            params5.topMargin = h5 * 2 / count_of_screen5;
            params5.rightMargin = h5 * 5 / count_of_screen5;


            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.p2_section4_heading));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p2_section4_text1));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p2_section4_text2));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p2_section4_text3));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p2_section4_text4));
        }

        /**
         * Sizes the third page: a top and bottom title line, then nine sections. Each section has
         * one heading, one text view and a square icon computed the same way as on the earlier
         * pages.
         */
        private void layouts_page2(ViewGroup layout) {


            // Width is again twenty times the scaled height of 5.
            int count_of_screen = 5;
            int h = GameUtils.scaleBy360(count_of_screen);
            int w = h * 100 / count_of_screen;


            LinearLayout.LayoutParams params1_2 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p3_line_top).getLayoutParams();
            params1_2.height = h;
            params1_2.width = w;

            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.p3_title));


            int count_of_screen1 = 5;
            int h1 = GameUtils.scaleBy360(count_of_screen1);
            int w1 = h1 * 100 / count_of_screen1;


            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p3_line_bottom).getLayoutParams();
            params2.height = h1;
            params2.width = w1;


            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p3_section1).getLayoutParams()).bottomMargin = GameUtils.scaleBy360(5);


            // Icon side scaleBy360(15) with top margin side*2/15 and right margin side*5/15. This
            // is the first of nine identical blocks, one per section on this page.
            int count_of_screen2 = 15;
            int h2 = GameUtils.scaleBy360(count_of_screen2);
            int w2 = h2;

            LinearLayout.LayoutParams params2_1 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p3_section1_icon).getLayoutParams();
            params2_1.height = h2;
            params2_1.width = w2;
            params2_1.topMargin = h2 * 2 / count_of_screen2;
            params2_1.rightMargin = h2 * 5 / count_of_screen2;


            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.p3_section1_heading));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p3_section1_text));

            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p3_section2).getLayoutParams()).bottomMargin = GameUtils.scaleBy360(5);


            int count_of_screen3 = 15;
            int h3 = GameUtils.scaleBy360(count_of_screen3);
            int w3 = h3;

            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p3_section2_icon).getLayoutParams();
            params3.height = h3;
            params3.width = w3;
            params3.topMargin = h3 * 2 / count_of_screen3;
            params3.rightMargin = h3 * 5 / count_of_screen3;


            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.p3_section2_heading));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p3_section2_text));


            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p3_section3).getLayoutParams()).bottomMargin = GameUtils.scaleBy360(5);


            int count_of_screen4 = 15;
            int h4 = GameUtils.scaleBy360(count_of_screen4);
            int w4 = h4;

            LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p3_section3_icon).getLayoutParams();
            params4.height = h4;
            params4.width = w4;
            params4.topMargin = h4 * 2 / count_of_screen4;
            params4.rightMargin = h4 * 5 / count_of_screen4;


            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.p3_section3_heading));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p3_section3_text));

            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p3_section4).getLayoutParams()).bottomMargin = GameUtils.scaleBy360(5);


            int count_of_screen5 = 15;
            int h5 = GameUtils.scaleBy360(count_of_screen5);
            int w5 = h5;

            LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p3_section4_icon).getLayoutParams();
            params5.height = h5;
            params5.width = w5;
            params5.topMargin = h5 * 2 / count_of_screen5;
            params5.rightMargin = h5 * 5 / count_of_screen5;


            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.p3_section4_heading));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p3_section4_text));

            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p3_section5).getLayoutParams()).bottomMargin = GameUtils.scaleBy360(5);


            // Sections five through nine repeat the same steps with their own view ids. A missing
            // id in the layout would make findViewById return null and fail on getLayoutParams.
            int count_of_screen6 = 15;
            int h6 = GameUtils.scaleBy360(count_of_screen6);
            int w6 = h6;

            LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p3_section5_icon).getLayoutParams();
            params6.height = h6;
            params6.width = w6;
            params6.topMargin = h6 * 2 / count_of_screen6;
            params6.rightMargin = h6 * 5 / count_of_screen6;


            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.p3_section5_heading));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p3_section5_text));


            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p3_section6).getLayoutParams()).bottomMargin = GameUtils.scaleBy360(5);


            int count_of_screen7 = 15;
            int h7 = GameUtils.scaleBy360(count_of_screen7);
            int w7 = h7;

            LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p3_section6_icon).getLayoutParams();
            params7.height = h7;
            params7.width = w7;
            params7.topMargin = h7 * 2 / count_of_screen7;
            params7.rightMargin = h7 * 5 / count_of_screen7;


            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.p3_section6_heading));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p3_section6_text));


            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p3_section7).getLayoutParams()).bottomMargin = GameUtils.scaleBy360(5);


            int count_of_screen8 = 15;
            int h8 = GameUtils.scaleBy360(count_of_screen8);
            int w8 = h8;

            LinearLayout.LayoutParams params8 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p3_section7_icon).getLayoutParams();
            params8.height = h8;
            params8.width = w8;
            params8.topMargin = h8 * 2 / count_of_screen8;
            params8.rightMargin = h8 * 5 / count_of_screen8;


            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.p3_section7_heading));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p3_section7_text));


            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p3_section8).getLayoutParams()).bottomMargin = GameUtils.scaleBy360(5);


            int count_of_screen9 = 15;
            int h9 = GameUtils.scaleBy360(count_of_screen9);
            int w9 = h9;

            LinearLayout.LayoutParams params9 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p3_section8_icon).getLayoutParams();
            params9.height = h9;
            params9.width = w9;
            params9.topMargin = h9 * 2 / count_of_screen9;
            params9.rightMargin = h9 * 5 / count_of_screen9;


            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.p3_section8_heading));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p3_section8_text));


            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p3_section9).getLayoutParams()).bottomMargin = GameUtils.scaleBy360(5);


            int count_of_screen10 = 15;
            int h10 = GameUtils.scaleBy360(count_of_screen10);
            int w10 = h10;

            LinearLayout.LayoutParams params10 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p3_section9_icon).getLayoutParams();
            params10.height = h10;
            params10.width = w10;
            params10.topMargin = h10 * 2 / count_of_screen10;
            params10.rightMargin = h10 * 5 / count_of_screen10;


            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.p3_section9_heading));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p3_section9_text));


        }

        /**
         * Sizes the fourth page: title lines, one section with the shared_heading view as its
         * heading, and then a table. The table's rows and cells are spaced by scaled 1-unit
         * padding and margins.
         */
        private void layouts_page3(ViewGroup layout) {
            int count_of_screen = 5;
            int h = GameUtils.scaleBy360(count_of_screen);
            int w = h * 100 / count_of_screen;


            LinearLayout.LayoutParams params1_3 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p4_line_top).getLayoutParams();
            params1_3.height = h;
            params1_3.width = w;

            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.p4_title));


            // Bottom line uses the same twenty-to-one width ratio as the top line.
            int count_of_screen1 = 5;
            int h1 = GameUtils.scaleBy360(count_of_screen1);
            int w1 = h1 * 100 / count_of_screen1;


            LinearLayout.LayoutParams params1_2 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p4_line_bottom).getLayoutParams();
            params1_2.height = h1;
            params1_2.width = w1;


            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p4_section1).getLayoutParams()).bottomMargin = GameUtils.scaleBy360(5);


            // Single section icon with the same square size and 2/15, 5/15 margins as the other
            // pages.
            int count_of_screen2 = 15;
            int h2 = GameUtils.scaleBy360(count_of_screen2);
            int w2 = h2;

            LinearLayout.LayoutParams params2_1 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p4_section1_icon).getLayoutParams();
            params2_1.height = h2;
            params2_1.width = w2;
            params2_1.topMargin = h2 * 2 / count_of_screen2;
            params2_1.rightMargin = h2 * 5 / count_of_screen2;


            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.shared_heading));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p4_section1_text1));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p4_section1_text2));

            // The table is given a fixed aspect of 500 wide to 220 high. If scaleBy360(220)
            // returned 330, the width would be 330*500/220 = 750; a height of 220 gives exactly
            // 500.
            int count_of_screen3 = 220;
            int h3 = GameUtils.scaleBy360(count_of_screen3);
            int w3 = h3 * 500 / count_of_screen3;
            LinearLayout.LayoutParams params3_1 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p4_table).getLayoutParams();
            params3_1.height = h3;
            params3_1.width = w3;
            // A scaled padding of 1 on every side, together with the 1-unit row margins and cell
            // right margins below, leaves thin gaps between the table's rows and cells.
            layout.findViewById(IdRes.p4_table).setPadding(GameUtils.scaleBy360(1), GameUtils.scaleBy360(1), GameUtils.scaleBy360(1), GameUtils.scaleBy360(1));


            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p4_table_row1).getLayoutParams()).setMargins(GameUtils.scaleBy360(1), GameUtils.scaleBy360(1), GameUtils.scaleBy360(1), GameUtils.scaleBy360(1));
            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p4_table_row2).getLayoutParams()).setMargins(GameUtils.scaleBy360(1), GameUtils.scaleBy360(1), GameUtils.scaleBy360(1), GameUtils.scaleBy360(1));
            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p4_table_row3).getLayoutParams()).setMargins(GameUtils.scaleBy360(1), GameUtils.scaleBy360(1), GameUtils.scaleBy360(1), GameUtils.scaleBy360(1));
            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p4_table_row4).getLayoutParams()).setMargins(GameUtils.scaleBy360(1), GameUtils.scaleBy360(1), GameUtils.scaleBy360(1), GameUtils.scaleBy360(1));
            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p4_table_row5).getLayoutParams()).setMargins(GameUtils.scaleBy360(1), GameUtils.scaleBy360(1), GameUtils.scaleBy360(1), GameUtils.scaleBy360(1));
            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p4_table_row6).getLayoutParams()).setMargins(GameUtils.scaleBy360(1), GameUtils.scaleBy360(1), GameUtils.scaleBy360(1), GameUtils.scaleBy360(1));


            // Collects the table's 30 cell views in id order so one loop can size and style them
            // all.
            TextView[] view = {(TextView) layout.findViewById(IdRes.p4_cell1), (TextView) layout.findViewById(IdRes.p4_cell2),
                    (TextView) layout.findViewById(IdRes.p4_cell3), (TextView) layout.findViewById(IdRes.p4_cell4),
                    (TextView) layout.findViewById(IdRes.p4_cell5), (TextView) layout.findViewById(IdRes.p4_cell6),
                    (TextView) layout.findViewById(IdRes.p4_cell7), (TextView) layout.findViewById(IdRes.p4_cell8),
                    (TextView) layout.findViewById(IdRes.p4_cell9), (TextView) layout.findViewById(IdRes.p4_cell10),
                    (TextView) layout.findViewById(IdRes.p4_cell11), (TextView) layout.findViewById(IdRes.p4_cell12),
                    (TextView) layout.findViewById(IdRes.p4_cell13), (TextView) layout.findViewById(IdRes.p4_cell14),
                    (TextView) layout.findViewById(IdRes.p4_cell15), (TextView) layout.findViewById(IdRes.p4_cell16),
                    (TextView) layout.findViewById(IdRes.p4_cell17), (TextView) layout.findViewById(IdRes.p4_cell18),
                    (TextView) layout.findViewById(IdRes.p4_cell19), (TextView) layout.findViewById(IdRes.p4_cell20),
                    (TextView) layout.findViewById(IdRes.p4_cell21), (TextView) layout.findViewById(IdRes.p4_cell22),
                    (TextView) layout.findViewById(IdRes.p4_cell23), (TextView) layout.findViewById(IdRes.p4_cell24),
                    (TextView) layout.findViewById(IdRes.p4_cell25), (TextView) layout.findViewById(IdRes.p4_cell26),
                    (TextView) layout.findViewById(IdRes.p4_cell27), (TextView) layout.findViewById(IdRes.p4_cell28),
                    (TextView) layout.findViewById(IdRes.p4_cell29), (TextView) layout.findViewById(IdRes.p4_cell30)


            };


            // The bound of 30 must equal the array length above. Adding a cell id to the array
            // without raising this bound leaves that cell unstyled.
            for (int i = 0; i < 30; i++) {


                ((LinearLayout.LayoutParams) view[i].getLayoutParams()).rightMargin = GameUtils.scaleBy360(1);
                // Cells use the body text size of 15.
                GameUtils.applyTextStyle(15, view[i]);
            }


        }

        /**
         * Sizes the fifth page. It uses the shared_heading view for the title style and then one
         * section with a square icon and seven text lines.
         */
        private void layouts_page4(ViewGroup layout) {
            // Same 100/5 width ratio for the top line as on the other pages.
            int count_of_screen = 5;
            int h = GameUtils.scaleBy360(count_of_screen);
            int w = h * 100 / count_of_screen;


            LinearLayout.LayoutParams params1_5 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p5_line_top).getLayoutParams();
            params1_5.height = h;
            params1_5.width = w;

            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.shared_heading));


            int count_of_screen1 = 5;
            int h1 = GameUtils.scaleBy360(count_of_screen1);
            int w1 = h1 * 100 / count_of_screen1;


            LinearLayout.LayoutParams params1_2 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p5_line_bottom).getLayoutParams();
            params1_2.height = h1;
            params1_2.width = w1;


            ((LinearLayout.LayoutParams) layout.findViewById(IdRes.p5_section1).getLayoutParams()).bottomMargin = GameUtils.scaleBy360(5);


            // Icon side is scaleBy360(15); margins are 2/15 and 5/15 of that side using integer
            // division.
            int count_of_screen2 = 15;
            int h2 = GameUtils.scaleBy360(count_of_screen2);
            int w2 = h2;

            LinearLayout.LayoutParams params2_1 = (LinearLayout.LayoutParams) layout.findViewById(IdRes.p5_section1_icon).getLayoutParams();
            params2_1.height = h2;
            params2_1.width = w2;
            params2_1.topMargin = h2 * 2 / count_of_screen2;
            params2_1.rightMargin = h2 * 5 / count_of_screen2;


            // The section heading gets style size 20 and its seven body lines get 15.
            GameUtils.applyTextStyle(20, (TextView) layout.findViewById(IdRes.p5_section1_heading));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p5_section1_text1));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p5_section1_text2));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p5_section1_text3));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p5_section1_text4));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p5_section1_text5));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p5_section1_text6));
            GameUtils.applyTextStyle(15, (TextView) layout.findViewById(IdRes.p5_section1_text7));

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the page's view. The pageViews slot keeps its reference until the
            // page is inflated again.
            container.removeView((View) object);
        }

    }

    /**
     * Puts the window into sticky immersive fullscreen, hiding both the status and navigation bars
     * while laying content out behind them.
     */
    public void hideSystemUi() {

        int currentApiVersion = Build.VERSION.SDK_INT;

        // The same flag set is used again in the visibility listener below and in
        // onWindowFocusChanged, so all three places should be changed together.
        final int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        final View decorView = getWindow().getDecorView();
        // When the system clears the fullscreen flag, for example after the user reveals the bars,
        // the listener sets the full flag set again. Checking only SYSTEM_UI_FLAG_FULLSCREEN means
        // a change that keeps that flag set is ignored.
        decorView.setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(flags);
                        }
                    }
                });

        // Display cutout modes exist only from API 28 (P), so older devices skip this step. The
        // mode used is LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER, applied through
        // WindowFlags.setCutoutMode.
        if (currentApiVersion >= Build.VERSION_CODES.P) {
            WindowFlags.setCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
        }

    }

    /**
     * Compares the tapped view with the close button found by id. Only that button is registered
     * with this listener, in initpager.
     */
    @Override
    public void onClick(View v) {
        if (v == findViewById(IdRes.btn_close)) {
            // soundPlayer is assigned in applyLayoutSizes, which onCreate runs before the user can
            // tap.
            soundPlayer.playSound(SoundManager.soundSwipe);
            closewithtransition();
        }
    }

    /**
     * Empty body: the back key does not close this screen, and the close button handled in onClick
     * is the way out.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The order matters. The theme is applied before super.onCreate, and the process check returns
     * before any view is built. The content view must be set before initpager and applyLayoutSizes
     * look up ids, and initpager attaches the pager before applyLayoutSizes sets its margins.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style is applied only on API 26 (O) and above; older devices keep the manifest
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getTheme().applyStyle(StyleIds.help_theme, true);
        }

        super.onCreate(savedInstanceState);

        // If the stored process id no longer matches, the activity has already been finished and a
        // restart started, so the rest of setup is skipped.
        if (restartIfPidChanged()) return;

        // Keeps the screen awake while help is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(IntegerRes.activity_help);

        hideSystemUi();

        initpager();

        applyLayoutSizes();
    }

    /**
     * Repeats the process id check each time the screen comes back to the foreground, not only on
     * creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (restartIfPidChanged()) return;
    }

    /**
     * Reapplies the immersive flags and cutout mode each time the window regains focus, since
     * focus changes such as dialogs or the shade can bring the system bars back.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            if (currentApiVersion >= Build.VERSION_CODES.P) {
                WindowFlags.setCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
            }
        }
    }

    // Restarts from the splash screen when the stored process id no longer matches this process.
    private boolean restartIfPidChanged() {
        // A stored value of 0 skips the check, so the restart happens only when a non-zero id is
        // stored and it differs from this process's id.
        if (GamePreferences.getProfileId() != 0 && GamePreferences.getProfileId() != android.os.Process.myPid()) {
            if (GameUtils.debugLogging) {
                GameUtils.logDebug("__MyPIDisChanged_Check__", "MyPIDisChanged: ---------------------->");
            }
            // finishAffinity closes this task's activities before the splash screen is started.
            // The true result tells onCreate and onResume to stop.
            finishAffinity();
            startActivity(new Intent(this, Splash.class));
            return true;
        }
        return false;
    }

    private void closewithtransition() {
        // overridePendingTransition must follow finish. Enter animation 0 means none, and the
        // closing screen plays AttrRes.close_exit.
        finish();
        overridePendingTransition(0, AttrRes.close_exit);
    }

    /**
     * Besides sizing, this loads the two fonts and sets soundPlayer, so it must run before any
     * close tap. In onCreate it runs after initpager.
     */
    private void applyLayoutSizes() {
        tp_bold = Typeface.createFromAsset(getAssets(), "fonts/font_bold.ttf");
        tp_normal = Typeface.createFromAsset(getAssets(), "fonts/font_normal.ttf");
        soundPlayer = SoundManager.getInstance(this);

        // Header height is scaleBy360(70), and the title inside it gets a scaled top margin of 3.
        int count_of_screen = 70;
        int h = GameUtils.scaleBy360(count_of_screen);
        LinearLayout.LayoutParams params_header = (LinearLayout.LayoutParams) findViewById(IdRes.header).getLayoutParams();
        params_header.height = h;


        int count_of_screen2 = 3;
        int h2 = GameUtils.scaleBy360(count_of_screen2);
        FrameLayout.LayoutParams params_header_heading = (FrameLayout.LayoutParams) findViewById(IdRes.header_title).getLayoutParams();
        params_header_heading.topMargin = h2;


        // The close button is square with side scaleBy360(45). Each margin is 5/45 of that side,
        // so a side of 45 gives 5 and a side of 90 gives 10, using integer division.
        int count_of_screen3 = 45;
        int h3 = GameUtils.scaleBy360(count_of_screen3);
        int w3 = h3;

        FrameLayout.LayoutParams params_header_img = (FrameLayout.LayoutParams) findViewById(IdRes.btn_close).getLayoutParams();
        params_header_img.height = h3;
        params_header_img.width = w3;

        int count_of_screen3_1 = 5;
        int h3_1 = count_of_screen3_1 * h3 / count_of_screen3;
        params_header_img.setMargins(h3_1, h3_1, h3_1, h3_1);

        // The banner has a fixed 350-to-20 aspect and a top margin of 45/20 of its height. A
        // height of 20 gives width 350 and top margin 45; a height of 40 gives 700 and 90.
        int count_of_screen4 = 20;
        int h4 = GameUtils.scaleBy360(count_of_screen4);
        int w4 = h4 * 350 / count_of_screen4;

        FrameLayout.LayoutParams bannerParams = (FrameLayout.LayoutParams) findViewById(IdRes.header_banner).getLayoutParams();
        bannerParams.width = w4;
        bannerParams.height = h4;
        bannerParams.topMargin = h4 * 45 / count_of_screen4;

        // Scaled margin of 5 on every side of the pager.
        int count_of_screen5 = 5;
        int h5 = GameUtils.scaleBy360(count_of_screen5);
        ((LinearLayout.LayoutParams) findViewById(IdRes.help_pager).getLayoutParams()).setMargins(h5, h5, h5, h5);

        // The dot row gets a scaled bottom margin of 10 and top margin of 5. The same params
        // object is changed for both, so its read comes before either margin is set.
        int count_of_screen6 = 10;
        int h6 = GameUtils.scaleBy360(count_of_screen6);
        LinearLayout.LayoutParams dotRowParams = (LinearLayout.LayoutParams) findViewById(IdRes.dot_container).getLayoutParams();
        dotRowParams.bottomMargin = h6;

        int count_of_screen7 = 5;
        int h7 = GameUtils.scaleBy360(count_of_screen7);
        dotRowParams.topMargin = h7;

        // Header title uses style size 30, larger than the page headings at 20.
        GameUtils.applyTextStyle(30, (TextView) findViewById(IdRes.header_title));
    }
}
