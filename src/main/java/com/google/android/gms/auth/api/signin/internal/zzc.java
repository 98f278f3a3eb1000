/*
 * Implements GoogleSignInApi as a thin adapter that forwards each call to static helpers on zze.
 * The sign-in intent is built from the client's context plus the options read from the client's
 * registered auth entry, sign-out and revoke pass the client and its context, and parsing a result
 * needs only the returned Intent.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class zzc implements GoogleSignInApi {
    /**
     * Fetches the client entry keyed by Auth.zzdyd and calls zzaan on it. Only getSignInIntent
     * uses this, so the options in the intent come from the client as it is configured.
     */
    private static GoogleSignInOptions getSignInOptions(GoogleApiClient googleApiClient) {
        return googleApiClient.zza(Auth.zzdyd).zzaan();
    }

    @Override
    public final Intent getSignInIntent(GoogleApiClient googleApiClient) {
        return zze.zza(googleApiClient.getContext(), getSignInOptions(googleApiClient));
    }

    @Override
    public final GoogleSignInResult getSignInResultFromIntent(Intent intent) {
        return zze.getSignInResultFromIntent(intent);
    }

    @Override
    public final PendingResult<Status> revokeAccess(GoogleApiClient googleApiClient) {
        // Takes the same arguments as signOut but calls zze.zzb instead of zze.zza, so keep the
        // two delegations distinct when editing.
        return zze.zzb(googleApiClient, googleApiClient.getContext());
    }

    @Override
    public final PendingResult<Status> signOut(GoogleApiClient googleApiClient) {
        return zze.zza(googleApiClient, googleApiClient.getContext());
    }
}
