/*
 * Reads and writes solar charge controllers over BLE. Request frames are built with MPPTCommands
 * and sent through the inherited sendReadDataRequest. processResponse decodes each reply into
 * per-controller models, and the UI observes those models through LiveData. setInitialArrays must
 * run before any reading, because the requests and the list-based decoders index the address, DC
 * instance and model lists it fills. Live readings go into mpptMainModel and are posted through
 * currentData once commandsCountCheck has counted a full batch of STATUS1 replies. Settings are
 * read as a chain: getSettings10Data runs first, its equalization replies trigger
 * getSettingVoltageData, and those replies post settingsLiveData, with settingCommandCount shared
 * by both steps.
 */
package com.prirera.gopowermonitor.mpptrvc

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.privivia.bxble.BleManager
import com.privivia.bxble.interfaces.StatusInterface
import com.privivia.bxble.models.Response
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.MpptSADCModel
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntBatteryUtil
import com.prirera.gopowermonitor.util.HexUtil

/**
 * Sets itself as the base BleManager's responseListener in init, so each reply the base class
 * hands over arrives in onResponse; StatusInterface also supplies onDisConnected.
 */
class MPPTBLEManager : BleManager(), StatusInterface {

    companion object {
        /**
         * Number of STATUS1 replies expected per controller in one home-screen cycle, since
         * getHomeScreenData sends one per bank. It is also the number of settings replies counted
         * before the next step of the two-bank settings chain.
         */
        const val TOTAL_COMMANDS = 2
        const val TOTAL_DC_INSTANCE = 2

        /**
         * Shared instance: null until getInstance first builds one, and null again after destroy.
         */
        private var manager: MPPTBLEManager? = null

        /**
         * Builds the instance and registers its receiver with the context of the first call only.
         * Later calls return the same object and ignore their context, so registration happens
         * again only after destroy has cleared the instance.
         */
        fun getInstance(context: Context): MPPTBLEManager {
            return if (manager != null) {
                manager!!
            } else {
                manager = MPPTBLEManager()
                manager?.registerReceiver(context)
                manager!!
            }
        }

        /**
         * Does nothing when no instance exists, so it can be called on any teardown path.
         */
        fun destroyIfExist(context: Context) {
            manager?.destroy(context)
        }
    }


    val dataHashMap: MutableMap<String, Any> = LinkedHashMap()
    var hideLoader = false
    var isMPPT10 = false
    var isMPPT30SC = false
    var isMPPT40SC = false

    var sourceAddress: Byte? = null
    /**
     * Controller addresses as hex strings. setInitialArrays keeps one byte per entry, and the size
     * of this list times TOTAL_COMMANDS sets the STATUS1 batch size in commandsCountCheck.
     */
    var sourceAddressList: ArrayList<String> = ArrayList()
    /**
     * DC instance numbers as decimal strings, in the same order as sourceAddressList. Each entry
     * gives the bank 1 instance, and the next integer up gives bank 2.
     */
    var dcInstanceList: ArrayList<String> = ArrayList()
    /**
     * Filled by setListener; inside this class entries are only added, removed and cleared.
     */
    private var responseListeners: ArrayList<StatusInterface> = ArrayList()

    /**
     * Live readings per controller, updated field by field as status replies arrive. detailList
     * and historyList are indexed by response.controllerIndex, so they need one entry per
     * controller before any reply is decoded.
     */
    var mpptMainModel: MPPTMainModel = MPPTMainModel()
    /**
     * Settings per controller, filled by the configuration-status decoders. The same list object
     * is posted through settingsLiveData each time.
     */
    var settingsData: ArrayList<ControllerDetail> = ArrayList()

    /**
     * Receives mpptMainModel itself, not a copy, so observers hold the object that later replies
     * keep changing in place.
     */
    val currentData = MutableLiveData<MPPTMainModel>()
    val settingsLiveData = MutableLiveData<ArrayList<ControllerDetail>>()
    /**
     * Created on first access. It is set true when the reply for the last controller in
     * sourceAddressListByte arrives after a configuration or equalization write.
     */
    val settingsChanged by lazy { MutableLiveData<Boolean>() }
    /**
     * Set from onDisConnected; postValue lets the callback raise it from a non-main thread.
     */
    val deviceDisconnected by lazy { MutableLiveData<Boolean>() }
    val isCustomBatteryTypeBank1 by lazy { MutableLiveData<Boolean>() }
    val isCustomBatteryTypeBank2 by lazy { MutableLiveData<Boolean>() }

    /**
     * Holds the address, bank 1 and bank 2 byte lists that the request builders and the bank
     * matching in processResponse read. Filled by setInitialArrays.
     */
    val mpptSaDcModel = MpptSADCModel()

    /**
     * Counts STATUS1 replies within a home-screen cycle. It starts at 1 and returns to 1 after
     * each post.
     */
    var commandsCount = 1
    /**
     * Counts settings replies in the two-bank chain. It starts at 1, is shared by the
     * equalization-status and configuration-status-2 decoders, and returns to 1 whenever it
     * reaches TOTAL_COMMANDS.
     */
    var settingCommandCount = 1
    var firmwareVersion = " "


