/*
 * Sets up the main screen: its settings button opens the notification settings, and the share
 * fragment is placed in the container. When the app's notifications are off, a screen saying so is
 * opened on top.
 */
package com.lanlevel.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

// Main screen after setup: holds the share screen and opens the notification settings
public class MainActivity extends AppCompatActivity {

    Button settingsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        settingsButton = (Button) findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, NotificationSettingsActivity.class));
            }
        });

        // replace, not add, so a recreated activity does not stack a second share fragment;
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new ShareFragment())
                .commitAllowingStateLoss();

        // Alerts can't reach the user while the app's notifications are turned off
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            startActivity(new Intent(this, NotificationsDisabledActivity.class));
        }
    }
}
