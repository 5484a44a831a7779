/*
 * Binds a list of StatusItem rows to four row layouts: section headers, an SOC row with battery
 * and day/night icons, a disconnect footer, and plain title/value/icon rows. Rows come from the
 * constructor or from updateData, which swaps the list and asks the ListView to redraw.
 * getItemViewType and getView choose layouts by the same type test, so a recycled view always
 * matches its row. The SOC row also reads a day/night flag from the solar data storage taken from
 * the application, and the footer button forwards taps to the listener given to setClickListener.
 */
package com.prirera.gopowermonitor.display;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.data.SolarControllerDataStorage;
import com.prirera.gopowermonitor.util.OnClickInterface;
import com.prirera.gopowermonitor.util.SolarDrawableUtils;

import java.util.ArrayList;

public class SolarStatusAdapter extends BaseAdapter {

    /**
     * Replaced outright by the constructor and by updateData, so the adapter shows whatever list
     * the caller last passed in.
     */
    private ArrayList<StatusItem> items = new ArrayList<StatusItem>();
    private LayoutInflater inflater;
    private Activity parentActivity;
    /**
     * When false, each SOC row bind hides the refresh icon.
     */
    private Boolean isRefreshShow = true;
    /**
     * May stay null; footer taps are then ignored.
     */
    OnClickInterface onClickInterface;
    /**
     * Set only when the application object is non-null, and read on every SOC row bind.
     */
    private SolarControllerDataStorage solarDataStorage;

    public SolarStatusAdapter(Context context, Activity parentActivity, Boolean isRefreshShow, ArrayList<StatusItem> items) {
        this.isRefreshShow = isRefreshShow;
        inflater = LayoutInflater.from(context); // initialize the layout inflater
        this.parentActivity = parentActivity;
        this.items = items;
        //Solar
        GPApplication myApp = (GPApplication)parentActivity.getApplication();
        if (myApp != null) {
            this.solarDataStorage = myApp.getSolarControllerDataStorage();
        }
    }

    public void setClickListener(OnClickInterface listener) {
        this.onClickInterface = listener;
    }

