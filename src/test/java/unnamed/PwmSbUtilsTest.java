package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Date;

public class PwmSbUtilsTest {
    /** An unlock counts for 9 whole minutes. */
    @Test
    public void unlockWindowIsNineMinutes() {
        long now = System.currentTimeMillis();
        assertTrue(PwmSbUtilsKt.isUnlockAlready(new Date(now)));
        assertTrue(PwmSbUtilsKt.isUnlockAlready(new Date(now - (9 * 60 - 1) * 1000)));
        assertFalse(PwmSbUtilsKt.isUnlockAlready(new Date(now - 9 * 60 * 1000)));
    }
}
