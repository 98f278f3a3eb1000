/*
 * Stand-in for Google Play services (sign-in), which no registry serves at the version the app
 * was written against: only the members the app and its own zzc/zzn call.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzbcn;

/** Reads a zzn back from the fields zzn.writeToParcel wrote through zzbcn. */
public final class zzm implements Parcelable.Creator<zzn> {
    @Override
    public zzn createFromParcel(Parcel parcel) {
        int versionCode = 0;
        int type = 0;
        Bundle bundle = null;
        int end = zzbcn.readHeader(parcel);
        while (parcel.dataPosition() < end) {
            int id = parcel.readInt();
            int size = parcel.readInt();
            int next = parcel.dataPosition() + size;
            if (id == 1) {
                versionCode = parcel.readInt();
            } else if (id == 2) {
                type = parcel.readInt();
            } else if (id == 3) {
                bundle = parcel.readBundle(getClass().getClassLoader());
            }
            parcel.setDataPosition(next);
        }
        return new zzn(versionCode, type, bundle);
    }

    @Override
    public zzn[] newArray(int size) {
        return new zzn[size];
    }
}
