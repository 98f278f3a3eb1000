package com.minovex.kjvread.yuku.alkitab.base.util;

import com.google.gson.reflect.TypeToken;
import com.minovex.kjvread.base.U;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Recently visited verses, newest first, kept as JSON in Preferences. Adding a verse already in
 * the list moves it to the front; the list keeps at most MAX entries.
 */
public class History {
    private static final String PREF_KEY = "kjvread_history";
    private static final int MAX = 20;
    private static History instance;

    private final List<Entry> entries;

    private static class Entry {
        int ari;
        long timestamp;
        String creator_id;
    }

    private History() {
        List<Entry> stored = null;
        String json = Preferences.getString(PREF_KEY);
        if (!TextUtil.isEmpty(json)) {
            stored = GsonUtil.getInstance().fromJson(json, new TypeToken<ArrayList<Entry>>() {
            }.getType());
        }
        entries = stored != null ? stored : new ArrayList<>();
    }

    public static synchronized History getInstance() {
        if (instance == null) {
            instance = new History();
        }
        return instance;
    }

    public synchronized void add(int ari) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).ari == ari) entries.remove(i);
        }
        Entry entry = new Entry();
        entry.ari = ari;
        entry.timestamp = System.currentTimeMillis();
        entry.creator_id = U.getInstallationId();
        entries.add(0, entry);
        while (entries.size() > MAX) {
            entries.remove(entries.size() - 1);
        }
        Preferences.setString(PREF_KEY, GsonUtil.toJson(entries));
    }

    public synchronized int getSize() {
        return entries.size();
    }

    public synchronized int getAri(int position) {
        return entries.get(position).ari;
    }

    public synchronized long getTimestamp(int position) {
        return entries.get(position).timestamp;
    }

    public synchronized String getCreatorId(int position) {
        return entries.get(position).creator_id;
    }
}
