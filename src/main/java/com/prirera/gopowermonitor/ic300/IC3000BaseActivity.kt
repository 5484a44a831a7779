/*
 * Shows or dismisses the shared ProgressLoader dialog from LoaderModel updates posted to a private
 * LiveData. onCreate registers the observer against this activity's lifecycle. A model with status
 * true shows the dialog with its message, and any other update dismisses it.
 */
package com.prirera.gopowermonitor.ic300

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.privivia.bxble.interfaces.StatusInterface
import com.prirera.gopowermonitor.helpers.LoaderModel
import com.prirera.gopowermonitor.helpers.ProgressLoader

open class IC3000BaseActivity : AppCompatActivity(), StatusInterface {

    lateinit var bleManager: InverterBLEManager
    private val vMLoadingObserver = MutableLiveData<LoaderModel>()
    /**
     * A null model and a model with status false both lead to dismissLoading, so every update that
     * is not true clears the dialog.
     */
    private val baseLoadingObserver = Observer<LoaderModel> { model ->
        if (model != null && model.status) {
            showLoading(model.message)
        } else {
            dismissLoading()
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
        // Once the activity is finishing, no dialog is shown. dismissLoading has no such check.
        if (isFinishing)
            return
        ProgressLoader.show(
            this,
            title,
            timeOut,
            isCancellable
        )
    }

    fun dismissLoading() {
        ProgressLoader.dismiss()
    }

}
