/*
 * Checks that SessionManager keeps its values in the "preferences" file, so each new instance
 * reads what an earlier one or a direct edit wrote. The count defaults to 0 and is stored under
 * the key "vibrate"; the video defaults to a fixed content URI until "video" is set.
 */
package com.prirara.dream.autochatbot.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void keepsCountAndVideoInPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, new SessionManager(context).getCountMessenge());
        assertEquals("content://com.sexygirlcall_prank.provider/video.mp4", new SessionManager(context).getVideo());

        new SessionManager(context).setCountMessenge(3);
        context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("video", "file:///v.mp4").commit();
        assertEquals(3, new SessionManager(context).getCountMessenge());
        // The count is read straight from the file to show which key holds it.
        assertEquals(3, context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("vibrate", 0));
        assertEquals("file:///v.mp4", new SessionManager(context).getVideo());
    }
}
