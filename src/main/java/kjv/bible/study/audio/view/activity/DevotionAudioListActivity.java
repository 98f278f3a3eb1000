/*
 * Lists every pushed devotional audio in a vertical RecyclerView, with each AudioInfo wrapped in
 * an AudioModel for DevotionAudioAdapter. On create it also attaches the morningNight ad slot with
 * the application context.
 */
package kjv.bible.study.audio.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.V;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.audio.AudioManager;
import kjv.bible.study.audio.model.AudioInfo;
import kjv.bible.study.audio.model.AudioModel;
import kjv.bible.study.audio.view.adapter.DevotionAudioAdapter;
import kjv.bible.study.base.App;
import kjv.bible.study.base.BaseActivity;

public class DevotionAudioListActivity extends BaseActivity {

    private RecyclerView rcv_AudioList;
    private DevotionAudioAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranStatusBarWindow(getWindow());
        setContentView(R.layout.activity_devotion_audio_list);
        init();
        AdsManager.attachAdView(App.mContext, "morningNight");
    }

    private void init() {
        V.get(this, R.id.imgb_Back).setOnClickListener(view -> finish());

        adapter = new DevotionAudioAdapter();
        rcv_AudioList = V.get(DevotionAudioListActivity.this, R.id.rcv_AudioList);

        // A null or empty result leaves listModel empty, so the adapter gets an empty list rather
        // than null.
        List<AudioInfo> listData = AudioManager.getInstance().getPushedAudioList();

        List<AudioModel> listModel = new ArrayList<>();
        if (!CollectionUtil.isEmpty(listData)) {
            for (AudioInfo audioInfo : listData) {
                // Every entry is wrapped with the same second argument, 1.
                listModel.add(new AudioModel(audioInfo, 1));
            }
        }

        adapter.setItemList(listModel);
        rcv_AudioList.setLayoutManager(new LinearLayoutManager(this));
        rcv_AudioList.setAdapter(adapter);
    }

    /**
     * Takes no extras; the list is always read fresh in init.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, DevotionAudioListActivity.class);
        context.startActivity(intent);
    }
}
