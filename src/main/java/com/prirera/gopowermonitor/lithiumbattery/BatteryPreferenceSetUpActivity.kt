/*
 * Shows a choice screen whose three buttons each open a battery setup screen, and whose app logo
 * closes it. Two buttons open SimpleSetUpActivity, one with advance mode off and one with it on.
 * The third opens DcSourceSetupScreen with the default false flag. Every launch forwards the
 * "controller" integer from the intent that started this screen. Click listeners are wired in
 * onCreate only after the binding is inflated and set as content.
 */
package com.prirera.gopowermonitor.lithiumbattery

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowermonitor.databinding.ActivityBatteryPreferenceSetUpBinding
import com.prirera.gopowermonitor.util.openActivity

class BatteryPreferenceSetUpActivity : AppCompatActivity() {
    lateinit var viewBinding: ActivityBatteryPreferenceSetUpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityBatteryPreferenceSetUpBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // This must follow the viewBinding assignment, because reading the lateinit property
        // before it is set throws.
        setClickListeners()
        FirebaseCrashlytics.getInstance().log("ADVLITH Battery Preference Setup")
    }

    private fun setClickListeners() {
        seriesOrParallelListener()
        seriesAndParallelListener()
        onlyAdvanceBatteryListener()
    }

    private fun seriesOrParallelListener() {
        viewBinding.btnSerPar.setOnClickListener {
            openUserSelectedScreen(SimpleSetUpActivity::class.java, false)
        }
        viewBinding.appLogo.setOnClickListener {
            finish()
        }
    }

    private fun seriesAndParallelListener() {
        viewBinding.btnBothComb.setOnClickListener {
            openUserSelectedScreen(DcSourceSetupScreen::class.java)
        }
    }

    private fun onlyAdvanceBatteryListener() {
        viewBinding.btnBatAdv.setOnClickListener {
            openUserSelectedScreen(SimpleSetUpActivity::class.java, true)
        }
    }

    /**
     * "controller" falls back to 0 when the starting intent lacks it. isAdvanceMode defaults to
     * false, which is the value DcSourceSetupScreen receives.
     */
    private fun <T> openUserSelectedScreen(screen: Class<T>, isAdvanceMode: Boolean = false) {
        openActivity(screen) {
            putAll(
                bundleOf(
                    "controller" to intent.getIntExtra("controller", 0),
                    "isAdvanceMode" to isAdvanceMode
                )
            )
        }
    }
}