    public void updateData(ArrayList<StatusItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Must cover every value getItemViewType returns, 0 through 3; the ListView recycles views
     * separately per type.
     */
    @Override
    public int getViewTypeCount() {
        // Count of different layouts
        return 4;    // status item, header, soc, footer - row types count
    }

    @Override
    public int getItemViewType(int position) {
        // The numbers here must match the layout branches in getView, or a recycled view of one
        // layout would be handed to a row of another.
        StatusItem item = (StatusItem)getItem(position);
        if (item.getType() == StatusRowType.STATUS_HEADER_TYPE) {
            return 1;
        } else if (item.getType() == StatusRowType.STATUS_SOC_TYPE) {
            return 2;
        } else if (item.getType() == StatusRowType.STATUS_FOOTER_TYPE) {
            return 3;
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {

        StatusItem item = (StatusItem) getItem(position);

        // A non-null view is reused as is, without checking its layout, which relies on
        // getItemViewType keeping view types apart.
        if (view == null) {
            if (item.getType() == StatusRowType.STATUS_HEADER_TYPE) {
                view = inflater.inflate(R.layout.status_section, null);
            } else if (item.getType() == StatusRowType.STATUS_SOC_TYPE) {
                view = inflater.inflate(R.layout.solar_status_list_soc, null);
            } else if (item.getType() == StatusRowType.STATUS_FOOTER_TYPE) {
                view = inflater.inflate(R.layout.disconnect_fotter, null);
            } else {
                view = inflater.inflate(R.layout.status_list_item, null);
            }
        }

        if (item.getType() == StatusRowType.STATUS_HEADER_TYPE) {
            TextView statusHeader = (TextView) view.findViewById(R.id.status_section_text);
            statusHeader.setText(item.getTitle());
        } else if (item.getType() == StatusRowType.STATUS_FOOTER_TYPE) {
            Button disconnectButton = (Button) view.findViewById(R.id.battery_disconnect_button);
            // A new listener is set on each bind, because a recycled footer may still hold the
            // listener from an earlier bind.
            disconnectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickInterface != null) {
                        onClickInterface.onDisconnect();
                    }
                }
            });
        } else if (item.getType() == StatusRowType.STATUS_SOC_TYPE) {
            ImageView socImageView = (ImageView) view.findViewById(R.id.solar_status_bat);
            LinearLayout solarStatusBat2Layout = (LinearLayout) view.findViewById(R.id.bat2_lv);
            ImageView soltarStatusBat3ImageView = (ImageView) view.findViewById(R.id.solar_status_bat3);

            // A "singleBat" title hides both extra battery views and uses the item's own icon;
            // otherwise the value carries two voltages.
            if (item.getTitle().equalsIgnoreCase("singleBat")) {
                solarStatusBat2Layout.setVisibility(View.GONE);
                soltarStatusBat3ImageView.setVisibility(View.GONE);
                socImageView.setVisibility(View.VISIBLE);
                socImageView.setImageDrawable(item.getIcon());
            } else {
                socImageView.setVisibility(View.VISIBLE);
                // Commas become dots so that Double.parseDouble accepts locale-formatted numbers,
                // e.g. "12,6|13,1" becomes "12.6|13.1".
                String batString = item.getValue().replace(",", ".");
                String[] bats= batString.split("\\|");
                // Only a value with exactly two parts updates the icons; "12.6|13.1" gives an icon
                // for 12.6 and then tests 13.1.
                if (bats.length == 2 ){

                    socImageView.setImageDrawable(SolarDrawableUtils.getHeaderBatVoltageIcon(parentActivity, Double.parseDouble(bats[0])));

                    // A second value above 8 shows the second battery layout and its icon; 8 or
                    // less hides both.
                    if (Double.parseDouble(bats[1]) > 8) {
                        soltarStatusBat3ImageView.setImageDrawable(SolarDrawableUtils.getHeaderBatVoltageIcon(parentActivity, Double.parseDouble(bats[1])));
                        solarStatusBat2Layout.setVisibility(View.VISIBLE);
                        soltarStatusBat3ImageView.setVisibility(View.VISIBLE);
                    } else {
                        solarStatusBat2Layout.setVisibility(View.GONE);
                        soltarStatusBat3ImageView.setVisibility(View.GONE);
                    }
                }
            }

            String dayOrNight = solarDataStorage.getValueForIdentifier(SolarControllerDataStorage.dayOrNight);
            ImageView socDayNightImageView = (ImageView) view.findViewById(R.id.solar_status_day_night_icon);

            // "1" shows a sun tinted with the accent color and "0" a moon tinted white; any other
            // value leaves the icon as it was.
            if (dayOrNight.equals("1")) {
                Drawable drawable = ContextCompat.getDrawable(parentActivity, R.drawable.sun_icon);
                drawable.setColorFilter(parentActivity.getResources().getColor(R.color.color_accent), PorterDuff.Mode.SRC_IN);
                socDayNightImageView.setImageDrawable(drawable);
            } else if (dayOrNight.equals("0")){
                Drawable drawable = ContextCompat.getDrawable(parentActivity, R.drawable.moon_icon);
                drawable.setColorFilter(parentActivity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
                socDayNightImageView.setImageDrawable(drawable);
            }

            if (!isRefreshShow) {
                ImageView socRefreshImageView = (ImageView) view.findViewById(R.id.solar_status_soc_icon);
                socRefreshImageView.setVisibility(View.GONE);
            }
        } else {
            // Setup the name of the item
            TextView title = (TextView) view.findViewById(R.id.status_title);
            title.setText(item.getTitle());
            // Setup the value of the item
            TextView value = (TextView) view.findViewById(R.id.status_value);
            value.setText(item.getValue());
            // Setup the icon of the item
            ImageView icon = (ImageView) view.findViewById(R.id.status_icon);
            icon.setImageDrawable(item.getIcon());
        }
        return view;
    }
}
