/*
 * Shows the failure list and the two warning labels from each data map the activity's BLE manager
 * delivers. The fragment registers itself as the listener in onCreate. It builds the RecyclerView
 * and its adapter in onCreateView. Each onDataResponse call hands the map to setData, which
 * updates the views on the main thread.
 */
package com.prirera.gopowermonitor.pmwbattery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privivia.bxble.interfaces.StatusInterface
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.pmwbattery.PwmSbConstants.FAILURES
import com.prirera.gopowermonitor.pmwbattery.PwmSbConstants.BATRERY_VOLTAGE_OVER_WARNING
import com.prirera.gopowermonitor.pmwbattery.PwmSbConstants.NEAR_PV_CURRENT_WARNING

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.getDataFromResponse

class PwmSbDetailsFragment : Fragment(), StatusInterface {
    /**
     * Assigned only in setRecyclerview during onCreateView; setData touches it only after
     * confirming the view exists, which means onCreateView has already run.
     */
    private lateinit var detailsAdapter: DetailsAdapter
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_pmw_detail, container, false)
        setRecyclerview(view)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity() as? PwmSbBatteryBaseActivity)?.bleManager?.setListener(this)
    }

    override fun onDataResponse(hashMap: MutableMap<String, Any>) {
        super.onDataResponse(hashMap)
        setData(hashMap)
    }

    private fun setRecyclerview(view: View){
        val detailsRecyclerview = view.findViewById<RecyclerView>(R.id.details_recyclerview)
        detailsRecyclerview.layoutManager = LinearLayoutManager(requireActivity())
        detailsAdapter = DetailsAdapter()
        detailsRecyclerview.adapter = detailsAdapter
    }

    private fun setData(hashMap: Map<String, Any?>) {
        // Launching on Dispatchers.Main keeps all view changes on the UI thread whichever thread
        // delivered the map.
        lifecycleScope.launch(Dispatchers.Main) {
            val view = view ?: return@launch
            // The safe cast turns a missing entry, or one that is not a list, into null, which
            // takes the else branch.
            val details = hashMap.getDataFromResponse(FAILURES) as? ArrayList<String>
            // For example, a list ["x"] hides the empty-failure text and shows the list; null or
            // an empty list does the reverse.
            if (!details.isNullOrEmpty()) {
                detailsAdapter.setData(details)
                view!!.findViewById<TextView>(R.id.tv_empty_failure)
                    .beGone()
                view!!.findViewById<RecyclerView>(R.id.details_recyclerview).beVisible()
            } else {
                view!!.findViewById<TextView>(R.id.tv_empty_failure).beVisible()
                view!!.findViewById<RecyclerView>(R.id.details_recyclerview).beGone()
            }
            // Only the presence of a non-null value counts, so even a stored false shows
            // "Warning". Both keys hold the same string, so the two labels always match.
            view!!.findViewById<TextView>(R.id.tv_voltage_warning).text =
            if (hashMap[BATRERY_VOLTAGE_OVER_WARNING] !=null) "Warning" else "No Warning"
            view!!.findViewById<TextView>(R.id.tv_current_warning).text =
            if (hashMap[NEAR_PV_CURRENT_WARNING] !=null) "Warning" else "No Warning"
        }
    }

}
