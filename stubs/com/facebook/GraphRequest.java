/*
 * Stand-in for the Facebook SDK (login, share, Graph): a "me" request is answered on the device,
 * on the main thread, with what is known of the local account: its id, and its name when the
 * fields ask for it. Nothing else (no picture) is known.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        JSONObject me = new JSONObject();
        try {
            me.put("id", accessToken.getUserId());
            String fields = parameters.getString("fields");
            if (fields == null || Arrays.asList(fields.split(",")).contains("name")) {
                String account = accessToken.getUserId();
                me.put("name", account.contains("@") ? account.substring(0, account.indexOf('@')) : account);
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, new GraphResponse()));
    }
}
