/*
 * Shows and edits one DC lithium battery's instance number, series string and master/secondary
 * role, sending each change through a shared BLE manager. onCreate picks the controller's UUID
 * set, loads the layout, builds the instruction text and click handlers, then getData parses the
 * battery summary from the intent and asks for its role. Each edit builds a setting command for
 * the battery's sourceAddress, shows loading and sends it. Manager callbacks then dismiss loading,
 * update the fields and often send the next request. The listener is attached in onResume and
 * removed in onPause and onDestroy, so callbacks arrive only while the screen is resumed.
 */
package com.prirera.gopowermonitor.lithiumbattery

import android.app.AlertDialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.DialogLithiumResetBinding
import com.prirera.gopowermonitor.gpdispbattery.UUIDsProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.tryCatch
import unnamed.getDataFromResponse

class DcBatterySetupScreen : LithiumBatteryBaseActivity() {
    /**
     * Comes from the intent JSON, then is replaced by the first entry of each
     * battery_summary_source reply. Every command goes to its sourceAddress, and while it is null
     * no command is sent.
     */
    var batterySummaryData:BatterySummaryData?=null
    /**
     * Written only by isValidData; true means the instance check failed, which picks the instance
     * message over the series message.
     */
    private var isBatteryInstance=false
    private var dialog: AlertDialog?=null
    /**
     * Index order matters: showListDialog sends 1.0 for index 0 (Secondary) and 0.0 for index 1
     * (Master).
     */
    var samples = arrayOf("Secondary", "Master")

    override fun onCreate(savedInstanceState: Bundle?) {
        FirebaseCrashlytics.getInstance().log("100ADVLITH Create DCBATTERY SC")
        // Assigned before super.onCreate so bleManager is already set when the base class's
        // onCreate runs.
        bleManager = LithiumBatteryManager.getInstance(this)
        super.onCreate(savedInstanceState)
        // A missing extra defaults to 1; only 0 selects controller 0's UUIDs, and any other value
        // gets controller 1's.
        if (intent.getIntExtra("controller",1)==0)
            bleManager.uuids = UUIDsProvider.getUUIDsByController(0)
        else
            bleManager.uuids = UUIDsProvider.getUUIDsByController(1)
        setContentView(R.layout.activity_dc_battery_setup)
        setInstructions()
        setClickListeners()
        // Runs after setContentView because setData writes into views of that layout.
        getData()
    }

