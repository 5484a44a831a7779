/*
 * RecyclerView adapter base for the settings lists. It picks a row layout and view holder from
 * each item's CellType integer, which getItemViewType supplies. It holds the item list and the
 * parent activity. updateData swaps the list and refreshes every row. onBindViewHolder here binds
 * nothing. The nested holder classes only look up their widgets by id.
 */
package com.prirera.gopowermonitor.settings;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prirera.gopowermonitor.R;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsItemViewHolder> {

    /**
     * Package-visible flag that starts false; nothing in this class reads it.
     */
    boolean dataAvailable = false;

    SettingsAdapter(Activity activity, List<SettingsItem> items) {
        this.parentActivity = activity;
        // The constructor goes through updateData, so a null list would make getItemCount throw.
        this.updateData(items);
    }

    /**
     * Stores the caller's list reference rather than a copy. notifyDataSetChanged then rebinds
     * every row, with no per-item animation.
     */
    public void updateData(List<SettingsItem> _items) {
        this.items = _items;
        this.notifyDataSetChanged();
    }

    /**implemented methods of RecyclerView.Adapter*/
    @Override
    public SettingsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // view types are the CellType values
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.battery_settings_value_list_item, parent, false);
                return new SettingsItemValueViewHolder(view);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.battery_settings_button_list_item, parent, false);
                return new SettingsItemButtonViewHolder(view);
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.battery_settings_switch_list_item, parent, false);
                return new SettingsItemSwitchViewHolder(view);
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.battery_settings_spinner_list_item, parent, false);
                return new SettingsItemSpinnerViewHolder(view);
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_list_view_footer, parent, false);
                // The footer reuses the spinner holder class, and only its layout differs; its
                // spinner field is null if the footer layout has no such id.
                return new SettingsItemSpinnerViewHolder(view);
            case 6:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.battery_settings_alarm_list_item, parent, false);
                return new SettingsItemAlarmViewHolder(view);
            case 7:
                // Info and link rows share the value layout with case 1, but each gets its own
                // holder class.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.battery_settings_value_list_item, parent, false);
                return new SettingsItemInfoViewHolder(view);
            case 8:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.battery_settings_value_list_item, parent, false);
                return new SettingsItemLinkViewHolder(view);
            default:
                // This default covers DIVIDER_CELL (0) and any value without a case, showing the
                // divider layout in a value holder.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.battery_settings_divider_list_item, parent, false);
                return new SettingsItemValueViewHolder(view);
        }
    }



    @Override
    public int getItemViewType(int position) {
        // The view type is the enum's integer, which ties each row to the switch in
        // onCreateViewHolder.
        return items.get(position).getCellType().getValue();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SettingsItemViewHolder settingsItemViewHolder, int i) {
        // This binds nothing, so rows show only what their inflated layout contains.
        return;
    }

    List<SettingsItem> items;
    Activity parentActivity;
    private static final String TAG = "SettingsAdapter";

    /**
     * Each holder looks up its widgets by id. findViewById returns null when a layout lacks that
     * id, so in some layouts, such as the divider layout, any of these fields may be null.
     */
    static class SettingsItemViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ProgressBar progressBar;
        final View divider;

        SettingsItemViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.battery_setting_title);
            this.progressBar = view.findViewById(R.id.battery_setting_progress_bar);
            this.divider = view.findViewById(R.id.battery_setting_bottom_divider);
        }
    }

    static class SettingsItemAlarmViewHolder extends SettingsItemViewHolder {
        final ImageView enabledAlertImageView;
        final TextView setTextView;
        final ImageView disabledAlertImageView;
        final TextView clearTextView;

        SettingsItemAlarmViewHolder(View view) {
            super(view);
            this.enabledAlertImageView = view.findViewById(R.id.battery_settings_alarm_enabled_image_view);
            this.setTextView = view.findViewById(R.id.battery_setting_alarm_set_text_view);
            this.disabledAlertImageView = view.findViewById(R.id.battery_settings_alarm_disabled_image_view);
            this.clearTextView = view.findViewById(R.id.battery_setting_alarm_clear_text_view);
        }
    }

    static class SettingsItemValueViewHolder extends SettingsItemViewHolder {
        final TextView value;

        SettingsItemValueViewHolder(View view) {
            super(view);
            this.value = view.findViewById(R.id.battery_setting_value);
        }
    }

    static class SettingsItemInfoViewHolder extends SettingsItemViewHolder {
        final TextView value;

        SettingsItemInfoViewHolder(View view) {
            super(view);
            this.value = view.findViewById(R.id.battery_setting_value);
        }
    }

    static class SettingsItemLinkViewHolder extends SettingsItemViewHolder {
        final TextView value;

        SettingsItemLinkViewHolder(View view) {
            super(view);
            this.value = view.findViewById(R.id.battery_setting_value);
        }
    }

    static class SettingsItemButtonViewHolder extends SettingsItemViewHolder {
        final Button button;

        SettingsItemButtonViewHolder(View view) {
            super(view);
            this.button = view.findViewById(R.id.battery_setting_button);
        }
    }

    static class SettingsItemSwitchViewHolder extends SettingsItemViewHolder {
        final SwitchCompat aSwitch;

        SettingsItemSwitchViewHolder(View view) {
            super(view);
            this.aSwitch = view.findViewById(R.id.battery_setting_switch);
        }
    }

    static class SettingsItemSpinnerViewHolder extends SettingsItemViewHolder {
        final Spinner spinner;

        SettingsItemSpinnerViewHolder(View view) {
            super(view);
            this.spinner = view.findViewById(R.id.battery_setting_spinner);
        }
    }

    /**
     * Each integer is also a RecyclerView view type. The values must stay distinct and match the
     * cases in onCreateViewHolder, or rows fall through to the divider layout.
     */
    public enum CellType {
        DIVIDER_CELL(0),
        VALUE_CELL(1),
        BUTTON_CELL(2),
        SWITCH_CELL(3),
        SPINNER_CELL(4),
        FOOTER_CELL(5),
        ALARMS_CELL(6),
        INFO_CELL(7),
        LINK_CELL(8);
        private final int value;


        CellType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
