/*
 * Stand-in for MultiImageSelector (me.nereo.multi_image_selector): a grid of the device's pictures
 * (newest first), with a camera cell first if asked. In single mode a tap answers with that
 * picture; otherwise taps mark up to the count and OK answers with the marked ones. A photo from
 * the camera is saved to the cache and answered at once. The answer is the list of file paths
 * under EXTRA_RESULT.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_RESULT = "select_result";
    static final String EXTRA_SHOW_CAMERA = "show_camera";
    static final String EXTRA_SELECT_COUNT = "max_select_count";
    static final String EXTRA_SINGLE = "single";
    private static final int REQUEST_CAMERA = 100;

    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean showCamera;
    private boolean single;
    private int count;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        single = getIntent().getBooleanExtra(EXTRA_SINGLE, false);
        count = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        loadImages();

        int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size() + (showCamera ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return showCamera && position == 0 ? null : images.get(position - (showCamera ? 1 : 0));
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView cell = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
                cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = (String) getItem(position);
                if (path == null) {
                    cell.setScaleType(ImageView.ScaleType.CENTER);
                    cell.setImageResource(android.R.drawable.ic_menu_camera);
                    cell.setAlpha(1f);
                } else {
                    Glide.with(MultiImageSelectorActivity.this).load(new File(path)).centerCrop().into(cell);
                    cell.setAlpha(selected.contains(path) ? 0.5f : 1f);
                }
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onCellClick((String) adapter.getItem(position)));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (!single) {
            Button done = new Button(this);
            done.setText(android.R.string.ok);
            done.setOnClickListener(v -> answer(selected));
            root.addView(done);
        }
        setContentView(root);
    }

    private void loadImages() {
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    images.add(path);
                }
            }
        } catch (SecurityException e) {
            // without the storage permission only the camera is offered
        }
    }

    private void onCellClick(String path) {
        if (path == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            } catch (ActivityNotFoundException e) {
                // no camera app: nothing to take a photo with
            }
        } else if (single) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            answer(one);
        } else {
            if (!selected.remove(path) && selected.size() < count) {
                selected.add(path);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Object photo = data.getExtras().get("data");
        if (photo instanceof Bitmap) {
            File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                return;
            }
            ArrayList<String> taken = new ArrayList<>();
            taken.add(file.getAbsolutePath());
            answer(taken);
        }
    }

    private void answer(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        finish();
    }
}
