/*
 * Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions): the fragment without a view that
 * receives the answer to a permission request.
 */
package com.tbruyelle.rxpermissions;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {
    private final Map<Integer, PublishSubject<Boolean>> pending = new HashMap<>();
    private int nextRequestCode = 1;

    @TargetApi(23)
    Observable<Boolean> request(String[] permissions) {
        int requestCode = nextRequestCode++;
        PublishSubject<Boolean> subject = PublishSubject.create();
        pending.put(requestCode, subject);
        requestPermissions(permissions, requestCode);
        return subject;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PublishSubject<Boolean> subject = pending.remove(requestCode);
        if (subject == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        subject.onNext(granted);
        subject.onCompleted();
    }
}
