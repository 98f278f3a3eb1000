package kjv.bible.study.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that Titanic fills with its text colour like rising water: while sinking the text is
 * painted through a wave texture, shifted sideways by maskX and up by maskY.
 */
public class TitanicTextView extends TextView {
    private BitmapShader mShader;
    private final Matrix mShaderMatrix = new Matrix();
    private float mMaskX;
    private float mMaskY;
    private boolean mSinking;

    public TitanicTextView(Context context) {
        super(context);
    }

    public TitanicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitanicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The width of one wave of the texture, the distance maskX runs through.
     */
    public int getWaveWidth() {
        return Math.max(1, getHeight());
    }

    public void setMaskX(float maskX) {
        mMaskX = maskX;
        invalidate();
    }

    public void setMaskY(float maskY) {
        mMaskY = maskY;
        invalidate();
    }

    public void setSinking(boolean sinking) {
        mSinking = sinking;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mShader = h > 0 ? new BitmapShader(createWave(h), Shader.TileMode.REPEAT, Shader.TileMode.CLAMP) : null;
    }

    /**
     * One wave length (as wide as the view is high): clear above a sine line through the middle,
     * the text colour below it.
     */
    private Bitmap createWave(int size) {
        Bitmap wave = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getCurrentTextColor());
        Path path = new Path();
        path.moveTo(0, size);
        for (int x = 0; x <= size; x++) {
            path.lineTo(x, size / 2f + size / 16f * (float) Math.sin(2 * Math.PI * x / size));
        }
        path.lineTo(size, size);
        path.close();
        new Canvas(wave).drawPath(path, paint);
        return wave;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSinking && mShader != null) {
            mShaderMatrix.setTranslate(mMaskX, mMaskY);
            mShader.setLocalMatrix(mShaderMatrix);
            getPaint().setShader(mShader);
        } else {
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}
