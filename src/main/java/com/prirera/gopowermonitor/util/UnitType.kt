/*
 * Lists the unit kinds that the number formatting helpers use to choose suffixes.
 */
package com.prirera.gopowermonitor.util

enum class UnitType() {
    VOLTAGE,
    CURRENT,
    POWER,
    MINUTE,
    SEC
}
