/*
 * Shows a non-cancelable error alert whose single OK button dismisses it and then runs the
 * caller's callback. The message defaults to the connection-failed string when none is passed.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.app.AlertDialog
import android.content.Context
import com.prirera.gopowermonitor.R

object DialogUtils {
    fun showDeviceDisconnectionDialog(
        context: Context,
        msg: Int = R.string.connection_failed,
        onPositiveClick: () -> Unit
    ) {
        AlertDialog.Builder(context)
            .setTitle(R.string.error)
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                onPositiveClick()
            }
            .create()
            .show()
    }
}
