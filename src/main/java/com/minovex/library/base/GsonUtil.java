package com.minovex.library.base;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

public class GsonUtil {
    private static final Gson sGson = new Gson();

    public static Gson getInstance() {
        return sGson;
    }

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return sGson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return sGson.fromJson(json, type);
    }

    /**
     * The whole asset file as UTF-8 text, or null when it can't be read.
     */
    public static String loadJSONFromAsset(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
