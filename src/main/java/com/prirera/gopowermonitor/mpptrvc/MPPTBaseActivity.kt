/*
 * Base activity that keeps a loading-state LiveData and turns each LoaderModel it emits into
 * showing or dismissing the shared ProgressLoader. onCreate attaches the observer with the
 * activity as lifecycle owner, so LiveData only delivers updates while the activity is started.
 */
package com.prirera.gopowermonitor.mpptrvc

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.privivia.bxble.interfaces.StatusInterface
import com.prirera.gopowermonitor.helpers.LoaderModel
import com.prirera.gopowermonitor.helpers.ProgressLoader

open class MPPTBaseActivity : AppCompatActivity(), StatusInterface {

    /**
     * Must be assigned before its first read, because reading an unset lateinit property throws.
     */
    lateinit var bleManager: MPPTBLEManager

    private val vMLoadingObserver = MutableLiveData<LoaderModel>()

    private val baseLoadingObserver: Observer<LoaderModel>

    init {
        // A null model also dismisses the loader, so clearing the value hides it just as a model
        // with status false does.
        baseLoadingObserver = Observer { it ->
            it?.let {
                if (it.status) {
                    showLoading(it.message)
                } else {
                    dismissLoading()
                }
            } ?: dismissLoading()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLoadingObserver()
    }

    private fun setLoadingObserver() {
        vMLoadingObserver.observe(this, baseLoadingObserver)
    }

    fun showLoading(
        title: String? = null,
        isCancellable: Boolean = false,
        timeOut: Long? = null
    ) {
        // Avoid showing loader if activity is finishing
        if (isFinishing) return
        ProgressLoader.show(this, title, timeOut, isCancellable)
    }

    fun dismissLoading() {
        ProgressLoader.dismiss()
    }

}