    init {
        // Makes this object the base class's reply receiver, so replies flow onResponse →
        // processResponse.
        responseListener = this
    }

    /**
     * Only raises deviceDisconnected. Models and counters keep their values, so counts from an
     * interrupted cycle carry into the next one.
     */
    override fun onDisConnected() {
        deviceDisconnected.postValue(true)
    }

    override fun onResponse(response: Response) {
        this.processResponse(response)
    }

    /**
     * Branches on response.type compared with enum names; a type matching none falls to the empty
     * else branch. Decoders that write lists use response.controllerIndex as the index. Byte 4 is
     * compared with the stored DC instances to tell the banks apart. Two-byte fields are passed to
     * BleUtils.byteArrayToInt with the higher-numbered byte first.
     */
    private fun processResponse(response: Response) {
        // Returns early when isLastByte is false, so none of the branches below run for such a
        // response.
        if (response.isLastByte == false) return
        when (response.type) {
            MPPTCommandEnums.PRODUCT_INFO_MPPT.name,
            MPPTCommandEnums.PRODUCT_INFO_LAST_MPPT.name -> {
                // Product info responses need no handling here
            }
            // Reply to a configuration write. Only the reply whose controllerIndex is the last
            // index of sourceAddressListByte raises settingsChanged: with 3 controllers that is
            // index 2, and with none the target is -1, so nothing fires.
            MPPTCommandEnums.SOLAR_CONTROLLER_CONFIGURATION1_MPPT.name -> {
                    if (response.controllerIndex == mpptSaDcModel.sourceAddressListByte.size - 1) {
                        settingsChanged.postValue(true)
                    }
            }
            MPPTCommandEnums.SOLAR_CONTROLLER_CONFIGURATION2_MPPT.name -> {
                    if (response.controllerIndex == mpptSaDcModel.sourceAddressListByte.size - 1) {
                        settingsChanged.postValue(true)
                    }
            }
            MPPTCommandEnums.SOLAR_CONTROLLER_CONFIGURATION3_MPPT.name -> {
                    if (response.controllerIndex == mpptSaDcModel.sourceAddressListByte.size - 1) {
                        settingsChanged.postValue(true)
                    }
            }
            MPPTCommandEnums.SOLAR_CONTROLLER_CONFIGURATION4_MPPT.name -> {
                    if (response.controllerIndex == mpptSaDcModel.sourceAddressListByte.size - 1) {
                        settingsChanged.postValue(true)
                    }
            }

            // Same last-controller rule as the configuration write replies above.
            MPPTCommandEnums.SOLAR_EQUALIZATION_COMMAND_MPPT.name -> {
                if (response.controllerIndex == mpptSaDcModel.sourceAddressListByte.size - 1) {
                    settingsChanged.postValue(true)
                }
            }

            // Charge state per bank, plus the count that decides when live data is posted.
            MPPTCommandEnums.STATUS1_MPPT.name -> {
                unnamed.tryCatch {
                    Log.d("BLE RAW RXSC1: ", HexUtil.bytesToHex(response.response))
                    // A frame that fails isValidRVCResponse is not decoded, but it still reaches
                    // the count below.
                    if (SmartShuntBatteryUtil.isValidRVCResponse(response)) {
                        // Byte 4 is matched against this controller's bank 1 instance, then bank
                        // 2; a reply matching neither changes nothing. With dcInstanceList "3",
                        // byte 4 = 3 updates chargeState and 4 updates chargeState2.
                        if (response.response[4] == (mpptSaDcModel.dcInstance1ListByte[response.controllerIndex]).toByte()) {
                            // Byte 10 alone is converted to an int and mapped through
                            // SmartShuntBatteryUtil.getDesiredChargingStateMPPT.
                            mpptMainModel.detailList[response.controllerIndex].chargeState =
                                SmartShuntBatteryUtil.getDesiredChargingStateMPPT(
                                    BleUtils.byteArrayToInt(
                                        byteArrayOf(response.response[10]),
                                        0
                                    )
                                )

                        } else if (response.response[4] == (mpptSaDcModel.dcInstance2ListByte[response.controllerIndex]).toByte()) {
                            mpptMainModel.detailList[response.controllerIndex].chargeState2 =
                                SmartShuntBatteryUtil.getDesiredChargingStateMPPT(
                                    BleUtils.byteArrayToInt(
                                        byteArrayOf(response.response[10]),
                                        0
                                    )
                                )
                        }
                    }
                    Log.d("Coomand to be", "Last Command")
                    // Runs for each STATUS1 reply, valid or not, provided nothing above threw. It
                    // decides when a full cycle goes to currentData.
                    commandsCountCheck()
                }
            }

            // Amp-hour history: bytes 5–6, 7–8 and 9–10 fill ahToday, ah1DayAgo and ah2DayAgo.
            MPPTCommandEnums.STATUS4_MPPT.name -> {
                unnamed.tryCatch {
                    Log.d("BLE RAW RXSC4: ", HexUtil.bytesToHex(response.response))
                    if (SmartShuntBatteryUtil.isValidRVCResponse(response)) {
                        // Requests go out for both banks, but both replies write the same
                        // historyList entry, so the value from whichever reply is decoded later
                        // stays.
                        mpptMainModel.historyList[response.controllerIndex].ahToday =
                            BleUtils.byteArrayToInt(
                                byteArrayOf(response.response[6], response.response[5]),
                                0
                            )
                        mpptMainModel.historyList[response.controllerIndex].ah1DayAgo =
                            BleUtils.byteArrayToInt(
                                byteArrayOf(response.response[8], response.response[7]),
                                0
                            )
                        mpptMainModel.historyList[response.controllerIndex].ah2DayAgo =
                            BleUtils.byteArrayToInt(
                                byteArrayOf(response.response[10], response.response[9]),
                                0
                            )
                    }
                }
            }

            // Bytes 5–6 give ah3DayAgo, and bytes 7 to 10 form the four-byte ahGeneration.
            MPPTCommandEnums.STATUS5_MPPT.name -> {
                unnamed.tryCatch {
                    Log.d("BLE RAW RXSC5: ", HexUtil.bytesToHex(response.response))
                    if (SmartShuntBatteryUtil.isValidRVCResponse(response)) {
                        mpptMainModel.historyList[response.controllerIndex].ah3DayAgo =
                            BleUtils.byteArrayToInt(
                                byteArrayOf(response.response[6], response.response[5]),
                                0
                            )
                        // The four bytes are passed in descending index order 10, 9, 8, 7, the
                        // same ordering the two-byte fields use.
                        mpptMainModel.historyList[response.controllerIndex].ahGeneration =
                            BleUtils.byteArrayToInt(
                                byteArrayOf(
                                    response.response[10],
                                    response.response[9],
                                    response.response[8],
                                    response.response[7]
                                ), 0
                            )
                    }
                }
            }

            // Bytes 5–6 give runTime, and bytes 7–8 give the controller temperature.
            MPPTCommandEnums.STATUS6_MPPT.name -> {
                unnamed.tryCatch {
                    Log.d("BLE RAW RXSC6: ", HexUtil.bytesToHex(response.response))
                    if (SmartShuntBatteryUtil.isValidRVCResponse(response)) {
                        mpptMainModel.historyList[response.controllerIndex].runTime =
                            BleUtils.byteArrayToInt(
                                byteArrayOf(response.response[6], response.response[5]),
                                0
                            )
                        // Raw value × 0.03125 − 273, before roundOfValue: raw 9600 gives 300 − 273
                        // = 27.
                        mpptMainModel.detailList[response.controllerIndex].controllerTemp =
                            unnamed.roundOfValue(
                                BleUtils.byteArrayToInt(
                                    byteArrayOf(
                                        response.response[8],
                                        response.response[7]
                                    ), 0
                                ) * 0.03125 - 273
                            )
                    }
                }
            }

            // Only logged; nothing is decoded.
            MPPTCommandEnums.STATUS2_MPPT.name -> {
                unnamed.tryCatch {
                    Log.d("BLE RAW RXSC2: ", HexUtil.bytesToHex(response.response))
                }
            }
            // The result of isValidRVCResponse is not used, so this branch only logs.
            MPPTCommandEnums.STATUS3_MPPT.name -> {
                unnamed.tryCatch {
                    Log.d("BLE RAW RXSC3: ", HexUtil.bytesToHex(response.response))
                    SmartShuntBatteryUtil.isValidRVCResponse(response)
                }
            }

            // Equalization settings reply. It also advances the settings chain, and unlike the
            // status branches it is not wrapped in unnamed.tryCatch.
            MPPTCommandEnums.SOLAR_EQUALIZATION_STATUS_MPPT.name -> {
                    if (SmartShuntBatteryUtil.isValidRVCResponse(response)) {

                        // Fields are read only from 13-byte replies. The counting below runs for
                        // any valid reply, so a reply of another length still moves the chain on.
                        if (response.response.count() == 13) {
                            Log.d("BLE RAW RX SCEQU: ", HexUtil.bytesToHex(response.response))
                            // Bytes 5–6 scaled by 0.05: raw 300 gives 15.0.
                            settingsData[response.controllerIndex].equalizeVoltage =
                                unnamed.roundOfValue(
                                    BleUtils.byteArrayToInt(
                                        byteArrayOf(
                                            response.response[6],
                                            response.response[5]
                                        ), 0
                                    ) * 0.05
                                )
                            settingsData[response.controllerIndex].equalizeTime =
                                BleUtils.byteArrayToInt(
                                    byteArrayOf(
                                        response.response[8],
                                        response.response[7]
                                    ), 0
                                )
                            // Byte 9 alone, unscaled.
                            settingsData[response.controllerIndex].equalizeInterval =
                                BleUtils.byteArrayToInt(byteArrayOf(response.response[9]), 0)


                        }
                        // On two-bank units, the first reply raises the counter from 1 to 2. The
                        // second finds 2, requests the voltage settings and resets the counter to
                        // 1. When isMPPT10 is set, a single reply is enough.
                        if (!isMPPT10) {
                            if (settingCommandCount == TOTAL_COMMANDS) {
                                getSettingVoltageData()
                                settingCommandCount = 1
                            } else {
                                settingCommandCount++
                            }
                        } else {
                            getSettingVoltageData()
                        }
                    }
            }

            // Battery type, capacity and charging current limit for one controller.
            MPPTCommandEnums.SOLAR_CONTROLLER_CONFIGURATION_STATUS1_MPPT.name -> {
                    if (SmartShuntBatteryUtil.isValidRVCResponse(response)) {

                        Log.d(
                            "BLE RAW RX SCCONF1: ",
                            response.controllerIndex.toString()
                        )

                        // Appends one entry when the index is at or past the end, so an index
                        // equal to the current size gets a fresh entry.
                        if (settingsData.size <= response.controllerIndex) {
                            settingsData.add(ControllerDetail())
                        }

                        settingsData[response.controllerIndex].let {
                            // Only the upper four bits of byte 7 select the battery type: 0x35
                            // gives 3.
                            it.batteryType = SmartShuntBatteryUtil.getBatteryType(
                                getBitsFromByte(
                                    response.response[7]
                                )
                            )
                            // Bytes 8–9 with no scale factor, converted to Double before rounding.
                            it.batteryCapacity = unnamed.roundOfValue(
                                BleUtils.byteArrayToInt(
                                    byteArrayOf(
                                        response.response[9],
                                        response.response[8]
                                    ), 0
                                ).toDouble()
                            )
                            // Byte 11 alone, unscaled.
                            it.chargingCurrentLimit =
                                unnamed.roundOfValue(
                                    BleUtils.byteArrayToInt(
                                        byteArrayOf(response.response[11]),
                                        0
                                    ).toDouble()
                                )


                        }
                    }
            }

            // No isValidRVCResponse check here: any non-empty reply is decoded. An empty one posts
            // settingsData at once without touching settingCommandCount.
            MPPTCommandEnums.SOLAR_CONTROLLER_CONFIGURATION_STATUS2_MPPT.name -> {
                    Log.d("DEV_LOG", response.response.size.toString())
                    if (response.response.isNotEmpty()) {
                        Log.d("BLE RAW RX SCCONF2: ", HexUtil.bytesToHex(response.response))
                        // Each voltage field is raw × 0.05: raw 288 gives 14.4.
                        settingsData[response.controllerIndex].bulkAbsorptionVoltage =
                            unnamed.roundOfValue(
                                BleUtils.byteArrayToInt(
                                    byteArrayOf(
                                        response.response[6],
                                        response.response[5]
                                    ), 0
                                ) * 0.05
                            )
                        settingsData[response.controllerIndex].floatVoltage =
                            unnamed.roundOfValue(
                                BleUtils.byteArrayToInt(
                                    byteArrayOf(
                                        response.response[8],
                                        response.response[7]
                                    ), 0
                                ) * 0.05
                            )
                        settingsData[response.controllerIndex].dischargeReturn =
                            unnamed.roundOfValue(
                                BleUtils.byteArrayToInt(
                                    byteArrayOf(
                                        response.response[10],
                                        response.response[9]
                                    ), 0
                                ) * 0.05
                            )

                        // Final step of the settings chain. Two-bank units post only after both
                        // banks' replies (counter 1 → 2, then post and reset), while isMPPT10
                        // units post after each reply.
                        if (!isMPPT10) {
                            if (settingCommandCount == TOTAL_COMMANDS) {
                                settingsLiveData.postValue(settingsData)
                                settingCommandCount = 1
                            } else {
                                settingCommandCount++
                            }
                        } else {
                            settingsLiveData.postValue(settingsData)
                        }

                    } else
                        settingsLiveData.postValue(settingsData)
            }

            // Under-voltage warning, high-voltage disconnect and limit voltage, each raw × 0.05.
            // No counting happens here, so these replies do not affect when settings are posted.
            MPPTCommandEnums.SOLAR_CONTROLLER_CONFIGURATION_STATUS3_MPPT.name -> {
                    if (SmartShuntBatteryUtil.isValidRVCResponse(response)) {
                        Log.d("BLE RAW RX SCCONF3: ", HexUtil.bytesToHex(response.response))
                        settingsData[response.controllerIndex].underVoltageWarning =
                            unnamed.roundOfValue(
                                BleUtils.byteArrayToInt(
                                    byteArrayOf(
                                        response.response[6],
                                        response.response[5]
                                    ), 0
                                ) * 0.05
                            )
                        settingsData[response.controllerIndex].highVoltageDisconnected =
                            unnamed.roundOfValue(
                                BleUtils.byteArrayToInt(
                                    byteArrayOf(
                                        response.response[8],
                                        response.response[7]
                                    ), 0
                                ) * 0.05
                            )
                        settingsData[response.controllerIndex].limitVoltage =
                            unnamed.roundOfValue(
                                BleUtils.byteArrayToInt(
                                    byteArrayOf(
                                        response.response[10],
                                        response.response[9]
                                    ), 0
                                ) * 0.05
                            )
                    }
            }

            // Bytes 5–6 are not read. Bytes 7–8 give overDischargeReturn scaled by 0.05; bytes 9,
            // 10 and 11 each give one unscaled field.
            MPPTCommandEnums.SOLAR_CONTROLLER_CONFIGURATION_STATUS4_MPPT.name -> {
                    if (SmartShuntBatteryUtil.isValidRVCResponse(response)) {
                        Log.d("BLE RAW RX SCCONF4: ", HexUtil.bytesToHex(response.response))
                        settingsData[response.controllerIndex].overDischargeReturn =
                            unnamed.roundOfValue(
                                BleUtils.byteArrayToInt(
                                    byteArrayOf(
                                        response.response[8],
                                        response.response[7]
                                    ), 0
                                ) * 0.05
                            )
                        // Byte 9 alone, stored as Double.
                        settingsData[response.controllerIndex].dischargeDelayTime =
                            BleUtils.byteArrayToInt(byteArrayOf(response.response[9]), 0).toDouble()
                        settingsData[response.controllerIndex].absorptionDuration =
                            BleUtils.byteArrayToInt(byteArrayOf(response.response[10]), 0)
                        settingsData[response.controllerIndex].tempFactor =
                            unnamed.roundOfValue(
                                BleUtils.byteArrayToInt(
                                    byteArrayOf(response.response[11]),
                                    0
                                ).toDouble()
                            )
                    }
            }

            // Bank voltage and charge current, with the bank chosen by byte 4 as in the STATUS1
            // branch.
            MPPTCommandEnums.SOLAR_CONTROLLER_BATTERY_STATUS_MPPT.name -> {
                unnamed.tryCatch {
                    Log.d(
                        "BLE RAW RX SC_BAT_STAT",
                        HexUtil.bytesToHex(response.response)
                    )
                    if (SmartShuntBatteryUtil.isValidRVCResponse(response)) {
                        // A reply whose byte 4 matches neither bank updates only batteryTemp
                        // below.
                        if (response.response[4] == (mpptSaDcModel.dcInstance1ListByte[response.controllerIndex]).toByte()) {
                            mpptMainModel.detailList[response.controllerIndex].bank1Voltage =
                                unnamed.roundOfValue(
                                    BleUtils.byteArrayToInt(
                                        byteArrayOf(
                                            response.response[8],
                                            response.response[7]
                                        ), 0
                                    ) * 0.05
                                )
                            // Raw × 0.05 − 1600: raw 32000 gives 0, raw 32200 gives 10, and raw
                            // values under 32000 come out negative.
                            mpptMainModel.detailList[response.controllerIndex].chargeCurrent =
                                unnamed.roundOfValue(
                                    BleUtils.byteArrayToInt(
                                        byteArrayOf(
                                            response.response[10],
                                            response.response[9]
                                        ), 0
                                    ) * 0.05 - 1600
                                )

                        } else if (response.response[4] == (mpptSaDcModel.dcInstance2ListByte[response.controllerIndex]).toByte()) {
                            mpptMainModel.detailList[response.controllerIndex].bank2Voltage =
                                unnamed.roundOfValue(
                                    BleUtils.byteArrayToInt(
                                        byteArrayOf(
                                            response.response[8],
                                            response.response[7]
                                        ), 0
                                    ) * 0.05
                                )
                            mpptMainModel.detailList[response.controllerIndex].chargeCurrent2 =
                                unnamed.roundOfValue(
                                    BleUtils.byteArrayToInt(
                                        byteArrayOf(
                                            response.response[10],
                                            response.response[9]
                                        ), 0
                                    ) * 0.05 - 1600
                                )
                        }
                        // Byte 11 minus 40, written for either bank's reply: raw 65 gives 25.
                        mpptMainModel.detailList[response.controllerIndex].batteryTemp =
                            unnamed.roundOfValue(
                                BleUtils.byteArrayToInt(
                                    byteArrayOf(
                                        response.response[11]
                                    ), 0
                                ).toDouble() - 40
                            )
                    }
                }
            }

            // Solar array values. Byte 4 is not checked, so the bank 1 and bank 2 replies write
            // the same fields and the later one stays.
            MPPTCommandEnums.SOLAR_CONTROLLER_ARRAY_STATUS_MPPT.name -> {
                unnamed.tryCatch {
                    Log.d(
                        "BLE RAW RX SCARRAY: ",
                        HexUtil.bytesToHex(response.response)
                    )
                    if (SmartShuntBatteryUtil.isValidRVCResponse(response)) {
                        // Same offset as the battery charge current: raw × 0.05 − 1600.
                        val currentSolarCurrent = unnamed.roundOfValue(
                            BleUtils.byteArrayToInt(
                                byteArrayOf(
                                    response.response[8],
                                    response.response[7]
                                ), 0
                            ) * 0.05 - 1600
                        )
                        val currentSolarVoltage = unnamed.roundOfValue(
                            BleUtils.byteArrayToInt(
                                byteArrayOf(
                                    response.response[6],
                                    response.response[5]
                                ), 0
                            ) * 0.05
                        )

                        mpptMainModel.detailList[response.controllerIndex].solarVoltage =
                            currentSolarVoltage
                        mpptMainModel.detailList[response.controllerIndex].solarCurrent =
                            currentSolarCurrent
                        // Computed from the already rounded voltage and current, without rounding
                        // again: 20.0 × 5.0 = 100.0.
                        mpptMainModel.detailList[response.controllerIndex].solarWatts =
                            currentSolarVoltage * currentSolarCurrent

                    }
                }
            }

            else -> {
            }
        }
    }


