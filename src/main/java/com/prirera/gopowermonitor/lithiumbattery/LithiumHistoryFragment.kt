/*
 * Shows four output amp-hour history figures from the host activity's live BLE data. onCreateView
 * registers an observer on bleManager.currentData and then inflates the layout. Each emitted map
 * goes to setScreenData, which posts a Main-thread coroutine that writes the today, one, two and
 * seven values into history_value_1 to 4 through getDataFromResponse.
 */
package com.prirera.gopowermonitor.lithiumbattery

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.prirera.gopowermonitor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.getDataFromResponse

class LithiumHistoryFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The observer is registered before the layout is inflated.
        setObserver()
        return inflater.inflate(R.layout.fragment_lithium_history, container, false)
    }

    private fun setObserver() {
        (requireActivity() as? LithiumBatteryBaseActivity)?.bleManager.apply {
            this?.currentData?.observe(viewLifecycleOwner, Observer {
                setScreenData(it)
            })
        }
    }

    private fun setScreenData(it: Map<String, Any>) {
        try {
            GlobalScope.launch(Dispatchers.Main) {
                // Returns when the fragment's view has been destroyed before the coroutine runs,
                // because requireView would throw then.
                if (view == null) return@launch
                requireView().findViewById<TextView>(R.id.history_value_1).setText(
                    "${getDataFromResponse(it, "todayOutputAmpHours")}"
                )
                requireView().findViewById<TextView>(R.id.history_value_2).setText(
                    "${getDataFromResponse(it, "oneOutputAmpHours")}"
                )
                requireView().findViewById<TextView>(R.id.history_value_3).setText(
                    "${getDataFromResponse(it, "twoOutputAmpHours")}"
                )
                requireView().findViewById<TextView>(R.id.history_value_4).setText(
                    "${getDataFromResponse(it, "sevenOutputAmpHours")}"
                )
            }
        }catch (e: Exception){
            // Uses the same log tag as LithiumDetailsFragment.
            Log.e("LithiumDetail", e.toString())
        }
    }
}
