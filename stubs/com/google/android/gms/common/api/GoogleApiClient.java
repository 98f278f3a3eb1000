/*
 * Stand-in for Google Play services (sign-in), which no registry serves at the version the app
 * was written against: only the members the app and its own zzc/zzn call.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** The options a client was built with for one Api. */
    public static final class zzd<O> {
        private final O options;

        zzd(O options) {
            this.options = options;
        }

        public O zzaan() {
            return options;
        }
    }

    private final Context context;
    private final Map<Api<?>, Object> options;

    private GoogleApiClient(Context context, Map<Api<?>, Object> options) {
        this.context = context;
        this.options = options;
    }

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public <O> zzd<O> zza(Api<O> api) {
        return new zzd<>((O) options.get(api));
    }

    public void stopAutoManage(FragmentActivity activity) {
    }

    public void disconnect() {
    }

    public static final class Builder {
        private final Context context;
        private final Map<Api<?>, Object> options = new HashMap<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O apiOptions) {
            options.put(api, apiOptions);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, options);
        }
    }
}
