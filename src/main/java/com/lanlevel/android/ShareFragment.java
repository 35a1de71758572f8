package com.lanlevel.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.iammert.library.cameravideobuttonlib.CameraVideoButton;

import java.io.IOException;

/**
 * Shows a live camera preview. The record button takes a photo on a single tap or records video
 * between its start and end events, and the library button picks an image. Each path opens
 * SubmitContentActivity, with DataManager flags saying which it was.
 */
public class ShareFragment extends Fragment {
    Camera mCamera;
    CameraPreview mPreview;
    private View mCameraView;

    Button photoLibraryButton;
    CameraVideoButton recordButton;

    private String selectedImagePath;
    private static final int SELECT_PICTURE = 1;

    private long startTime;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // params to get initialized when this fragment is created using newInstance
    private String mParam1;
    private String mParam2;

    // empty constructor that the framework can use to recreate the fragment when necessary
    public ShareFragment() { }

    // use this factory method to create a new instance of this fragment using the provided parameters
    public static ShareFragment newInstance(String param1, String param2) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_share, container, false);

        // Both flags are cleared each time the view is built, so a capture counts as video unless
        // a tap or a library pick sets its flag.
        DataManager.library  = false;
        DataManager.image = false;

        // Try to open the camera
        if (!safeCameraOpenInView(view)) {
            // Without a camera the view is returned before any button listener is attached.
            Log.d("CameraGuide", "Error, Camera failed to open");
            return view;
        }

        // Get a reference to the photo library button
        photoLibraryButton = (Button) view.findViewById(R.id.photoLibraryButton);

        // Set the listener for the button
        photoLibraryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Prompt the camera roll
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // SELECT_PICTURE is the request code matched in onActivityResult.
                startActivityForResult(Intent.createChooser(intent,"Select Picture"), SELECT_PICTURE);
            }
        });

        // Get a refernece to the record button
        recordButton = (CameraVideoButton) view.findViewById(R.id.recordButton);
        recordButton.setVideoDuration(5000);
        recordButton.enableVideoRecording(true);
        recordButton.enablePhotoTaking(true);
        recordButton.setActionListener(new CameraVideoButton.ActionListener() {
            @Override
            public void onStartRecord() {
                mPreview.beginRecording();
            }

            @Override
            public void onEndRecord() {
                mPreview.endRecording();
                goToSubmit();
            }

            @Override
            public void onDurationTooShortError() {
                Toast.makeText(container.getContext(), "Please make a longer recording.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSingleTap() {
                // Take a picture
                Log.d("ImageView", "Taking Picture!");
                // This is set before the picture is taken so the submit screen treats this capture
                // as a still image.
                DataManager.image = true;
                try {
                    mPreview.takePicture();
                } catch (IOException e) {
                    Log.e("Camera", e.getLocalizedMessage());
                    e.printStackTrace();
                    // No picture was taken, so stay on this screen
                    DataManager.image = false;
                    return;
                }

                // Pause for one second, then submit
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToSubmit();
                    }
                }, 1000);

            }
        });

        // Return the completed view
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the flags untouched and stays on this screen.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == SELECT_PICTURE) {
                // Move to the next activity
                DataManager.library = true;
                DataManager.selectedPhotoLibraryUri = data.getData();
                goToSubmit();
            }
        }
    }

    private void goToSubmit() {
        // Move to the next activity
        Intent i = new Intent(getActivity(), SubmitContentActivity.class);
        startActivity(i);
    }

    /**
     * Releases anything this fragment already holds before opening, so it does not find the camera
     * busy because of itself. Returns false, leaving mPreview as it was, when no camera opens.
     */
    private boolean safeCameraOpenInView(View view) {
        boolean qOpened = false;

        // Manually release our existing camera and camera preview
        releaseCameraAndPreview();
        mCamera = getCameraInstance();
        mCameraView = view;
        qOpened = (mCamera != null);

        if (qOpened) {
            mPreview = new CameraPreview(getActivity().getBaseContext(), mCamera, view);
            FrameLayout frame = (FrameLayout)view.findViewById(R.id.camera);
            frame.addView(mPreview);
            mPreview.startCameraPreview();
        }
        return qOpened;
    }

    /**
     * Returns null when Camera.open throws, as it does when the camera is busy or missing, and
     * also when no back-facing camera exists.
     */
    public static Camera getCameraInstance(){
        Camera c = null;
        try {
            c = Camera.open(); // attempt to get a Camera instance
        }
        catch (Exception e){
            e.printStackTrace();
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopen the camera that onPause released, for the same preview
        if (mPreview != null && mCamera == null) {
            mCamera = getCameraInstance();
            mPreview.mCamera = mCamera;
            mPreview.startCameraPreview();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Free the camera for other apps and screens while this one is not in front
        releaseCameraAndPreview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseCameraAndPreview();
    }

    /**
     * A second call does nothing to the camera because mCamera is nulled after release. The
     * preview object stays but loses its camera reference.
     */
    private void releaseCameraAndPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        if (mPreview != null) {
            mPreview.destroyDrawingCache();
            mPreview.mCamera = null;
        }
    }
}
