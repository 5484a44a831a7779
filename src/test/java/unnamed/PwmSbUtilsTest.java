package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Date;
import java.util.Locale;

public class PwmSbUtilsTest {
    /** An unlock counts for 9 whole minutes. */
    @Test
    public void unlockWindowIsNineMinutes() {
        long now = System.currentTimeMillis();
        assertTrue(PwmSbUtilsKt.isUnlockAlready(new Date(now)));
        assertTrue(PwmSbUtilsKt.isUnlockAlready(new Date(now - (9 * 60 - 1) * 1000)));
        assertFalse(PwmSbUtilsKt.isUnlockAlready(new Date(now - 9 * 60 * 1000)));
    }

    /** Values are cut to two decimals alike where the phone writes a decimal comma. */
    @Test
    public void roundingHoldsInACommaLocale() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(3.78, PwmSbUtilsKt.roundOfValueOf(3.789), 0);
        } finally {
            Locale.setDefault(before);
        }
    }
}
