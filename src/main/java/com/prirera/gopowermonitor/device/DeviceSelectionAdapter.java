/*
 * Builds the main device picker list from the current scan results and from the saved-device
 * store, which it reaches through the application object. update turns each available DeviceItem
 * into a titled row under one header. It uses the stored name when the store has one, and
 * otherwise a type prefix plus the parsed id, then redraws the list. The RecyclerView callbacks
 * map rows to a header layout or a device layout by DeviceCellType. Tapping a device row calls the
 * activity's connectDevice, and tapping its overflow icon opens the forget-device dialog for that
 * row.
 */
package com.prirera.gopowermonitor.device;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.R;

import java.util.ArrayList;

public class DeviceSelectionAdapter extends RecyclerView.Adapter<DeviceSelectionAdapter.DeviceHolder> {
    private static final String TAG = "DeviceSelectionAdapter";
    /**
     * The enum values also serve as RecyclerView view-type numbers, so they must stay distinct.
     */
    public enum DeviceCellType {
        HEADER_CELL(0),
        ITEM_CELL(1);

        private final int value;
        DeviceCellType(int value) { this.value = value; }
        public int getValue() { return this.value; }
    }

    /**
     * Common base, so one adapter type can return either holder; AddDeviceAdapter reuses these
     * too.
     */
    static class DeviceHolder extends RecyclerView.ViewHolder {
        DeviceHolder(View v) { super(v); }
    }

    static class DeviceSectionHolder extends DeviceHolder {
        final TextView title;
        DeviceSectionHolder(View v) {
            super(v);
            this.title = v.findViewById(R.id.device_selection_section_title);
        }
    }

    /**
     * Views are looked up once per inflated row and reused on every rebind.
     */
    static class DeviceViewHolder extends DeviceHolder {
        final ImageView icon;
        final TextView title;
        final ImageView more;
        DeviceViewHolder(View v) {
            super(v);
            this.icon = v.findViewById(R.id.device_icon);
            this.title = v.findViewById(R.id.device_title);
            this.more = v.findViewById(R.id.iv_more);
        }
    }

    /**
     * Replaced by a new list on each update rather than cleared, so a reference taken earlier
     * keeps the older rows.
     */
    public ArrayList<DeviceDisplayItem> items = new ArrayList<>();
    private DeviceSelectionActivity parentActivity;

    DeviceSelectionAdapter(DeviceSelectionActivity context, ArrayList<DeviceItem> availableDevices) {
        this.parentActivity = context;
        update(availableDevices);
    }

