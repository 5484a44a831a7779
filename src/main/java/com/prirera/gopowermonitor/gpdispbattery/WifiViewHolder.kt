/*
 * Shows one Wi-Fi entry as its name plus a signal icon chosen from level, and passes item taps to
 * the adapter's callback with the holder's position.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.privivia.bxble.WifiModel
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.WifiItemViewBinding

class WifiViewHolder(binding: WifiItemViewBinding, private val onItemClicked: (position: Int) -> Unit) :
    RecyclerView.ViewHolder(binding.root), View.OnClickListener {
    private val wifiName: TextView = binding.wifiName
    private val wifiIcon: ImageView = binding.wifiIcon
    init {
        itemView.setOnClickListener(this)
    }

    fun bind(wifiModel: WifiModel) {
        wifiName.text = wifiModel.name
        // The thresholds are checked from strongest down and the first match wins: -50 gives two
        // bars, -80 gives one bar, and anything below -90 clears the icon.
        if (wifiModel.level >= -30){
            wifiIcon.setImageResource(R.drawable.ic_baseline_wifi_3)
        } else if (wifiModel.level >= -70) {
            wifiIcon.setImageResource(R.drawable.ic_baseline_wifi_2_bar_2)
        } else if (wifiModel.level >= -90) {
            wifiIcon.setImageResource(R.drawable.ic_baseline_wifi_1_bar_1)
        } else {
            wifiIcon.setImageDrawable(null)
        }
    }

    override fun onClick(view: View?) {
        // adapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not bound to an
        // item, and it is passed on as is.
        return onItemClicked(adapterPosition)
    }
}
