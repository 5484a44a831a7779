/*
 * Base for the battery-display settings screens: onCreate registers the activity as bleManager's
 * status listener, then ties a LoaderModel LiveData to the shared progress loader. Subclasses call
 * showLoading and dismissLoading to drive that loader.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.privivia.bxble.interfaces.StatusInterface
import com.prirera.gopowermonitor.helpers.LoaderModel
import com.prirera.gopowermonitor.helpers.ProgressLoader

open class GPDSettingBaseActivity : AppCompatActivity(), StatusInterface {

    /**
     * Read in onCreate, so it must be set before onCreate runs.
     */
    lateinit var bleManager: SmartShuntBLEManager
    private val vmLoadingObserver: MutableLiveData<LoaderModel> = MutableLiveData()

    private val baseLoadingObserver = Observer<LoaderModel> {
        // A null value or a false status dismisses the loader; only true shows it, titled with the
        // message.
        if (it?.status == true) showLoading(
            it.message
        ) else dismissLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bleManager.setListener(this)
        setLoadingObserver()
    }

    private fun setLoadingObserver() {
        vmLoadingObserver.observe(this, baseLoadingObserver)
    }

    fun showLoading(
        title: String? = null,
        isCancellable: Boolean = false,
        timeOut: Long? = null
    ) {
        // No loader is shown once the activity is finishing.
        if (isFinishing) return
        ProgressLoader.show(
            this, title, timeOut, isCancellable
        )
    }

    fun dismissLoading() {
        ProgressLoader.dismiss()
    }
}
