package com.prirara.dream.autochatbot;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.widget.Toast;

/**
 * Shared by the call screens: a looping beep from the assets and short toasts.
 */
public class BaseActivity extends Activity {
    MediaPlayer m;

    /**
     * Plays the asset file of that name (see AppIntent) until stopSound().
     */
    public void playBeep(String name) {
        try {
            m = new MediaPlayer();
            AssetFileDescriptor descriptor = getAssets().openFd(name);
            m.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            m.setLooping(true);
            m.prepare();
            m.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopSound() {
        try {
            if (m != null) {
                m.stop();
                m.release();
                m = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
