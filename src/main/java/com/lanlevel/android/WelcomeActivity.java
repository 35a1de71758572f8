/*
 * Entry screen whose begin button opens the tier selection screen. The intent is built once and
 * reused, and FLAG_ACTIVITY_SINGLE_TOP reuses TieredNotificationsActivity rather than stacking a
 * new copy when it is already on top of the task.
 */
package com.lanlevel.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class WelcomeActivity extends AppCompatActivity {

    Button beginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        Intent tieredNotificationsActivityIntent = new Intent(this, TieredNotificationsActivity.class);

        beginButton = (Button)findViewById(R.id.beginButton);
        beginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(tieredNotificationsActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
    }
}
