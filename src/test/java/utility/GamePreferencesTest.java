/*
 * Checks three rules of the static game preferences under Robolectric: chips are held at zero or
 * above and a count over the high coin limit raises it, HomeScreen's pending reward flag is set
 * only on reaching a new whole level, and a saved string list loads back equal, order included.
 */
package utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorlario.marriage.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The preference rules the game rests on. */
@RunWith(RobolectricTestRunner.class)
public class GamePreferencesTest {
    @Test
    public void chipsNeverGoBelowZeroAndANewHighRaisesTheLimit() {
        GamePreferences.setHighCoinLimit(2500);
        GamePreferences.setChips(3000);
        assertEquals(3000, GamePreferences.getHighCoinLimit());
        GamePreferences.setChips(-10);
        assertEquals(0, GamePreferences.getChips());
        assertEquals(3000, GamePreferences.getHighCoinLimit());
    }

    @Test
    public void onlyARiseToTheNextWholeLevelMarksARewardPending() {
        // The flag is static, so it is cleared first; 1.9 to 1.95 stays inside level 1 and leaves
        // it off, while 2.0 reaches level 2.
        HomeScreen.pendingReward = false;
        GamePreferences.setLevel(1.9f);
        GamePreferences.setLevel(1.95f);
        assertFalse(HomeScreen.pendingReward);
        GamePreferences.setLevel(2.0f);
        assertTrue(HomeScreen.pendingReward);
    }

    @Test
    public void theStoredStringListComesBackInOrder() {
        ArrayList<String> list = new ArrayList<>(Arrays.asList("b", "a", "c"));
        GamePreferences.saveStringList(list, "fav", RuntimeEnvironment.getApplication());
        assertEquals(list, GamePreferences.loadStringList("fav", RuntimeEnvironment.getApplication()));
    }
}
