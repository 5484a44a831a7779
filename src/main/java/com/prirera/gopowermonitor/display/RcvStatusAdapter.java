/*
 * Adapts StatusItem rows for a solar controller status list using four layouts: a section header,
 * a state-of-charge block with battery icons and a day/night icon, a footer with a disconnect
 * button, and a plain row with a title, value and icon. The list starts empty and is replaced
 * through updateData, which triggers a redraw. The constructor fetches the solar data storage from
 * the application so that bound rows can read the day/night flag. Clicks on the footer button go
 * to the OnClickInterface set through setClickListener.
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

public class RcvStatusAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList<StatusItem> items = new ArrayList<StatusItem>();
	private Activity parentActivity;
	/**
	 * Fixed at construction; when it is false, every state-of-charge row hides its refresh icon.
	 */
	private Boolean isRefreshShow = true;
	private SolarControllerDataStorage solarDataStorage;

	public RcvStatusAdapter(Context context, Activity parent, Boolean isRefreshSHow)
	{
		isRefreshShow = isRefreshSHow;
		inflater = LayoutInflater.from(context);
		parentActivity = parent;
		GPApplication application = (GPApplication) parentActivity.getApplication();
		if (application != null)
		{
			solarDataStorage = application.getSolarControllerDataStorage();
		}
	}
	/**
	 * Read at click time, so a listener set after rows are bound still receives clicks; while it
	 * is null, clicks do nothing.
	 */
	OnClickInterface onClickInterface;
	public void setClickListener(OnClickInterface clickCallBack){
		onClickInterface = clickCallBack;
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
	 * Must match the four values 0..3 from getItemViewType, so the list view keeps a separate
	 * recycling pool for each layout.
	 */
	public int getViewTypeCount()
	{
		return 4;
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
		}  else if (item.getType() == StatusRowType.STATUS_FOOTER_TYPE)
		{
			return 3;
		} else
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
				view = inflater.inflate(R.layout.rcv_status_list_soc, null);
			}else if (item.getType() == StatusRowType.STATUS_FOOTER_TYPE)
			{
				view = inflater.inflate(R.layout.disconnect_fotter, null);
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
		else if (item.getType() == StatusRowType.STATUS_FOOTER_TYPE)
		{
			// setOnClickListener replaces any earlier listener, so a recycled footer keeps a
			// single handler.
			Button disconnect = view.findViewById(R.id.battery_disconnect_button);
			disconnect.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if(onClickInterface != null){
						onClickInterface.onDisconnect();
					}
				}
			});
		}
		else if (item.getType() == StatusRowType.STATUS_SOC_TYPE)
		{
			TextView type1 = view.findViewById(R.id.battery_type_text);
			TextView type2 = view.findViewById(R.id.battery_type2);
			LinearLayout bat1ll = view.findViewById(R.id.bat_lv);
			LinearLayout bat2ll = view.findViewById(R.id.bat2_lv);
			ImageView socIcon = view.findViewById(R.id.solar_status_bat);
			ImageView socIconbat2 = view.findViewById(R.id.solar_status_bat2);
			// A title of "singleBat", in any letter case, shows only the first battery block with
			// the row's own icon; any other title shows both blocks.
			if(item.getTitle().equalsIgnoreCase("singleBat")){
				type1.setVisibility(View.GONE);
				type2.setVisibility(View.GONE);
				bat2ll.setVisibility(View.GONE);
				bat1ll.setVisibility(View.VISIBLE);
				socIcon.setImageDrawable(item.getIcon());
			}else {
				bat2ll.setVisibility(View.VISIBLE);
				bat1ll.setVisibility(View.VISIBLE);
				type1.setVisibility(View.VISIBLE);
				type2.setVisibility(View.VISIBLE);
				// value holds both battery voltages separated by "|"
				String batterys = item.getValue();
				// The value is split on a literal pipe, so "12.6|13.1" gives icons for 12.6 and
				// 13.1. If the split does not give exactly two parts, the icons are left as they
				// were, and a non-numeric part makes parseDouble throw.
				String[] batLevels = batterys.split("\\|");
				if(batLevels.length == 2) {
					socIcon.setImageDrawable(SolarDrawableUtils.getHeaderBatVoltageIcon(parentActivity, Double.parseDouble(batLevels[0])));
					socIconbat2.setImageDrawable(SolarDrawableUtils.getHeaderBatVoltageIcon(parentActivity, Double.parseDouble(batLevels[1])));
				}
			}

			// The day/night flag comes from the solar storage, not from the row. "1" shows a sun
			// tinted with the accent color, "0" shows a moon tinted white, and any other value
			// leaves the icon unchanged.
			String dayNight = (solarDataStorage.getValueForIdentifier(SolarControllerDataStorage.dayOrNight));
			ImageView dayNightIcon = view.findViewById(R.id.solar_status_day_night_icon);
			if(dayNight.equals("1")){
				Drawable sun = ContextCompat.getDrawable(parentActivity, R.drawable.sun_icon);
				sun.setColorFilter(parentActivity.getResources().getColor(R.color.color_accent), PorterDuff.Mode.SRC_IN);
				dayNightIcon.setImageDrawable(sun);
			}else if(dayNight.equals("0")){
				Drawable moon = ContextCompat.getDrawable(parentActivity, R.drawable.moon_icon);
				moon.setColorFilter(parentActivity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
				dayNightIcon.setImageDrawable(moon);
			}


			// This only hides the icon and nothing makes it visible again, which is consistent
			// because the flag stays the same for the adapter's whole life.
			if(!isRefreshShow){
				ImageView refresh = view.findViewById(R.id.solar_status_soc_icon);
				refresh.setVisibility(View.GONE);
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
