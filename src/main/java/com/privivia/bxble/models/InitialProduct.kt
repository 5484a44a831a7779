/*
 * Holds one product's identity plus model flags derived from a name string. checkAndSetMpptModel
 * and setIcType match the name by case-insensitive substring and update the mutable fields.
 * Neither method clears a value when nothing matches.
 */
package com.privivia.bxble.models

data class InitialProduct(
        val name: String,
        val sourceAddress: String,
        val dc: String,
        var isMppt10: Boolean = false,
        var isMppt30: Boolean = false,
        var isMppt30DB: Boolean = false,
        var isMppt40DB: Boolean = false,
        var isNewICDevice: Boolean = false,
        var icType: ICType? = null,
        var controllersCount: Int = 0,
        var deviceType: String,
        var firmware: String = ""
){
    /**
     * Assigns all four flags together, so any flag not passed becomes false.
     */
    fun setMpptModel(
            mppt10: Boolean = false,
            mppt30: Boolean = false,
            mppt30DB: Boolean = false,
            mppt40DB: Boolean = false
    ) {
        isMppt10 = mppt10
        isMppt30 = mppt30
        isMppt30DB = mppt30DB
        isMppt40DB = mppt40DB
    }
    /**
     * The checks run in order and each match resets the other flags, so a name containing both
     * SC-DB-MPPT-30 and SC-DB-MPPT-40 keeps only mppt40DB.
     */
    fun checkAndSetMpptModel(name: String) {
        if (name.contains("GP-RVC-10-MPPT", ignoreCase = true))
            setMpptModel(mppt10 = true)

        if (name.contains("GP-RVC-30-MPPT", ignoreCase = true))
            setMpptModel(mppt30 = true)

        if (name.contains("SC-DB-MPPT-30", ignoreCase = true))
            setMpptModel(mppt30DB = true)

        if (name.contains("SC-DB-MPPT-40", ignoreCase = true))
            setMpptModel(mppt40DB = true)

    }
    fun setIcType(name: String) {
        if (name.contains("SL", ignoreCase = true)) {
            if (name.contains("AIC-3000", ignoreCase = true)) icType = ICType.SL3000
            if (name.contains("AIC-2000", ignoreCase = true)) icType = ICType.SL2000
        }
        // The DL check runs last, so a name containing SL, DL and AIC-3000 ends as DL3000.
        if (name.contains("DL", ignoreCase = true)) {
            if (name.contains("AIC-3000", ignoreCase = true)) icType = ICType.DL3000
        }
    }

}
