/*
 * Names the device types, including a separate UNKNOWN value.
 */
package com.prirera.gopowermonitor.enums

enum class DisplayDeviceTypes {
    LITHIUM_BATTERY,
    SMART_SHUNT,
    MPPT,
    MPPT_DB,
    INVERTER_CONTROLLER,
    INVERTER_CONTROLLER_AIC_NEW,
    UNKNOWN

}
