/*
 * Shows five history values taken from battery data responses. On creation the fragment registers
 * itself as the status listener on the host activity's bleManager. Each response map goes to
 * setScreenData, which writes one value per TextView on the main thread.
 */
package com.prirera.gopowermonitor.pmwbattery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.privivia.bxble.interfaces.StatusInterface
import com.prirera.gopowermonitor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.getDataFromResponse

class PwmSbHistoryFragment : Fragment(), StatusInterface {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pmw_history, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the host is not a PwmSbBatteryBaseActivity, or its bleManager is null, no listener is
        // set and the screen never updates.
        val activity = requireActivity()
        (activity as? PwmSbBatteryBaseActivity)?.bleManager?.setListener(this)
    }

    override fun onDataResponse(hashMap: MutableMap<String, Any>) {
        super.onDataResponse(hashMap)
        setScreenData(hashMap)
    }

    private fun setScreenData(hashMap: Map<String, Any>) {
        // Runs on Main so the TextView writes happen on the UI thread, whichever thread delivers
        // the response. The job ends with the fragment's lifecycleScope.
        lifecycleScope.launch(Dispatchers.Main) {
            // Drops the update when the view is not created yet or already destroyed.
            val view = view ?: return@launch
            // Slots 1 to 5 map in order to the keys today, yesterday, beforeYesterDay,
            // threeDaysBefore and sevenDaysBefore.
            view!!.findViewById<TextView>(R.id.history_value_1).text =
                getDataFromResponse(hashMap, "today").toString()
            view!!.findViewById<TextView>(R.id.history_value_2).text =
                getDataFromResponse(hashMap, "yesterday").toString()
            view!!.findViewById<TextView>(R.id.history_value_3).text =
                getDataFromResponse(hashMap, "beforeYesterDay").toString()
            view!!.findViewById<TextView>(R.id.history_value_4).text =
                getDataFromResponse(hashMap, "threeDaysBefore").toString()
            view!!.findViewById<TextView>(R.id.history_value_5).text =
                getDataFromResponse(hashMap, "sevenDaysBefore").toString()
        }
    }
}
