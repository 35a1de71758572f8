package com.lanlevel.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

// Activity that is displayed second during setup
public class SpecializedNotificationsActivity extends AppCompatActivity {

    // UI Elements
    RecyclerView recyclerView; // the recyclerview that holds the switches
    Button continueButton;

    // Array that stores the various notications that can be subscribed to
    ArrayList<Setting> notifications = new ArrayList<Setting>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialized_notifications);

        // Set up the notifications
        setupNotifications();

        // Get a reference to the continue button
        final Intent countiesPartOneActivityIntent = new Intent(this, CountiesPartOneActivity.class);
        // This is kept because inside the listener "this" is the listener, not the activity.
        final SpecializedNotificationsActivity activity = this;
        continueButton = (Button) findViewById(R.id.continueButton);

        // Continuing subscribes to each enabled topic, then opens the counties screen with
        // FLAG_ACTIVITY_SINGLE_TOP so an instance already on top is reused.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Go through and see which have been enabled
                for (Setting setting : notifications) {
                    // Every row starts enabled; a switch turned off clears its flag.
                    if(setting.getEnabled()) {
                        // Subscribe to any switches that are enabled
                        AlertManager.subscribeToAlertWith(setting.getTopic(), activity);
                    }
                }

                // Move to the next activity
                startActivity(countiesPartOneActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

        // setupNotifications has already filled the list, so the adapter sees all three rows.
        recyclerView =  findViewById(R.id.recyclerView);

        // Create adapter passing in the notifications
        SpecializedNotificationsAdapter adapter = new SpecializedNotificationsAdapter(notifications);

        // Attach the adapter to the recyclerview to populate items in the layout
        recyclerView.setAdapter(adapter);

        // Set layout manager to position the items
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    // Sets up the available notifications
    private void setupNotifications() {
        // These topic keys match those used on the notification settings screen.
        notifications.add(new Setting("Hyperlocal Alerts", true, "Specialized", "hyperlocal"));
        notifications.add(new Setting("Live Video Alerts", true, "Specialized", "liveVideo"));
        notifications.add(new Setting("Daily Forecast Alerts", true, "Specialized", "dailyForecast"));
    }

}
