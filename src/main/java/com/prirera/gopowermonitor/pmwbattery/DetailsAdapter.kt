/*
 * Shows a list of strings, one per row. Each row inflates pmw_battery_details_item, and
 * DetailsViewHolder puts the string into its text view.
 */
package com.prirera.gopowermonitor.pmwbattery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.prirera.gopowermonitor.R

class DetailsAdapter: RecyclerView.Adapter<DetailsViewHolder>()  {

    private val failureList = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailsViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.pmw_battery_details_item, parent, false)

        return DetailsViewHolder(inflatedView) // Returns the ViewHolder class
    }

    override fun onBindViewHolder(holder: DetailsViewHolder, position: Int) {

        holder.bind(failureList[position])
    }

    override fun getItemCount(): Int {
        return failureList.size
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * do not affect the rows; passing an empty list clears all rows.
     */
    fun setData(failureList: ArrayList<String>){
        this.failureList.clear()
        this.failureList.addAll(failureList)
        notifyDataSetChanged()
    }
}
