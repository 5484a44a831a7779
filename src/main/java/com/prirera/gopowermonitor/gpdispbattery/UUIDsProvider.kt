/*
 * Picks the BLE service and characteristic UUID pair used for writes, based on a controller type
 * number. The four UUIDs are private constants, so this lookup is the only way to read them.
 */
package com.prirera.gopowermonitor.gpdispbattery

object UUIDsProvider {

    private const val GPD_SERVICE_WRITE_UUID_1 = "00001880-0000-1000-8000-00805f9b34fb"
    private const val GPD_CHARACTERISTIC_WRITE_UUID_1 = "77696669-636f-6e66-6967-266f7461ffff"
    private const val LITHIUM_TV_SERVICE_WRITE_UUID_1 = "0000ffe5-0000-1000-8000-00805f9b34fb"
    private const val LITHIUM_TV_CHARACTERISTIC_WRITE_UUID_1 = "0000ffe9-0000-1000-8000-00805f9b34fb"

    // Returns the service and characteristic UUIDs for the given controller type
    fun getUUIDsByController(controller: Int): ArrayList<String> {
        // The result always holds the service at index 0 and the characteristic at index 1. A new
        // list is built on each call.
        return when (controller) {
            0 -> {
                arrayListOf(GPD_SERVICE_WRITE_UUID_1, GPD_CHARACTERISTIC_WRITE_UUID_1)
            }

            // Type 1 and any unlisted value, including negatives, get the same lithium pair; only
            // 0 selects the other pair.
            1 -> {
                arrayListOf(
                    LITHIUM_TV_SERVICE_WRITE_UUID_1,
                    LITHIUM_TV_CHARACTERISTIC_WRITE_UUID_1
                )
            }

            else -> {
                arrayListOf(
                    LITHIUM_TV_SERVICE_WRITE_UUID_1,
                    LITHIUM_TV_CHARACTERISTIC_WRITE_UUID_1
                )
            }
        }
    }

}
