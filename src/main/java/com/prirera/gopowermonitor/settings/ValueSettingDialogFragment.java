/*
 * Shows a dialog for editing one numeric battery-monitor setting identified by a hex code. The
 * host fills in the title, hex code and raw value through the setters before showing it, and
 * onCreateDialog builds an entry field with minus and plus stepping buttons. Formatting, step
 * size, unit and hex conversion all come from the application's BatteryMonitorDataStorage. On OK
 * the typed value is clamped to a per-code range and stored, the settings activity is refreshed,
 * and a write command is queued on the Bluetooth manager. Title, hex code and raw value survive
 * recreation through the saved-instance bundle, while the parent activity is taken again from the
 * host.
 */
package com.prirera.gopowermonitor.settings;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.prirera.gopowermonitor.BatteryMonitorBluetoothManager;
import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.data.BatteryMonitorDataStorage;

import java.util.HashMap;

public class ValueSettingDialogFragment extends DialogFragment {
    private static final String TAG = "SettingDialogFragment";
    private String title;
    /**
     * Not kept in the bundle; after recreation onCreateDialog takes it from getActivity() when the
     * host is a BatterySettingsActivity.
     */
    private BatterySettingsActivity parentActivity;
    private String hexCode;
    /**
     * Current value in the storage's raw form; the stepping buttons change it, and OK replaces it
     * with the clamped entry.
     */
    private double rawValue;

    private HashMap<String, Double> lowRanges;
    private HashMap<String, Double> highRanges;

    /**
     * Clamp bounds used by the OK handler, keyed by the same hex codes passed to setHexCode. The
     * hexCode must be one of these eight keys, because the handler unboxes each lookup straight
     * into a double.
     */
    private void setupRanges() {
        lowRanges = new HashMap<>();
        lowRanges.put("1000", 1.0);
        lowRanges.put("1001", 0.0);
        lowRanges.put("1002", 0.5);
        lowRanges.put("1003", 1.0);
        lowRanges.put("1004", 50.0);
        lowRanges.put("1005", 0.0);
        lowRanges.put("1006", 0.0);
        lowRanges.put("1007", 0.0);

        highRanges = new HashMap<>();
        highRanges.put("1000", 9999.0);
        highRanges.put("1001", 95.0);
        highRanges.put("1002", 10.0);
        highRanges.put("1003", 50.0);
        highRanges.put("1004", 99.0);
        highRanges.put("1005", 1.5);
        highRanges.put("1006", 2.0);
        highRanges.put("1007", 12.0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Restores the setter-supplied fields, which are lost when the fragment is recreated,
        // before anything below reads them.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            hexCode = savedInstanceState.getString("hexCode");
            rawValue = savedInstanceState.getDouble("rawValue");
        }
        if (parentActivity == null && getActivity() instanceof BatterySettingsActivity) {
            parentActivity = (BatterySettingsActivity) getActivity();
        }
        setupRanges();
        View view = inflater.inflate(R.layout.dialog_value_entry, null);
        TextView titleTextView = view.findViewById(R.id.value_dialog_title);
        titleTextView.setText(title);
        GPApplication application = (GPApplication)getActivity().getApplication();
        BatteryMonitorDataStorage dataStorage = application.getBatteryMonitorDataStorage();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        final EditText valueEditText = view.findViewById(R.id.value_dialog_edittext);

        // Pre-fills the field with the storage's formatting of rawValue, which may carry the unit
        // text that the OK handler strips.
        valueEditText.setText(dataStorage.getValueForHexCode(hexCode, rawValue));
        builder.setView(view);

        ImageButton minusButton = view.findViewById(R.id.value_dialog_minus_button);
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press moves rawValue by the code's step from getMathForHexCode and
                // redisplays it. Steps are not range-checked, and text typed since the last step
                // is overwritten, because rawValue only takes typed input on OK.
                float mathValue = dataStorage.getMathForHexCode(hexCode);
                rawValue = rawValue - mathValue;
                String value = dataStorage.getValueForHexCode(hexCode, rawValue);
                valueEditText.setText(value);
            }
        });

        ImageButton plusButton = view.findViewById(R.id.value_dialog_plus_button);
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float mathValue = dataStorage.getMathForHexCode(hexCode);
                // Same as the minus button, with the step added.
                rawValue = rawValue + mathValue;
                String value = dataStorage.getValueForHexCode(hexCode, rawValue);
                valueEditText.setText(value);
            }
        });

        // Add action buttons
        builder.setPositiveButton(R.string.setting_dialog_button_okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String unitValue = dataStorage.getUnitForHexCode(hexCode);
                        // The storage's unit string is removed wherever it appears so that only
                        // the number is left for parseDouble.
                        String entryValue = valueEditText.getText().toString().replace(unitValue, "");
                        double finalValue;
                        try {
                            finalValue = Double.parseDouble(entryValue);
                        } catch (NumberFormatException e) {
                            Log.i(TAG, "NumberFormatException: " + e);
                            return;
                        }
                        // For example, code "1001" with an entry of 120 stores 95, and an entry of
                        // -3 stores 0.
                        double minVal = lowRanges.get(hexCode);
                        if (finalValue < minVal) {
                            finalValue = minVal;
                        }
                        double maxVal = highRanges.get(hexCode);
                        if (finalValue > maxVal) {
                            finalValue = maxVal;
                        }
                        rawValue = finalValue;

                        // The same hex string is saved locally and sent to the device; the command
                        // payload is "42" followed by that hex.
                        String val = dataStorage.getHexForValue(hexCode, rawValue);
                        dataStorage.updateValue(hexCode, val);
                        parentActivity.update();
                        GPApplication application = (GPApplication)parentActivity.getApplication();
                        // Without an application object the local update stands, but no command is
                        // queued.
                        if (application == null) return;
                        BatteryMonitorBluetoothManager bluetoothManager = application.getBatteryMonitorBluetoothManager();
                        bluetoothManager.addCommandToQueue(bluetoothManager.generateWriteCommandWithHexCode(hexCode, "42" + val));
                    }
                })
                .setNegativeButton(R.string.setting_dialog_button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        Dialog dialog = builder.create();
        // Keeps the soft keyboard open so a value can be typed straight away.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreateDialog.
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("hexCode", hexCode);
        outState.putDouble("rawValue", rawValue);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHexCode(String hexCode) {
        this.hexCode = hexCode;
    }

    public void setRawValue(double value) {
        this.rawValue = value;
    }

    public void setParentActivity(BatterySettingsActivity parentActivity) {
        this.parentActivity= parentActivity;
    }
}
