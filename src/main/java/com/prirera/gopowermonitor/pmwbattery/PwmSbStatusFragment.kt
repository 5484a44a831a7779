/*
 * Shows live readings from a PWM battery device and offers refresh and disconnect actions.
 * onCreate registers the fragment as the StatusInterface listener on the host activity's
 * bleManager, so connection and data callbacks reach it from then on. onConnectDevice attaches the
 * click handlers, and each onDataResponse map is written into the layout's text and image views on
 * the main thread. Both paths read views through requireView, so they need the fragment's view to
 * exist when they run.
 */
package com.prirera.gopowermonitor.pmwbattery

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.privivia.bxble.interfaces.StatusInterface
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.device.DeviceSelectionActivity
import com.prirera.gopowermonitor.pmwbattery.newCode.PwmSbBatteryMainScreenNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.getDataFromResponse
import unnamed.getTemperatureString

class PwmSbStatusFragment: Fragment(), StatusInterface {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pmw_status, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity() as? PwmSbBatteryBaseActivity)?.bleManager?.setListener(this)
    }

    private fun setClickListener() {
        requireView().findViewById<ImageView>(R.id.pmw_status_soc_icon).setOnClickListener {
            (activity as? PwmSbBatteryMainScreenNew)?.apply {
                showLoading()
                bleManager.getHomeScreenData()
            }
        }
        requireView().findViewById<Button>(R.id.pwmsb_disconnect).setOnClickListener {
            (activity as? PwmSbBatteryMainScreenNew)?.apply {
                startActivity(Intent(this, DeviceSelectionActivity::class.java).also {
                    // Clearing the task leaves device selection as the only activity, and finish
                    // then closes this screen.
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                })
                finish()
            }
        }
    }

    override fun onConnectDevice() {
        super.onConnectDevice()
        this.setClickListener()
    }

    override fun onDataResponse(hashMap: MutableMap<String, Any>) {
        super.onDataResponse(hashMap)
        this.setScreenData(hashMap)
    }

    private fun setScreenData(hashMap: MutableMap<String, Any>) {
        this.lifecycleScope.launch(Dispatchers.Main) {
            // lifecycleScope follows the fragment, not its view, so this coroutine can run after
            // the view is destroyed; returning early avoids touching missing views.
            if (view == null) return@launch
            val showBatPercentage = hashMap.getDataFromResponse("percent")
            // Only a Double is used, so 87.6 becomes 87; any other type or a missing value gives
            // 0.
            val batPercentage = (showBatPercentage as? Double)?.toInt() ?: 0
            requireView().findViewById<TextView>(R.id.pmw_battery_temperature).text = getTemperatureString(hashMap)
            requireView().findViewById<ImageView>(R.id.solar_status_bat).setImageDrawable(activity?.let { PwmBatteryUtil.getHeaderBatVoltageIconForPwm(it, batPercentage.toDouble()) })
            requireView().findViewById<TextView>(R.id.bv_status_value).text = "${hashMap.getDataFromResponse("dcVoltage")} V"
            requireView().findViewById<TextView>(R.id.tv_voltage).text = "${hashMap.getDataFromResponse("pvvoltage")} V"
            requireView().findViewById<TextView>(R.id.tv_current).text = "${hashMap.getDataFromResponse("dcCurrent")} A"
            requireView().findViewById<TextView>(R.id.tv_amp_hours).text = "${hashMap.getDataFromResponse("amphours")} Ah"
            requireView().findViewById<TextView>(R.id.tv_battery_type).text = "${hashMap.getDataFromResponse("batteryType")} "
            requireView().findViewById<TextView>(R.id.charge_status_value).text = "${hashMap.getDataFromResponse("chargeState")} "
        }
    }
}
