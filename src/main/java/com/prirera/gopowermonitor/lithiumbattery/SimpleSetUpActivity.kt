/*
 * Walks lithium batteries found over BLE through instance and series or parallel setup, then shows
 * the result. On create it requests a battery summary, and onBatterySummary stores the list.
 * Before start is pressed, simple mode asks for DC config status after each summary, and
 * onStatusResponse marks the battery whose source address matches as main. Start sets
 * isForValidation, and setUpBatteries sends commands for each battery and then requests the
 * summary again, which is validated before the completion views appear. Advance mode hides the
 * choices, stores parallel, and goes from the status response straight to setup and completion.
 */
package com.prirera.gopowermonitor.lithiumbattery

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.ActivitySimpleSetUpBinding
import com.prirera.gopowermonitor.device.DeviceSelectionActivity
import com.prirera.gopowermonitor.gpdispbattery.hide
import com.prirera.gopowermonitor.gpdispbattery.hideIf
import com.prirera.gopowermonitor.gpdispbattery.show
import com.prirera.gopowermonitor.util.HexUtil
import com.prirera.gopowermonitor.util.isNotValidBatteryValue
import com.prirera.gopowermonitor.util.isValidRange
import com.prirera.gopowermonitor.util.openNewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.getDataFromResponse

class SimpleSetUpActivity : LithiumBatteryBaseActivity() {
    lateinit var viewBinding: ActivitySimpleSetUpBinding
    private var summaryList: ArrayList<BatterySummaryData>? = null
    private var isMasterSet = false
    private var isForValidation = false
    private var isAdvanceBattery = false
    private var processSteps = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // The manager is assigned before super.onCreate runs.
        bleManager = LithiumBatteryManager.getInstance(this)
        super.onCreate(savedInstanceState)
        isForValidation = false
        // Advance mode comes from the intent extra and is false when the extra is absent.
        isAdvanceBattery = intent.getBooleanExtra("isAdvanceMode", false)
        viewBinding = ActivitySimpleSetUpBinding.inflate(layoutInflater)
        shoeHideViews()
        setContentView(viewBinding.root)
        // This starts the flow: the reply arrives in onBatterySummary.
        getBatterySummary(viewBinding.reScan)
        setUpSeriesParallelViews()
        setListeners()
        FirebaseCrashlytics.getInstance().log("ADVLITH Simple Setup")
    }

    override fun onResume() {
        super.onResume()
        // The listener is registered only while resumed, so BLE callbacks reach this screen only
        // between onResume and onPause.
        bleManager.setListener(this)
    }

    override fun onPause() {
        super.onPause()
        bleManager.removeListener(this)
    }

    /**
     * In advance mode the three choice layouts and the note are hidden, so the user cannot pick
     * series or parallel.
     */
    private fun shoeHideViews() {
        viewBinding.apply {
            lyOne.hideIf(isAdvanceBattery)
            lyTwo.hideIf(isAdvanceBattery)
            lyThree.hideIf(isAdvanceBattery)
            tvNote.hideIf(isAdvanceBattery)
        }
    }

    private fun setListeners() {
        val sharedPreferenceHelper = SharedPreferenceHelper(this)
        viewBinding.btnSeries.setOnClickListener {
            sharedPreferenceHelper.setSeries(true)
            setUpSeriesParallelViews()
        }
        viewBinding.btnParallel.setOnClickListener {
            sharedPreferenceHelper.setSeries(false)
            setUpSeriesParallelViews()
        }
        viewBinding.btnStart.setOnClickListener {
            isForValidation = true
            setUpBatteries()
        }
        viewBinding.appLogo.setOnClickListener {
            finish()
        }
    }

    /**
     * The button matching the stored series preference is drawn yellow and the other grey, so this
     * must run again after each preference change.
     */
    private fun setUpSeriesParallelViews() {
        viewBinding.apply {
            if (SharedPreferenceHelper(this@SimpleSetUpActivity).isSeries()) {
                btnParallel.setBackgroundResource(R.drawable.light_grey_rounded_bg_new)
                btnSeries.setBackgroundResource(R.drawable.rounded_background_yellow)
            } else {
                btnSeries.setBackgroundResource(R.drawable.light_grey_rounded_bg_new)
                btnParallel.setBackgroundResource(R.drawable.rounded_background_yellow)
            }
        }
    }

    fun getBatterySummary(view: View) {
        bleManager.sendBatterySummaryCommand()
        showLoading()
    }

    override fun onBatterySummary(hashMap: MutableMap<String, Any>) {
        super.onBatterySummary(hashMap)
        // The safe cast leaves summaryList null if the value is not an ArrayList, and later steps
        // then skip all per-battery work.
        summaryList =  getDataFromResponse(hashMap, "battery_summary") as? ArrayList<BatterySummaryData>
        if (isAdvanceBattery) {
            SharedPreferenceHelper(this).setSeries(false)
            bleManager.getDCConfigStatus()
        } else {
            lifecycleScope.launch {
                // lifecycleScope runs on the main thread by default, so the label is set there; a
                // null list formats its size as null.
                viewBinding.batCount.text = String.format(getString(R.string.detected_count), summaryList?.size)
            }
            if (!isForValidation) {
                // Before start, each summary triggers a status request and counts one step, so
                // summaries one to three ask for status and the fourth gives up and leaves the
                // screen.
                if (processSteps < 3) {
                    bleManager.getDCConfigStatus()
                    processSteps += 1
                } else {
                    Toast.makeText(this, R.string.no_batterry_detected, Toast.LENGTH_SHORT).show()
                    openDeviceSelectionScreen(viewBinding.btnContinue)
                }
            } else {
                // After start, the summary is only the confirmation pass: if it is invalid, no
                // view changes.
                if (isValidSummaryList()) {
                    updateViews()
                }
            }
        }
    }

    private fun updateViews() {
        lifecycleScope.launch {
            viewBinding.apply {
                updateStatus(getString(R.string.setup_complete))
                setupProgress.hide()
                btnContinue.show()
                setUpSourceAddress()
                dismissLoading()
            }
        }
    }

    override fun onStatusResponse(source: Byte?) {
        super.onStatusResponse(source)
        if (isAdvanceBattery) {
            setUpBatteries()
        } else {
            // Every battery with a matching source address is marked main, and isMasterSet stops
            // setUpBatteries from choosing index 0 instead; a null source marks nothing.
            source?.let { sourceAddress ->
                summaryList?.forEach { data ->
                    if (data.sourceAddress == sourceAddress) {
                        data.isMain = true
                        isMasterSet = true
                    }
                }
            }
            dismissLoading()
        }
    }

    /**
     * This is called from an IO coroutine, so it switches to Main before touching views.
     */
    private suspend fun hideActions() {
        withContext(Dispatchers.Main) {
            viewBinding.apply {
                lyOne.hide()
                lyTwo.hide()
                lyThree.hide()
                tvNote.hide()
                status.show()
                updateStatus(getString(R.string.sending_commands))
                setupProgress.show()
            }
        }
    }

    /**
     * This runs on IO so the fixed delays do not block the UI. Each battery gets instance index
     * plus one, and a series byte of 1 in series mode or index plus one otherwise. For example,
     * three batteries in parallel get instances 1, 2 and 3 with series bytes 1, 2 and 3, while in
     * series all three get series byte 1. Entries whose source address is -1 are skipped but still
     * wait 500 ms.
     */
    private fun setUpBatteries() {
        lifecycleScope.launch(Dispatchers.IO) {
            hideActions()
            summaryList?.let { list ->
                list.forEachIndexed { i, data ->
                    if (data.sourceAddress != (-1).toByte()) {
                        // This takes effect only when no status response marked a main battery and
                        // the first entry has a real source address.
                        if (!isMasterSet && i == 0) {
                            data.isMain = true
                        }
                        data.batteryInstance = (i + 1).toByte()
                        val parallel = if (SharedPreferenceHelper(this@SimpleSetUpActivity).isSeries()) 1 else i + 1
                        data.seriesByte = parallel.toByte()
                        // 0xF0 marks the main battery, 0xF1 the others
                        val main = if (data.isMain == true) 0xF0.toByte() else 0xF1.toByte()
                        val batterySetupCommand = batterySetupCommand(
                            bleManager.uuids,
                            data.sourceAddress,
                            data.batteryInstance,
                            data.seriesByte,
                            main
                        )
                        Log.d("BLECommand", HexUtil.bytesToHex(batterySetupCommand.command))
                        bleManager.sendBatterySetupCommand(batterySetupCommand)

                        // The pause spaces the setup command from the DC instance command for the
                        // same battery.
                        delay(500)
                        // The last argument is true only for the final list entry.
                        bleManager.sendChangeDCInstanceCommand(
                            changeDcInstanceCommand(
                                bleManager.uuids,
                                data.batteryInstance,
                                data.sourceAddress,
                                1.0,
                                true,
                                i == summaryList?.lastIndex
                            )
                        )
                    }
                    delay(500)
                }
            }
            // In advance mode completion is shown at once; otherwise the summary is requested
            // again on Main, and its reply goes through validation because isForValidation is now
            // true.
            updateStatus(getString(R.string.confirming_setup))
            if (isAdvanceBattery) {
                updateViews()
            } else {
                withContext(Dispatchers.Main) {
                    getBatterySummary(viewBinding.reScan)
                }
            }
        }
    }

    private suspend fun updateStatus(statusString: String) {
        withContext(Dispatchers.Main) {
            viewBinding.status.text = String.format(getString(R.string.status_setup_complete), statusString,)
        }
    }

    /**
     * A null list counts as valid. Otherwise instances must be unique, every series byte must be 1
     * to 8, and both instance fields must pass the battery value check.
     */
    private fun isValidSummaryList(): Boolean {
        summaryList?.let { list ->
            if (hasDuplicates(list)) {
                return false
            }
            for (data in list) {
                if (data.batteryInstance.isNotValidBatteryValue() ||
                    !data.seriesByte.isValidRange(1, 8) ||
                    data.dcInstance.isNotValidBatteryValue()
                ) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * This returns on the first repeat: instances 1, 2, 1 return true at the third entry.
     */
    private fun hasDuplicates(batteriesList: ArrayList<BatterySummaryData>): Boolean {
        val batteryInstances = HashSet<Byte>()
        for (battery in batteriesList) {
            if (batteryInstances.contains(battery.batteryInstance)) {
                return true
            }
            batteryInstances.add(battery.batteryInstance)
        }
        return false
    }

    /**
     * If several batteries are marked main, the last one's address wins; if none is, the manager's
     * address is left unchanged.
     */
    private fun setUpSourceAddress() {
        summaryList?.forEach {
            if (it.isMain == true) {
                bleManager.sourceAddress = it.sourceAddress
            }
        }
    }

    /**
     * The BLE manager is destroyed before the device selection screen opens.
     */
    fun openDeviceSelectionScreen(view: View) {
        bleManager.destroy(this)
        openNewActivity(DeviceSelectionActivity::class.java)
    }
}
