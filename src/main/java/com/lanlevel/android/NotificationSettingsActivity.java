/*
 * Shows one switch per alert topic, each starting on when AlertManager holds a non-empty saved
 * status for that topic. onCreate sets the layout, makes the toolbar's navigation button close the
 * screen, and fills the settings list through loadSettings before handing that same list to
 * NotificationSettingsAdapter, which turns each switch change into a subscribe or unsubscribe
 * call. The list order is the order rows appear on screen. onWindowFocusChanged then centers the
 * toolbar icon once the views have been measured.
 */
package com.lanlevel.android;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

// Activity that manages the notification settings for the app
public class NotificationSettingsActivity extends AppCompatActivity {
    // UI Elements
    RecyclerView recyclerView; // The recyclerview that holds the switches

    // Array that stores the various notifications that can be subscribed to
    ArrayList<Setting> settings = new ArrayList<Setting>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            // When we tap the toolbar's navigation button
            @Override
            public void onClick(View view) {
                // Closing the activity returns to whichever screen started it; nothing is saved
                // here, because the adapter already applied each switch change as it happened.
                finish();
            }
        });

        recyclerView =  findViewById(R.id.recyclerView);
        // The list must be filled before the adapter is built and attached, since the adapter
        // reads rows from this same list and nothing here tells it about rows added later.
        loadSettings();

        // Create adapter passing in the settings
        NotificationSettingsAdapter adapter = new NotificationSettingsAdapter(settings);

        // Attach the adapter to the recyclerview to populate items in the layout
        recyclerView.setAdapter(adapter);

        // Set layout manager to position the items
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    /**
     * Widths are only known after layout, so doing this in onCreate would read zero for both
     * views. It reruns on every focus change. For example, a 1080 px toolbar and a 200 px icon
     * give an x of 540 - 100 = 440.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Center the toolbar's icon

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        ImageView iconView = (ImageView) findViewById(R.id.toolbarIcon);

        // Center the icon within the toolbar
        iconView.setX((toolbar.getWidth()/2) - (iconView.getWidth()/2));
    }

    // Checks whether we are subscribed to a certain alert
    private Boolean checkSubscription(String status) {
            // An empty saved status means not subscribed, and any other text means subscribed. For
            // example, "" gives false and "1" gives true.
            Log.d("SUBSCRIPTION", "Saved: " + status);
            if(status.equals("")) {
                return false;
            } else {
                return true;
            }
    }

    // Loads in the topic names and allocates them in the adapter data for the recyclerview
    private void loadSettings() {
        // Counties
        settings.add(new Setting("Baldwin County, AL", checkSubscription(AlertManager.getAlertStatus("baldwin", this)), "county", "baldwin"));
        // Each row takes its title, its starting flag, its group label and its topic key. The same
        // key is used to read the saved status and is stored as the topic that the adapter later
        // subscribes to, so both strings must stay identical.
        settings.add(new Setting("Butler County, AL", checkSubscription(AlertManager.getAlertStatus("butler", this)), "county", "butler"));
        settings.add(new Setting("Clarke County, AL", checkSubscription(AlertManager.getAlertStatus("clarke", this)), "county", "clarke"));
        settings.add(new Setting("Conecuh County, AL", checkSubscription(AlertManager.getAlertStatus("conecuh", this)), "county", "conecuh"));
        settings.add(new Setting("Covington County, AL", checkSubscription(AlertManager.getAlertStatus("covington", this)), "county", "covington"));
        settings.add(new Setting("Escambia County, AL", checkSubscription(AlertManager.getAlertStatus("escambia", this)), "county", "escambia"));
        settings.add(new Setting("Mobile County, AL", checkSubscription(AlertManager.getAlertStatus("mobile", this)), "county", "mobile"));
        settings.add(new Setting("Monroe County, AL", checkSubscription(AlertManager.getAlertStatus("monroe", this)), "county", "monroe"));
        settings.add(new Setting("Washington County, AL", checkSubscription(AlertManager.getAlertStatus("washington", this)), "county", "washington"));

        // Florida's Escambia County uses its own key, so it does not share a saved status or a
        // subscription with the Alabama row keyed "escambia".
        settings.add(new Setting("Escambia County, FL", checkSubscription(AlertManager.getAlertStatus("escambiaFlorida", this)), "county", "escambiaFlorida"));
        settings.add(new Setting("Santa Rosa County, FL", checkSubscription(AlertManager.getAlertStatus("santaRosa", this)), "county", "santaRosa"));
        settings.add(new Setting("Okaloosa County, FL", checkSubscription(AlertManager.getAlertStatus("okaloosa", this)), "county", "okaloosa"));

        // Tiered notifications
        settings.add(new Setting("Critical-Level Alerts", checkSubscription(AlertManager.getAlertStatus("critical", this)), "Tiered", "critical"));
        settings.add(new Setting("High-Level Alerts", checkSubscription(AlertManager.getAlertStatus("high", this)), "Tiered", "high"));
        settings.add(new Setting("Medium-Level Alerts", checkSubscription(AlertManager.getAlertStatus("medium", this)), "Tiered", "medium"));
        settings.add(new Setting("Low-Level Alerts", checkSubscription(AlertManager.getAlertStatus("low", this)), "Tiered", "low"));
        settings.add(new Setting("Lower-Level Alerts", checkSubscription(AlertManager.getAlertStatus("lower", this)), "Tiered", "lower"));

        // Specialized Notifications
        settings.add(new Setting("Hyperlocal Alerts", checkSubscription(AlertManager.getAlertStatus("hyperlocal", this)), "Specialized", "hyperlocal"));
        settings.add(new Setting("Live Video Alerts", checkSubscription(AlertManager.getAlertStatus("liveVideo", this)), "Specialized", "liveVideo"));
        settings.add(new Setting("Daily Forecast Alerts", checkSubscription(AlertManager.getAlertStatus("dailyForecast", this)), "Specialized", "dailyForecast"));

    }
}
