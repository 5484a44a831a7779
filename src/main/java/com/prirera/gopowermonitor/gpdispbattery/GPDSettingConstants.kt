/*
 * Groups the fixed bounds, sample values and text fragments used by the settings screens as
 * compile-time constants, plus three arrays of display labels.
 */
package com.prirera.gopowermonitor.gpdispbattery

object GPDSettingConstants {

    /**
     * Each MIN_ and MAX_ pair bounds one setting; the capacity and brightness bounds are Ints, the
     * others Doubles.
     */
    const val  MAX_COEF_VALUE=2.53
    const val  MIN_COEF_VALUE=0.0
    const val  MAX_TEMPRETURE_VALUE=20.0
    const val  MIN_TEMPRETURE_VALUE=0.0
    const val  MAX_DISCHARGED_FLOOR_VALUE=99.0
    const val  MIN_DISCHARGED_FLOOR_VALUE=0.0
    const val  MIN_CHARGED_EFFICIENCY_VALUE=0.5
    const val  MAX_CHARGED_EFFICIENCY_VALUE=100.0
    const val  MAX_BRIGHTNESS=100
    const val  MIN_BRIGHTNESS=5
    const val  MAX_CAPACITY=9999
    const val  MIN_CAPACITY=1
    const val  EXAMPLE= "Example: "
    const val  FULL_STOP="."
    const val  EMPTY_STRING=" "


    const val SIXTEEN_POINT_ZERO=16.0
    const val SEVENTEEN_POINT_ZERO=17.0
    const val EIGHT_POINT_ZERO=8.0
    const val FIFTY_ONE_POINT_ZERO=51.0
    const val THIRTY_FOUR_POINT_ZERO=34.0
    const val TWELVE_POINT_ZERO=12.0
    const val TWENTY_FOUR_POINT_ZERO=24.0
    const val INITIAL_VALUE=0.0
    const val THIRTY_SIX_POINT_ZERO=36.0

    /**
     * These arrays are mutable even though the references are val, so a changed element is seen by
     * every reader.
     */
    val samplesVoltage = arrayOf("12V", "24V", "48V")
    val samplesBattery = arrayOf("FLOODED", "GEL", "AGM","LITHIUM", "CUSTOM")
    val Screen_Orientation = arrayOf("Portrait", "Inverted Portrait", "Landscape","Inverted Landscape", "Do not Change")

}
