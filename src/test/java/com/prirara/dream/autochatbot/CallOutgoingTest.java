/*
 * Checks that ending an outgoing call stops both the beep and the ringtone that CallOutgoing
 * starts, finishes, and hands back result code 1 with the busy text. setUpSounds is also used by
 * CallVideoActivityTest and has to run before the activity is built, because the players are
 * created and prepared during setup.
 */
package com.prirara.dream.autochatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.RingtoneManager;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class CallOutgoingTest {

    /**
     * A default ringtone, and media info for every data source, so that both players can play; a call
     * out of order fails as on Android.
     */
    static void setUpSounds() {
        // Gives the ringtone player a default URI to load.
        RingtoneManager.setActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(),
                RingtoneManager.TYPE_RINGTONE, Uri.parse("content://media/internal/audio/media/1"));
        // Each data source reports 1000 ms with no preparation delay, so prepare() succeeds for
        // the asset beep and the ringtone alike.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(1000, 0));
        // The listener applies only to players created after it is set.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
    }

    @Test
    public void endCallStopsBothSoundsAndAnswers() {
        setUpSounds();
        CallOutgoing activity = Robolectric.buildActivity(CallOutgoing.class).setup().get();
        // The shadows are taken before the click, since stopSound() sets m to null.
        ShadowMediaPlayer beep = shadowOf(activity.m);
        ShadowMediaPlayer ringtone = shadowOf(activity.mediaPlayer);
        assertEquals(State.STARTED, beep.getState());
        assertEquals(State.STARTED, ringtone.getState());

        activity.findViewById(R.id.end_call).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(" End call \n I'm busy, please another time!",
                shadowOf(activity).getResultIntent().getStringExtra("result"));
        // END is the state after release(), so both players were released, not only stopped.
        assertEquals(State.END, beep.getState());
        assertEquals(State.END, ringtone.getState());
    }
}
