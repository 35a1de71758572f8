/*
 * Runs the submit screen against a local HTTP server started from backend.StandInServer, which
 * keeps what it receives in a temporary folder. Sends are asynchronous, so checks on what the
 * server stored poll its posts, uploads and outbox folders until a file appears. The tests cover a
 * full image submit, refusal of an empty field, an unreadable file, cleanup of the location
 * listener, and a permission granted after the prompt.
 */
package com.lanlevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import backend.StandInServer;

// The submit screen against the stand-in backend and mail service of stubs/
@RunWith(RobolectricTestRunner.class)
public class SubmitContentActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private Path data;

    @Before
    public void setUp() throws Exception {
        data = folder.newFolder("stand-in").toPath();
        // The port must match Constants.BACKEND_URL, and the server is given the same key the app
        // sends with its mail request.
        server = StandInServer.start(8089, data, Constants.SENDGRID_API_KEY);
        // DataManager's fields are static, so each test sets them here instead of inheriting
        // values from another test.
        DataManager.library = false;
        DataManager.image = false;
    }

    @After
    public void tearDown() {
        // Stopping the server frees the port for the next test's server.
        server.stop(0);
    }

    private SubmitContentActivity startWithLocationGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(SubmitContentActivity.class).setup().get();
    }

    private static void fill(SubmitContentActivity activity, String name, String location, String comments) {
        activity.yourNameField.setText(name);
        activity.locationField.setText(location);
        activity.commentsField.setText(comments);
        activity.submitButton.performClick();
    }

    // The one file that the stand-in kept in that folder, once it is there
    private File keptIn(String kind) throws InterruptedException {
        File dir = data.resolve(kind).toFile();
        // listFiles returns null until the folder exists, and that counts as empty here.
        for (int i = 0; i < 100 && (dir.listFiles() == null || dir.listFiles().length == 0); i++) {
            Thread.sleep(50);
        }
        assertEquals(kind, 1, dir.listFiles().length);
        return dir.listFiles()[0];
    }

    @Test
    public void submitSendsThePostItsFileAndTheNoticeUnderOneName() throws Exception {
        File photo = folder.newFile("photo.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        DataManager.image = true;
        DataManager.imagePath = photo.getPath();
        SubmitContentActivity activity = startWithLocationGranted();

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.69);
        location.setLongitude(-88.04);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The simulated fix reaches the activity's listener through the main looper, so the looper
        // is idled before submitting.
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();

        fill(activity, "Ann", "Mobile", "Flooding on Main St");
        assertEquals("Post submitted successfully!", ShadowToast.getTextOfLatestToast());

        File post = keptIn("posts");
        String name = post.getName();
        // The post's file name is expected to be 15 characters long, and the upload and the notice
        // link reuse it.
        assertEquals(15, name.length());
        JSONObject record = new JSONObject(new String(Files.readAllBytes(post.toPath()), StandardCharsets.UTF_8));
        assertEquals("Ann", record.getString("name"));
        assertEquals("Image", record.getString("type"));
        assertEquals("30.69", record.getString("lat"));
        assertEquals("-88.04", record.getString("lon"));

        File upload = keptIn("uploads");
        assertEquals(name + ".jpg", upload.getName());
        // Files.mismatch returns -1 when the two files are equal byte for byte, so the upload must
        // be the photo unchanged.
        assertTrue(Files.mismatch(photo.toPath(), upload.toPath()) < 0);

        JSONObject mail = new JSONObject(new String(Files.readAllBytes(keptIn("outbox").toPath()), StandardCharsets.UTF_8));
        assertEquals(Constants.UPLOAD_NOTIFICATION_EMAIL, mail.getJSONArray("personalizations").getJSONObject(0).getJSONArray("to").getJSONObject(0).getString("email"));
        assertTrue(mail.getJSONArray("content").getJSONObject(0).getString("value").contains(Constants.USER_UPLOAD_URL + name));
        // Submitting is expected to reset DataManager.image to false.
        assertFalse(DataManager.image);
    }

    @Test
    public void anEmptyFieldIsRefusedAndNothingIsSent() throws Exception {
        DataManager.contentPath = folder.newFile("video.mp4").getPath();
        SubmitContentActivity activity = startWithLocationGranted();

        fill(activity, "Ann", "Mobile", "");
        // Waits so that any stray asynchronous send would have reached the server before the
        // folder is checked.
        Thread.sleep(300);

        assertEquals("Please fill out all fields before continuing.", ShadowToast.getTextOfLatestToast());
        // An empty storage folder means no post, upload or notice was sent.
        assertEquals(0, data.toFile().list().length);
    }

    @Test
    public void aFileThatCannotBeReadShowsAnError() {
        // Points at a file that was never created, so DataManager.upload throws while reading it
        // and the screen is expected to show its error toast.
        DataManager.contentPath = new File(folder.getRoot(), "missing.mp4").getPath();
        SubmitContentActivity activity = startWithLocationGranted();

        fill(activity, "Ann", "Mobile", "Hail");

        assertEquals("An error occurred. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheScreenStopsTheLocationUpdates() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<SubmitContentActivity> controller = Robolectric.buildActivity(SubmitContentActivity.class).setup();
        LocationManager locationManager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        // Setup registers exactly one location listener, and leaving through pause, stop and
        // destroy must unregister it.
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());

        controller.pause().stop().destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aGrantAtThePromptBringsTheScreenUpWhole() {
        ActivityController<SubmitContentActivity> controller = Robolectric.buildActivity(SubmitContentActivity.class).setup();
        // Without the permission, setup is expected to stop before the views are bound, which
        // leaves submitButton null, and to request the permission with code 99.
        assertNull(controller.get().submitButton);
        assertEquals(99, shadowOf(controller.get()).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The result is delivered by hand, as the system prompt would deliver it, once the grant
        // is in place.
        controller.get().onRequestPermissionsResult(99, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().submitButton.hasOnClickListeners());
    }
}
