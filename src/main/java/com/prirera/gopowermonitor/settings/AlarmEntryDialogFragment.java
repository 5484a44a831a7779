/*
 * Edits one battery alarm as a pair of thresholds, a set value and a clear value, each tied to a
 * hex code that indexes the range, default and storage tables. The caller fills in the title, both
 * codes, both raw values and the parent activity through the setters; onCreateDialog restores
 * those fields after recreation, builds the view and wires the plus and minus buttons, the range
 * slider, the two text fields and the on/off switch. Those handlers change the shared setRawValue
 * and clearRawValue through updateSetValue and updateClearValue, which clamp each value to its
 * code's range and echo it into its field. On OK the field texts are parsed, clamped and turned
 * into hex by the data storage, saved there and queued as Bluetooth write commands.
 */
package com.prirera.gopowermonitor.settings;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.prirera.gopowermonitor.BatteryMonitorBluetoothManager;
import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.data.BatteryMonitorDataStorage;
import com.prirera.gopowermonitor.data.BluetoothCharacteristicCommand;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * State lives only in the fields below, and nothing is read from fragment arguments, so the
 * setters must run before the dialog is created; otherwise the null codes and raw values fail on
 * first lookup.
 */
public class AlarmEntryDialogFragment extends DialogFragment{

    private final static String TAG = "AlarmEntryFragment";

    /**
     * Host used for the input-method service and for the application on OK; given by
     * setParentActivity or, after recreation, taken from getActivity.
     */
    private BatteryAlarmsActivity parentActivity;
    /**
     * Shared store from the application: it formats raw values for the fields, converts values to
     * hex and receives the saved result.
     */
    private BatteryMonitorDataStorage batteryDataStorage;

    private EditText setEditText;
    private EditText clearEditText;
    private ImageView setPlusButton;
    private ImageView setMinusButton;
    private ImageView clearPlusButton;
    private ImageView clearMinusButton;
    /**
     * Two-thumb slider spanning the set code's range; which thumb is the set value and which is
     * the clear value depends on the code, as in the 0322 branches below.
     */
    private RangeSeekBar<Double> alarmRangeBar;
    /**
     * Lowest allowed raw value per hex code, filled by setupRanges and used by every clamp and
     * button bound check.
     */
    private HashMap<String, BigDecimal> lowRanges;
    /**
     * Highest allowed raw value per hex code, filled by setupRanges alongside lowRanges.
     */
    private HashMap<String, BigDecimal> highRanges;
    /**
     * Values loaded into both fields when the alarm switch is turned on.
     */
    private HashMap<String, BigDecimal> alarmDefaults;

    // Alarm title
    private String title;
    // Hex code for the monitored value
    private String setHexCode;
    // Hex code for the clear value
    private String clearHexCode;
    // Raw value for the monitored value alarm threshold
    private BigDecimal setRawValue;
    // Raw value for the clear value threshold
    private BigDecimal clearRawValue;

