/*
 * Shows a dialog that asks for a device name in an inflated layout's EditText. When the positive
 * button is pressed, it passes the typed name, or a fixed fallback if the field is empty, to the
 * caller's callback.
 */
package com.prirera.gopowermonitor.util

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.EditText
import com.prirera.gopowermonitor.R

fun showSaveDeviceDialog(
    context: Context,
    defaultInputValue: String,
    title: String,
    detail: String,
    buttonText: String,
    positiveResponse: (deviceName: String) -> Unit,
    cancelResponse: () -> Unit
) {
    val builder = AlertDialog.Builder(context).apply {
        setTitle(title)
        setMessage(detail)
        // Back presses and touches outside the dialog do not dismiss it.
        setCancelable(false)
    }

    val inflater = LayoutInflater.from(context)
    val dialogLayout = inflater.inflate(R.layout.dialog_fragment_name_entry, null)
    builder.setView(dialogLayout)

    val input = dialogLayout.findViewById<EditText>(R.id.deviceNameEditText)
    // The default is set as a hint, not as text, so it is never returned. A field left untouched
    // counts as empty.
    input.hint = defaultInputValue

    builder.setPositiveButton(buttonText) { _, _ ->
        if (input.text.isEmpty()) {
            println("Device input name is empty!!")
            positiveResponse("GP_device")
        } else {
            positiveResponse(input.text.toString())
        }
    }
    builder.setOnCancelListener { cancelResponse() }
    builder.show()
}
