/*
 * Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper): shows the picture with the
 * crop area (the largest one of the requested shape, centred, moved by dragging) framed; OK saves
 * that part, scaled to the requested size, as a JPEG in the cache and answers with its file Uri.
 * A picture that can't be read answers CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private static final int MAX_SIDE = 2048;

    private Bitmap bitmap;
    private CropView cropView;
    private int width;
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        width = getIntent().getIntExtra(CropImage.EXTRA_WIDTH, 0);
        height = getIntent().getIntExtra(CropImage.EXTRA_HEIGHT, 0);
        try {
            bitmap = decode(source);
        } catch (IOException | RuntimeException e) {
            fail("Cannot read " + source + ": " + e.getMessage());
            return;
        }
        cropView = new CropView(this, bitmap, width > 0 && height > 0 ? (float) width / height : 1f);

        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> finish());
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> crop());
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        root.addView(cropView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private Bitmap decode(Uri source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
            if (decoded == null) {
                throw new IOException("not a picture");
            }
            return decoded;
        }
    }

    private void crop() {
        Rect area = cropView.getCropArea();
        Bitmap cropped = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
        if (width > 0 && height > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, width, height, true);
        }
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            fail("Cannot write " + file + ": " + e.getMessage());
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT,
                new CropImage.ActivityResult(Uri.fromFile(file), null)));
        finish();
    }

    private void fail(String error) {
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_RESULT,
                new CropImage.ActivityResult(null, error)));
        finish();
    }

    /** The picture fitted into the view, with the crop area framed and the rest darkened. */
    private static final class CropView extends View {
        private final Bitmap bitmap;
        private final Rect area;
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final RectF shown = new RectF();
        private float lastX;
        private float lastY;

        CropView(Context context, Bitmap bitmap, float aspect) {
            super(context);
            this.bitmap = bitmap;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int areaWidth = Math.min(w, Math.round(h * aspect));
            int areaHeight = Math.min(h, Math.round(areaWidth / aspect));
            area = new Rect((w - areaWidth) / 2, (h - areaHeight) / 2, 0, 0);
            area.right = area.left + areaWidth;
            area.bottom = area.top + areaHeight;
        }

        Rect getCropArea() {
            return area;
        }

        private float scale() {
            return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float scale = scale();
            float left = (getWidth() - bitmap.getWidth() * scale) / 2;
            float top = (getHeight() - bitmap.getHeight() * scale) / 2;
            shown.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
            canvas.drawBitmap(bitmap, null, shown, paint);
            float l = left + area.left * scale;
            float t = top + area.top * scale;
            float r = left + area.right * scale;
            float b = top + area.bottom * scale;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            canvas.drawRect(shown.left, shown.top, shown.right, t, paint);
            canvas.drawRect(shown.left, b, shown.right, shown.bottom, paint);
            canvas.drawRect(shown.left, t, l, b, paint);
            canvas.drawRect(r, t, shown.right, b, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            paint.setColor(Color.WHITE);
            canvas.drawRect(l, t, r, b, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float scale = scale();
                int dx = Math.round((event.getX() - lastX) / scale);
                int dy = Math.round((event.getY() - lastY) / scale);
                dx = Math.max(-area.left, Math.min(bitmap.getWidth() - area.right, dx));
                dy = Math.max(-area.top, Math.min(bitmap.getHeight() - area.bottom, dy));
                area.offset(dx, dy);
                invalidate();
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
    }
}
