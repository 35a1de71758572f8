/*
 * Exercises the share screen inside MainActivity with Robolectric's camera and content shadows. A
 * tap on the record button takes a photo and a held press records a video. Each is expected to
 * leave its path in DataManager and open SubmitContentActivity with the matching view shown. A
 * library pick takes the route through the chooser result instead.
 */
package com.lanlevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;

// The share screen in the main screen: each capture opens the submit screen showing it
@RunWith(RobolectricTestRunner.class)
public class ShareFragmentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View recordButton;

    @Before
    public void setUp() {
        // Without this grant the submit screen asks for location instead of building its views,
        // and the checks on those views would fail.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        recordButton = main.findViewById(R.id.recordButton);
    }

    private void touch(int action) {
        // Sends raw touch events instead of clicks, because the tests tell a tap from a hold only
        // by the time between down and up.
        recordButton.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 0, 0, 0));
    }

    private SubmitContentActivity openedSubmit() {
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SubmitContentActivity.class.getName(), started.getComponent().getClassName());
        // Builds the submit screen from the intent the share screen started, so it sees the same
        // extras.
        return Robolectric.buildActivity(SubmitContentActivity.class, started).setup().get();
    }

    @Test
    public void tapTakesAPhotoAndOpensSubmitShowingIt() {
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        // Idling a second of main-looper time lets posted work, such as the picture callback, run
        // before the file is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(new File(DataManager.imagePath).isFile());
        SubmitContentActivity submit = openedSubmit();
        assertEquals(View.VISIBLE, submit.imageView.getVisibility());
        assertNotNull(submit.imageView.getDrawable());
    }

    @Test
    public void pauseFreesTheCameraAndResumeOpensItAgain() {
        ShareFragment share = (ShareFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Camera held = share.mCamera;
        controller.pause();
        // Pausing must release the camera the fragment held, and resuming must give the preview a
        // camera that is previewing again.
        assertTrue(shadowOf(held).isReleased());

        controller.resume();
        assertTrue(shadowOf(share.mPreview.mCamera).isPreviewing());
    }

    @Test
    public void holdRecordsAVideoAndOpensSubmitPlayingIt() {
        touch(MotionEvent.ACTION_DOWN);
        // 1.5 s between down and up makes the press a hold, not a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        touch(MotionEvent.ACTION_UP);

        SubmitContentActivity submit = openedSubmit();
        assertEquals(View.VISIBLE, submit.videoView.getVisibility());
        assertEquals(DataManager.contentPath, shadowOf(submit.videoView).getVideoPath());
        assertTrue(DataManager.contentPath.endsWith(".mp4"));
    }

    @Test
    public void libraryPickOpensSubmitShowingThatImage() {
        main.findViewById(R.id.photoLibraryButton).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        // A document URI that the content resolver can open, because the next line registers three
        // bytes for it.
        Uri picked = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:7");
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        SubmitContentActivity submit = openedSubmit();
        assertEquals(View.VISIBLE, submit.imageView.getVisibility());
        assertEquals(View.INVISIBLE, submit.videoView.getVisibility());
        assertNotNull(submit.imageView.getDrawable());
        assertEquals(picked, DataManager.selectedPhotoLibraryUri);
    }
}
