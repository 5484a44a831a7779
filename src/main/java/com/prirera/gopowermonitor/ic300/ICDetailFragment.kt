/*
 * Shows live readings from the parent activity's BLE manager in collapsible sections for AC input,
 * AC output, DC and temperatures. The binding is inflated in onCreate and returned as the view,
 * then onViewCreated resolves the host activity before wiring the LiveData observer and the toggle
 * buttons, since both read it. Each emission of mainLiveData rewrites every row through
 * setValueWithTitle, formatting numbers with string resources. Four boolean flags hold each
 * section's expanded state; a tap flips its flag and passes it to showHideDetailSection. On a new
 * IC device the first temperature block and its transformer and FET rows are skipped.
 */
package com.prirera.gopowermonitor.ic300

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.DataItemViewBinding
import com.prirera.gopowermonitor.databinding.FragmentICDetailBinding
import com.prirera.gopowermonitor.pmwbattery.beGone
import com.prirera.gopowermonitor.pmwbattery.beVisibleIf
import com.prirera.gopowermonitor.util.toFahrenheit

class ICDetailFragment : Fragment() {

    /**
     * Inflated once in onCreate and returned unchanged as the fragment's root view.
     */
    lateinit var viewBinding: FragmentICDetailBinding
    /**
     * Set in onViewCreated; reading it before then throws because it is lateinit.
     */
    lateinit var parentActivity: IC3000MainActivity

    /**
     * All sections start expanded, so the first tap on any toggle hides its section.
     */
    private var isInputACVisible: Boolean = true
    private var isOutputACVisible: Boolean = true
    private var isDCVisible: Boolean = true
    private var isTempVisible = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = FragmentICDetailBinding.inflate(layoutInflater)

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

        // Throws ClassCastException if any other activity hosts this fragment, and must run before
        // the two calls below, which both read parentActivity.
        parentActivity = requireActivity() as IC3000MainActivity
        observeAndSetData()
        setClickListeners()
    }

    private fun setClickListeners() {
        viewBinding.showHideACInput.setOnClickListener {
            isInputACVisible = !isInputACVisible

            // The cast holds because each listener is attached to an ImageView toggle from the
            // binding.
            showHideDetailSection(view = it as ImageView, viewBinding.lyInputAc1,  viewBinding.lyInputAc2, isInputACVisible)
        }

        viewBinding.showHideDC.setOnClickListener {
            isDCVisible = !isDCVisible

            showHideDetailSection(view = it as ImageView, viewBinding.lyDcInformation, null, isDCVisible)
        }

        viewBinding.showHideTemp.setOnClickListener {
            isTempVisible = !isTempVisible

            // On a new IC device lyTemp1 was already hidden in observeAndSetData, and passing null
            // keeps it hidden so only lyTemp2 follows the toggle.
            showHideDetailSection(view = it as ImageView, if (parentActivity.bleManager.isNewICDevice) null else viewBinding.lyTemp1, viewBinding.lyTemp2, isTempVisible)
        }

        viewBinding.showHideACOutput.setOnClickListener {
            isOutputACVisible = !isOutputACVisible

            showHideDetailSection(view = it as ImageView, viewBinding.lyOutputAc1, viewBinding.lyOutputAc2, isOutputACVisible)
        }


    }

    /**
     * Null layouts are skipped, which lets a single-block section like DC pass just one layout.
     * The icon shows the collapse image when expanded and the plus image when collapsed.
     */
    private fun showHideDetailSection(view: ImageView, lyInputAc1: LinearLayout?, lyInputAc2: LinearLayout?, isVisible: Boolean) {

        lyInputAc1?.beVisibleIf(isVisible)
        lyInputAc2?.beVisibleIf(isVisible)

        if (isVisible) {
            view.setImageResource(R.drawable.ic_collapse_detail)

        } else {
            view.setImageResource(R.drawable.plus_settings_white)
        }

    }

    private fun observeAndSetData() {
        if (parentActivity.bleManager.isNewICDevice) {
            viewBinding.lyTemp1.beGone()
        }

        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed, and each
        // emission overwrites all rows.
        parentActivity.bleManager.mainLiveData.observe(viewLifecycleOwner) {
            viewBinding.apply {
                lyDcVoltage.setValueWithTitle(R.string.dc_voltage, String.format(getString(R.string.voltage_value),
                    it.dcVoltage))
                lyDcCurrent.setValueWithTitle(R.string.dc_current, String.format(getString(R.string.current_value), it.dcCurrent))


                lyInputAcVoltage.setValueWithTitle(R.string.ac_input_voltage,  String.format(getString(R.string.voltage_value), it.acInputVoltage))
                lyInputAcAmps.setValueWithTitle(R.string.ac_input_amps, String.format(getString(R.string.current_value), it.acInputCurrent))
                lyInputAcPower.setValueWithTitle(R.string.ac_input_power, String.format(getString(R.string.power_value), it.acInputPower))
                lyInputAcFrequency.setValueWithTitle(R.string.ac_input_frequency, String.format(getString(R.string.frequency_value), it.acInputFrequency))

                // Output values are only meaningful while the unit is inverting
                var acOutputVoltage = it.acOutputVoltage
                var acOutputPower = it.acOutputPower
                var acOutputCurrent = it.acOutputCurrent
                // This is an exact, case-sensitive match, so a status such as "Charging" makes
                // voltage, power and current render as 0.0 through the same format strings.
                if (it.inverterStatus != "Inverting") {
                    // These zeros go into local copies, so the object LiveData emitted keeps
                    // its values. Frequency is left as reported.
                    acOutputVoltage = 0.0
                    acOutputPower = 0.0
                    acOutputCurrent = 0.0
                }
                lyOutputAcVoltage.setValueWithTitle(R.string.ac_output_voltage, String.format(getString(R.string.voltage_value), acOutputVoltage))
                lyOutputAcAmps.setValueWithTitle(R.string.ac_output_amps, String.format(getString(R.string.current_value), acOutputCurrent))
                lyOutputAcPower.setValueWithTitle(R.string.ac_output_power, String.format(getString(R.string.power_value), acOutputPower))
                lyOutputAcFrequency.setValueWithTitle(R.string.ac_output_frequency, String.format(getString(R.string.frequency_value), it.acOutputFrequency))

                // Transformer and FET rows are filled only when the device is not a new IC device,
                // while battery temperature below is written for every device.
                if (parentActivity.bleManager.isNewICDevice.not()) {

                    // The value reads Celsius, then a space, then the Fahrenheit conversion, each
                    // followed by its unit suffix from resources.
                    lyTransformerTemp.setValueWithTitle(
                        R.string.transformer_temp,
                        "${it.transformerTemp}${getString(R.string.cel)} ${it.transformerTemp.toFahrenheit()}${getString(R.string.far)}"
                    )
                    lyFetTemp.setValueWithTitle(
                        R.string.fet_temp,
                        "${it.fetTemp}${getString(R.string.cel)} ${it.fetTemp.toFahrenheit()}${getString(R.string.far)}"
                    )
                }

                lyBatteryTemp.setValueWithTitle(
                    R.string.battery_temp,
                    "${it.batteryTemp}${getString(R.string.cel)} ${it.batteryTemp.toFahrenheit()}${getString(R.string.far)}",
                )

            }
        }
    }

    /**
     * The title resource and the already formatted value are written straight into the row's two
     * text views.
     */
    private fun DataItemViewBinding.setValueWithTitle(title: Int, value: String) {
        this.historyTitle.text = getString(title)
        this.historyValue.text = value
    }
}
