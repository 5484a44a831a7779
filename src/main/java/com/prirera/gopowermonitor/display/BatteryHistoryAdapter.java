/*
 * Fills a RecyclerView from a list of string maps, one row per map. Each row is inflated from
 * history_item, and its title and value text views are filled from the map's "title" and "value"
 * keys. updateItems swaps in a new list and redraws every row.
 */
package com.prirera.gopowermonitor.display;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirera.gopowermonitor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BatteryHistoryAdapter extends RecyclerView.Adapter<BatteryHistoryAdapter.SimpleViewHolder>
{
    private final Context mContext;

    private List<HashMap<String, String>> mItems;

    public BatteryHistoryAdapter(Context context, ArrayList<HashMap<String, String>> items)
    {
        this.mContext = context;
        this.mItems = items;
    }

    /**
     * Keeps the caller's list reference and signals a full data change, since no per-item
     * differences are worked out.
     */
    public void updateItems(ArrayList<HashMap<String, String>> items)
    {
        this.mItems = items;
        this.notifyDataSetChanged();
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.history_item, parent, false);
        return new SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position)
    {
        // A map missing either key yields null for that text.
        HashMap<String, String> item = mItems.get(position);
        holder.title.setText(item.get("title"));
        holder.value.setText(item.get("value"));
    }

    @Override
    public int getItemCount()
    {
        return mItems.size();
    }

    /**
     * Looks up the two text views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class SimpleViewHolder extends RecyclerView.ViewHolder
    {
        final TextView title;
        final TextView value;
        SimpleViewHolder(View v)
        {
            super(v);
            title = (TextView)v.findViewById(R.id.history_title);
            value = (TextView)v.findViewById(R.id.history_value);
        }
    }
}