    /**
     * Rebuilds the rows from the full scan list; with no available devices the list stays empty,
     * without even a header.
     */
    void update(ArrayList<DeviceItem> availableDevices) {
        items = new ArrayList<>();


        SavedDeviceManager dm = ((GPApplication)parentActivity.getApplication()).getSavedDeviceManager();

        if(availableDevices.size() > 0) {
            items.add(new DeviceDisplayItem( parentActivity.getString(R.string.device_selection_header_available), null, DeviceCellType.HEADER_CELL));
            for(DeviceItem item : availableDevices) {
                // Naming writes the stored name into the passed DeviceItem, so the caller's object
                // changes too.
                if(dm.isDeviceNamed(item.getDeviceId())) {
                    item.setDeviceName(dm.getDeviceName(item.getDeviceId()));

                    String title = DeviceItem.parseMACAddress(item.getDeviceId());
                    title = title.substring(0, 6);

                    // A named device shows its stored name with no type prefix.
                    items.add(new DeviceDisplayItem(item.getDeviceName(), item, DeviceCellType.ITEM_CELL));
                }
                else
                {
                    // Unnamed devices show a type prefix plus getDeviceName, which returns the
                    // full parsed id while no name is set. For example, an SC device with id
                    // AA:BB:CC:DD:EE:FF becomes GP-SC-AABBCCDDEEFF. A null type adds no row.
                    if (item.getDeviceType() == DeviceItem.DeviceType.BM)
                        items.add(new DeviceDisplayItem("GP-BMK-" + item.getDeviceName(), item, DeviceCellType.ITEM_CELL));
                    else if (item.getDeviceType() == DeviceItem.DeviceType.SC)
                        items.add(new DeviceDisplayItem("GP-SC-"  + item.getDeviceName(), item, DeviceCellType.ITEM_CELL));
                    else if (item.getDeviceType() == DeviceItem.DeviceType.PRO)
                        items.add(new DeviceDisplayItem("GP-PRO-SC-"  + item.getDeviceName(), item, DeviceCellType.ITEM_CELL));
                    else if (item.getDeviceType() == DeviceItem.DeviceType.RCV)
                        items.add(new DeviceDisplayItem("GP-RVC-SC-"  + item.getDeviceName(), item, DeviceCellType.ITEM_CELL));
                    else if (item.getDeviceType() == DeviceItem.DeviceType.PWM)
                        items.add(new DeviceDisplayItem("GP-PWMSB-SC-"  + item.getDeviceName(), item, DeviceCellType.ITEM_CELL));
                    else if (item.getDeviceType() == DeviceItem.DeviceType.TV)
                        items.add(new DeviceDisplayItem("GP-100LITH-"  + item.getDeviceName(), item, DeviceCellType.ITEM_CELL));
                    else if (item.getDeviceType() == DeviceItem.DeviceType.GPD)
                        items.add(new DeviceDisplayItem("GP-DISP"  + item.getDeviceName(), item, DeviceCellType.ITEM_CELL));
                    else if (item.getDeviceType() == DeviceItem.DeviceType.TV300)
                        items.add(new DeviceDisplayItem("GP-300AH-"  + item.getDeviceName(), item, DeviceCellType.ITEM_CELL));
                }

            }
        }

        // Collects the saved devices that are also in the scan list; contains uses
        // DeviceItem.equals, so matches are by deviceId alone.
        ArrayList<DeviceItem> myDevices = dm.getAllSavedDevices();
        ArrayList<Integer> removeIndexes = new ArrayList<>();
        for (int i = 0; i < myDevices.size(); i++){
            if(availableDevices.contains(myDevices.get(i))){
                removeIndexes.add(i);
            }
        }
        // Removes from the back toward the front, so each removal does not shift the indexes still
        // waiting. The int cast selects remove(int index) rather than remove(Object).
        for (int i = removeIndexes.size()-1; i >=0 ; i--){
            myDevices.remove((int)removeIndexes.get(i));
        }

        // Full redraw, since items was replaced as a whole.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int cellType) {
        // cellType comes from getItemViewType: 0 inflates the section layout, and any other value
        // inflates a device row.
        if(cellType == DeviceCellType.HEADER_CELL.getValue()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_selection_section, parent, false);
            return new DeviceSectionHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_selection_item, parent, false);
            return new DeviceViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceHolder holder, int position) {
        final DeviceDisplayItem item = (items.get(position));
        // Header rows hold no DeviceItem, so they must be handled before getDevice is read.
        if(item.getType() == DeviceCellType.HEADER_CELL) {
            DeviceSectionHolder sectionHolder = (DeviceSectionHolder)holder;
            sectionHolder.title.setText(item.getTitle());
        } else {
            // The branches cover all eight DeviceType values; a null type leaves the icon as it
            // was inflated or last bound.
            if(item.getDevice().getDeviceType() == DeviceItem.DeviceType.BM) {
                ((DeviceViewHolder)holder).icon.setImageDrawable(parentActivity.getDrawable(R.drawable.bmv_icon));
            }else if(item.getDevice().getDeviceType() == DeviceItem.DeviceType.SC) {
                ((DeviceViewHolder)holder).icon.setImageDrawable(parentActivity.getDrawable(R.drawable.sc_icon));
            }
           else if(item.getDevice().getDeviceType() == DeviceItem.DeviceType.PRO) {
                ((DeviceViewHolder)holder).icon.setImageDrawable(parentActivity.getDrawable(R.drawable.pro_sc));
            }
            else if(item.getDevice().getDeviceType() == DeviceItem.DeviceType.RCV) {
                ((DeviceViewHolder)holder).icon.setImageDrawable(parentActivity.getDrawable(R.drawable.ic_rcv_sc));
            }
            else if(item.getDevice().getDeviceType() == DeviceItem.DeviceType.PWM) {
                ((DeviceViewHolder)holder).icon.setImageDrawable(parentActivity.getDrawable(R.drawable.pwmnewsb));
            }
            else if(item.getDevice().getDeviceType() == DeviceItem.DeviceType.TV) {
                ((DeviceViewHolder)holder).icon.setImageDrawable(parentActivity.getDrawable(R.drawable.battery));
            }
            else if(item.getDevice().getDeviceType() == DeviceItem.DeviceType.GPD) {
                ((DeviceViewHolder)holder).icon.setImageDrawable(parentActivity.getDrawable(R.drawable.gpdisp));
            }
            else if(item.getDevice().getDeviceType() == DeviceItem.DeviceType.TV300) {
                ((DeviceViewHolder)holder).icon.setImageDrawable(parentActivity.getDrawable(R.drawable.lith300_dmy));
            }
            DeviceViewHolder deviceHolder = (DeviceViewHolder)holder;
            deviceHolder.title.setText(item.getTitle());

            // Listeners are replaced on each bind, so a recycled row acts on the item now bound to
            // it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, item.getDevice().getDeviceId());
                    parentActivity.connectDevice(item.getDevice());
                }
            });

            deviceHolder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the icon is tapped, not when the row is bound, so
                    // it reflects where the row sits at that moment.
                    parentActivity.showForgetDeviceDialog(item,holder.getPosition());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Gives onCreateViewHolder the numeric value of the row's cell type.
        return items.get(position).getType().getValue();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
