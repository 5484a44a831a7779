/*
 * Shows lithium battery detail values from the host activity's live BLE data. The inflated view
 * gets a plus/minus toggle for the advanced DC source section, a RecyclerView backed by
 * DetailsAdapter, and an observer on bleManager.currentData. Each emitted map goes to the adapter,
 * together with its "batteryIntance" index, and to setData, which writes labelled values into
 * fixed TextViews. Nothing is observed unless the host is a LithiumBatteryBaseActivity with a
 * non-null bleManager and currentData.
 */
package com.prirera.gopowermonitor.lithiumbattery

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.pmwbattery.beGone
import com.prirera.gopowermonitor.pmwbattery.beVisible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.getDataFromResponse

/**
 * detailsAdapter is null until setRecyclerview runs, and stays null if the fragment has no
 * activity then.
 */
class LithiumDetailsFragment : Fragment() {
    private var detailsAdapter: DetailsAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // setRecyclerview runs before setObserver, so detailsAdapter is already assigned when the
        // observer is registered.
        return inflater.inflate(R.layout.fragment_lithium_detail, container, false).apply {
            setClickListeners(this)
            setRecyclerview(this)
            setObserver()
        }
    }

    private fun setObserver() {
        (requireActivity() as? LithiumBatteryBaseActivity)?.apply {
            bleManager?.apply {
                // Observing with viewLifecycleOwner ties the subscription to the fragment's view,
                // so it is removed when that view is destroyed.
                currentData?.observe(viewLifecycleOwner, Observer {
                    // A new Main-dispatcher scope is created for each emission; setData then posts
                    // its own Main coroutine, so the text fields update after the adapter call.
                    CoroutineScope(Dispatchers.Main).launch {
                        // If "batteryIntance" is missing or is not an Int (for example a Long),
                        // the safe cast fails and index 0 is passed.
                        detailsAdapter?.setData(it["batteryIntance"] as? Int ?: 0, it)
                        setData(it)
                    }
                })
            }
        }
    }

    private fun setClickListeners(view: View) {
        view.apply {
            this.findViewById<ImageView>(R.id.btn_plus_minus_advance).setOnClickListener {
                // The branch depends on the section's current visibility. If it is visible, the
                // icon becomes setting_plus and the section goes to beGone. Otherwise the icon
                // becomes setting_minus and the section goes to beVisible.
                if (this.findViewById<LinearLayout>(R.id.view_dc_source_advance).visibility == View.VISIBLE) {
                    this.findViewById<ImageView>(R.id.btn_plus_minus_advance).setImageDrawable(
                        ContextCompat.getDrawable(
                            requireActivity(),
                            R.drawable.setting_plus
                        )
                    )
                    beGone(this.findViewById<LinearLayout>(R.id.view_dc_source_advance))
                } else {
                    this.findViewById<ImageView>(R.id.btn_plus_minus_advance).setImageDrawable(
                        ContextCompat.getDrawable(
                            requireActivity(),
                            R.drawable.setting_minus
                        )
                    )
                    beVisible(this.findViewById<LinearLayout>(R.id.view_dc_source_advance))
                }
            }
        }
    }

    private fun setRecyclerview(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.details_recyclerview)
        // With no attached activity, let is skipped, detailsAdapter stays null and the
        // RecyclerView gets neither a layout manager nor an adapter.
        detailsAdapter =
            activity?.let { recyclerView.run {
                this.layoutManager = LinearLayoutManager(it)
                // run returns this adapter as its last expression, with the activity as its
                // constructor argument.
                DetailsAdapter(it)
            }
            }
        detailsAdapter?.let { recyclerView.adapter = it }
    }

    /**
     * Fills the header and detail_value_9 through detail_value_28 from the data map.
     */
    internal fun setData(hashMap: Map<String, Any>) {
        // The try block surrounds only the launch call; the coroutine body runs later, outside it.
        try {
            GlobalScope.launch(Dispatchers.Main) {
                // The coroutine can run after the fragment's view is gone, and requireView would
                // throw then, so it returns early.
                if (view == null) return@launch
                requireView().findViewById<TextView>(R.id.detail_section_text_2)
                    .setText(
                        getString(R.string.dcSource) +
                                " ${getDataFromResponse(hashMap, "dcInstance")} Advance Information"
                    )
                // detail_value_9 to 12 take hvLimit entries 0 to 3. lowSoc fills 13 to 16 and
                // highDc fills 17 to 20, with the same index order.
                requireView().findViewById<TextView>(R.id.detail_value_9)
                    .setText(getOrNull(hashMap, "hvLimit", 0))
                requireView().findViewById<TextView>(R.id.detail_value_10)
                    .setText(getOrNull(hashMap, "hvLimit", 1))
                requireView().findViewById<TextView>(R.id.detail_value_11)
                    .setText(getOrNull(hashMap, "hvLimit", 2))
                requireView().findViewById<TextView>(R.id.detail_value_12)
                    .setText(getOrNull(hashMap, "hvLimit", 3))
                requireView().findViewById<TextView>(R.id.detail_value_13)
                    .setText(getOrNull(hashMap, "lowSoc", 0))
                requireView().findViewById<TextView>(R.id.detail_value_14)
                    .setText(getOrNull(hashMap, "lowSoc", 1))
                requireView().findViewById<TextView>(R.id.detail_value_15)
                    .setText(getOrNull(hashMap, "lowSoc", 2))
                requireView().findViewById<TextView>(R.id.detail_value_16)
                    .setText(getOrNull(hashMap, "lowSoc", 3))
                requireView().findViewById<TextView>(R.id.detail_value_17)
                    .setText(getOrNull(hashMap, "highDc", 0))
                requireView().findViewById<TextView>(R.id.detail_value_18)
                    .setText(getOrNull(hashMap, "highDc", 1))
                requireView().findViewById<TextView>(R.id.detail_value_19)
                    .setText(getOrNull(hashMap, "highDc", 2))
                requireView().findViewById<TextView>(R.id.detail_value_20)
                    .setText(getOrNull(hashMap, "highDc", 3))
                // Only chargeData entries 1 and 2 are shown, in detail_value_21 and 22.
                requireView().findViewById<TextView>(R.id.detail_value_21)
                    .setText(getOrNull(hashMap, "chargeData", 1))
                requireView().findViewById<TextView>(R.id.detail_value_22)
                    .setText(getOrNull(hashMap, "chargeData", 2))
                // Raw map values go straight into string templates, so a missing key shows as
                // "null Ah".
                requireView().findViewById<TextView>(R.id.detail_value_23).text =
                    "${hashMap["deepDischarge"]} Ah"
                requireView().findViewById<TextView>(R.id.detail_value_24).text =
                    "${hashMap["averageDischarge"]} Ah"
                requireView().findViewById<TextView>(R.id.detail_value_25).text =
                    "${hashMap["chargeCycle"]}"
                requireView().findViewById<TextView>(R.id.detail_value_26).text =
                    "${hashMap["fullCapacity"]} Ah"
                requireView().findViewById<TextView>(R.id.detail_value_27).text =
                    "${hashMap["highestBatteryVoltage"]} V"
                requireView().findViewById<TextView>(R.id.detail_value_28).text =
                    "${hashMap["lowestBatteryVoltage"]} V"
            }
        } catch (e: Exception) {
            Log.e("LithiumDetail", e.toString())
        }
    }
}
