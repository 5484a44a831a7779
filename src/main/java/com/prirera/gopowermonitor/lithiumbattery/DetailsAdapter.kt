package com.prirera.gopowermonitor.lithiumbattery

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirera.gopowermonitor.R

/**
 * Rows are looked up by position in a map keyed by Int, so keys must run 0 until size with no
 * gaps, or a row binds null and shows nothing.
 */
class DetailsAdapter(private val context: Context) :
    RecyclerView.Adapter<DetailsViewHolder>() {
    private var dataHashMap = mutableMapOf<Int, Map<String, Any>>()

    /**
     * Called when RecyclerView needs a new [DetailsViewHolder] of the given type to represent
     * an item.
     *
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     * @param viewType The view type of the new View.
     *
     * @return A new [DetailsViewHolder] that holds a View of the given view type.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DetailsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.lithium_battery_details_item, parent, false)
        return DetailsViewHolder(view)
    }

    override fun onBindViewHolder(holder: DetailsViewHolder, position: Int) {
        holder.bind(dataHashMap[position], context)
    }

    override fun getItemCount(): Int = dataHashMap.size

    /**
     * Reusing a key replaces that row's data without changing the count. Every call redraws all
     * rows.
     */
    fun setData(key: Int, hashMap: Map<String, Any>) {
        dataHashMap[key] = hashMap
        notifyDataSetChanged()
    }
}
