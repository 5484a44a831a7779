/*
 * Shows the firmware update screen for a battery or shunt device connected over BLE, and drives
 * the over-the-air update by polling. Tapping the update button sends a trigger request. Each
 * status callback then updates a progress bar and, until the update reaches 100, sends another
 * status request, so device replies and activity requests alternate until completion. The shared
 * bleManager reaches this activity only between onResume and onPause, while it is registered as
 * the listener. Completion, errors and disconnection each end in a dialog that either returns to
 * the settings screen or tears down the BLE manager and opens device selection.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.ActivityUpdateMsgBinding
import com.prirera.gopowermonitor.databinding.DialogLithiumResetBinding
import com.prirera.gopowermonitor.device.DeviceSelectionActivity
import com.prirera.gopowermonitor.util.openNewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BatteryUpdateMessageActivity : SmartShuntBaseActivity() {
    private lateinit var binding: ActivityUpdateMsgBinding
    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        bleManager = SmartShuntBLEManager.getInstance(this)
        super.onCreate(savedInstanceState)
        binding = ActivityUpdateMsgBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing "type" extra defaults to 1, so the battery manager title shows unless the
        // caller passes another value.
        if (intent.getIntExtra("type", 1) == 1)
            binding.toolbarBatteryInfo.text = getString(R.string.gp_battery_manager_update)
        else
            binding.toolbarBatteryInfo.text = getString(R.string.shunt_manager_update)
        // The screen starts on the confirmation layout; the progress layout only appears once the
        // first OTA status arrives.
        binding.progressLayout.hide()
        binding.shuntLayout.show()
        // Keeps the display awake for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // The listener and receiver are attached here and detached in onPause, so OTA and
        // connection callbacks reach this screen only while it is in the foreground.
        bleManager.registerReceiver(this)
        bleManager.setListener(this)
    }

    override fun onPause() {
        super.onPause()
        bleManager.removeListener(this)
        bleManager.unregisterReceiver(this)
    }

    private fun setClickListeners() {
        binding.updateShunt.setOnClickListener {
            // The loading indicator shown here is dismissed by the first onOTAStatusResponse call.
            bleManager.sendTriggerOTAProcessRequest()
            showLoading()
        }

        binding.cancel.setOnClickListener {
            finish()
            startActivity(Intent(this, SmartShuntSettingScreen::class.java).apply {
                // CLEAR_TOP with SINGLE_TOP brings back an existing settings screen instead of
                // stacking a new copy.
                flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            })
        }

        binding.appLogo.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onOTAStatusResponse(update: Int, type: Int) {
        super.onOTAStatusResponse(update, type)
        // type: 0 not started, 1 connecting, 2 connected, 3 in progress (update holds the percentage)
        dismissLoading()
        lifecycleScope.launch(Dispatchers.Main) {
            // Back navigation through the logo is disabled once an update is under way.
            binding.appLogo.isEnabled = false
            binding.progressLayout.show()
            binding.shuntLayout.hide()
            // Types 0 to 2 reset the bar and poll again. Type 3 carries a percentage: update 45
            // sets the bar to 45 and polls, while 100 stops polling and shows the completion
            // dialog. Any other type switches layouts but sends no request, so polling ends.
            when (type) {
                0 -> {
                    binding.otaStatusText.text = getString(R.string.not_started)
                    binding.progressLoader.progress = 0
                    bleManager.sendOTAStatusRequest()
                }

                1 -> {
                    binding.otaStatusText.text = getString(R.string.connecting)
                    binding.progressLoader.progress = 0
                    bleManager.sendOTAStatusRequest()
                }

                2 -> {
                    binding.otaStatusText.text = getString(R.string.connected)
                    binding.progressLoader.progress = 0
                    bleManager.sendOTAStatusRequest()
                }

                3 -> {
                    binding.progressLoader.progress = update
                    binding.otaStatusText.text = getString(R.string.update_in_progress)
                    if (update < 100) {
                        bleManager.sendOTAStatusRequest()
                    } else {
                        val msg = getString(R.string.upd_comp)
                        showAlertDialog(msg, true)
                    }
                }
            }
        }
    }

    /**
     * mode selects what OK does. True, passed only on completion, destroys the BLE manager and
     * opens device selection; false returns to the existing settings screen. The latest dialog is
     * kept in the dialog field so the OK handler can dismiss it.
     */
    private fun showAlertDialog(msg: String, mode: Boolean = false) = lifecycleScope.launch {
        val builder = AlertDialog.Builder(this@BatteryUpdateMessageActivity).apply {
            setCancelable(false)
        }

        val binding = DialogLithiumResetBinding.inflate(layoutInflater)
        builder.setView(binding.root)
        binding.text.text = msg
        binding.yes.text = getString(R.string.ok)
        binding.no.hide()
        binding.yes.setOnClickListener {
            dialog?.dismiss()
            finish()
            if (mode) {
                bleManager.destroy(this@BatteryUpdateMessageActivity)
                openNewActivity(
                    DeviceSelectionActivity::class.java
                )
            } else {
                val intent =
                    Intent(this@BatteryUpdateMessageActivity, SmartShuntSettingScreen::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(intent)
            }
        }

        dialog = builder.create()
        dialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    override fun onIncorrectWifiCredentials(errorCode: Int) {
        super.onIncorrectWifiCredentials(errorCode)
        // Codes 0 to 4 each map to a message shown in a dialog that returns to settings; any other
        // code shows nothing.
        when (errorCode) {
            0 -> showAlertDialog(getString(R.string.incorrect_wifi_ok_msg))
            1 -> showAlertDialog(getString(R.string.ota_response_case_1))
            2 -> showAlertDialog(getString(R.string.ota_response_case_2))
            3 -> showAlertDialog(getString(R.string.ota_response_case_3))
            4 -> showAlertDialog(getString(R.string.http_ota_error))
        }
    }

    override fun onDisConnected() {
        super.onDisConnected()
        // The dialog is launched on lifecycleScope, whose default dispatcher is the main thread,
        // so it is built on the UI thread.
        lifecycleScope.launch {
            DialogUtils.showDeviceDisconnectionDialog(this@BatteryUpdateMessageActivity) {
                bleManager.destroy(this@BatteryUpdateMessageActivity)
                finish()
                openNewActivity(
                    DeviceSelectionActivity::class.java
                )
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The listener is removed right away, so no further OTA callbacks reach this activity
        // before onPause runs.
        bleManager.removeListener(this)
        startActivity(Intent(this, SmartShuntSettingScreen::class.java).apply {
            flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        })
    }

}
