/*
 * Shows the user's saved favorite templates in a searchable list, with a drawer menu, an inline
 * video preview and native ads mixed into the rows. onCreate loads favorites from FavoriteDB
 * through getdata, which drops any favorite whose video file is missing from
 * MyApplication.blackvideofolder, and PaginationAdapter then reads the activity's favoriteModels
 * field directly. Tapping a thumbnail plays a preview in lv_video, with an interstitial ad in
 * front on every third preview. The row's next button or the preview's create button copies the
 * favorite's data into MyApplication static fields and opens GalleryActivity. Sharing first
 * downloads the video into MyApplication.sharevideofolder on a background task when no copy is
 * there yet, then passes the file to a share chooser.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.syrarex.heart.music.video.status.library.Database.FavoriteDB;
import com.syrarex.heart.music.video.status.library.Database.FavoriteModel;
import com.syrarex.heart.music.video.status.library.listener.OnPreparedListener;
import com.syrarex.heart.music.video.status.library.ui.widget.VideoView;
import com.syrarex.heart.music.video.status.maker.Extera.AdsPlacements;
import com.syrarex.heart.music.video.status.maker.Extera.KeyboardUtils;
import com.syrarex.heart.music.video.status.maker.MyApplication;
import com.syrarex.heart.music.video.status.maker.R;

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
import java.util.Objects;

/**
 * Implements NativeAdsManager.Listener so the ad manager built in onCreate can report when its
 * batch of native ads is ready; onAdsLoaded then lets PaginationAdapter start pulling ads for its
 * ad rows.
 */
public class FavoriteActivity extends AppCompatActivity implements NativeAdsManager.Listener {

    VideoView mVideoView;
    RecyclerView recyclerView;
    RelativeLayout lv_video;
    ImageView iv_close, iv_empty, iv_menu, iv_searchclose;
    TextView tv_create, tv_search;
    ListView nvlistview;
    DrawerLayout drawer;
    EditText searchview_editText;

    /**
     * Rows the adapter shows. getdata replaces this list with a fresh one, and filter clears and
     * refills the same list in place, so the adapter reads through this field each time instead of
     * keeping its own reference.
     */
    ArrayList<FavoriteModel> favoriteModels = new ArrayList<>();
    /**
     * Every favorite that survived getdata's pruning; filter takes its matches from here, so this
     * list has to stay whole while the user searches.
     */
    ArrayList<FavoriteModel> allFavoriteModels = new ArrayList<>();
    /**
     * Favorite shown in the open preview, set by a thumbnail tap; the preview's create button
     * reads it and does nothing while it is still null.
     */
    FavoriteModel tempvideoData;
    FavoriteDB favoriteDB;
    private NativeAdsManager mNativeAdsManager;
    PaginationAdapter paginationAdapter;
    /**
     * mNativeAdsBoolean turns true once native ads have loaded and back to false when pulling one
     * fails; videoloadAdsBoolean pairs the interstitial and video-prepared events so playback
     * starts on the second of them; keybordBoolean tracks whether the soft keyboard is taken to be
     * up.
     */
    Boolean mNativeAdsBoolean = false, videoloadAdsBoolean = false, keybordBoolean = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.MyApplicationactivity = this;
        // Starting the count at 3 makes the first preview of this visit take the interstitial path
        // in showFullscreenAds, which resets the count to 1.
        MyApplication.sFavoriteFullScreenCount = 3;
        setContentView(R.layout.activity_favorite);

