/*
 * Fills the settings binding's app version field with the versionName that PackageManager reports
 * for this app's own package.
 */
package com.prirera.gopowermonitor.gpdispbattery

import com.prirera.gopowermonitor.databinding.GpdSettingScreenBinding

class SetAppVersionAction(
    private val binding: GpdSettingScreenBinding,
    private val screen: SmartShuntSettingScreen
) : () -> Unit {
    override fun invoke() {
        // The lookup is not wrapped here, so a NameNotFoundException reaches the caller.
        val pInfo = screen.applicationContext.packageManager.getPackageInfo(
            screen.applicationContext.packageName,
            0
        )
        binding.appVersion.text = pInfo.versionName
    }
}

/**
 * Runs SetAppVersionAction at once for this screen.
 */
fun SmartShuntSettingScreen.hideViewsTask(binding: GpdSettingScreenBinding) = SetAppVersionAction(binding, this)()
