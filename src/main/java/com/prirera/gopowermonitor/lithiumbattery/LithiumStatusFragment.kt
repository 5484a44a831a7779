/*
 * Shows live lithium battery status from the hosting activity's BLE manager: state of charge on
 * one of three arcs, temperature, voltage, current, power, capacity, remaining time and charge
 * state. onCreateView inflates the binding and subscribes to currentData, and each emission runs
 * setScreenData on the main thread. onResume shows a spinner 500 ms later unless data has already
 * arrived, and every data update clears showLoader and dismisses the spinner. The refresh tap on
 * the SOC icon is wired only once onConnectDevice is called.
 */
package com.prirera.gopowermonitor.lithiumbattery

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.privivia.bxble.interfaces.StatusInterface
import com.prirera.gopowermonitor.databinding.FragmentLithiumStatusBinding
import com.prirera.gopowermonitor.pmwbattery.beVisibleIfCustom
import io.github.rupinderjeet.kprogresshud.KProgressHUD
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.getDataFromResponse

class LithiumStatusFragment : Fragment(), StatusInterface {

    lateinit var viewBinding: FragmentLithiumStatusBinding
    /**
     * Shared between the delayed check in onResume and setScreenData; once it is false, this
     * instance never shows the spinner again.
     */
    var showLoader: Boolean = true

