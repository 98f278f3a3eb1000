/*
 * Stand-in for Google Play services (sign-in), which no registry serves at the version the app
 * was written against: only the members the app and its own zzc/zzn call.
 */
package com.google.android.gms.internal;

import android.os.Parcelable;

public abstract class zzbck implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
