/*
 * Supplies a RecyclerView with BatterySummaryData rows. Each row inflates dc_source_setup_item and
 * is bound together with the shared ActionCallback. setData copies the given items into the
 * adapter's own list and redraws every row, so later edits to the caller's list appear only after
 * another setData call.
 */
package com.prirera.gopowermonitor.lithiumbattery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirera.gopowermonitor.R

class DcSourceSetupAdapter(private val mActionCallbacks: ActionCallback) :
    RecyclerView.Adapter<DcSourceSetupViewHolder>() {
    private val data = ArrayList<BatterySummaryData>()
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DcSourceSetupViewHolder {
        return DcSourceSetupViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.dc_source_setup_item, parent, false))
    }

    override fun onBindViewHolder(holder: DcSourceSetupViewHolder, position: Int) {
        holder.bind(data[position], mActionCallbacks)

    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setData(data: java.util.ArrayList<BatterySummaryData>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Each callback receives the exact BatterySummaryData object that was bound to the clicked
     * row.
     */
    interface ActionCallback {
        fun onSetupClick(data: BatterySummaryData)
        fun onIndicationClick(data: BatterySummaryData)
    }
}
