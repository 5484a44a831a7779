/*
 * Switches views between VISIBLE and GONE, so hidden views take no layout space.
 */
package com.prirera.gopowermonitor.pmwbattery

import android.view.View

/**
 * Returns the flag it was given, for use in conditions.
 */
fun View.beVisibleIfCustom(beVisible: Boolean):Boolean = if (beVisible) beVisible().let { true } else beGone().let { false }
fun View.beVisible() {
    visibility = View.VISIBLE
}

fun View.beVisibleIf(visible: Boolean) {
    if (visible) {
        this.beVisible()
    } else {
        this.beGone()
    }
}

fun View.beGone() {
    visibility = View.GONE
}
/**
 * Distinct JVM names avoid a clash with the extension functions' identical static signatures.
 */
@JvmName("beVisibleView")
fun beVisible(view: View) = view.beVisible()
@JvmName("beGoneView")
fun beGone(view: View) = view.beGone()
