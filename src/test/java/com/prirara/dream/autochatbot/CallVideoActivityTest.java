/*
 * Drives the incoming video call screen through its endings. With camera permission it adds a
 * Camera_Preview to the frame, starts the ringtone and beep, and vibrates; without it, a toast and
 * no preview. Accept and decline finish with codes 1 and 2 and their texts, while a timeout or
 * back finishes with no result. A camera that fails to open still leaves the preview and the
 * ringing in place. One front-facing camera is registered before each test.
 */
package com.prirara.dream.autochatbot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallVideoActivityTest {

    @Before
    public void frontCamera() {
        // Registered at id 0 before each test so the camera list holds a front-facing camera.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    private static CallVideoActivity start(boolean cameraGranted) {
        // The grant must come before the build, since the TedPermission stub reads the current
        // grants when check() runs and asks nothing; without it Robolectric leaves CAMERA denied.
        if (cameraGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        return Robolectric.buildActivity(CallVideoActivity.class).setup().get();
    }

    private static FrameLayout preview(Activity activity) {
        return activity.findViewById(R.id.camera_preview);
    }

    @Test
    public void ringsVibratesAndShowsTheFrontCamera() {
        // The vibration task runs its background part at once, so its pattern can be read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Only this test reads the players' states, so only it needs the sound setup.
        CallOutgoingTest.setUpSounds();
        CallVideoActivity activity = start(true);

        // Exactly one child: the preview is added once to the frame.
        assertEquals(1, preview(activity).getChildCount());
        assertTrue(preview(activity).getChildAt(0) instanceof Camera_Preview);
        assertEquals(State.STARTED, shadowOf(activity.mediaPlayer).getState());
        assertEquals(State.STARTED, shadowOf(activity.m).getState());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[] {0, 0, 0, 1000, 1000, 0, 0, 1000, 1000}, shadowOf(vibrator).getPattern());
    }

    @Test
    public void withoutCameraPermissionNoPreview() {
        CallVideoActivity activity = start(false);
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
        // No preview is added on the denied path.
        assertEquals(0, preview(activity).getChildCount());
    }

    @Test
    public void acceptAndDeclineAnswerWithTheirResult() {
        CallVideoActivity accepted = start(true);
        accepted.findViewById(R.id.img_accept).performClick();
        assertTrue(accepted.isFinishing());
        assertEquals(1, shadowOf(accepted).getResultCode());
        // These texts start without the leading space that CallOutgoingTest expects.
        assertEquals("End call \n I'm busy, please another time!",
                shadowOf(accepted).getResultIntent().getStringExtra("result"));

        CallVideoActivity declined = start(true);
        declined.findViewById(R.id.img_decline).performClick();
        assertTrue(declined.isFinishing());
        assertEquals(2, shadowOf(declined).getResultCode());
        assertEquals("End call \n Cannot connect, please try to later!",
                shadowOf(declined).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void unansweredOrBackEndsWithNoResult() {
        CallVideoActivity activity = start(true);
        // 59 seconds of the main looper pass without finishing, and two more (61 in all) end the
        // call, so the timeout falls between those points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        // No result intent means MainActivity adds nothing to the history.
        assertNull(shadowOf(activity).getResultIntent());

        CallVideoActivity backed = start(true);
        backed.onBackPressed();
        assertTrue(backed.isFinishing());
        assertNull(shadowOf(backed).getResultIntent());
    }

    /** A camera that another app holds: opening it fails as on Android. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open(int cameraId) {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void busyCameraStillRings() {
        CallVideoActivity activity = start(true);
        // The preview is still added when opening the camera throws, and the screen keeps ringing
        // rather than finishing.
        assertEquals(1, preview(activity).getChildCount());
        assertFalse(activity.isFinishing());
    }
}
