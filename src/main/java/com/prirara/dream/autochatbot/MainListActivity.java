/*
 * Builds the home screen that lists each character who already has a saved conversation, with the
 * last stored message as the preview. On every resume, getdata reads the "LoadHistory"
 * preferences, which are keyed by character name. It keeps only the characters that have a stored
 * history and passes both that filtered list and the full fixed roster to the adapter. A banner ad
 * loads once in onCreate. One shared interstitial is shown when the third roster entry has
 * history, and it is reloaded after closing or when it was not ready.
 */
package com.prirara.dream.autochatbot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.prirara.dream.autochatbot.adapter.ChatListAdapter;
import com.prirara.dream.autochatbot.model.ChatItem;

import java.util.ArrayList;

public class MainListActivity extends Activity {


    RecyclerView recyclerView;
    ChatListAdapter adapter;
    TextView txt_notfound;
    EditText ed_search;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    private AdView mAdView;
    private InterstitialAd interstitialAd;
    private ImageView more_app;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainlist_layout);

        recyclerView = findViewById(R.id.rc_chatlist);
        ed_search = findViewById(R.id.ed_search);
        txt_notfound = findViewById(R.id.txt_notfound);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);

        // Each key is a character's display name and each value a comma-joined message history, as
        // getdata reads it.
        sharedPreferences = this.getSharedPreferences("LoadHistory", Context.MODE_PRIVATE);

        MobileAds.initialize(this, getResources().getString(R.string.id_app));
        mAdView = findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);

        // Only configured here; the first load is started by loadInterstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.id_full));

        // Reloading on close keeps an ad ready for the next showInterstitial call.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitial();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here means history saved while another screen was in front shows up when this
        // one returns.
        getdata();
    }

    public void getdata() {

        // chatList gets only characters with stored history, while arrayList is the full roster
        // and also goes to the adapter.
        ArrayList<ChatItem> chatList = new ArrayList<>();
        ArrayList<ChatItem> arrayList = new ArrayList<>();

        arrayList.add(new ChatItem(R.drawable.jeon_jung, "Jeon Jung", "Hey!! My Love. I miss you", ""));

        arrayList.add(new ChatItem(R.drawable.jeon_jung, "Jeon Jung-kook", "Hey!! My Love. I miss you", ""));
        arrayList.add(new ChatItem(R.drawable.v, "V", "Hey!! My Love. I miss you", ""));
        arrayList.add(new ChatItem(R.drawable.jimin, "Jimin", "Hey!! My Love. I miss you", ""));
        arrayList.add(new ChatItem(R.drawable.suga, "Suga", "Hey!! My Love. I miss you", ""));
        arrayList.add(new ChatItem(R.drawable.jin, "Jin", "Hey!! My Love. I miss you", ""));
        arrayList.add(new ChatItem(R.drawable.rm, "RM", "Hey!! My Love. I miss you", ""));
        arrayList.add(new ChatItem(R.drawable.jhope, "J-Hope", "Hey!! My Love. I miss you", ""));

        // The loop index also picks the avatar below, so reordering the roster changes which image
        // each name gets.
        for (int i = 0; i < arrayList.size(); i++) {

            if (!sharedPreferences.getString(arrayList.get(i).getName_ido(), "").equals("")) {
                String his = sharedPreferences.getString(arrayList.get(i).getName_ido(), "");
                if (!his.equals("")) {
                    // For example, "hi,how are you" gives two parts and the preview "how are you".
                    // A trailing comma, as in "hi,", is dropped by split, so the preview is "hi".
                    String[] messages = his.split(",");
                    int rcid = 0;
                    // Indices 0 and 1 both fall to default and share one avatar. Index 2 also
                    // calls showInterstitial, so the ad can appear on any resume once that
                    // character has history.
                    switch (i) {
                        case 2:
                            showInterstitial();
                            rcid = R.drawable.v;
                            break;
                        case 3:
                            rcid = R.drawable.jimin;
                            break;
                        case 4:
                            rcid = R.drawable.suga;
                            break;
                        case 5:
                            rcid = R.drawable.jin;
                            break;
                        case 6:
                            rcid = R.drawable.rm;
                            break;
                        case 7:
                            rcid = R.drawable.jhope;
                            break;
                        default:
                            rcid = R.drawable.jeon_jung;
                            break;
                    }
                    chatList.add(new ChatItem(rcid, arrayList.get(i).getName_ido(), messages[messages.length - 1], ""));
                }
            }
        }

        // An empty chatList shows the not-found label instead of a blank list.
        if (chatList.size() == 0) {
            txt_notfound.setVisibility(View.VISIBLE);
        } else {
            txt_notfound.setVisibility(View.GONE);
        }

        // A fresh adapter is built on every call rather than updating the old one.
        adapter = new ChatListAdapter(this, chatList, arrayList);
        recyclerView.setAdapter(adapter);
    }

    private void showInterstitial() {
        // When no ad is ready, this call only starts a load and shows nothing.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // Hiển thị quảng cáo toàn màn hình
            interstitialAd.show();
        } else {
            loadInterstitial();
            // Quảng cáo chưa sẵn sàng, tiếp tục mà không hiển thị nó.
        }
    }

    private void loadInterstitial() {
        // Tải quảng cáo xen kẽ mới
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }
}
