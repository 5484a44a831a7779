/*
 * Binds each settings row of the battery monitor screens to its view holder according to the row's
 * cell type. It reads current values from the application's battery data storage and sends edits
 * to the device through the Bluetooth manager's command queue. Value and alarm rows open dialog
 * fragments, and button rows ask for confirmation before queuing a write. Switch and spinner rows
 * get listeners that are cached per hex code in two maps. The inherited dataAvailable flag gates
 * each click handler, and setDataAvailable pushes it into every cached listener so rows that are
 * already bound follow the change.
 */
package com.prirera.gopowermonitor.settings;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.github.lzyzsd.circleprogress.Utils;
import com.prirera.gopowermonitor.BatteryMonitorBluetoothManager;
import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.data.BatteryMonitorDataStorage;
import com.prirera.gopowermonitor.data.BluetoothCharacteristicCommand;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatteryMonitorSettingsAdapter extends SettingsAdapter {

    private static final String TAG = "BatteryMonitorSettingsAdapter";
    /**
     * Both collaborators are taken from the GPApplication in the constructor; if the activity
     * returns no application object, they stay null.
     */
    private BatteryMonitorDataStorage batteryDataStorage;
    private BatteryMonitorBluetoothManager bluetoothManager;
    /**
     * Switch listeners are keyed by hex code, created on the first bind of that code and reused on
     * every later bind. This keeps one listener per setting across view recycling and lets
     * setDataAvailable reach it.
     */
    private HashMap<String, BatteryMonitorSettingsSwitchListener> switches = new HashMap<>();
    /**
     * Spinner listeners are cached the same way, so a listener's range is set once, when it is
     * created.
     */
    private HashMap<String, BatteryMonitorSettingsSpinnerListener> spinners = new HashMap<>();

    /**
     * The base class receives the activity and item list. The storage and Bluetooth manager are
     * looked up afterwards, and the lookup is skipped when there is no application object.
     */
    BatteryMonitorSettingsAdapter(Activity activity, List<SettingsItem> itemList){
        super(activity, itemList);

        GPApplication app = (GPApplication) activity.getApplication();
        if (app == null) {
            return;
        }
        batteryDataStorage = app.getBatteryMonitorDataStorage();
        bluetoothManager = app.getBatteryMonitorBluetoothManager();
    }

    /**
     * Stores the flag for this adapter's own click handlers and copies it into every cached
     * listener. A listener created later still gets the current flag, because each switch or
     * spinner bind calls setDataAvailable on its listener.
     */
    void setDataAvailable(boolean bool) {
        dataAvailable = bool;
        for (Map.Entry<String, BatteryMonitorSettingsSwitchListener> switchListener : switches.entrySet()) {
            switchListener.getValue().setDataAvailable(dataAvailable);
        }
        for (Map.Entry<String, BatteryMonitorSettingsSpinnerListener> spinnerListener : spinners.entrySet()) {
            spinnerListener.getValue().setDataAvailable(dataAvailable);
        }
    }

    @Override
    public void onBindViewHolder(final SettingsItemViewHolder holder, int position) {
        // The position is stored as the row view's tag so code holding only the view can find its
        // item.
        final SettingsItem settingsItem = (SettingsItem) items.get(position);
        holder.itemView.setTag(position);

        // Divider and footer rows skip title and divider handling; every other cell type sets
        // both.
        if (settingsItem.getCellType() != CellType.DIVIDER_CELL && settingsItem.getCellType() != CellType.FOOTER_CELL) {
            holder.title.setText(settingsItem.getTitle());
        }

        if (settingsItem.getCellType() != CellType.DIVIDER_CELL && settingsItem.getCellType() != CellType.FOOTER_CELL) {
            // The visibility is set in both cases because a recycled holder may carry the previous
            // row's divider state.
            if (settingsItem.isLastItemInSet()) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        if (settingsItem.getCellType() == CellType.VALUE_CELL) {

            // The row shows the formatted value string, while the dialog opened on click gets the
            // raw numeric value for the same hex code.
            final String value = batteryDataStorage.getValueForHexCode(settingsItem.getHexCode());
            SettingsItemValueViewHolder valueHolder = (SettingsItemValueViewHolder) holder;
            valueHolder.value.setText(value);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dataAvailable is checked when the row is clicked, not when it is bound, so a
                    // row bound before data arrived opens the dialog once the flag is set.
                    if (dataAvailable) {
                        FragmentManager fm = parentActivity.getFragmentManager();

                        ValueSettingDialogFragment dialogFrag = new ValueSettingDialogFragment();
                        dialogFrag.setTitle(settingsItem.getTitle());
                        dialogFrag.setHexCode(settingsItem.getHexCode());
                        dialogFrag.setRawValue(batteryDataStorage.getRawValueForHexCode(settingsItem.getHexCode()));
                        // The parent activity is handed to the dialog only when it is a
                        // BatterySettingsActivity; otherwise the dialog is shown without one.
                        if (parentActivity instanceof BatterySettingsActivity) {
                            dialogFrag.setParentActivity((BatterySettingsActivity) parentActivity);
                        }
                        dialogFrag.show(fm, "SettingsValueEntryDialog");
                    }
                }
            });
        } else if (settingsItem.getCellType() == CellType.BUTTON_CELL) {

            // Only the hex codes 102C and 1029 get button text and a click handler; for any other
            // button code, nothing is set on the button.
            if (settingsItem.getHexCode().equals("102C")) {
                SettingsItemButtonViewHolder buttonViewHolder = (SettingsItemButtonViewHolder) holder;
                buttonViewHolder.button.setText(parentActivity.getString(R.string.setting_synchronize_text));
                buttonViewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dataAvailable) {
                            // The write happens only on OK; the cancel button has a null listener
                            // and just dismisses the dialog.
                            new AlertDialog.Builder(parentActivity)
                                    .setTitle(parentActivity.getString(R.string.setting_dialog_synch_title))
                                    .setMessage(parentActivity.getString(R.string.setting_dialog_synch_message))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The command carries the payload "40" for this row's
                                            // hex code and is queued rather than sent at once, so
                                            // it goes out in order with other pending commands.
                                            BluetoothCharacteristicCommand command = bluetoothManager.generateWriteCommandWithHexCode(settingsItem.getHexCode(), "40");
                                            bluetoothManager.addCommandToQueue(command);
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, null).show();
                        }
                    }
                });
            } else if (settingsItem.getHexCode().equals("1029")) {
                SettingsItemButtonViewHolder buttonViewHolder = (SettingsItemButtonViewHolder) holder;
                buttonViewHolder.button.setText(parentActivity.getString(R.string.setting_zero_text));
                buttonViewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dataAvailable) {
                            new AlertDialog.Builder(parentActivity)
                                    .setTitle(parentActivity.getString(R.string.setting_dialog_zero_title))
                                    .setMessage(parentActivity.getString(R.string.setting_dialog_zero_message))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The same "40" payload as the 102C button, written to
                                            // this row's own hex code.
                                            BluetoothCharacteristicCommand command = bluetoothManager.generateWriteCommandWithHexCode(settingsItem.getHexCode(), "40");
                                            bluetoothManager.addCommandToQueue(command);
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, null).show();
                        }
                    }
                });
            }

        } else if (settingsItem.getCellType() == CellType.SWITCH_CELL) {

            BatteryMonitorSettingsSwitchListener switchListener;
            // The cached listener for this hex code is reused so the adapter keeps a single
            // instance per setting.
            if (switches.containsKey(settingsItem.getHexCode())) {
                switchListener = switches.get(settingsItem.getHexCode());
            } else {
                switchListener = new BatteryMonitorSettingsSwitchListener(parentActivity, settingsItem.getHexCode(), bluetoothManager, batteryDataStorage);
                switches.put(settingsItem.getHexCode(), switchListener);
            }

            final SettingsItemSwitchViewHolder switchViewHolder = (SettingsItemSwitchViewHolder) holder;
            // The old listener is removed before setChecked so that restoring the stored state on
            // a recycled holder does not fire a listener and queue a write.
            switchViewHolder.aSwitch.setOnCheckedChangeListener(null);

            String hexCode = settingsItem.getHexCode();

            // These switches are stored locally instead of on the device
            if (hexCode.equals("EEE0") ||
                    hexCode.equals("EEE3") ||
                    hexCode.equals("EEE8") ||
                    hexCode.equals("EEE4") ||
                    hexCode.equals("EEE6") ||
                    hexCode.equals("EEE1") ||
                    hexCode.equals("customShowBatteryBankCapacity") ||
                    hexCode.equals("EEE5")
                    ) {
                // Locally kept switches are read from the private "BatteryMonitorSettings"
                // preferences under their hex code. A switch that was never saved defaults to on.
                SharedPreferences sharedPreferences = parentActivity.getSharedPreferences("BatteryMonitorSettings", Context.MODE_PRIVATE);
                Boolean switchState = sharedPreferences.getBoolean(hexCode, true);
                // Both branches set the state first and attach the listener afterwards, so only
                // later user toggles reach it.
                if (switchState) {
                    switchViewHolder.aSwitch.setChecked(true);
                    switchViewHolder.aSwitch.setOnCheckedChangeListener(switchListener);
                } else {
                    switchViewHolder.aSwitch.setChecked(false);
                    switchViewHolder.aSwitch.setOnCheckedChangeListener(switchListener);
                }
            } else {
                // A device-backed switch shows as on only when its raw value equals exactly 1; any
                // other value shows it as off.
                double switchState = batteryDataStorage.getRawValueForHexCode(settingsItem.getHexCode());
                if (switchState == 1) {
                    switchViewHolder.aSwitch.setChecked(true);
                    switchViewHolder.aSwitch.setOnCheckedChangeListener(switchListener);
                } else {
                    switchViewHolder.aSwitch.setChecked(false);
                    switchViewHolder.aSwitch.setOnCheckedChangeListener(switchListener);
                }
            }

            // The flag is refreshed on each bind so a listener created before data arrived still
            // matches the adapter.
            switchListener.setDataAvailable(dataAvailable);

        } else if (settingsItem.getCellType() == CellType.SPINNER_CELL) {

            // The formatted value is parsed below as the selected option, with "--" treated as
            // having no value.
            String value = batteryDataStorage.getValueForHexCode(settingsItem.getHexCode());
            final SettingsItemSpinnerViewHolder spinnerViewHolder = (SettingsItemSpinnerViewHolder) holder;
            // Sets the drop-down width to 40 dp, converted to pixels for the screen density.
            spinnerViewHolder.spinner.setDropDownWidth((int) Utils.dp2px(parentActivity.getResources(), 40));


            // Only the hex codes EEFE and EEF5 are handled; a spinner row with any other code gets
            // no adapter, selection or listener here.
            if (settingsItem.getHexCode().equals("EEFE")) {

                // Create an ArrayAdapter using the string array and a default spinner layout
                if (spinnerViewHolder.spinner.getAdapter() == null || !settingsItem.getHexCode().equals(spinnerViewHolder.spinner.getTag())) {
                    ArrayAdapter<CharSequence> backlightAdapter = ArrayAdapter.createFromResource(parentActivity, R.array.backlight_intensity_options, android.R.layout.simple_spinner_item);
                    backlightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerViewHolder.spinner.setAdapter(backlightAdapter);
                    spinnerViewHolder.spinner.setTag(settingsItem.getHexCode());
                }

                // When the value is "--", position 5 is used. Otherwise, the value is parsed as an
                // int and used directly as a zero-based position; for example, "7" selects
                // position 7.
                int selectionIndex = 5;
                if (!value.equals("--")) {
                    selectionIndex = Integer.parseInt(value);
                }

                // The listener is detached while the selection is set. An index outside 0 to 9
                // leaves the spinner's current selection unchanged.
                spinnerViewHolder.spinner.setOnItemSelectedListener(null);
                if (selectionIndex >= 0 && selectionIndex <= 9) {
                    spinnerViewHolder.spinner.setSelection(selectionIndex);
                }

                BatteryMonitorSettingsSpinnerListener spinnerListener;
                if (spinners.containsKey(settingsItem.getHexCode())) {
                    spinnerListener = spinners.get(settingsItem.getHexCode());
                } else {
                    spinnerListener = new BatteryMonitorSettingsSpinnerListener(settingsItem.getHexCode(), bluetoothManager, batteryDataStorage);
                    // The range 0 to 9 matches the positions accepted by the bind code above, so
                    // every selectable position can produce a write.
                    spinnerListener.setRanges(0, 9);
                    spinners.put(settingsItem.getHexCode(), spinnerListener);
                }

                spinnerViewHolder.spinner.setOnItemSelectedListener(spinnerListener);
                spinnerListener.setDataAvailable(dataAvailable);
            } else if (settingsItem.getHexCode().equals("EEF5")) {
                if (spinnerViewHolder.spinner.getAdapter() == null || !settingsItem.getHexCode().equals(spinnerViewHolder.spinner.getTag())) {
                    ArrayAdapter<CharSequence> backlightAdapter = ArrayAdapter.createFromResource(parentActivity, R.array.scroll_speed_options, android.R.layout.simple_spinner_item);
                    backlightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerViewHolder.spinner.setAdapter(backlightAdapter);
                    spinnerViewHolder.spinner.setTag(settingsItem.getHexCode());
                }

                // For EEF5, stored values 1 to 5 map to positions value minus one, and "--" falls
                // back to the value 3. For example, a stored "3" selects position 2, and the
                // listener adds the one back.
                int selectionIndex = 3;
                if (!value.equals("--")) {
                    selectionIndex = Integer.parseInt(value);
                }

                spinnerViewHolder.spinner.setOnItemSelectedListener(null);
                if (selectionIndex >= 1 && selectionIndex <= 5) {
                    spinnerViewHolder.spinner.setSelection(selectionIndex - 1);
                }

                BatteryMonitorSettingsSpinnerListener spinnerListener;
                if (spinners.containsKey(settingsItem.getHexCode())) {
                    spinnerListener = spinners.get(settingsItem.getHexCode());
                } else {
                    spinnerListener = new BatteryMonitorSettingsSpinnerListener(settingsItem.getHexCode(), bluetoothManager, batteryDataStorage);
                    // The range is 1 to 5 because the listener shifts this code's position up by
                    // one before checking it.
                    spinnerListener.setRanges(1, 5);
                    spinners.put(settingsItem.getHexCode(), spinnerListener);
                }

                spinnerViewHolder.spinner.setOnItemSelectedListener(spinnerListener);
                spinnerListener.setDataAvailable(dataAvailable);
            }

        } else if (settingsItem.getCellType() == CellType.ALARMS_CELL) {

            final SettingsItemAlarmViewHolder alarmViewHolder = (SettingsItemAlarmViewHolder) holder;
            // Both texts are cleared first so a recycled holder does not show the previous row's
            // values if the switch below returns early.
            alarmViewHolder.setTextView.setText("");
            alarmViewHolder.clearTextView.setText("");

            String setValue = batteryDataStorage.getValueForHexCode(settingsItem.getHexCode());
            alarmViewHolder.setTextView.setText(setValue);

            double setRawValue = batteryDataStorage.getRawValueForHexCode(settingsItem.getHexCode());
            double clearRawValue = 0;
            String clearValue = "";

            // Each set code is paired with one clear code, and the clear value is read from
            // storage. Any other hex code returns here, before visibility or the click listener is
            // set.
            switch (settingsItem.getHexCode()) {
                case "0320":
                    clearRawValue = batteryDataStorage.getRawValueForHexCode("0321");
                    clearValue = batteryDataStorage.getValueForHexCode("0321");
                    break;
                case "0322":
                    clearRawValue = batteryDataStorage.getRawValueForHexCode("0323");
                    clearValue = batteryDataStorage.getValueForHexCode("0323");
                    break;
                case "0328":
                    clearRawValue = batteryDataStorage.getRawValueForHexCode("0329");
                    clearValue = batteryDataStorage.getValueForHexCode("0329");
                    break;
                default: return;
            }

            // An alarm whose set and clear raw values are both zero is shown as disabled: the icon
            // and set text are hidden, and the clear text shows the disabled string. The else
            // branch restores visibility that a recycled holder may have lost.
            if (setRawValue == 0 && clearRawValue == 0) {
                alarmViewHolder.enabledAlertImageView.setVisibility(View.GONE);
                alarmViewHolder.setTextView.setVisibility(View.GONE);
                alarmViewHolder.clearTextView.setText(R.string.alarms_disabled);
            } else {
                alarmViewHolder.enabledAlertImageView.setVisibility(View.VISIBLE);
                alarmViewHolder.setTextView.setVisibility(View.VISIBLE);
                alarmViewHolder.clearTextView.setText(clearValue);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!dataAvailable) {
                        return;
                    }

                    FragmentManager fm = parentActivity.getFragmentManager();
                    AlarmEntryDialogFragment dialogFragment = new AlarmEntryDialogFragment();
                    dialogFragment.setTitle(settingsItem.getTitle());
                    dialogFragment.setSetHexCode(settingsItem.getHexCode());
                    // Raw values for both codes are read when the row is clicked, so the dialog
                    // starts from whatever storage holds at that moment.
                    dialogFragment.setSetRawValue(batteryDataStorage.getRawValueForHexCode(settingsItem.getHexCode()));

                    // The same set-to-clear pairing as at bind time. Without a known pair, the
                    // click returns and no dialog is shown.
                    switch (settingsItem.getHexCode()) {
                        case "0320":
                            dialogFragment.setClearHexCode("0321");
                            dialogFragment.setClearRawValue(batteryDataStorage.getRawValueForHexCode("0321"));
                            break;
                        case "0322":
                            dialogFragment.setClearHexCode("0323");
                            dialogFragment.setClearRawValue(batteryDataStorage.getRawValueForHexCode("0323"));
                            break;
                        case "0328":
                            dialogFragment.setClearHexCode("0329");
                            dialogFragment.setClearRawValue(batteryDataStorage.getRawValueForHexCode("0329"));
                            break;
                        default:
                            return;
                    }

                    // The parent activity is passed only when it is a BatteryAlarmsActivity.
                    if (parentActivity instanceof BatteryAlarmsActivity) {
                        dialogFragment.setParentActivity((BatteryAlarmsActivity) parentActivity);
                    }

                    dialogFragment.show(fm, "AlarmEntryDialog");
                }
            });

        } else if (settingsItem.getCellType() == CellType.INFO_CELL) {

            String hexCode = settingsItem.getHexCode();
            // Only customAppVersion fills an info row; other info hex codes bind nothing beyond
            // title and divider.
            switch (hexCode) {
                case "customAppVersion": {
                    SettingsItemInfoViewHolder infoViewHolder = (SettingsItemInfoViewHolder) holder;
                    infoViewHolder.value.setTextColor(parentActivity.getResources().getColor(R.color.settings_info_grey));
                    try {
                        // The version name comes from the package manager for this app's own
                        // package. If the package is not found, the stack trace is printed and the
                        // value text is left as it was.
                        String versionName = parentActivity.getPackageManager().getPackageInfo(parentActivity.getPackageName(), 0).versionName;
                        infoViewHolder.value.setText(versionName);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }

        } else if (settingsItem.getCellType() == CellType.LINK_CELL) {
            SettingsItemLinkViewHolder linkViewHolder = (SettingsItemLinkViewHolder) holder;

            // Goto link
            linkViewHolder.value.setText(R.string.setting_about_click_here);
            // Every link row gets the same text, colour and click handler, which opens a fixed
            // support page through an ACTION_VIEW intent.
            linkViewHolder.value.setTextColor(parentActivity.getResources().getColor(R.color.settings_link_blue));
            linkViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/support/"));
                    parentActivity.startActivity(browserIntent);
                }
            });
        }

    }

}
