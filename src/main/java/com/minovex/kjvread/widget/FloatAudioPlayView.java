package com.minovex.kjvread.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

/**
 * The small audio button floating over the full-screen reader.
 */
public class FloatAudioPlayView extends FrameLayout {

    public interface OnTouchAudioListener {
        /**
         * Any touch on the button, before it counts as a click.
         */
        void onTouchAudioArea();

        void onAudioClick();
    }

    private final ImageView icon;
    private OnTouchAudioListener listener;

    public FloatAudioPlayView(Context context) {
        this(context, null);
    }

    public FloatAudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        icon = new ImageView(context);
        icon.setImageResource(R.drawable.ic_audio);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            if (listener != null) listener.onAudioClick();
        });
    }

    public void setOnTouchAudioListener(OnTouchAudioListener listener) {
        this.listener = listener;
    }

    public void setNightMode(boolean nightMode) {
        icon.setImageResource(nightMode ? R.drawable.ic_audio_night : R.drawable.ic_audio);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onTouchAudioArea();
        }
        return super.onTouchEvent(event);
    }
}
