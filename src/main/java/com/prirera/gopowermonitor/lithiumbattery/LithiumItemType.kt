/*
 * Maps each lithium-battery setting type to a display label, an allowed integer range and the BLE
 * request that applies it. Callers pick a Types value and read getSettingRange and isVoltage to
 * decide how to take input. They then pass the entered value to getSettingCommand, which returns
 * null for types that have no command.
 */
package com.prirera.gopowermonitor.lithiumbattery

import com.privivia.bxble.models.Request

object LithiumItemType {

    /**
     * Each constant supplies its own label by overriding the abstract value().
     */
    enum class Types {
        ChangeDcInstance {
            override fun value(): String {
                return "Change DC Instance"
            }
        },

        ChangeBatteryInstance {
            override fun value(): String {
                return "Change Battery Instance"
            }
        },

        SeriesString {
            override fun value(): String {
                return "Series String"
            }
        },

        MasterSlave {
            override fun value(): String {
                return "Master/Slave"
            }
        },

        ChargeSwitch {
            override fun value(): String {
                return "Charge Switch"
            }
        },

        SourceSwitch {
            override fun value(): String {
                return "Source Switch"
            }
        },

        DcChargeSwitch {
            override fun value(): String {
                return "Dc Charge Switch"
            }
        },

        LoadSwitch {
            override fun value(): String {
                return "Load Switch"
            }
        };

        abstract fun value(): String
    }

    fun getValue(level: Types): String {
        return level.value()
    }

    /**
     * Returns a two-element [min, max] array: 1–254 for either instance change and 1–8 for the
     * series string. The switches, Master/Slave and null get null, meaning there is no numeric
     * range.
     */
    fun getSettingRange(level: Types?): IntArray? {

        return when (level) {
            Types.ChangeDcInstance, Types.ChangeBatteryInstance -> intArrayOf(1, 254)
            Types.SeriesString -> intArrayOf(1, 8)
            else -> null
        }
    }

    /**
     * Routes to the builder for each type, passing the same uuids, sourceAddress and raw value.
     * Only ChangeDcInstance also receives batteryInstance. The four switch types and null yield
     * null.
     */
    fun getSettingCommand(
        level: Types?,
        value: Double,
        sourceAddress: Byte,
        batteryInstance: Byte? = null,
        dcInstance: Byte? = null,
        uuids: ArrayList<String>
    ): Request? {
        return when (level) {
            Types.ChangeDcInstance -> changeDcInstanceCommand(
                uuids,
                batteryInstance,
                sourceAddress,
                value
            )

            Types.ChangeBatteryInstance -> changeBatteryInstanceCommand(
                uuids,
                sourceAddress,
                value
            )

            Types.SeriesString -> changeSeriesStringCommand(uuids, sourceAddress, value)
            Types.MasterSlave -> changeMasterSlaveCommand(uuids, sourceAddress, value)
            else -> {
                return null
            }
        }
    }

    /**
     * Returns false only for the three types that have a setting range. Every other type, and
     * null, counts as a voltage setting.
     */
    fun isVoltage(level: Types?): Boolean {
        return when (level) {
            Types.ChangeDcInstance, Types.ChangeBatteryInstance, Types.SeriesString -> false
            else -> {
                return true
            }
        }
    }
}
