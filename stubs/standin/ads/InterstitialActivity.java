/*
 * Stand-in for the full-screen activities of the ad SDKs (see PlaceholderAds): shows the placeholder
 * ad with a Close button. Tapping the ad reports a click; leaving the screen reports it closed.
 */
package standin.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class InterstitialActivity extends Activity {
    static final String EXTRA_ID = "standin.ads.interstitial";

    private PlaceholderAds.Callbacks mCallbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallbacks = PlaceholderAds.take(getIntent().getIntExtra(EXTRA_ID, 0));
        if (mCallbacks == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        TextView ad = PlaceholderAds.view(this);
        ad.setOnClickListener(v -> mCallbacks.onClicked());
        root.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        mCallbacks.onShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCallbacks != null) {
            mCallbacks.onClosed();
        }
    }
}
