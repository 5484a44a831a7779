/*
 * Shows live charge-controller status from the host MPPTMainScreen's bleManager.currentData.
 * Voltages and charge states come from the first entry, while currents and solar watts are summed
 * over all entries. onViewCreated subscribes the observer, and each non-empty list goes through
 * updateUI. While showLoader holds, a spinner is scheduled half a second after each resume. A
 * pause cancels it, and the first entry reporting non-default data cancels or dismisses it. The
 * host must be an MPPTMainScreen, or the casts throw.
 */
package com.prirera.gopowermonitor.mpptrvc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.privivia.bxble.interfaces.StatusInterface
import com.prirera.gopowermonitor.databinding.FragmentMpptStatusBinding
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntBatteryUtil
import com.prirera.gopowermonitor.gpdispbattery.hide
import com.prirera.gopowermonitor.pmwbattery.beVisibleIf
import io.github.rupinderjeet.kprogresshud.KProgressHUD
import java.lang.ref.WeakReference
import java.math.BigDecimal

class MPPTStatusFragment : Fragment(), StatusInterface {
    lateinit var viewBinding: FragmentMpptStatusBinding
    lateinit var parentActivity: MPPTMainScreen
    var showLoader = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentMpptStatusBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parentActivity = requireActivity() as MPPTMainScreen
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // gets the latest value again when the view becomes active.
        parentActivity.bleManager.currentData.observe(viewLifecycleOwner, dataObserver)

        viewBinding.batteryDisconnectButton.setOnClickListener {
            (requireActivity() as MPPTMainScreen).deviceDisConnected(false)
        }
    }

    /**
     * The loader is shown once, half a second after the first resume. Later resumes skip it once
     * the callback or the first data has cleared the flag.
     */
    private val showLoaderRunnable = Runnable {
        showLoading()
        showLoader = false
    }

    override fun onResume() {
        super.onResume()
        if (showLoader)
            // view is null outside the view's lifetime, in which case nothing is scheduled.
            view?.postDelayed(showLoaderRunnable, 500)
    }

    override fun onPause() {
        // Cancelling here keeps the spinner off a paused screen. showLoader stays true, so the
        // next resume schedules it again.
        view?.removeCallbacks(showLoaderRunnable)
        super.onPause()
    }

    private val dataObserver = Observer<MPPTMainModel> {
        // An empty list is ignored, so the screen keeps its last values and the loader keeps
        // waiting.
        if (it.detailList.isNotEmpty()) {
            updateUI(it.detailList)
        }
    }

    private fun updateUI(detailList: ArrayList<ControllerDetail>) {
        viewBinding.apply {
            // For an MPPT10 the bank 2 battery views are hidden up front, and the checks below
            // keep them hidden.
            if ((requireActivity() as MPPTMainScreen).bleManager.isMPPT10) {
                bat2Lv.hide()
                lyBank2.hide()
            }
            statusValue.text = detailList[0].bank1Voltage.toString()
            statusValue2.text = detailList[0].bank2Voltage.toString()
            // Summed across every controller entry, unlike the voltages and states, which read
            // only entry 0.
            statusValue3.text = getTotalValue(detailList.map { it.chargeCurrent })
            statusValue32.text = getTotalValue(detailList.map { it.chargeCurrent2 })
            statusValue4.text = detailList[0].chargeState
            statusValue5.text = getTotalValue(detailList.map { it.solarWatts })
            statusValue6.text = detailList[0].chargeState2

            solarStatusBat.setImageDrawable(
                SmartShuntBatteryUtil.getHeaderBatVoltageIcon(
                    requireContext(),
                    detailList[0].bank1Voltage
                )
            )
            solarStatusBat2.setImageDrawable(
                SmartShuntBatteryUtil.getHeaderBatVoltageIcon(
                    requireContext(),
                    detailList[0].bank2Voltage
                )
            )
            // Second bank views are shown only when a second battery bank is present
            bat2Lv.beVisibleIf(detailList[0].bank2Voltage >= 3.0 && !parentActivity.bleManager.isMPPT10)
            lyBank2.beVisibleIf(detailList[0].bank2Voltage >= 3.0 && !parentActivity.bleManager.isMPPT10)
            // The charge label and value for bank 2 depend on voltage alone. For example, 2.9 V
            // hides all four views, while 12.6 V on an MPPT10 shows only these two.
            statusLabelBank2Chg.beVisibleIf(detailList[0].bank2Voltage >= 3.0)
            charge2.beVisibleIf(detailList[0].bank2Voltage >= 3.0)

            // The loader stays up until the first entry differs from its default data. Data that
            // comes before the delayed show cancels it.
            if (detailList[0].isDefaultDataChanged()) {
                view?.removeCallbacks(showLoaderRunnable)
                showLoader = false
                dismissLoading()
            }

        }
    }

    private fun getTotalValue(data: List<Double>): String {
        // Adding as BigDecimal avoids binary drift, so 0.1 and 0.2 give "0.3" rather than
        // 0.30000000000000004. An empty list gives "0.0".
        return data.fold(BigDecimal.ZERO) { acc, v -> acc.add(BigDecimal.valueOf(v)) }.toDouble().toString()
    }

    /**
     * Held weakly so the fragment does not keep the HUD alive. If it has been collected or was
     * never shown, dismissLoading does nothing.
     */
    private var mProgressDialogLib: WeakReference<KProgressHUD>? = null
    fun showLoading(
            title: String? = null,
            isCancellable: Boolean = false,
            timeOut: Long? = null,
    ) {
        KProgressHUD.create(requireActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(isCancellable)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .apply { if (!title.isNullOrEmpty()) setLabel(title) }
                .apply {
                    show()
                    // Each call replaces the stored reference, so dismissLoading reaches only the
                    // most recent HUD.
                    mProgressDialogLib = WeakReference(this)
                }
    }

    fun dismissLoading() {
        mProgressDialogLib?.get()?.dismiss()
    }
}
