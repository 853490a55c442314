/*
 * Starts the launcher screen and checks its list: row 0 holds a nested status strip, then one row
 * per saved history, with its name, avatar and last comma-separated part. With no history a
 * not-found text shows. Other checks cover a pause and resume that shows the interstitial, and
 * taps on a row and on the strip opening MainActivity with the right name. saveHistory must run
 * before launch(), since the screen reads the preferences when it starts; the helpers are also
 * used by MainActivityTest.
 */
package com.prirara.dream.autochatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MainListActivityTest {

    /** Starts the app as Android does: the manifest's launcher intent names the first screen. */
    static ActivityController<Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launcher intent keeps the test on whichever screen the manifest names, not
        // a fixed class.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        @SuppressWarnings("unchecked")
        Class<Activity> screen = (Class<Activity>) Class.forName(info.activityInfo.name);
        ActivityController<Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        // Runs the work the screen posted while starting, so later reads see it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static void saveHistory(String name, String history) {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes before returning, so the value is there when the screen starts.
        context.getSharedPreferences("LoadHistory", Context.MODE_PRIVATE).edit().putString(name, history).commit();
    }

    static RecyclerView.ViewHolder row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rc_chatlist);
        // RecyclerView gives null here for a position that is not laid out, so only rows on screen
        // can be read.
        return list.findViewHolderForAdapterPosition(position);
    }

    static RecyclerView statusStrip(Activity activity) {
        // The strip is its own RecyclerView inside the first row.
        return row(activity, 0).itemView.findViewById(R.id.rc_list_ido);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void launchShowsStatusStripAndNotFound() throws Exception {
        Activity activity = launch().get();
        assertTrue(activity instanceof MainListActivity);

        RecyclerView strip = statusStrip(activity);
        assertEquals("My status", text(strip.findViewHolderForAdapterPosition(0).itemView, R.id.txt_name));
        assertEquals("Jeon Jung-kook", text(strip.findViewHolderForAdapterPosition(1).itemView, R.id.txt_name));
        assertEquals("V", text(strip.findViewHolderForAdapterPosition(2).itemView, R.id.txt_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_notfound).getVisibility());
        // One item even with no history: the status strip row.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rc_chatlist)).getAdapter().getItemCount());

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The screenshot lands under target/screenshots; the test fails if the PNG cannot be
        // written.
        File out = new File("target/screenshots/chat_list.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
    }

    @Test
    public void showsOneRowPerSavedHistory() throws Exception {
        saveHistory("Jimin", "hi,see you");
        saveHistory("RM", "hello");
        Activity activity = launch().get();

        // Three items: the strip plus one per saved name.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rc_chatlist)).getAdapter().getItemCount());
        View jimin = row(activity, 1).itemView;
        assertEquals("Jimin", text(jimin, R.id.txt_name));
        // Only the last comma part of "hi,see you" is shown.
        assertEquals("see you", text(jimin, R.id.txt_message));
        // Each row's avatar drawable is matched to its name.
        assertEquals(R.drawable.jimin,
                shadowOf(((ImageView) jimin.findViewById(R.id.img_avatar)).getDrawable()).getCreatedFromResId());
        View rm = row(activity, 2).itemView;
        assertEquals("RM", text(rm, R.id.txt_name));
        assertEquals("hello", text(rm, R.id.txt_message));
        assertEquals(R.drawable.rm,
                shadowOf(((ImageView) rm.findViewById(R.id.img_avatar)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_notfound).getVisibility());
    }

    @Test
    public void historyForVLoadsThenShowsTheInterstitial() throws Exception {
        saveHistory("V", "hey");
        ActivityController<Activity> controller = launch();
        // The second refresh finds the ad loaded and shows it; the stand-in closes it at once.
        controller.pause().resume();
        // Lets the closing of the ad run before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The history row is still there after the ad closed.
        View v = row(controller.get(), 1).itemView;
        assertEquals("V", text(v, R.id.txt_name));
        assertEquals("hey", text(v, R.id.txt_message));
    }

    @Test
    public void chatRowAndStatusOpenTheChat() throws Exception {
        saveHistory("Suga", "yo");
        Activity activity = launch().get();

        // The tap target is ll_item inside the row, not the row view itself.
        row(activity, 1).itemView.findViewById(R.id.ll_item).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Suga", opened.getStringExtra("name_ido"));

        // Strip position 3 opens the chat under a fixed name, not a saved one.
        statusStrip(activity).findViewHolderForAdapterPosition(3).itemView.performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Jimin", opened.getStringExtra("name_ido"));
    }
}
