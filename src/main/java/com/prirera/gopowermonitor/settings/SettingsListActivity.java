/*
 * Top-level settings menu. It shows a list built by SettingsListAdapter, which is given this
 * activity. Each show method starts one settings sub-screen, and the toolbar button closes the
 * menu.
 */
package com.prirera.gopowermonitor.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirera.gopowermonitor.R;

public class SettingsListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_list);
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.settings_listview);
        // Fixed size lets RecyclerView skip relayout of the list itself when adapter contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is handed this activity and has no item list passed in.
        SettingsListAdapter adapter = new SettingsListAdapter(this);
        recyclerView.setAdapter(adapter);

        ImageButton toolbarButton = (ImageButton)findViewById(R.id.settings_toolbar_button);
        toolbarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each show method builds an explicit Intent from the base context for one target class and
     * starts it on top of this menu; the four differ only in that class.
     */
    public void showBatterySettings() {
        Intent intent = new Intent(this.getBaseContext(), BatterySettingsActivity.class);
        startActivity(intent);
    }

    public void showDisplaySettings() {
        Intent intent = new Intent(this.getBaseContext(), DisplaySettingsActivity.class);
        startActivity(intent);
    }

    public void showAlarmsSettings() {
        Intent intent = new Intent(this.getBaseContext(), BatteryAlarmsActivity.class);
        startActivity(intent);
    }

    public void showAboutSettings() {
        Intent intent = new Intent(this.getBaseContext(), AboutSettingsActivity.class);
        startActivity(intent);
    }

}
