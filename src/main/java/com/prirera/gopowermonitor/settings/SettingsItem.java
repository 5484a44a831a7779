/*
 * Plain mutable record for one settings row. It holds the device or preference code the row refers
 * to, its title, its CellType, and whether it closes a visual group.
 */
package com.prirera.gopowermonitor.settings;

public class SettingsItem {

    /**
     * The last flag is true on a group's final row, such as "1007" on the battery screen. Divider
     * and footer rows pass empty strings for code and title.
     */
    SettingsItem(String _hexCode, String _title, SettingsAdapter.CellType _cellType, boolean _lastItemInSet) {
        this.hexCode = _hexCode;
        this.title = _title;
        this.cellType = _cellType;
        this.lastItemInSet = _lastItemInSet;
    }

    public String getHexCode() {
        return hexCode;
    }

    public void setHexCode(String hexCode) {
        this.hexCode = hexCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SettingsAdapter.CellType getCellType() {
        return cellType;
    }

    public void setCellType(SettingsAdapter.CellType cellType) {
        this.cellType = cellType;
    }

    public boolean isLastItemInSet() {
        return lastItemInSet;
    }

    public void setLastItemInSet(boolean lastItemInSet) {
        this.lastItemInSet = lastItemInSet;
    }

    private String hexCode;
    private String title;
    private SettingsAdapter.CellType cellType;
    private boolean lastItemInSet;
}
