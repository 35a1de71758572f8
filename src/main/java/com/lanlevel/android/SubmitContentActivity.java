package com.lanlevel.android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;

// Activity that is displayed after selecting content from a photo library or taking a photo or video
public class SubmitContentActivity extends AppCompatActivity {

    /**
     * Holds the activity so Toasts inside listeners can use it.
     */
    Context context;

    // UI Elements
    EditText yourNameField;
    EditText locationField;
    EditText commentsField;
    ImageView imageView;
    VideoView videoView;
    Button submitButton;

    // Location tracking variables
    double lat;
    /**
     * Both stay 0.0 until the first GPS fix, so a post sent before then carries 0.0, 0.0.
     */
    double lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_content);

        this.context = this;

        // Grab references to the various UI elements
        yourNameField =  (EditText) findViewById(R.id.yourNameField);
        locationField =  (EditText) findViewById(R.id.locationField);
        commentsField =  (EditText) findViewById(R.id.commentsField);

        // Check if we have permission to access the user's location
        LocationManager locationManager = (LocationManager) this.getSystemService (Context.LOCATION_SERVICE);
        // Without permission onCreate stops here, before the preview and the submit listener are
        // set; a grant at the prompt recreates the screen, which then runs whole. With permission,
        // GPS updates come at most every 10000 ms and after at least 1.0 m of movement.
        if (checkLocationPermission() == false){
            Toast.makeText(SubmitContentActivity.this, "Please enable location services to submit a post", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Track the user's location over time
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, (float) 1.0, mLocationListener);
        }

        Log.d("Video", "Path: " + DataManager.contentPath);

        // Set up the thumbnail content preview appropriately
        imageView = (ImageView) findViewById(R.id.imageView);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Loops the preview video once it is ready.
                mp.setLooping(true);
            }
        });
        // Every video preview is turned 90 degrees, whatever its recorded orientation.
        videoView.setRotation(90);
        // The branches are checked in this order: library first, then image. Neither flag set
        // means a video at contentPath.
        if (DataManager.library) {
            // Library
            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.INVISIBLE);

            imageView.setImageURI(DataManager.selectedPhotoLibraryUri);
        } else if (DataManager.image) {
            // Picture
            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.INVISIBLE);

            Log.d("ImageView", "Path: " + new File(DataManager.imagePath).toString());

            // Rotate the image
            try {
                ExifInterface ei = new ExifInterface(DataManager.imagePath);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                Matrix matrix = new Matrix();
                // Every still is rotated 90 degrees, so width and height swap: 4000x3000 becomes
                // 3000x4000.
                matrix.postRotate(90);

                // Loads the full-size bitmap from a file URI built from the saved path.
                Bitmap bmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse("file://" + new File(DataManager.imagePath).toString()));
                Bitmap rotatedBitmap = Bitmap.createBitmap(bmap, 0, 0, bmap.getWidth(), bmap.getHeight(), matrix, true);

                imageView.setImageBitmap(rotatedBitmap);
            } catch (IOException e) {
                // On a read failure the image view stays empty and the screen carries on.
                e.printStackTrace();
            }
        } else {
            // Video
            imageView.setVisibility(View.INVISIBLE);
            videoView.setVisibility(View.VISIBLE);

            videoView.setVideoPath(DataManager.contentPath);
            videoView.start();
        }


        // Grab a reference to the submit button
        submitButton = (Button) findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Make sure that everything is filled in
                if (yourNameField.getText().length() > 0 && locationField.getText().length() > 0 && commentsField.getText().length() > 0) {
                    // Try and upload the content
                    try {
                        // One random 15-character name links the post record, the uploaded file
                        // (.jpg or .mov) and the link in the e-mail.
                        String fileName = Utils.randomString(15);

                        // We have a new photo from the library
                        if (DataManager.library) {
                            // Store the data for use later
                            DataManager.createPost(yourNameField.getText().toString(), locationField.getText().toString(), commentsField.getText().toString(), fileName, String.valueOf(lat), String.valueOf(lon), "Image");

                            // Upload the image
                            DataManager.uploadImage(Utils.getRealPathFromURI_API19(SubmitContentActivity.this,  DataManager.selectedPhotoLibraryUri), fileName + ".jpg");
                        } else if (DataManager.image) {
                            // Store the data for use later
                            DataManager.createPost(yourNameField.getText().toString(), locationField.getText().toString(), commentsField.getText().toString(), fileName, String.valueOf(lat), String.valueOf(lon), "Image");

                            // Upload the image
                            DataManager.uploadImage(DataManager.imagePath, fileName + ".jpg");
                        } else {
                            // We have a video
                            // Store the data for use later
                            DataManager.createPost(yourNameField.getText().toString(), locationField.getText().toString(), commentsField.getText().toString(), fileName, String.valueOf(lat), String.valueOf(lon), "Video");

                            // Upload the video
                            DataManager.uploadVideo(DataManager.contentPath, fileName + ".mov");
                        }

                        // Send a notification e-mail that the user uploaded something
                        Utils.sendEmail(Constants.UPLOAD_NOTIFICATION_EMAIL, "New Upload", yourNameField.getText().toString() + " from " + locationField.getText().toString() + " just uploaded a file (" + Constants.USER_UPLOAD_URL + fileName + ") with the comment '" + commentsField.getText().toString() + "'");

                        // Change state to indicate that we don't have any pending uploads anymore
                        DataManager.image = false;
                        // These are cleared only after every step has finished; on an IOException
                        // the flags stay, so another try takes the same branch.
                        DataManager.library = false;

                        // Tell the user the post was submitted successfully
                        Toast.makeText(context, "Post submitted successfully!", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Any IOException in the steps above lands here, after whichever steps
                        // already finished; the fields keep their text.
                        Toast.makeText(context, "An error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Notify the user that everything needs to be filled in
                    Toast.makeText(context, "Please fill out all fields before continuing.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Registered from the main thread without a looper, so callbacks arrive on the main thread and
     * overwrite lat and lon. The empty callbacks are required by the interface on older API
     * levels.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            // Store the user's new location
            lat = location.getLatitude();
            lon = location.getLongitude();
            Log.d("Location", String.valueOf(lat) + ", " + String.valueOf(lon));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop the GPS updates that onCreate asked for
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mLocationListener);
    }

    // Checks for location permission and requests it if missing
    public boolean checkLocationPermission(){
        // Returns true only when permission is already granted. Otherwise it starts the request,
        // showing the explanation dialog first if needed, and returns false at once without
        // waiting for the answer.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Asking user if explanation is needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,  android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                //Show an explanation to the user asynchronously
                new AlertDialog.Builder(this) .setTitle("Location Permission") .setMessage("RedZone Weather needs permission to access your location in order to serve accurate information.")
                        .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(SubmitContentActivity.this, new String[]{ android.Manifest.permission.ACCESS_FINE_LOCATION}, 99);
                            }
                        }).create() .show();
            }
            else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 99);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 99 is handled; a grant brings the screen up whole.
        switch (requestCode) {
            case 99: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,  android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        recreate();
                    }
                }
            }
        }
    }
}
