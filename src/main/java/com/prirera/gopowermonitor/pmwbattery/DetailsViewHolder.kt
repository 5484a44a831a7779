/*
 * Holds one details row and sets its text from a string.
 */
package com.prirera.gopowermonitor.pmwbattery

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirera.gopowermonitor.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DetailsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
    fun bind(data: String) {
        // The text is set from a coroutine on the main dispatcher, so it can land after bind
        // returns rather than during it.
        GlobalScope.launch(Dispatchers.Main) {
            itemView.findViewById<TextView>(R.id.detail_section_text).text = data
        }
    }
}
