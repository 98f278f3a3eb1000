/*
 * Keeps the host activity and context for fragments, and rejects any host that is not an
 * AppCompatActivity.
 */
package com.minovex.library.common.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class CommonFragment extends RxFragment {

    protected AppCompatActivity mActivity;
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is set before the check, so it stays set even when the exception below is
        // thrown.
        mContext = context;
        Activity activity = getActivity();
        if (!(activity instanceof AppCompatActivity)) {
            throw new IllegalArgumentException("Activity must be AppCompatActivity !");
        }
        // The cast cannot fail because of the instanceof check above. Both fields stay null until
        // the fragment is attached.
        mActivity = (AppCompatActivity) activity;
    }

    public AppCompatActivity getCompatActivity() {
        return mActivity;
    }

}
