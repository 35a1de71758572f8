/*
 * Stand-in for the camera library's photo/video button (not served by any registry here): a round
 * button, white when idle and red while recording. A tap takes a photo; a press held for
 * RECORD_DELAY_MS starts a recording, which ends on release or when the video duration runs out;
 * a press released between the two is too short to record.
 */
package com.iammert.library.cameravideobuttonlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class CameraVideoButton extends View {

    public interface ActionListener {
        void onStartRecord();

        void onEndRecord();

        void onDurationTooShortError();

        void onSingleTap();
    }

    static final long RECORD_DELAY_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ActionListener actionListener;
    private long videoDuration;
    private boolean videoRecordingEnabled;
    private boolean photoTakingEnabled;
    private boolean recording;
    private long pressedAt;

    private final Runnable startRecord = new Runnable() {
        @Override
        public void run() {
            recording = true;
            invalidate();
            actionListener.onStartRecord();
            postDelayed(endRecord, videoDuration);
        }
    };

    private final Runnable endRecord = new Runnable() {
        @Override
        public void run() {
            recording = false;
            invalidate();
            actionListener.onEndRecord();
        }
    };

    public CameraVideoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void enableVideoRecording(boolean enable) {
        videoRecordingEnabled = enable;
    }

    public void enablePhotoTaking(boolean enable) {
        photoTakingEnabled = enable;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (actionListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedAt = SystemClock.uptimeMillis();
                if (videoRecordingEnabled) {
                    postDelayed(startRecord, RECORD_DELAY_MS);
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(startRecord);
                if (recording) {
                    removeCallbacks(endRecord);
                    endRecord.run();
                } else if (SystemClock.uptimeMillis() - pressedAt < ViewConfiguration.getLongPressTimeout()) {
                    if (photoTakingEnabled) {
                        actionListener.onSingleTap();
                    }
                } else if (videoRecordingEnabled) {
                    actionListener.onDurationTooShortError();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startRecord);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(recording ? Color.RED : Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 2);
        canvas.drawText(recording ? "REC" : "Shoot", getWidth() / 2f, getHeight() / 2f + radius / 6, paint);
    }
}
