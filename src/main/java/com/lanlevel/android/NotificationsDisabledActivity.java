package com.lanlevel.android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// Activity that tells the user notifications are disabled
public class NotificationsDisabledActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This only shows a fixed layout; no controls are wired up in this activity.
        super.onCreate(savedInstanceState);
        // Set the correct layout
        setContentView(R.layout.activity_notifications_disabled);
    }
}
