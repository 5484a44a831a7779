/*
 * Runs a display firmware update over BLE for the battery manager. onCreate reads the Wi-Fi SSID
 * and password extras, shows the current version from bleManager, and fetches the newest version
 * from a web page on an IO coroutine. When that version is newer, a chain of device callbacks
 * follows: the screen request, then the SSID, then the password, then the OTA link, and finally
 * BatteryUpdateMessageActivity on success. Every failure path goes through openSettingScreen,
 * which detaches this activity and finishes it. The BLE listener and receiver are attached in
 * onResume and removed in onPause.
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
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

class BatteryManagerFW : SmartShuntBaseActivity() {

    private lateinit var viewBinding: ActivityBatteryManagerFwBinding

    /**
     * Shared by onLinkResponse and onOTALinkResponse. The first two failures (count 1, 2) resend
     * the link, and the third failure (count 3) closes the screen.
     */
    private var linkSendCount = 0
    /**
     * Posted from the IO coroutine with postValue and observed on the main thread in setObservers.
     * LiveData keeps the last value, so the order of scrapVersion and setObservers in onCreate
     * does not lose it.
     */
    private val newVersion: MutableLiveData<String> = MutableLiveData()
    private val failedToGetVersion: MutableLiveData<String> = MutableLiveData()
    /**
     * Fall back to the literal "ssid" and "password" when the launching intent lacks these extras.
     */
    private lateinit var ssid: String
    private lateinit var password: String

    override fun onCreate(savedInstanceState: Bundle?) {
        viewBinding = ActivityBatteryManagerFwBinding.inflate(layoutInflater)
        // bleManager is set before super.onCreate, so it is already assigned when the base class's
        // onCreate runs.
        bleManager = SmartShuntBLEManager.getInstance(this)
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        val extras = intent.getStringExtra("ssid")
        ssid = extras ?: "ssid"

        val extras1 = intent.getStringExtra("password")
        password = extras1 ?: "password"


        viewBinding.currentVersion.text = getString(R.string.current_bmfw)
        viewBinding.newestVersion.text = getString(R.string.new_bmfw)
        viewBinding.loadingStatus.text = getString(R.string.finding_version)
        // Shows "-" when the key is absent or not set, and this text is what the newest version is
        // later compared against.
        viewBinding.currentVersionName.text =
            bleManager.dataHashMap["0.0.00.0"] as String? ?: "-"
        scrapVersion()
        setObservers()
    }

    override fun onResume() {
        super.onResume()
        bleManager.registerReceiver(this@BatteryManagerFW)
        bleManager.setListener(this)
    }

    override fun onPause() {
        super.onPause()
        bleManager.removeListener(this)
        bleManager.unregisterReceiver(this@BatteryManagerFW)
    }

    private fun scrapVersion() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val doc: Document =
                    Jsoup.connect(System.getProperty("ota.site", "https://ota.example") + "/battery/README.md").get()
                val rawData = doc.text()
                // The page text is split on single spaces, so a marker at token i yields token
                // i+2. For example, "DISPLAY_DEFAULT_FW = 2.1" posts "2.1". Each matching marker
                // posts again.
                val list = rawData.split(" ")
                list.forEachIndexed { index, s ->
                    println("$s -> $index")
                    // The version number follows the marker two tokens later
                    if (s.equals("DISPLAY_DEFAULT_FW", ignoreCase = true)) {
                        newVersion.postValue(list[index + 2])
                    }
                }

            } catch (e: IOException) {
                // Only IOException is caught. The message is posted for the failure observer,
                // which shows the failed status.
                failedToGetVersion.postValue(e.message)
            }
        }
    }

    private fun showAlertDialog() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setCancelable(false)
        alertDialog.setMessage(getString(R.string.not_available_bmfw))

        alertDialog.setPositiveButton(android.R.string.ok) { dialog, _ ->
            dialog.dismiss()
            openSettingScreen()
        }
        alertDialog.create().show()

    }

    override fun onLinkResponse(status: Boolean) {
        super.onLinkResponse(status)
        dismissLoading()
        if (status) {
            // Listener is removed before leaving, so this activity receives no further BLE
            // callbacks.
            bleManager.removeListener(this)
            startActivity(
                Intent(
                    this,
                    BatteryUpdateMessageActivity::class.java
                ).putExtra("type", 1)
            )

        } else {
            ++linkSendCount
            if (linkSendCount < 3) {
                bleManager.sendOTALinkToDevice("http://203.0.113.10/DISPLAY.bin")
            } else {
                openSettingScreen()
            }
        }
    }

    override fun onOTALinkResponse(status: Boolean) {
        super.onOTALinkResponse(status)
        if (status) {

        } else {
            ++linkSendCount
            if (linkSendCount < 3) {
                bleManager.sendOTALinkToDevice("http://203.0.113.10/DISPLAY.bin")
            } else {
                openSettingScreen()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        bleManager.removeListener(this)
        finish()
        // Leaving by back finishes this screen and reopens GPBatteryManagerUpdate with type 1.
        startActivity(Intent(this, GPBatteryManagerUpdate::class.java).putExtra("type", 1))
    }

    private fun setObservers() {
        bleManager.run {
            // A false on any intermediate SSID or password packet aborts the whole update.
            wifiPasswordResponse.observe(this@BatteryManagerFW) {
                if (!it) {
                    openSettingScreen()
                }
            }
            wifiSsidResponse.observe(this@BatteryManagerFW) {
                if (!it) {
                    openSettingScreen()
                }
            }

            wifiPasswordResponseLastPacket.observe(this@BatteryManagerFW) { status ->
                if (status) {
                    Log.d("Wifi Password", "Accepted")
                    sendOTALinkToDevice("http://203.0.113.10/DISPLAY.bin")

                } else {
                    openSettingScreen()
                }
            }

            // Accepted SSID triggers the password, and an accepted password (above) triggers the
            // OTA link, so the steps run strictly in this order.
            wifiSsidResponseLastPacket.observe(this@BatteryManagerFW) { status ->
                if (status) {
                    Log.d("Wifi SSID", "Accepted")
                    sendWifiPasswordToController(password)

                } else {
                    openSettingScreen()
                }
            }
        }
        viewBinding.run {
            newVersion.observe(this@BatteryManagerFW) {
                newestVersionName.text = it
                loadingVersion.hide()
                loadingSuccess.show()
                loadingStatus.text = getString(R.string.completed)
                val check =
                    VersionUtil.compareVersions(it, currentVersionName.text.toString())
                // Only a compareVersions result of 1 starts the update. Any other result shows the
                // not-available dialog, whose OK closes the screen.
                if (check == 1) {

                    bleManager.sendOTAScreenRequest()
                    // The loading indicator stays until onLinkResponse or openSettingScreen
                    // dismisses it.
                    showLoading(getString(R.string.sending_cfed_cont))
                } else {
                    showAlertDialog()
                }
            }
            failedToGetVersion.observe(this@BatteryManagerFW) {
                loadingVersion.hide()
                loadingFailure.show()
                loadingStatus.text = getString(R.string.failed_to_get)
            }
        }

    }

    override fun onLoadScreenResponse() {
        super.onLoadScreenResponse()
        // Second step of the chain: the device reports the update screen loaded, then the SSID is
        // sent.
        bleManager.sendWifiSSIDToController(ssid)
    }

    private fun openSettingScreen() {
        dismissLoading()
        // The toast goes through a Main-dispatcher coroutine, so it shows on the main thread
        // whichever thread calls this method.
        lifecycleScope.launch(Dispatchers.Main) {
            getString(R.string.try_again_msg).toast(context = this@BatteryManagerFW)
        }
        bleManager.removeListener(this@BatteryManagerFW)
        bleManager.run {
            // Dropping these observers stops late device responses from re-entering
            // openSettingScreen after finish.
            wifiSsidResponse.removeObservers(this@BatteryManagerFW)
            wifiSsidResponseLastPacket.removeObservers(this@BatteryManagerFW)
            wifiPasswordResponse.removeObservers(this@BatteryManagerFW)
            wifiPasswordResponseLastPacket.removeObservers(this@BatteryManagerFW)
        }
        finish()
    }


    override fun onDisConnected() {
        super.onDisConnected()
        // On disconnect, the dialog callback destroys the BLE manager, finishes this screen and
        // returns to device selection.
        DialogUtils.showDeviceDisconnectionDialog(this) {
            bleManager.destroy(this)
            finish()
            openNewActivity(DeviceSelectionActivity::class.java)
        }
    }

}