    /**
     * Clears the listeners, unregisters the receiver with appContext, and clears the shared
     * instance so the next getInstance builds and registers a new manager. This object's models
     * and LiveData are left as they are.
     */
    fun destroy(appContext: Context) {
        unnamed.tryCatch {
            responseListeners.clear()
            unregisterReceiver(appContext)
            manager = null
        }
    }

    /**
     * Duplicates are not checked, so adding the same listener twice stores it twice.
     */
    fun setListener(listener: StatusInterface) {
        responseListeners.add(listener)
    }

    fun removeListener(listener: StatusInterface) {
        responseListeners.remove(listener)
    }

    /**
     * Sends 12 read requests per controller: battery status, STATUS6, STATUS4, STATUS5 and array
     * status for each bank, then STATUS1 for both banks. Only the two STATUS1 replies are counted,
     * matching TOTAL_COMMANDS.
     */
    fun getHomeScreenData() {

        // MPPTCommands.controllerIndex is set to the loop index before this controller's requests
        // are built.
        mpptSaDcModel.sourceAddressListByte.forEachIndexed { index, i ->

            MPPTCommands.controllerIndex = index


            sendReadDataRequest(
                MPPTCommands.getSolarControllerBatteryStatusCommand(
                    i.toByte(),
                    mpptSaDcModel.dcInstance1ListByte[index].toByte()
                )
            )
            sendReadDataRequest(
                MPPTCommands.getSolarControllerBatteryStatusCommand(
                    i.toByte(),
                    mpptSaDcModel.dcInstance2ListByte[index].toByte()
                )
            )
            sendReadDataRequest(
                MPPTCommands.getStatus6Command(
                    i.toByte(),
                    mpptSaDcModel.dcInstance1ListByte[index].toByte()
                )
            )
            sendReadDataRequest(
                MPPTCommands.getStatus4Command(
                    i.toByte(),
                    mpptSaDcModel.dcInstance1ListByte[index].toByte()
                )
            )
            sendReadDataRequest(
                MPPTCommands.getStatus5Command(
                    i.toByte(),
                    mpptSaDcModel.dcInstance1ListByte[index].toByte()
                )
            )
            sendReadDataRequest(
                MPPTCommands.getArrayStatusCommand(
                    i.toByte(),
                    mpptSaDcModel.dcInstance1ListByte[index].toByte()
                )
            )
            sendReadDataRequest(
                MPPTCommands.getStatus6Command(
                    i.toByte(),
                    mpptSaDcModel.dcInstance2ListByte[index].toByte()
                )
            )
            sendReadDataRequest(
                MPPTCommands.getStatus4Command(
                    i.toByte(),
                    mpptSaDcModel.dcInstance2ListByte[index].toByte()
                )
            )
            sendReadDataRequest(
                MPPTCommands.getStatus5Command(
                    i.toByte(),
                    mpptSaDcModel.dcInstance2ListByte[index].toByte()
                )
            )
            sendReadDataRequest(
                MPPTCommands.getArrayStatusCommand(
                    i.toByte(),
                    mpptSaDcModel.dcInstance2ListByte[index].toByte()
                )
            )

            // STATUS1 goes last for each controller. If replies return in sending order, that
            // controller's other fields are already decoded when the count completes and
            // currentData is posted.
            sendReadDataRequest(
                MPPTCommands.getStatus1Command(
                    i.toByte(),
                    mpptSaDcModel.dcInstance1ListByte[index].toByte()
                )
            )
            sendReadDataRequest(
                MPPTCommands.getStatus1Command(
                    i.toByte(),
                    mpptSaDcModel.dcInstance2ListByte[index].toByte()
                )
            )


        }


    }

