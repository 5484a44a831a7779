package com.prirera.gopowermonitor.helpers

import android.app.Activity
import android.os.Handler
import android.os.Looper
import io.github.rupinderjeet.kprogresshud.KProgressHUD

/**
 * The one modal loading spinner shared by the base activities. Showing it again replaces the
 * previous one. With a timeOut (ms) it closes by itself after that time.
 */
object ProgressLoader {
    // Cleared on dismiss, so a closed activity's dialog is not kept.
    private var progressHud: KProgressHUD? = null
    private val handler = Handler(Looper.getMainLooper())

    fun show(activity: Activity, title: String?, timeOut: Long?, isCancellable: Boolean) {
        dismiss()
        KProgressHUD.create(activity)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(isCancellable)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
            .apply { if (!title.isNullOrEmpty()) setLabel(title) }
            .apply {
                show()
                progressHud = this
            }
        if (timeOut != null) {
            handler.postDelayed({ dismiss() }, timeOut)
        }
    }

    fun dismiss() {
        // A pending timeout belongs to the spinner being closed now.
        handler.removeCallbacksAndMessages(null)
        progressHud?.dismiss()
        progressHud = null
    }
}
