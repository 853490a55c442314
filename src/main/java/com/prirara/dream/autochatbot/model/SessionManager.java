/*
 * Keeps a message count and reads a video location in one private SharedPreferences file opened in
 * the constructor, using defaults when nothing is stored.
 */
package com.prirara.dream.autochatbot.model;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    Context mContext;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    String PREFERENCES = "preferences";
    SharedPreferences mSharedPreferences = null;
    SharedPreferences.Editor mEditor = null;

    String KEY_COUNT_MESSENGE = "vibrate";
    String KEY_VIDEO = "video";

    public SessionManager(Context context){
        this.mContext = context;
        mSharedPreferences = mContext.getSharedPreferences(PREFERENCES, PRIVATE_MODE);
        // One editor is created here and reused by every later write.
        mEditor = mSharedPreferences.edit();
    }

    public void setCountMessenge(int key_count_messenge){

        mEditor.putInt(KEY_COUNT_MESSENGE, key_count_messenge);
        // commit writes synchronously, before the method returns.
        mEditor.commit();
    }

    public int getCountMessenge(){
        // Yields 0 until a count is saved.
        return mSharedPreferences.getInt(KEY_COUNT_MESSENGE, 0);
    }

    public String getVideo(){
        String strPath = "content://com.sexygirlcall_prank.provider/video.mp4";
        // Falls back to the fixed content URI when no string is stored under this key.
        return mSharedPreferences.getString(KEY_VIDEO, strPath);
    }
}
