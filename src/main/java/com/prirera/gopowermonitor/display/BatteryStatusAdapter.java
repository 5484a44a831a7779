/*
 * Adapts a list of StatusItem rows for a list view and gives each row one of three layouts: a
 * section header with a title, a state-of-charge row drawn as an arc gauge, or a plain row with a
 * title, value and icon. The owner passes the list at construction and swaps it through
 * updateData, which triggers a redraw. getItemViewType and getView test the row type in the same
 * order, so a recycled view always comes from a row with the same layout.
 */
package com.prirera.gopowermonitor.display;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.github.lzyzsd.circleprogress.Utils;
import com.prirera.gopowermonitor.R;

import java.util.ArrayList;

public class BatteryStatusAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList<StatusItem> items = new ArrayList<StatusItem>();

	private Activity parentActivity;

	/**
	 * The list is held by reference, not copied. parentActivity is used only for resources when
	 * sizing the gauge's suffix padding.
	 */
	BatteryStatusAdapter(Context context, Activity parent, ArrayList<StatusItem> data)
	{
		inflater = LayoutInflater.from(context);

		parentActivity = parent;

		items = data;
	}

	public void updateData(ArrayList<StatusItem> data)
	{
		items = data;
		notifyDataSetChanged();
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int i)
	{
		return items.get(i);
	}

	public long getItemId(int i)
	{
		return i;
	}

	/**
	 * Must equal the number of distinct values that getItemViewType returns (0, 1 and 2), because
	 * the list view sizes its recycling pools from it.
	 */
	public int getViewTypeCount()
	{
		return 3;
	}

	@Override
	public int getItemViewType(int position)
	{
		StatusItem item = (StatusItem) getItem(position);

		if (item.getType() == StatusRowType.STATUS_HEADER_TYPE)
		{
			return 1;
		}
		else if (item.getType() == StatusRowType.STATUS_SOC_TYPE)
		{
			return 2;
		}
		else
		{
			return 0;
		}
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		StatusItem item = (StatusItem) getItem(position);

		if (view == null)
		{
			if (item.getType() == StatusRowType.STATUS_HEADER_TYPE)
			{
				view = inflater.inflate(R.layout.status_section, null);
			}
			else if (item.getType() == StatusRowType.STATUS_SOC_TYPE)
			{
				view = inflater.inflate(R.layout.status_list_soc, null);
			}
			else
			{
				view = inflater.inflate(R.layout.status_list_item, null);
			}
		}

		if (item.getType() == StatusRowType.STATUS_HEADER_TYPE)
		{
			final TextView textView = (TextView) view.findViewById(R.id.status_section_text);
			textView.setText(item.getTitle());
		}
		else if (item.getType() == StatusRowType.STATUS_SOC_TYPE)
		{
			ArcProgress arcProgressLow = (ArcProgress) view.findViewById(R.id.status_soc_arc_progress_low);
			ArcProgress arcProgressMid = (ArcProgress) view.findViewById(R.id.status_soc_arc_progress_mid);
			ArcProgress arcProgressHigh = (ArcProgress) view.findViewById(R.id.status_soc_arc_progress_high);

			ArcProgress arcProgress;

			// The state-of-charge value arrives as a string, such as "55", and is parsed as a
			// double; a non-numeric string makes Double.valueOf throw.
			Double socDouble = Double.valueOf(item.getValue());

			// Exactly one of three stacked gauges is shown, chosen by range: above 60 is high,
			// above 49 up to 60 is mid, and the rest is low. For 55 the mid gauge is shown and
			// becomes the one filled below.
			if (socDouble > 60)
			{
				arcProgressLow.setVisibility(View.INVISIBLE);
				arcProgressMid.setVisibility(View.INVISIBLE);
				arcProgressHigh.setVisibility(View.VISIBLE);
				arcProgress = arcProgressHigh;
			}
			else if (socDouble > 49)
			{
				arcProgressLow.setVisibility(View.INVISIBLE);
				arcProgressMid.setVisibility(View.VISIBLE);
				arcProgressHigh.setVisibility(View.INVISIBLE);
				arcProgress = arcProgressMid;
			}
			else
			{
				arcProgressLow.setVisibility(View.VISIBLE);
				arcProgressMid.setVisibility(View.INVISIBLE);
				arcProgressHigh.setVisibility(View.INVISIBLE);
				arcProgress = arcProgressLow;
			}

			// Progress is clamped to 0..100 and truncated to an int: 87.9 becomes 87, 130 becomes
			// 100, and 0 or a negative value becomes 0.
			if (socDouble > 0 && socDouble <= 100)
			{
				arcProgress.setProgress(socDouble.intValue());
			}
			else if (socDouble > 100)
			{
				arcProgress.setProgress(100);
			}
			else
			{
				arcProgress.setProgress(0);
			}

			// Values below 10 or ending in 1 get 2 dp of padding (21 or 101, for example), and
			// exactly 1 gets 0 dp. Other values below 100 get 8 dp, and 100 or more gets 15 dp.
			if (socDouble < 10 || socDouble % 10 == 1)
			{
				if (socDouble == 1)
				{
					arcProgress.setSuffixTextPadding(0);
				}
				else
				{
					arcProgress.setSuffixTextPadding(Utils.dp2px(parentActivity.getResources(), 2));
				}
			}
			else if (socDouble < 100)
			{
				arcProgress.setSuffixTextPadding(Utils.dp2px(parentActivity.getResources(), 8));
			}
			else
			{
				arcProgress.setSuffixTextPadding(Utils.dp2px(parentActivity.getResources(), 15));
			}
		}
		else
		{
			final TextView textView = (TextView) view.findViewById(R.id.status_title);
			textView.setText(item.getTitle());

			final TextView textView2 = (TextView) view.findViewById(R.id.status_value);
			textView2.setText(item.getValue());

			ImageView icon = (ImageView) view.findViewById(R.id.status_icon);
			icon.setImageDrawable(item.getIcon());
		}

		return view;
	}
}
