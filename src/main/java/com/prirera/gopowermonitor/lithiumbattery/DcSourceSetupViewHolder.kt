/*
 * Fills one list row from a BatterySummaryData. It shows the main marker only when isMain is true
 * and labels the battery as 300 Ah or 100 Ah depending on is300String. It also routes the indicate
 * and setup buttons to the adapter's callback.
 */
package com.prirera.gopowermonitor.lithiumbattery

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.pmwbattery.beGone
import com.prirera.gopowermonitor.pmwbattery.beVisible
import com.prirera.gopowermonitor.util.HexUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DcSourceSetupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(
        data: BatterySummaryData,
        mActionCallbacks: DcSourceSetupAdapter.ActionCallback
    ) {
        // The body is launched on the main dispatcher instead of running inside bind, so the row's
        // views change after bind has returned.
        GlobalScope.launch(Dispatchers.Main) {
            // Because isMain is nullable, a null value is treated the same as false and hides the
            // marker.
            if (data.isMain == true) {
                itemView.findViewById<ImageView>(R.id.imageMain).beVisible()
            } else {
                itemView.findViewById<ImageView>(R.id.imageMain).beGone()
            }
            // Only "18" selects the 300 Ah label and image. Every other value, including the
            // default "17", takes the 100 Ah branch, which leaves the image untouched.
            if (data.is300String=="18"){
                itemView.findViewById<ImageView>(R.id.image)
                    .setImageResource(R.drawable.lith300_dmy)
                val batteryName = itemView.findViewById<TextView>(R.id.text)
                val batteryIntance = BleUtils.byteArrayToInt(byteArrayOf(data.batteryInstance), 0)
                // The source address byte is rendered as an uppercase hex string after the
                // instance number.
                val address = HexUtil.bytesToHex(byteArrayOf(data.sourceAddress)).uppercase()
                batteryName.text = "300 Ah Lithium Battery #$batteryIntance $address"
            }else{
                val batteryName = itemView.findViewById<TextView>(R.id.text)
                val batteryIntance = BleUtils.byteArrayToInt(byteArrayOf(data.batteryInstance), 0)
                val address = HexUtil.bytesToHex(byteArrayOf(data.sourceAddress)).uppercase()
                batteryName.text = "100 Ah Lithium Battery #$batteryIntance $address"
            }
            // The listeners are set again on every bind, so a recycled row reports the data it
            // currently shows.
            itemView.findViewById<TextView>(R.id.bt_indicate).setOnClickListener {
                mActionCallbacks.onIndicationClick(data)
            }
            itemView.findViewById<TextView>(R.id.bt_setup).setOnClickListener {
                mActionCallbacks.onSetupClick(data)
            }
        }

    }
}
