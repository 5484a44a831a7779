package com.prirera.gopowermonitor.viewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.databinding.DataItemViewBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * One controller card of history_rvc_30_item: the title, then one data_item_view row per entry
 * of the details map, in the map's iteration order.
 */
public class RcvParallel30HistoryViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleTv;
    private final LinearLayout contentTv;

    public RcvParallel30HistoryViewHolder(@NonNull View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(R.id.title_tv);
        contentTv = itemView.findViewById(R.id.content_tv);
    }

    /**
     * Rows from an earlier bind are removed first, since the holder is recycled.
     */
    public void onBindView(String title, HashMap<String, String> details) {
        titleTv.setText(title);
        contentTv.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        for (Map.Entry<String, String> entry : details.entrySet()) {
            DataItemViewBinding row = DataItemViewBinding.inflate(inflater, contentTv, true);
            row.historyTitle.setText(entry.getKey());
            row.historyValue.setText(entry.getValue());
        }
    }
}
