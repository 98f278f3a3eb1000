package kjv.bible.study.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Holds StatusBarView, a plain View subclass that adds no behavior and offers only the
 * three-argument constructor.
 */
public class StatusBarUtils {
    public static class StatusBarView extends View {
        public StatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }
    }

}
