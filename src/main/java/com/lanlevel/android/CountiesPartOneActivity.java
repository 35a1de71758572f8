/*
 * Lists the counties a user can get alerts for as switch rows and subscribes to the ones switched
 * on. The Setting list is built first and handed to the adapter, so the switches and the continue
 * button read and change the same objects. Continuing subscribes each of them through AlertManager
 * and then opens the main screen.
 */
package com.lanlevel.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

// Activity that is displayed last during setup: the counties to get alerts for
public class CountiesPartOneActivity extends AppCompatActivity {

    // UI Elements
    RecyclerView recyclerView; // the recyclerview that holds the switches
    Button continueButton;

    // The counties that can be subscribed to, all off at first
    ArrayList<Setting> counties = new ArrayList<Setting>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialized_notifications);

        setupCounties();

        final Intent mainActivityIntent = new Intent(this, MainActivity.class);
        // Kept because inside the listener, this means the listener, and AlertManager needs a
        // Context.
        final CountiesPartOneActivity activity = this;
        continueButton = (Button) findViewById(R.id.continueButton);

        // Continuing subscribes to each county switched on, then opens the main screen
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only switches that are on are acted on: a county left off is not unsubscribed,
                // so a topic saved earlier stays saved.
                for (Setting county : counties) {
                    if (county.getEnabled()) {
                        AlertManager.subscribeToAlertWith(county.getTopic(), activity);
                    }
                }

                // SINGLE_TOP reuses a MainActivity already at the top of the task instead of
                // starting another.
                startActivity(mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter gets this same list, so flipping a row's switch changes the Setting that the
        // continue loop reads.
        recyclerView.setAdapter(new SpecializedNotificationsAdapter(counties));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    // The same titles and topics as on the notification settings screen
    private void setupCounties() {
        // Each topic is the key AlertManager saves under, so renaming one strands any subscription
        // stored under the old key.
        counties.add(new Setting("Baldwin County, AL", false, "county", "baldwin"));
        counties.add(new Setting("Butler County, AL", false, "county", "butler"));
        counties.add(new Setting("Clarke County, AL", false, "county", "clarke"));
        counties.add(new Setting("Conecuh County, AL", false, "county", "conecuh"));
        counties.add(new Setting("Covington County, AL", false, "county", "covington"));
        counties.add(new Setting("Escambia County, AL", false, "county", "escambia"));
        counties.add(new Setting("Mobile County, AL", false, "county", "mobile"));
        counties.add(new Setting("Monroe County, AL", false, "county", "monroe"));
        counties.add(new Setting("Washington County, AL", false, "county", "washington"));
        counties.add(new Setting("Escambia County, FL", false, "county", "escambiaFlorida"));
        counties.add(new Setting("Santa Rosa County, FL", false, "county", "santaRosa"));
        counties.add(new Setting("Okaloosa County, FL", false, "county", "okaloosa"));
    }
}
