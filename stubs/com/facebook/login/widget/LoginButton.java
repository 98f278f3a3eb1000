/*
 * Stand-in for the Facebook SDK (login): the login button. A tap first runs the app's own click
 * listener, then starts the login (see LoginManager) with the read permissions set; its answer
 * reaches the callback registered here through the CallbackManager.
 */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private List<String> permissions = new ArrayList<>();
    private OnClickListener externalListener;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
        super.setOnClickListener(v -> {
            if (externalListener != null) {
                externalListener.onClick(v);
            }
            Context c = getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c instanceof Activity) {
                LoginManager.getInstance().logInWithReadPermissions((Activity) c, permissions);
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        externalListener = listener;
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }
}
