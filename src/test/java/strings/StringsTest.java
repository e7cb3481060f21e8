/*
 * Tests the string helpers: parseLong and parseLongWithRadix give null rather than an exception
 * for empty, sign-only, malformed or overflowing input, and they throw only for a radix out of
 * range; startsWith honours its ignore-case flag.
 */
package strings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringsTest {
    @Test
    public void parsesSignedNumbersInARadix() {
        assertEquals(Long.valueOf(-12), StringToLongKt.parseLong("-12"));
        assertEquals(Long.valueOf(7), StringToLongKt.parseLong("+7"));
        // Digits of either case count: f is 15, so fF is 15 * 16 + 15 = 255.
        assertEquals(Long.valueOf(255), StringToLongKt.parseLongWithRadix("fF", 16));
        assertEquals(Long.valueOf(-35), StringToLongKt.parseLongWithRadix("-z", 36));
    }

    @Test
    public void rejectsWhatIsNotANumber() {
        assertNull(StringToLongKt.parseLong(""));
        assertNull(StringToLongKt.parseLong("-"));
        assertNull(StringToLongKt.parseLong("*1"));
        assertNull(StringToLongKt.parseLong("12a"));
        // A digit must be below the radix, so 2 is not a base 2 digit.
        assertNull(StringToLongKt.parseLongWithRadix("2", 2));
        assertThrows(IllegalArgumentException.class, () -> StringToLongKt.parseLongWithRadix("1", 37));
    }

    @Test
    public void overflowsExactlyPastTheEdges() {
        assertEquals(Long.valueOf(Long.MAX_VALUE), StringToLongKt.parseLong("9223372036854775807"));
        assertEquals(Long.valueOf(Long.MIN_VALUE), StringToLongKt.parseLong("-9223372036854775808"));
        assertNull(StringToLongKt.parseLong("9223372036854775808"));
        assertNull(StringToLongKt.parseLong("-9223372036854775809"));
        // This is one past Long.MAX_VALUE, whose base 36 form is asserted just below, so it must
        // overflow to null.
        assertNull(StringToLongKt.parseLongWithRadix("1y2p0ij32e8e8", 36));
        assertEquals(Long.valueOf(Long.MAX_VALUE), StringToLongKt.parseLongWithRadix("1y2p0ij32e8e7", 36));
    }

    @Test
    public void startsWithHonoursCase() {
        assertTrue(StringRegionKt.startsWith("Mars", "mA", true));
        assertFalse(StringRegionKt.startsWith("Mars", "mA", false));
        // Mask 2 drops the passed true in favour of the default, so the check is case-sensitive
        // and "ma" does not match "Ma".
        assertFalse(StringRegionKt.startsWith$default("Mars", "ma", true, 2, null));
        assertFalse(StringRegionKt.startsWith("Ma", "Mars", true));
    }
}
