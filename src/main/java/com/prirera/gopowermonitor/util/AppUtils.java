/*
 * Turns a numeric charge-mode code into a display label.
 */
package com.prirera.gopowermonitor.util;

public class AppUtils {

    public static String getChargingMode(int chargeMode) {
        // Codes 0 and 1 both read "Idle"; any code outside 0–6 gives an empty string, not an
        // error.
        switch (chargeMode) {
            case 0:
            case 1:
                return "Idle";
            case 2:
                return "Bulk";
            case 3:
                return "Equalization";
            case 4:
                return "Absorption";
            case 5:
                return "Float";
            case 6:
                return "Current Limit";
            default:
                return "";
        }
    }
}
