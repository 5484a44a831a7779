/*
 * Declares three constants, HV, LOW_SOC and HIGH_DC, with no properties.
 */
package com.prirera.gopowermonitor.lithiumbattery

enum class LithiumEnums{
    HV, LOW_SOC, HIGH_DC
}