    /**
     * Builds the view and all handlers. The order matters: saved fields come back first and the
     * tables are built next, because the slider range and every handler look up lowRanges and
     * highRanges by setHexCode.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // A recreated fragment starts with empty fields, so the values the caller set come back
        // from the bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            setHexCode = savedInstanceState.getString("setHexCode");
            clearHexCode = savedInstanceState.getString("clearHexCode");
            setRawValue = (BigDecimal) savedInstanceState.getSerializable("setRawValue");
            clearRawValue = (BigDecimal) savedInstanceState.getSerializable("clearRawValue");
        }
        // parentActivity is not saved, so a recreated dialog picks up its host here, provided the
        // host is a BatteryAlarmsActivity.
        if (parentActivity == null && getActivity() instanceof BatteryAlarmsActivity) {
            parentActivity = (BatteryAlarmsActivity) getActivity();
        }
        // Generate range for set and clear values based on hex code
        setupRanges();

        // Inflated with no parent because AlertDialog takes the view through setView.
        final View titleView = inflater.inflate(R.layout.dialog_alarm_entry, null);

        ((TextView) titleView.findViewById(R.id.alarms_dialog_title)).setText(title);
        ((TextView) titleView.findViewById(R.id.alarms_dialog_desc)).setText(generateDescription(setHexCode));
        ((TextView) titleView.findViewById(R.id.alarms_dialog_active_title)).setText(title);

        GPApplication application = (GPApplication) getActivity().getApplication();
        batteryDataStorage = application.getBatteryMonitorDataStorage();

        setEditText = (EditText) titleView.findViewById(R.id.alarms_dialog_set_edittext);
        clearEditText = (EditText) titleView.findViewById(R.id.alarms_dialog_clear_edittext);
        SwitchCompat alarmActiveSwitch = (SwitchCompat) titleView.findViewById(R.id.alarms_dialog_active_switch);
        alarmRangeBar = (RangeSeekBar)titleView.findViewById(R.id.alarms_dialog_range_bar);
        alarmRangeBar.setNotifyWhileDragging(true);
        // Slider bounds come from the set code only; the clear code's bounds can differ by one
        // step, e.g. 0320 spans 0.0 to 94.9 while 0321 spans 0.1 to 95.0.
        alarmRangeBar.setRangeValues(lowRanges.get(setHexCode).doubleValue(), highRanges.get(setHexCode).doubleValue());

        setMinusButton = (ImageView)titleView.findViewById(R.id.alarms_dialog_set_minus_button);
        // Steps the set value down by 1 for code 0328 and by 0.1 otherwise, then repositions both
        // thumbs.
        setMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SOC steps by whole percent, voltages by tenths
                BigDecimal scaleValue = new BigDecimal("0.1");
                if(setHexCode.equals("0328")) {
                    scaleValue = new BigDecimal("1.0");
                }
                // Only decrement to lowest value
                if (setRawValue.subtract(scaleValue).doubleValue() < lowRanges.get(setHexCode).doubleValue()){
                    // The step is refused rather than clamped, so a value at the bottom stays put:
                    // for 0320 at 0.0, 0.0 minus 0.1 is -0.1, below 0.0, and the click does
                    // nothing.
                    return;
                }
                updateSetValue(setRawValue.subtract(scaleValue));
                // Update clear value if they're the same
                if(setEqualsClear()) {
                    // Checked after the set value has moved, so this catches the step landing on
                    // the clear value and pushes the clear value on, e.g. 0322 with set 16.1 and
                    // clear 16.0: set becomes 16.0, matches, and clear goes to 15.9.
                    updateClearValue(clearRawValue.subtract(scaleValue));
                }
                // Update range bar
                if (setHexCode.equals("0322")) {
                    // For 0322 the set value is the upper thumb and clear the lower; for every
                    // other code the set value is the lower thumb.
                    alarmRangeBar.setSelectedMaxValue(setRawValue.doubleValue());
                    alarmRangeBar.setSelectedMinValue(clearRawValue.doubleValue());
                } else {
                    alarmRangeBar.setSelectedMaxValue(clearRawValue.doubleValue());
                    alarmRangeBar.setSelectedMinValue(setRawValue.doubleValue());
                }
            }
        });

        setPlusButton = (ImageView)titleView.findViewById(R.id.alarms_dialog_set_plus_button);
        // Mirror of the minus button upward.
        setPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SOC steps by whole percent, voltages by tenths
                BigDecimal scaleValue = new BigDecimal("0.1");
                if(setHexCode.equals("0328")) {
                    scaleValue = new BigDecimal("1.0");
                }
                // Only increment to highest value
                if (setRawValue.add(scaleValue).doubleValue() > highRanges.get(setHexCode).doubleValue()){
                    // The upper bound is the set code's, e.g. 0328 at 99 refuses to step to 100.
                    return;
                }
                updateSetValue(setRawValue.add(scaleValue));
                // Update clear value if they're the same
                if(setEqualsClear()) {
                    // e.g. 0320 with set 12.2 and clear 12.3: set rises to 12.3, matches clear,
                    // and clear moves on to 12.4.
                    updateClearValue(clearRawValue.add(scaleValue));
                }

                // Update range bar
                if (setHexCode.equals("0322")) {
                    alarmRangeBar.setSelectedMaxValue(setRawValue.doubleValue());
                    alarmRangeBar.setSelectedMinValue(clearRawValue.doubleValue());
                } else {
                    alarmRangeBar.setSelectedMaxValue(clearRawValue.doubleValue());
                    alarmRangeBar.setSelectedMinValue(setRawValue.doubleValue());
                }
            }
        });

        clearMinusButton = (ImageView)titleView.findViewById(R.id.alarms_dialog_clear_minus_button);
        // Steps the clear value down within the clear code's range; a clear value that lands on
        // the set value drags the set value along by the same step.
        clearMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SOC steps by whole percent, voltages by tenths
                BigDecimal scaleValue = new BigDecimal("0.1");
                // The step size follows the set code even here, so the clear side of 0328 also
                // moves by whole units.
                if(setHexCode.equals("0328")) {
                    scaleValue = new BigDecimal("1.0");
                }
                // Only decrement to lowest value
                if (clearRawValue.subtract(scaleValue).doubleValue() < lowRanges.get(clearHexCode).doubleValue()){
                    // e.g. 0321 at 0.1 cannot go to 0.0 because its lower bound is 0.1.
                    return;
                }
                updateClearValue(clearRawValue.subtract(scaleValue));
                // Update set value if they're the same
                if(setEqualsClear()) {
                    updateSetValue(setRawValue.subtract(scaleValue));
                }

                // Update range bar
                if (setHexCode.equals("0322")) {
                    alarmRangeBar.setSelectedMaxValue(setRawValue.doubleValue());
                    alarmRangeBar.setSelectedMinValue(clearRawValue.doubleValue());
                } else {
                    alarmRangeBar.setSelectedMaxValue(clearRawValue.doubleValue());
                    alarmRangeBar.setSelectedMinValue(setRawValue.doubleValue());
                }
            }
        });

        clearPlusButton = (ImageView)titleView.findViewById(R.id.alarms_dialog_clear_plus_button);
        // Same as the clear minus button, upward.
        clearPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SOC steps by whole percent, voltages by tenths
                BigDecimal scaleValue = new BigDecimal("0.1");
                if(setHexCode.equals("0328")) {
                    scaleValue = new BigDecimal("1.0");
                }
                // Only increment to highest value
                if (clearRawValue.add(scaleValue).doubleValue() > highRanges.get(clearHexCode).doubleValue()){
                    // e.g. 0329 at 99 stops there, since its upper bound is 99.
                    return;
                }
                updateClearValue(clearRawValue.add(scaleValue));
                // Update set value if they're the same
                if(setEqualsClear()) {
                    updateSetValue(setRawValue.add(scaleValue));
                }

                // Update range bar
                if (setHexCode.equals("0322")) {
                    alarmRangeBar.setSelectedMaxValue(setRawValue.doubleValue());
                    alarmRangeBar.setSelectedMinValue(clearRawValue.doubleValue());
                } else {
                    alarmRangeBar.setSelectedMaxValue(clearRawValue.doubleValue());
                    alarmRangeBar.setSelectedMinValue(setRawValue.doubleValue());
                }
            }
        });

        // If both alarm values are zero show the alarm as disabled
        if (setRawValue.doubleValue() == 0 && clearRawValue.doubleValue() == 0) {
            // Both raw values at zero (compared as doubles, so 0.00 counts) is how a disabled
            // alarm is shown: the fields stay empty with zero hints and all controls except the
            // switch are disabled.
            if(setHexCode.equals("0328")) {
                setEditText.setHint("0%");
                clearEditText.setHint("0%");
            } else {
                setEditText.setHint("0.0V");
                clearEditText.setHint("0.0V");
            }
            alarmActiveSwitch.setChecked(false);
            setEditText.setEnabled(false);
            clearEditText.setEnabled(false);
            setMinusButton.setEnabled(false);
            setPlusButton.setEnabled(false);
            clearMinusButton.setEnabled(false);
            clearPlusButton.setEnabled(false);
            alarmRangeBar.setEnabled(false);
            if(setHexCode.equals("0322")) {
                alarmRangeBar.setSelectedMaxValue(0.0);
                alarmRangeBar.setSelectedMinValue(1.0);
            } else {
                alarmRangeBar.setSelectedMaxValue(1.0);
                alarmRangeBar.setSelectedMinValue(0.0);
            }
        } else {
            // An active alarm shows both values in the store's display format and enables every
            // control.
            setEditText.setText(batteryDataStorage.getValueForHexCode(setHexCode, setRawValue.doubleValue()));
            clearEditText.setText(batteryDataStorage.getValueForHexCode(clearHexCode, clearRawValue.doubleValue()));
            alarmActiveSwitch.setChecked(true);
            setEditText.setEnabled(true);
            clearEditText.setEnabled(true);
            setMinusButton.setEnabled(true);
            setPlusButton.setEnabled(true);
            clearMinusButton.setEnabled(true);
            clearPlusButton.setEnabled(true);
            alarmRangeBar.setEnabled(true);

            if(setHexCode.equals("0322")) {
                alarmRangeBar.setSelectedMaxValue(setRawValue.doubleValue());
                alarmRangeBar.setSelectedMinValue(clearRawValue.doubleValue());
            } else {
                alarmRangeBar.setSelectedMaxValue(clearRawValue.doubleValue());
                alarmRangeBar.setSelectedMinValue(setRawValue.doubleValue());
            }
        }

        // Registered after the initial setChecked, so showing the stored state does not replace it
        // with defaults. Turning on loads the defaults, e.g. 0328 and 0329 become 50 and 51,
        // re-enables the controls and puts focus and the keyboard on the set field; turning off
        // zeroes both values and disables the controls.
        alarmActiveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    updateSetValue(alarmDefaults.get(setHexCode));
                    updateClearValue(alarmDefaults.get(clearHexCode));
                    setEditText.setEnabled(true);
                    clearEditText.setEnabled(true);
                    setMinusButton.setEnabled(true);
                    setPlusButton.setEnabled(true);
                    clearMinusButton.setEnabled(true);
                    clearPlusButton.setEnabled(true);
                    alarmRangeBar.setEnabled(true);

                    if (setHexCode.equals("0322")) {
                        alarmRangeBar.setSelectedMaxValue(setRawValue.doubleValue());
                        alarmRangeBar.setSelectedMinValue(clearRawValue.doubleValue());
                    } else {
                        alarmRangeBar.setSelectedMaxValue(clearRawValue.doubleValue());
                        alarmRangeBar.setSelectedMinValue(setRawValue.doubleValue());
                    }

                    setEditText.selectAll();
                    setEditText.requestFocus();
                    // Relies on parentActivity, which must have been given by the setter or
                    // recovered in onCreateDialog.
                    InputMethodManager imm = (InputMethodManager)parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(setEditText, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    // updateSetValue and updateClearValue clamp zero to the code's lower bound, so
                    // for 0321 or 0329 the raw value becomes 0.1 or 1.0; the texts are blanked
                    // after that, and blank texts are what OK turns into 0000.
                    updateSetValue(new BigDecimal(0.0));
                    updateClearValue(new BigDecimal(0.0));
                    setEditText.setText("");
                    clearEditText.setText("");
                    if(setHexCode.equals("0328")) {
                        setEditText.setHint("0%");
                        clearEditText.setHint("0%");
                    } else {
                        setEditText.setHint("0.0V");
                        clearEditText.setHint("0.0V");
                    }
                    setEditText.setEnabled(false);
                    clearEditText.setEnabled(false);
                    setMinusButton.setEnabled(false);
                    setPlusButton.setEnabled(false);
                    clearMinusButton.setEnabled(false);
                    clearPlusButton.setEnabled(false);
                    alarmRangeBar.setEnabled(false);
                    alarmRangeBar.setSelectedMinValue(0.0);
                    alarmRangeBar.setSelectedMaxValue(0.0);
                }
            }
        });

        // Thumb positions map back to the two values with the same 0322 rule; each change still
        // passes the clamps, so the clear value stays within its own code's range even though the
        // slider spans the set code's.
        alarmRangeBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Double>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Double minValue, Double maxValue) {
                if(setHexCode.equals("0322")) {
                    updateSetValue(new BigDecimal(maxValue.doubleValue()));
                    updateClearValue(new BigDecimal(minValue.doubleValue()));
                } else {
                    updateSetValue(new BigDecimal(minValue.doubleValue()));
                    updateClearValue(new BigDecimal(maxValue.doubleValue()));
                }
            }
        });

        // Next on the set field and Done on the clear field both reprocess both fields, so the
        // ordering between set and clear is enforced whichever one was typed into.
        setEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT){
                    processContent(setEditText);
                    processContent(clearEditText);
                }
                // Returning false leaves the event unconsumed, so the keyboard's own action
                // (moving focus or closing) still runs.
                return false;
            }
        });

        clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    processContent(setEditText);
                    processContent(clearEditText);
                }
                return false;
            }
        });

        builder.setView(titleView)
                // Add action buttons
                .setPositiveButton(R.string.setting_dialog_button_okay, new DialogInterface.OnClickListener() {
                    // Commits the alarm: two blank fields mean disabled; otherwise both texts are
                    // normalised, clamped and converted to hex.
                    public void onClick(DialogInterface dialog, int id) {
                        String setValue;
                        String clearValue;

                        String setUnit = batteryDataStorage.getUnitForHexCode(setHexCode);
                        String clearUnit = batteryDataStorage.getUnitForHexCode(clearHexCode);

                        String setValueString = setEditText.getText().toString();
                        String clearValueString = clearEditText.getText().toString();
                        // If both values are empty disable alarm
                        if(setValueString.equals("") && clearValueString.equals("")) {
                            // Force hex byte to 0 disabling alarm
                            setValue = "0000";
                            clearValue = "0000";
                        } else {
                            // Update set value
                            processContent(setEditText);
                            // Update clear value
                            processContent(clearEditText);

                            // Read the processed values
                            setValueString = setEditText.getText().toString();
                            // processContent rewrote each field from its clamped raw value, so the
                            // text read back here is in the store's display format rather than
                            // what was typed.
                            clearValueString = clearEditText.getText().toString();
                            // Remove units from data
                            setValueString = setValueString.replaceAll(setUnit,"");
                            // The unit from the store is removed; replaceAll reads it as a regular
                            // expression.
                            clearValueString = clearValueString.replaceAll(clearUnit,"");
                            // Get values
                            BigDecimal setValueValue = new BigDecimal(setValueString);
                            // The typed set value is clamped again to its code's range, comparing
                            // as doubles, e.g. 95.3 for 0320 becomes 94.9.
                            BigDecimal setValueLow = lowRanges.get(setHexCode);
                            // Use lowest value if number is smaller
                            if (setValueValue.doubleValue() < setValueLow.doubleValue()) {
                                setValueValue = setValueLow;
                            }
                            BigDecimal setValueHigh = highRanges.get(setHexCode);
                            // Use highest value if number is larger
                            if (setValueValue.doubleValue() > setValueHigh.doubleValue()) {
                                setValueValue = setValueHigh;
                            }

                            // Get clear values
                            BigDecimal clearValueValue = new BigDecimal(clearValueString);
                            BigDecimal clearValueLow = lowRanges.get(clearHexCode);
                            // Use lowest value if number is smaller
                            if (clearValueValue.doubleValue() < setValueLow.doubleValue()) {
                                clearValueValue = clearValueLow;
                            }
                            BigDecimal clearValueHigh = highRanges.get(clearHexCode);
                            // Use highest value if number is larger
                            if (clearValueValue.doubleValue() > setValueHigh.doubleValue()) {
                                clearValueValue = clearValueHigh;
                            }

                            // Determine new hex codes from raw values
                            setValue = batteryDataStorage.getHexForValue(setHexCode, setValueValue.doubleValue());
                            // Both branches assign setValue and clearValue, so they are always set
                            // before being stored.
                            clearValue = batteryDataStorage.getHexForValue(clearHexCode, clearValueValue.doubleValue());
                        }

                        // Save values in storage
                        batteryDataStorage.updateValue(setHexCode, setValue);
                        // The store is updated before the application check below, so a null
                        // application still leaves the store changed though nothing is sent.
                        batteryDataStorage.updateValue(clearHexCode, clearValue);

                        // Get reference to manager
                        GPApplication application = (GPApplication) parentActivity.getApplication();
                        if(application == null)  {
                            return;
                        }
                        BatteryMonitorBluetoothManager manager = application.getBatteryMonitorBluetoothManager();
                        // Parallel lists: index 0 holds the set code and value, index 1 the clear
                        // pair; each value gets the prefix 42 before generateWriteCommandBlock
                        // turns the lists into commands.
                        ArrayList<String> hexCodes = new ArrayList<String>();
                        hexCodes.add(setHexCode);
                        hexCodes.add(clearHexCode);
                        ArrayList<String> hexValues = new ArrayList<String>();
                        hexValues.add("42" + setValue);
                        hexValues.add("42" + clearValue);

                        ArrayList<BluetoothCharacteristicCommand> commands;
                        commands = manager.generateWriteCommandBlock(hexCodes, hexValues);
                        // Each generated command is logged and queued on the manager; the dialog
                        // closes right after queuing.
                        for (BluetoothCharacteristicCommand command : commands) {
                            Log.i(TAG, "adding command: " + command.getValue());
                            manager.addCommandToQueue(command);
                        }

                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.setting_dialog_button_cancel, new DialogInterface.OnClickListener() {
                    // Only the positive button writes to the store, so raw values changed by the
                    // controls are dropped with the dialog.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        Dialog dialog = builder.create();
        // Keep the keyboard hidden when the dialog opens
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    /**
     * Clamps a new set value to the set code's bounds, stores it and rewrites the field in the
     * store's display format; every button, the slider, the switch and processContent change the
     * set value through here, e.g. 0320 given 95.3 stores 94.9.
     */
    private void updateSetValue(BigDecimal setValue) {
        if(setValue.doubleValue() < lowRanges.get(setHexCode).doubleValue()) {
            setValue = lowRanges.get(setHexCode);
        }
        if(setValue.doubleValue() > highRanges.get(setHexCode).doubleValue()) {
            setValue = highRanges.get(setHexCode);
        }
        setRawValue = setValue;
        // Writing the text replaces whatever was typed, so callers needing the typed text must
        // read it first, as processContent does.
        setEditText.setText(batteryDataStorage.getValueForHexCode(setHexCode, setRawValue.doubleValue()));
    }

