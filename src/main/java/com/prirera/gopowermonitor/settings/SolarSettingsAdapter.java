/*
 * Binds the rows of a solar controller settings list to their views and turns taps on them into
 * controller commands. Each row's content is read from SolarControllerDataStorage using the
 * identifier (hex code) of its SettingsItem. Every command goes out the same way: a list of code
 * characters is passed to SolarControllerBluetoothManager.generateSolarCommands, and the result is
 * passed to addCommandsToQueue. Switch and spinner rows get listeners kept in per-identifier maps,
 * so a recycled view is rebound to the same listener, and setDataAvailable pushes the shared
 * availability flag to all of them. Button rows check the inherited dataAvailable flag themselves
 * when tapped and ask for confirmation in a dialog before queuing anything.
 */
package com.prirera.gopowermonitor.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.lzyzsd.circleprogress.Utils;
import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.SolarControllerBluetoothManager;
import com.prirera.gopowermonitor.data.BluetoothCharacteristicCommand;
import com.prirera.gopowermonitor.data.SolarControllerDataStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SolarSettingsAdapter extends SettingsAdapter {
    private static final String TAG = "SolarSettingsAdapter";
    /**
     * Used for resources, strings, dialogs and starting activities; it stays null if the
     * constructor returns early.
     */
    private Activity parentActivity;

    /**
     * The manager and the storage both come from GPApplication and are handed to every listener
     * created here, so all rows share one manager and one storage.
     */
    private SolarControllerBluetoothManager solarBluetoothManager;
    private SolarControllerDataStorage solarDataStorage;
    /**
     * One switch listener per setting identifier, created on first bind and reused afterwards;
     * because keys are hex codes, two items with the same code share one listener.
     */
    private HashMap<String, SolarSettingsSwitchListener> switches = new HashMap<>();
    /**
     * Same lookup-or-create cache as the switch map, for battery-type spinner rows.
     */
    private HashMap<String, SolarSettingsSpinnerListener> spinners = new HashMap<>();

    /**
     * Fields are filled only when the activity's application is available; otherwise the manager,
     * the storage and the activity reference stay null.
     */
    SolarSettingsAdapter(Activity parentActivity, List<SettingsItem> dataSet) {
        super(parentActivity, dataSet);
        GPApplication application = (GPApplication) parentActivity.getApplication();
        if (application == null) {
            return;
        }

        this.parentActivity = parentActivity;

        solarDataStorage = application.getSolarControllerDataStorage();
        solarBluetoothManager = application.getSolarControllerBluetoothManager();
    }

    /**
     * Stores the flag for button rows and forwards it to every listener cached so far, so rows
     * already on screen start or stop sending commands without being rebound; listeners created
     * later get the flag in onBindViewHolder.
     */
    void setDataAvailable(boolean dataAvailable) {
        this.dataAvailable = dataAvailable;

        Iterator it = switches.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            ((SolarSettingsSwitchListener)pair.getValue()).setDataAvailable(dataAvailable);

        }

        Iterator it2 = spinners.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry pair = (Map.Entry)it2.next();
            ((SolarSettingsSpinnerListener)pair.getValue()).setDataAvailable(dataAvailable);
        }
    }

    /**
     * Fills a holder, possibly recycled, for the item at position according to its cell type;
     * because holders are reused, each branch sets again whatever it changes (line count, margins,
     * checked state, listeners) instead of relying on view defaults.
     */
    @Override
    public void onBindViewHolder(final SettingsItemViewHolder holder, final int position) {
        SettingsItem settingsItem = items.get(position);
        holder.itemView.setTag(position);

        // Divider and footer cells are left untouched by both the title step and the separator
        // step.
        if (settingsItem.getCellType() != CellType.DIVIDER_CELL && settingsItem.getCellType() != CellType.FOOTER_CELL) {
            holder.title.setText(settingsItem.getTitle());
        }

        if (settingsItem.getCellType() != CellType.DIVIDER_CELL && settingsItem.getCellType() != CellType.FOOTER_CELL) {
            // Both visibility cases are set because a recycled holder may still carry the other
            // one; the separator is hidden only under the last row of a set.
            if (settingsItem.isLastItemInSet()) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        if (settingsItem.getCellType() == CellType.BUTTON_CELL) {

            SettingsItemButtonViewHolder vh = (SettingsItemButtonViewHolder)holder;
            // Reset to one line with 6 dp top and bottom margins on every bind, because the
            // clear-counter-plus-datalogger row below widens these and this holder may later show
            // a different button row.
            vh.title.setLines(1);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vh.button.getLayoutParams();
            layoutParams.setMargins((int)Utils.dp2px(parentActivity.getResources(), 16), (int)Utils.dp2px(parentActivity.getResources(), 6), 0, (int)Utils.dp2px(parentActivity.getResources(), 6));
            vh.button.setLayoutParams(layoutParams);

            // The hex code picks the action; each branch sets the labels and a click listener that
            // reads dataAvailable at tap time, so a row bound before data arrived works once the
            // flag is set.
            if (settingsItem.getHexCode().equals(SolarControllerDataStorage.activateBoost)) {
                vh.title.setText(parentActivity.getString(R.string.solar_settings_activate_boost));
                vh.button.setText(parentActivity.getString(R.string.setting_activate));

                vh.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!dataAvailable) {
                            return;
                        }

                        // Nothing is sent until the user confirms; the negative button has no
                        // listener, so cancelling only dismisses the dialog.
                        new AlertDialog.Builder(parentActivity)
                                .setTitle(parentActivity.getString(R.string.setting_activate))
                                .setMessage(parentActivity.getString(R.string.solar_settings_boost_message))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The five code characters are converted to characteristic
                                        // commands by the manager and appended to its queue.
                                        ArrayList<String> codeValues = new ArrayList<>(Arrays.asList("K", "5", "5", "0", "4"));
                                        ArrayList<BluetoothCharacteristicCommand> commands = solarBluetoothManager.generateSolarCommands(codeValues);
                                        solarBluetoothManager.addCommandsToQueue(commands);
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null).show();
                    }
                });
            } else if (settingsItem.getHexCode().equals(SolarControllerDataStorage.clearAhCounter1)) {
                vh.title.setText(parentActivity.getString(R.string.solar_settings_clear_ah1));
                vh.button.setText(parentActivity.getString(R.string.setting_clear));

                // Same confirm-then-queue flow as the boost button, differing only in the labels,
                // the message and the code characters.
                vh.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!dataAvailable) {
                            return;
                        }

                        new AlertDialog.Builder(parentActivity)
                                .setTitle(parentActivity.getString(R.string.setting_clear))
                                .setMessage(parentActivity.getString(R.string.solar_settings_clear1_message))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        ArrayList<String> codeValues = new ArrayList<>(Arrays.asList("K", "A", "E", "0", "0"));
                                        ArrayList<BluetoothCharacteristicCommand> commands = solarBluetoothManager.generateSolarCommands(codeValues);
                                        solarBluetoothManager.addCommandsToQueue(commands);
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null).show();
                    }
                });
            } else if (settingsItem.getHexCode().equals(SolarControllerDataStorage.clearAhCounter2)) {
                vh.title.setText(parentActivity.getString(R.string.solar_settings_clear_ah2));
                vh.button.setText(parentActivity.getString(R.string.setting_clear));

                vh.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!dataAvailable) {
                            return;
                        }

                        new AlertDialog.Builder(parentActivity)
                                .setTitle(parentActivity.getString(R.string.setting_clear))
                                .setMessage(parentActivity.getString(R.string.solar_settings_clear2_message))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        ArrayList<String> codeValues = new ArrayList<>(Arrays.asList("K", "A", "F", "0", "0"));
                                        ArrayList<BluetoothCharacteristicCommand> commands = solarBluetoothManager.generateSolarCommands(codeValues);
                                        solarBluetoothManager.addCommandsToQueue(commands);
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null).show();
                    }
                });
            } else if (settingsItem.getHexCode().equals(SolarControllerDataStorage.clearAhCounterPlusDatalogger)) {
                vh.title.setText(parentActivity.getString(R.string.solar_settings_clear_ah_plus_data));
                // This title needs two lines, so the button gets 16 dp top and bottom margins to
                // fit the taller row.
                vh.title.setLines(2);
                ConstraintLayout.LayoutParams lParams = (ConstraintLayout.LayoutParams) vh.button.getLayoutParams();
                lParams.setMargins((int)Utils.dp2px(parentActivity.getResources(), 16), (int)Utils.dp2px(parentActivity.getResources(), 16), 0, (int)Utils.dp2px(parentActivity.getResources(), 16));
                vh.button.setLayoutParams(lParams);

                vh.button.setText(parentActivity.getString(R.string.setting_clear));

                vh.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!dataAvailable) {
                            return;
                        }

                        new AlertDialog.Builder(parentActivity)
                                .setTitle(parentActivity.getString(R.string.setting_clear))
                                .setMessage(parentActivity.getString(R.string.solar_settings_clear3_datalogger_message))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Same flow as the other clear buttons, with its own
                                        // message and code characters.
                                        ArrayList<String> codeValues = new ArrayList<>(Arrays.asList("K", "A", "D", "0", "0"));
                                        ArrayList<BluetoothCharacteristicCommand> commands = solarBluetoothManager.generateSolarCommands(codeValues);
                                        solarBluetoothManager.addCommandsToQueue(commands);
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null).show();
                    }
                });
            }
        } else if (settingsItem.getCellType() == CellType.SWITCH_CELL) {

            SolarSettingsSwitchListener listener;
            // Lookup-or-create keeps one listener per identifier across rebinds, so its
            // dataAvailable flag and identity survive view recycling.
            if (switches.containsKey(settingsItem.getHexCode())) {
                listener = switches.get(settingsItem.getHexCode());
            } else {
                listener = new SolarSettingsSwitchListener(settingsItem.getHexCode(), solarBluetoothManager, solarDataStorage);
                switches.put(settingsItem.getHexCode(), listener);
            }

            ((SettingsItemSwitchViewHolder) holder).aSwitch.setOnCheckedChangeListener(null);

            // The old listener is detached just above so that setChecked on a recycled switch
            // cannot fire a command for the stored state; the listener is attached again only
            // after the checked state is set.
            double value = solarDataStorage.getRawValueForIdentifier(settingsItem.getHexCode());

            // Only a raw value of exactly 1 shows the switch as on; any other value shows it off.
            if (value == 1) {
                ((SettingsItemSwitchViewHolder) holder).aSwitch.setChecked(true);
                ((SettingsItemSwitchViewHolder) holder).aSwitch.setOnCheckedChangeListener(listener);
            } else {
                ((SettingsItemSwitchViewHolder) holder).aSwitch.setChecked(false);
                ((SettingsItemSwitchViewHolder) holder).aSwitch.setOnCheckedChangeListener(listener);
            }

            // New listeners start with dataAvailable false, so the adapter's current flag is
            // copied in on every bind.
            listener.setDataAvailable(dataAvailable);

        } else if (settingsItem.getCellType() == CellType.SPINNER_CELL) {

            String batteryTypeValue = solarDataStorage.getValueForIdentifier(settingsItem.getHexCode());
            int spinnerSelectedIndex = 0;

            // The options adapter is created once per holder and kept when the holder is recycled;
            // both battery spinners use the same option list.
            if (((SettingsItemSpinnerViewHolder) holder).spinner.getAdapter() == null) {
                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(parentActivity, R.array.battery_type_options, android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ((SettingsItemSpinnerViewHolder) holder).spinner.setAdapter(adapter);
            }

            // "--" maps to 0; any other stored value must be an integer string for parseInt.
            int batteryType = (!batteryTypeValue.equals("--")) ? Integer.parseInt(batteryTypeValue) : 0;

            // Main and auxiliary battery codes map to the same four indices, in the order that
            // SolarSettingsSpinnerListener uses when it turns a position back into a code.
            if (batteryType == SolarControllerDataStorage.battery1Sealed) {
                spinnerSelectedIndex = 0;
            } else if (batteryType == SolarControllerDataStorage.battery1AGM) {
                spinnerSelectedIndex = 1;
            } else if (batteryType == SolarControllerDataStorage.battery1LIQUID) {
                spinnerSelectedIndex = 2;
            } else if (batteryType == SolarControllerDataStorage.battery1LIFEPO) {
                spinnerSelectedIndex = 3;
            } else if (batteryType == SolarControllerDataStorage.battery2Sealed) {
                spinnerSelectedIndex = 0;
            } else if (batteryType == SolarControllerDataStorage.battery2AGM) {
                spinnerSelectedIndex = 1;
            } else if (batteryType == SolarControllerDataStorage.battery2LIQUID) {
                spinnerSelectedIndex = 2;
            } else if (batteryType == SolarControllerDataStorage.battery2LIFEPO) {
                spinnerSelectedIndex = 3;
            } else {
                // A value matching none of the known codes is used directly as the spinner index
                // when it is within the options; otherwise index 0 is shown.
                int optionCount = ((SettingsItemSpinnerViewHolder) holder).spinner.getAdapter().getCount();
                // With four options, for example, an unmatched value of 2 selects index 2, while 7
                // or -1 falls back to index 0.
                spinnerSelectedIndex = (batteryType >= 0 && batteryType < optionCount) ? batteryType : 0;
            }

            ((SettingsItemSpinnerViewHolder) holder).spinner.setOnItemSelectedListener(null);
            ((SettingsItemSpinnerViewHolder) holder).spinner.setSelection(spinnerSelectedIndex, false);
            ((SettingsItemSpinnerViewHolder) holder).spinner.setDropDownWidth((int)Utils.dp2px(parentActivity.getResources(), 100));

            // The listener was detached while setSelection(index, false) applied the stored value;
            // the cached listener for this identifier is attached only afterwards.
            SolarSettingsSpinnerListener solarSpinnerListener;
            if (spinners.containsKey(settingsItem.getHexCode())) {
                solarSpinnerListener = spinners.get(settingsItem.getHexCode());
            } else {
                solarSpinnerListener = new SolarSettingsSpinnerListener(settingsItem.getHexCode(), solarBluetoothManager, solarDataStorage);
                spinners.put(settingsItem.getHexCode(), solarSpinnerListener);
            }

            ((SettingsItemSpinnerViewHolder) holder).spinner.setOnItemSelectedListener(solarSpinnerListener);

            // As with switches, a newly created listener gets the adapter's current flag here.
            solarSpinnerListener.setDataAvailable(dataAvailable);

        } else if (settingsItem.getCellType() == CellType.INFO_CELL) {

            ((SettingsItemInfoViewHolder)holder).value.setTextColor(parentActivity.getResources().getColor(R.color.settings_info_grey));

            // The app version row shows versionName from the package manager; if the package
            // lookup fails, the stack trace is printed and the text keeps whatever the holder
            // showed before.
            if (settingsItem.getHexCode().equals("customAppVersion")) {
                PackageInfo packageInfo = null;
                try {
                    packageInfo = parentActivity.getPackageManager().getPackageInfo(parentActivity.getPackageName(), 0);
                    String version = packageInfo.versionName;
                    ((SettingsItemInfoViewHolder)holder).value.setText(version);

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            } else if (settingsItem.getHexCode().equals(SolarControllerDataStorage.firmwareVersion)) {
                // Firmware text is the stored value with a "v." prefix, so a stored 12 shows as
                // v.12.
                String value = "v." + solarDataStorage.getValueForIdentifier(settingsItem.getHexCode());
                ((SettingsItemInfoViewHolder)holder).value.setText(value);

            }

        } else if (settingsItem.getCellType() == CellType.LINK_CELL) {

            ((SettingsItemLinkViewHolder)holder).value.setText(R.string.setting_about_click_here);
            ((SettingsItemLinkViewHolder)holder).value.setTextColor(parentActivity.getResources().getColor(R.color.settings_link_blue));

            ((SettingsItemLinkViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping anywhere on the row opens the support page with ACTION_VIEW, handled
                    // by whichever app the system picks for the URI.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/support/"));
                    parentActivity.startActivity(intent);
                }
            });
        }
    }

}
