/*
 * Hosts the tabbed MPPT charge controller screens and drives them through the MPPTBLEManager
 * singleton. onCreate copies intent extras into the manager, builds the tab pages, registers the
 * settings launcher and starts a 30-second polling loop. Each poll sets isDataLoading to true, and
 * the next currentData update clears it. exit() uses that flag to decide whether to finish at once
 * or to show a loading message and wait. A disconnect from the manager tears down both BLE
 * managers and returns to device selection.
 */
package com.prirera.gopowermonitor.mpptrvc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.ActivityMpptmainScreenBinding
import com.prirera.gopowermonitor.databinding.NoteTabLayoutItemBinding
import com.prirera.gopowermonitor.device.DeviceSelectionActivity
import com.prirera.gopowermonitor.gpdispbattery.DialogUtils
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntBLEManager
import com.prirera.gopowermonitor.util.HexUtil
import com.prirera.gopowermonitor.util.openNewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MPPTMainScreen : MPPTBaseActivity() {
  lateinit var viewBinding: ActivityMpptmainScreenBinding
  private var pagerAdapter: MPPTPagerAdapter? = null
  private val fragmentList = ArrayList<Fragment>()
  private val fragmentsTitles = ArrayList<String>()
  private var selectedFragmentIndex = 0
  var isDataLoading = MutableLiveData(false)
  var productTypes = arrayListOf<String>()
  private var shouldExitJob: Job? = null
  private val shouldExit = MutableLiveData(false)
  var count = 0
  private lateinit var startForResult: ActivityResultLauncher<Intent>
  
  override fun onCreate(savedInstanceState: Bundle?) {
    // Assigned before super.onCreate, so any use of bleManager during the superclass's onCreate
    // sees this instance.
    bleManager = MPPTBLEManager.getInstance(this)
    super.onCreate(savedInstanceState)
    viewBinding = ActivityMpptmainScreenBinding.inflate(layoutInflater)
    setContentView(viewBinding.root)
    getIntentData()
    pagerAdapter = MPPTPagerAdapter(this)
    setupTabLayoutWithViewPagger()
    setSettingResult()
    startPeriodicTask()
    bleManager.deviceDisconnected.observe(this) {
      if (it) {
        deviceDisConnected()
      }
    }
    
    bleManager.currentData.observe(this) {
      // Arriving data clears isDataLoading, which lets a pending exit() finish through its
      // isDataLoading observer. It also sets shouldExit to false, so the 3-second fallback job
      // skips its finish.
      if (shouldExit.value == true) shouldExit.postValue(false)
      isDataLoading.postValue(false)
    }
  
    viewBinding.appLogo.setOnClickListener {
      exit()
    }
    
    viewBinding.gpdStatusToolbarButton.setOnClickListener {
      val intent =
        if (bleManager.isMPPT10) Intent(this, MPPTSettingsActivity::class.java)
        else Intent(this, MPPT30SettingsActivity::class.java)
      startForResult.launch(intent)
    }

    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        exit()
      }
    })
  }
  
  private fun setSettingResult() {
    // Registered from onCreate, before the activity is started, as the Activity Result API
    // requires; launching startForResult earlier would hit the uninitialized lateinit.
    startForResult =
      registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
          val data = result.data
          if(data?.getBooleanExtra("should_finish", false) == true) {
            exit()
          }
        }
      }
  }
  
  private fun getIntentData() {
    bleManager.apply {
      // The !! throws if the starting intent lacks this list. setInitialArrays runs only after
      // both lists are assigned.
      sourceAddressList = intent.getStringArrayListExtra("mppt_sa_list")!!
      dcInstanceList = intent.getStringArrayListExtra("mppt_dc_list")!!
      Log.d("Coomand to be ", "DC size " + dcInstanceList.size)
      Log.d("Coomand to be ", "Source size " + sourceAddressList.size)
      setInitialArrays()
      // Only the first byte of the decoded hex string is used as the source address.
      sourceAddress = HexUtil.hexStringToByteArray(intent.getStringExtra("source_address"))[0]
      isMPPT10 = intent.getBooleanExtra("is_mppt_10", false)
      isMPPT30SC = intent.getBooleanExtra("is_mppt_30_sc", false)
      isMPPT40SC = intent.getBooleanExtra("is_mppt_40_sc", false)
      this@MPPTMainScreen.productTypes = intent.getStringArrayListExtra("PRODUCT_LIST")!!
      intent.getStringExtra("FIRM_WARE")?.let {
        firmwareVersion = it
      }
    }
  }
  
  private fun setupTabLayoutWithViewPagger() {
    // MPPT10 devices get two pages (Status, Details) and others get three (Status, History,
    // Details). The titles list must follow the same order, because setTabIcons reads
    // fragmentsTitles by tab position.
    fragmentList.apply {
      add(MPPTStatusFragment())
      if (!bleManager.isMPPT10) {
        add(MPPTHistoryFragment())
      }
      add(MPPTDetailFragment())
    }
    fragmentsTitles.apply {
      add(getString(R.string.status))
      if (!bleManager.isMPPT10) {
        add(getString(R.string.history))
      }
      add(getString(R.string.details))
    }
    // With the limit equal to the page count, every page stays created while the user swipes.
    viewBinding.viewPager.offscreenPageLimit = fragmentsTitles.size
    // Replaces the adapter created in onCreate.
    pagerAdapter = MPPTPagerAdapter(this)
    pagerAdapter?.addFragments(fragments = fragmentList, tiles = fragmentsTitles)
    viewBinding.viewPager.adapter = pagerAdapter
    // The configure lambda sets nothing; titles are shown through custom views. Those views are
    // added in setTabIcons, which must run after attach() has created the tabs.
    TabLayoutMediator(viewBinding.tab, viewBinding.viewPager) { _, _ -> }.attach()
    viewBinding.tab.addOnTabSelectedListener(onTabSelectedListener)
  
    setTabIcons()
    selectTab(0)
  }
  
  private fun setTabIcons() {
    for (i in 0 until viewBinding.tab.tabCount) {
      val tab = viewBinding.tab.getTabAt(i)
      tab?.apply {
        val tabBinding = NoteTabLayoutItemBinding.inflate(layoutInflater)
        setCustomView(tabBinding.root)
        tabBinding.title.text = fragmentsTitles[i]
      }
    }
  }
  
  private fun selectTab(index: Int) {
    viewBinding.viewPager.currentItem = index
    val tab = viewBinding.tab.getTabAt(index)
    changeTabColor(tab?.customView as ViewGroup?, true)
  }
  
  /**
   * Makes the first child of the tab's custom view visible and sets its text color. A null custom
   * view does nothing, but a first child that is not a TextView throws.
   */
  private fun changeTabColor(customView: ViewGroup?, isSelected: Boolean) {
    (customView?.getChildAt(0) as TextView?)?.visibility = View.VISIBLE
    if (isSelected) {
      (customView?.getChildAt(0) as TextView?)?.apply {
        setTextColor(ContextCompat.getColor(this@MPPTMainScreen, R.color.black))
      }
    } else {
      (customView?.getChildAt(0) as TextView?)?.apply {
        setTextColor(ContextCompat.getColor(this@MPPTMainScreen, R.color.black))
      }
    }
  }
  
  private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
      // Records the selected page index.
      selectedFragmentIndex = tab.position
      changeTabColor(tab.customView as ViewGroup?, true)
    }
    
    override fun onTabUnselected(tab: TabLayout.Tab) {
      changeTabColor(tab.customView as ViewGroup?, false)
    }
    
    override fun onTabReselected(tab: TabLayout.Tab) {
      // Nothing to do on reselect
    }
  }
  
  override fun onResume() {
    super.onResume()
    bleManager.setListener(this)
  }
  
  override fun onPause() {
    super.onPause()
    bleManager.removeListener(this)
  }
  
  override fun onDestroy() {
    // Runs before super.onDestroy, so the manager is released while the activity is still being
    // torn down.
    MPPTBLEManager.destroyIfExist(this)
    super.onDestroy()
  }
  
  /**
   * Destroys both the MPPT and SmartShunt managers before navigating. With showDialog false it
   * opens DeviceSelectionActivity without asking.
   */
  fun deviceDisConnected(showDialog: Boolean = true) {
    bleManager.destroy(this)
    SmartShuntBLEManager.getInstance(this).destroy(this)
    if (showDialog) {
      DialogUtils.showDeviceDisconnectionDialog(this) {
        openNewActivity(DeviceSelectionActivity::class.java)
      }
    } else {
      openNewActivity(DeviceSelectionActivity::class.java)
    }
  }
  
  private fun startPeriodicTask() {
    // This local counter shadows the count field. Because it is 0 on the first pass, the first
    // poll does not flag loading. Example: the poll at t=0 leaves isDataLoading false, and the
    // poll at t=30 s sets it true until data arrives.
    var count = 0
    // launchWhenResumed suspends the loop while the activity is not resumed and cancels it when
    // the lifecycle is destroyed.
    lifecycleScope.launchWhenResumed {
      while (isActive) {
        if (count > 0) {
          isDataLoading.postValue(true)
        }
        Log.d("Mppt Data Timer", "${count++}")
        bleManager.getHomeScreenData()
        delay(30000L)
      }
    }
  }

  private fun exit() {
    // Clears earlier observers so that repeated exit() calls leave a single handler. LiveData
    // delivers the current value at once to an active observer, so an idle screen finishes
    // immediately.
    isDataLoading.removeObservers(this)
    isDataLoading.observe(this) {
      if (!it) {
        dismissLoading()
        bleManager.destroy(this)
        finish()
      }
      else {
        shouldExit.value= true
        // Each shouldExit emission cancels the previous timer and starts a new 3-second one. The
        // timer finishes only if shouldExit is still true when it fires, and a data update in the
        // meantime resets it to false.
        shouldExit.observe(this) {
          shouldExitJob?.cancel()
          // This job runs in a standalone Main-dispatcher scope, not lifecycleScope, so activity
          // destruction does not cancel it.
          shouldExitJob = CoroutineScope(Dispatchers.Main).launch {
            delay(3000L)
            if (shouldExit.value == true) {
              dismissLoading()
              bleManager.destroy(this@MPPTMainScreen)
              finish()
            }
          }
        }
        showLoading(getString(R.string.data_is_being_loaded))
      }
    }
  }
}
