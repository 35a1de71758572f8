/*
 * Runs a camera preview on this view's surface and captures from the camera it was handed. The
 * preview starts once the surface exists. A photo is written later by the picture callback, while
 * a video is recorded by a MediaRecorder that borrows the unlocked camera until endRecording locks
 * it back. The paths of finished captures are left in DataManager's static fields for later
 * screens to read.
 */
package com.lanlevel.android;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the camera's preview, takes photos and records videos with it. Each capture is written to
 * a file whose path goes to DataManager.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public Camera mCamera;
    private MediaRecorder mMediaRecorder;

    public CameraPreview(Context context, Camera camera, View cameraView) {
        super(context);
        mCamera = camera;
        getHolder().addCallback(this);
    }

    // Does nothing while the camera is released
    public void startCameraPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            // The surface has to be attached before startPreview, or the camera has nowhere to
            // draw.
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e("Camera", "Preview failed: " + e.getMessage());
        }
    }

    // Writes the JPEG to a new file and keeps its path in DataManager.imagePath
    public void takePicture() throws IOException {
        // Creates an empty, uniquely named file in the app's pictures folder before the shot, so
        // the callback only has to fill it.
        final File pictureFile = File.createTempFile("IMG_", ".jpg", getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                try (FileOutputStream out = new FileOutputStream(pictureFile)) {
                    out.write(data);
                    // Set only after the write succeeds, so a failed save leaves the previous path
                    // in place.
                    DataManager.imagePath = pictureFile.getPath();
                } catch (IOException e) {
                    Log.e("Camera", "Picture not saved: " + e.getMessage());
                }
                // The camera stops its preview after taking a picture, so it is restarted here
                // whether or not the save worked.
                camera.startPreview();
            }
        });
    }

    // Records from the camera into a new file, whose path goes to DataManager.contentPath
    public void beginRecording() {
        File videoFile = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "VID_" + System.currentTimeMillis() + ".mp4");
        // Unlocking hands the camera over to the MediaRecorder, and endRecording locks it again.
        mCamera.unlock();
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setCamera(mCamera);
        // MediaRecorder needs this order: sources, then output format, then encoders, output file
        // and preview surface, then prepare and start.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setOutputFile(videoFile.getPath());
        mMediaRecorder.setPreviewDisplay(getHolder().getSurface());
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Reached only when both prepare and start succeed; on failure contentPath keeps its
            // old value.
            DataManager.contentPath = videoFile.getPath();
        } catch (IOException e) {
            Log.e("Camera", "Recording failed: " + e.getMessage());
        }
    }

    public void endRecording() {
        // Uses the recorder made by beginRecording, so it must follow a successful start. It drops
        // the recorder and relocks the camera for the app's own use.
        mMediaRecorder.stop();
        mMediaRecorder.release();
        mMediaRecorder = null;
        mCamera.lock();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startCameraPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) { }
}
