/*
 * Binds each ControllerDetail to a history row, paired with the mppT10 string at the same index.
 * The flag is true when that string contains "true" in any case. updateData replaces the list and
 * redraws all rows.
 */
package com.prirera.gopowermonitor.mpptrvc

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirera.gopowermonitor.databinding.ItemControllerHistoryBinding

class MpptDetailAdapter(
        var controllerDetails: ArrayList<ControllerDetail>,
        var context: Context,
        var mppT10: ArrayList<String>
) : RecyclerView.Adapter<DetailViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
        val binding = ItemControllerHistoryBinding.inflate(LayoutInflater.from(parent.context),
                parent, false)
        return DetailViewHolder(binding, context)
    }

    override fun getItemCount(): Int {
        return controllerDetails.size
    }

    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
        // A row is bound only when both lists reach its position. For example, with 3 details and
        // 2 flags, getItemCount gives 3 but row 2 is not bound.
        if (controllerDetails.size > position && mppT10.size > position)
            holder.bindView(
                    controllerDetails[position],
                    mppT10[position].contains("true", ignoreCase = true)
            )
    }

    fun updateData(detail: ArrayList<ControllerDetail>) {
        controllerDetails = detail
        // With no diff computed, every visible row is rebound.
        notifyDataSetChanged()
    }
}
