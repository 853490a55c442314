/*
 * Runs MainActivity against the real "LoadHistory" preferences: loading rows from saved history,
 * sending with a reply and a raised count, refusing blank input, and call results reaching both
 * the history and the list screen's preview. open() passes the name as the "name_ido" extra, and
 * history() reads what save() wrote. Robolectric gives each test fresh preferences, so counts
 * start at 0.
 */
package com.prirara.dream.autochatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.dream.autochatbot.model.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static SharedPreferences history() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LoadHistory", Context.MODE_PRIVATE);
    }

    private static MainActivity open(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("name_ido", name);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static int rows(Activity activity) {
        return ((ListView) activity.findViewById(R.id.lv_chat)).getAdapter().getCount();
    }

    @Test
    public void showsHistoryAndSendsWithReply() {
        // The two comma-separated parts load as two rows.
        MainListActivityTest.saveHistory("Jimin", "hi,see you");
        MainActivity activity = open("Jimin");
        assertEquals("Jimin", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(2, rows(activity));

        EditText field = activity.findViewById(R.id.ed_message);
        field.setText("hello");
        activity.findViewById(R.id.img_send).performClick();

        // The count starts at 0, so the first reply is entry 0.
        String reply = activity.getResources().getStringArray(R.array.replies)[0];
        // The new message and its reply are joined after the loaded two, giving four parts.
        assertEquals("hi,see you,hello," + reply, history().getString("Jimin", null));
        assertEquals(4, rows(activity));
        assertEquals("", field.getText().toString());
        assertEquals(1, new SessionManager(activity).getCountMessenge());
    }

    @Test
    public void emptyMessageIsRefused() {
        MainActivity activity = open("Jin");
        ((EditText) activity.findViewById(R.id.ed_message)).setText("   ");
        activity.findViewById(R.id.img_send).performClick();

        // Nothing is saved, so the name has no entry at all.
        assertNull(history().getString("Jin", null));
        assertEquals(0, rows(activity));
        assertEquals(0, new SessionManager(activity).getCountMessenge());
        // The one toast is the refusal.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void callResultIsAddedSavedAndPreviewed() throws Exception {
        MainListActivityTest.saveHistory("Jimin", "hi,see you");
        MainActivity activity = open("Jimin");

        activity.findViewById(R.id.img_call).performClick();
        ShadowActivity.IntentForResult call = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CallOutgoing.class.getName(), call.intent.getComponent().getClassName());
        // Built from the recorded intent, as Android would start it.
        CallOutgoing outgoing = Robolectric.buildActivity(CallOutgoing.class, call.intent).setup().get();
        outgoing.findViewById(R.id.end_call).performClick();
        // Hands CallOutgoing's code and intent back as Android does when it finishes.
        shadowOf(activity).receiveResult(call.intent, shadowOf(outgoing).getResultCode(),
                shadowOf(outgoing).getResultIntent());

        String result = " End call \n I'm busy, please another time!";
        // Three rows: the two loaded plus the call text, added as one entry even though it holds a
        // comma.
        assertEquals(3, rows(activity));
        assertEquals("hi,see you," + result, history().getString("Jimin", null));

        // A video call that times out answers with no result: nothing is added.
        activity.findViewById(R.id.img_video).performClick();
        call = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CallVideoActivity.class.getName(), call.intent.getComponent().getClassName());
        // The path a timed-out video call takes: canceled with no intent.
        shadowOf(activity).receiveResult(call.intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, rows(activity));

        // The list previews the last comma-separated part of the saved history.
        Activity list = MainListActivityTest.launch().get();
        // Row 0 is the status strip, so row 1 is this history; the saved string ends in ", please
        // another time!", and its last comma part keeps the leading space.
        assertEquals(" please another time!", MainListActivityTest.text(MainListActivityTest.row(list, 1).itemView, R.id.txt_message));
    }
}
