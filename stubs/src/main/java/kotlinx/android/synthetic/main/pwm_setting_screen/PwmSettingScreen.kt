// Stand-in for what the kotlin-android-extensions plugin (no longer available) generated from
// res/layout/pwm_setting_screen.xml: one Activity property per view id, named after the id. Only
// the ids PwmBatterySettingScreenNew uses.
package kotlinx.android.synthetic.main.pwm_setting_screen

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView

import com.prirera.gopowermonitor.R

/**
 * Each property calls findViewById on every read, whereas the plugin's properties, when read
 * inside an Activity subclass, go through a view cache that the plugin keeps for each activity.
 */
val Activity.app_logo: ImageView get() = findViewById(R.id.app_logo)
val Activity.battery_type: TextView get() = findViewById(R.id.battery_type)
val Activity.bt_factory_reset: Button get() = findViewById(R.id.bt_factory_reset)
val Activity.bt_force_absorption: Button get() = findViewById(R.id.bt_force_absorption)
val Activity.bt_force_float: Button get() = findViewById(R.id.bt_force_float)
val Activity.bt_reboot: Button get() = findViewById(R.id.bt_reboot)
val Activity.bt_reset_history: Button get() = findViewById(R.id.bt_reset_history)
val Activity.customBatteryVal: LinearLayout get() = findViewById(R.id.customBatteryVal)
val Activity.daily_weekly_button_view: RadioGroup get() = findViewById(R.id.daily_weekly_button_view)
val Activity.firmware_version_tv: TextView get() = findViewById(R.id.firmware_version_tv)
val Activity.radio0: RadioButton get() = findViewById(R.id.radio0)
val Activity.radio1: RadioButton get() = findViewById(R.id.radio1)
val Activity.serial_number_tv: TextView get() = findViewById(R.id.serial_number_tv)
val Activity.switch1: Switch get() = findViewById(R.id.switch1)
val Activity.tv_pwm_absorption_duartion: TextView get() = findViewById(R.id.tv_pwm_absorption_duartion)
val Activity.tv_pwm_absorption_voltage: TextView get() = findViewById(R.id.tv_pwm_absorption_voltage)
val Activity.tv_pwm_battery_overvoltage: TextView get() = findViewById(R.id.tv_pwm_battery_overvoltage)
val Activity.tv_pwm_battery_re_absorption_voltage: TextView get() = findViewById(R.id.tv_pwm_battery_re_absorption_voltage)
val Activity.tv_pwm_eq_duration: TextView get() = findViewById(R.id.tv_pwm_eq_duration)
val Activity.tv_pwm_eq_interval: TextView get() = findViewById(R.id.tv_pwm_eq_interval)
val Activity.tv_pwm_eq_voltage: TextView get() = findViewById(R.id.tv_pwm_eq_voltage)
val Activity.tv_pwm_float_voltage: TextView get() = findViewById(R.id.tv_pwm_float_voltage)
val Activity.tv_pwm_lv_warning: TextView get() = findViewById(R.id.tv_pwm_lv_warning)
val Activity.tv_pwm_lv_warning_time_delay: TextView get() = findViewById(R.id.tv_pwm_lv_warning_time_delay)
val Activity.tv_pwm_temp_compensation: TextView get() = findViewById(R.id.tv_pwm_temp_compensation)
