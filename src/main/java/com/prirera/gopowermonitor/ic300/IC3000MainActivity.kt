/*
 * Shows live data from an inverter reached over BLE in a two-tab pager (status and details) and
 * polls it every 7 seconds while the screen is resumed. onCreate assigns bleManager, copies intent
 * extras into it, builds the pager, registers the settings launcher, starts polling and observes
 * the manager's disconnection and main-data LiveData. isDataLoading is the shared state: each poll
 * after the first sets it true and every mainLiveData emission sets it false. exit, reached from
 * the logo, the back button or a settings result, waits for isDataLoading to be false before
 * destroying the manager and finishing.
 */
package com.prirera.gopowermonitor.ic300

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.ActivityIc3000MainBinding
import com.prirera.gopowermonitor.databinding.NoteTabLayoutItemBinding
import com.prirera.gopowermonitor.device.DeviceSelectionActivity
import com.prirera.gopowermonitor.gpdispbattery.DialogUtils
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntBLEManager
import com.prirera.gopowermonitor.mpptrvc.MPPTPagerAdapter
import com.prirera.gopowermonitor.pmwbattery.beVisible
import com.prirera.gopowermonitor.util.HexUtil
import com.prirera.gopowermonitor.util.openNewActivity

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class IC3000MainActivity : IC3000BaseActivity() {

    lateinit var viewBinding: ActivityIc3000MainBinding
    private val fragmentList: ArrayList<Fragment> = ArrayList()
    private val fragmentsTitles: ArrayList<String> = ArrayList()
    private var selectedFragmentIndex: Int = 0
    private lateinit var pagerAdapter: MPPTPagerAdapter

    private lateinit var startForResult: ActivityResultLauncher<Intent>
    /**
     * True from the moment a later poll is sent until the next mainLiveData emission; exit reads
     * it to avoid tearing down the manager mid-request.
     */
    var isDataLoading: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Only a true value shows the dialog; its confirm action destroys both BLE managers and opens
     * device selection.
     */
    private val deviceDisconnectionObserver = Observer<Boolean> {
        if (it) {
            DialogUtils.showDeviceDisconnectionDialog(this@IC3000MainActivity) {
                bleManager.destroy(this)
                SmartShuntBLEManager.getInstance(this@IC3000MainActivity).destroy(this@IC3000MainActivity)
                openNewActivity(DeviceSelectionActivity::class.java)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so bleManager is already set while the base class's
        // onCreate runs.
        bleManager = InverterBLEManager.getInstance(this)
        super.onCreate(savedInstanceState)
        viewBinding = ActivityIc3000MainBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setClickListener()
        getIntentData()
        setUpViewPager()
        setSettingResult()
        startPeriodicTask()
        bleManager.run {
            deviceDisconnected.observe(this@IC3000MainActivity, deviceDisconnectionObserver)
            mainLiveData.observe(this@IC3000MainActivity){
                isDataLoading.postValue(false)
            }
        }
        showLoading()
    }

    private fun setSettingResult() {
        // Called from onCreate because activity-result launchers must be registered before the
        // activity reaches STARTED.
        startForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // A missing extra reads as false, so only an explicit should_finish=true with
                    // RESULT_OK exits.
                    if (result.data?.getBooleanExtra("should_finish", false) == true) {
                        exit()
                    }
                }
            }
    }

    private fun exit() {
        // exit can be called many times (logo, back, settings), so earlier observers are removed
        // to avoid stacking finish handlers.
        isDataLoading.removeObservers(this)
        // LiveData hands the current value to a new active observer at once, so with no request
        // pending the activity finishes immediately; otherwise it shows a message and waits for
        // the next false.
        isDataLoading.observe(this){
            if(!it){
                dismissLoading()
                bleManager.destroy(this)
                finish()
            }else{
                showLoading(getString(R.string.data_is_being_loaded))
            }
        }
    }

    private fun getIntentData() {
        bleManager.run {
            intent.getStringExtra("source_address")?.let {
                // Only the first byte of the decoded hex string is kept.
                sourceAddress = HexUtil.hexStringToByteArray(it)[0]
            }
            intent.getStringExtra("FIRM_WARE")?.let {
                firmwareVersion = it
            }
            // Defaults to false when the extra is absent.
            isNewICDevice = intent.getBooleanExtra("new_ic_device", false)
            intent.getStringExtra("dcInstance")?.let {
                dc = HexUtil.hexStringToByteArray(it)[0]
            }
            intent.getStringExtra("icType")?.let {
                icType = it
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The manager reports to this activity only between onResume and onPause.
        bleManager.setListener(this)
    }

    override fun onPause() {
        super.onPause()
        bleManager.removeListener(this)
    }

    override fun onDestroy() {
        InverterBLEManager.destroyIfExist(this)
        super.onDestroy()
    }

    private fun setClickListener() {
        viewBinding.run {
            appLogo.setOnClickListener {
                exit()
            }
            ivSetting.setOnClickListener {
                startIC3000SettingsActivity()
            }
        }
        // Back presses go through exit so they also wait for an in-flight request.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    exit()
                }
            }
        )
    }

    private fun setUpViewPager() {
        pagerAdapter = MPPTPagerAdapter(this@IC3000MainActivity)
        setupTabLayoutWithViewPagger()
    }

    private fun setupTabLayoutWithViewPagger() {
        fragmentList.add(IC3000StatusFragment())
        fragmentList.add(ICDetailFragment())
        fragmentsTitles.add(getString(R.string.status))
        fragmentsTitles.add(getString(R.string.details))

        // A limit equal to the tab count (2) keeps both fragments alive instead of recreating them
        // on swipe.
        viewBinding.viewPager.offscreenPageLimit = fragmentsTitles.size
        pagerAdapter.addFragments(fragmentList, fragmentsTitles)
        viewBinding.viewPager.adapter = pagerAdapter

        // The configure lambda is empty because setTabIcons installs custom views once attach has
        // created the tabs, so it must run after this.
        TabLayoutMediator(
            viewBinding.tab,
            viewBinding.viewPager
        ) { _, _ -> }.attach()

        viewBinding.tab.addOnTabSelectedListener(onTabSelectedListener)
        setTabIcons()
        // The listener is added after attach may already have selected tab 0, so the first tab is
        // colored here directly.
        selectTab(0)
    }

    private fun setTabIcons() {
        for (i in 0 until viewBinding.tab.tabCount) {
            val tab = viewBinding.tab.getTabAt(i)
            if (tab != null) {
                val binding = NoteTabLayoutItemBinding.inflate(layoutInflater)
                tab.customView = binding.root
                binding.title.text = fragmentsTitles[i]
            }
        }
    }

    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            selectedFragmentIndex = tab.position
            changeTabColor(tab.customView as ViewGroup?, true)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            changeTabColor(tab.customView as ViewGroup?, false)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {}
    }

    private fun selectTab(index: Int) {
        viewBinding.apply {
            viewPager.currentItem = index
            val tab = tab.getTabAt(index)
            changeTabColor(tab?.customView as ViewGroup?, true)
        }
    }

    /**
     * Expects child 0 of the custom view to be a TextView; a null view or tab leaves everything
     * unchanged.
     */
    private fun changeTabColor(customView: ViewGroup?, isSelected: Boolean) {
        (customView?.getChildAt(0) as TextView?)?.beVisible()
        if (isSelected) {
            (customView?.getChildAt(0) as TextView?)?.setTextColor(
                ContextCompat.getColor(this, R.color.black)
            )
        } else {
            (customView?.getChildAt(0) as TextView?)?.setTextColor(
                ContextCompat.getColor(this, R.color.black)
            )
        }
    }

    private fun startIC3000SettingsActivity() {
        val intent = Intent(this, IC3000SettingsActivity::class.java)
        startForResult.launch(intent)
    }

    private fun startPeriodicTask() {
        // count lives outside the coroutine, so its value carries across pause and resume.
        var count = 0
        // launchWhenResumed suspends the loop while the activity is not resumed, so no polls are
        // sent in the background.
        lifecycleScope.launchWhenResumed {
            while (isActive) {
                // The first request (count 0) does not raise the loading flag; from the second one
                // on, about 7 seconds later, every request does.
                if(count > 0){
                    isDataLoading.postValue(true)
                }
                Log.d("IC3000 Data Timer", (count++).toString())
                bleManager.getHomeScreenData()
                delay(7000)
            }
        }
    }
}