    /**
     * Same as updateSetValue for the clear side, bounded by the clear code's range, e.g. 0329
     * given 0 stores 1.0.
     */
    private void updateClearValue(BigDecimal clearValue) {
        if(clearValue.doubleValue() < lowRanges.get(clearHexCode).doubleValue()) {
            clearValue = lowRanges.get(clearHexCode);
        }
        if(clearValue.doubleValue() > highRanges.get(clearHexCode).doubleValue()) {
            clearValue = highRanges.get(clearHexCode);
        }
        clearRawValue = clearValue;
        clearEditText.setText(batteryDataStorage.getValueForHexCode(clearHexCode, clearRawValue.doubleValue()));
    }

    /**
     * Applies a field's text to its raw value, then keeps set and clear on their proper sides and
     * moves the thumbs. Blank text counts as 0.0, which the clamps then hold at the lower bound; V
     * and % are stripped so text already formatted with a unit parses again, and text that still
     * is not a number has the last good raw value put back.
     */
    private void processContent(EditText editText) {
        String uncheckedValueString = editText.getText().toString();
        if (uncheckedValueString.equals("")) {
            uncheckedValueString = "0.0";
        }
        String valueMassaged = uncheckedValueString.replaceAll("V","");
        valueMassaged = valueMassaged.replaceAll("%","");
        // Compared by identity, so only the dialog's own two fields are handled and any other
        // EditText does nothing.
        if (editText == setEditText) {
           try {
                // Throws if the text is not a number
                Double.valueOf(Double.parseDouble(valueMassaged));
                updateSetValue(new BigDecimal(valueMassaged));
            } catch (NumberFormatException e) {
                setEditText.setText(batteryDataStorage.getValueForHexCode(setHexCode, setRawValue.doubleValue()));
            }
            // Keep the clear value on the correct side of the set value
            if(setHexCode.equals("0322")) {
                // For 0322 set must stay above clear: a set value of 15.9 with clear 16.0 moves
                // clear to 15.8; the step here is 0.1 whatever the code.
                if (setRawValue.doubleValue() <= clearRawValue.doubleValue()) {
                    // Default to 0.1
                    BigDecimal scaleValue = new BigDecimal("0.1");
                    updateClearValue(setRawValue.subtract(scaleValue));
                }
            } else {
                // For other codes set must stay below clear: 0320 set 12.5 with clear 12.3 moves
                // clear to 12.6, and 0328 set 60 with clear 51 moves clear to 61. The clamp can
                // still leave them equal at the top: 0328 set 99 gives clear 100, held to 99.
                if (setRawValue.doubleValue() >= clearRawValue.doubleValue()) {
                    // Default to 0.1
                    BigDecimal scaleValue = new BigDecimal("0.1");
                    // SOC steps by whole percent
                    if (setHexCode.equals("0328")) {
                        scaleValue = new BigDecimal("1.0");
                    }
                    updateClearValue(setRawValue.add(scaleValue));
                }
            }
            // Update range bar
            if (setHexCode.equals("0322")) {
                alarmRangeBar.setSelectedMaxValue(clearRawValue.doubleValue());
                alarmRangeBar.setSelectedMinValue(setRawValue.doubleValue());
            } else {
                alarmRangeBar.setSelectedMaxValue(setRawValue.doubleValue());
                alarmRangeBar.setSelectedMinValue(clearRawValue.doubleValue());
            }
        } else if (editText == clearEditText) {
            try {
                // Throws if the text is not a number
                Double.valueOf(Double.parseDouble(valueMassaged));
                updateClearValue(new BigDecimal(valueMassaged));
            } catch (NumberFormatException e) {
                clearEditText.setText(batteryDataStorage.getValueForHexCode(clearHexCode, clearRawValue.doubleValue()));
            }
            // Keep the set value on the correct side of the clear value
            if(setHexCode.equals("0322")) {
                // For 0322 clear must stay below set: clear typed as 16.5 with set 16.1 moves set
                // to 16.6.
                if (setRawValue.doubleValue() <= clearRawValue.doubleValue()) {
                    // Default to 0.1
                    BigDecimal scaleValue = new BigDecimal("0.1");
                    updateSetValue(clearRawValue.add(scaleValue));
                }
            } else {
                // For other codes clear must stay above set: under 0320, clear 12.0 with set 12.2
                // moves set to 11.9; under 0328 the step is 1.
                if (setRawValue.doubleValue() >= clearRawValue.doubleValue()) {
                    // Default to 0.1
                    BigDecimal scaleValue = new BigDecimal("0.1");
                    // SOC steps by whole percent
                    if (setHexCode.equals("0328")) {
                        scaleValue = new BigDecimal("1.0");
                    }
                    updateSetValue(clearRawValue.subtract(scaleValue));
                }
            }
            // Update range bar
            if(setHexCode.equals("0322")) {
                alarmRangeBar.setSelectedMaxValue(setRawValue.doubleValue());
                alarmRangeBar.setSelectedMinValue(clearRawValue.doubleValue());
            } else {
                alarmRangeBar.setSelectedMaxValue(clearRawValue.doubleValue());
                alarmRangeBar.setSelectedMinValue(setRawValue.doubleValue());
            }
        }
    }


