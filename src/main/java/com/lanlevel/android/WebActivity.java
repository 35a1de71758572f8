/*
 * Shows a web page in a fragment under a toolbar whose navigation button closes the activity. The
 * address comes from the "URL" extra of the launching intent and is passed to WebFragment, which
 * is placed in fragment_container. Once view sizes are known, onWindowFocusChanged centers the
 * toolbar icon.
 */
package com.lanlevel.android;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

public class WebActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d("Back Button", "Back button pressed!");
                finish();
            }

        });

        // The launching intent must carry the address under the key "URL".
        String URL = this.getIntent().getExtras().getString("URL");

        WebFragment webFragment = new WebFragment(URL);

        FragmentManager fragmentManager = getSupportFragmentManager();

        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, webFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Center the toolbar icon horizontally
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        ImageView imageView = (ImageView) findViewById(R.id.toolbarIcon);
        // Widths are only known after layout, so this runs on focus change; for example, a toolbar
        // 1080 wide with an icon 200 wide puts the icon at x 440.
        imageView.setX((toolbar.getWidth() / 2) - (imageView.getWidth() / 2));

    }
}
