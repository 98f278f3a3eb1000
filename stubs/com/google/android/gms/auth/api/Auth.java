/*
 * Stand-in for Google Play services (sign-in), which no registry serves at the version the app
 * was written against: only the members the app and its own zzc/zzn call.
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zzc;
import com.google.android.gms.common.api.Api;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");
    /** The key a client's sign-in options are read under: the sign-in Api itself. */
    public static final Api<GoogleSignInOptions> zzdyd = GOOGLE_SIGN_IN_API;
    public static final GoogleSignInApi GoogleSignInApi = new zzc();
}
