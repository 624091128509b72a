// Stand-in for BGAPhotoPicker's cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity: view photos one by one and save one.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Shows the photo at currentPosition with "n/total" on top; a tap on the photo shows the next one (after
 * the last, the first). With a save dir, "保存" copies the shown photo (file or http URL) into it.
 */
public class BGAPhotoPreviewActivity extends Activity {
    private static final String EXTRA_SAVE_PHOTO_DIR = "EXTRA_SAVE_PHOTO_DIR";
    private static final String EXTRA_PREVIEW_PHOTOS = "EXTRA_PREVIEW_PHOTOS";
    private static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";

    private ArrayList<String> mPhotos;
    private int mPosition;
    private ImageView mPhotoView;
    private TextView mIndex;

    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPreviewActivity.class);
        }

        public IntentBuilder saveImgDir(File saveImgDir) {
            mIntent.putExtra(EXTRA_SAVE_PHOTO_DIR, saveImgDir);
            return this;
        }

        public IntentBuilder previewPhoto(String photoPath) {
            ArrayList<String> photos = new ArrayList<>();
            photos.add(photoPath);
            return previewPhotos(photos);
        }

        public IntentBuilder previewPhotos(ArrayList<String> previewPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, previewPhotos);
            return this;
        }

        public IntentBuilder currentPosition(int currentPosition) {
            mIntent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhotos = getIntent().getStringArrayListExtra(EXTRA_PREVIEW_PHOTOS);
        if (mPhotos == null) {
            mPhotos = new ArrayList<>();
        }
        final File saveDir = (File) getIntent().getSerializableExtra(EXTRA_SAVE_PHOTO_DIR);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        mIndex = new TextView(this);
        bar.addView(mIndex, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (saveDir != null) {
            TextView save = new TextView(this);
            save.setText("保存");
            save.setPadding(30, 30, 30, 30);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mPhotos.isEmpty()) {
                        save(mPhotos.get(mPosition), saveDir);
                    }
                }
            });
            bar.addView(save);
        }
        root.addView(bar);
        mPhotoView = new ImageView(this);
        mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // In this stub a tap steps to the next photo and wraps after the last, whereas the library
        // pages between photos by swiping and shows them in a zoomable view.
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(mPosition + 1);
            }
        });
        root.addView(mPhotoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        show(getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0));
    }

    private void show(int position) {
        if (mPhotos.isEmpty()) {
            mIndex.setText("0/0");
            return;
        }
        mPosition = Math.max(0, position) % mPhotos.size();
        mIndex.setText((mPosition + 1) + "/" + mPhotos.size());
        Glide.with(this).load(mPhotos.get(mPosition)).into(mPhotoView);
    }

    private void save(final String photo, final File dir) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File target = new File(dir, new File(Uri.parse(photo).getPath()).getName());
                boolean saved;
                try {
                    dir.mkdirs();
                    InputStream in = photo.startsWith("http://") || photo.startsWith("https://")
                            ? new URL(photo).openStream() : new FileInputStream(photo);
                    try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = input.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    saved = true;
                } catch (Exception e) {
                    saved = false;
                }
                final String message = saved ? "图片已保存到" + target.getAbsolutePath() : "保存图片失败";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BGAPhotoPreviewActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
