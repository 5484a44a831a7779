/*
 * Holds shared string constants: device-name prefixes, intent extra keys and a support page
 * address.
 */
package com.prirera.gopowermonitor.util;

public class AppConstant {


    public static final String lithiumBatteryTitleStart = "GP-100LITH-";
    public static final String SmartShuntBatteryTitleStart = "GP-Display";
    /**
     * Differs from the "GP-Display" prefix in letter case, so a case-sensitive prefix check tells
     * the two apart.
     */
    public static final String gpdBatteryTitleStart = "GP-DISP";
    public static final String PmwBatteryTitleStart = "GP-PWM";
    public static final String lithiumBatteryTitleStart300  = "GP-300LITH-";
    public static final String Intent_Battery_Type = "batteryType";
    public static final String FROM_SETTING = "fromSetting";
    public static final String CONTROLLER = "controller";
    public static final String SUPPORT_URL = "https://prirera.com/support/";

}
