/*
 * Shows a screen whose toolbar title depends on the integer "type" extra: 1, or no extra, picks
 * one string resource, and any other value picks the other. The connect button closes this screen
 * and opens AvailableWifiNetworkActivity with the same type.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.BatteryManagerUpdateBinding

class GPBatteryManagerUpdate : AppCompatActivity() {
    lateinit var viewBinding : BatteryManagerUpdateBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        viewBinding = BatteryManagerUpdateBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)

        viewBinding.apply {
            val type = intent.getIntExtra("type",1)
            if(type == 1){
                toolbarBatteryInfo.text = getString(R.string.gp_battery_manager_update)
            }else{
                toolbarBatteryInfo.text = getString(R.string.shunt_manager_update)
            }

            connectToWifi.setOnClickListener {
                finish()
                // Inside Intent.apply, intent still resolves to this activity's intent, so the
                // type is passed on as it came in, or as 1 when it was absent.
                val startAvailableWifi = Intent(this@GPBatteryManagerUpdate,AvailableWifiNetworkActivity::class.java).apply {
                    putExtra("type",intent.getIntExtra("type",1))
                }
                startActivity(startAvailableWifi)
            }

            appLogo.setOnClickListener {
                // The logo acts as a back control.
                onBackPressed()
            }
        }

    }




    }
