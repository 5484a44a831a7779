/*
 * Lists Wi-Fi networks that a connected BLE device reports, takes a password for the chosen
 * network and hands the SSID and password on to a firmware-update screen. A scan starts with a
 * request through bleManager, and the results come back through the onWifiScanResponse callback,
 * which fills the RecyclerView. A list tap opens a password dialog, and confirming it calls
 * onWifiSuccessResponse, which picks BatteryManagerFW or SmartShuntFW from the "type" extra. The
 * activity receives BLE callbacks only between onResume and onPause, and it deregisters before it
 * leaves for another screen.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privivia.bxble.WifiModel
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.DisplayWifiListBinding
import com.prirera.gopowermonitor.databinding.WifiKeyInputDialogBinding
import com.prirera.gopowermonitor.device.DeviceSelectionActivity
import com.prirera.gopowermonitor.util.openNewActivity

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.tryCatch

class AvailableWifiNetworkActivity : SmartShuntBaseActivity() {
    private lateinit var binding: DisplayWifiListBinding

    private  lateinit var wifiList: RecyclerView
    private var receiverWifi: WifiReceiver? = null
    private var wifiManager: WifiManager? = null
    /**
     * Holds the last scan result. Adapter click positions are indexes into this list, so it must
     * match what the adapter shows.
     */
    private var wifiData = ArrayList<WifiModel>()
    /**
     * Holds the values from the password dialog, which onWifiSuccessResponse forwards as the
     * "ssid" and "password" extras.
     */
    private var inputSSID = " "
    private var inputPassword = " "
    /**
     * Kept as a field so the dialog's Cancel and Provision listeners can dismiss the dialog built
     * in showInputAlertDialog.
     */
    private var dialog: AlertDialog? = null
    private lateinit var mAdapter: WifiRecyclerViewAdapter
    lateinit var connectivityManager: ConnectivityManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // bleManager is assigned before super.onCreate runs.
        bleManager = SmartShuntBLEManager.getInstance(this)
        super.onCreate(savedInstanceState)
        tryCatch { dismissLoading() }
        bleManager.clearCommands()

        binding = DisplayWifiListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing "type" extra defaults to 1, which selects the battery-manager title. Any other
        // value selects the shunt title. onWifiSuccessResponse uses the same rule to pick the next
        // screen.
        if(intent.getIntExtra("type", 1) == 1){
            binding.toolbarBatteryInfo.text = getString(R.string.gp_battery_manager_update)
        }else{
            binding.toolbarBatteryInfo.text = getString(R.string.shunt_manager_update)
        }
        binding.appLogo.setOnClickListener { onBackPressed() }
        binding.connectToWifi.setOnClickListener {
            if (isInternetAvailable()) {
                binding.msgLayout.hide()
                binding.wifiLayout.show()
                startScanProcess()
            } else {
                DialogUtils.showDeviceDisconnectionDialog(this, R.string.no_internet) {}
            }
        }

        connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        receiverWifi = WifiReceiver(this)
        wifiList = binding.wifiRecyclerview
        wifiManager = applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager

        // A true value from the receiver's credential check leads to the same navigation as
        // confirming the dialog. A false value does nothing.
        receiverWifi?.isCredentialsValid?.observe(
            this,
            { onWifiSuccessResponse(it) })
        binding.rescan.setOnClickListener {
            startScanProcess()
        }
    }

    private fun startScanProcess() {
        // The old results are cleared before the request, so the reply from this scan is not mixed
        // with earlier ones.
        bleManager.wifiList.clear()
        bleManager.sendWifiScanRequest()
        showLoading()
    }


    private fun onWifiSuccessResponse(status: Boolean) {
        if (status) {
            Log.d("Wifi Status","Success")
            // Both branches assign nextIntent, so lateinit is always set before its first use.
            lateinit var nextIntent: Intent
            if(intent.getIntExtra("type", 1) == 1)
            {
                nextIntent = Intent(this, BatteryManagerFW::class.java)
                nextIntent.putExtra("com.prirera.gopowermonitor.DEVICE_ADDRESS", deviceAddress)
            }else{
                nextIntent = Intent(this, SmartShuntFW::class.java)
                nextIntent.putExtra("com.prirera.gopowermonitor.DEVICE_ADDRESS", deviceAddress)
            }
            nextIntent.putExtra("ssid", inputSSID)
            nextIntent.putExtra("password", inputPassword)
            wifiData.clear()
            // The listener is removed before finish so that no further BLE callbacks reach this
            // closing activity.
            bleManager.removeListener(this)
            finish()
            startActivity(nextIntent)
        }
    }


    private fun showInputAlertDialog(position: Int) {
        val inputDialogBinding = WifiKeyInputDialogBinding.inflate(layoutInflater)
        val builder = AlertDialog.Builder(this)
        builder.setView(inputDialogBinding.root)
        builder.setCancelable(true)
        inputDialogBinding.imgHideshowpwd.setOnClickListener { showHidePassword(inputDialogBinding) }
        inputDialogBinding.cancel.setOnClickListener { dialog?.dismiss() }
        inputDialogBinding.provision.setOnClickListener {
            // An empty password only shows a toast, and the dialog stays open. The SSID is read
            // from wifiData at the tapped position, so that list must not be replaced while the
            // dialog is open.
            if (inputDialogBinding.edPassword.text.toString().isEmpty()) {
                SmartShuntBatteryUtil.showToast(this, getString(R.string.please_enter_password))
            } else {
                this.inputPassword = inputDialogBinding.edPassword.text.toString()
                this.inputSSID = this.wifiData[position].name
                this.dialog?.dismiss()
                onWifiSuccessResponse(true)
            }
        }
        inputDialogBinding.title.text = this.wifiData[position].name
        this.dialog = builder.create()
        this.dialog?.show()
    }

    private fun showHidePassword(inputDialogBinding: WifiKeyInputDialogBinding) {
        val etPassword = inputDialogBinding.edPassword
        val imgPassword = inputDialogBinding.imgHideshowpwd
        // This is an identity check against the shared PasswordTransformationMethod instance. When
        // the text is masked, it is unmasked and the open-eye icon is shown. Otherwise it is
        // masked again.
        if (etPassword.transformationMethod === PasswordTransformationMethod.getInstance()) {
            imgPassword.setImageDrawable(
                AppCompatResources.getDrawable(
                    this,
                    R.drawable.visibility_on_eye_icon
                )
            )
            etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            imgPassword.setImageDrawable(
                AppCompatResources.getDrawable(
                    this,
                    R.drawable.visibility_off_eye_icon
                )
            )
            etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    private fun onListItemClick(position: Int) {
        // Nothing happens while wifiManager is null. With no network, the user gets a toast
        // instead of the dialog.
        if (wifiManager != null) {
            if (isInternetAvailable()) {
                showInputAlertDialog(position)
            } else {
                getString(R.string.enable_wifi_msg).toast(this)
            }
        }
    }

    override fun onWifiScanResponse(list: ArrayList<WifiModel>) {
        super.onWifiScanResponse(list)
        // Stores the reference to the list passed in, not a copy. A new adapter is built for each
        // response, and its click lambda routes positions back to onListItemClick.
        this.wifiData = list
        this.mAdapter = WifiRecyclerViewAdapter(list) { position -> onListItemClick(position) }

        // The view changes run on the Main dispatcher. This hides the loading indicator started in
        // startScanProcess and attaches the new adapter.
        CoroutineScope(Dispatchers.Main).launch {
            dismissLoading()
            wifiList.apply {
               layoutManager = LinearLayoutManager(this@AvailableWifiNetworkActivity)
                adapter = mAdapter
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This pairs with onPause, so BLE callbacks and the receiver are only active while the
        // screen is in the foreground.
        bleManager.setListener(this)
        bleManager.registerReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        bleManager.removeListener(this)
        bleManager.unregisterReceiver(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Leaving by Back also clears bleManager.wifiList, so the next visit does not start with
        // stale entries.
        bleManager.removeListener(this)
        bleManager.wifiList.clear()
        finish()
    }

    override fun onDisConnected() {
        super.onDisConnected()
        // After the user dismisses the dialog, the BLE manager is destroyed and the user is sent
        // back to device selection.
        DialogUtils.showDeviceDisconnectionDialog(this) {
            bleManager.destroy(this)
            finish()
            openNewActivity(DeviceSelectionActivity::class.java)
        }
    }

    private fun isInternetAvailable(): Boolean {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // On API 23 and later, the result is true when the active network has Wi-Fi, cellular,
        // Ethernet or Bluetooth transport. It is false when there is no active network or no
        // capabilities are available.
        if (Build.VERSION.SDK_INT >= 23) {
            return connectivityManager.activeNetwork?.let {
                connectivityManager.getNetworkCapabilities(it)?.run {
                    when {
                        hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                        hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
                        else -> false
                    }
                }
            } ?: false
        } else {
            // On older releases, the deprecated NetworkInfo.isConnected is used. The inner return
            // exits isInternetAvailable directly, and a null active network yields false.
            return connectivityManager.activeNetworkInfo?.run {
                return isConnected
            } ?: false
        }
    }
}
