/*
 * Mutable holder of one controller's bank instances, run time and daily amp-hour figures.
 */
package com.prirera.gopowermonitor.mpptrvc

data class ControllerHistory(
    var bank1Instance: Int = 0,
    var bank2Instance: Int = 0,
    var runTime: Int = 7,
    var ahToday: Int = 4,
    var ah1DayAgo: Int = 10,
    var ah2DayAgo: Int = 20,
    var ah3DayAgo: Int = 30,
    var ahGeneration: Int = 15
)
