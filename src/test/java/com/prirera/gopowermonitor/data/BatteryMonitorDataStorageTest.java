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
    public void framesAreReadLowByteFirstAndScaled() {
        // ED8D main voltage, two bytes e2 04 = 0x04e2 = 1250 * 0.01 V
        assertEquals("ED8D", storage.updateValue("080319ed8d42e204"));
        assertEquals(12.5, storage.getRawValueForHexCode("ED8D"), 0.001);
        // 0FFF state of charge: ffff stands for full
        storage.updateValue("0803190fff42ffff");
        assertEquals(100, storage.getRawValueForHexCode("0FFF"), 0);
    }

    @Test
    public void unknownFramesAreIgnored() {
        assertEquals("", storage.updateValue("0803191234420100"));
        assertEquals("", storage.updateValue("0903190fff42ffff"));
        assertEquals(Double.MAX_VALUE, storage.getRawValueForHexCode("0FFF"), 0);
        assertEquals(Double.MAX_VALUE, storage.getRawValueForHexCode("1234"), 0);
    }
}
