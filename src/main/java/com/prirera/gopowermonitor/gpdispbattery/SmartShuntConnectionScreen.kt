/*
 * Connects to a display device over Bluetooth LE, runs its key-based security handshake, then
 * lists the products found behind it and opens a screen for whichever one is tapped. onCreate
 * reads the device address, starts a 15 s timeout and builds the list. onServiceStart connects,
 * and onConnectDevice waits until all services are subscribed before it sends a stored key or asks
 * whether security is enabled. The security callbacks end in sendInitialRequest, and each
 * productListLiveData emission is filtered and grouped into productList, which the click handler
 * indexes. Keys are kept per device address as a JSON list in SharedPreferenceHelper, and one
 * dialog field is shared by every popup.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.privivia.bxble.Utils.ControllerType
import com.privivia.bxble.models.ICType
import com.privivia.bxble.models.InitialProduct
import com.privivia.bxble.services.BlService
import com.google.gson.Gson
import com.prirera.gopowermonitor.GPApplication
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.BatteryPressButtonBinding
import com.prirera.gopowermonitor.databinding.DialogLithiumResetBinding
import com.prirera.gopowermonitor.databinding.SmartShuntBatteryConnectionScreenBinding
import com.prirera.gopowermonitor.device.DeviceItem
import com.prirera.gopowermonitor.device.DeviceSelectionActivity
import com.prirera.gopowermonitor.enums.DisplayDeviceTypes
import com.prirera.gopowermonitor.ic300.IC3000MainActivity
import com.prirera.gopowermonitor.lithiumbattery.JsonKeyModel
import com.prirera.gopowermonitor.lithiumbattery.KeyModel
import com.prirera.gopowermonitor.lithiumbattery.LithiumBatteryMainScreen
import com.prirera.gopowermonitor.lithiumbattery.SharedPreferenceHelper
import com.prirera.gopowermonitor.mpptrvc.MPPTMainScreen
import com.prirera.gopowermonitor.util.HexUtil
import com.prirera.gopowermonitor.util.openNewActivity
import com.prirera.gopowermonitor.util.showSaveDeviceDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.tryCatch

/**
 * Activity that drives the connection and product list; the callbacks it overrides are invoked
 * through bleManager while this screen is registered as its listener.
 */
class SmartShuntConnectionScreen : SmartShuntBaseActivity() {
    lateinit var binding: SmartShuntBatteryConnectionScreenBinding
    lateinit var productRecyclerViewAdapter: ProductRecyclerViewAdapter
    private val initialBatteryTypeMap = mutableMapOf<String, Any>()
    /**
     * Read from the "mode" extra; when true, the product request is sent straight from onCreate
     * without waiting for the security handshake.
     */
    private var isSettingMode: Boolean = false
    private val gson = Gson()
    /**
     * The grouped list last handed to the adapter; click callbacks use its positions, so it must
     * always be the same list the adapter shows.
     */
    private var productList = ArrayList<InitialProduct>()
    private var rawProductList = ArrayList<InitialProduct>()
    /**
     * These four counters are reset at the start of every setData call and end up as
     * controllersCount on the grouped MPPT rows.
     */
    private var mppt10Count = 0
    private var mppt30Count = 0
    private var mppt30DBCount = 0
    private var mppt40DBCount = 0

    lateinit var sharedPreferenceHelper: SharedPreferenceHelper
    /**
     * Single slot for whichever popup is showing; each show method dismisses the current one
     * before replacing it, so at most one of these dialogs is open.
     */
    private var dialog: AlertDialog? = null

    private var timeOutJob: Job? = null
    private var disconnectionCount = 0

