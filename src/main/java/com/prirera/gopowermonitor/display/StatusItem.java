package com.prirera.gopowermonitor.display;

import android.graphics.drawable.Drawable;

/**
 * One status row. A title alone makes a header row, a title with a value and icon makes an item
 * row. value holds "v1|v2" for the two-battery SOC row, and the icon may be null.
 */
public class StatusItem {
    private String title;
    private String value;
    private Drawable icon;
    private StatusRowType type;

    public StatusItem(String title) {
        this(title, null, null, StatusRowType.STATUS_HEADER_TYPE);
    }

    /**
     * The text is kept as both title and value: the footer passes "Footer", and the battery
     * monitor SOC row passes the SOC number, which its adapter reads as the value.
     */
    public StatusItem(String title, StatusRowType type) {
        this(title, title, null, type);
    }

    public StatusItem(String title, String value, Drawable icon) {
        this(title, value, icon, StatusRowType.STATUS_ITEM_TYPE);
    }

    public StatusItem(String title, String value, Drawable icon, StatusRowType type) {
        this.title = title;
        this.value = value;
        this.icon = icon;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public Drawable getIcon() {
        return icon;
    }

    public StatusRowType getType() {
        return type;
    }
}
