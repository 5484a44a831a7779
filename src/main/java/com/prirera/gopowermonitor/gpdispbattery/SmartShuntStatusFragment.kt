/*
 * Shows a battery's live status readings and lets the user ask for a fresh read. While resumed,
 * the fragment registers itself as the data listener on the hosting SmartShuntMainScreen's
 * bleManager, and it removes itself on pause. Each response map is drawn on the main thread: the
 * state of charge picks one of three arc views, and the other readings are shown with their unit
 * strings. Tapping the charge icon shows a loading state and requests all data, and the next
 * render dismisses it. The view must be inflated before a connect or data callback arrives,
 * because both use the binding.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.privivia.bxble.interfaces.StatusInterface
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.FragmentGpdStatusBinding
import com.prirera.gopowermonitor.pmwbattery.beVisibleIfCustom
import com.prirera.gopowermonitor.util.toFahrenheit
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.getDataFromResponse

class SmartShuntStatusFragment : Fragment(), StatusInterface {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var fragmentStatusViewBinding: FragmentGpdStatusBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        (requireActivity() as? SmartShuntMainScreen)?.bleManager?.setListener(this)
        super.onResume()
    }

    override fun onPause() {
        (requireActivity() as? SmartShuntMainScreen)?.bleManager?.removeListener(this)
        super.onPause()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentStatusViewBinding = FragmentGpdStatusBinding.inflate(layoutInflater)
        return fragmentStatusViewBinding.root
    }

    override fun onConnectDevice() {
        super.onConnectDevice()
        // Attaches the click listeners again when a device connects; this needs the binding to be
        // inflated already.
        setClickListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListener()
    }


    private fun setClickListener() {
        fragmentStatusViewBinding.gpdStatusSocIcon.setOnClickListener {
            // Refresh only when hosted by the main screen
            (activity as? SmartShuntMainScreen)?.let { screen ->
                screen.showLoading()
                (requireActivity() as? SmartShuntBaseActivity)?.bleManager?.getAllData()
            }
        }
        fragmentStatusViewBinding.batteryDisconnectButton.setOnClickListener {
            // Disconnecting is handled as the activity's own back navigation.
            requireActivity().onBackPressed()
        }
    }

    override fun onDataResponse(hashMap: MutableMap<String, Any>) {
        super.onDataResponse(hashMap)
        setScreenData(hashMap)
    }

    private fun setScreenData(hashMap: Map<String, Any>) {
        // Launching on the Main dispatcher keeps the view updates on the UI thread, whatever
        // thread delivered the response.
        CoroutineScope(Dispatchers.Main).launch {
            fragmentStatusViewBinding.run {
                val soc = getDataFromResponse(hashMap, "stateOfCharge")
                // Only a Double counts and it is truncated, so 75.9 becomes 75. Any other type
                // gives 0, which selects the low arc.
                val soc_int = (soc as? Double)?.toInt() ?: 0
                // The bands are above 60 for high, 50 to 60 for mid, and 49 or below for low, so
                // every integer falls in exactly one. For example, 55 shows only the mid arc.
                if (gpdStatusSocArcProgressHigh.beVisibleIfCustom((soc_int) > 60)) {
                    gpdStatusSocArcProgressHigh.setProgress(soc_int)
                }

                if (gpdStatusSocArcProgressMid.beVisibleIfCustom(50 <= soc_int && (soc_int) < 61)) {
                    gpdStatusSocArcProgressMid.setProgress(soc_int)
                }

                if (gpdStatusSocArcProgressLow.beVisibleIfCustom((soc_int) <= 49)) {
                    gpdStatusSocArcProgressLow.setProgress(soc_int)
                }

                // Each reading is printed as returned and followed by its unit string.
                bvStatusValue.text =
                    "${getDataFromResponse(hashMap, "dcVoltage")}${getString(R.string.voltage_sign)}"
                dcStatusValue.text =
                    "${getDataFromResponse(hashMap, "dcCurrent")}${getString(R.string.current_scale_dc)}"
                powerStatusValue.text =
                    "${getDataFromResponse(hashMap, "dcPower")}${getString(R.string.power_sign)}"
                ahStatusValue.text =
                    "${getDataFromResponse(hashMap, "capacityRemaining")}${getString(R.string.current_scale)}"
                timeStatusValue.text =
                    "${getDataFromResponse(hashMap, "timeRemaining")}"
                // The "F" entry equal to 0 selects °F: the reading, decoded in °C, is converted and
                // labelled R.string.far; anything else shows it with R.string.cel. "N/A" stays.
                val fahrenheit = getDataFromResponse(hashMap, "F") == 0
                batteryTemperature.text =
                    "${getDataFromResponse(
                        hashMap, "sourceTemp"
                    ).let { if (it is Int && fahrenheit) it.toDouble().toFahrenheit().roundToInt() else it }} ${getString(
                        if (fahrenheit) R.string.far else R.string.cel
                    )}"
                // This value is read straight from the map. A missing or non-Int value is passed
                // on as null.
                dcsStatusValue.text = SmartShuntBatteryUtil.getDesiredChargingState(
                    hashMap.get(
                        "chargeState",
                    ) as? Int
                )
                batteryTypeValue.text =
                    "${getDataFromResponse(hashMap, "type")}"
                (activity as? SmartShuntMainScreen)?.dismissLoading()
            }
        }
    }

}