    /**
     * Held weakly so the fragment does not keep the HUD alive. dismissLoading does nothing when no
     * HUD was shown or the HUD has been collected.
     */
    private var mProgressDialogLib: WeakReference<KProgressHUD>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        viewBinding = FragmentLithiumStatusBinding.inflate(inflater, container, false)
        setObserver()
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        if (showLoader) {
            // Shown after a 500 ms delay, and only once per fragment instance, because showLoader
            // is cleared after the first show or data update. Each data update ends with dismissLoading.
            view?.postDelayed({
                if (showLoader) {
                    this.showLoading()
                    showLoader = false
                }
            }, 500)
        }
    }

    /**
     * Observes with viewLifecycleOwner so updates stop when the view is destroyed. If the activity
     * is not a LithiumBatteryBaseActivity or has no manager, nothing is observed.
     */
    private fun setObserver() {
        (requireActivity() as? LithiumBatteryBaseActivity)?.bleManager?.currentData?.observe(
            viewLifecycleOwner
        ) {
            setScreenData(it)
        }
    }

    private fun setClickListener() {
        // Asks the manager for a full data refresh. It does nothing unless the activity is a
        // LithiumBatteryMainScreen.
        viewBinding.lithiumStatusSocIcon.setOnClickListener {
            (activity as? LithiumBatteryMainScreen)?.bleManager?.getAllData()
        }
    }

    override fun onConnectDevice() {
        super.onConnectDevice()
        setClickListener()
    }

    private fun setScreenData(hashMap: Map<String, Any>) {
        try {
            viewBinding.apply {
                lifecycleScope.launch(Dispatchers.Main) {
                    val stateOfChargeValue =
                        getDataFromResponse(hashMap, "stateOfCharge") as? Double ?: 0.0
                    // Truncates, so 60.9 becomes 60 and uses the mid arc. For any integer, exactly
                    // one of the three arcs below is made visible.
                    val stateOfChargeInt = stateOfChargeValue.toInt()
                    viewBinding.lithiumBatteryTemperature.setText("${getDataFromResponse(hashMap, "sourceTemp")} ℃")
                    if (viewBinding.lithiumStatusSocArcProgressHigh.beVisibleIfCustom(stateOfChargeInt > 60)) {
                        viewBinding.lithiumStatusSocArcProgressHigh.setProgress(stateOfChargeInt)
                    }
                    if (viewBinding.lithiumStatusSocArcProgressMid.beVisibleIfCustom(stateOfChargeInt in 50..60)) {
                        viewBinding.lithiumStatusSocArcProgressMid.setProgress(stateOfChargeInt)
                    }
                    if (viewBinding.lithiumStatusSocArcProgressLow.beVisibleIfCustom(stateOfChargeInt <= 49)) {
                        viewBinding.lithiumStatusSocArcProgressLow.setProgress(stateOfChargeInt)
                    }

                    viewBinding.bvStatusValue.setText("${getDataFromResponse(hashMap, "dcVoltage")} V")
                    // Storage is shown only when the voltage equals 0.0 exactly; every other value
                    // shows Power On.
                    if (getDataFromResponse(hashMap, "dcVoltage") == 0.0) {
                        viewBinding.lithiumStatusMODE.setText("Storage")
                    } else {
                        viewBinding.lithiumStatusMODE.setText("Power On")
                    }

                    viewBinding.dcStatusValue.setText("${getDataFromResponse(hashMap, "dcCurrent")} A")
                    viewBinding.powerStatusValue.setText("${getDataFromResponse(hashMap, "dcPower")} W")
                    viewBinding.ahStatusValue.setText("${getDataFromResponse(hashMap, "capacityRemaining")} Ah")

                    try {
                        val timeRemainingHr = getDataFromResponse(hashMap, "timeRemainingTerm").toString().toInt()
                        var earlyStr = "Till Empty"
                        // Only the low two bits of the term select the direction: 0 means Till
                        // Empty and 1–3 mean Till Full. For example, term 4 gives mode 0.
                        val mode = timeRemainingHr.and(3);
                        if (mode == 0) {
                            earlyStr = "Till Empty"
                            // This text is always replaced, either by the formatting below or by
                            // the catch fallback.
                            viewBinding.timeStatusValue.setText("${earlyStr} ${getDataFromResponse(hashMap, "timeRemaining")} Hr")
                        } else {
                            viewBinding.timeStatusValue.setText("Till Full ${getDataFromResponse(hashMap, "timeRemaining")} Hr")
                            earlyStr = "Till Full"
                        }

                        // Read as whole minutes. A non-integer string such as "2.5" throws and
                        // falls through to the catch.
                        val timeRemainingValue = getDataFromResponse(hashMap, "timeRemaining").toString().toInt()

                        // Logic for formatting based on timeRemainingValue
                        when {
                            // For example, 1500 min gives 1 D, 1 Hr (1500/1440 = 1, with 60 min
                            // left over).
                            timeRemainingValue >= 1440 && timeRemainingValue < 10080 -> { // Convert to Days and Hours if >= 1 day but < 7 days (10080 minutes)
                                val days = timeRemainingValue / 1440 // 1440 minutes in a day
                                val remainingHours = (timeRemainingValue % 1440) / 60 // Remaining hours
                                viewBinding.timeStatusValue.text = "$earlyStr $days D, $remainingHours Hr"
                            }
                            // For example, 90 gives 1 Hr, 30 Min.
                            timeRemainingValue >= 60 && timeRemainingValue < 1440 -> { // Convert to Hours and Minutes if >= 1 hour but < 1 day
                                val hours = timeRemainingValue / 60
                                val remainingMinutes = timeRemainingValue % 60
                                viewBinding.timeStatusValue.text = "$earlyStr $hours Hr, $remainingMinutes Min"
                            }
                            // Also catches negative values, which print as negative minutes.
                            timeRemainingValue < 60 -> { // If less than 1 hour, show only Minutes
                                viewBinding.timeStatusValue.text = "$earlyStr $timeRemainingValue Min"
                            }
                            else -> {
                                // Covers 10080 and above: 10080 shows 7 Days, and from 64800 min
                                // (45 days) on, the count gets a plus sign.
                                val daysMoreThanOneWeek = timeRemainingValue / 1440
                                if (daysMoreThanOneWeek >= 45) {
                                    viewBinding.timeStatusValue.text = "$earlyStr ${daysMoreThanOneWeek}+Days"
                                } else {
                                    viewBinding.timeStatusValue.text = "$earlyStr $daysMoreThanOneWeek Days"
                                }
                            }
                        }
                    } catch (e: NumberFormatException) {
                        // Fallback when either field is not an integer string: shows the raw value
                        // with Hr and no direction.
                        viewBinding.timeStatusValue.text = "${getDataFromResponse(hashMap, "timeRemaining")} Hr"
                    }

                    // A chargeState that is absent or not an Int reaches getChargeStateValue as
                    // null.
                    val chargeStatusValue = hashMap["chargeState"] as? Int
                    viewBinding.chargeStatusValue.setText(getChargeStateValue(chargeStatusValue, requireContext()))

                    // Clearing showLoader here stops a pending delayed spinner from showing when
                    // data arrives within the 500 ms delay.
                    showLoader = false
                    dismissLoading()
                }
            }
        } catch (e: Exception) {
            Log.e("LithiumDetail", e.toString())
        }
    }

    /**
     * Creates a new spin HUD on each call and replaces the stored reference, so dismissLoading
     * only closes the latest one.
     */
    fun showLoading(
        title: String? = null,
        isCancellable: Boolean = false,
        timeOut: Long? = null
    ) {
        KProgressHUD.create(requireActivity()).apply {
            setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            setCancellable(isCancellable)
            setAnimationSpeed(2)
            setDimAmount(0.5f)
            if (!title.isNullOrEmpty()) {
                setLabel(title)
            }
            show()
            mProgressDialogLib = WeakReference(this)
        }
    }

    fun dismissLoading() {
        mProgressDialogLib?.get()?.dismiss()
    }
}
