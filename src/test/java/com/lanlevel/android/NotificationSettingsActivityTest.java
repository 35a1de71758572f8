/*
 * Drives the notification settings screen under Robolectric. Rows are reached through the
 * RecyclerView's view holders, which exist only after the main looper has run layout, so any step
 * that needs rows idles the looper first. One test checks that the switches show and change saved
 * subscriptions and keep that state through recycling. The other checks that the toolbar's
 * navigation button finishes the activity.
 */
package com.lanlevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static Switch switchAt(NotificationSettingsActivity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // scroll to the row and idle first.
        return ((NotificationSettingsAdapter.ViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(position)).notificationSwitch;
    }

    // A toggle by the user: the adapter only acts on a pressed switch
    private static void toggle(Switch row) {
        row.setPressed(true);
        row.performClick();
        row.setPressed(false);
    }

    private static void scrollTo(NotificationSettingsActivity activity, int position) {
        activity.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsShowTheSavedStateAndTogglesSubscribeOrUnsubscribe() {
        // Saved before the activity starts, so row 1, butler, must come up checked.
        AlertManager.subscribeToAlertWith("butler", app);
        NotificationSettingsActivity activity = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(switchAt(activity, 1).isChecked());
        assertFalse(switchAt(activity, 0).isChecked());

        toggle(switchAt(activity, 0));
        toggle(switchAt(activity, 1));
        // Toggling row 0 on subscribes baldwin, and toggling row 1 off removes butler's key, so
        // its status reads "".
        assertEquals("subscribed", AlertManager.getAlertStatus("baldwin", app));
        assertEquals("", AlertManager.getAlertStatus("butler", app));

        // Rows scrolled away and back still show what the toggles made of them
        scrollTo(activity, activity.settings.size() - 1);
        scrollTo(activity, 0);
        assertTrue(switchAt(activity, 0).isChecked());
        assertFalse(switchAt(activity, 1).isChecked());
    }

    @Test
    public void toolbarNavigationClosesTheScreen() {
        NotificationSettingsActivity activity = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbarMain);
        // The toolbar's navigation control is an ImageButton child, so every such child is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
