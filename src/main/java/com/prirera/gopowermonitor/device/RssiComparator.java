/*
 * Sorts devices with the strongest signal first; swapping the arguments to Integer.compare
 * reverses the natural RSSI order.
 */
package com.prirera.gopowermonitor.device;

import java.util.Comparator;

public class RssiComparator implements Comparator<DeviceItem> {
    @Override
    public int compare(DeviceItem o1, DeviceItem o2) {
        return Integer.compare(o2.getDeviceRssi(), o1.getDeviceRssi());
    }
}
