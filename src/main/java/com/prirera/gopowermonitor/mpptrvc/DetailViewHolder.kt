/*
 * Binds one ControllerDetail into the shared controller row layout, reusing its labelled slots for
 * live readings. These readings are bank voltages, temperatures, charge currents and states, and
 * solar voltage and current. The mppT10 flag switches between a single-bank and a two-bank title,
 * and it keeps the bank 2 charge section from showing. A bank 2 voltage of 3.0 is the cut-off both
 * for the voltage text and for that section. Every slot's title is set on each bind, so a recycled
 * row takes on the labels below.
 */
package com.prirera.gopowermonitor.mpptrvc

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.ItemControllerHistoryBinding
import com.prirera.gopowermonitor.pmwbattery.beVisibleIf
import com.prirera.gopowermonitor.util.toFahrenheit

class DetailViewHolder(
    var viewBinding: ItemControllerHistoryBinding,
    var context: Context
) : RecyclerView.ViewHolder(viewBinding.root) {
    /**
     * mppT10 true means a single-bank controller.
     */
    fun bindView(controllerHistory: ControllerDetail, mppT10: Boolean) {
        viewBinding.run {
            // Position 0 gives "1" in the controller_instance format, followed by "(SC: 5)" for
            // mppT10 or "(SC: 5, 6)" otherwise, using the bank instance fields.
            titleTv.text = if (mppT10)
                String.format(
                    context.getString(R.string.controller_instance),
                    (adapterPosition + 1).toString()
                ) + "(SC: ${controllerHistory.bank1Instance})"
            else String.format(
                context.getString(R.string.controller_instance),
                (adapterPosition + 1).toString()
            ) + "(SC: ${controllerHistory.bank1Instance}, ${controllerHistory.bank2Instance})"

            lyRuntime.run {
                historyTitle.text = context.getString(R.string.bank_1_voltage)
                historyValue.text =
                    "${controllerHistory.bank1Voltage}${context.getString(R.string.voltage_sign)}"
            }
            // Any bank 2 voltage below 3.0 counts as nothing connected, e.g. 2.9 shows "Not
            // Connected" and 3.0 shows the voltage.
            lyAh.run {
                historyTitle.text = context.getString(R.string.bank_2_voltage)
                historyValue.text = if (controllerHistory.bank2Voltage >= 3.0)
                    "${controllerHistory.bank2Voltage}${context.getString(R.string.voltage_sign)}"
                else
                    "Not Connected"
            }

            // Shows Celsius, then the toFahrenheit result, each followed by its unit string.
            lyAh1.run {
                historyTitle.text = context.getString(R.string.controller_tempreture)
                historyValue.text =
                    "${controllerHistory.controllerTemp}${context.getString(R.string.cel)} ${
                        controllerHistory.controllerTemp.toFahrenheit()
                    }${context.getString(R.string.far)}"
            }
            lyAh2.run {
                historyTitle.text = context.getString(R.string.battery_temp)
                // Only values above -40 and up to 100 inclusive are printed; -40 or 101 show
                // "N/A".
                historyValue.text =
                    if (controllerHistory.batteryTemp > -40 && controllerHistory.batteryTemp <= 100) "${controllerHistory.batteryTemp}${context.getString(R.string.cel)} ${
                        controllerHistory.batteryTemp.toFahrenheit()
                    }${context.getString(R.string.far)}" else "N/A"
            }
            lyAh3.run {
                historyTitle.text = context.getString(R.string.charge_current_bank1)
                historyValue.text =
                    "${controllerHistory.chargeCurrent}${context.getString(R.string.current_scale_dc)}"
            }

            lyGeneration.run {
                historyTitle.text = context.getString(R.string.battery_charging_state_bank1)
                // Charge state text is shown as given, with no unit.
                historyValue.text = controllerHistory.chargeState
            }
            lyCc2.run {
                historyTitle.text = context.getString(R.string.charge_current_bank2)
                historyValue.text =
                    "${controllerHistory.chargeCurrent2}${context.getString(R.string.current_scale_dc)}"
            }

            lyCs2.run {
                historyTitle.text = context.getString(R.string.battery_charging_state_bank2)
                historyValue.text = controllerHistory.chargeState2
            }

            lyVoltage.run {
                historyTitle.text = context.getString(R.string.solar_voltage)
                historyValue.text =
                    "${controllerHistory.solarVoltage}${context.getString(R.string.voltage_sign)}"
            }

            lyCurrent.run {
                historyTitle.text = context.getString(R.string.solar_current)
                historyValue.text =
                    "${controllerHistory.solarCurrent}${context.getString(R.string.current_scale_dc)}"
            }
            // Bank 2 charge rows are tied to the same 3.0 cut-off as the voltage slot, so a bank
            // shown as "Not Connected" never gets charge rows. Single-bank controllers never get
            // them either.
            lyChargeBank2.beVisibleIf(!mppT10 && controllerHistory.bank2Voltage >= 3.0)
        }
    }
}
