/*
 * Parcelable record of a version code, an integer type and a Bundle, rebuilt from a parcel through
 * the zzm CREATOR. writeToParcel writes the three values under field ids 1, 2 and 3.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzbck;
import com.google.android.gms.internal.zzbcn;

public final class zzn extends zzbck {
    public static final Parcelable.Creator<zzn> CREATOR = new zzm();
    private Bundle mBundle;
    private int type;
    private int versionCode;

    zzn(int versionCode, int type, Bundle bundle) {
        this.versionCode = versionCode;
        this.type = type;
        this.mBundle = bundle;
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned here is passed back to zzai after the fields, so every field write
        // must stay between these two calls.
        int zze = zzbcn.zze(parcel);
        zzbcn.zzc(parcel, 1, this.versionCode);
        zzbcn.zzc(parcel, 2, this.type);
        zzbcn.zza(parcel, 3, this.mBundle, false);
        zzbcn.zzai(parcel, zze);
    }
}
