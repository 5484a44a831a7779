/*
 * Drives a progress loader from LiveData. A LoaderModel with status true posted to
 * vmLoadingObserver shows the loader with its message, and anything else dismisses it. The
 * observer is registered in onCreate and tied to this activity's lifecycle.
 */
package com.prirera.gopowermonitor.lithiumbattery

import android.app.ProgressDialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.privivia.bxble.interfaces.StatusInterface
import com.prirera.gopowermonitor.helpers.LoaderModel
import com.prirera.gopowermonitor.helpers.ProgressLoader
import unnamed.tryCatch

open class LithiumBatteryBaseActivity : AppCompatActivity(), StatusInterface {
    lateinit var bleManager: LithiumBatteryManager
    var loadingDialog : ProgressDialog? = null
    val vmLoadingObserver =  MutableLiveData<LoaderModel>()

    /**
     * A null model and a model with status false both dismiss, so posting null hides the loader.
     */
    val baseLoadingObserver = Observer<LoaderModel>{
        if (it != null && it.status) {
            showLoading(it.message)
        } else {
            dismissLoading()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLoadingObserver()
    }

    private fun setLoadingObserver(){
        // Because the observer is bound to the lifecycle owner, updates arrive only while the
        // activity is started and stop after it is destroyed.
        vmLoadingObserver.observe(this, baseLoadingObserver)
    }

    fun showLoading(title: String? = null, isCancellable: Boolean = false, timeOut: Long? = null) {
        tryCatch {
            // The loader is not shown while the activity is finishing. ProgressLoader.show takes
            // the timeout before the cancellable flag.
            if (!isFinishing) ProgressLoader.show(this@LithiumBatteryBaseActivity, title, timeOut,isCancellable)
        }
    }


    fun dismissLoading() {
        tryCatch {
            ProgressLoader.dismiss()
        }
    }

}