    /**
     * Second step of the settings chain, called from the equalization decoder. It reads
     * configuration status 2 for the first controller only: bank 1, then bank 2 unless isMPPT10.
     * settingControllerIndex is set before each request.
     */
    fun getSettingVoltageData(){

        MPPTCommands.settingControllerIndex = 0
        val i=mpptSaDcModel.sourceAddressListByte.get(0)
        // The let skips the requests only when the first element is null.
        i?.let {
            sendReadDataRequest(
                MPPTCommands.getSolarControllerConfig2StatusCommand(
                    i,
                    mpptSaDcModel.dcInstance1ListByte[0].toByte()
                )
            )
            if(!isMPPT10){
                MPPTCommands.settingControllerIndex = 1
                sendReadDataRequest(
                    MPPTCommands.getSolarControllerConfig2StatusCommand(
                        i,
                        mpptSaDcModel.dcInstance2ListByte[0].toByte()
                    )
                )
            }
        }
    }

    /**
     * First step of the settings chain, for the first controller only. It reads configuration
     * status 1, 3 and 4 and the equalization status for bank 1, then for bank 2 unless isMPPT10.
     * Configuration status 2 is requested later, through getSettingVoltageData.
     */
    fun getSettings10Data() {
        MPPTCommands.settingControllerIndex = 0
        // The cast throws when the first element is null or not a Byte.
        val i = mpptSaDcModel.sourceAddressListByte[0] as Byte

            sendReadDataRequest(
                MPPTCommands.getSolarControllerConfig1StatusCommand(
                    i,
                    mpptSaDcModel.dcInstance1ListByte[0].toByte()
                )
            )
            sendReadDataRequest(
                MPPTCommands.getSolarControllerConfig3StatusCommand(
                    i,
                    mpptSaDcModel.dcInstance1ListByte[0].toByte()
                )
            )
            sendReadDataRequest(
                MPPTCommands.getSolarControllerConfig4StatusCommand(
                    i,
                    mpptSaDcModel.dcInstance1ListByte[0].toByte()
                )
            )
            sendReadDataRequest(
                MPPTCommands.getSolarEqualizationStatusCommand(
                    i,
                    mpptSaDcModel.dcInstance1ListByte[0].toByte()
                )
            )
            if (!isMPPT10) {
                MPPTCommands.settingControllerIndex = 1
                sendReadDataRequest(
                    MPPTCommands.getSolarControllerConfig1StatusCommand(
                        i,
                        mpptSaDcModel.dcInstance2ListByte[0].toByte()
                    )
                )
                sendReadDataRequest(
                    MPPTCommands.getSolarControllerConfig3StatusCommand(
                        i,
                        mpptSaDcModel.dcInstance2ListByte[0].toByte()
                    )
                )
                sendReadDataRequest(
                    MPPTCommands.getSolarControllerConfig4StatusCommand(
                        i,
                        mpptSaDcModel.dcInstance2ListByte[0].toByte()
                    )
                )
                sendReadDataRequest(
                    MPPTCommands.getSolarEqualizationStatusCommand(
                        i,
                        mpptSaDcModel.dcInstance2ListByte[0].toByte()
                    )
                )
            }
    }


