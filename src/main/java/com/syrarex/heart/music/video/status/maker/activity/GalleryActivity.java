/*
 * Picks photos and stages them as numbered JPEG files for the editor, cycling between the system
 * picker and SwapAndEditActivity. openPicker sets busy and starts the picker. onActivityResult
 * collects the returned URIs and hands them to a background thread, which rewrites the folder with
 * writeImages and then, back on the main thread, clears busy and starts the editor. The busy flag
 * is the only state these steps share; it keeps onRestart from opening a second picker while a
 * pick or copy is still running.
 */
package com.syrarex.heart.music.video.status.maker.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.syrarex.heart.music.video.status.maker.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lets the user choose photos with the system picker. The chosen photos are copied, in the chosen
 * order, as img00.jpg, img01.jpg, ... into the emptied tempImagesfolder, and
 * SwapAndEditActivity opens with the same "ImageCount". Coming back from there opens the picker
 * again; cancelling the picker closes this screen.
 */
public class GalleryActivity extends AppCompatActivity {

    /**
     * Request code matched in onActivityResult; results with any other code are ignored.
     */
    private static final int PICK_IMAGES = 1;

    /**
     * Number of photos the editor expects; it is shown in the toast and passed on unchanged, but
     * the picker is not limited to it.
     */
    int ImageCount = 3;
    /**
     * True from opening the picker until the chosen photos are written.
     */
    boolean busy = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 3 when the launching intent has no "ImageCount" extra.
        ImageCount = getIntent().getIntExtra("ImageCount", 3);

        // The only content is a centred spinner, seen while the picker is away and while photos
        // are copied.
        FrameLayout layout = new FrameLayout(this);
        layout.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);

        // On recreation the pick already started by the earlier instance is not started again.
        if (savedInstanceState == null) {
            openPicker();
        }
    }

    @Override
    protected void onRestart() {
        // onRestart also runs when the picker itself returns, before onActivityResult; busy is
        // still true then, so no second picker opens.
        super.onRestart();
        // Back from SwapAndEditActivity: choose again.
        if (!busy) {
            openPicker();
        }
    }

    private void openPicker() {
        // Set before the picker starts and cleared only on the main thread once copying ends.
        busy = true;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // EXTRA_ALLOW_MULTIPLE lets the picker return several items through ClipData; a picker
        // that ignores it returns one URI in getData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, PICK_IMAGES);
        Toast.makeText(this, "Choose " + ImageCount + " photos", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGES) {
            return;
        }
        // A result without data ends this screen the same way as a cancel.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        final ArrayList<Uri> uris = new ArrayList<>();
        // ClipData is checked first because multi-selection results carry their items there, and
        // its order is the order the files are numbered in; getData is the fallback for a single
        // item.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }

        // Copying runs off the main thread so large photos do not block the UI; the outcome goes
        // back through runOnUiThread because toasts and startActivity belong there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int written = writeImages(uris);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        busy = false;
                        // Zero covers both an empty selection and one where no URI could be read.
                        if (written == 0) {
                            Toast.makeText(GalleryActivity.this, "No photo could be read", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        // The instance is stored in a static field of MyApplication before the
                        // editor starts.
                        MyApplication.mGalleryActivity = GalleryActivity.this;
                        startActivity(new Intent(GalleryActivity.this, SwapAndEditActivity.class).putExtra("ImageCount", ImageCount));
                    }
                });
            }
        }).start();
    }

    /**
     * Empties tempImagesfolder and copies the photos that can be read there, numbered without
     * gaps. Returns how many were written.
     */
    private int writeImages(ArrayList<Uri> uris) {
        File folder = new File(MyApplication.tempImagesfolder);
        // mkdirs creates the folder on the first run; later runs reuse it.
        folder.mkdirs();
        File[] oldFiles = folder.listFiles();
        // listFiles returns null if the path is not a readable directory, and the clear-out is
        // then skipped.
        if (oldFiles != null) {
            for (File file : oldFiles) {
                // Every earlier file is removed, so a previous pick with more photos leaves no
                // extra files behind.
                file.delete();
            }
        }
        int count = 0;
        for (Uri uri : uris) {
            // The name uses count, not the loop position: with three URIs where the second fails,
            // the files are img00.jpg and img01.jpg. From 100 on, the names grow to three digits,
            // e.g. img100.jpg.
            File file = new File(folder, String.format("img%02d.jpg", count));
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at the end of the stream, which ends the loop; each pass writes
                // only the bytes actually read.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } catch (Exception e) {
                // An unreadable photo is left out: its streams are closed and its partial file
                // deleted, so the next photo takes its number.
                e.printStackTrace();
                file.delete();
                continue;
            }
            // Reached only when the copy finished without an exception.
            count++;
        }
        return count;
    }
}
