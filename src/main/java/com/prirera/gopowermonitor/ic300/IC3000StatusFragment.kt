/*
 * Shows live power readings taken from the parent IC3000MainActivity's BLE manager. The binding is
 * inflated once in onCreate and its root is returned from onCreateView. onViewCreated then takes
 * the parent activity and observes mainLiveData for as long as the view lives. Each emission is
 * range-checked and formatted into power and voltage texts. It also colours three status line
 * images green or red, and then the parent's loading indicator is dismissed.
 */
package com.prirera.gopowermonitor.ic300

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.FragmentIC3000StatusBinding
import unnamed.roundOfValue

class IC3000StatusFragment : Fragment() {

    lateinit var viewBinding: FragmentIC3000StatusBinding
    lateinit var parentActivity: IC3000MainActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = FragmentIC3000StatusBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hosting this fragment in any other activity makes this cast throw ClassCastException.
        parentActivity = requireActivity() as IC3000MainActivity
        collectAndSetData()
    }

    private fun collectAndSetData() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and resume when
        // it is recreated.
        parentActivity.bleManager.mainLiveData.observe(viewLifecycleOwner) {
            viewBinding.run {
                // Out-of-range AC power is written back as 0.0 into the emitted object itself, for
                // example 3500 or -150 becomes 0.0.
                if (it.acOutputPower > 3000 || it.acOutputPower < -100) {
                    it.acOutputPower = 0.0
                }

                if (it.acInputPower > 3000 || it.acInputPower < -100) {
                    it.acInputPower = 0.0
                }

                // The sign is flipped, so current -10 at voltage 12.5 gives -125 before rounding
                // and about 125 after; results beyond ±3000 show 0.
                var dcPower = -1.0 * roundOfValue(it.dcCurrent * it.dcVoltage);
                if (dcPower > 3000 || dcPower < -3000) {
                    dcPower = 0.0
                }

                powerStatusValueAcOutput.text = String.format(getString(R.string.power_value), it.acOutputPower)
                powerStatusValueAcInput.text = String.format(getString(R.string.power_value), it.acInputPower)
                powerStatusValueDc.text = String.format(getString(R.string.power_value), dcPower)

                chargerStatusValue.text = it.chargerStatus
                inverterStatusValue.text = it.inverterStatus
                batteryTypeValue.text = it.batteryType


                acInputVoltageText.text = String.format(getString(R.string.voltage_value), it.acInputVoltage)
                acOutputVoltageText.text = String.format(getString(R.string.voltage_value), it.acOutputVoltage)
                dcVoltageText.text = String.format(getString(R.string.voltage_value), it.dcVoltage)


                if (it.acInputVoltage > 110) {
                    ivChargerStatus.setImageResource(R.drawable.line_2_green)
                } else {
                    ivChargerStatus.setImageResource(R.drawable.line_2_red)
                    // An input voltage of exactly 1.0 is displayed as zero voltage and zero input
                    // power.
                    if(it.acInputVoltage == 1.0){
                        acInputVoltageText.text = String.format(getString(R.string.voltage_value), 0f)
                        powerStatusValueAcInput.text = String.format(getString(R.string.power_value), 0f)
                    }
                }

                if (it.dcVoltage > 10) {
                    ivDCVoltage.setImageResource(R.drawable.line_3_green)
                } else {
                    ivDCVoltage.setImageResource(R.drawable.line_3_red)
                }
                // Only these two status strings count as active output; any other status shows
                // output voltage 0 but leaves output power as received.
                if (it.inverterStatus == "Inverting" || it.inverterStatus == "AC Passthru") {
                    ivACOutputVoltage.setImageResource(R.drawable.line_1_green)
                } else {
                    ivACOutputVoltage.setImageResource(R.drawable.line_1_red)
                    acOutputVoltageText.text = String.format(getString(R.string.voltage_value), 0f)

                }
            }
            // Runs on every emission, not just the first.
            parentActivity.dismissLoading()

        }
    }

}
