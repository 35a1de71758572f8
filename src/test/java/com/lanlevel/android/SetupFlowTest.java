/*
 * Steps through each setup screen under Robolectric and checks what its continue action saves
 * through AlertManager and which screen it starts next. Each test builds its screen directly,
 * idles the main looper wherever switch rows must be laid out, and reads the started activity from
 * the shadow instead of running it. Together they cover launcher to tiers, tiers to location,
 * location to specialized alerts, specialized alerts to counties, and counties to the main screen.
 */
package com.lanlevel.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

// The setup flow, from the launcher to the main screen
@RunWith(RobolectricTestRunner.class)
public class SetupFlowTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static String nextStarted(Activity activity) {
        // Takes the next started intent off the shadow's queue, so each call moves on to the one
        // after it.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static Switch switchAt(Activity activity, int position) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // Both setup switch screens use the recyclerView id, so one helper serves the specialized
        // and county screens.
        return ((SpecializedNotificationsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position)).notificationSwitch;
    }

    @Test
    public void launcherBeginOpensTheTiers() {
        // Checks the manifest: the launcher intent must name WelcomeActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        welcome.findViewById(R.id.beginButton).performClick();

        assertEquals(TieredNotificationsActivity.class.getName(), nextStarted(welcome));
    }

    @Test
    public void sliderSetsTheTiersAndContinueSubscribesThoseOn() {
        TieredNotificationsActivity activity = Robolectric.buildActivity(TieredNotificationsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView lowerTitle = ((TieredNotificationsAdapter.ViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(4)).titleTextView;

        // Worked steps: at 100 all five tiers are on, at 75 tiers 0 to 3, at 50 tiers 0 to 2, at
        // 25 tiers 0 and 1, and at 0 only tier 0, since a tier is on while tier < 5 - step.
        int[] progress = {100, 75, 50, 25, 0};
        for (int step = 0; step < progress.length; step++) {
            activity.slider.setProgress(progress[step]);
            for (int tier = 0; tier < 5; tier++) {
                // Critical stays on; each step down turns the lowest tier still on off
                assertEquals("tier " + tier + " at " + progress[step], tier < 5 - step, activity.tiers.get(tier).getEnabled());
            }
            // The lower tier's title keeps the lower color only while that tier is on at 100, and
            // is black from 75 down.
            int lowerColor = app.getColor(step == 0 ? R.color.lower : R.color.black);
            assertEquals(lowerColor, lowerTitle.getCurrentTextColor());
        }

        // At 75 only the lower tier is off, so continuing must subscribe the other four and leave
        // lower unsaved.
        activity.slider.setProgress(75);
        activity.continueButton.performClick();

        for (String topic : new String[]{"critical", "high", "medium", "low"}) {
            assertEquals(topic, "subscribed", AlertManager.getAlertStatus(topic, app));
        }
        assertEquals("", AlertManager.getAlertStatus("lower", app));
        assertEquals(LocationActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void locationAsksForThePermissionThenGoesOn() {
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        activity.continueButton.performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

        // A denial is passed on purpose: the flow must move on without the permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(SpecializedNotificationsActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void specializedContinueSubscribesOnlyTheSwitchesLeftOn() {
        SpecializedNotificationsActivity activity = Robolectric.buildActivity(SpecializedNotificationsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The specialized switches start on, so clicking row 1 turns liveVideo off while
        // hyperlocal and dailyForecast stay subscribed.
        switchAt(activity, 1).performClick();
        activity.continueButton.performClick();

        assertEquals("subscribed", AlertManager.getAlertStatus("hyperlocal", app));
        assertEquals("", AlertManager.getAlertStatus("liveVideo", app));
        assertEquals("subscribed", AlertManager.getAlertStatus("dailyForecast", app));
        assertEquals(CountiesPartOneActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void countiesContinueSubscribesThoseSwitchedOnAndOpensTheMainScreen() {
        CountiesPartOneActivity activity = Robolectric.buildActivity(CountiesPartOneActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // County switches start off, so clicking rows 0 and 2 turns on baldwin and clarke and
        // nothing else.
        switchAt(activity, 0).performClick();
        switchAt(activity, 2).performClick();
        activity.continueButton.performClick();

        assertEquals("subscribed", AlertManager.getAlertStatus("baldwin", app));
        assertEquals("subscribed", AlertManager.getAlertStatus("clarke", app));
        assertEquals("", AlertManager.getAlertStatus("butler", app));
        assertEquals("", AlertManager.getAlertStatus("escambiaFlorida", app));
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
    }
}
