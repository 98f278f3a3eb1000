/*
 * Stand-in for Google Play services (sign-in), which no registry serves at the version the app
 * was written against: only the members the app and its own zzc/zzn call.
 */
package com.google.android.gms.internal;

import android.os.Bundle;
import android.os.Parcel;

/**
 * Writes fields as (id, byte length, value) after a header that holds the end position, so a
 * reader can skip the fields it doesn't know.
 */
public final class zzbcn {
    /** Starts an object: writes a header to be filled by zzai and returns where it is. */
    public static int zze(Parcel parcel) {
        int start = parcel.dataPosition();
        parcel.writeInt(0);
        return start;
    }

    public static void zzc(Parcel parcel, int id, int value) {
        parcel.writeInt(id);
        parcel.writeInt(4);
        parcel.writeInt(value);
    }

    public static void zza(Parcel parcel, int id, Bundle bundle, boolean writeNull) {
        if (bundle == null && !writeNull) {
            return;
        }
        parcel.writeInt(id);
        int sizePosition = parcel.dataPosition();
        parcel.writeInt(0);
        int start = parcel.dataPosition();
        parcel.writeBundle(bundle);
        patch(parcel, sizePosition, parcel.dataPosition() - start);
    }

    /** Ends the object begun at start: its header gets the end position. */
    public static void zzai(Parcel parcel, int start) {
        patch(parcel, start, parcel.dataPosition());
    }

    /** Reads the header zze wrote and returns the end position of the object. */
    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    private static void patch(Parcel parcel, int position, int value) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(position);
        parcel.writeInt(value);
        parcel.setDataPosition(end);
    }
}
