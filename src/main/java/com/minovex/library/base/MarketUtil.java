/*
 * Opens the query string as a URI with a VIEW intent. The intent can be limited to the Play Store
 * package and can start as a new task. If no activity handles it, a long toast is shown and false
 * is returned.
 */
package com.minovex.library.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class MarketUtil {
    public static boolean searchMarket(Context ctx, String query, boolean androidOnly, boolean newtask) {
        boolean result = true;
        Uri uri = Uri.parse(query);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        if (newtask) {
            // Starting an activity from a context that is not an Activity, such as the
            // Application, needs this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (androidOnly) {
            intent.setPackage("com.android.vending");
        }

        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ctx.getApplicationContext(), "Google Play Store is not available now.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