        // An interstitial on entering the screen; any failure is only logged, so the screen still
        // opens.
        try {
            AdsPlacements.showFullscreenAds(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView = findViewById(R.id.recyclerView);
        lv_video = findViewById(R.id.lv_video);
        iv_close = findViewById(R.id.iv_close);
        mVideoView = findViewById(R.id.videoView);
        mVideoView.setRepeatMode(1);
        tv_search = findViewById(R.id.tv_search);

        nvlistview = findViewById(R.id.nvlistview);
        iv_empty = findViewById(R.id.iv_empty);
        tv_create = findViewById(R.id.tv_create);

        iv_menu = findViewById(R.id.iv_menu);
        drawer = findViewById(R.id.drawer_layout);

        searchview_editText = findViewById(R.id.editText);
        iv_searchclose = findViewById(R.id.iv_searchclose);

        if (MyApplication.FBNativeID != null) {
            MyApplication.FBNativeID = getResources().getString(R.string.facebook_native);
        }

        // Requests a batch of 5 native ads; onAdsLoaded sets mNativeAdsBoolean when they arrive,
        // and PaginationAdapter pulls from this same manager with nextNativeAd.
        mNativeAdsManager = new NativeAdsManager(getApplicationContext(), MyApplication.FBNativeID, 5);
        mNativeAdsManager.loadAds();
        mNativeAdsManager.setListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter has to exist before getdata runs, because getdata ends by calling
        // notifyDataSetChanged on it.
        paginationAdapter = new PaginationAdapter(getApplicationContext(), mNativeAdsManager);
        recyclerView.setAdapter(paginationAdapter);

        favoriteDB = new FavoriteDB(getApplicationContext());
        // getdata reads rows and deletes stale ones, so the database must be open before it runs;
        // onDestroy closes it.
        favoriteDB.open();

        getdata();

        nvlistview.setAdapter(new Navadapter());

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops and hides the preview and leaves fullscreen; a tap while the preview is
                // already hidden does nothing.
                if (lv_video.getVisibility() == View.VISIBLE) {
                    mVideoView.pause();
                    mVideoView.stopPlayback();
                    showSystemUI();
                    lv_video.setVisibility(View.GONE);
                }
            }
        });

        iv_menu.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });

        searchview_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action filters here; returning true marks it handled,
                // while other actions, or a filter that throws, return false and fall through to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keybordBoolean = true;
                    try {
                        paginationAdapter.filter(v.getText().toString());
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        // change listener
        searchview_editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // Filters on every keystroke; setting the flag also keeps rows from animating
                // while results change and makes a row tap hide the keyboard first.
                keybordBoolean = true;
                if (paginationAdapter != null)
                    paginationAdapter.filter(cs.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the search label for the empty input box and forces the keyboard up.
                // Clearing the text fires the watcher with empty text, which restores the full
                // list.
                tv_search.setVisibility(View.GONE);
                searchview_editText.setText("");
                searchview_editText.setVisibility(View.VISIBLE);
                searchview_editText.requestFocus();
                iv_searchclose.setVisibility(View.VISIBLE);

                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        iv_searchclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides and clears the search box, which through the watcher refills the full
                // list, closes the keyboard and brings back the search label.
                searchview_editText.setVisibility(View.GONE);
                iv_searchclose.setVisibility(View.GONE);
                searchview_editText.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(searchview_editText.getWindowToken(), 0);
                }
                tv_search.setVisibility(View.VISIBLE);
            }
        });

        // Keeps keybordBoolean in step with the keyboard as KeyboardUtils reports it, including
        // when the user closes the keyboard directly.
        KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                keybordBoolean = isVisible;
            }
        });

        tv_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when a preview has set tempvideoData and the favorite's video is
                // already in blackvideofolder, matched by file name; otherwise the tap does
                // nothing. For example, a getBlackvideo of /a/b/clip.mp4 is looked up as clip.mp4
                // inside blackvideofolder.
                if (tempvideoData != null) {
                    File file = new File(tempvideoData.getBlackvideo());
                    File videoFolder = new File(MyApplication.blackvideofolder);

                    if (!videoFolder.exists()) {
                        videoFolder.mkdirs();
                        file.mkdir();
                    }

                    File destinationFile = new File(videoFolder, file.getName());

                    // Playback stops before GalleryActivity starts so the preview does not keep
                    // playing behind it; afterwards the preview closes and fullscreen ends.
                    if (destinationFile.exists()) {

                        mVideoView.pause();
                        mVideoView.stopPlayback();

                        // This screen passes the local overlay video, its seconds and the overlay
                        // image through MyApplication static fields, and only the image count as
                        // an intent extra.
                        MyApplication.overlayVideo = destinationFile.getAbsolutePath();
                        MyApplication.staticSecond = tempvideoData.getSecond();
                        try {
                            MyApplication.sOverlayImageUrl = tempvideoData.getImageOverlay();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent gallerintent = new Intent(getApplicationContext(), GalleryActivity.class);
                        gallerintent.putExtra("ImageCount", tempvideoData.getImagecount());
                        startActivity(gallerintent);

                        showSystemUI();
                        lv_video.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds favoriteModels from FavoriteDB, keeping a favorite only when a file with the same
     * name as its getBlackvideo path is in blackvideofolder and deleting its database row
     * otherwise, so favorites whose video is gone disappear for good. The folder is created first
     * when missing, and a folder that was just created is empty, so in that case every row is
     * pruned.
     */
    private void getdata() {
        favoriteModels = new ArrayList<>();
        File videoFolder = new File(MyApplication.blackvideofolder);
        if (!videoFolder.exists()) {
            videoFolder.mkdirs();
        }
        ArrayList<FavoriteModel> savedModels = new ArrayList<>();
        // The rows are copied into a local list first, so deleting from the database during the
        // loop does not change the list being walked.
        savedModels.addAll(favoriteDB.getData());
        for (int i = 0; i < savedModels.size(); i++) {
            File file = new File(savedModels.get(i).getBlackvideo());
            File destinationFile = new File(videoFolder, file.getName());
            if (destinationFile.exists())
                favoriteModels.add(savedModels.get(i));
            else {
                favoriteDB.deleteData(savedModels.get(i).getBlackvideo());
            }
        }
        savedModels.clear();

        if (favoriteModels.size() == 0)
            iv_empty.setVisibility(View.VISIBLE);

        // Runs after favoriteModels was reassigned above; the adapter picks up the new list
        // because it reads the field rather than a stored reference.
        paginationAdapter.notifyDataSetChanged();
        // allFavoriteModels keeps the full pruned list, which filter searches and restores from.
        allFavoriteModels.addAll(favoriteModels);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open preview, stopping playback and leaving fullscreen, and only
        // leaves the screen when no preview is showing.
        if (lv_video.getVisibility() == View.VISIBLE) {
            mVideoView.pause();
            mVideoView.stopPlayback();
            showSystemUI();
            lv_video.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate opened the database for the whole visit.
        favoriteDB.close();
    }

    /**
     * Plays a preview with no interstitial in front: it sets the controls' title to the favorite's
     * name, hides their favorite icon, and starts playback as soon as the video view reports it is
     * prepared. showFullscreenAds uses it on the turns that skip the ad.
     */
    private void setupVideoView(FavoriteModel favoriteModel, String video, boolean tempfavoriteModel) {
        File videoFile = new File(video);
        if (mVideoView.getVideoControls() != null) {
            Objects.requireNonNull(mVideoView.getVideoControls()).setControl_layoutHeight(1);
            Objects.requireNonNull(mVideoView.getVideoControls()).setTv_videotitle("" + favoriteModel.getVideoname());
            Objects.requireNonNull(mVideoView.getVideoControls()).setIv_favoriteVisiblity(View.GONE);
        }
        mVideoView.showControls();

        mVideoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                mVideoView.start();
            }
        });
        Uri uri = Uri.parse(video);
        mVideoView.setVideoURI(uri);
    }

    /**
     * Same setup as setupVideoView, but here the prepared callback is one half of a handshake with
     * the interstitial: whichever of "video prepared" and "ad dismissed or not shown" comes first
     * sets videoloadAdsBoolean, and the second one starts playback and clears it. So the video
     * neither plays under the ad nor waits on an ad that never appears.
     */
    private void setupVideoViewAfterAds(FavoriteModel favoriteModel, String video, boolean tempfavoriteModel) {
        File videoFile = new File(video);
        if (mVideoView.getVideoControls() != null) {
            Objects.requireNonNull(mVideoView.getVideoControls()).setControl_layoutHeight(1);
            Objects.requireNonNull(mVideoView.getVideoControls()).setTv_videotitle("" + favoriteModel.getVideoname());
            Objects.requireNonNull(mVideoView.getVideoControls()).setIv_favoriteVisiblity(View.GONE);
        }
        mVideoView.showControls();

        mVideoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                // For example, if the video prepares while the ad is still showing, the flag goes
                // from false to true here; dismissing the ad then finds it true, starts the video
                // and resets it to false.
                if (videoloadAdsBoolean) {
                    mVideoView.start();
                    videoloadAdsBoolean = false;
                } else
                    videoloadAdsBoolean = true;
            }
        });
        Uri uri = Uri.parse(video);
        mVideoView.setVideoURI(uri);
    }

    @Override
    public void onAdsLoaded() {
        // From here on, ad rows may pull ads with nextNativeAd; until then they bind with no ad
        // and hide their ad unit.
        mNativeAdsBoolean = true;
    }

    @Override
    public void onAdError(AdError adError) {

    }

    /**
     * Holds the views of one row. Every row inflates the same layout, which carries both the
     * favorite's own views and a native ad card under adsid; onBindViewHolder shows or hides that
     * card by view type, so any holder can serve either kind of row.
     */
    class MovieVH extends RecyclerView.ViewHolder {
        // init the item view's
        ImageView imageView, iv_share;
        TextView tv_name, tv_create;
        RelativeLayout lv_progress, iv_next;

        CardView adsid;
        NativeAdLayout nativeAdLayout;
        MediaView mvAdMedia;
        TextView tvAdTitle;
        TextView tvAdBody;
        TextView tvAdSocialContext;
        TextView tvAdSponsoredLabel;
        RelativeLayout btnAdCallToAction;
        TextView tv_ads_text;
        MediaView ivAdIcon;
        LinearLayout adChoicesContainer, ad_unit;
        ProgressBar progressDownload;
        TextView txtProgress;

        MovieVH(View itemView) {
            super(itemView);
            // get the reference of item view's
            imageView = itemView.findViewById(R.id.video_thumb);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_next = itemView.findViewById(R.id.iv_next);
            iv_share = itemView.findViewById(R.id.iv_share);
            tv_create = itemView.findViewById(R.id.tv_create);
            lv_progress = itemView.findViewById(R.id.lv_progress);
            // The progress bar and percentage text inside lv_progress are updated by
            // ShareFileFromURL while a share download for this row runs.
            progressDownload = itemView.findViewById(R.id.progressDownload);
            txtProgress = itemView.findViewById(R.id.txtProgress);

            adsid = itemView.findViewById(R.id.adsid);
            nativeAdLayout = itemView.findViewById(R.id.native_ad_layout);
            mvAdMedia = itemView.findViewById(R.id.native_ad_media);
            tvAdTitle = itemView.findViewById(R.id.native_ad_title);
            tvAdBody = itemView.findViewById(R.id.native_ad_body);
            tvAdSocialContext = itemView.findViewById(R.id.native_ad_social_context);
            tvAdSponsoredLabel = itemView.findViewById(R.id.native_ad_sponsored_label);
            tv_ads_text = itemView.findViewById(R.id.tv_ads_text);
            btnAdCallToAction = itemView.findViewById(R.id.native_ad_call_to_action);
            ivAdIcon = itemView.findViewById(R.id.native_ad_icon);
            adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
            ad_unit = itemView.findViewById(R.id.ad_unit);
        }
    }

    /**
     * Binds favoriteModels into rows, adds a native ad card inside every
     * sNative_AD_DISPLAY_FREQUENCY-th row after the first, and filters the list for the search
     * box. Ads come from the activity's NativeAdsManager and are cached in mAdItems so an ad row
     * can reuse its ad when it is bound again.
     */
    public class PaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int POST_TYPE = 0;
        private static final int AD_TYPE = 1;
        /**
         * Position of the last animated row; starting at -1 makes the first bound row count as
         * moving down.
         */
        private int lastPosition = -1;
        /**
         * Ads already handed to ad rows, looked up by slot position / frequency - 1; a null entry
         * is a placeholder for a pull that failed.
         */
        private List<NativeAd> mAdItems;
        private NativeAdsManager mNativeAdsManager;

        PaginationAdapter(Context context, NativeAdsManager manager) {
            mNativeAdsManager = manager;
            mAdItems = new ArrayList<>();
        }

        /**
         * Returns the activity's live list, not a copy, so changes to it show up in the adapter
         * after a notify.
         */
        public List<FavoriteModel> getMovies() {
            return favoriteModels;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is not used: ad rows and favorite rows share one layout and one holder
            // type.
            return getViewHolder(parent, LayoutInflater.from(parent.getContext()));
        }

        @NonNull
        private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
            View v = inflater.inflate(R.layout.adepter_favorite_video, parent, false);
            return new MovieVH(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Every position, ad rows included, is bound to a favorite; the ad card is shown
            // alongside the item rather than in its place, so getItemCount needs no extra slots
            // for ads.
            final FavoriteModel movie = favoriteModels.get(position);
            setAnimation(holder.itemView, position);
            final MovieVH movieVH = (MovieVH) holder;

            // Glide loads the thumbnail into the recycled image view, replacing what the holder's
            // previous row put there.
            Glide.with(getApplicationContext()).load(movie.getThumb()).into(movieVH.imageView);

            File file = new File(movie.getBlackvideo());
            File destinationFile = new File(MyApplication.blackvideofolder, file.getName());

            // Use now when a same-named copy of the favorite's video is already in
            // blackvideofolder, Download otherwise.
            if (destinationFile.exists())
                movieVH.tv_create.setText("Use now");
            else
                movieVH.tv_create.setText("Download");

            movieVH.tv_name.setText(movie.getVideoname());

            movieVH.iv_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while the keyboard is taken to be up first tries to hide it; any
                    // failure is logged and the tap goes on.
                    if (keybordBoolean) {
                        try {
                            final InputMethodManager inputMethodManager =
                                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null) {
                                try {
                                    inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Records the tapped favorite's video path in MyApplication; both branches
                    // below read it back from there.
                    MyApplication.videoPath = movie.getBlackvideo();
                    // Both branches launch GalleryActivity the same way when the local video file
                    // is present; the first also closes an open preview and leaves fullscreen, the
                    // second only stops the player. Without the local file, nothing else happens.
                    if (lv_video.getVisibility() == View.VISIBLE) {
                        mVideoView.pause();
                        mVideoView.stopPlayback();
                        showSystemUI();
                        lv_video.setVisibility(View.GONE);

                        File file = new File(MyApplication.videoPath);
                        File videoFolder = new File(MyApplication.blackvideofolder);

                        if (!videoFolder.exists()) {
                            videoFolder.mkdirs();
                            file.mkdir();
                        }

                        File destinationFile = new File(videoFolder, file.getName());

                        if (destinationFile.exists()) {
                            MyApplication.overlayVideo = destinationFile.getAbsolutePath();
                            MyApplication.staticSecond = movie.getSecond();
                            MyApplication.sVideoName = movie.getVideoname();
                            // Zeroes sView and sShare and empties sDownload alongside the video
                            // data, so no values from an earlier video carry over in these shared
                            // fields.
                            MyApplication.sView = 0;
                            MyApplication.sShare = 0;
                            MyApplication.sDownload = "";
                            try {
                                MyApplication.sOverlayImageUrl = movie.getImageOverlay();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Intent gallerintent = new Intent(getApplicationContext(), GalleryActivity.class);
                            gallerintent.putExtra("ImageCount", movie.getImagecount());
                            startActivity(gallerintent);
                        }
                    } else {
                        mVideoView.pause();
                        mVideoView.stopPlayback();
                        File file = new File(MyApplication.videoPath);
                        File videoFolder = new File(MyApplication.blackvideofolder);

                        if (!videoFolder.exists()) {
                            videoFolder.mkdirs();
                            file.mkdir();
                        }

                        File destinationFile = new File(videoFolder, file.getName());

                        if (destinationFile.exists()) {
                            MyApplication.overlayVideo = destinationFile.getAbsolutePath();
                            MyApplication.staticSecond = movie.getSecond();
                            MyApplication.sVideoName = movie.getVideoname();
                            MyApplication.sView = 0;
                            MyApplication.sShare = 0;
                            MyApplication.sDownload = "";
                            try {
                                MyApplication.sOverlayImageUrl = movie.getImageOverlay();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Intent gallerintent = new Intent(getApplicationContext(), GalleryActivity.class);
                            gallerintent.putExtra("ImageCount", movie.getImagecount());
                            startActivity(gallerintent);
                        }
                    }
                }
            });

            movieVH.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (keybordBoolean) {
                        try {
                            final InputMethodManager inputMethodManager =
                                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null) {
                                try {
                                    inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The share copy is named after the last path segment of the favorite's video
                    // link and kept in sharevideofolder, so sharing the same video again reuses
                    // the file instead of downloading it. For example, a link ending in /clip.mp4
                    // maps to clip.mp4 in sharevideofolder.
                    File video = new File("" + movie.getVideolink());
                    File videoFolder = new File(MyApplication.sharevideofolder);

                    if (!videoFolder.exists()) {
                        videoFolder.mkdirs();
                        video.mkdir();
                    }

                    File destinationFile = new File(videoFolder, video.getName());

                    if (destinationFile.exists())
                        shareVideo(destinationFile);
                    else {
                        // Downloads in the background and shares when done; the row's share icon
                        // and progress views are passed in so the task can show its progress on
                        // this row.
                        new ShareFileFromURL("" + movie.getVideolink(), destinationFile.getAbsolutePath(),
                                movie.getVideo_size(), movieVH.iv_share, movieVH.lv_progress, movieVH.progressDownload,
                                movieVH.txtProgress).execute();
                    }
                }
            });

            movieVH.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (keybordBoolean) {
                        try {
                            final InputMethodManager inputMethodManager =
                                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null) {
                                try {
                                    inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Ignored while a preview is already open. Otherwise the favorite becomes
                    // tempvideoData for the create button, and the preview streams from
                    // getVideolink while overlayVideo is set to the getBlackvideo path.
                    if (lv_video.getVisibility() == View.GONE) {
                        tempvideoData = movie;
                        MyApplication.overlayVideo = movie.getBlackvideo();
                        MyApplication.staticSecond = movie.getSecond();
                        File file = new File(movie.getBlackvideo());

                        // Chooses between the interstitial path and the plain preview and starts
                        // loading the video; the preview is then made visible and fullscreen
                        // whether or not an ad shows.
                        showFullscreenAds(FavoriteActivity.this, movie, movie.getVideolink(), false);
                        hideSystemUI();
                        lv_video.setVisibility(View.VISIBLE);
                    }
                }
            });

            // For example, with a frequency of 4, positions 4, 8 and 12 are ad rows, and position
            // 0 never is.
            int viewType = getItemViewType(position);
            if (viewType == AD_TYPE) {
                NativeAd ad = null;
                // mAdItems caches ads so that a rebound ad row can reuse one instead of pulling a
                // new one. position / frequency - 1 picks the slot: frequency 4 and position 8
                // give slot 1.
                if (mAdItems.size() > position / MyApplication.sNative_AD_DISPLAY_FREQUENCY - 1) {
                    ad = mAdItems.get(position / MyApplication.sNative_AD_DISPLAY_FREQUENCY - 1);
                } else {
                    // With no cached ad for this slot, a new one is pulled only after onAdsLoaded;
                    // otherwise ad stays null and the card hides its ad unit.
                    if (mNativeAdsBoolean) {
                        NativeAd mNativeAd = mNativeAdsManager.nextNativeAd();
                        try {
                            // An invalidated ad is still shown this time but not cached, so the
                            // slot pulls again on a later bind. If pulling or checking throws, a
                            // null placeholder is cached, the manager reloads, and no more pulls
                            // happen until the next onAdsLoaded.
                            if (!mNativeAd.isAdInvalidated()) {
                                mAdItems.add(mNativeAd);
                            }
                            ad = mNativeAd;
                        } catch (Exception e) {
                            e.printStackTrace();
                            mAdItems.add(null);
                            mNativeAdsManager.loadAds();
                            mNativeAdsBoolean = false;
                        }
                    }
                }

                // Ad rows show the card frame either way; whether the ad unit inside is visible
                // depends on having an ad.
                movieVH.adsid.setVisibility(View.VISIBLE);
                // Removes the choices view left by the ad this holder showed before, so only the
                // current ad's view is present.
                movieVH.adChoicesContainer.removeAllViews();
                if (ad != null) {
                    // Setting the Text
                    movieVH.tvAdTitle.setText(ad.getAdvertiserName());
                    movieVH.tvAdBody.setText(ad.getAdBodyText());
                    movieVH.tvAdSocialContext.setText(ad.getAdSocialContext());
                    movieVH.tvAdSponsoredLabel.setText("Sponsored");
                    movieVH.tv_ads_text.setText(ad.getAdCallToAction());
                    movieVH.btnAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                    // AdOptionsView is the ad library's own choices control, tied to this ad and
                    // its layout.
                    AdOptionsView adOptionsView = new AdOptionsView(getApplicationContext(), ad, movieVH.nativeAdLayout);
                    movieVH.adChoicesContainer.addView(adOptionsView, 0);

                    // Create a list of clickable views
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(movieVH.ivAdIcon);
                    clickableViews.add(movieVH.mvAdMedia);
                    clickableViews.add(movieVH.btnAdCallToAction);

                    // Register the icon, media and CTA button to listen for clicks.
                    ad.registerViewForInteraction(
                            movieVH.nativeAdLayout,
                            movieVH.mvAdMedia,
                            movieVH.ivAdIcon,
                            clickableViews);

                    movieVH.ad_unit.setVisibility(View.VISIBLE);
                } else {
                    // A recycled holder may still show the ad of the row it was bound to before.
                    movieVH.ad_unit.setVisibility(View.GONE);
                }
            } else
                movieVH.adsid.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return (favoriteModels == null) ? 0 : favoriteModels.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The frequency is read on every call, so a changed sNative_AD_DISPLAY_FREQUENCY moves
            // the ad rows on the next bind.
            int MOD_VALUE = MyApplication.sNative_AD_DISPLAY_FREQUENCY;
            return (position == 0) ? POST_TYPE : (position % MOD_VALUE == 0) ? AD_TYPE : POST_TYPE;
        }

        /**
         * Matches a case-insensitive substring of the video name, in the default locale, over
         * allFavoriteModels. Empty text restores every item. For example, "LOVE" becomes "love"
         * and matches "My Love Song".
         */
        void filter(String text) {
            try {
                if (favoriteModels != null) {
                    try {
                        text = text.toLowerCase(Locale.getDefault());
                        // Only the shown list is cleared, not allFavoriteModels, which is why a
                        // search can narrow and widen again and again without losing items.
                        favoriteModels.clear();
                        if (text.length() == 0) {
                            favoriteModels.addAll(allFavoriteModels);
                        } else {
                            for (FavoriteModel favoriteModel : allFavoriteModels) {
                                if (favoriteModel.getVideoname().toLowerCase(Locale.getDefault()).contains(text)) {
                                    favoriteModels.add(favoriteModel);
                                }
                            }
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
         * Plays scale_down when the row's position is past the last animated one, as when
         * scrolling down, and scale_up when scrolling back. For example, binding 5 after 4 uses
         * scale_down, then binding 3 after 5 uses scale_up. It is skipped while keybordBoolean is
         * set, and lastPosition then stays where it was.
         */
        private void setAnimation(View viewToAnimate, int position) {
            if (!keybordBoolean) {
                try {
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                            (position > lastPosition) ? R.anim.anim_scale_down : R.anim.anim_scale_up);
                    viewToAnimate.startAnimation(animation);
                    lastPosition = position;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Downloads a video from a URL into a local file, showing progress on one row, then shares the
     * file. The constructor takes the remote link, the target path, the expected size used for
     * progress, and the row views to update.
     */
    @SuppressLint("StaticFieldLeak")
    class ShareFileFromURL extends AsyncTask<String, String, String> {

        String DownloadVideoPath, VideoPath;
        /**
         * Expected size stored with the favorite; the progress percentage is computed against it,
         * not against the length the server reports.
         */
        Integer originalVideoSize;
        ImageView iv_share;
        RelativeLayout lv_progress;
        ProgressBar progressDownload;
        TextView txtProgress;

        ShareFileFromURL(String videoLink, String finalDownloadvideo, Integer video_size, ImageView iv_share1, RelativeLayout lv_progress1, ProgressBar progressDownload1, TextView txtProgress1) {
            this.DownloadVideoPath = finalDownloadvideo;
            this.VideoPath = videoLink;
            this.originalVideoSize = video_size;
            this.iv_share = iv_share1;
            this.lv_progress = lv_progress1;
            this.progressDownload = progressDownload1;
            this.txtProgress = txtProgress1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Swaps the share icon for the progress view, so the row cannot be shared again until
            // the task ends.
            iv_share.setVisibility(View.GONE);
            lv_progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Runs on a worker thread and touches no views; progress reaches the UI thread
                // through publishProgress.
                URL url = new URL(VideoPath);
                URLConnection connection = url.openConnection();
                connection.connect();

                connection.getContentLength();

                // download the file; the streams are closed however the copy ends, and the input
                // is the connection's own, so closing it lets go of the connection too
                try (InputStream input = new BufferedInputStream(connection.getInputStream(),
                        8192);
                     // Output stream
                     OutputStream output = new FileOutputStream(DownloadVideoPath)) {

                    // Copies in 1024-byte chunks and reports after each one; for example, a total
                    // of 512 against a size of 2048 gives 25.
                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // progress is measured against the size stored with the favorite
                        publishProgress("" + (int) ((total * 100) / originalVideoSize));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                }

            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // A partial file must not stay under the video's name, where a later share would
                // take it as downloaded.
                new File(DownloadVideoPath).delete();
            }

            // Returns null; onPostExecute judges success by whether the target file exists.
            return null;
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            try {
                // A value that does not parse only skips that one update.
                progressDownload.setProgress(Integer.parseInt(progress[0]));
                txtProgress.setText(Integer.parseInt(progress[0])+"%");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // Hands the file at DownloadVideoPath to shareVideo if the download left it there, then
            // swaps the row's progress view back to the share icon.
            if (new File(DownloadVideoPath).exists()) {
                shareVideo(new File(DownloadVideoPath));
            }
            lv_progress.setVisibility(View.GONE);
            iv_share.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offers a video to other apps along with a fixed message text. Before Android N a plain file
     * Uri is used; from N on, handing a file Uri to another app can throw, so the file goes
     * through the app's FileProvider authority with read permission granted to the receiver. If no
     * app can receive it, the error is logged and nothing else happens.
     */
    public void shareVideo(File video) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "I Created This Amazing Video With Video Status Maker : https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker");
                Uri uri = Uri.fromFile(video);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share Video using"));

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Uri videoURI = FileProvider.getUriForFile(this,
                        "com.syrarex.heart.music.video.status.maker.share", video);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "I Created This Amazing Video With Video Status Maker : https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker");
                shareIntent.setType("video/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                startActivity(Intent.createChooser(shareIntent, "Share Video using"));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Feeds the drawer menu: each entry is an icon and a label taken from the two arrays, and a
     * tap on entry n runs case n of the switch in getView.
     */
    public class Navadapter extends BaseAdapter implements ListAdapter {

        /**
         * image_array and image_names are parallel and must stay the same length. getCount uses
         * image_array, and each position matches a case in the click switch.
         */
        int[] image_array = {R.drawable.ic_nv_home, R.drawable.ic_nv_tamplet, R.drawable.ic_nv_creation, R.drawable.ic_nv_favorit, R.drawable.ic_nv_setting, R.drawable.ic_nv_privacy, R.drawable.ic_nv_share, R.drawable.ic_nv_rate};
        String[] image_names = {"Home", "My Templates", "My Creation", "Favourites", "Settings", "Privacy Policy", "Share App", "Rate Us"};
        LayoutInflater mInflater;

        public Navadapter() {
            // Fetched once and reused for every menu row this adapter inflates.
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return image_array.length;
        }

        @Override
        public Object getItem(int i) {
            return image_array[i];
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Reuses a recycled row when the ListView passes one and inflates only when it passes
            // none; the click listener is set again on each call so it matches the current
            // position.
            if (view == null) {
                view = mInflater.inflate(R.layout.nev_adepter, null);
            }
            ImageView imageView = view.findViewById(R.id.iv_arrayimage);
            TextView textView = view.findViewById(R.id.tv_imagename);
            textView.setText(image_names[position]);
            imageView.setImageResource(image_array[position]);

            view.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    // Entry 3 is this screen, so it only closes the drawer. Home finishes this
                    // activity; My Creation opens its screen and finishes this one, while
                    // templates and settings open above it. The no-animation flag and the zero
                    // pending transition make the switch instant.
                    switch (position) {
                        case 0:
                            finish();
                            finish();
                            break;
                        case 1:
                            startActivity(new Intent(getApplicationContext(), MyTemplate.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                            overridePendingTransition(0, 0);
                            drawer.closeDrawer(Gravity.START);
                            break;
                        case 2:
                            startActivity(new Intent(getApplicationContext(), MyCreation.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                            overridePendingTransition(0, 0);
                            drawer.closeDrawer(Gravity.START);
                            finish();
                            break;
                        case 3:
                            drawer.closeDrawer(Gravity.START);
                            break;
                        case 4:
                            startActivity(new Intent(getApplicationContext(), SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                            overridePendingTransition(0, 0);
                            drawer.closeDrawer(Gravity.START);
                            break;
                        case 5:
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/")));
                            drawer.closeDrawer(Gravity.START);
                            break;
                        case 6:
                            // Sharing the app is only offered when AdsPlacements reports a
                            // connection; otherwise a toast asks the user to check it and the
                            // drawer closes.
                            if (AdsPlacements.isOnline(getApplicationContext())) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("text/plain");
                                    intent.putExtra(Intent.EXTRA_SUBJECT, "Lyrical.status");
                                    String shareMessage = "\n Lyrical.status \n Install Now :";
                                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.syrarex.heart.music.video.status.maker" + "\n\n";
                                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                                    startActivity(Intent.createChooser(intent, "choose one"));
                                    drawer.closeDrawer(Gravity.START);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
                                drawer.closeDrawer(Gravity.START);
                            }
                            break;
                        case 7:
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker")));
                            drawer.closeDrawer(Gravity.START);
                            break;
                    }
                }
            });
            return view;
        }
    }

    /**
     * Enters fullscreen by setting the window flag; showSystemUI undoes it, and each path in this
     * screen that hides the preview calls showSystemUI first.
     */
    private void hideSystemUI() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Leaves fullscreen mode by clearing the fullscreen window flag.
     */
    private void showSystemUI() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Starts a preview and puts an interstitial in front of it on every third call, counted by
     * sFavoriteFullScreenCount: at 3 the count resets to 1 and the ad path runs, otherwise the
     * video plays directly and the count goes up. Starting from the 3 set in onCreate, calls 1, 4
     * and 7 take the ad path, and 2, 3, 5 and 6 do not.
     */
    public void showFullscreenAds(Activity activity, FavoriteModel favoriteModel, String video, boolean tempfavoriteModel) {
        if (MyApplication.sFavoriteFullScreenCount == 3) {
            MyApplication.sFavoriteFullScreenCount = 1;
            // A preview closed before it prepared leaves the flag set, so the handshake starts
            // afresh here.
            videoloadAdsBoolean = false;
            mVideoView.showControls();

            // Takes the interstitial that AdsPlacements preloaded and sets this screen's listener
            // on it, so its dismissal drives the playback handshake.
            InterstitialAd mInterstitialAd = AdsPlacements.getpreloadFullAds(this);
            mInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Dismissal is the ad's half of the handshake with setupVideoViewAfterAds: if
                    // the video has already prepared, the flag is true and playback starts now; if
                    // not, the flag is set and onPrepared starts playback later. A new
                    // interstitial is then preloaded for the next time.
                    if (videoloadAdsBoolean) {
                        videoloadAdsBoolean = false;
                        mVideoView.start();
                    } else {
                        videoloadAdsBoolean = true;
                    }
                    AdsPlacements.preloadFullScreenAds(FavoriteActivity.this);

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            if (mInterstitialAd.isAdLoaded()) {
                mInterstitialAd.show();
            } else {
                // With no ad to show, the ad's half of the handshake completes at once. This
                // happens before the video is loaded below and after the flag was reset above, so
                // onPrepared finds the flag true and starts playback without waiting.
                if (videoloadAdsBoolean) {
                    videoloadAdsBoolean = false;
                    mVideoView.start();
                } else {
                    videoloadAdsBoolean = true;
                }
                AdsPlacements.preloadFullScreenAds(this);
            }

            // Loaded last, after the ad has been shown or skipped, so the flag already holds the
            // ad's side of the handshake by the time preparation can finish.
            setupVideoViewAfterAds(favoriteModel, video, tempfavoriteModel);
        } else {
            setupVideoView(favoriteModel, video, tempfavoriteModel);
            MyApplication.sFavoriteFullScreenCount += 1;
        }

    }

}
