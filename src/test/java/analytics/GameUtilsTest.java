/*
 * Checks GameUtils.formatCount at each unit: plain below a thousand, then thousands, lakhs and
 * crores with one decimal.
 */
package analytics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** formatCount's Indian units. */
public class GameUtilsTest {
    @Test
    public void formatCountUsesThousandLakhAndCroreUnits() {
        assertEquals("999", GameUtils.formatCount(999));
        assertEquals("5.0K", GameUtils.formatCount(5000));
        // 1550 shows as 1.5K, not 1.6K.
        assertEquals("1.5K", GameUtils.formatCount(1550));
        assertEquals("2.0L", GameUtils.formatCount(200000));
        assertEquals("3.0C", GameUtils.formatCount(30000000));
    }
}
