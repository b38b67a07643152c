/*
 * Lists one category's video templates, fetched page by page from a Retrofit API, filters them by
 * title as the user types, and plays a chosen one in a full-screen player overlay. getandSetData
 * chains the page requests, and only after every page has answered does it attach the adapter and
 * run the first filter. videoData keeps every loaded item, while the list inside videoModel is
 * what the adapter shows, and filter rebuilds the second from the first. Rows and the player can
 * download the black-screen video into MyApplication.blackvideofolder, publish it through
 * MyApplication's static fields and open GalleryActivity; the share button caches the original
 * video and hands it to a chooser.
 */
package com.syrarex.heart.music.video.status.maker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.syrarex.heart.music.video.status.library.VideoModel_Videoview;
import com.syrarex.heart.music.video.status.library.listener.OnCompletionListener;
import com.syrarex.heart.music.video.status.library.listener.OnPreparedListener;
import com.syrarex.heart.music.video.status.library.ui.widget.VideoView;
import com.syrarex.heart.music.video.status.maker.Database.TemplateDB;
import com.syrarex.heart.music.video.status.maker.Extera.AdsPlacements;
import com.syrarex.heart.music.video.status.maker.Extera.KeyboardUtils;
import com.syrarex.heart.music.video.status.maker.MyApplication;
import com.syrarex.heart.music.video.status.maker.R;
import com.syrarex.heart.music.video.status.maker.Retrofit.APIClient;
import com.syrarex.heart.music.video.status.maker.Retrofit.APIInterface;
import com.syrarex.heart.music.video.status.maker.Retrofit.Model1.VideoData;
import com.syrarex.heart.music.video.status.maker.Retrofit.Model1.VideoModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity {
    /**
     * The last response that was not code 2. Its inner data list is the list the adapter displays,
     * and filter overwrites that list in place.
     */
    VideoModel videoModel;
    /**
     * Every item of every page that loaded, in page order. filter reads from it and never clears
     * it, so it must stay a list separate from videoModel's; if both were the same list, clearing
     * the shown list would wipe the source.
     */
    ArrayList<VideoData> videoData = new ArrayList<>();
    ImageView iv_close, iv_back, iv_searchclose;
    EditText editText;
    APIInterface apiInterface;
    ListView lv;
    RelativeLayout lv_video, iv_download_create, iv_setdataImage;
    TextView tv_create, tv_notfound;
    VideoView mVideoView;
    RelativeLayout lv_videoview_progress;
    ProgressBar lv_videoviewprogressDownload;
    TextView tv_videoview_txtProgress;
    /**
     * The item most recently opened in the player, set by setupVideoView; the Create button acts
     * on it and does nothing while it is null.
     */
    VideoData tempvideoData;
    NativeAdLayout netive_ads;
    NativeAd nativeAd;
    /**
     * True while the soft keyboard is visible and after any text change or filter. While it is
     * true, rows are not animated, and a row click first toggles the keyboard.
     */
    boolean keybordBoolean = true;
    /**
     * Number of pages to request, taken from the "ToltepageNumber" extra; 0 means no request is
     * made.
     */
    int totlePage = 0;
    CustomListAdapter customListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.MyApplicationactivity = this;
        setContentView(R.layout.activity_search);
        iv_setdataImage = findViewById(R.id.iv_setdataImage);
        tv_notfound = findViewById(R.id.tv_notfound);
        totlePage = getIntent().getIntExtra("ToltepageNumber", 0);
        editText = findViewById(R.id.editText);
        iv_back = findViewById(R.id.iv_back);
        iv_searchclose = findViewById(R.id.iv_searchclose);
        lv = findViewById(R.id.listview);
        lv_video = findViewById(R.id.lv_video);
        tv_create = findViewById(R.id.tv_create);
        iv_close = findViewById(R.id.iv_close);
        iv_download_create = findViewById(R.id.iv_download_create);
        mVideoView = findViewById(R.id.videoView);
        // Sets the player's repeat mode before any video is loaded into it.
        mVideoView.setRepeatMode(1);
        tv_videoview_txtProgress = findViewById(R.id.tv_videoview_txtProgress);
        lv_videoviewprogressDownload = findViewById(R.id.lv_videoviewprogressDownload);
        lv_videoview_progress = findViewById(R.id.lv_videoview_progress);
        netive_ads = findViewById(R.id.netive_ads);

        // The search text from the caller is set before the watcher below is added, so prefilling
        // does not run filter; the first filter happens once all pages have loaded.
        editText.setText(getIntent().getStringExtra("searchText"));
        editText.setSelection(editText.getText().toString().length());
        // The adapter must exist before the first request, because the page chain attaches it and
        // filters through it when the last page answers.
        customListAdapter = new CustomListAdapter();
        getandSetData(1);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing before any page has loaded is harmless: filter reads a null videoModel,
                // and its outer catch absorbs the exception.
                keybordBoolean = true;
                if (customListAdapter != null) {
                    customListAdapter.filter(editText.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true below marks the editor action as handled, so the keyboard's
                // default action is not run.
                keybordBoolean = true;
                if (customListAdapter != null) {
                    customListAdapter.filter(v.getText().toString());
                }
                return true;
            }


        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing the text fires the watcher, which restores the full list before the
                // activity finishes.
                editText.setText("");
                finish();
            }
        });
        iv_searchclose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // setText fires the watcher, which already filters with the empty text; the call
                // below filters once more with the same empty text, so the full list is shown
                // either way.
                editText.setText("");
                if (customListAdapter != null) {
                    customListAdapter.filter(editText.getText().toString());
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Performs the same steps as a back press while the player is open: it stops
                // playback, leaves full screen and hides the overlay.
                if (lv_video.getVisibility() == View.VISIBLE) {
                    mVideoView.pause();
                    mVideoView.stopPlayback();
                    showSystemUI();
                    lv_video.setVisibility(View.GONE);
                }
            }
        });
        tv_create.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (tempvideoData != null) {
                    // Only the last segment of the remote path is used: a URL ending in /clip.mp4
                    // maps to clip.mp4 inside blackvideofolder, which is also where the rows look
                    // for it.
                    File file = new File(tempvideoData.getBlackScreenVideo());
                    File folder = new File(MyApplication.blackvideofolder);
                    if (!folder.exists()) {
                        folder.mkdirs();
                        file.mkdir();
                    }
                    File localFile = new File(folder, file.getName());
                    // A file that was already downloaded is used at once. It becomes the overlay,
                    // its second value and overlay image go into MyApplication, and
                    // GalleryActivity opens with the image count.
                    if (localFile.exists()) {
                        mVideoView.pause();
                        mVideoView.stopPlayback();
                        MyApplication.overlayVideo = localFile.getAbsolutePath();
                        MyApplication.staticSecond = tempvideoData.getSecond();
                        try {
                            MyApplication.sOverlayImageUrl = tempvideoData.getOverlay_image();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                        intent.putExtra("ImageCount", tempvideoData.getImgCount());
                        startActivity(intent);
                    } else {
                        // Otherwise the native ad is shown while the Create button is swapped for
                        // the player's progress views until DownloadFileFromURL1 finishes.
                        loadNativeFB(getApplicationContext(), true);
                        tv_create.setVisibility(View.GONE);
                        lv_videoview_progress.setVisibility(View.VISIBLE);
                        new DownloadFileFromURL1(tempvideoData.getBlackScreenVideo(), localFile.getAbsolutePath(), tempvideoData).execute();
                    }
                }
            }
        });
        // Keeps keybordBoolean in step with the keyboard. Hiding the keyboard turns row animations
        // back on.
        KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                keybordBoolean = isVisible;
            }

        });
        // Loads an ad without showing it, so the Create button can later show it at once.
        loadNativeFB(getApplicationContext(), false);
    }

    public void getandSetData(int page) {
        // Requests one page. Its answer, or its failure, requests the next, so the pages arrive in
        // order and filter 3 can send the exclude list of the page before. Each successful
        // response appends its items to videoData and replaces videoModel. Once the last page has
        // answered, the list is shown with every page that loaded. When totlePage is 0, no request
        // is made and the placeholder image stays visible.
        if (page <= totlePage) {
            // Captured for the callbacks, which start the next request whether this page succeeds
            // or fails.
            int nextPage = page + 1;
            // A fresh client is built for every page; upadteViewCount also depends on this field
            // being set here.
            apiInterface = APIClient.getClient().create(APIInterface.class);
            // filter 3 requests pages with the exclude list of the last response
            if (getPreference(this) == 3) {
                try {
                    String exclude = null;
                    try {
                        // This reads videoModel as the pages before left it. For the first page
                        // no model is held yet, and the caught exception leaves exclude as null.
                        exclude = videoModel.getData().getExclude();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The category comes from the "category_Id" extra, defaulting to 0, and the
                    // current filter preference is sent with every page.
                    apiInterface.getVideoDataPage(MyApplication.apitoken, getIntent().getIntExtra("category_Id", 0), getPreference(this), page, exclude).enqueue(new retrofit2.Callback<VideoModel>() {
                        public void onResponse(Call<VideoModel> call, Response<VideoModel> response) {
                            try {
                                // Responses with code 2 add nothing and leave videoModel as the
                                // pages before left it.
                                if (response.body().getCode() != 2) {
                                    videoModel = response.body();
                                    videoData.addAll(videoModel.getData().getData());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Chaining from inside the callback keeps the requests one at a time.
                            // A null body or missing data is caught above, so the chain still
                            // moves on.
                            getandSetData(nextPage);
                        }

                        public void onFailure(Call<VideoModel> call, Throwable th) {
                            try {
                                System.out.print(th);
                                // A failed page is skipped, not retried: the chain goes straight
                                // on to the next page.
                                call.cancel();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            getandSetData(nextPage);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Every filter other than 3 uses the plain endpoint, which takes no exclude list.
                apiInterface.getVideoData(MyApplication.apitoken, getIntent().getIntExtra("category_Id", 0), getPreference(this), page).enqueue(new retrofit2.Callback<VideoModel>() {
                    public void onResponse(Call<VideoModel> call, Response<VideoModel> response) {
                        try {
                            if (response.body().getCode() != 2) {
                                videoModel = response.body();
                                videoData.addAll(videoModel.getData().getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getandSetData(nextPage);
                    }

                    public void onFailure(Call<VideoModel> call, Throwable th) {
                        try {
                            System.out.print(th);
                            call.cancel();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        getandSetData(nextPage);
                    }
                });
            }
        } else if (videoModel != null) {
            try {
                // At this point the adapter shows only the last loaded page, since videoModel
                // holds the latest response alone.
                lv.setAdapter(customListAdapter);
                // After one second, filter rebuilds the shown list from videoData using the
                // current search text. For example, with 3 pages of 10 items and no text, the list
                // grows from 10 rows to 30, and the placeholder is hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customListAdapter.filter(editText.getText().toString());
                        iv_setdataImage.setVisibility(View.GONE);
                    }
                }, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getPreference(Activity activity) {
        // A missing "filter" key counts as filter 1.
        return activity.getSharedPreferences("Filters", Context.MODE_PRIVATE).getInt("filter", 1);
    }

    public void shareVideo(File file) {
        // Below API 24 a plain file Uri is sent. From API 24 on, a file Uri passed to another app
        // raises FileUriExposedException, so a FileProvider content Uri with a read grant is used
        // instead.
        if (Build.VERSION.SDK_INT < 24) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_TEXT, "I Created This Amazing Video With Video Status Maker : https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(Intent.createChooser(intent, "Share Video using"));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }


        } else {
            try {
                // getUriForFile needs a FileProvider declared under this authority whose
                // configured paths cover the share folder.
                Uri contentUri = FileProvider.getUriForFile(this, "com.syrarex.heart.music.video.status.maker.share", file);

                Intent intent = new Intent(Intent.ACTION_SEND);

                intent.putExtra(Intent.EXTRA_TEXT, "I Created This Amazing Video With Video Status Maker : https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker");
                intent.setType("video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(intent, "Share Video using"));
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Displays videoModel's inner list rather than videoData. lastPosition records the last row
     * that was animated, so the direction of the next animation can be chosen.
     */
    class CustomListAdapter extends BaseAdapter {
        LayoutInflater layoutInflater = LayoutInflater.from(SearchActivity.this);
        private int lastPosition = -1;

        class ViewHolder {
            CardView adsid;
            ImageView imageView;
            RelativeLayout iv_next;
            ImageView iv_share;
            RelativeLayout lv_progress;
            ProgressBar progressDownload;
            TextView tv_create;
            TextView tv_download;
            TextView tv_name;
            TextView tv_share;
            TextView tv_view;
            TextView txtProgress;

            ViewHolder() {
            }
        }

        public int getCount() {
            // Reads videoModel without a null check. This holds because the adapter is only
            // attached once videoModel is non-null.
            return videoModel.getData().getData().size();
        }

        public Object getItem(int i) {
            // Rows look up their item by position inside getView, so neither getItem nor getItemId
            // is used there.
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }


        public View getView(final int i, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and caches the views only for a new row; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                convertView = this.layoutInflater.inflate(R.layout.adepter_video, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.imageView = convertView.findViewById(R.id.video_thumb);
                viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
                viewHolder.iv_next = convertView.findViewById(R.id.iv_next);
                viewHolder.tv_view = convertView.findViewById(R.id.tv_view);
                viewHolder.tv_share = convertView.findViewById(R.id.tv_share);
                viewHolder.tv_download = convertView.findViewById(R.id.tv_download);
                viewHolder.tv_create = convertView.findViewById(R.id.tv_create);
                viewHolder.lv_progress = convertView.findViewById(R.id.lv_progress);
                viewHolder.progressDownload = convertView.findViewById(R.id.progressDownload);
                viewHolder.adsid = convertView.findViewById(R.id.adsid);
                viewHolder.txtProgress = convertView.findViewById(R.id.txtProgress);
                viewHolder.iv_share = convertView.findViewById(R.id.iv_share);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The ad card in the row layout is hidden in every row.
            viewHolder.adsid.setVisibility(View.GONE);
            setAnimation(convertView, i);
            // The position indexes the filtered list, so the same position can point to a
            // different item after the search text changes.
            final VideoData videoDataObject = videoModel.getData().getData().get(i);

            Glide.with(getApplicationContext()).load(videoDataObject.getThumbnail()).into(viewHolder.imageView);
            final File localVideoFile = new File(videoDataObject.getBlackScreenVideo());
            final File localVideooutputFile = new File(MyApplication.blackvideofolder, localVideoFile.getName());
            // The label reflects the local copy at bind time. After a download finishes, the label
            // is updated directly or by notifyDataSetChanged.
            if (localVideooutputFile.exists()) {
                viewHolder.tv_create.setText("Use now");
            } else {
                viewHolder.tv_create.setText("Download");
            }

            viewHolder.tv_name.setText(videoDataObject.getTitle());
            // Counts are shortened by formatNumber, so 1500 views shows as 1.5K.
            viewHolder.tv_view.setText(formatNumber(videoDataObject.getIsView()));
            viewHolder.tv_share.setText(formatNumber(videoDataObject.getIsDownload()));
            viewHolder.tv_download.setText(videoDataObject.getDatetime());
            viewHolder.iv_next.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Whether the file exists is checked at click time, so a download finished
                    // since binding is used at once.
                    if (localVideooutputFile.exists()) {

                        mVideoView.pause();
                        mVideoView.stopPlayback();
                        MyApplication.overlayVideo = localVideooutputFile.getAbsolutePath();
                        MyApplication.staticSecond = videoDataObject.getSecond();
                        try {
                            MyApplication.sOverlayImageUrl = videoDataObject.getOverlay_image();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                        intent.putExtra("ImageCount", videoDataObject.getImgCount());
                        startActivity(intent);
                    } else {

                        // The task keeps this holder's views, which the list may reuse for another
                        // row while the download is still running.
                        new DownloadFileFromURL(videoDataObject.getBlackScreenVideo(), localVideooutputFile.getAbsolutePath(), videoDataObject.getImgCount(), videoDataObject.getSecond(), viewHolder.iv_next, viewHolder.lv_progress, viewHolder.progressDownload, viewHolder.txtProgress, viewHolder.tv_create, videoDataObject).execute();
                    }
                }
            });
            viewHolder.iv_share.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The share copy is cached by the original video's file name in
                    // sharevideofolder, apart from the black-screen downloads.
                    File localVideoFile = new File(videoDataObject.getOriginalVideo());
                    File localVideooutputFile = new File(MyApplication.sharevideofolder, localVideoFile.getName());
                    if (localVideooutputFile.exists()) {
                        shareVideo(localVideooutputFile);

                    } else {
                        new ShareFileFromURL(videoDataObject.getOriginalVideo(), localVideooutputFile.getAbsolutePath(), viewHolder.iv_share, viewHolder.lv_progress, viewHolder.progressDownload, viewHolder.txtProgress).execute();

                    }
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // toggleSoftInput flips the keyboard's state, so a keyboard that is showing is
                    // hidden before the player opens.
                    if (keybordBoolean) {
                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                try {
                                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A click while the player is already open is ignored.
                    if (lv_video.getVisibility() == View.GONE) {
                        // The overlay first points at the remote URL; a local path replaces it
                        // once the video is downloaded and used.
                        MyApplication.overlayVideo = videoDataObject.getBlackScreenVideo();
                        MyApplication.staticSecond = videoDataObject.getSecond();
                        File localVideoFile = new File(videoDataObject.getBlackScreenVideo());
                        File localVideooutputFile = new File(MyApplication.blackvideofolder, localVideoFile.getName());
                        // isLocal only decides whether the favorite control is shown and given a
                        // database path; playback always streams the original video.
                        if (localVideooutputFile.exists()) {
                            tv_create.setText("Use now");
                            setupVideoView(videoDataObject, localVideooutputFile.getAbsolutePath(), true);
                        } else {
                            tv_create.setText("Download");
                            setupVideoView(videoDataObject, videoDataObject.getBlackScreenVideo(), false);
                        }
                        hideSystemUI();
                        lv_video.setVisibility(View.VISIBLE);
                        // Reports the view without waiting for a result.
                        upadteViewCount(videoDataObject.getId());
                    }
                }
            });
            return convertView;
        }

        /**
         * Rebuilds the shown list from videoData by a case-insensitive substring match on titles.
         * For example, "Love" becomes "love" and matches "True Love Song". Empty text restores
         * every item.
         */
        void filter(String charText) {
            try {
                if (videoModel.getData() != null) {
                    // Setting the flag here also stops row animations while the rebuilt list is
                    // redrawn.
                    keybordBoolean = true;
                    try {
                        charText = charText.toLowerCase(Locale.getDefault());
                        videoModel.getData().getData().clear();
                        if (charText.length() == 0) {
                            videoModel.getData().getData().addAll(videoData);
                        } else {
                            for (VideoData item : videoData) {
                                if (item.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                                    videoModel.getData().getData().add(item);
                                }
                            }
                        }

                        // The not-found text appears exactly when no item matches.
                        if (videoModel.getData().getData().size() == 0) {
                            tv_notfound.setVisibility(View.VISIBLE);
                        } else {
                            tv_notfound.setVisibility(View.GONE);

                        }
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Downloads one row's black-screen video while driving that row's progress views, then
         * records it as a template.
         */
        @SuppressLint("StaticFieldLeak")
        class DownloadFileFromURL extends AsyncTask<String, String, String> {
            String DownloadVideoPath;
            RelativeLayout iv_next;
            RelativeLayout lv_progress;
            ProgressBar progressDownload;
            TextView tv_create;
            String VideoPath;
            TextView txtProgress;


            int Imagecount = 0;
            int Second = 0;
            VideoData videoData;

            DownloadFileFromURL(String videoPath, String downloadPath, int imagecount, int second, RelativeLayout iv_next, RelativeLayout lv_progress, ProgressBar progressDownload, TextView txtProgress, TextView tv_create, VideoData videoData) {
                this.DownloadVideoPath = downloadPath;
                this.VideoPath = videoPath;
                this.Imagecount = imagecount;
                this.Second = second;
                this.iv_next = iv_next;
                this.lv_progress = lv_progress;
                this.progressDownload = progressDownload;
                this.txtProgress = txtProgress;
                this.tv_create = tv_create;
                this.videoData = videoData;
            }

            protected void onPreExecute() {
                super.onPreExecute();
                // The arrow is hidden until the task ends, so the same row cannot start a second
                // download.
                iv_next.setVisibility(View.GONE);
                lv_progress.setVisibility(View.VISIBLE);
            }


            /**
             * Streams the response in 1024-byte chunks through an 8192-byte buffer straight to the
             * target path. Returns that path once the whole file is written; on any exception it
             * is logged, the partial file deleted and null returned.
             */
            protected String doInBackground(String... aurl) {
                try {
                    // The expected length comes from this first connection; the bytes themselves
                    // are read from a second stream opened by openStream.
                    URL u = new URL(VideoPath);
                    URLConnection c = u.openConnection();
                    c.connect();
                    int lenghtOfFile = c.getContentLength();
                    try (InputStream in = new BufferedInputStream(u.openStream(), 8192);
                         OutputStream output = new FileOutputStream(DownloadVideoPath)) {
                        byte[] data = new byte[1024];
                        long total = 0;
                        while (true) {
                            int count = in.read(data);
                            if (count == -1) {
                                break;
                            }
                            total += count;
                            // total is a long, so 100 * total cannot overflow. For example,
                            // 256,000 bytes of 512,000 publishes 50.
                            publishProgress("" + ((int) ((100 * total) / lenghtOfFile)));
                            output.write(data, 0, count);
                        }
                        output.flush();
                    }
                    return DownloadVideoPath;
                } catch (Exception e) {
                    Log.e("Error: ", String.valueOf(e.getMessage()));
                    new File(DownloadVideoPath).delete();
                }
                return null;
            }

            protected void onProgressUpdate(String... progress) {
                try {
                    // The percentage arrives as a string and is parsed back. A value that fails to
                    // parse is skipped without stopping the download.
                    progressDownload.setProgress(Integer.parseInt(progress[0]));
                    txtProgress.setText(Integer.parseInt(progress[0]) + "%");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Resets the row's progress views for reuse. A completed download then becomes the
             * current overlay and is stored in TemplateDB, as the player's download does; after a
             * failed one the row still reads "Download".
             */
            protected void onPostExecute(String downloadedPath) {
                lv_progress.setVisibility(View.GONE);
                iv_next.setVisibility(View.VISIBLE);
                progressDownload.setProgress(0);
                txtProgress.setText("" + 0 + "%");
                if (downloadedPath == null) {
                    return;
                }
                // The downloaded file becomes the current overlay at once, without opening the
                // gallery.
                MyApplication.overlayVideo = DownloadVideoPath;
                MyApplication.staticSecond = Second;
                tv_create.setText("Use now");
                TemplateDB dbb = new TemplateDB(SearchActivity.this);
                dbb.open();
                dbb.addtoTemplate(videoData.getTitle(), videoData.getBlackScreenVideo(), videoData.getOriginalVideo(), videoData.getThumbnail(), videoData.getImgCount(), videoData.getOriginalVideoSize(), videoData.getSecond(), videoData.getOverlay_image());
                dbb.close();
            }
        }

        /**
         * Animates rows only while the keyboard is hidden. Scrolling to a position beyond
         * lastPosition uses anim_scale_down; a position at or before it uses anim_scale_up.
         */
        private void setAnimation(View viewToAnimate, int position) {
            if (!keybordBoolean) {
                try {
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), position > this.lastPosition ? R.anim.anim_scale_down : R.anim.anim_scale_up);
                    viewToAnimate.startAnimation(animation);
                    this.lastPosition = position;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Downloads a row's original video into the share cache and then opens the share chooser.
         */
        @SuppressLint("StaticFieldLeak")
        class ShareFileFromURL extends AsyncTask<String, String, String> {
            String DownloadVideoPath;
            ImageView iv_share;
            RelativeLayout lv_progress;
            ProgressBar progressDownload;
            String VideoPath;
            TextView txtProgress;


            ShareFileFromURL(String videoPath, String downloadPath, ImageView iv_share, RelativeLayout lv_progress, ProgressBar progressDownload, TextView txtProgress) {
                this.DownloadVideoPath = downloadPath;
                this.VideoPath = videoPath;
                this.iv_share = iv_share;
                this.lv_progress = lv_progress;
                this.progressDownload = progressDownload;
                this.txtProgress = txtProgress;
            }

            protected void onPreExecute() {
                super.onPreExecute();
                // The share icon is hidden until the task ends, so the same row cannot start a
                // second download.
                iv_share.setVisibility(View.GONE);
                lv_progress.setVisibility(View.VISIBLE);
            }


            /**
             * Returns the cached file's path once the whole video is written; on any exception the
             * partial file is deleted, so it is not shared later as the cached copy, and null is
             * returned.
             */
            protected String doInBackground(String... aurl) {
                try {
                    URL u = new URL(VideoPath);
                    URLConnection c = u.openConnection();
                    c.connect();
                    int lenghtOfFile = c.getContentLength();
                    try (InputStream in = new BufferedInputStream(u.openStream(), 8192);
                         OutputStream output = new FileOutputStream(DownloadVideoPath)) {
                        byte[] data = new byte[1024];
                        long total = 0;
                        while (true) {
                            int count = in.read(data);
                            if (count == -1) {
                                break;
                            }
                            total += count;
                            // The percentage is measured against the Content-Length of the first
                            // connection, as in the row download.
                            publishProgress("" + ((int) ((100 * total) / lenghtOfFile)));
                            output.write(data, 0, count);
                        }
                        output.flush();
                    }
                    return DownloadVideoPath;
                } catch (Exception e) {
                    Log.e("Error: ", String.valueOf(e.getMessage()));
                    new File(DownloadVideoPath).delete();
                }
                return null;
            }

            protected void onProgressUpdate(String... values) {

                try {
                    progressDownload.setProgress(Integer.parseInt(values[0]));
                    txtProgress.setText(Integer.parseInt(values[0]) + "%");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            /**
             * On failure nothing is shared, and the partial file has already been deleted, so the
             * next tap downloads again.
             */
            protected void onPostExecute(String downloadedPath) {
                super.onPostExecute(downloadedPath);

                // Shares the file once the background step has downloaded it whole.
                if (downloadedPath != null) {
                    shareVideo(new File(DownloadVideoPath));
                }
                // The icon is restored and the progress views hidden whether or not the download
                // succeeded.
                lv_progress.setVisibility(View.GONE);
                iv_share.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class DownloadFileFromURL1 extends AsyncTask<String, String, String> {
        String DownloadVideoPath;
        VideoData videoData;
        String VideoPath;

        DownloadFileFromURL1(String videoPath, String downloadPath, VideoData videoData) {
            this.DownloadVideoPath = downloadPath;
            this.VideoPath = videoPath;
            this.videoData = videoData;


        }

        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Returns the target path once the whole file is written; on any exception the partial
         * file is deleted and null returned.
         */
        protected String doInBackground(String... aurl) {
            try {
                URL u = new URL(VideoPath);
                URLConnection c = u.openConnection();
                c.connect();
                // The reported length is read but discarded; the size from the API is used
                // instead.
                c.getContentLength();
                try (InputStream in = new BufferedInputStream(u.openStream(), 8192);
                     OutputStream output = new FileOutputStream(DownloadVideoPath)) {
                    byte[] data = new byte[1024];
                    long total = 0;
                    while (true) {
                        int count = in.read(data);
                        if (count == -1) {
                            break;
                        }
                        total += count;
                        // progress is measured against the size reported by the API
                        publishProgress("" + ((int) ((total * 100) / videoData.getBlackScreenVideoSize().intValue())));
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
                return DownloadVideoPath;
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                new File(DownloadVideoPath).delete();
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            try {
                // The text and bar show the same parsed value; a string that fails to parse leaves
                // both unchanged.
                tv_videoview_txtProgress.setText(Integer.parseInt(progress[0]) + "%");
                lv_videoviewprogressDownload.setProgress(Integer.parseInt(progress[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Publishes the item's details through MyApplication and restores the Create button. It
         * then refreshes the list so the row label becomes "Use now", and stores the template in
         * TemplateDB. A failed download only restores the button, still reading "Download".
         */
        protected void onPostExecute(String downloadedPath) {
            if (downloadedPath == null) {
                lv_videoview_progress.setVisibility(View.GONE);
                tv_create.setVisibility(View.VISIBLE);
                return;
            }
            MyApplication.overlayVideo = DownloadVideoPath;
            MyApplication.staticSecond = videoData.getSecond();
            MyApplication.sVideoName = videoData.getTitle();
            MyApplication.sView = videoData.getIsView();
            MyApplication.sShare = videoData.getIsDownload();
            MyApplication.sDownload = videoData.getDatetime();
            tv_create.setText("Use now");
            lv_videoview_progress.setVisibility(View.GONE);
            tv_create.setVisibility(View.VISIBLE);
            // Rebinding the rows makes them recheck the local file, so this item's row now reads
            // "Use now".
            customListAdapter.notifyDataSetChanged();
            TemplateDB dbb = new TemplateDB(SearchActivity.this);
            dbb.open();
            dbb.addtoTemplate(videoData.getTitle(), videoData.getBlackScreenVideo(), videoData.getOriginalVideo(), videoData.getThumbnail(), videoData.getImgCount(), videoData.getOriginalVideoSize(), videoData.getSecond(), videoData.getOverlay_image());
            dbb.close();
            // The video is now local, so the favorite control is shown, as setupVideoView does for
            // local items.
            if (mVideoView.getVideoControls() != null) {
                mVideoView.getVideoControls().setIv_favoriteVisiblity(View.VISIBLE);
            }


        }
    }

    /**
     * Stores the item for the Create button, fills the player controls when present, and starts
     * playback once the video is prepared.
     */
    private void setupVideoView(VideoData videoData, String path, boolean isLocal) {
        tempvideoData = videoData;
        // Only the original video's file name is used, as the key given to setVideoDBpath.
        File localVideoFile = new File(videoData.getOriginalVideo());

        if (mVideoView.getVideoControls() != null) {
            mVideoView.getVideoControls().setTv_videotitle("" + videoData.getTitle());
            mVideoView.getVideoControls().setTv_view(formatNumber(videoData.getIsView()));
            mVideoView.getVideoControls().setTv_share(formatNumber(videoData.getIsDownload()));
            mVideoView.getVideoControls().setTv_download("" + videoData.getDatetime());
            // The controls receive their own VideoModel_Videoview built from every field of the
            // item.
            VideoModel_Videoview videoModel_videoview = new VideoModel_Videoview(videoData.getId(), videoData.getTitle(), videoData.getOriginalVideo(), videoData.getBlackScreenVideo(), videoData.getIsDownload(), videoData.getIsView(), videoData.getThumbnail(), videoData.getSongName(), videoData.getMusicPartner(), videoData.getImgCount(), videoData.getCreatedAt(), videoData.getOriginalVideoSize(), videoData.getBlackScreenVideoSize(), videoData.getDatetime(), videoData.getSecond(), videoData.getOverlay_image());
            mVideoView.getVideoControls().setVideoData(videoModel_videoview);
            // The favorite state is looked up by the original video URL.
            mVideoView.getVideoControls().changeFavorite(videoData.getOriginalVideo());
            if (isLocal) {
                mVideoView.getVideoControls().setVideoDBpath(localVideoFile.getName());
                mVideoView.getVideoControls().setIv_favoriteVisiblity(View.VISIBLE);
            } else {
                mVideoView.getVideoControls().setIv_favoriteVisiblity(View.GONE);
            }
        }
        mVideoView.showControls();
        mVideoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Playback starts automatically as soon as the video is prepared.
                mVideoView.start();
            }
        });
        mVideoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {

            }
        });

        // Setting the URI last means the listeners above are already in place when preparation
        // completes.
        mVideoView.setVideoURI(Uri.parse(videoData.getOriginalVideo()));
    }

    /**
     * Picks the power of 1000 from the logarithm and adds one suffix letter, with one decimal
     * place. For example, 1500 gives exp 1 and "1.5K", 2,500,000 gives exp 2 and "2.5M", and 999
     * prints as is. String.format uses the default locale, so the decimal separator may be a
     * comma.
     */
    String formatNumber(long count) {
        if (count < 1000) return "" + count;
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format("%.1f%c", count / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
    }

    public void upadteViewCount(int videoid) {
        // apiInterface is only created inside getandSetData. When no page was requested,
        // views are not reported. The result of the call is ignored either way.
        if (apiInterface != null) {
            apiInterface.UpdateViews(videoid, 1).enqueue(new retrofit2.Callback<ResponseBody>() {
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                }

                public void onFailure(Call<ResponseBody> call, Throwable th) {
                }
            });
        }
    }

    private void hideSystemUI() {
        // Full screen hides the status bar while the player overlay is open; showSystemUI clears
        // it again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void showSystemUI() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open player, and only the next one leaves the activity.
        if (lv_video.getVisibility() == View.VISIBLE) {
            mVideoView.pause();
            mVideoView.stopPlayback();
            showSystemUI();
            lv_video.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing while offline. An ad already loaded is shown at once if isLoadData asks for it.
     * Otherwise a new NativeAd replaces the field and is loaded, and the listener shows it on load
     * when isLoadData is set.
     */
    public void loadNativeFB(Context mContext, boolean isLoadData) {
        if (!AdsPlacements.isOnline(mContext))
            return;
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            if (isLoadData)
                inflateAd(nativeAd);
            return;
        }
        String id = getResources().getString(R.string.facebook_native);
        nativeAd = new NativeAd(mContext, id);
        // request to load an ad
        nativeAd.loadAd();
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("native", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("native", "load");
                // The ad is only shown on load when the call asked for display, so the first call
                // from onCreate loads without showing.
                if (!isLoadData || nativeAd == null || !nativeAd.isAdLoaded())
                    return;
                // A later call replaces the field while an earlier ad is still loading, so only
                // the callback for the current ad inflates.
                if (nativeAd != null && nativeAd == ad)
                    inflateAd(nativeAd);
            }


            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    private void inflateAd(NativeAd nativeAd) {
        // Detaches the ad from views registered by an earlier inflate before it is registered
        // again below.
        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(this);
        NativeAdLayout adView = (NativeAdLayout) inflater.inflate(R.layout.nativead_layout_small, netive_ads, false);
        // An ad shown before gives its place to this one.
        netive_ads.removeAllViews();
        netive_ads.addView(adView);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getApplicationContext(), nativeAd, netive_ads);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        TextView tvAdsTextSmall = adView.findViewById(R.id.tv_ads_text);
        RelativeLayout nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the call-to-action's space in the layout when the ad has no call to
        // action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        tvAdsTextSmall.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Only the title and the call-to-action react to clicks. The media and icon views are
        // passed separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }
}
