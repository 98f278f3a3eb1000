package com.minovex.kjvread.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.minovex.library.base.BaseManager;
import com.minovex.library.base.Preferences;

import java.util.UUID;

public class U {

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Verse text ready to copy or share: the shipped text carries no markup, so what is removed
     * is control characters (line breaks, tabs) and surrounding white space. Null stays null.
     */
    public static String removeSpecialCodes(String text) {
        if (text == null) return null;
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(Character.isISOControl(c) ? ' ' : c);
        }
        return sb.toString().trim();
    }

    /**
     * A random id made on first use and kept in Preferences, marking the entries this install
     * wrote (History).
     */
    public static synchronized String getInstallationId() {
        String id = Preferences.getString("installation_id");
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString();
            Preferences.setString("installation_id", id);
        }
        return id;
    }

    public static void copyToClipboard(String text) {
        Context context = BaseManager.getContext();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("verse", text));
        }
    }
}
