/*
 * Shows a status list (bank voltages, charge current, charge state, solar watts) in a ListView
 * through RcvStatusAdapter. Data enters either as ready-made rows through updateData or as raw
 * controller readings through updateParallelData, which converts them into rows. Either may be
 * called before the view exists; the rows are then kept in dataList and pushed when onCreateView
 * calls updateData(dataList). When no rows were given, the host RCVSolarControllerActivity's
 * defaultData is used.
 */
package com.prirera.gopowermonitor.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.prirera.gopowerble.Models.ParaController;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.activity.RCVSolarControllerActivity;
import com.prirera.gopowermonitor.display.RcvStatusAdapter;
import com.prirera.gopowermonitor.display.StatusItem;
import com.prirera.gopowermonitor.display.StatusRowType;
import com.prirera.gopowermonitor.util.AppUtils;
import com.prirera.gopowermonitor.util.OnClickInterface;

import java.util.ArrayList;
import java.util.List;

public class RCVStatusFragment extends Fragment {
    /**
     * Last rows received, kept so they survive until the adapter exists.
     */
    private ArrayList<StatusItem> dataList;
    private RcvStatusAdapter solarStatusAdapter;

    public RCVStatusFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_r_c_v_status, container, false);
        ListView listView = (ListView) v.findViewById(R.id.status_list_view);

        // Until this runs, solarStatusAdapter is null and updates are only stored.
        solarStatusAdapter = new RcvStatusAdapter(getContext(), getActivity(), false);

        //listen to click on disconnect button
        solarStatusAdapter.setClickListener(new OnClickInterface() {
            @Override
            public void onDisconnect() {
                getActivity().finish();
            }
        });

        listView.setAdapter(solarStatusAdapter);

        // Replays rows stored before the view existed. If none were set, dataList is null and the
        // defaults are loaded.
        updateData(dataList);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public ArrayList<StatusItem> getDefaultData() {
        // The host must be an RCVSolarControllerActivity, otherwise the cast throws.
        return ((RCVSolarControllerActivity) getActivity()).defaultData;
    }

    public void updateData(ArrayList<StatusItem> data) {


        if (data == null) {
            dataList = getDefaultData();
        } else {
            dataList = data;
        }

        if (solarStatusAdapter == null) {
            return;
        }
        solarStatusAdapter.updateData(dataList);
    }

    /**
     * controllerArray must hold at least one controller, because the row builder reads index 0.
     * The fragment must be attached, since that builder uses getString and getActivity.
     */
    public void updateParallelData(List<ParaController> controllerArray) {

        this.dataList = updateData(controllerArray);

        if (solarStatusAdapter == null) {
            return;
        }
        solarStatusAdapter.updateData(dataList);
    }


    private StatusItem getStatusItem(String title, String detail, Drawable iconId) {
        return new StatusItem(title, detail, iconId);
    }

    /**
     * Row order is: SOC row, battery header, bank 1 and bank 2 voltages, charge current, charge
     * state, solar header, solar watts, footer. The voltages and charge state come from the first
     * controller only, while current and watts are summed over all controllers.
     */
    private ArrayList<StatusItem> updateData(List<ParaController> controllerArray) {
        ParaController status = controllerArray.get(0);

        ArrayList<StatusItem> pArray = new ArrayList<>();

        // Both bank voltages are packed into one detail string separated by "|".
        pArray.add(new StatusItem("Bank1", status.getB1Voltage() + "|" + status.getB2Voltage(), null, StatusRowType.STATUS_SOC_TYPE));
        pArray.add(new StatusItem(getString(R.string.solar_status_header_battery)));

        pArray.add(getStatusItem(getString(R.string.battery1_voltage), status.getB1Voltage() + " V", ContextCompat.getDrawable(getActivity(), R.drawable.battery_voltage)));

        pArray.add(getStatusItem(getString(R.string.battery2_voltage), status.getB2Voltage() + " V", ContextCompat.getDrawable(getActivity(), R.drawable.battery_voltage)));

        int totalChargeCurrency = 0;
        for (ParaController item : controllerArray) {
            totalChargeCurrency = (int) (totalChargeCurrency + item.getChargeCurrent());
        }

        pArray.add(getStatusItem(getString(R.string.charge_current), totalChargeCurrency + " A", ContextCompat.getDrawable(getActivity(), R.drawable.direct_current)));

        int chargingInt = status.getChargeStatus();
        String chargingMode = "--";
        // Negative codes keep "--"; only codes of zero or more are looked up.
        if (chargingInt >= 0) {
            chargingMode = AppUtils.getChargingMode(chargingInt);
        }
        pArray.add(new StatusItem(getString(R.string.battery_charging_state), chargingMode, ContextCompat.getDrawable(getActivity(), R.drawable.charge_state)));

        pArray.add(new StatusItem(getString(R.string.solar_panel)));

        int solarWatt = 0;
        for (ParaController item : controllerArray) {
            // Power is voltage times current per controller, summed, e.g. 20 V at 5 A plus 18 V at
            // 2 A gives 100 + 36 = 136 W. Each step is cast to int.
            solarWatt = (int) (solarWatt + item.getSolarPanelVoltage() * item.getSolarPanelCurrent());
        }
        pArray.add(getStatusItem(getString(R.string.solar_watts), solarWatt + " W", ContextCompat.getDrawable(getActivity(), R.drawable.power)));
        pArray.add(new StatusItem("Footer", StatusRowType.STATUS_FOOTER_TYPE));

        return pArray;
    }

}
