/*
 * Shows battery history values in a two-column grid split into titled sections, and keeps them
 * current while the fragment is visible. onAttach takes the shared data storage and Bluetooth
 * manager from the application. onResume registers this fragment as a data binding on the storage
 * and starts a timer that asks the manager for history values every ten seconds, and onPause
 * undoes both. When the storage reports a change to one of the displayed keys, onMapChanged
 * rebuilds the whole list from updateData and hands it to the adapter on the main thread.
 */
package com.prirera.gopowermonitor.display;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirera.gopowermonitor.BatteryMonitorBluetoothManager;
import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.data.BatteryMonitorDataStorage;
import com.prirera.gopowermonitor.data.ObservableDataBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HistoryFragment extends Fragment implements ObservableDataBinding
{

	/**
	 * Both stay null if the activity's application is null; in that case updateData returns an
	 * empty list and the timer task skips its request.
	 */
	private BatteryMonitorDataStorage batteryDataStorage;
	private BatteryMonitorBluetoothManager bluetoothManager;
	private Timer updateTimer = new Timer();

	private BatteryHistoryAdapter historyAdapter;

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		// The cast requires the activity's application class to be GPApplication.
		GPApplication application = (GPApplication) getActivity().getApplication();
		if (application != null)
		{
			batteryDataStorage = application.getBatteryMonitorDataStorage();
			bluetoothManager = application.getBatteryMonitorBluetoothManager();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		batteryDataStorage.dataStore.addDataBinding(this);

		// A cancelled Timer cannot schedule again, so each resume builds a new one after onPause
		// has cancelled the previous one.
		updateTimer = new Timer();
		// The first run comes after 1000 ms and later runs every 10000 ms. The task runs on the
		// timer's own thread and only posts the request to the main looper, so the Bluetooth call
		// is made on the UI thread.
		updateTimer.scheduleAtFixedRate(new TimerTask()
		{
			@Override
			public void run()
			{
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (bluetoothManager != null)
						{
							bluetoothManager.requestHistoryValues();
						}
					}
				});
			}
		}, 1000, 10000);
	}

	@Override
	public void onPause()
	{
		// Cancelling stops further scheduling, but a request already posted to the main looper can
		// still run after this.
		updateTimer.cancel();

		batteryDataStorage.dataStore.removeDataBinding(this);

		super.onPause();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedState)
	{
		// The grid adapter below starts from a snapshot of the current stored values; later
		// changes reach it only through onMapChanged.
		View inflatedView = inflater.inflate(R.layout.fragment_battery_history, container, false);

		RecyclerView recyclerView = inflatedView.findViewById(R.id.battery_history_gridview);
		recyclerView.setHasFixedSize(true);

		// use a grid layout manager with two columns
		RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
		recyclerView.setLayoutManager(mLayoutManager);

		// specify an adapter
		historyAdapter = new BatteryHistoryAdapter(getActivity(), updateData());

		// The section positions line up with indices in the 14-entry list from updateData: 0 is
		// deepest discharge, 4 is discharged energy, 6 is total charge cycles and 10 is minimum
		// battery voltage. The two lists must be kept in step when either one changes. The section
		// at 0 has an empty title.
		List<HistorySectionedGridViewAdapter.Section> sections =
				new ArrayList<HistorySectionedGridViewAdapter.Section>();

		//Sections
		sections.add(new HistorySectionedGridViewAdapter.Section(0, ""));
		sections.add(new HistorySectionedGridViewAdapter.Section(4, getString(R.string.history_section_energy)));
		sections.add(new HistorySectionedGridViewAdapter.Section(6, getString(R.string.history_section_charge)));
		sections.add(new HistorySectionedGridViewAdapter.Section(10, getString(R.string.history_section_battery_voltage)));

		//Add your adapter to the sectionAdapter
		HistorySectionedGridViewAdapter.Section[] dummy = new HistorySectionedGridViewAdapter.Section[sections.size()];
		HistorySectionedGridViewAdapter mSectionedAdapter = new
				HistorySectionedGridViewAdapter(getActivity(), R.layout.history_section, R.id.
				history_section_text, recyclerView, historyAdapter);
		// toArray fills the exactly sized array it is given and returns it typed as Section[].
		mSectionedAdapter.setSections(sections.toArray(dummy));

		//Apply this adapter to the RecyclerView
		recyclerView.setAdapter(mSectionedAdapter);

		return inflatedView;
	}

	/**
	 * Builds one map per grid cell with the keys "title" (a string resource) and "value" (the
	 * stored value for a hex code key), in the fixed display order that the sections rely on.
	 * Returns an empty list when no storage is available.
	 */
	private ArrayList<HashMap<String, String>> updateData()
	{
		if (batteryDataStorage == null)
		{
			return new ArrayList<HashMap<String, String>>();
		}
		//This is the list of values used for now, can be expanded
		//TODO Create an xml file with the values and titles instead?

		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> itemMap = null;

		itemMap = new HashMap<String, String>();
		itemMap.put("title", getString(R.string.history_deepest_discharge));
		itemMap.put("value", batteryDataStorage.getValueForHexCode("0300"));
		data.add(itemMap);

		itemMap = new HashMap<String, String>();
		itemMap.put("title", getString(R.string.history_last_discharge));
		itemMap.put("value", batteryDataStorage.getValueForHexCode("0301"));
		data.add(itemMap);

		itemMap = new HashMap<String, String>();
		itemMap.put("title", getString(R.string.history_average_discharge));
		itemMap.put("value", batteryDataStorage.getValueForHexCode("0302"));
		data.add(itemMap);

		itemMap = new HashMap<String, String>();
		itemMap.put("title", getString(R.string.history_cumulative_drawn));
		itemMap.put("value", batteryDataStorage.getValueForHexCode("0305"));
		data.add(itemMap);

		itemMap = new HashMap<String, String>();
		itemMap.put("title", getString(R.string.history_discharged_energy));
		itemMap.put("value", batteryDataStorage.getValueForHexCode("0310"));
		data.add(itemMap);

		itemMap = new HashMap<String, String>();
		itemMap.put("title", getString(R.string.history_charged_energy));
		itemMap.put("value", batteryDataStorage.getValueForHexCode("0311"));
		data.add(itemMap);

		itemMap = new HashMap<String, String>();
		itemMap.put("title", getString(R.string.history_total_charge_cycles));
		itemMap.put("value", batteryDataStorage.getValueForHexCode("0303"));
		data.add(itemMap);

		itemMap = new HashMap<String, String>();
		itemMap.put("title", getString(R.string.history_time_since_last_full_charge));
		itemMap.put("value", batteryDataStorage.getValueForHexCode("0308"));
		data.add(itemMap);

		itemMap = new HashMap<String, String>();
		itemMap.put("title", getString(R.string.history_synchronisations));
		itemMap.put("value", batteryDataStorage.getValueForHexCode("0309"));
		data.add(itemMap);

		itemMap = new HashMap<String, String>();
		itemMap.put("title", getString(R.string.history_number_of_full_discharges));
		itemMap.put("value", batteryDataStorage.getValueForHexCode("0304"));
		data.add(itemMap);

		itemMap = new HashMap<String, String>();
		itemMap.put("title", getString(R.string.history_min_battery_voltage));
		itemMap.put("value", batteryDataStorage.getValueForHexCode("0306"));
		data.add(itemMap);

		itemMap = new HashMap<String, String>();
		itemMap.put("title", getString(R.string.history_max_battery_voltage));
		itemMap.put("value", batteryDataStorage.getValueForHexCode("0307"));
		data.add(itemMap);

		itemMap = new HashMap<String, String>();
		itemMap.put("title", getString(R.string.history_min_starter_voltage));
		itemMap.put("value", batteryDataStorage.getValueForHexCode("030E"));
		data.add(itemMap);

		itemMap = new HashMap<String, String>();
		itemMap.put("title", getString(R.string.history_max_starter_voltage));
		itemMap.put("value", batteryDataStorage.getValueForHexCode("030F"));
		data.add(itemMap);

		return data;
	}

	@Override
	public void onMapChanged(String changedKey)
	{
		//If one of the displayed values has changed, redraw the table
		String[] changingKeys = {"0300", "0301", "0302", "0305", "0310", "0311",
				"0303", "0308", "0309", "0304", "0306", "0307", "030E", "030F"};
		// changingKeys holds exactly the 14 keys queried in updateData. A key added there must be
		// added here too, or its changes will not redraw the grid.
		List keyList = Arrays.asList(changingKeys);
		// Any other key is ignored, so unrelated storage updates cause no redraw.
		if (keyList.contains(changedKey))
		{
			// The update is posted to the main looper so it runs on the UI thread whichever thread
			// reports the change. The list is rebuilt in full instead of patching the one changed
			// entry.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					historyAdapter.updateItems(updateData());
				}
			});
		}
	}

}
