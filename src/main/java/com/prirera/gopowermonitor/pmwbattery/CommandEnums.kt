/*
 * Names the command kinds as plain enum constants that carry no extra data.
 */
package com.prirera.gopowermonitor.pmwbattery

enum class CommandEnums {
    STATUS1,
    SETTING1,
    SETTING2,
    SETTING3,
    UNLOCK,
    CHANGE_SETTING
}
