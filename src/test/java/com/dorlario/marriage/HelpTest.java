/*
 * Builds Help and reads which drawable each page-indicator dot was made from, checking that paging
 * the ViewPager moves the selected drawable from dot 0 to the new page's dot.
 */
package com.dorlario.marriage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.resources.DrawableRes;
import app.resources.IdRes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utility.GamePreferences;

/** The dots follow the page. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    @Before
    public void setUp() {
        // Stores the process id as the profile id, as Splash does at launch, before any screen is
        // built.
        GamePreferences.setProfileId(android.os.Process.myPid());
    }

    private static int dot(Help help, int i) {
        // The background's source resource id tells selected from unselected without comparing
        // bitmaps.
        return shadowOf(((ImageView) help.dotViews.get(i)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void pagingMovesTheSelectedDot() {
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        assertEquals(5, help.dotViews.size());
        assertEquals(DrawableRes.dot_selected, dot(help, 0));

        ((ViewPager) help.findViewById(IdRes.help_pager)).setCurrentItem(2);
        // Moving to page 2 must reset the old dot as well as mark the new one.
        assertEquals(DrawableRes.dot_unselected, dot(help, 0));
        assertEquals(DrawableRes.dot_selected, dot(help, 2));
    }
}
