/*
 * Provides small View, Any and String extensions. show and hide switch visibility between VISIBLE
 * and GONE and return the view for chaining. toast displays any value's toString, and
 * capitalizeAlphabetsOnly uppercases ASCII letters.
 */
@file:JvmName("ExtentionsKt")

package com.prirera.gopowermonitor.gpdispbattery

import android.content.Context
import android.view.View
import android.widget.Toast

fun View.show(): View {
    if (this.visibility != View.VISIBLE)
        visibility = View.VISIBLE
    return this
}

fun View.hide(): View {
    if (visibility != View.GONE)
        visibility = View.GONE
    return this
}

fun View.hideIf(condition: Boolean): View {
    visibility = if (condition) View.GONE else View.VISIBLE
    return this
}

fun Any.toast(context: Context, duration: Int = Toast.LENGTH_SHORT): Toast {
    return Toast.makeText(context, toString(), duration).apply {
        show()
    }
}

/**
 * Characters outside a-z and A-Z, such as digits and accented letters, pass through unchanged; for
 * example "ab-1é" becomes "AB-1é".
 */
fun String.capitalizeAlphabetsOnly() = this.map {
    if (it.toString().matches("[a-zA-Z]".toRegex())) it.uppercaseChar() else it
}.joinToString("")
