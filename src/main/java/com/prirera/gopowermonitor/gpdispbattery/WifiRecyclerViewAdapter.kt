/*
 * Shows a list of WifiModel entries in a RecyclerView. Each entry is bound by a WifiViewHolder,
 * which reports the clicked position through onItemClicked.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.privivia.bxble.WifiModel
import com.prirera.gopowermonitor.databinding.WifiItemViewBinding

import java.util.ArrayList

class WifiRecyclerViewAdapter(
    private val list: ArrayList<WifiModel>,
    private val onItemClicked: (position: Int) -> Unit
) :
    RecyclerView.Adapter<WifiViewHolder>() {
    /**
     * Holds only the most recently inflated item binding, because each new view holder overwrites
     * it.
     */
    lateinit var binding: WifiItemViewBinding
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        binding = WifiItemViewBinding.inflate(layoutInflater)
        return WifiViewHolder(binding, onItemClicked)
    }

    override fun onBindViewHolder(holder: WifiViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