    private fun setInstructions()
    {
        // Headings and bodies are paired by index, so both lists must keep the same length.
        val subTexts=listOf<String>("•  Series: ","•  Parallel: ","•  Battery Instance: ","•  Master/Secondary: ")
        val texts=listOf<String>("If you have multiple batteries in series, ensure\n   their series string are the same. (Ex 1,1,1...etc)\n\n","Ensure the series string are unique.\n   (Ex 1,2,3...etc)\n\n","Ensure every battery connected has\n   a unique battery instance.(Ex 1,2,3...etc)\n\n","Ensure only one battery on the\n   RV-C network is a master, the rest should only be\n   secondary.")
        val txt = SpannableStringBuilder()
        subTexts.forEachIndexed { index, s ->
            val txts= texts[index]
            txt.append(s)
            // Bolds only the heading just appended; on the first pass the builder goes from empty
            // to 11 characters, so the span is 0..11.
            txt.setSpan(StyleSpan(Typeface.BOLD), txt.length-s.length, txt.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            txt.append(txts)
        }
        findViewById<TextView>(R.id.instructions).setText(txt)
    }

    private fun getData() {
        try {
            // Without this extra nothing is loaded and the fields keep their layout values; any
            // parse error is swallowed.
            if (intent.hasExtra("summaryJson")) {
                batterySummaryData = Gson().fromJson(
                    intent.getStringExtra("summaryJson"),
                    BatterySummaryData::class.java
                )
                // The role answer arrives later in checkForMasterSlave, which dismisses this
                // loading indicator.
                batterySummaryData?.let {
                    val source = it.sourceAddress
                    showLoading()
                    bleManager.checkIfMasterOrSlaveRequest(source)
                }
                setData()
            }
        }
        catch (_: Exception){}
    }

    fun setData() {
        tryCatch {
            // Each stored byte is wrapped in a one-element array and read at offset 0, so the
            // heading and the instance field show the same number.
            findViewById<TextView>(R.id.battery_setting_heading).text = "Battery Instance ${BleUtils.byteArrayToInt(batterySummaryData?.let { byteArrayOf(it.batteryInstance) },0)} Configuration"
            findViewById<TextView>(R.id.et_change_instance).text = "${BleUtils.byteArrayToInt(batterySummaryData?.let { byteArrayOf(it.batteryInstance) },0)}"
            findViewById<TextView>(R.id.et_serires_string).text = "${BleUtils.byteArrayToInt(batterySummaryData?.let { byteArrayOf(it.seriesByte) },0)}"
        }
    }

    private fun setClickListeners() {
        findViewById<TextView>(R.id.et_change_instance).setOnClickListener {
            showCustomBatterySettings(LithiumItemType.Types.ChangeBatteryInstance)
        }
        findViewById<TextView>(R.id.et_serires_string).setOnClickListener {
            showCustomBatterySettings(LithiumItemType.Types.SeriesString)
        }
        findViewById<TextView>(R.id.et_master_slave).setOnClickListener {
            showListDialog()
        }
        // The logo acts as a back button and closes the screen only when both fields pass
        // isValidData.
        findViewById<ImageView>(R.id.app_logo).setOnClickListener {
            if(isValidData())
                finish()
            else
                showInvalidDataDialog(if (isBatteryInstance) "Battery Instance is not set,please set it\nbetween 1 and 250, ensure that it is\nunique between each battery on the\nnetwork(1,2,3)" else "Series String is not set, please set it\nbetween 1 and 8. Please check if your\nsystem is parallel or in series and\nchange appropriately. If it is one battery,\nany number is fine")
        }
        // Asks the battery to indicate itself; onIndication clears the loading indicator.
        findViewById<TextView>(R.id.bt_indicate).setOnClickListener {
            batterySummaryData?.let {
                val source = it.sourceAddress
                showLoading()
                bleManager.sendIndicationCommand(source)
            }
        }
    }

    /**
     * Instance is checked first, so if both fields are bad only the instance message is shown.
     * Valid ranges are 1..254 for instance and 1..8 for series, inclusive.
     */
    private fun isValidData() = if (findViewById<TextView>(R.id.et_change_instance).text.toString().toInt()<1 || findViewById<TextView>(R.id.et_change_instance).text.toString().toInt()>254)
    {
        isBatteryInstance=true
        false
    }
    else if (findViewById<TextView>(R.id.et_serires_string).text.toString().toInt()<1 || findViewById<TextView>(R.id.et_serires_string).text.toString().toInt()>8)
    {
        isBatteryInstance=false
        false
    }
    else
        true

    private fun showInvalidDataDialog(msg:String){
        // The dialog is kept in a field so its OK button can dismiss it; each new call replaces
        // the reference.
        lifecycleScope.launch {
            val builder = AlertDialog.Builder(this@DcBatterySetupScreen)
            builder.setCancelable(false)
            val mBindingView=DialogLithiumResetBinding.inflate(layoutInflater)
            builder.setView(mBindingView.root)
            mBindingView.text.setText(msg)
            mBindingView.yes.setText(getString(R.string.ok))
            mBindingView.no.visibility=View.GONE
            mBindingView.yes.setOnClickListener {
                dialog?.dismiss()
            }
            dialog = builder.create()
            dialog?.show()
        }
    }

    override fun onIndication() {
        dismissLoading()
    }

    override fun onResume() {
        super.onResume()
        // Registered here and removed in onPause, so responses are handled only while the screen
        // is in front.
        bleManager.setListener(this)
    }

    override fun onPause() {
        super.onPause()
        bleManager.removeListener(this)
    }

    private fun showListDialog() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.master_slave))
        builder.setItems(samples, { dialog, which ->
            findViewById<TextView>(R.id.et_master_slave).text = samples[which]
            // The label changes at once, even when no command is sent because sourceAddress is
            // null.
            val req = batterySummaryData?.sourceAddress?.let {
                LithiumItemType.getSettingCommand(LithiumItemType.Types.MasterSlave, if (which == 0) 1.0 else 0.0,it, uuids = bleManager.uuids)
            }
            if (req != null) {
                showLoading()
                bleManager.changeDcBatterySetup(req)
            }
            dialog.dismiss()
        })
        val dialog = builder.create()
        dialog.show()
    }

    private fun showCustomBatterySettings(inputType: LithiumItemType.Types) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle(LithiumItemType.getValue(inputType))
        // range holds [min, max] when present; the message falls back to plain text when it is
        // null.
        val range = LithiumItemType.getSettingRange(inputType)
        builder.setMessage(if (range!=null)getString(R.string.enter_the_value_in) +" ["+range[0]+"..." + range[1]+"]" else getString(R.string.enter_the_value))
        builder.setCancelable(false)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_fragment_setting_entry, null)
        builder.setView(view)
        val mEditText = view.findViewById(R.id.deviceNameEditText) as EditText
        val isVolage = LithiumItemType.isVoltage(inputType)
        // The decimal flag is set only for voltage settings that have a range; all others accept
        // whole numbers.
        if (range!=null && isVolage)
            mEditText.inputType= InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        else
            mEditText.inputType= InputType.TYPE_CLASS_NUMBER
        mEditText.hint  = getString(R.string.enter_the_value_in) +" ["+range!![0]+"..." + range[1]+"]"
        builder.setPositiveButton(android.R.string.ok) { dialog, i ->
            if (mEditText.text.toString().isEmpty())
                return@setPositiveButton
            // Text is parsed as Int before the range check. With range [1, 8], entering 9 shows a
            // toast and reopens the same dialog.
            if (mEditText.text.toString().toInt()<range[0] || mEditText.text.toString().toInt()>range[1])
            {
                Toast.makeText(this,getString(R.string.please_enter_valid_value),Toast.LENGTH_LONG).show()
                showCustomBatterySettings(inputType)
                return@setPositiveButton
            }
            else{
                val req = batterySummaryData?.sourceAddress?.let {
                    // The value that passed the Int check is sent as a Double, for example 3
                    // becomes 3.0.
                    LithiumItemType.getSettingCommand(inputType, mEditText.text.toString().toDouble(),it, uuids = bleManager.uuids)
                }
                if (req != null) {
                    showLoading()
                    bleManager.changeDcBatterySetup(req)
                }
            }
        }
        builder.show()
    }

    /**
     * Reply to checkIfMasterOrSlaveRequest; label writes are posted to the main thread. Only when
     * the battery is master does the manager's sourceAddress become this battery's address.
     */
    override fun checkForMasterSlave(master: Boolean) {
        super.checkForMasterSlave(master)
        dismissLoading()
        if(master) {
            CoroutineScope(Dispatchers.Main).launch {
                findViewById<TextView>(R.id.et_master_slave).text = getString(R.string.master)
            }
            batterySummaryData?.let {
                bleManager.sourceAddress = it.sourceAddress
            }
        }
        else {
            CoroutineScope(Dispatchers.Main).launch {
                findViewById<TextView>(R.id.et_master_slave).text = getString(R.string.secondary)
            }
        }
    }

    /**
     * After a setup change, the loading indicator is kept up for a fresh summary request to the
     * same source; the reply comes through onBatterySummarySource.
     */
    override fun onBatterySummaryChange() {
        super.onBatterySummaryChange()
        dismissLoading()
        batterySummaryData?.let {
            val source = it.sourceAddress
            showLoading()
            bleManager.getLithiumBatterySummaryForSource(source)
            bleManager.getLithiumBatterySummaryForSource(source)
        }
    }

    /**
     * After a role change, the role is queried again so the label shows the battery's own answer.
     */
    override fun onChangeMasterSlave() {
        super.onChangeMasterSlave()
        dismissLoading()
        batterySummaryData?.let {
            val source = it.sourceAddress
            showLoading()
            bleManager.checkIfMasterOrSlaveRequest(source)
        }
    }

    /**
     * The first list element under battery_summary_source replaces batterySummaryData and
     * refreshes the fields. A missing or empty list leaves the data unchanged but still dismisses
     * loading.
     */
    override fun onBatterySummarySource(hashMap: MutableMap<String, Any>) {
        tryCatch {
            GlobalScope.launch(Dispatchers.Main) {
                dismissLoading()
                var data=getDataFromResponse(hashMap,"battery_summary_source") as? ArrayList<*>
                if (data != null && data.isNotEmpty()) {
                    batterySummaryData= data[0] as BatterySummaryData
                    setData()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed here as well as in onPause.
        bleManager.removeListener(this)
    }
}
