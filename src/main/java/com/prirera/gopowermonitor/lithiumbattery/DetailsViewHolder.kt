/*
 * Fills one lithium battery detail row from a map of field values supplied by the adapter. bind
 * launches a coroutine on the main dispatcher that writes a header line and eight value fields
 * into the item's TextViews, reading most values through getDataFromResponse and appending a unit
 * to each. Temperature and relative capacity are turned into numbers first, and charge state is
 * turned into text by getChargeStateValue.
 */
package com.prirera.gopowermonitor.lithiumbattery

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.util.toFahrenheit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.tryCatch
import unnamed.getDataFromResponse

class DetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(hashMap: Map<String, Any>?, context: Context) {
        GlobalScope.launch(Dispatchers.Main) {
            // A null or empty map leaves every TextView unchanged, so a recycled row keeps
            // whatever it showed before.
            hashMap?.takeIf { it.isNotEmpty() }?.let {
                tryCatch {
                    itemView.findViewById<TextView>(R.id.detail_section_text).text =
                        itemView.resources.getString(R.string.batteryInstance) + ' ' + getDataFromResponse(
                            it, "batterySourceIntance"
                        ).toString() + ' ' + ':' + ' ' +
                                itemView.resources.getString(R.string.dcSource) + ' ' + getDataFromResponse(
                            it, "dcInstance"
                        ).toString() + ' ' + "Basic Info "
                }

                // Accepts numeric or numeric-string values, so "21.5" becomes 21.5; anything else,
                // including text that does not parse, gives null.
                val temp: Double? = when (val response = getDataFromResponse(it, "sourceTemp")) {
                    is Number -> response.toDouble()
                    is String -> response.toDoubleOrNull()
                    else -> null
                }

                itemView.findViewById<TextView>(R.id.detail_value_1).text = "$temp${
                    context.getString(
                        R.string.cel
                    )
                } ${temp?.toFahrenheit()}${context.getString(R.string.far)}"
                itemView.findViewById<TextView>(R.id.detail_value_2).text =
                    "${getDataFromResponse(it, "capacityRemaining")} Ah"
                itemView.findViewById<TextView>(R.id.detail_value_3).text =
                    "${getDataFromResponse(it, "stateOfHealth")} %"

                // Only a Double counts here: 87.9 shows as 87 % because toInt truncates, while an
                // Int, a String or a missing value shows 0 %.
                itemView.findViewById<TextView>(R.id.detail_value_4).text =
                    "${(getDataFromResponse(it, "relativeCapacity") as? Double)?.toInt() ?: 0} %"

                itemView.findViewById<TextView>(R.id.detail_value_5).text =
                    "${getDataFromResponse(it, "acRmsRipple")} mV"
                // Read straight from the map instead of through getDataFromResponse; a value that
                // is not an Int is passed on as null.
                itemView.findViewById<TextView>(R.id.detail_value_6).text =
                    getChargeStateValue(it["chargeState"] as? Int, context)

                itemView.findViewById<TextView>(R.id.detail_value_7).text =
                    "${getDataFromResponse(it, "desiredDcCurrent")} A"
                itemView.findViewById<TextView>(R.id.detail_value_8).text =
                    "${getDataFromResponse(it, "desiredDcVoltage")} V"
            }
        }
    }
}
