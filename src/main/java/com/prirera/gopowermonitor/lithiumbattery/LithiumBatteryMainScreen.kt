/*
 * Displays lithium battery readings in three swipeable tabs (Status, History, Details), fed by the
 * shared `bleManager` that is polled every 15 seconds while the screen is resumed. The
 * "controller" extra picks the mode: 0 means the screen was opened from the smart shunt, and any
 * other value or a missing extra is treated as 1. Each reply arrives through `currentData`, which
 * clears `isDataLoading` and refreshes the toolbar. `exit()` relies on that flag, because in smart
 * shunt mode closing waits for a pending load, while in the other mode it tears down both managers
 * and restarts device selection in a fresh task.
 */
package com.prirera.gopowermonitor.lithiumbattery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.NoteTabLayoutItemBinding
import com.prirera.gopowermonitor.device.DeviceSelectionActivity
import com.prirera.gopowermonitor.gpdispbattery.DialogUtils
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntBLEManager
import com.prirera.gopowermonitor.gpdispbattery.UUIDsProvider
import com.prirera.gopowermonitor.util.HexUtil
import com.prirera.gopowermonitor.util.openNewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.getDataFromResponse

class LithiumBatteryMainScreen : LithiumBatteryBaseActivity() {

    /**
     * Set only when the "controller" extra is exactly 0; it decides how `onDestroy` and the
     * disconnection handling tear down the managers.
     */
    var fromSmartShunt = false

    /**
     * Registered by `setSettingResult()` during `onCreate`, before the settings button can launch
     * it.
     */
    private lateinit var startForResult: ActivityResultLauncher<Intent>
    private var lithiumPagerAdapter: LithiumPagerAdapter? = null

    private val fragmentList = ArrayList<Fragment>()
    private val fragmentsTitles = ArrayList<String>()
    /**
     * True while a poll after the first one is waiting for data; `exit()` in smart shunt mode
     * waits for it to turn false.
     */
    var isDataLoading = MutableLiveData(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before `super.onCreate` so the manager is already set when the base class's
        // `onCreate` runs.
        bleManager = LithiumBatteryManager.getInstance(this@LithiumBatteryMainScreen)
        FirebaseCrashlytics.getInstance().log("100ADVLITH Create HS")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lithium_battery_main_screen)

        // The loop starts only once the activity reaches RESUMED, so the UUIDs and source address
        // set below are in place before the first `getAllData()` call.
        startPeriodicTask()
        setClickListeners()
        setTabLayoutWithViewPager()
        setSettingResult()
        setObserver()

        val intent = intent
        val sourceAddressHex = intent.getStringExtra("source_address")

        sourceAddressHex?.let {
            // Only the first decoded byte is kept, so "0A1B" gives a source address of 0x0A.
            val sourceAddress = HexUtil.hexStringToByteArray(it)[0]
            bleManager.sourceAddress = sourceAddress
        }

        // Controller 0 means the screen was opened from the smart shunt
        if (intent.getIntExtra("controller", 1) == 0) {
            // `getIntExtra` defaults to 1, so only an explicit 0 selects smart shunt mode.
            fromSmartShunt = true
            bleManager.uuids = UUIDsProvider.getUUIDsByController(0)
            bleManager.initialCommandForBatteryType(false)
        } else {
            bleManager.uuids = UUIDsProvider.getUUIDsByController(1)
        }

        // Once the source address is obtained, use it
        bleManager.sourceAddress?.let { sourceAddress ->
            bleManager.getLithiumBatterySummaryForSource(sourceAddress.toByte())
        }