    /**
     * Picks the explanatory text by the set code; 0320, 0322 and 0328 have text, and any other
     * code gets the fallback.
     */
    private String generateDescription(String hexCode) {
        String description;
        switch(hexCode) {
            case "0320":
                description = "When the battery voltage falls below set value for more than 10 seconds the low voltage alarm is turned on until battery voltage rises above clear value.";
                break;
            case "0322":
                description = "When the battery voltage rises above set value for more than 10 seconds the high voltage alarm is turned on until battery voltage falls below clear value.";
                break;
            case "0328":
                description = "When the state-of-charge falls below set value for more than 10 seconds the low SOC alarm is turned on until state-of-charge rises above clear value.";
                break;
            default:
                description = "No description available.";
        }
        return description;
    }

    /**
     * Rebuilds all three tables on every onCreateDialog. Each clear code's bounds sit one step
     * beside its set code's bounds on the side the clear value lies, e.g. 0320 spans 0.0 to 94.9
     * while 0321 spans 0.1 to 95.0, so the two values can stay a step apart across the range; for
     * SOC only the lower bounds differ, both tops being 99.
     */
    private void setupRanges() {
        lowRanges = new HashMap<String, BigDecimal>();
        // Low voltage 0 - 94.9
        lowRanges.put("0320", new BigDecimal("0.0"));
        // Low voltage clear 0.1 - 95
        lowRanges.put("0321", new BigDecimal("0.1"));
        // High voltage set 0.1 - 95
        lowRanges.put("0322", new BigDecimal("0.1"));
        // High voltage clear 0 - 94.9
        lowRanges.put("0323", new BigDecimal("0.0"));
        // Low SOC set 0 - 99
        lowRanges.put("0328", new BigDecimal("0.0"));
        // Low SOC clear 1 - 99
        lowRanges.put("0329", new BigDecimal("1.0"));
        highRanges = new HashMap<String, BigDecimal>();
        // Low voltage 0 - 94.9
        highRanges.put("0320", new BigDecimal("94.9"));
        // Low voltage clear 0.1 - 95
        highRanges.put("0321", new BigDecimal("95.0"));
        // High voltage set 0.1 - 95
        highRanges.put("0322", new BigDecimal("95.0"));
        // High voltage clear 0 - 94.9
        highRanges.put("0323", new BigDecimal("94.9"));
        // Low SOC set 0 - 99
        highRanges.put("0328", new BigDecimal("99.0"));
        // Low SOC clear 1 - 99
        highRanges.put("0329", new BigDecimal("99.0"));

        // Defaults keep one step between set and clear on the side processContent enforces: 12.2
        // below 12.3, 16.1 above 16.0, 50 below 51.
        alarmDefaults = new HashMap<String, BigDecimal>();
        // Low voltage alarm default 12.2
        alarmDefaults.put("0320", new BigDecimal("12.2"));
        // Low voltage clear default 12.3
        alarmDefaults.put("0321", new BigDecimal("12.3"));
        // High voltage alarm default 16.1
        alarmDefaults.put("0322", new BigDecimal("16.1"));
        // High voltage clear default 16.0
        alarmDefaults.put("0323", new BigDecimal("16.0"));
        // Low SOC alarm default 50
        alarmDefaults.put("0328", new BigDecimal("50.0"));
        // Low SOC clear default 51
        alarmDefaults.put("0329", new BigDecimal("51.0"));
    }

