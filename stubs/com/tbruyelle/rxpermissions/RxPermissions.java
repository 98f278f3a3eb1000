/*
 * Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions, for RxJava 1), which no registry
 * serves: asks for permissions not yet granted through a fragment without a view, and emits once
 * whether all of them are granted.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import rx.Observable;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted || Build.VERSION.SDK_INT < 23) {
            return Observable.just(granted);
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment.request(permissions);
    }
}
