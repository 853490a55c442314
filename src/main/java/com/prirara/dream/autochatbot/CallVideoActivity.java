/*
 * Simulates an incoming video call. onCreate starts a repeating vibration task, plays the ringtone
 * asset through playBeep, loops the device's default ringtone and arms a 60-second timer that
 * finishes the screen if nobody taps. Once the CAMERA permission is granted, a Camera_Preview
 * showing the front camera is added to the camera_preview frame. Accept returns result code 1 and
 * decline returns code 2, each with a message extra, after cancelling the vibration task.
 * onDestroy tears down the preview view, player, timer, vibration and inherited sound.
 */
package com.prirara.dream.autochatbot;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.prirara.dream.autochatbot.model.SessionManager;

import java.io.IOException;
import java.util.ArrayList;

public class CallVideoActivity extends BaseActivity implements View.OnClickListener {
    private SurfaceHolder.Callback callback;
    ImageView imAccept, imDecline;
    MediaPlayer mediaPlayer;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    CountDownTimer countDownTimer;
    Vibrator vibrator;
    private Camera mCamera;
    FrameLayout flCam;
    TextView mTvname;
    SessionManager session;

    private PowerManager mPowerManager = null;
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Each startTask call replaces this with a new task, so cancel and onCancelled always act on
     * the latest vibration cycle.
     */
    VibratePattern task;
    MyTaskParams params;

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_video);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        session = new SessionManager(this);

        // The player is created before setDataSource so onDestroy can always release it; it is stopped
        // first only when playing, as stop() throws on a player whose data source failed.
        mediaPlayer = new MediaPlayer();
        Uri defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        startTask();
        playBeep(AppIntent.ringtone);
        try {
            mediaPlayer.setDataSource(this, defaultRingtoneUri);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The timer runs 60000 ms with 1000 ms ticks, but onTick is empty. After 60 s without a
        // tap, onFinish closes the screen without setting a result.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();

        imAccept = findViewById(R.id.img_accept);
        imAccept.setOnClickListener(this);
        imDecline = findViewById(R.id.img_decline);
        imDecline.setOnClickListener(this);
        surfaceView = findViewById(R.id.surfaceView);
        flCam = findViewById(R.id.camera_preview);


        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Log.d("cccc", " chayj chua");
                surfaceHolder = surfaceView.getHolder();
                // Camera_Preview opens the front camera in its own constructor and starts the
                // preview from its surface callbacks; the layout's surfaceView is not given a
                // camera here.
                Camera_Preview mPreview = new Camera_Preview(CallVideoActivity.this);
                flCam.addView(mPreview);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                showToast("Permission Denied!");
            }
        };
        TedPermission.with(this)
                .setPermissionListener(permissionListener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.CAMERA)
                .check();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_accept:
                // cancel(true) marks the task cancelled even if doInBackground has already
                // returned. The delayed runnable posted in onPostExecute then sees isCancelled and
                // does not start another cycle.
                task.cancel(true);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", "End call \n I'm busy, please another time!");
                // setResult has to come before the activity finishes, or the caller does not
                // receive the code and extra.
                setResult(1, returnIntent);
                finish();
                stopSound();
                break;
            case R.id.img_decline:
                task.cancel(true);
                Intent returnIntent2 = new Intent();
                returnIntent2.putExtra("result", "End call \n Cannot connect, please try to later!");
                setResult(2, returnIntent2);
                stopSound();
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the preview view lets its surface be destroyed, and that callback is where
        // Camera_Preview stops and releases the camera.
        flCam.removeAllViews();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            countDownTimer.cancel();
            // Calling onCancelled directly stops the vibrator and drops any pending restart. This
            // also covers the timer and back-button exits, where task.cancel is never called.
            task.onCancelled();
            stopSound();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult leaves the caller with the default RESULT_CANCELED and no
        // extra.
        finish();
    }

    /**
     * Registers surface callbacks that open the front camera into surfaceHolder, start its preview
     * on each change and release it on destroy. surfaceHolder must be set first; it is assigned
     * only in the permission callback.
     */
    public void surface() {

        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d("ccccc", "open");
                try {
                    mCamera = Camera.open(getFrontCameraId());
                    mCamera.setPreviewDisplay(surfaceHolder);
                    // Rotates the preview by 90 degrees for a portrait screen.
                    mCamera.setDisplayOrientation(90);
                } catch (IOException io) {
                    Log.d("ccccc", io.getMessage());
                    // After an IOException the opened camera is released and cleared, so
                    // surfaceChanged skips startPreview. A RuntimeException from open leaves
                    // mCamera as it was.
                    mCamera.release();
                    mCamera = null;
                } catch (RuntimeException e) {
                    Log.d("ccccc", "" + e.getMessage());
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d("ccccc", "camera change");
                if (mCamera != null) {
                    mCamera.startPreview();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d("cccc", " destroy");
                if (mCamera != null) {
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                }
            }
        });
    }

    private int getFrontCameraId() {
        Log.d("ccccc", "getFrontCameraId");
        // Returns -1 when there is no front camera. The loop keeps the last match, so with cameras
        // 0 back, 1 front and 2 front it returns 2.
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Log.d("ccccc", "" + numberOfCameras);
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
            }
        }
        return cameraId;
    }

    private void startTask() {
        // Init and start Task
        params = new MyTaskParams(0, 1000, 0, 1000);
        task = new VibratePattern();
        task.execute(params);
    }

    @SuppressLint("StaticFieldLeak")
    private class VibratePattern extends AsyncTask<MyTaskParams, Void, Integer> {
        Handler handler;
        Runnable runnable;

        @Override
        protected Integer doInBackground(MyTaskParams... params) {
            // return parameters to the vibrate method
            return onVibrate(params[0].dot, params[0].dash, params[0].gap, params[0].tmw);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // "Redo" the task
            handler = new Handler();
            // The next task starts after the returned delay, which is 0+0+1000+1000+0+0+1000+1000
            // = 4000 ms. Each new cycle therefore begins just as the previous pattern ends, making
            // the vibration look continuous.
            handler.postDelayed(runnable = new Runnable() {
                @Override
                public void run() {
                    if (!VibratePattern.this.isCancelled())
                        startTask();
                }
            }, result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            vibrator.cancel();
            // runnable and handler stay null until onPostExecute has run, so the null check avoids
            // touching an unset handler.
            if (runnable != null)
                handler.removeCallbacks(runnable);
        }
    }

    public Integer onVibrate(Integer dot, Integer dash, Integer gap, Integer tmw) {
        // Entries alternate off and on, starting with a 0 ms initial wait. With the startTask
        // values the pattern is a 0 ms buzz, a 1 s buzz, a 1 s pause, then the same again: two 1 s
        // buzzes in each cycle.
        long[] pattern = {0, dot, gap, dash, tmw, dot, gap, dash, tmw};
        vibrator.vibrate(pattern, -1); // see Vibrator documentation
        // The sum of every entry after the leading 0, which is the total pattern length used as
        // the restart delay.
        return (dot + gap + dash + tmw + dot + gap + dash + tmw);
    }

    /**
     * Carries the four durations in milliseconds from startTask into the background task.
     */
    private static class MyTaskParams {
        int dot;
        int dash;
        int gap;
        int tmw;

        MyTaskParams(int dot, int dash, int gap, int tmw) {
            this.dot = dot;
            this.dash = dash;
            this.gap = gap;
            this.tmw = tmw;
        }
    }
}