    /**
     * Sends the same payload to every controller: to the bank 2 instances when bank2 is true,
     * otherwise to bank 1.
     */
    fun sendSCConfig1Request(dataByteArray: ByteArray, bank2: Boolean=false){
        if(bank2){
            mpptSaDcModel.sourceAddressListByte.forEachIndexed { index, i ->
                sendReadDataRequest(
                    MPPTCommands.getSolarControllerConfig1Command(
                        i.toByte(),
                        mpptSaDcModel.dcInstance2ListByte[index].toByte(),
                        dataByteArray
                    )
                )
            }
        }else{
            mpptSaDcModel.sourceAddressListByte.forEachIndexed { index, i ->
                sendReadDataRequest(
                    MPPTCommands.getSolarControllerConfig1Command(
                        i.toByte(),
                        mpptSaDcModel.dcInstance1ListByte[index].toByte(),
                        dataByteArray
                    )
                )
            }
        }
    }
    /**
     * Same fan-out as sendSCConfig1Request, built with the configuration 2 command.
     */
    fun sendSCConfig2Request(dataByteArray: ByteArray, bank2: Boolean=false){
        if(bank2){
            mpptSaDcModel.sourceAddressListByte.forEachIndexed { index, i ->
                sendReadDataRequest(
                    MPPTCommands.getSolarControllerConfig2Command(
                        i.toByte(),
                        mpptSaDcModel.dcInstance2ListByte[index].toByte(),
                        dataByteArray
                    )
                )
            }
        }else{
            mpptSaDcModel.sourceAddressListByte.forEachIndexed { index, i ->
                sendReadDataRequest(
                    MPPTCommands.getSolarControllerConfig2Command(
                        i.toByte(),
                        mpptSaDcModel.dcInstance1ListByte[index].toByte(),
                        dataByteArray
                    )
                )
            }
        }
    }
    /**
     * Same fan-out as sendSCConfig1Request, built with the configuration 3 command.
     */
    fun sendSCConfig3Request(dataByteArray: ByteArray, bank2: Boolean=false){
        if(bank2){
            mpptSaDcModel.sourceAddressListByte.forEachIndexed { index, i ->
                sendReadDataRequest(
                    MPPTCommands.getSolarControllerConfig3Command(
                        i.toByte(),
                        mpptSaDcModel.dcInstance2ListByte[index].toByte(),
                        dataByteArray
                    )
                )
            }
        }else{
            mpptSaDcModel.sourceAddressListByte.forEachIndexed { index, i ->
                sendReadDataRequest(
                    MPPTCommands.getSolarControllerConfig3Command(
                        i.toByte(),
                        mpptSaDcModel.dcInstance1ListByte[index].toByte(),
                        dataByteArray
                    )
                )
            }
        }
    }
    /**
     * Same fan-out as sendSCConfig1Request, built with the configuration 4 command.
     */
    fun sendSCConfig4Request(dataByteArray: ByteArray, bank2: Boolean=false){
        if(bank2){
            mpptSaDcModel.sourceAddressListByte.forEachIndexed { index, i ->
                sendReadDataRequest(
                    MPPTCommands.getSolarControllerConfig4Command(
                        i.toByte(),
                        mpptSaDcModel.dcInstance2ListByte[index].toByte(),
                        dataByteArray
                    )
                )
            }
        }else{
            mpptSaDcModel.sourceAddressListByte.forEachIndexed { index, i ->
                sendReadDataRequest(
                    MPPTCommands.getSolarControllerConfig4Command(
                        i.toByte(),
                        mpptSaDcModel.dcInstance1ListByte[index].toByte(),
                        dataByteArray
                    )
                )
            }
        }
    }
    /**
     * Same fan-out as sendSCConfig1Request, built with the equalization config command.
     */
    fun sendSolarEqualizationRequest(dataByteArray: ByteArray, bank2: Boolean=false){
        if(bank2){
            mpptSaDcModel.sourceAddressListByte.forEachIndexed { index, i ->
                sendReadDataRequest(
                    MPPTCommands.getSolarEqualizationConfigCommand(
                        i.toByte(),
                        mpptSaDcModel.dcInstance2ListByte[index].toByte(),
                        dataByteArray
                    )
                )
            }
        }else{
            mpptSaDcModel.sourceAddressListByte.forEachIndexed { index, i ->
                sendReadDataRequest(
                    MPPTCommands.getSolarEqualizationConfigCommand(
                        i.toByte(),
                        mpptSaDcModel.dcInstance1ListByte[index].toByte(),
                        dataByteArray
                    )
                )
            }
        }
    }



