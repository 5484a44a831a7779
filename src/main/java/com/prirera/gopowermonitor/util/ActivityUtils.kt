/*
 * Launches activities from any Context and reads the app's version name. Both launch helpers build
 * a fresh Bundle, fill it through the caller's lambda, attach it to the Intent and start the
 * activity. The second helper also replaces the current task.
 */
package com.prirera.gopowermonitor.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

fun <T> Context.openActivity(
    it: Class<T>,
    extras: Bundle.() -> Unit = {}
) {
    val intent = Intent(this, it)
    val bundle = Bundle()
    bundle.extras()
    intent.putExtras(bundle)
    startActivity(intent)
}

fun <T> Context.openNewActivity(
    it: Class<T>,
    extras: Bundle.() -> Unit = {}
) {
    val intent = Intent(this, it)
    // CLEAR_TASK with NEW_TASK removes every activity already in the task, so back navigation
    // cannot return to earlier screens.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    val bundle = Bundle()
    bundle.extras()
    intent.putExtras(bundle)
    startActivity(intent)
}

fun Context.getAppVersion(): String? {
    return try {
        packageManager.getPackageInfo(packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        // A failed package lookup yields null, so callers must handle a missing version.
        null
    }
}
