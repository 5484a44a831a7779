/*
 * Shows amp-hour history for parallel controllers in a RecyclerView: today, one to three days
 * back, and the cumulative total. With more than one controller, a summary group adding those
 * figures across all controllers comes first, followed by one group per controller. The run-time
 * line appears once, either in the summary or in the only controller's group. As in the detail
 * view, the adapter is built in onViewCreated, which must precede any update.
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

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class RCVHistoryFragment extends Fragment implements View.OnClickListener {

    RecyclerView recyclerView;
    LinearLayoutManager linearLayout;
    LinkedHashMap<String, HashMap<String, String>> hash = new LinkedHashMap<>();
    RcvParallel30History adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_r_c_v_history, container, false);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button button = view.findViewById(R.id.battery_disconnect_button);
        button.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new RcvParallel30History();
        recyclerView.setAdapter(adapter);
    }

    public void updateParallelData(List<ParaController> controllerArray, int runDays) {
        hash.clear();
        // The summary is built only for two or more controllers, e.g. controllers reporting 10 Ah
        // and 5 Ah today give "15 Ah" there. An empty list produces an empty map.
        if (controllerArray.size() > 1) {

            LinkedHashMap<String, String> values1 = new LinkedHashMap<>();
            values1.put("Run Time", runDays + " Days");
            int ohToday = 0;
            int oh1Day = 0;
            int oh2Day = 0;
            int oh3Day = 0;
            int totol = 0;

            for (ParaController item : controllerArray) {
                // The cast narrows each running sum to int before the next controller is added.
                ohToday = (int) (ohToday + item.getCurrentChargeAmount());
                oh1Day = oh1Day + item.getBack1DayChargeAmount();
                oh2Day = oh2Day + item.getBack2DayChargeAmount();
                oh3Day = oh3Day + item.getBack3DayChargeAmount();
                totol = totol + item.getCumulativePowerAH();

            }

            values1.put("Ah today", ohToday + " Ah");
            values1.put("Ah 1 Day Ago", oh1Day + " Ah");
            values1.put("Ah 2 Day Ago", oh2Day + " Ah");
            values1.put("Ah 3 Day Ago", oh3Day + " Ah");
            values1.put("Total Ah Generation", totol + " Ah");

            // Put first, so the LinkedHashMap keeps this group ahead of every controller group.
            // The trailing space is part of the key.
            hash.put("Summary ", values1);
        }

        int count = 0;
        for (ParaController item : controllerArray) {
            count++;
            LinkedHashMap<String, String> values = new LinkedHashMap<>();

            // With a single controller there is no summary, so run time goes into that
            // controller's group instead.
            if (controllerArray.size() == 1 && count == 1){
                values.put("Run Time", runDays + " Days");
            }

            values.put("Ah today", (int) item.getCurrentChargeAmount() + " Ah");
            values.put("Ah 1 Day Ago", item.getBack1DayChargeAmount() + " Ah");
            values.put("Ah 2 Day Ago", item.getBack2DayChargeAmount() + " Ah");
            values.put("Ah 3 Day Ago", item.getBack3DayChargeAmount() + " Ah");
            values.put("Total Ah Generation", item.getCumulativePowerAH() + " Ah");
            hash.put("Controller " + count, values);
        }
        // The shared map was refilled in place, so the whole list is rebound.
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
