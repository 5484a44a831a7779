/*
 * Binds a map of string keys to per-key string maps into list rows, one row per key. Rows follow
 * the HashMap's iteration order, not insertion order.
 */
package com.prirera.gopowermonitor.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.viewHolder.RcvParallel30HistoryViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RcvParallel30History extends RecyclerView.Adapter<RcvParallel30HistoryViewHolder> {

    private HashMap<String, HashMap<String,String>> dataList = new HashMap<>();

    @NonNull
    @Override
    public RcvParallel30HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_rvc_30_item, parent, false);
        return new RcvParallel30HistoryViewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull RcvParallel30HistoryViewHolder holder, int position) {

        // Keys and values come from the same unchanged map, so both lists walk in matching order
        // and each position pairs a key with its own details.
        List list = new ArrayList<>(dataList.values());
        String itemStr = new ArrayList<>(dataList.keySet()).get(position);
        HashMap<String, String> itemDetails =  (HashMap <String, String>) list.get(position);

        holder.onBindView(itemStr, itemDetails);
    }

    @Override
    public int getItemCount() {

        return dataList.size();
    }

    /**
     * Stores the caller's map as given and sends no change notification.
     */
    public void setData(HashMap<String, HashMap<String,String>> dataHash) {

        this.dataList = dataHash;
    }
}
