/*
 * Copies a key-value response from the shunt into the settings screen's views, reading each entry
 * through getDataFromResponse. Text fields get the value plus a unit string from resources,
 * switches and radio buttons are set from flag values, and some values decide visibility. Every
 * call writes straight to the views, so it has to run on the main thread.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.view.View

import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.pmwbattery.beVisibleIf
import com.prirera.gopowermonitor.util.VersionUtil

import unnamed.getDataFromResponse
import unnamed.tryCatch

class ScreenDataUpdate(
    private val hashMap: MutableMap<String, Any>,
    private val screen: SmartShuntSettingScreen
) {
    fun update() {
        SmartShuntConstants.run {
            screen.viewBinding.run {
                systemVoltage.text =
                    hashMap.getDataFromResponse("sys").toString()
                batteryType.text = hashMap.getDataFromResponse("type").toString()
                // customBatteryVal shows only when the type equals "CUSTOM" exactly, including
                // case.
                if (hashMap.getDataFromResponse("type") == "CUSTOM") {
                    screen.viewBinding.customBatteryVal.visibility = View.VISIBLE
                } else {
                    screen.viewBinding.customBatteryVal.visibility = View.GONE
                }
                // TextView accepts any CharSequence, so value and unit are joined in place: 100
                // followed by the current_scale string.
                capacity.text = StringBuilder()
                    .append(hashMap.getDataFromResponse("fullCapacity"))
                    .append(screen.getString(R.string.current_scale))
                brightness.text = StringBuilder()
                    .append(hashMap.getDataFromResponse("100%"))
                    .append(screen.getString(R.string.percentage_sign))
                // A switch turns on only when the value's string form is exactly "1"; "true" or
                // 1.0 (which prints as "1.0") leave it off.
                switch1.isChecked = hashMap.getDataFromResponse("DIM").toString() == "1"
                switch3.isChecked = hashMap.getDataFromResponse("dcDisconnect").toString() == "1"
                switchRelay.isChecked = hashMap.getDataFromResponse("externalRelay").toString() == "1"
                switchBuzzer.isChecked = hashMap.getDataFromResponse("buzzer").toString() == "1"
                chargedVoltage.text = StringBuilder()
                    .append(hashMap.getDataFromResponse("CHARGE"))
                    .append(screen.getString(R.string.voltage_sign))
                dischargedVoltage.text = StringBuilder()
                    .append(hashMap.getDataFromResponse("shuntVoltage"))
                    .append(screen.getString(R.string.voltage_sign))
                dischargeFloor.text = StringBuilder()
                    .append(hashMap.getDataFromResponse("FLOOR"))
                    .append(screen.getString(R.string.percentage_sign))
                chargeEfficiency.text = StringBuilder()
                    .append(hashMap.getDataFromResponse("cef"))
                    .append(screen.getString(R.string.percentage_sign))
                // A "-" value shows the fixed coefficient 2.55. Any other value must be numeric,
                // because a String makes %.2f throw IllegalFormatConversionException. For example,
                // 1.3 shows "1.30". Formatting uses the default locale, so the separator may be a
                // comma.
                if (hashMap.getDataFromResponse("peukert") == "-") {
                    coef.text = String.format("%.2f", 2.55)
                } else {
                    coef.text = String.format(
                        "%.2f", hashMap.getDataFromResponse(
                            "peukert"
                        )
                    )
                }
                tempCoefficient.text = StringBuilder()
                    .append(hashMap.getDataFromResponse("TempCoefficient"))
                    .append(screen.getString(R.string.tempcoef_sign))
                // The comparison is with a boxed Int 1, so a String "1" or a Long 1 does not match
                // and radioF is checked instead.
                if (hashMap.getDataFromResponse("F") == 1) {
                    radioC.isChecked = true
                    radioF.isChecked = false
                } else {
                    radioC.isChecked = false
                    radioF.isChecked = true
                }
                shuntVersion.text =
                    hashMap.getDataFromResponse("0.00.0").toString()
                orientation.text =
                    hashMap.getDataFromResponse("PORTRAIT").toString()
                bmVersion.text =
                    hashMap.getDataFromResponse("0.0.00.0").toString()
                // This reads the bmVersion text assigned just above, so it must stay after that
                // assignment. The label shows only when compareVersions returns 1 for "1.0.10"
                // against it.
                tvOutdated.beVisibleIf(
                    VersionUtil.compareVersions(
                        "1.0.10",
                        bmVersion.text.toString()
                    ) == 1
                )
                // getPackageInfo can throw PackageManager.NameNotFoundException, so the lookup
                // runs inside tryCatch.
                tryCatch {
                    val pInfo =
                        screen.applicationContext.packageManager.getPackageInfo(
                            screen.applicationContext.packageName,
                            0
                        )
                    appVersion.text = pInfo.versionName
                }
            }
        }
    }
}

fun screenDataUpdate(hashMap: MutableMap<String, Any>, screen: SmartShuntSettingScreen) =
    ScreenDataUpdate(hashMap, screen).update()