    /**
     * Set and clear compared to the one decimal shown: their raw values can differ in scale, such
     * as 12.3 typed and 12.30 read back, or the slider's full binary expansion.
     */
    private boolean setEqualsClear() {
        // e.g. a set value of 12.25 rounds up to 12.3 and so counts as equal to a clear value of
        // 12.30.
        return setRawValue.setScale(1, RoundingMode.HALF_UP).compareTo(clearRawValue.setScale(1, RoundingMode.HALF_UP)) == 0;
    }

    /**
     * Saves the five values onCreateDialog reads back; parentActivity and the views are not saved
     * and are rebuilt there.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("setHexCode", setHexCode);
        outState.putString("clearHexCode", clearHexCode);
        outState.putSerializable("setRawValue", setRawValue);
        outState.putSerializable("clearRawValue", clearRawValue);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Shown as the dialog heading and the switch label; must be set before the dialog is created.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSetHexCode() {
        return setHexCode;
    }

    /**
     * Chooses the ranges, step size, thumb orientation and description; it must be a key filled by
     * setupRanges or the range lookups return null.
     */
    public void setSetHexCode(String setHexCode) {
        this.setHexCode = setHexCode;
    }

    public String getClearHexCode() {
        return clearHexCode;
    }

    /**
     * Indexes the clear value's ranges and defaults; paired with the set code, e.g. 0320 with
     * 0321.
     */
    public void setClearHexCode(String clearHexCode) {
        this.clearHexCode = clearHexCode;
    }

    public BigDecimal getSetRawValue() {
        return setRawValue;
    }

    /**
     * Rounds to two places half up, e.g. 12.345 becomes 12.35 and 12.3 becomes 12.30;
     * setEqualsClear rounds that scale back to one place before comparing.
     */
    public void setSetRawValue(double setRawValue) {
        this.setRawValue = BigDecimal.valueOf(setRawValue).setScale(2, RoundingMode.HALF_UP);
    }

    public BigDecimal getClearRawValue() {
        return clearRawValue;
    }

    /**
     * Same two-place rounding as setSetRawValue.
     */
    public void setClearRawValue(double clearRawValue) {
        this.clearRawValue = BigDecimal.valueOf(clearRawValue).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Gives the handlers a host before the dialog is created; without it onCreateDialog falls back
     * to getActivity.
     */
    public void setParentActivity(BatteryAlarmsActivity parentActivity) {
        this.parentActivity = parentActivity;
    }
}
