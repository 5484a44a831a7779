/*
 * Hosts a device's status and details screens as two swipeable tabs and keeps them fed with data
 * from a BLE manager. onCreate reads the device address extra, obtains the manager, builds the
 * pager and tabs, shows a loading indicator and requests all data. onServiceStart opens the
 * connection. onConnectDevice requests data again and may ask the user to name the device, and the
 * first data response hides the loader. The shared updateTimer polls while the screen is resumed
 * and is cancelled on pause, on navigation away and on disconnect.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.privivia.bxble.Utils.ControllerType
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prirera.gopowermonitor.GPApplication
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.ActivityGpdmainScreenBinding
import com.prirera.gopowermonitor.databinding.NoteTabLayoutItemBinding
import com.prirera.gopowermonitor.device.DeviceItem
import com.prirera.gopowermonitor.device.DeviceSelectionActivity
import com.prirera.gopowermonitor.util.openNewActivity
import com.prirera.gopowermonitor.util.showSaveDeviceDialog
import java.util.Timer
import java.util.TimerTask
import unnamed.tryCatch

class SmartShuntMainScreen :  SmartShuntBaseActivity() {
    lateinit var viewBinding: ActivityGpdmainScreenBinding
    private val fragmentList = ArrayList<Fragment>()
    private val fragmentsTitles = ArrayList<String>()
    private var gpdPagerAdapter: SmartShuntPagerAdapter? = null
    private var selectedFragmentIndex = 0
    /**
     * Replaced in every onResume, because a cancelled java.util.Timer cannot schedule new tasks.
     */
    private var updateTimer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        val extras = intent.extras
        if (extras == null) { finish() }
        deviceAddress = extras?.getString("com.prirera.gopowermonitor.DEVICE_ADDRESS")
        if (deviceAddress != null) { bleManager = SmartShuntBLEManager.getInstance(this, deviceAddress!!) }
        bleManager = SmartShuntBLEManager.getInstance(this)
        super.onCreate(savedInstanceState)
        viewBinding = ActivityGpdmainScreenBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupTabLayoutWithViewPagger()
        setClickListeners()
        showLoading()
        bleManager.getAllData()
    }

    private fun setupTabLayoutWithViewPagger() {
        fragmentList.add(SmartShuntStatusFragment())
        fragmentList.add(SmartShuntDetailsFragment())
        fragmentsTitles.add(getString(R.string.status))
        fragmentsTitles.add(getString(R.string.details))
        // With only two pages, a limit of 2 keeps the hidden page alive, so switching tabs does
        // not recreate either fragment.
        viewBinding.viewPager.offscreenPageLimit = 2
        gpdPagerAdapter = SmartShuntPagerAdapter(this)
        gpdPagerAdapter!!.addFragments(fragmentList, fragmentsTitles)
        viewBinding.viewPager.adapter = gpdPagerAdapter
        // The empty configure block only creates one tab per adapter page; titles come from the
        // custom views in setTabIcons, which must run after attach because the tabs do not exist
        // before it.
        TabLayoutMediator(
            viewBinding.tab,
            viewBinding.viewPager
        ) { _, _ -> }.attach()
        viewBinding.tab.addOnTabSelectedListener(onTabSelectedListener)
        setTabIcons()
        // Shows the first page and styles its tab, since the selection listener does not fire for
        // the initial tab.
        selectTab(0)
    }

    private fun changeTabColor(customView: ViewGroup?, isSelected: Boolean) {
        // Expects the tab's custom view to have a TextView as its first child; a null custom view
        // makes every step a no-op.
        val title = customView?.getChildAt(0) as TextView?
        title?.visibility = View.VISIBLE
        if (isSelected) {
            (customView?.getChildAt(0) as TextView?)?.setTextColor(ContextCompat.getColor(this, R.color.black))
        } else {
            (customView?.getChildAt(0) as TextView?)?.setTextColor(ContextCompat.getColor(this, R.color.black))
        }
    }

    private fun selectTab(index: Int) {
        viewBinding.viewPager.currentItem = index
        val tabAt = viewBinding.tab.getTabAt(index)
        changeTabColor(tabAt?.customView as ViewGroup?, true)
    }

    private fun setClickListeners() {
        // Polling stops before opening settings; onResume starts a new timer on return.
        viewBinding.gpdStatusToolbarButton.setOnClickListener {
            updateTimer.cancel()
            startActivity(Intent(this, SmartShuntSettingScreen::class.java).putExtra("com.prirera.gopowermonitor.DEVICE_ADDRESS", deviceAddress))
        }
        // Drops queued BLE commands so none are sent after the screen closes.
        viewBinding.appLogo.setOnClickListener {
            updateTimer.cancel()
            bleManager.clearCommands()
            finish()
        }
    }

    override fun onServiceStart() {
        super.onServiceStart()
        // Connects to the address from the intent as a GPD controller.
        bleManager.connectDevice(deviceAddress, controllerType = ControllerType.GPD)
    }

    override fun onConnectDevice() {
        super.onConnectDevice()
        // Give the connection time to settle before requesting data
        Handler(Looper.getMainLooper()).postDelayed({ bleManager.getAllData() }, 2000L)
        // Runs right away, while the data request is still waiting out its delay.
        saveDevice()
    }

    /**
     * Prompts only for a device that has no name yet. For address "AA:BB" the suggested name is
     * "GP-PWMAA:BB". The device is saved and named only in the confirm callback, and dismissing
     * does nothing, so the prompt returns on the next connection.
     */
    private fun saveDevice() {
        val savedDeviceManager = (application as GPApplication).savedDeviceManager
        if (deviceAddress.isNullOrEmpty()) { return }
        val isDeviceNamed = savedDeviceManager.isDeviceNamed(deviceAddress)
        if (!isDeviceNamed) {
            val defaultName = "GP-PWM${deviceAddress!!}"
            val title = getString(R.string.device_name_title)
            val message =  getString(R.string.device_name_message)
            val okay = getString(R.string.setting_dialog_button_okay)
            showSaveDeviceDialog(this, defaultName, title, message, okay, {
                savedDeviceManager.saveDeviceWithDeviceId(deviceAddress, DeviceItem.DeviceType.GPD)
                savedDeviceManager.nameDeviceWithDeviceId(deviceAddress, it)
            }, {})
        }
    }

    override fun onDisConnected() {
        super.onDisConnected()
        // Cleanup waits until the user acts on the dialog. It then stops polling, tears down the
        // manager and returns to device selection.
        DialogUtils.showDeviceDisconnectionDialog(this) {
            updateTimer.cancel()
            bleManager.destroy(this)
            finish()
            openNewActivity(DeviceSelectionActivity::class.java)
        }
    }

    override fun onDataResponse(hashMap: MutableMap<String, Any>) {
        super.onDataResponse(hashMap)
        // Any data response clears the loader shown in onCreate.
        dismissLoading()
    }

    override fun onPause() {
        super.onPause()
        tryCatch {
            // Detaches this screen from manager callbacks and broadcasts while it is not visible.
            bleManager.removeListener(this)
            bleManager.unregisterReceiver(this)
            updateTimer.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        tryCatch {
            // Removes any existing registration before adding it again, so repeated resumes do not
            // stack listeners.
            bleManager.removeListener(this)
            bleManager.registerReceiver(this)
            bleManager.setListener(this)
            // Poll the device for fresh data periodically
            updateTimer = Timer()
            // The first poll runs 8 s after resume and then every 5 s. The TimerTask runs on the
            // timer's own thread, so each request is posted to the main looper.
            updateTimer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    Handler(Looper.getMainLooper()).post { bleManager.getAllData() }
                }
            }, 8000L, 5000L)
        }
    }

    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab) {
            // Records the current page, which the tab selection callbacks keep up to date.
            selectedFragmentIndex = tab.position
            changeTabColor(tab.customView as ViewGroup?, true)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            changeTabColor(tab.customView as ViewGroup?, false)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {

        }
    }

    private fun setTabIcons() {
        // Tab indexes line up with fragmentsTitles because the mediator makes one tab per fragment
        // in the same order.
        for (tabNumber in 0 until viewBinding.tab.tabCount) {
            val tab = viewBinding.tab.getTabAt(tabNumber)
            if (tab != null) {
                val customTabLayout = NoteTabLayoutItemBinding.inflate(layoutInflater)
                tab.customView = customTabLayout.root
                customTabLayout.title.text = fragmentsTitles[tabNumber]
            }
        }
    }

}
