/*
 * Checks how BatteryMonitorDataStorage turns hex frames from a battery monitor into values keyed
 * by four-hex-digit codes, formats them for the screens, and encodes values back into hex for
 * writes. Each test feeds frames through updateValue, then reads them back as numbers with
 * getRawValueForHexCode or as text with getValueForHexCode. JUnit makes a new test object for each
 * method, so each test starts from an empty storage.
 */
package com.prirera.gopowermonitor.data;

import static org.junit.Assert.assertEquals;

import com.prirera.gopowermonitor.GPApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorDataStorageTest {
    private final BatteryMonitorDataStorage storage =
            new BatteryMonitorDataStorage((GPApplication) RuntimeEnvironment.getApplication());

    @Test
    public void framesAreReadByWidthLowByteFirstSignedAndScaled() {
        // ED8D main voltage, two bytes e2 04 = 0x04e2 = 1250 * 0.01 V
        assertEquals("ED8D", storage.updateValue("080319ed8d42e204"));
        assertEquals(12.5, storage.getRawValueForHexCode("ED8D"), 0.001);
        // negative values are two's complement: current f6 ff = -10 * 0.1 A, consumed 38 ff ff ff = -200 * 0.1 Ah
        storage.updateValue("080319ed8f42f6ff");
        assertEquals(-1.0, storage.getRawValueForHexCode("ED8F"), 0.001);
        // The text form adds the unit, so -1.0 reads as "-1.0A".
        assertEquals("-1.0A", storage.getValueForHexCode("ED8F"));
        storage.updateValue("080319eeff4438ffffff");
        assertEquals(-20.0, storage.getRawValueForHexCode("EEFF"), 0.001);
        // four bytes 40 e2 01 00 = 123456 s since the last full charge
        storage.updateValue("08031903084440e20100");
        assertEquals(123456, storage.getRawValueForHexCode("0308"), 0);
        // one byte
        storage.updateValue("080319eefe4107");
        assertEquals(7, storage.getRawValueForHexCode("EEFE"), 0);
    }

    @Test
    public void markersAndTimesAreShownAsTheScreensNeed() {
        // 0FFF state of charge and 0FFE time to go: ffff stands for full and for no end
        storage.updateValue("0803190fff42ffff");
        assertEquals(100, storage.getRawValueForHexCode("0FFF"), 0);
        storage.updateValue("0803190ffe42ffff");
        // All ones in the time to go reads as 32766 rather than the plain two-byte value 65535.
        assertEquals(32766, storage.getRawValueForHexCode("0FFE"), 0);
        storage.updateValue("080319eeff44ffffff7f");
        // 0x7fffffff, the largest positive four-byte value, shows as 0Ah instead of its scaled
        // amount.
        assertEquals("0Ah", storage.getValueForHexCode("EEFF"));
        // The time to go argument counts minutes, so 150 gives 2h 30m. For 0308 it counts seconds:
        // 3700 s is 1 h 1 min 40 s, and the seconds are dropped once hours show; 75 s keeps them;
        // 200000 s, about 2.3 days, shows whole days.
        assertEquals("2h 30m", storage.getValueForHexCode("0FFE", 150));
        assertEquals("1h 1m", storage.getValueForHexCode("0308", 3700));
        assertEquals("1m 15s", storage.getValueForHexCode("0308", 75));
        assertEquals("2 days", storage.getValueForHexCode("0308", 200000));
    }

    @Test
    public void unknownFramesAreIgnored() {
        assertEquals("", storage.updateValue("0803191234420100"));
        assertEquals("", storage.updateValue("0903190fff42ffff"));
        // Double.MAX_VALUE is what a code with no stored value reads as, so this proves the frame
        // with the other leading byte stored nothing.
        assertEquals(Double.MAX_VALUE, storage.getRawValueForHexCode("0FFF"), 0);
        assertEquals("--", storage.getValueForHexCode("1234"));
    }

    @Test
    public void valuesAreEncodedForWritesAndKeptAsTheyReadBack() {
        // Encoding is low byte first, in each code's own width and scale. fa00 is 0x00fa = 250 at
        // scale 1, 8400 is 132 tenths = 13.2, and 7d00 is 125 hundredths = 1.25.
        assertEquals("fa00", storage.getHexForValue("1000", 250));
        assertEquals("8400", storage.getHexForValue("1001", 13.2));
        assertEquals("7d00", storage.getHexForValue("1005", 1.25));
        // c404 is 0x04c4 = 1220 hundredths, 4a06 is 0x064a = 1610 and 8813 is 0x1388 = 5000; EEFE
        // takes a single byte.
        assertEquals("c404", storage.getHexForValue("0320", 12.2));
        assertEquals("4a06", storage.getHexForValue("0322", 16.1));
        assertEquals("8813", storage.getHexForValue("0328", 50));
        assertEquals("07", storage.getHexForValue("EEFE", 7));
        // The two-argument updateValue stores a value from a code and its hex alone, as read back
        // after a write, decoded with that code's scale.
        storage.updateValue("1000", "fa00");
        assertEquals(250, storage.getRawValueForHexCode("1000"), 0);
        storage.updateValue("0400", "01");
        assertEquals(1, storage.getRawValueForHexCode("0400"), 0);
    }
}
