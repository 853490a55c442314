/*
 * Loads the saved history into the list, then grows it in two ways: send() appends the typed text
 * plus a canned reply, and onActivityResult appends the text a call screen hands back. Both paths
 * end in save(), which redraws the list and rewrites the whole history string. The messages list
 * is the adapter's own backing list, so adding to it and notifying is all a redraw needs.
 */
package com.prirara.dream.autochatbot;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.dream.autochatbot.model.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Chat screen for the character named by the "name_ido" extra; its history is kept in the
 * "LoadHistory" preferences under that name, the messages joined with ",".
 */
public class MainActivity extends BaseActivity {
    String name;
    /**
     * The adapter is built on this same list object, so it must not be replaced, only added to.
     */
    ArrayList<String> messages = new ArrayList<>();
    ArrayAdapter<String> adapter;
    EditText ed_message;
    SharedPreferences sharedPreferences;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        name = getIntent().getStringExtra("name_ido");
        session = new SessionManager(this);
        sharedPreferences = getSharedPreferences("LoadHistory", Context.MODE_PRIVATE);

        ((TextView) findViewById(R.id.txt_name)).setText(name);
        // Every comma splits the saved string, so a message that itself holds a comma comes back
        // as two rows on the next load.
        String his = sharedPreferences.getString(name, "");
        // Needed because "".split(",") gives one empty string, which would show as a blank row for
        // a character with no history.
        if (!his.equals("")) {
            messages.addAll(Arrays.asList(his.split(",")));
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages);
        ((ListView) findViewById(R.id.lv_chat)).setAdapter(adapter);

        ed_message = findViewById(R.id.ed_message);
        findViewById(R.id.img_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // onActivityResult ignores the request code, so the outgoing call (1) and the video call
        // (2) feed their "result" text in the same way.
        findViewById(R.id.img_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, CallOutgoing.class), 1);
            }
        });
        findViewById(R.id.img_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, CallVideoActivity.class), 2);
            }
        });
    }

    void send() {
        String text = ed_message.getText().toString().trim();
        if (text.isEmpty()) {
            showToast("Please type a message");
            return;
        }
        // The reply is picked by a running count read before it is raised, so the first message
        // gets replies[0]; with five replies, count 6 gives replies[6 % 5] = replies[1].
        String[] replies = getResources().getStringArray(R.array.replies);
        // The count comes from SessionManager and takes no name, so one count runs across every
        // character and survives restarts.
        int count = session.getCountMessenge();
        session.setCountMessenge(count + 1);
        messages.add(text);
        messages.add(replies[count % replies.length]);
        // Saving before the field is cleared keeps the history written even if clearing triggers
        // other work.
        save();
        ed_message.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A call that times out or is left with back gives no intent, so nothing is added; the
        // result code is not looked at.
        if (data != null && data.hasExtra("result")) {
            messages.add(data.getStringExtra("result"));
            save();
        }
    }

    private void save() {
        adapter.notifyDataSetChanged();
        // The whole list is joined and written each time, replacing the old string under this
        // name; apply() writes in the background.
        sharedPreferences.edit().putString(name, TextUtils.join(",", messages)).apply();
    }
}
