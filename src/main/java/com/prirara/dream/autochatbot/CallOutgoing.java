/*
 * Shows an outgoing-call screen that plays the ringtone2 asset through the inherited playBeep
 * while the device's default ringtone loops through a local MediaPlayer. Tapping end call returns
 * result code 1 with a busy message, releases the player, stops the inherited sound and finishes.
 * onDestroy runs the same release and stop again, so on the end-call path both happen twice.
 */
package com.prirara.dream.autochatbot;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class CallOutgoing extends BaseActivity {
    String name;
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_outgoing);
        playBeep(AppIntent.ringtone2);
        mediaPlayer = new MediaPlayer();
        // If this URI cannot be played, setDataSource or prepare throws and the catch only prints
        // it, so the screen still opens without the looping ringtone.
        Uri defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
        try {
            mediaPlayer.setDataSource(this, defaultRingtoneUri);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView mImageView = findViewById(R.id.end_call);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", " End call \n I'm busy, please another time!");
                // The result code and the "result" extra reach only a caller that started this
                // screen for a result.
                setResult(1, returnIntent);
                mediaPlayer.release();
                stopSound();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the screen is left, not only by end call, both sounds stop.
        mediaPlayer.release();
        stopSound();
    }

    @Override
    public void stopSound() {
        try {
            // Only a non-null m that is playing is stopped and released; otherwise nothing
            // happens, and any exception is printed and swallowed.
            if (m != null && m.isPlaying()) {
                m.stop();
                m.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
