/*
 * Holds one row for the device lists: the text to show, the scanned DeviceItem behind it, and
 * whether the row is a section header or a device cell.
 */
package com.prirera.gopowermonitor.device;

public class DeviceDisplayItem {
    private String title;
    private DeviceItem device;
    private DeviceSelectionAdapter.DeviceCellType type;

    /**
     * Header rows are built with a null device; only ITEM_CELL rows carry one.
     */
    DeviceDisplayItem(String title, DeviceItem device, DeviceSelectionAdapter.DeviceCellType type) {
        this.title = title;
        this.device = device;
        this.type = type;

    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DeviceItem getDevice() {
        return device;
    }

    public void setDevice(DeviceItem device) {
        this.device = device;
    }

    public DeviceSelectionAdapter.DeviceCellType getType() {
        return type;
    }

    public void setType(DeviceSelectionAdapter.DeviceCellType type) {
        this.type = type;
    }
}