    /**
     * Builds per-controller state from sourceAddressList and dcInstanceList. It only appends, so
     * calling it twice doubles every list. dcInstanceList must not be longer than
     * sourceAddressList, or the indexing in the second loop runs past the model lists.
     */
    fun setInitialArrays() {

        sourceAddressList.forEach {
            // Keeps only the first byte of each decoded hex string, and adds one detail, history
            // and settings entry per address.
            mpptSaDcModel.sourceAddressListByte.add(HexUtil.hexStringToByteArray(it).get(0))
            mpptMainModel.detailList.add(ControllerDetail())
            mpptMainModel.historyList.add(ControllerHistory())
            settingsData.add(ControllerDetail())
        }
        // Bank 2 is bank 1 plus one: "3" gives 3 and 4. toInt throws on a string that is not a
        // decimal integer.
        dcInstanceList.forEachIndexed { index, s ->
            mpptSaDcModel.dcInstance1ListByte.add(s.toInt().toByte())
            mpptSaDcModel.dcInstance2ListByte.add(s.toInt().plus(1).toByte())
            mpptMainModel.detailList[index].bank1Instance = s.toInt()
            mpptMainModel.historyList[index].bank1Instance = s.toInt()
            mpptMainModel.detailList[index].bank2Instance = s.toInt().plus(1)
            mpptMainModel.historyList[index].bank2Instance = s.toInt().plus(1)

        }

        // The loops below copy the instances again from mpptSaDcModel after sort(), so detailList
        // and historyList follow whatever order sort() leaves in the byte lists.
        mpptSaDcModel.sort()


        mpptSaDcModel.dcInstance1ListByte.forEachIndexed { index, i ->
            mpptMainModel.detailList[index].bank1Instance = i.toInt()
            mpptMainModel.historyList[index].bank1Instance = i.toInt()
        }
        mpptSaDcModel.dcInstance2ListByte.forEachIndexed { index, i ->
            mpptMainModel.detailList[index].bank2Instance = i.toInt()
            mpptMainModel.historyList[index].bank2Instance = i.toInt()
        }
    }


    /**
     * Called once per STATUS1 reply. With 2 controllers the target is 4: calls 1 to 3 raise the
     * count from 1 to 4, and the 4th finds 4, posts mpptMainModel and resets to 1. The target uses
     * sourceAddressList's size, not sourceAddressListByte's.
     */
    fun commandsCountCheck() {
        if (sourceAddressList.size * TOTAL_COMMANDS == commandsCount) {
            currentData.postValue(mpptMainModel)
            Log.d("Coomand to be", "Data submitted")
            commandsCount = 1
        } else {
            commandsCount += 1
        }

        Log.d("Coomand to be", (sourceAddressList.size * TOTAL_COMMANDS).toString())
        Log.d("Coomand to be", "Total Commans "+commandsCount)
    }

    // Returns the upper four bits of the byte
    fun getBitsFromByte(byteValue: Byte): Int {
        // The mask removes sign extension after the shift: 0xA0 is −96 as a Byte, shr 4 gives −6,
        // and and 0xf turns that into 10.
        return (byteValue.toInt() shr 4) and 0xf
    }
}
