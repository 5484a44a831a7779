/*
 * Shows the live readings of each parallel controller as a titled group of label/value pairs in a
 * RecyclerView. Each call to updateParallelData rebuilds the shared hash map and hands it to a
 * RcvParallel30History adapter. The adapter only exists once onViewCreated has run, so updates
 * must come after the view is created. The button finishes the host activity.
 */
package com.prirera.gopowermonitor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirera.gopowerble.Models.ParaController;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.adapters.RcvParallel30History;
import com.prirera.gopowermonitor.util.AppUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class RCVDetailFragment extends Fragment implements View.OnClickListener {

    RecyclerView recyclerView;
    LinearLayoutManager linearLayout;
    /**
     * Outer keys run "Controller 1", "Controller 2", … in list order, and the inner LinkedHashMap
     * keeps each group's fields in the order they are put. The same instance is cleared and
     * refilled on every update.
     */
    LinkedHashMap<String, HashMap<String, String>> hash = new LinkedHashMap<>();
    RcvParallel30History adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_r_c_v_detail, container, false);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new RcvParallel30History();
        recyclerView.setAdapter(adapter);
        Button button = view.findViewById(R.id.battery_disconnect_button);
        button.setOnClickListener(this);
    }

    /**
     * An empty list leaves the map empty, so the list shows no groups. A call before onViewCreated
     * fails at adapter.setData because adapter is still null.
     */
    public void updateParallelData(List<ParaController> controllerArray, int runDays) {
        int count = 0;
        hash.clear();
        for (ParaController item : controllerArray) {
            count++;
            LinkedHashMap<String, String> values = new LinkedHashMap<>();
            values.put("Bank 1 Voltage", item.getB1Voltage() + " V");
            values.put("Bank 2 Voltage", item.getB2Voltage() + " V");
            // The Fahrenheit value is computed from the Celsius reading, e.g. 25 °C gives
            // 25*9/5+32 = 77 °F.
            values.put("Controller Temp", item.getControllerTemp() + "°C" + "   " + (item.getControllerTemp() * 9 / 5 + 32) + "°F");
            // 255 means no battery temperature sensor reading
            if(item.getBatteryTemp() == 255){
                values.put("Battery Temp", "--");
            }else{
                values.put("Battery Temp", item.getBatteryTemp() + "°C" + "  " + (item.getBatteryTemp() * 9 / 5 + 32) + " °F");
            }
            values.put("Charge current", item.getChargeCurrent() + " A");
            int chargeState = item.getChargeStatus();
            String chargeStateString = "--";
            // Negative status codes display "--". Only codes of zero or more are mapped to a mode
            // name.
            if (chargeState >= 0) {
                chargeStateString = AppUtils.getChargingMode(chargeState);
            }

            values.put("Charge state", chargeStateString);
            values.put("Solar Voltage", item.getSolarPanelVoltage() + " V");
            values.put("Solar Current", item.getSolarPanelCurrent() + " A");

            // count is incremented before use, so numbering starts at 1 and every controller gets
            // a distinct key.
            hash.put("Controller " + count, values);
        }
        // The map was changed in place, so a full notifyDataSetChanged is needed to rebind every
        // row.
        adapter.setData(hash);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (R.id.battery_disconnect_button == v.getId()) {
            getActivity().finish();
        }
    }
}