    /**
     * After 15 s, a connection whose characteristics never got enabled is treated as a disconnect.
     * The job runs in lifecycleScope, so it is cancelled when this activity is destroyed and calls
     * onDisConnected on the main thread.
     */
    private fun startTimeOutJob() {
        timeOutJob = lifecycleScope.launch {
            delay(15000)
            // Prints 0 when no service instance exists yet, otherwise the enabled flag.
            println(
                "CONNECT STATUS${
                    BlService.mBleService?.successcharenable ?: 0
                }"
            )
            // Only an existing service with the flag still false counts as a failed connect; a
            // null service skips the disconnect.
            if (BlService.mBleService?.successcharenable == false) {
                onDisConnected()
            }
        }
    }

    /**
     * Adds a (device address, key) entry to the stored JSON key list only if no entry for this
     * address exists, so an existing key is never overwritten. For example, with [A] stored, a key
     * for B gives [A, B], and a later key for A leaves it unchanged.
     */
    private fun saveDataInPreferences(secKey: String) {
        if (sharedPreferenceHelper.getKeyList().isNotEmpty()) {
            val loadedKeyModel =
                gson.fromJson(sharedPreferenceHelper.getKeyList(), JsonKeyModel::class.java)
            var isAlreadyExist = false
            for (i in loadedKeyModel.dataList.indices) {
                // Entries are matched on deviceName, which holds the device address written by the
                // add below.
                if (deviceAddress == loadedKeyModel.dataList[i].deviceName) {
                    isAlreadyExist = true
                    break
                }
            }
            if (!isAlreadyExist) {
                // A null deviceAddress would be stored under the literal string "null", because
                // Kotlin's toString on null returns that.
                loadedKeyModel.dataList.add(KeyModel(deviceAddress.toString(), secKey))
                val listString = gson.toJson(loadedKeyModel)
                sharedPreferenceHelper.setKeyList(listString)
            }
        } else {
            // An empty stored string means no list exists yet, so a fresh one-entry list is
            // written.
            val dataList = ArrayList<KeyModel>()
            dataList.add(KeyModel(deviceAddress.toString(), secKey))
            val model = JsonKeyModel(dataList)
            val listString = gson.toJson(model)
            sharedPreferenceHelper.setKeyList(listString)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.getStringExtra("com.prirera.gopowermonitor.DEVICE_ADDRESS")
        intent.extras ?: run {
            finish()
        }
        // Defaults to false when there are no extras or no "mode" key.
        isSettingMode = intent.extras?.getBoolean("mode", false) ?: false
        deviceAddress = intent.extras?.getString("com.prirera.gopowermonitor.DEVICE_ADDRESS")
        Log.d("device LOG ADDRESS",deviceAddress.toString())
        // When an address is present, getInstance is first called with it; the assignment after
        // this block then leaves bleManager holding the result of the address-less call.
        deviceAddress?.let {
            this.bleManager = SmartShuntBLEManager.getInstance(this,it)
        }
        this.bleManager = SmartShuntBLEManager.getInstance(this)

        // bleManager is assigned before super.onCreate, so it is already set while the base
        // activity's onCreate runs.
        super.onCreate(savedInstanceState)
        // Whenever subscription drops to false, loading is hidden and the disconnection dialog
        // leads back to device selection; no observer is added if the service instance is still
        // null here.
        BlService.mBleService?.isAllServicesSubscribed?.observe(this) {
            if (!it) {
                dismissLoading()
                DialogUtils.showDeviceDisconnectionDialog(this) {
                    finish()
                    openNewActivity(DeviceSelectionActivity::class.java)
                }
            }
        }
        // Started before the UI is built; it fires onDisConnected after 15 s if characteristics
        // were never enabled.
        startTimeOutJob()
        sharedPreferenceHelper = SharedPreferenceHelper(this)
        tryCatch<Unit> {
            dismissLoading()
            dialog?.hide()
        }
        // This loading timeout of 10 s expires before the 15 s connection timeout.
        showLoading("Connecting, Please do not press\tanything on the Display.", timeOut = 10000L)
        binding = SmartShuntBatteryConnectionScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before the binding block below, because that block reads the lateinit adapter,
        // and reading it uninitialised throws.
        setAdapter()

        binding.apply {
            if (isSettingMode) {
                sendInitialRequest()
            }
            recyclerview.layoutManager = LinearLayoutManager(this@SmartShuntConnectionScreen)
            recyclerview.adapter = productRecyclerViewAdapter

            refreshButton.setOnClickListener {
                // Stays disabled until the next product list emission re-enables it in
                // setObserver, which blocks overlapping refreshes.
                refreshButton.isEnabled = false
                sendInitialRequest()
                showLoading()
            }
            settingToolbarButton.setOnClickListener {
                val intent = Intent(this@SmartShuntConnectionScreen,SmartShuntSettingScreen::class.java)
                intent.putExtra("com.prirera.gopowermonitor.DEVICE_ADDRESS",deviceAddress)
                // Tells the settings screen that it was opened from this connection screen.
                intent.putExtra("from_connect",true)
                startActivity(intent)
            }
            appLogo.setOnClickListener {
                // Tears down the BLE manager before leaving for device selection; this activity
                // itself is not finished here.
                bleManager.destroy(this@SmartShuntConnectionScreen)
                openDeviceSelectionActivity()
            }

            bleManager.securityKey.observe(this@SmartShuntConnectionScreen) {
                // Every key the manager emits is offered to the store, which keeps only the first
                // key per address.
                saveDataInPreferences(it)
            }
            setObserver()
        }
    }

    override fun onPause() {
        bleManager.removeListener(this)
        bleManager.unregisterReceiver(this)
        super.onPause()
    }

    /**
     * The receiver and listener are registered here and removed in onPause, so they stay paired
     * with the resumed period.
     */
    override fun onResume() {
        super.onResume()
        bleManager.registerReceiver(this)
        bleManager.setListener(this)
    }

    /**
     * The adapter calls back with a two-element list: element 0 is the position in productList,
     * and element 1 picks the action. A value of 1 asks the tapped device to indicate itself, and
     * any other value opens the screen that matches the product's deviceType. Device types not
     * handled below do nothing.
     */
    private fun setAdapter() {
        productRecyclerViewAdapter = ProductRecyclerViewAdapter(
            this
        ) { indexes: ArrayList<Int> ->
            val selectedItem = productList[indexes[0]]
            when (indexes[1]) {
                1 -> {
                    // Only the first byte of the decoded source address is sent; loading stays up
                    // until onIndication hides it.
                    bleManager.sendIndicationRequest(HexUtil.hexStringToByteArray(selectedItem.sourceAddress)[0])
                    showLoading()
                }

                else -> {
                    when (selectedItem.deviceType) {
                        DisplayDeviceTypes.LITHIUM_BATTERY.name -> {
                            val intent = Intent(
                                this@SmartShuntConnectionScreen, LithiumBatteryMainScreen::class.java
                            )
                            intent.putExtra("source_address", selectedItem.sourceAddress)
                            intent.putExtra("controller", 0)
                            startActivity(intent)
                        }

                        DisplayDeviceTypes.SMART_SHUNT.name -> {
                            // Stores the shunt version parsed from the product name under this map
                            // key before the shunt main screen opens.
                            bleManager.dataHashMap["0.00.0"] = GPDResponseParser.getShuntVersion(
                                selectedItem.name
                            )
                            initialBatteryTypeMap["initialSourceAddress"] = selectedItem.sourceAddress
                            initialBatteryTypeMap["initialDcInstance"] = selectedItem.dc
                            // Records the selected shunt's address byte on the shared manager that
                            // the next screen also obtains.
                            bleManager.sourceAddress = HexUtil.hexStringToByteArray(selectedItem.sourceAddress)[0]
                            val intent = Intent(
                                this@SmartShuntConnectionScreen, SmartShuntMainScreen::class.java
                            ).putExtra("com.prirera.gopowermonitor.DEVICE_ADDRESS", deviceAddress)
                            startActivity(intent)
                        }

                        // MPPT and MPPT_DB rows open the same controller screen with the same
                        // arguments.
                        DisplayDeviceTypes.MPPT.name -> {
                            startMpptController(
                                selectedItem.sourceAddress,
                                selectedItem.isMppt10,
                                selectedItem.isMppt30DB,
                                selectedItem.isMppt40DB,
                                selectedItem.firmware
                            )
                        }

                        DisplayDeviceTypes.MPPT_DB.name -> {
                            startMpptController(
                                selectedItem.sourceAddress,
                                selectedItem.isMppt10,
                                selectedItem.isMppt30DB,
                                selectedItem.isMppt40DB,
                                selectedItem.firmware
                            )
                        }

                        DisplayDeviceTypes.INVERTER_CONTROLLER.name -> {
                            // Names containing either AIC model are marked as new IC devices and
                            // get their icType from the name; other names pass on the flags they
                            // already hold.
                            if (selectedItem.name.contains("GP-AIC-2000", ignoreCase = true) || selectedItem.name.contains("GP-AIC-3000", ignoreCase = true)) {
                                selectedItem.isNewICDevice = true
                                selectedItem.setIcType(selectedItem.name)
                            }
                            startInverterController(selectedItem.sourceAddress, selectedItem.firmware, selectedItem.isNewICDevice, selectedItem.dc,selectedItem.icType)
                        }

                        DisplayDeviceTypes.INVERTER_CONTROLLER_AIC_NEW.name -> {
                            if (selectedItem.name.contains("GP-AIC-2000", ignoreCase = true) || selectedItem.name.contains("GP-AIC-3000", ignoreCase = true)) {
                                selectedItem.isNewICDevice = true
                                selectedItem.setIcType(selectedItem.name)
                            }
                            startInverterController(selectedItem.sourceAddress, selectedItem.firmware, selectedItem.isNewICDevice, selectedItem.dc,selectedItem.icType)
                        }
                    }
                }
            }
        }
    }

    override fun onServiceStart() {
        // Connecting waits until the BLE service has started, and it always uses the GPD
        // controller type.
        bleManager.connectDevice(deviceAddress, controllerType = ControllerType.GPD)
        super.onServiceStart()
    }

    /**
     * Observes service subscription and, once it is true, picks the next handshake step. If a key
     * is stored for this address, it is split on commas and sent after 5 s; otherwise the
     * first-time flag is set and, after 5 s, the device is asked whether security is supported.
     * Each call adds another observer to the same LiveData.
     */
    override fun onConnectDevice() {
        super.onConnectDevice()
            BlService.mBleService?.isAllServicesSubscribed
                .let {
                    it?.observe(this) { isServiceSubscribed ->
                        if (isServiceSubscribed) {
                            if (sharedPreferenceHelper.getKeyList().isNotEmpty()) {
                                val loadedKeyModel = gson.fromJson(
                                    sharedPreferenceHelper.getKeyList(), JsonKeyModel::class.java
                                )
                                val newList = ArrayList<KeyModel>()
                                newList.clear()
                                newList.addAll(loadedKeyModel.dataList) // this get List of KeyModel
                                var isKeyExistInLocalDB: KeyModel? = null
                                // Returns the first stored entry whose deviceName equals this
                                // address, or null when there is none.
                                val filteredList: KeyModel? = run {
                                    for (element in newList) {
                                        if (element.deviceName == deviceAddress) {
                                            isKeyExistInLocalDB = element
                                            break
                                        }
                                    }
                                    isKeyExistInLocalDB
                                }

                                if (filteredList != null) {
                                    val key = filteredList.key
                                    // A stored key such as "a,b,c" becomes ["a", "b", "c"] for
                                    // sendKeyToAccess.
                                    val arrayKey = key.split(',')

                                    Log.d("IsKeySaved: ", "true")

                                    // Define the delay duration (e.g., 5000 milliseconds)
                                    val delayDuration = 5000L

                                    // The delayed send is posted to the main looper, so it runs on
                                    // the UI thread.
                                    val handler = Handler(Looper.getMainLooper())

                                    val runnable = Runnable {
                                        // Code inside this block will be executed after the delay
                                        bleManager.sendKeyToAccess(java.util.ArrayList<String>(arrayKey))
                                    }

                                    // Schedule the delay to execute the code inside the runnable
                                    handler.postDelayed(runnable, delayDuration)
                                } else {
                                    Log.d("IsKeySaved: ", "false")
                                    // The first-time flag selects the first-connection message in
                                    // onGetSecurityEnabledByCommand.
                                    sharedPreferenceHelper.setFirst(true)
                                    // Define the delay duration (e.g., 5000 milliseconds)
                                    val delayDuration = 5000L

                                    val handler = Handler(Looper.getMainLooper())

                                    val runnable = Runnable {
                                        // Code inside this block will be executed after the delay
                                        bleManager.sendIfSecuritySupportedCommand()
                                    }

                                    // Schedule the delay to execute the code inside the runnable
                                    handler.postDelayed(runnable, delayDuration)
                                }
                            } else {
                                // An empty key store takes the same path as an address that has no
                                // stored key.
                                Log.d("IsKeySaved: ", "false")
                                sharedPreferenceHelper.setFirst(true)
                                // Define the delay duration (e.g., 5000 milliseconds)
                                val delayDuration = 5000L

                                val handler = Handler(Looper.getMainLooper())

                                val runnable = Runnable {
                                    // Code inside this block will be executed after the delay
                                    bleManager.sendIfSecuritySupportedCommand()
                                }

                                // Schedule the delay to execute the code inside the runnable
                                handler.postDelayed(runnable, delayDuration)
                            }
                        }
                    }
                }
    }

    /**
     * Runs after a key is received and always ends in sendInitialRequest unless the address is
     * null or empty, in which case it returns without requesting. An already named device skips
     * the naming dialog. Otherwise the dialog suggests "GP-Display" plus the address; confirming
     * saves the device as type TV with the chosen name, while the other choice just continues.
     */
    private fun saveDevice() {
        val mApp = application as GPApplication
        val savedDeviceManager = mApp.savedDeviceManager
        val mAddress = deviceAddress
        if (mAddress == null || mAddress.isEmpty()) return
        if (savedDeviceManager.isDeviceNamed(deviceAddress)) {
            sendInitialRequest()
            return
        }
        showSaveDeviceDialog(
            this,
            "GP-Display" + deviceAddress!!,
            getString(R.string.device_name_title),
            getString(R.string.device_name_message),
            getString(R.string.setting_dialog_button_okay), { item ->
                savedDeviceManager.saveDeviceWithDeviceId(
                    deviceAddress,
                    DeviceItem.DeviceType.TV
                )
                savedDeviceManager.nameDeviceWithDeviceId(deviceAddress, item)
                sendInitialRequest()
            }, {
                sendInitialRequest()
            })
    }

    override fun onDisConnected() {
        // Reached both from the BLE manager and from the 15 s timeout job.
        super.onDisConnected()
        // The dialog is shown on the main dispatcher, so this callback may arrive on any thread.
        lifecycleScope.launch(Dispatchers.Main) {
            DialogUtils.showDeviceDisconnectionDialog(this@SmartShuntConnectionScreen) {
                // The dialog action destroys the manager and finishes this screen before opening
                // device selection.
                bleManager.destroy(this@SmartShuntConnectionScreen)
                finish()
                openDeviceSelectionActivity()
            }
        }
    }

    private fun openDeviceSelectionActivity() {
        openNewActivity(DeviceSelectionActivity::class.java)
    }

    override fun onIndication() {
        super.onIndication()
        // Hides the loading shown when an indication request was sent from a list row.
        dismissLoading()
    }

    /**
     * On each emission, loading is hidden, the list is filtered in place and then grouped by
     * setData, which also replaces the productList field. The empty-state view and refresh button
     * are then updated from that field.
     */
    private fun setObserver() {
        bleManager.productListLiveData.observe(this) {
            dismissLoading()
            validateProductList(it)
            productRecyclerViewAdapter.setData(setData(it))
            lifecycleScope.launch {
                binding.refreshButton.isEnabled = true
                if (productList.isEmpty()) binding.noDeviceFound.show() else binding.noDeviceFound.hide()
                binding.refreshButton.show()
            }
        }
    }

    /**
     * Keeps only products whose name contains one of six substrings, ignoring case, and rewrites
     * the passed list in place. Because the list is changed directly, the emitted list itself
     * loses the dropped entries. For example, "GP-RVC-30-MPPT" is kept through "mppt", while a
     * name matching none of them is removed.
     */
    private fun validateProductList(productList: ArrayList<InitialProduct>) {
        val newList = ArrayList<InitialProduct>()
        productList.forEach {
            if (it.name.contains(
                    "Shunt", ignoreCase = true
                ) || it.name.contains(
                    "ADV", ignoreCase = true
                ) || it.name.contains(
                    "mppt", ignoreCase = true
                ) || it.name.contains(
                    "SILVERLEAF*TM505", ignoreCase = true
                ) || it.name.contains(
                    "GP-AIC-2000", ignoreCase = true
                ) || it.name.contains("GP-AIC-3000", ignoreCase = true)
            ) {
                newList.add(it)
            }

        }
        productList.clear()
        productList.addAll(newList)
    }

    /**
     * Collapses each of the four MPPT model families into one row that holds the first product
     * seen and the family's count in controllersCount. Other products keep their order, and the
     * grouped rows are appended at the end in the fixed order 10, 30, 30 DB, 40 DB. For example,
     * [Shunt, RVC-10 A, RVC-10 B, SC-DB-MPPT-30 C] becomes [Shunt, A with count 2, C with count
     * 1].
     */
    fun setData(productList: ArrayList<InitialProduct>): ArrayList<InitialProduct> {
        mppt10Count = 0
        mppt30Count = 0
        mppt30DBCount = 0
        mppt40DBCount = 0
        val newList = ArrayList<InitialProduct>()
        var mpptProduct: InitialProduct? = null
        var mpptProduct30DB: InitialProduct? = null
        var mpptProduct30: InitialProduct? = null
        var mpptProduct40DB: InitialProduct? = null
        productList.forEachIndexed { _, product ->
            when {
                // The conditions are checked in order, and a name goes to the first family it
                // matches.
                product.name.contains("GP-RVC-10-MPPT", ignoreCase = true) -> {
                    mppt10Count++
                    if (mpptProduct == null) {
                        mpptProduct = product
                    }
                }

                product.name.contains("GP-RVC-30-MPPT", ignoreCase = true) -> {
                    mppt30Count++
                    if (mpptProduct30 == null) {
                        mpptProduct30 = product
                    }
                }

                product.name.contains("SC-DB-MPPT-30", ignoreCase = true) -> {
                    mppt30DBCount++
                    if (mpptProduct30DB == null) {
                       mpptProduct30DB = product
                    }
                }

                product.name.contains("SC-DB-MPPT-40", ignoreCase = true) -> {
                    mppt40DBCount++
                    if (mpptProduct40DB == null) {
                        mpptProduct40DB = product
                    }
                }

                else -> {
                    newList.add(product)
                }
            }

        }
        // The holders are vars captured by the forEach lambda, so Kotlin cannot smart-cast them
        // and !! is needed; a count above zero already implies the holder is set.
        if (mppt10Count > 0 && mpptProduct!=null) {
            // controllersCount is written on the product object itself, so the first product of a
            // family carries the count wherever it is referenced.
            mpptProduct!!.controllersCount = mppt10Count
            newList.add(mpptProduct!!)
        }
        if (mppt30Count > 0 && mpptProduct30!=null) {
            mpptProduct30!!.controllersCount = mppt30Count
            newList.add(mpptProduct30!!)
        }
        if (mppt30DBCount > 0 && mpptProduct30DB!=null) {
            mpptProduct30DB!!.controllersCount = mppt30DBCount
            newList.add(mpptProduct30DB!!)
        }
        if (mppt40DBCount > 0 && mpptProduct40DB!=null) {
            mpptProduct40DB!!.controllersCount = mppt40DBCount
            newList.add(mpptProduct40DB!!)
        }
        // Replacing the field keeps the click handler's positions aligned with the list the
        // adapter receives.
        this.productList = newList
        return newList
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is also removed in onPause; this covers the destroy path as well.
        bleManager.removeListener(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Going back tears down the BLE manager, so a later visit must connect again.
        bleManager.destroy(this)
        finish()
    }

    /**
     * Reply to a stored key. Acceptance loads the product list; rejection deletes the stored key
     * and shows a dialog whose OK button returns to device selection.
     */
    override fun onSecurityKeyValidation(status: Boolean) {
        super.onSecurityKeyValidation(status)
        if (status) {
            Log.d("IsKeyValid: ", "true")
            sendInitialRequest()
        } else {
            Log.d("IsKeyValid: ", "false")
            removeSavedKey()
            showConnectionSuccessDialog(getString(R.string.incorect_key_ok_msg))
        }
    }

    /**
     * If security is off, products are requested at once. Otherwise the device is asked to show
     * its popup, and a non-cancelable dialog asks the user to press the button, with the first- or
     * second-time text chosen by the flag set in onConnectDevice. The access key is then
     * requested.
     */
    override fun onGetSecurityEnabledByCommand(isSecurityEnabled: Boolean) {
        super.onGetSecurityEnabledByCommand(isSecurityEnabled)
        if (!isSecurityEnabled) {
            Log.d("IsSecEnable: ", "false")
            sendInitialRequest()
        } else {
            Log.d("IsSecEnable: ", "true")
            sendBLEpopup()
            //Dialog Press Button
            val messageText = if (sharedPreferenceHelper.isFirst()) {
                //first time
                R.string.first_time_connection_message_bm
            } else {
                //Second time
                R.string.second_time_connection_message_bm
            }
            dismissLoading()
            showBatteryButtonPressDialog(getString(messageText))
            bleManager.getBatteryAccessKey()
        }
    }

    /**
     * A received key closes the button dialog and moves to saveDevice, which ends in the product
     * request; failure shows a dialog that leads back to device selection.
     */
    override fun onSecurityKeyReceived(status: Boolean) {
        super.onSecurityKeyReceived(status)
        if (status) {
            Log.d("IsKeyReceived: ", "true")
            lifecycleScope.launch(Dispatchers.Main) {
                dialog?.dismiss()
                saveDevice()
            }
        } else {
            Log.d("IsKeyReceived: ", "false")
            showConnectionSuccessDialog(getString(R.string.initial_auth_failure))
        }
    }

    /**
     * Runs in lifecycleScope on the main thread. The dialog cannot be cancelled by the user, so it
     * stays until code dismisses it or another dialog replaces it.
     */
    private fun showBatteryButtonPressDialog(msg: String) {
        lifecycleScope.launch {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            val builder = AlertDialog.Builder(this@SmartShuntConnectionScreen)
            val binding = BatteryPressButtonBinding.inflate(layoutInflater)
            // Only the button-press variant of the shared layout is shown here.
            binding.litBtn.hide()
            binding.bmBtn.show()
            builder.setCancelable(false)
            builder.setView(binding.root)
            binding.textMessage.text = msg
            dialog = builder.create()
            dialog?.show()
        }
    }

    /**
     * Shows a single-button message dialog. Its OK action depends on the text: the two failure
     * messages destroy the manager and return to device selection, and any other text sends the
     * product request again. It uses a plain Main-dispatcher scope, so it can be called from any
     * thread.
     */
    private fun showConnectionSuccessDialog(msg: String) {
        CoroutineScope(Dispatchers.Main).launch {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            val builder = AlertDialog.Builder(this@SmartShuntConnectionScreen)
            builder.setCancelable(false)
            val binding = DialogLithiumResetBinding.inflate(layoutInflater)
            builder.setView(binding.root)
            binding.text.text = msg
            binding.yes.text = getString(R.string.ok)
            binding.no.visibility = View.GONE
            binding.yes.setOnClickListener {
                dialog?.dismiss()

                // The action is chosen by comparing the message against string resources, so
                // callers must pass exactly those resource strings for the failure paths.
                if (msg == getString(R.string.initial_auth_failure)) {
                    bleManager.destroy(this@SmartShuntConnectionScreen)
                    openDeviceSelectionActivity()
                } else if (msg == getString(R.string.incorect_key_ok_msg)) {
                    bleManager.destroy(this@SmartShuntConnectionScreen)
                    openDeviceSelectionActivity()
                } else {
                    dialog?.dismiss()
                    sendInitialRequest()
                }

            }
            // Loading is hidden so it does not sit on top of the dialog.
            dismissLoading()
            dialog = builder.create()
            dialog?.show()
        }


    }

    /**
     * Inside apply, productList and the other lists refer to the manager's members, not this
     * activity's field. They are cleared, the emptied list is pushed to the adapter to blank the
     * screen, and the request is launched in lifecycleScope. The result arrives through
     * productListLiveData, which hides the loading shown here.
     */
    private fun sendInitialRequest() {
        bleManager.apply {
            productList.clear()
            productListOfString.clear()
            sourceAddressList.clear()
            dcInstanceList.clear()
            sourceAddressListMPPT.clear()
            dcInstanceListMPPT.clear()
            productRecyclerViewAdapter.setData(productList)
            productList.clear()
            lifecycleScope.launch {
                sendSmartShuntInitialBatteryRequest()
            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            showLoading()
        }
    }

    private fun sendBLEpopup() {
        bleManager.sendBMBLEPopupRequest()
    }

    /**
     * A true status here is handled as a rejected stored key: the manager is destroyed, the key is
     * deleted and the failure dialog is shown.
     */
    override fun onSecurityKeyValidationInitialPackets(status: Boolean) {
        super.onSecurityKeyValidationInitialPackets(status)
        if (status) {
            Log.d("IsKeyValid: ", "false")
            bleManager.destroy(this@SmartShuntConnectionScreen)
            removeSavedKey()
            showConnectionSuccessDialog(getString(R.string.incorect_key_ok_msg))
        }
    }

    /**
     * Removes the first stored entry for this address and writes the list back; nothing is written
     * when no entry matches.
     */
    private fun removeSavedKey() {
        if (deviceAddress != null) {
            val loadedKeyModel = gson.fromJson(
                sharedPreferenceHelper.getKeyList(), JsonKeyModel::class.java
            )
            for (i in loadedKeyModel.dataList.indices) {
                if (deviceAddress == loadedKeyModel.dataList[i].deviceName) {
                    loadedKeyModel.dataList.removeAt(i)
                    val listString = gson.toJson(loadedKeyModel)
                    sharedPreferenceHelper.setKeyList(listString)
                    // Breaking straight after removeAt keeps the index loop from reading past the
                    // shortened list.
                    break
                }
            }
        }
    }

    /**
     * Opens the MPPT screen with the tapped controller's address and model flags, the manager's
     * MPPT address and DC instance lists, and one "true"/"false" string for each MPPT or MPPT_DB
     * product, giving whether it is the 10 A model. For example, one 10 A and one 30 A product
     * give ["true", "false"].
     */
    private fun startMpptController(source: String, isMPPT10: Boolean,isMppt30DB:Boolean,isMppt40DB:Boolean,firmware: String) {
        val isMpptType = listOf(DisplayDeviceTypes.MPPT.name,DisplayDeviceTypes.MPPT_DB.name)
        val mpptProductList = bleManager.productList.filter { it.deviceType in isMpptType }
        val mpptProductIs10List = mpptProductList.map { it.isMppt10.toString() }

        val intent = Intent(this@SmartShuntConnectionScreen, MPPTMainScreen::class.java)
        intent.putExtra("source_address", source)
        intent.putExtra("FIRM_WARE", firmware)
        intent.putStringArrayListExtra("mppt_sa_list",bleManager.sourceAddressListMPPT)
        intent.putStringArrayListExtra("mppt_dc_list",bleManager.dcInstanceListMPPT)
        Log.d("Coomand to be ","From shunt DC size ${bleManager.dcInstanceListMPPT.size}")
        Log.d("Coomand to be ","From shunt Source size ${bleManager.sourceAddressListMPPT.size}")
        intent.putExtra("is_mppt_10", isMPPT10)
        intent.putExtra("is_mppt_30_sc", isMppt30DB)
        intent.putExtra("is_mppt_40_sc", isMppt40DB)
        intent.putStringArrayListExtra("PRODUCT_LIST", ArrayList(mpptProductIs10List))
        // The listener is removed before the next screen starts, so this screen stops receiving
        // BLE callbacks meant for it.
        bleManager.removeListener(this)
        startActivity(intent)
    }

    private fun startInverterController(source: String, fwVersion: String,isNewICDevice: Boolean,dc: String,icType: ICType?) {
        val controller = bleManager
        val intent = Intent(this@SmartShuntConnectionScreen, IC3000MainActivity::class.java)
        intent.putExtra("source_address", source)
        intent.putExtra("FIRM_WARE", fwVersion)
        intent.putExtra("new_ic_device", isNewICDevice)
        intent.putExtra("dcInstance", dc)
        // icType is only added when known, so the receiving screen sees no "icType" extra
        // otherwise.
        if (icType != null) {
            intent.putExtra("icType", icType.name)
        }

        // As with MPPT, this screen detaches from the shared manager before the inverter screen
        // takes over.
        controller.removeListener(this)
        startActivity(intent)
    }
}
