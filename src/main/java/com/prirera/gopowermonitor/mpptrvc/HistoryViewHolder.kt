/*
 * Binds one ControllerHistory into the same row layout as the detail view. It shows the run time
 * and the amp-hour figures for today, one to three days back and in total. The title follows the
 * same mppT10 rule as the detail row. Two sections not used by this view are hidden on every bind.
 */
package com.prirera.gopowermonitor.mpptrvc

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.ItemControllerHistoryBinding
import com.prirera.gopowermonitor.gpdispbattery.hide

class HistoryViewHolder(
    var viewBinding: ItemControllerHistoryBinding,
    var context: Context
) : RecyclerView.ViewHolder(viewBinding.root) {
    fun bindView(controllerHistory: ControllerHistory, mppT10: Boolean) {
        viewBinding.run {
            // Position 0 gives "1" in the controller_instance format, then one instance for mppT10
            // or both bank instances otherwise.
            titleTv.text = if (mppT10)
                String.format(
                    context.getString(R.string.controller_instance),
                    (adapterPosition + 1).toString()
                ) + "(SC: ${controllerHistory.bank1Instance})"
            else String.format(
                context.getString(R.string.controller_instance),
                (adapterPosition + 1).toString()
            ) + "(SC: ${controllerHistory.bank1Instance}, ${controllerHistory.bank2Instance})"
            // A run time below 2 (0 or 1) takes the singular day string, so 1 gives "1" plus day
            // and 7 gives "7" plus days.
            lyRuntime.run {
                historyTitle.text = context.getString(R.string.run_time)
                historyValue.text =
                    "${controllerHistory.runTime}${if (controllerHistory.runTime < 2) context.getString(
                        R.string.day
                    ) else context.getString(R.string.days)}"
            }
            lyAh.run {
                historyTitle.text = context.getString(R.string.ah_today)
                historyValue.text =
                    "${controllerHistory.ahToday}${context.getString(R.string.current_scale)}"
            }
            lyAh1.run {
                // The one-day row fills the ah_day_ago format with "1", while the two- and
                // three-day rows fill ah_1_day_ago with "2" and "3".
                historyTitle.text = String.format(context.getString(R.string.ah_day_ago), "1")
                historyValue.text =
                    "${controllerHistory.ah1DayAgo}${context.getString(R.string.current_scale)}"
            }
            lyAh2.run {
                historyTitle.text = String.format(context.getString(R.string.ah_1_day_ago), "2")
                historyValue.text =
                    "${controllerHistory.ah2DayAgo}${context.getString(R.string.current_scale)}"
            }
            lyAh3.run {
                historyTitle.text = String.format(context.getString(R.string.ah_1_day_ago), "3")
                historyValue.text =
                    "${controllerHistory.ah3DayAgo}${context.getString(R.string.current_scale)}"
            }
            lyGeneration.run {
                historyTitle.text = context.getString(R.string.total_generation)
                // Total generation uses the same current_scale unit as the daily amp-hour rows.
                historyValue.text =
                    "${controllerHistory.ahGeneration}${context.getString(R.string.current_scale)}"
            }
            // Called on every bind rather than once, so the hidden state is set whatever state the
            // recycled row had before.
            lyDetail.hide()
            lyChargeBank2.hide()

        }
    }
}
