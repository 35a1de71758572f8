/*
 * Starts WebActivity with a "URL" extra and checks that the WebView in the fragment container
 * loaded exactly that address. It then checks that a click on the toolbar's navigation button
 * finishes the activity.
 */
package com.lanlevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsThePageOfTheUrlExtraAndNavigationClosesIt() {
        String url = Constants.USER_UPLOAD_URL + "abc";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("URL", url);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        // The cast holds only if the fragment's root view is the WebView itself.
        WebView webView = (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        Toolbar toolbar = activity.findViewById(R.id.toolbarMain);
        // The toolbar's navigation icon is an ImageButton child with no id, so the loop finds it
        // by type.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
