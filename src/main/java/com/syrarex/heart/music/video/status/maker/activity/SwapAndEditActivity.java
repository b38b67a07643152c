/*
 * Lets the user arrange the images in the temporary images folder and then writes them, in the
 * chosen order, into a fresh images folder for the video step. onCreate lists the temporary files,
 * shows them in a two-column grid through RecyclerListAdapter, and attaches an ItemTouchHelper for
 * drag reordering. Tapping Next re-reads the order from the adapter, clears rootfolder/images,
 * copies images until ImageCount files exist, and opens VideoViewActivity. onResume restores the
 * Next button that the tap hid.
 */
package com.syrarex.heart.music.video.status.maker.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.syrarex.heart.music.video.status.maker.Adepter.RecyclerListAdapter;
import com.syrarex.heart.music.video.status.maker.Database.DbHelper1;
import com.syrarex.heart.music.video.status.maker.Extera.AdsPlacements;
import com.syrarex.heart.music.video.status.maker.MyApplication;
import com.syrarex.heart.music.video.status.maker.R;
import com.syrarex.heart.music.video.status.maker.helper.OnStartDragListener;
import com.syrarex.heart.music.video.status.maker.helper.SimpleItemTouchHelperCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SwapAndEditActivity extends AppCompatActivity implements RecyclerListAdapter.OnClickImageEdit, OnStartDragListener, View.OnClickListener {

    /**
     * Number of output frames to produce. It comes from the intent extra and defaults to 3.
     */
    int ImageCount = 0;
    LinearLayout fb_banner_ads;
    private ArrayList<String> imageList = new ArrayList<>();
    private ItemTouchHelper mItemTouchHelper;
    private RecyclerListAdapter adapter;
    ImageView ivNext;
    ProgressBar progressBar;

    /**
     * Streams src into dst in 1024-byte chunks. read returns -1 at end of file, which ends the
     * loop. The nested finally blocks close the output and then the input even if a read or write
     * throws.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication.MyApplicationactivity=SwapAndEditActivity.this;
        MyApplication.mSwapAndEditActivity=this;
        setContentView(R.layout.activity_swap_and_edit);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivNext = findViewById(R.id.iv_next);
        fb_banner_ads = findViewById(R.id.fb_banner_ads);
        progressBar=findViewById(R.id.progress_bar);

        new DbHelper1(getApplicationContext());
        ImageCount = getIntent().getIntExtra("ImageCount", 3);
        File tempsFolder = new File(MyApplication.tempImagesfolder);

        if (!tempsFolder.exists()) {
            tempsFolder.mkdirs();
        }
        // listFiles is used only for its length. The names are rebuilt from the loop index below.
        File[] imageFiles = tempsFolder.listFiles();

        // Builds paths from the index rather than from the listed files. Three files yield
        // img00.jpg, img01.jpg and img02.jpg, whatever the files are actually named.
        for (int i = 0; i < imageFiles.length; i++) {
            File tempFile = new File(tempsFolder, String.format("img%02d.jpg", i));
            imageList.add(tempFile.getAbsolutePath());
        }

        RecyclerView rvImage = findViewById(R.id.rv_image);
        rvImage.hasFixedSize();
        int spacingInPixels = 8;
        // The same 8-pixel offset on every side of each item gives 16 pixels between neighbours
        // and 8 pixels at the grid's edges.
        rvImage.addItemDecoration(new ItemOffsetDecoration(spacingInPixels));
        rvImage.setLayoutManager(new GridLayoutManager(this, 2));
        AdsPlacements.bannerAdLoadGoogle(getApplicationContext(),fb_banner_ads);
        adapter = new RecyclerListAdapter(this, this, imageList, this);
        adapter.setHasStableIds(false);
        rvImage.setAdapter(adapter);

        // Drag and swipe gestures are routed to the adapter through SimpleItemTouchHelperCallback.
        // onStartDrag below starts a drag on demand.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rvImage);

        ivNext.setOnClickListener(this);
        ivBack.setOnClickListener(this);




    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Undoes the state that the Next tap sets, so the user can press Next again after
            // returning from VideoViewActivity.
            progressBar.setVisibility(View.GONE);
            ivNext.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClickImageEdit(int position) {

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        try {
            mItemTouchHelper.startDrag(viewHolder);
            // Re-reads the adapter's item list so that imageList follows the adapter after a drag
            // begins.
            imageList = adapter.getmItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_next:
                // Next is hidden and the progress bar shown while the copying runs. onResume
                // reverses this.
                ivNext.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // Takes the order from the adapter at the moment of the tap, so any drag
                // reordering decides the frame order.
                imageList = adapter.getmItems();

                File rootFolderDir = new File(MyApplication.rootfolder);
                if (!rootFolderDir.exists()) {
                    rootFolderDir.mkdirs();
                }
                File imagesDir = new File(rootFolderDir, "/images/");

                if (!imagesDir.exists()) {
                    imagesDir.mkdirs();
                }

                // Clears earlier output first. Otherwise files from an earlier run with a larger
                // ImageCount would remain after the new frames.
                deleteImages(imagesDir);
                // Repeat the ordered images until ImageCount files have been written.
                int count = 0;
                for (int i = 0; i < ImageCount; i++) {
                    try {
                        // Resets the source index each time i reaches a multiple of the image
                        // count, which cycles through the images. With 2 images and ImageCount 5,
                        // the outputs img00 to img04 come from sources 0, 1, 0, 1, 0. With an
                        // empty list the modulo throws, the outer catch absorbs it, and no frames
                        // are written.
                        if (i % imageList.size() == 0) {
                            count = 0;
                        }
                        File output = new File(imagesDir, String.format("img%02d.jpg", i));
                        File input = new File(imageList.get(count));

                        try {
                            copy(input, output);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        count++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // The frame count is passed on so that VideoViewActivity knows how many imgNN.jpg
                // files to expect.
                startActivity(new Intent(getApplicationContext(), VideoViewActivity.class).putExtra("ImageCount",ImageCount));
                break;
        }
    }


    /**
     * Deletes every entry directly inside the folder. Each result of delete() is ignored.
     */
    void deleteImages(File imagesDir) {
        File[] files = imagesDir.listFiles();
        for (File file : files) {
            file.delete();
        }

    }

    @Override
    public void onActivityResult(int refreshImage, int resultCode, Intent data) {
        super.onActivityResult(refreshImage, resultCode, data);
        // A result code of 5 only produces a log line. No other handling follows.
        if (resultCode == 5) {
            Log.d("dsadsa", "onActivityResult: ");
        }
    }
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Applies the same offset on all four sides of every item, whatever its position.
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }

}
