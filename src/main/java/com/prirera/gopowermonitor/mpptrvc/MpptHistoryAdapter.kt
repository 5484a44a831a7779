/*
 * Feeds a RecyclerView with controller history rows. Each ControllerHistory entry is paired with
 * the string at the same index in mppT10, and both go to HistoryViewHolder, which also gets the
 * adapter's context.
 */
package com.prirera.gopowermonitor.mpptrvc

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.prirera.gopowermonitor.databinding.ItemControllerHistoryBinding

class MpptHistoryAdapter(
    var controllerHistory: ArrayList<ControllerHistory>,
    var context: Context,
    var mppT10: ArrayList<String>
) : RecyclerView.Adapter<HistoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val binding = ItemControllerHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HistoryViewHolder(binding, context)
    }

    override fun getItemCount() = controllerHistory.size

    /**
     * Keeps the passed list itself rather than a copy, then redraws every row.
     */
    fun updateData(history: ArrayList<ControllerHistory>) {
        controllerHistory = history
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        // The row count follows controllerHistory alone, so when mppT10 is shorter, rows past its
        // end are not bound.
        if (controllerHistory.size > position && mppT10.size > position) {
            val controllerHistory = controllerHistory[position]
            // Any mppT10 entry containing "true" in any letter case counts as true, for example
            // "TRUE" or "isTrue"; everything else is false.
            val mpptT10 = mppT10[position].contains("true", ignoreCase = true)
            holder.bindView(controllerHistory, mpptT10)
        }
    }
}
