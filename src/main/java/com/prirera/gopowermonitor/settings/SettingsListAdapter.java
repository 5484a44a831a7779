package com.prirera.gopowermonitor.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirera.gopowermonitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class SettingsListAdapter manages the data displayed in the list as well as responding to user clicks. The
 * divider will be displayed on all rows except the about settings row.
 */
public class SettingsListAdapter extends RecyclerView.Adapter<SettingsListAdapter.SettingsListItemViewHolder> {
    /** The Constant TAG. */
    private static final String TAG = "SettingsListAdapter";

    /** The items. */
    private List<String> items;

    /** The parent activity. */
    private SettingsListActivity parentActivity;

    /**
     * The Enum CellType.
     */
    public enum CellType {

        /** The settings cell. */
        SETTINGS_CELL(0),

        /** The footer cell. */
        FOOTER_CELL(1);

        /** The value. */
        private final int value;

        /**
         * Instantiates a new cell type.
         *
         * @param value the value
         */
        CellType(final int value) {
            this.value = value;
        }

        /**
         * Gets the value.
         *
         * @return the value
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * Instantiates a new settings list adapter and sets the content of the list to include the four available settings
     * pages.
     *
     * @param parentActivity the parent activity
     */
    SettingsListAdapter(final SettingsListActivity parentActivity) {
        this.parentActivity = parentActivity;
        this.items = new ArrayList<>();
        // The order of these four titles fixes the positions used for the hidden divider and the
        // click actions in onBindViewHolder.
        this.items.add(parentActivity.getString(R.string.settings_battery_item));
        this.items.add(parentActivity.getString(R.string.settings_display_item));
        this.items.add(parentActivity.getString(R.string.alarms_display_item));
        this.items.add(parentActivity.getString(R.string.about_display_item));

        this.notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * androidx.recyclerview.widget.RecyclerView.Adapter#onCreateViewHolder(android.view.ViewGroup, int)
     */
    @Override
    public SettingsListItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Any view type other than FOOTER_CELL is inflated as a settings row.
        if (viewType == CellType.FOOTER_CELL.getValue()) {
            final View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_list_view_footer, parent, false);
            return new SettingsListItemViewHolder(footerView, CellType.FOOTER_CELL);
        } else {
            final View typicalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_list_item, parent, false);
            return new SettingsListItemViewHolder(typicalView, CellType.SETTINGS_CELL);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * androidx.recyclerview.widget.RecyclerView.Adapter#onBindViewHolder(androidx.recyclerview.widget.RecyclerView
     * .ViewHolder, int)
     */
    @Override
    public void onBindViewHolder(final SettingsListItemViewHolder holder, final int position) {
        // Footer holders are left unbound, so their title, divider and click listener are never
        // touched.
        if (holder.type == CellType.SETTINGS_CELL) {
            holder.title.setText(this.items.get(position));
            // Position 3 is the about row, the last title before the footer, so its divider is
            // hidden; reordering the titles in the constructor moves this hidden divider to
            // another row.
            if (position == 3) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            // A new listener is set on each bind, so a recycled row acts on the position it was
            // last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                /*
                 * (non-Javadoc)
                 *
                 * @see android.view.View.OnClickListener#onClick(android.view.View)
                 */
                @Override
                public void onClick(final View view) {
                    // Actions are picked by position and must follow the order in which the titles
                    // are added in the constructor.
                    if (position == 0) {
                        parentActivity.showBatterySettings();
                    } else if (position == 1) {
                        parentActivity.showDisplaySettings();
                    } else if (position == 2) {
                        parentActivity.showAlarmsSettings();
                    } else if (position == 3) {
                        parentActivity.showAboutSettings();
                    }
                }
            });
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see androidx.recyclerview.widget.RecyclerView.Adapter#getItemCount()
     */
    @Override
    public int getItemCount() {
        // The extra row is the footer: four settings titles plus one footer make a count of 5,
        // with the footer at position 4.
        return this.items.size() + 1;
    }

    /*
     * (non-Javadoc)
     *
     * @see androidx.recyclerview.widget.RecyclerView.Adapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(final int position) {
        // Only the last position is the footer, so every settings position stays within items and
        // items.get(position) in onBindViewHolder cannot go out of range.
        if (position == this.getItemCount() - 1) {
            return CellType.FOOTER_CELL.getValue();
        } else {
            return CellType.SETTINGS_CELL.getValue();
        }
    }

    /**
     * The Class SettingsListItemViewHolder.
     */
    static class SettingsListItemViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final View divider;
        final CellType type;

        /**
         * Instantiates a new settings list item view holder with a specific cell type and view.
         *
         * @param v    the v
         * @param type the type
         */
        SettingsListItemViewHolder(final View v, final CellType type) {
            super(v);
            this.title = v.findViewById(R.id.setting_title);
            this.divider = v.findViewById(R.id.setting_divider);
            this.type = type;
        }
    }
}
