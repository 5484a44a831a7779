/*
 * Row kinds that SolarStatusAdapter maps to view types and layouts.
 */
package com.prirera.gopowermonitor.display;

public enum StatusRowType {
    STATUS_ITEM_TYPE,
    STATUS_HEADER_TYPE,
    STATUS_SOC_TYPE,
    STATUS_FOOTER_TYPE
}
