/*
 * Stand-in for Google Play services (sign-in), which no registry serves at the version the app
 * was written against: only the members the app and its own zzc/zzn call.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface GoogleSignInApi {
    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);

    PendingResult<Status> revokeAccess(GoogleApiClient client);

    PendingResult<Status> signOut(GoogleApiClient client);
}