        // Handle back press
        onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            // Back is routed through `exit()` so that the mode-specific teardown and navigation
            // always run.
            override fun handleOnBackPressed() {
                exit()
            }
        })

        // The logo behaves like the back button and ends up in `exit()`.
        findViewById<ImageView>(R.id.app_logo).setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

    }

    private fun setObserver() {
        // Every emission means a poll reply arrived, so the loading flag is cleared, which also
        // releases an `exit()` that is waiting for it.
        bleManager.currentData.observe(this) { hashMap ->
            isDataLoading.postValue(false)
            setToolBarData(hashMap)
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered again on each resume so that callbacks such as `onBatterySummarySource` and
        // `onDisConnected` reach this instance.
        bleManager.setListener(this)
    }

    override fun onDestroy() {
        LithiumBatteryManager.destroyIfExist(this, fromSmartShunt)
        super.onDestroy()
    }

    override fun onBatterySummarySource(hashMap: MutableMap<String, Any>) {
        GlobalScope.launch(Dispatchers.Main) {
            // Only a list result is used, and only its first entry's battery instance is kept; an
            // empty list leaves `batteryAddressBytes` unchanged.
            val dataBatterSummaryJson = getDataFromResponse(hashMap, "battery_summary_source")
            (dataBatterSummaryJson as? ArrayList<*>)?.let { json ->
                if (json.isNotEmpty()) {
                    val batteryInstance = (json[0] as BatterySummaryData).batteryInstance
                    bleManager.batteryAddressBytes = batteryInstance
                }
            }
        }
    }

    private fun setClickListeners() {
        val imageButton = findViewById<ImageButton>(R.id.lithium_status_toolbar_button)

        imageButton.setOnClickListener {
            val intent = Intent(this, LithiumBatterySettingScreen::class.java)
            // Passes the same mode on to the settings screen; its result is handled by the
            // launcher registered in `setSettingResult()`.
            intent.putExtra("controller", getIntent().getIntExtra("controller", 1))
            startForResult.launch(intent)
        }
    }

    fun exit() {
        if (intent?.getIntExtra("controller", 1) == 0) {
            // From the smart shunt: wait until the pending data load is done before closing
            isDataLoading.removeObservers(this)
            isDataLoading.observe(this) {
                if (!it) {
                    dismissLoading()
                    // Here the battery manager is torn down but `SmartShuntBLEManager` is not,
                    // unlike the non-shunt path below.
                    bleManager.destroyFromSmartShunt(this)
                    lifecycleScope.launch {
                        finish()
                    }
                } else showLoading(getString(R.string.data_is_being_loaded))
            }
        } else {
            try {
                if (intent?.getIntExtra("controller", 1) != 0) {
                    SmartShuntBLEManager.getInstance(this).destroy(this)
                    bleManager.destroy(this)
                }
            } catch (e: Exception) {
                // Navigation below still happens if tearing down the managers fails
            } finally {
                if (intent?.getIntExtra("controller", 1) != 0) { // If smartshunt, we handle navigation on callback
                    val mainIntent = Intent(applicationContext, DeviceSelectionActivity::class.java)
                    // NEW_TASK with CLEAR_TASK empties the back stack, so device selection becomes
                    // the only activity.
                    mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(mainIntent)
                    finish()
                }
            }
        }
    }


    private fun setTabLayoutWithViewPager() {
        fragmentList.add(LithiumStatusFragment())
        fragmentList.add(LithiumHistoryFragment())
        fragmentList.add(LithiumDetailsFragment())

        fragmentsTitles.add("Status")
        fragmentsTitles.add("History")
        fragmentsTitles.add("Details")

        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        // With a limit of 3, all three pages stay created while the user switches tabs.
        viewPager.offscreenPageLimit = fragmentsTitles.size

        // Setting viewPager to Adapter

        lithiumPagerAdapter = LithiumPagerAdapter(this)
        lithiumPagerAdapter?.apply {
            addFragments(fragmentList, fragmentsTitles)
        }

        viewPager.adapter = lithiumPagerAdapter
        val tabLayout = findViewById<TabLayout>(R.id.tab)
        // The empty strategy leaves the tabs unlabeled; `setTabIcons()` adds the labels
        // afterwards, so it must run after `attach()` has created the tabs.
        TabLayoutMediator(tabLayout, viewPager) { _, _ -> }.attach()

        tabLayout.addOnTabSelectedListener(onTabSelectedListener)
        setTabIcons()
        // The listener was added after the tabs were created, so the first tab is styled here
        // directly.
        selectTab(0)
    }

    private val onTabSelectedListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            changeTabColor(tab.customView as ViewGroup?, true)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            changeTabColor(tab.customView as ViewGroup?, false)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {}
    }

    private fun setTabIcons() {
        val tabLayout = findViewById<TabLayout>(R.id.tab)
        // Tab i gets `fragmentsTitles[i]`, so the number of tabs must match the three titles.
        for (i in 0 until tabLayout.tabCount) {
            val tabView = tabLayout.getTabAt(i)
            if (tabView != null) {
                val binding = NoteTabLayoutItemBinding.inflate(layoutInflater)
                tabView.customView = binding.root
                binding.title.text = fragmentsTitles[i]
            }
        }
    }

    private fun selectTab(tabPosition: Int) {
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        val tabLayout = findViewById<TabLayout>(R.id.tab)
        viewPager.currentItem = tabPosition
        val tab = tabLayout.getTabAt(tabPosition)
        changeTabColor((tab?.customView) as ViewGroup?, true)
    }

    /**
     * Expects the custom view's first child to be the label `TextView`; a null view or a missing
     * child makes the call do nothing.
     */
    private fun changeTabColor(customView: ViewGroup?, isSelected: Boolean) {
        (customView?.getChildAt(0) as TextView?)?.visibility = View.VISIBLE

        if (isSelected)
            (customView?.getChildAt(0) as TextView?)?.setTextColor(ContextCompat.getColor(this, R.color.black))
        else
            (customView?.getChildAt(0) as TextView?)?.setTextColor(ContextCompat.getColor(this, R.color.black))
    }

    override fun onDisConnected() {
        super.onDisConnected()
        showDeviceDisconnectionDialog()
    }

    private fun setToolBarData(hashMap: Map<String, Any>) {
        GlobalScope.launch(Dispatchers.Main) {
            // With a fullCapacity of 200, the toolbar reads "200 Ah GP-ADV-LiFePO4".
            val batteryCapacity = getDataFromResponseOrDefault(hashMap, "fullCapacity", "100")
            val batterySeriesType = "GP-ADV-LiFePO4"
            findViewById<TextView>(R.id.toolbar_battery_info).text = "$batteryCapacity Ah $batterySeriesType"
        }
    }

    private fun showDeviceDisconnectionDialog() {
        // In smart shunt mode both managers are torn down at once, and navigation waits for the
        // dialog's callback; otherwise `exit()` handles teardown and navigation.
        if (fromSmartShunt) {
            bleManager.destroyFromSmartShunt(this)
            SmartShuntBLEManager.getInstance(this).destroy(this)
            DialogUtils.showDeviceDisconnectionDialog(this) {
                openNewActivity(DeviceSelectionActivity::class.java)
            }
        } else {
            exit()
        }
    }

    private fun startPeriodicTask() {
        // The count lives inside the coroutine, so the first iteration (count 0) never marks
        // loading, and the initial fetch cannot block `exit()`.
        var count = 0

        // The loop is suspended while the activity is below RESUMED and is cancelled with the
        // lifecycle, so polling stops when the screen goes away.
        lifecycleScope.launchWhenResumed {
            while (isActive) {  // Keeps the coroutine running while its scope is active
                if (count > 0) isDataLoading.postValue(true)
                Log.d("Lithium Data Timer", count++.toString())
                bleManager.getAllData()
                delay(15000)  // 15 seconds delay, non-blocking
            }
        }
    }

    private fun setSettingResult() {
        startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult: ActivityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                val data = activityResult.data
                // Settings can ask this screen to close by returning RESULT_OK with
                // "should_finish" set to true, which runs the normal `exit()` path.
                if (data?.getBooleanExtra("should_finish", false) == true)
                    exit()
            }
        }
    }
}
