/*
 * Runs MainActivity under Robolectric and checks what it shows and which activity it starts. One
 * test expects the share fragment and no started activity, then a settings click. The other turns
 * the app's notifications off before setup and follows the started screen to its message.
 */
package com.lanlevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void holdsTheShareScreenAndOpensTheSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // setup() takes the activity through resume, so the fragment transaction committed in
        // onCreate has run by now.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ShareFragment);
        assertTrue(activity.findViewById(R.id.recordButton).isShown());
        // Notifications are on, so nothing else opens
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.settingsButton.performClick();
        assertEquals(NotificationSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationsTurnedOffOpenTheScreenThatSaysSo() {
        // Set through the notification manager's shadow before the activity is built, because the
        // check happens in onCreate.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationsDisabledActivity.class.getName(), started.getComponent().getClassName());

        NotificationsDisabledActivity disabled = Robolectric.buildActivity(NotificationsDisabledActivity.class, started).setup().get();
        ViewGroup content = disabled.findViewById(android.R.id.content);
        // The message is expected as the first child of the content view, a TextView.
        assertEquals(app.getString(R.string.notifications_disabled), ((TextView) content.getChildAt(0)).getText().toString());
    }
}
