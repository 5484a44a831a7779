/*
 * Shows a page of decoded battery values. Between onResume and onPause, the fragment is registered
 * as a listener on the host activity's bleManager. Each map that arrives through onDataResponse
 * goes to setScreenData, which switches to the main thread and writes one TextView per key, adding
 * a unit string. The back button is wired in onViewCreated and again in onConnectDevice, and it
 * only triggers a back press.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.privivia.bxble.interfaces.StatusInterface
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.FragmentGpdDetailsBinding
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntConstants.BATTERY_TYPE
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntConstants.CAPACITY_REMAINING
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntConstants.DESIRED_DC_CURRENT
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntConstants.DESIRED_DC_VOLTAGE
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntConstants.EXTERNAL_RELAY
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntConstants.FULL_CAPACITY
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntConstants.HIGHEST_BATTERY_VOLTAGE
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntConstants.LOWEST_BATTERY_VOLTAGE
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntConstants.ONE_STRING
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntConstants.RELATIVE_CAPACITY
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntConstants.SOURCE_TEMPERATURE
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntConstants.STATE_OF_HEALTH
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntConstants.SYSTEM_VOLTAGE
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntConstants.TEMPERATURE_UNIT
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntConstants.ZERO
import com.prirera.gopowermonitor.util.toFahrenheit
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.getDataFromResponse

class SmartShuntDetailsFragment() : Fragment(), StatusInterface {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var fragmentDetailsViewBinding: FragmentGpdDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * requireActivity throws if the fragment is detached; if the host is not a
     * SmartShuntMainScreen, or bleManager is null, nothing is registered.
     */
    override fun onResume() {
        (requireActivity() as? SmartShuntMainScreen)?.bleManager?.setListener(this)
        super.onResume()
    }

    /**
     * Pairs with onResume, so the listener is only registered between resume and pause.
     */
    override fun onPause() {
        (requireActivity() as? SmartShuntMainScreen)?.bleManager?.removeListener(this)
        super.onPause()
    }

    /**
     * Needs the binding to exist already; setOnClickListener replaces any earlier listener, so
     * calling it twice still leaves one handler.
     */
    override fun onConnectDevice() {
        super.onConnectDevice()
        setClickListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root is not attached to container; the fragment manager adds the returned view
        // itself.
        fragmentDetailsViewBinding = FragmentGpdDetailsBinding.inflate(layoutInflater)
        return fragmentDetailsViewBinding.root
    }

    /**
     * Whatever thread delivers the map, setScreenData moves the view writes to the main
     * dispatcher.
     */
    override fun onDataResponse(hashMap: MutableMap<String, Any>) {
        super.onDataResponse(hashMap)
        setScreenData(hashMap)
    }

    private fun setClickListener() {
        fragmentDetailsViewBinding.batteryDisconnectButton.setOnClickListener { requireActivity().onBackPressed() }
    }

    private fun setScreenData(hashMap: MutableMap<String, Any>) {
        // The map is read when the block runs, not when it is posted, so changes made to the same
        // map in between are what get shown.
        GlobalScope.launch(Dispatchers.Main) {
            fragmentDetailsViewBinding.apply {
                // Only an entry equal to the Int 0 selects Fahrenheit; any other value shows
                // Celsius.
                val fahrenheit = hashMap.getDataFromResponse(TEMPERATURE_UNIT) == ZERO
                val inOrOut = if (fahrenheit) R.string.far else R.string.cel
                // Values are shown as returned, followed by a unit string, except the temperature:
                // decoded in °C, an Int is converted and rounded when °F is chosen ("N/A" stays).
                // This method does no range check or other number formatting.
                detailValue9.text = "${
                    hashMap.getDataFromResponse(
                        SOURCE_TEMPERATURE
                    ).let { if (it is Int && fahrenheit) it.toDouble().toFahrenheit().roundToInt() else it }
                }${getString(inOrOut)}"
                detailValue10.text = "${
                    hashMap.getDataFromResponse(
                        CAPACITY_REMAINING
                    )
                }${getString(R.string.current_scale)}"
                detailValue11.text = "${
                    hashMap.getDataFromResponse(
                        STATE_OF_HEALTH
                    )
                }${getString(R.string.percentage_sign)}"
                detailValue12.text = "${
                    hashMap.getDataFromResponse(
                        RELATIVE_CAPACITY
                    )
                }${getString(R.string.percentage_sign)}"
                detailValue15.text = "${
                    hashMap.getDataFromResponse(
                        DESIRED_DC_CURRENT
                    )
                }${getString(R.string.current_scale_dc)}"
                // Each template appends a unit resource to the value's toString(); for example,
                // 12.5 becomes "12.5" followed by the voltage_sign string.
                detailValue16.text = "${
                    hashMap.getDataFromResponse(
                        DESIRED_DC_VOLTAGE
                    )
                }${getString(R.string.voltage_sign)}"
                detailValue17.text = "${
                    hashMap.getDataFromResponse(
                        HIGHEST_BATTERY_VOLTAGE
                    )
                }${getString(R.string.voltage_sign)}"
                detailValue18.text = "${
                    hashMap.getDataFromResponse(
                        LOWEST_BATTERY_VOLTAGE
                    )
                }${getString(R.string.voltage_sign)}"
                // Compares text, so both the Int 1 and the String "1" show on, while 1.0 gives
                // "1.0" and shows off.
                detailValue19.text = if (hashMap.getDataFromResponse(EXTERNAL_RELAY).toString() == ONE_STRING) getString(
                    R.string.on
                ) else getString(
                    R.string.off
                )
                detailValue20.text = "${
                    hashMap.getDataFromResponse(
                        FULL_CAPACITY
                    )
                }${getString(R.string.current_scale)}"
                // These two fields get no unit suffix.
                detailValue13.text = hashMap.getDataFromResponse(SYSTEM_VOLTAGE).toString()
                detailValue14.text = hashMap.getDataFromResponse(BATTERY_TYPE).toString()
            }
        }
    }

    /**
     * Wires the button as soon as the view exists, so it works before any connect callback
     * arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListener()
    }
}
