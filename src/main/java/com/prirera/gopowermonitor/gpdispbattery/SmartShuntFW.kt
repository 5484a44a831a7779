/*
 * Drives a firmware update for a shunt over BLE: it reads the newest version from a web page,
 * compares it with the version the device reported, and then steps the device through Wi-Fi setup
 * and an OTA link. The chain runs fetch, then screen-open request, then onLoadScreenResponse
 * sending the SSID, then the last SSID packet sending the password, then the last password packet
 * calling sendLink. The two link callbacks finish the chain. Any rejected step ends in
 * openSettingScreen, which detaches this screen from the manager and closes it.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.ActivityBatteryManagerFwBinding
import com.prirera.gopowermonitor.device.DeviceSelectionActivity
import com.prirera.gopowermonitor.util.VersionUtil
import com.prirera.gopowermonitor.util.openNewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jsoup.Jsoup
import java.io.IOException

class SmartShuntFW : SmartShuntBaseActivity() {

    lateinit var viewBinding: ActivityBatteryManagerFwBinding
    lateinit var ssid: String
    lateinit var password: String

    private val newVersion = MutableLiveData<String>()
    private val failedToGetVersion = MutableLiveData<String>()
    private var linkSendCount = 0
    private lateinit var bankInfo: List<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the field is already set while the base class's
        // onCreate runs.
        bleManager = SmartShuntBLEManager.getInstance(this)
        super.onCreate(savedInstanceState)
        viewBinding = ActivityBatteryManagerFwBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        ssid = intent.getStringExtra("ssid") ?: "ssid"
        password = intent.getStringExtra("password") ?: "password"

        setInitialData()
        setObservers()
        // The page fetch runs in the background, so setObservers must be attached first to catch
        // the version result.
        scrapShuntVersion()
        setBatteryManagerObservers()
    }

    override fun onResume() {
        super.onResume()
        bleManager.registerReceiver(this)
        bleManager.setListener(this)
    }

    override fun onPause() {
        super.onPause()
        bleManager.removeListener(this)
        bleManager.unregisterReceiver(this)
    }

    private fun scrapShuntVersion() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The base URL comes from the ota.site system property and falls back to the
                // default when that property is unset. The work runs on Dispatchers.IO, so results
                // go out through postValue rather than setValue.
                val userInput = System.getProperty("ota.site", "https://ota.example") + "/raw/main/README.md"
                val responseJsoup = Jsoup.connect(userInput).get()
                val bodyText = responseJsoup.text()
                val tokens = bodyText.split(" ")
                // The version number follows two tokens after the "Shunt_FW" marker
                for ((index, item) in tokens.withIndex()) {
                    if (item.equals("Shunt_FW", ignoreCase = true)) {
                        // A match posts a value each time the marker appears. Only the IOException
                        // branch reports a failure.
                        newVersion.postValue(tokens[index+2])
                    }
                }
            } catch (e: IOException) {
                failedToGetVersion.postValue(e.message)
            }
        }
    }

    private fun setInitialData() {
        with(viewBinding) {
            // When the map has no String under this key, "-" is used. That gives a bankInfo of
            // ["-"], which sends the SSB2 link.
            val mBankVersion = bleManager.dataHashMap["0.00.0"] as? String ?: "-"
            currentVersionName.text = mBankVersion.take(7)
            bankInfo = mBankVersion.split(".")
            toolbarBatteryInfo.text = getString(R.string.shunt_manager_update)
            currentVersion.text = getString(R.string.current_sfw)
            newestVersion.text = getString(R.string.new_sfw)
            loadingStatus.text = getString(R.string.finding_version)
        }
    }

    private fun setObservers() {
        with(viewBinding) {
            newVersion.observe(this@SmartShuntFW) {
                newestVersionName.text = it
                loadingVersion.hide()
                loadingSuccess.show()
                loadingStatus.text = getString(R.string.completed)
                // Only a result of exactly 1 starts the update chain. Any other result shows the
                // no-update dialog.
                if (VersionUtil.compareVersions(it, currentVersionName.text.toString()) == 1) {
                    bleManager.sendShuntScreenOpenRequest()
                    showLoading(getString(R.string.sending_cfed_cont))
                } else {
                    showAlertDialog()
                }
            }
            failedToGetVersion.observe(this@SmartShuntFW) {
                loadingVersion.hide()
                loadingFailure.show()
                loadingStatus.text = getString(R.string.failed_to_get)
            }
        }
    }

    /**
     * Tells the user that no newer firmware is available and opens the settings screen.
     * */
    private fun showAlertDialog() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setCancelable(false)
        alertDialog.setMessage(getString(R.string.not_available_bmfw))
        // The dialog cannot be cancelled, so OK is the only way out, and it opens the settings
        // screen on top of this one.
        alertDialog.setPositiveButton(android.R.string.ok) { dialog, _ ->
            dialog.dismiss()
            startActivity(Intent(this, SmartShuntSettingScreen::class.java))
        }
        alertDialog.create().show()
    }

    override fun onLinkResponse(status: Boolean) {
        super.onLinkResponse(status)
        if (status) {
            dismissLoading()
            bleManager.removeListener(this)
            finish()
            // The listener is removed before finishing so this closing screen gets no more BLE
            // callbacks.
            startActivity(Intent(this, BatteryUpdateMessageActivity::class.java).putExtra("type", 2))
        } else {
            // linkSendCount is shared with onOTALinkResponse. Failures 1 and 2 each resend the
            // link, and failure 3 (count 3) gives up. That allows at most two resends across both
            // callbacks combined.
            if (++linkSendCount < 3) sendLink() else openSettingScreen()
        }
    }

    override fun onOTALinkResponse(status: Boolean) {
        super.onOTALinkResponse(status)
        // A true status is ignored here. Only a failure counts toward the retry limit.
        if (!status) {
            if (++linkSendCount < 3) sendLink() else openSettingScreen()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        bleManager.removeListener(this)
        finish()
        startActivity(
            Intent(this, GPBatteryManagerUpdate::class.java).putExtra(
                "type",
                2
            )
        )
    }

    private fun setBatteryManagerObservers() {
        val manager = bleManager
        // A false on any intermediate SSID or password packet aborts the whole update.
        manager.wifiPasswordResponse.observe(this) {
            if (!it) openSettingScreen()
        }

        manager.wifiSsidResponse.observe(this) {
            if (!it) openSettingScreen()
        }

        manager.wifiPasswordResponseLastPacket.observe(this) {
            Log.d("Wifi Password", "Accepted")
            if (it) {
                sendLink()
            } else{
                openSettingScreen()
            }
        }

        manager.wifiSsidResponseLastPacket.observe(this) {
            if (it) {
                Log.d("Wifi SSID", "Accepted")
                // The password is sent only after the SSID's last packet is accepted, so the two
                // never interleave.
                manager.sendWifiPasswordToController(password)
            } else{
                openSettingScreen()
            }
        }
    }

    override fun onLoadScreenResponse() {
        super.onLoadScreenResponse()
        bleManager.sendWifiSSIDToController(ssid)
    }

    private fun openSettingScreen() {
        dismissLoading()
        // The toast is posted to the main dispatcher because the BLE callbacks that reach this
        // method may come from another thread.
        lifecycleScope.launch(Dispatchers.Main) {
            getString(R.string.try_again_msg).toast(this@SmartShuntFW)
        }
        val manager = bleManager
        manager.removeListener(this)
        // All four Wi-Fi observers are removed so that late responses cannot restart sendLink or
        // the password step after the screen closes.
        manager.wifiSsidResponse.removeObservers(this)
        manager.wifiSsidResponseLastPacket.removeObservers(this)
        manager.wifiPasswordResponse.removeObservers(this)
        manager.wifiPasswordResponseLastPacket.removeObservers(this)
        finish()
    }

    override fun onDisConnected() {
        super.onDisConnected()
        // On disconnect, the shared manager is destroyed and the user is returned to device
        // selection.
        DialogUtils.showDeviceDisconnectionDialog(this) {
            bleManager.destroy(this)
            finish()
            openNewActivity(DeviceSelectionActivity::class.java)
        }
    }

    private fun sendLink() {
        // The last dot-separated part of the reported version picks the image. For example,
        // "1.02.1" splits into ["1","02","1"], and its last part "1" selects SSB1. Any other last
        // part selects SSB2.
        when (bankInfo[bankInfo.lastIndex]) {
            "1" -> bleManager.sendOTALinkToDevice("http://203.0.113.10/SSB1.bin")
            else -> bleManager.sendOTALinkToDevice("http://203.0.113.10/SSB2.bin")
        }
    }
}
