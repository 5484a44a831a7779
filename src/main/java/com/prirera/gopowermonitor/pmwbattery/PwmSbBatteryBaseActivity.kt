/*
 * Serves as a base activity for screens that use a PwmSbBatteryManager. It registers itself as
 * that manager's status listener and drives a progress loader from LiveData. Posting a LoaderModel
 * into vmLoadingObserver shows or hides the loader through baseLoadingObserver, which onCreate
 * binds to this activity's lifecycle.
 */
package com.prirera.gopowermonitor.pmwbattery

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.privivia.bxble.interfaces.StatusInterface
import com.prirera.gopowermonitor.helpers.LoaderModel
import com.prirera.gopowermonitor.helpers.ProgressLoader
import com.prirera.gopowermonitor.pmwbattery.newCode.PwmSbBatteryManager

open class PwmSbBatteryBaseActivity : AppCompatActivity() , StatusInterface{

    /**
     * A subclass must assign this before this class's onCreate runs, since onCreate calls
     * setListener on it and reading an unassigned lateinit throws.
     */
    lateinit var bleManager : PwmSbBatteryManager
    val vmLoadingObserver : MutableLiveData<LoaderModel> = MutableLiveData()
    /**
     * A model with status true shows its message as a non-cancellable loader with no timeout; a
     * null model or status false dismisses the loader.
     */
    val baseLoadingObserver = Observer<LoaderModel> { model ->
        if (model != null && model.status) {
            showLoading(model.message, false)
        } else {
            dismissLoading()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bleManager.setListener(this)
        setLoadingObserver()
    }

    private fun setLoadingObserver() {
        vmLoadingObserver.observe(this, baseLoadingObserver)
    }

    fun showLoading(title:String? = null,isCancellable: Boolean = false, timeOut:Long? = null) {
        // No loader is shown once the activity is finishing.
        if (isFinishing){
            return
        }

        ProgressLoader.show(
            this,
            title,
            timeOut,
            isCancellable
        )
    }

    fun dismissLoading(){
        ProgressLoader.dismiss()
    }
}
