/*
 * Builds the list shown when adding a device. update turns each scanned DeviceItem into a display
 * row with a generated name, placed after a single header row, and the RecyclerView callbacks
 * inflate and fill rows from that list. It reuses the holder classes and cell types of
 * DeviceSelectionAdapter, so both adapters share layouts and view-type numbers. Tapping a device
 * row hands its DeviceItem to the owning activity's connectDevice.
 */
package com.prirera.gopowermonitor.device;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirera.gopowermonitor.R;

import java.util.ArrayList;

public class AddDeviceAdapter extends RecyclerView.Adapter<DeviceSelectionAdapter.DeviceHolder> {
    private static final String TAG = "AddDeviceAdapter";
    /**
     * Rebuilt from scratch on each update; index 0 always holds the header row.
     */
    private ArrayList<DeviceDisplayItem> items = new ArrayList<>();
    /**
     * Supplies strings and drawables and receives connectDevice calls on tap.
     */
    private DeviceSelectionActivity parentActivity;

    AddDeviceAdapter(DeviceSelectionActivity context, ArrayList<DeviceItem> availableDevices) {
        this.parentActivity = context;
        update(availableDevices);
    }

    /**
     * Replaces the whole list and redraws it, so callers pass the full current scan result, not
     * only what changed.
     */
    void update(ArrayList<DeviceItem> availableDevices) {
        items = new ArrayList<>();

        // The header is added even when availableDevices is empty, which leaves a list of one row.
        items.add(new DeviceDisplayItem( parentActivity.getString(R.string.device_selection_header_devices), null, DeviceSelectionAdapter.DeviceCellType.HEADER_CELL));
        for(DeviceItem item : availableDevices) {

            // Colons are stripped and the id is capped at 12 characters, so AA:BB:CC:DD:EE:FF
            // becomes AABBCCDDEEFF. The branches below cut a slice from this string, so it must be
            // long enough for that slice, or substring throws StringIndexOutOfBoundsException.
            String title = DeviceItem.parseMACAddress(item.getDeviceId());
            String deviceNamePrefix = "";
            if(item.getDeviceType() == DeviceItem.DeviceType.BM) {
                title =  title.substring(0, 6);
                // Continuing the example, a BM device is shown as GP-BMK-AABBCC.
                deviceNamePrefix = "GP-BMK-";

            }else if (item.getDeviceType() == DeviceItem.DeviceType.SC) {
                title = title.substring(0, 6);
                deviceNamePrefix = "GP-SC-";
            }
            else if (item.getDeviceType() == DeviceItem.DeviceType.PRO) {
                title = title.substring(0, 6);
                deviceNamePrefix = "GP-PRO-SC-";
            }
            else if (item.getDeviceType() == DeviceItem.DeviceType.RCV) {
                title = title.substring(0, 6);
                deviceNamePrefix = "GP-RVC-SC-";
            }
            else if (item.getDeviceType() == DeviceItem.DeviceType.PWM) {
                title = title.substring(0, 6);
                deviceNamePrefix = "GP-PWM30-SB-";
            }
            else if (item.getDeviceType() == DeviceItem.DeviceType.TV) {
                // Battery types take characters 7 to 10 instead: AABBCCDDEEFF gives DEEF, shown as
                // GP-100LITH-DEEF. The id needs at least 11 characters.
                title = title.substring(7, 11);
                deviceNamePrefix = "GP-100LITH-";
            }
            else if (item.getDeviceType() == DeviceItem.DeviceType.TV300) {
                title = title.substring(7, 11);
                deviceNamePrefix = "GP-300LITH-";
            }
            else if (item.getDeviceType() == DeviceItem.DeviceType.GPD) {
                // Takes eight characters, and the prefix has no trailing dash, so the row reads
                // GP-DISPAABBCCDD.
                title = title.substring(0, 8);
                deviceNamePrefix = "GP-DISP";
            }
            // A null device type matches no branch, so the row gets the full parsed id with no
            // prefix.
            items.add(new DeviceDisplayItem(deviceNamePrefix + title, item, DeviceSelectionAdapter.DeviceCellType.ITEM_CELL));
        }
        // The list is replaced as a whole, so every row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DeviceSelectionAdapter.DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int cellType) {
        // cellType is the number returned by getItemViewType: 0 inflates the header layout, and
        // any other value inflates a device row.
        if(cellType == DeviceSelectionAdapter.DeviceCellType.HEADER_CELL.getValue()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_selection_section, parent, false);
            return new DeviceSelectionAdapter.DeviceSectionHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_selection_item, parent, false);
            return new DeviceSelectionAdapter.DeviceViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceSelectionAdapter.DeviceHolder holder, int position) {
        // Header rows carry no DeviceItem, so they take the first branch before getDevice is read.
        final DeviceDisplayItem item = (items.get(position));
        if(item.getType() == DeviceSelectionAdapter.DeviceCellType.HEADER_CELL) {
            DeviceSelectionAdapter.DeviceSectionHolder sectionHolder = (DeviceSelectionAdapter.DeviceSectionHolder)holder;
            sectionHolder.title.setText(item.getTitle());
        } else {
            // Picks an icon for each device type. The eight branches cover every DeviceType value;
            // a null type leaves the icon as inflated or as last bound.
            if(item.getDevice().getDeviceType() == DeviceItem.DeviceType.BM) {
                ((DeviceSelectionAdapter.DeviceViewHolder)holder).icon.setImageDrawable(parentActivity.getDrawable(R.drawable.bmv_icon));
            }else if(item.getDevice().getDeviceType() == DeviceItem.DeviceType.SC) {
                ((DeviceSelectionAdapter.DeviceViewHolder)holder).icon.setImageDrawable(parentActivity.getDrawable(R.drawable.sc_icon));
            }
           else if(item.getDevice().getDeviceType() == DeviceItem.DeviceType.PRO) {
                ((DeviceSelectionAdapter.DeviceViewHolder)holder).icon.setImageDrawable(parentActivity.getDrawable(R.drawable.pro_sc));
            }
            else if(item.getDevice().getDeviceType() == DeviceItem.DeviceType.RCV) {
                ((DeviceSelectionAdapter.DeviceViewHolder)holder).icon.setImageDrawable(parentActivity.getDrawable(R.drawable.ic_rcv_sc));
            }
            else if(item.getDevice().getDeviceType() == DeviceItem.DeviceType.PWM) {
                ((DeviceSelectionAdapter.DeviceViewHolder)holder).icon.setImageDrawable(parentActivity.getDrawable(R.drawable.pwmnewsb));
            }
            else if(item.getDevice().getDeviceType() == DeviceItem.DeviceType.TV) {
                ((DeviceSelectionAdapter.DeviceViewHolder)holder).icon.setImageDrawable(parentActivity.getDrawable(R.drawable.battery));
            }
            else if(item.getDevice().getDeviceType() == DeviceItem.DeviceType.GPD) {
                ((DeviceSelectionAdapter.DeviceViewHolder)holder).icon.setImageDrawable(parentActivity.getDrawable(R.drawable.gpdisp));
            }
            else if(item.getDevice().getDeviceType() == DeviceItem.DeviceType.TV300) {
                ((DeviceSelectionAdapter.DeviceViewHolder)holder).icon.setImageDrawable(parentActivity.getDrawable(R.drawable.lith300_dmy));
            }
            DeviceSelectionAdapter.DeviceViewHolder deviceHolder = (DeviceSelectionAdapter.DeviceViewHolder)holder;

            deviceHolder.title.setText(item.getTitle());
            // The overflow icon, which DeviceSelectionAdapter uses for the forget dialog, is
            // hidden here, so a row here only connects.
            deviceHolder.more.setVisibility(View.GONE);
            // A new listener is set on each bind, so a recycled row connects to the item now bound
            // to it and not the one it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, item.getDevice().getDeviceId());
                    parentActivity.connectDevice(item.getDevice());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {

        return items.get(position).getType().getValue();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
