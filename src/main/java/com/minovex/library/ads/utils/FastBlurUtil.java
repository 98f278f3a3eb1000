package com.minovex.library.ads.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.minovex.library.base.ServerSetting;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blurred backgrounds from an ad's image: the image is fetched, shrunk and blurred.
 */
public class FastBlurUtil {

    private static final int BLUR_RADIUS = 8;

    /**
     * Fetches the image at url, shrinks it scaleRatio times and blurs it. Blocks; call it off the
     * main thread. Returns null when the image can't be fetched or decoded.
     */
    public static Bitmap GetUrlBitmap(String url, int scaleRatio) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.resolve(url)).openConnection();
        Bitmap origin;
        try (InputStream in = connection.getInputStream()) {
            origin = BitmapFactory.decodeStream(in);
        } finally {
            connection.disconnect();
        }
        if (origin == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(origin, Math.max(1, origin.getWidth() / scaleRatio),
                Math.max(1, origin.getHeight() / scaleRatio), false);
        return doBlur(small, BLUR_RADIUS);
    }

    /**
     * A box blur, once along the rows and once along the columns.
     */
    private static Bitmap doBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = blurLines(pixels, w, h, 1, w, radius);
        pixels = blurLines(pixels, h, w, w, 1, radius);
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages each pixel with its neighbours within radius along lines of the given length; step
     * is the distance between neighbours, lineStep between the starts of two lines.
     */
    private static int[] blurLines(int[] in, int length, int lines, int step, int lineStep, int radius) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[start + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
