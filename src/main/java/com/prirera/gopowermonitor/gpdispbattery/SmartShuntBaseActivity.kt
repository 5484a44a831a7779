/*
 * Base activity for the smart-shunt screens that holds the BLE manager and device address for
 * subclasses and drives a progress loader from LiveData. onCreate registers an observer on a
 * private loader model. A non-null model with status true shows the loader with its message, and
 * anything else dismisses it. Subclasses may also call showLoading and dismissLoading directly.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.privivia.bxble.interfaces.StatusInterface
import com.prirera.gopowermonitor.helpers.LoaderModel
import com.prirera.gopowermonitor.helpers.ProgressLoader

open class SmartShuntBaseActivity : AppCompatActivity(), StatusInterface {

    /**
     * Must be assigned before first access, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var bleManager: SmartShuntBLEManager
    var deviceAddress: String? = null

    private val vMLoadingObserver = MutableLiveData<LoaderModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLoadingObserver()
    }


    private fun setLoadingObserver() {
        // The observer is tied to this activity's lifecycle, so it receives updates only while the
        // activity is started.
        vMLoadingObserver.observe(this, baseLoadingObserver)
    }

    /**
     * Loading Observer
     */
    private val baseLoadingObserver = Observer<LoaderModel> {
        if (it != null && it.status) {
            showLoading(it.message)
        } else {
            dismissLoading()
        }
    }


    /**
     * Show Loading
     */
    fun showLoading(title: String? = null, isCancellable: Boolean = false, timeOut: Long? = null) {
        if (isFinishing) {
            return
        }
        ProgressLoader.show(this, title, timeOut, isCancellable)
    }

    /**
     * Dismiss Loading
     */
    fun dismissLoading() {
        ProgressLoader.dismiss()
    }

}
