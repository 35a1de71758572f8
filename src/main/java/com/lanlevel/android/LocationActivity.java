/*
 * When the continue button is pressed, asks for fine location and then moves to the
 * specialized-alerts setup step. If the permission is already held the prompt is skipped;
 * otherwise the system's answer comes back through onRequestPermissionsResult, which moves on
 * whatever that answer was.
 */
package com.lanlevel.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

// Setup step that asks for the location permission that posts need, then opens the specialized
// alerts
public class LocationActivity extends AppCompatActivity {

    Button continueButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        continueButton = (Button) findViewById(R.id.continueButton);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission is checked on every press, so one granted from outside the app
                // also skips the prompt.
                if (ContextCompat.checkSelfPermission(LocationActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // 99 tags this request, and onRequestPermissionsResult checks for the same
                    // number, so the two must change together.
                    ActivityCompat.requestPermissions(LocationActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 99);
                } else {
                    goToSpecializedNotifications();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Setup goes on whether the permission was granted or not
        if (requestCode == 99) {
            goToSpecializedNotifications();
        }
    }

    private void goToSpecializedNotifications() {
        // SINGLE_TOP stops a second copy from stacking when that screen is already on top.
        startActivity(new Intent(this, SpecializedNotificationsActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
