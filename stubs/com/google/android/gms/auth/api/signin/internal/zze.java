/*
 * Stand-in for Google Play services (sign-in), which no registry serves at the version the app
 * was written against: only the members the app and its own zzc/zzn call.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * The sign-in screen (SignInHubActivity) answers with the
 * signed-in account's id and id token in EXTRA_ID and EXTRA_ID_TOKEN, or with no account when the
 * user cancelled.
 */
public final class zze {
    public static final String EXTRA_ID = "googleSignInAccount.id";
    public static final String EXTRA_ID_TOKEN = "googleSignInAccount.idToken";
    public static final int SIGN_IN_CANCELLED = 12501;

    public static Intent zza(Context context, GoogleSignInOptions options) {
        return new Intent(context, SignInHubActivity.class);
    }

    public static GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (id == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "Sign in cancelled"));
        }
        return new GoogleSignInResult(new GoogleSignInAccount(id, data.getStringExtra(EXTRA_ID_TOKEN)), Status.SUCCESS);
    }

    /** Revoking access: the stand-in keeps no grant, so it only answers success. */
    public static PendingResult<Status> zzb(GoogleApiClient client, Context context) {
        return new PendingResult<>(Status.SUCCESS);
    }

    /** Signing out of Google: nothing is kept here to clear. */
    public static PendingResult<Status> zza(GoogleApiClient client, Context context) {
        return new PendingResult<>(Status.SUCCESS);
    }
}
