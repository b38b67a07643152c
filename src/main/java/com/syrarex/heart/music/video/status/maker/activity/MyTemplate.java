/*
 * Lists saved video templates whose local black video still exists, plays a template's preview in
 * a full-screen panel, and hands a chosen template to the gallery screen through static fields on
 * MyApplication. onCreate reads rows from TemplateDB through getdata, which drops and deletes any
 * row whose file is missing from blackvideofolder, and binds the rest to PaginationAdapter. The
 * adapter shows a native ad card inside every row whose position is a positive multiple of
 * sNative_AD_DISPLAY_FREQUENCY. A thumbnail tap goes through showFullscreenAds, which shows an
 * interstitial on the first preview and on every third one after it, and uses videoloadAdsBoolean
 * as a two-sided handshake so playback starts only after both the ad and the video are done.
 * Sharing downloads a missing file with ShareFileFromURL into the share folder under a .temp name,
 * renames it once the copy is complete, and then opens a share chooser.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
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
import com.syrarex.heart.music.video.status.library.listener.OnPreparedListener;
import com.syrarex.heart.music.video.status.library.ui.widget.VideoView;
import com.syrarex.heart.music.video.status.maker.Database.TemplateDB;
import com.syrarex.heart.music.video.status.maker.Database.TemplateModel;
import com.syrarex.heart.music.video.status.maker.Extera.AdsPlacements;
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
import java.util.Objects;

/**
 * Implements NativeAdsManager.Listener so that onAdsLoaded can tell the adapter when native ads
 * may be pulled.
 */
public class MyTemplate extends AppCompatActivity  implements NativeAdsManager.Listener {
    /**
     * Rows the adapter binds. getdata replaces this list with only the entries whose black video
     * exists in blackvideofolder. The adapter reads the field directly, so any new list must be
     * followed by notifyDataSetChanged.
     */
    ArrayList<TemplateModel> templateModels = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Opened in onCreate and closed in onDestroy.
     */
    TemplateDB templateDB;
    VideoView mVideoView;
    PaginationAdapter paginationAdapter;
    RelativeLayout lv_video;
    ImageView iv_close,iv_back,iv_empty;
    private NativeAdsManager mNativeAdsManager;
    TextView tv_create;
    /**
     * Template whose preview was last opened from a thumbnail, used by tv_create to start the
     * gallery. It is null until a thumbnail is tapped, and until then the create button does
     * nothing.
     */
    TemplateModel tempvideoData;


    /**
     * Set by onAdsLoaded and cleared when pulling an ad throws. onBindViewHolder asks the manager
     * for a new ad only while it is true.
     */
    Boolean mNativeAdsBoolean = false;
    /**
     * Handshake between the interstitial and the preview video. Whichever of "ad finished" and
     * "video prepared" comes first sets it; the second finds it set, clears it and starts
     * playback.
     */
    Boolean videoloadAdsBoolean = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.MyApplicationactivity = this;

        // Starting the counter at 3 sends the first preview down the interstitial path in
        // showFullscreenAds.
        MyApplication.sMyTemplateFullScreenCount = 3;
        setContentView(R.layout.activity_mytemplate);

        // An exception from the ad call is printed and ignored, so the screen still opens.
        try {
            AdsPlacements.showFullscreenAds(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView = findViewById(R.id.recyclerView);
        lv_video = findViewById(R.id.lv_video);
        iv_close = findViewById(R.id.iv_close);
        iv_back = findViewById(R.id.iv_back);
        mVideoView = findViewById(R.id.videoView);
        // repeat the current video
        mVideoView.setRepeatMode(1);
        iv_empty = findViewById(R.id.iv_empty);
        tv_create = findViewById(R.id.tv_create);


        // The native placement id is read from resources only when MyApplication holds none yet,
        // so a value already stored there is kept.
        if(MyApplication.FBNativeID == null) {
            MyApplication.FBNativeID = getResources().getString(R.string.facebook_native);
        }
        // Requests 5 native ads. The listener only raises mNativeAdsBoolean, and the adapter pulls
        // ads from this manager as ad rows bind.
        mNativeAdsManager = new NativeAdsManager(getApplicationContext(), MyApplication.FBNativeID, 5);
        mNativeAdsManager.loadAds();
        mNativeAdsManager.setListener( this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        // The adapter is created before getdata runs, so getdata can notify it.
        paginationAdapter = new PaginationAdapter(getApplicationContext(), mNativeAdsManager);
        recyclerView.setAdapter(paginationAdapter);

        // The connection is used by getdata both to read rows and to delete stale ones.
        templateDB = new TemplateDB(getApplication());
        templateDB.open();
        getdata();



        // Closes the preview panel by stopping playback and restoring the status bar. A tap while
        // the panel is hidden does nothing.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lv_video.getVisibility() == View.VISIBLE){
                    mVideoView.pause();
                    mVideoView.stopPlayback();
                    showSystemUI();
                    lv_video.setVisibility(View.GONE);
                }

            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Creates from the previewed template. It goes on only when that template's black video,
        // matched by file name inside blackvideofolder, exists. The preview is then stopped, the
        // overlay path, second and overlay image are put into MyApplication statics, and the image
        // count is passed as the ImageCount extra.
        tv_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(tempvideoData != null){

                    // Only the file name of the stored path is used; the file itself is looked up
                    // in blackvideofolder.
                    File originalVideo = new File(tempvideoData.getBlackvideo());
                    File mSdPath = new File(MyApplication.blackvideofolder);
                    if (!mSdPath.exists()) {
                        mSdPath.mkdirs();
                        originalVideo.mkdir();
                    }

                    File file = new File(mSdPath, originalVideo.getName());
                    if (file.exists()) {
                        mVideoView.pause();
                        mVideoView.stopPlayback();
                        MyApplication.overlayVideo = file.getAbsolutePath();
                        MyApplication.staticSecond = tempvideoData.getSecond();

                        // If reading the overlay image throws, the error is printed,
                        // sOverlayImageUrl keeps its previous value, and the gallery still starts.
                        try {
                            MyApplication.sOverlayImageUrl = tempvideoData.getImageOverlay();
                        }catch (Exception e){e.printStackTrace();}

                        Intent galleryIntent = new Intent(getApplicationContext(), GalleryActivity.class);
                        galleryIntent.putExtra("ImageCount",tempvideoData.getImagecount());
                        startActivity(galleryIntent);

                        showSystemUI();
                        lv_video.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Starts a preview and decides whether an interstitial comes first. When the counter is 3, it
     * resets the counter to 1, shows a preloaded interstitial if one is ready, and prepares the
     * video with setupVideoViewAfterAds. Otherwise it prepares the video with setupVideoView and
     * raises the counter. Counter values 3, 1, 2, 3 therefore give ad, plain, plain, ad.
     */
    public void showFullscreenAds(Activity activity, final TemplateModel movie, String videoURL) {

        if(MyApplication.sMyTemplateFullScreenCount == 3) {

            MyApplication.sMyTemplateFullScreenCount = 1;
            // A preview closed before it prepared leaves the flag set, so the handshake starts
            // afresh here.
            videoloadAdsBoolean = false;

            mVideoView.showControls();
            try {
                InterstitialAd interstitialAd = AdsPlacements.getpreloadFullAds(this);

                // An error and a dismissal both count as the ad side of the handshake. The load,
                // display, click and impression callbacks do nothing.
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Interstitial ad failed to load
                        if (videoloadAdsBoolean) {
                            videoloadAdsBoolean = false;
                            mVideoView.start();
                        } else {
                            videoloadAdsBoolean = true;
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {


                        if (videoloadAdsBoolean) {
                            videoloadAdsBoolean = false;
                            mVideoView.start();
                        } else {
                            videoloadAdsBoolean = true;
                        }
                        // A new interstitial is preloaded after each dismissal, ready for the next
                        // turn.
                        AdsPlacements.preloadFullScreenAds(MyTemplate.this);
                        // Interstitial dismissed callback
                    }
                });

                // With no ad ready, the ad side of the handshake completes at once, and another ad
                // is preloaded for the next time.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    if (videoloadAdsBoolean) {
                        videoloadAdsBoolean = false;
                        mVideoView.start();
                    } else {
                        videoloadAdsBoolean = true;
                    }
                    AdsPlacements.preloadFullScreenAds(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The video is prepared after the ad branch in either case; its prepared callback is
            // the other side of the handshake.
            setupVideoViewAfterAds(movie, videoURL);
        }else{
            // This is a plain preview, so the prepared video starts at once. The counter moves 1
            // to 2, or 2 to 3.
            setupVideoView(movie, videoURL);
            MyApplication.sMyTemplateFullScreenCount++;
        }

    }



    /**
     * Rebuilds templateModels from the database. A row is kept only when a file with the same name
     * as its black video path exists in blackvideofolder, and a row whose file is gone is deleted.
     * For example, a row whose path ends in a.mp4 stays only if blackvideofolder holds a.mp4. An
     * empty result shows iv_empty; this method never hides that image again.
     */
    private void getdata(){
        templateModels = new ArrayList<>();

        File videoFolder = new File(MyApplication.blackvideofolder);
        // The folder is created on first use so that the checks below run against a real
        // directory.
        if (!videoFolder.exists()) {
            videoFolder.mkdirs();
        }

        ArrayList<TemplateModel>  mDataset = new ArrayList<>();
        mDataset.addAll(templateDB.getData());
        for (int i = 0; i < mDataset.size(); i++) {
            File file = new File(mDataset.get(i).getBlackvideo());

            File destinationFile = new File(videoFolder, file.getName());
            Log.d("My Templet ==>>","$$$$$$$$$$  ===>>>>"+destinationFile.getAbsolutePath());
            if (destinationFile.exists()){
                templateModels.add(mDataset.get(i));
            }else {
                // Deletion is keyed on the black video path.
                templateDB.deleteData(mDataset.get(i).getBlackvideo());
            }

        }
        if (templateModels.size()==0){
            iv_empty.setVisibility(View.VISIBLE);
        }
        paginationAdapter.notifyDataSetChanged();
    }


    /**
     * Opens a share chooser for a video file, with promotional text and a store link. Before
     * Android N a plain file Uri is shared. From N on, the file goes through the FileProvider
     * authority below and the receiving app is granted read permission. An
     * ActivityNotFoundException is printed and nothing else happens.
     */
    public void shareVideo(File fileWithinMyDir) {

        // From Android N on, the platform rejects file Uris handed to other apps, which is why
        // there are two branches.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");

                intent.putExtra(Intent.EXTRA_TEXT, "I Created This Amazing Video With " + "" + "Video Status Maker" + " : " +
                        "https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileWithinMyDir));
                startActivity(Intent.createChooser(intent, "Share Video using"));
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        } else {

            try {
                // getUriForFile throws IllegalArgumentException unless the authority matches a
                // FileProvider the app declares and the file lies under one of that provider's
                // configured paths.
                Uri uri = FileProvider.getUriForFile(MyTemplate.this, "com.syrarex.heart.music.video.status.maker.share", fileWithinMyDir);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "I Created This Amazing Video With " + "" + "Video Status Maker" + " : " +
                        "https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker");
                intent.setType("video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share Video using"));
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Toggles the status bar with FLAG_FULLSCREEN. Opening the panel hides it, and each path that
     * closes the panel calls showSystemUI to bring it back.
     */
    private void hideSystemUI() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void showSystemUI() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Downloads a template video for sharing on a background thread and shows progress in the row
     * that started it. The copy is written to the target path with .mp4 replaced by .temp, and is
     * renamed to the target only after the whole stream is written. A target file that exists
     * therefore means a finished download, which onPostExecute then shares.
     */
    @SuppressLint("StaticFieldLeak")
    class ShareFileFromURL extends AsyncTask<String, String, String> {
        String VideoPath,DownloadVideoPath,tempDownloadPath;
        RelativeLayout lv_progress;
        ImageView iv_share;
        ProgressBar progressDownload;
        TextView txtProgress;
        /**
         * Expected size in bytes, taken from the template row; it is the divisor for the progress
         * percent.
         */
        Integer originalVideoSize;

        ShareFileFromURL(String VideoPath,String DownloadVideoPath,Integer originalVideoSize,ImageView iv_share,RelativeLayout lv_progress,ProgressBar progressDownload,TextView txtProgress) {
            this.DownloadVideoPath = DownloadVideoPath;
            this.VideoPath = VideoPath;
            this.originalVideoSize = originalVideoSize;
            this.iv_share = iv_share;
            this.lv_progress = lv_progress;
            this.progressDownload = progressDownload;
            this.txtProgress = txtProgress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // For example, share/clip.mp4 becomes share/clip.temp. A temp file left by an earlier
            // attempt is removed first, so the copy starts from zero bytes.
            tempDownloadPath = DownloadVideoPath.replace(".mp4", ".temp");
            File file = new File(tempDownloadPath);
            if(file.exists()){
                file.delete();
            }

            // The share button is hidden while the progress block shows, so this row cannot start
            // a second download until onPostExecute restores it.
            iv_share.setVisibility(View.GONE);
            lv_progress.setVisibility(View.VISIBLE);

        }

        /**
         * Ignores its varargs and reads the VideoPath set in the constructor. Any exception from
         * opening the URL through the end of the copy is logged and removes the temp file. The
         * method always returns null; onPostExecute judges success only by whether the target file
         * exists.
         */
        @Override
        protected String doInBackground(String... f_url) {
            try {
                java.net.URL url = new URL(VideoPath);
                URLConnection connection = url.openConnection();
                connection.connect();

                // The streams are closed however the copy ends; the input is the connection's own,
                // so closing it lets go of the connection too.
                try (InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
                     OutputStream output = new FileOutputStream(tempDownloadPath)) {

                    // Reads at most 1024 bytes per call into the count field declared after this
                    // method.
                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Percent of the expected size. For example, 512000 bytes read of 2048000
                        // gives 25. total is a long, so total * 100 cannot overflow int on large
                        // files. A reported size of 0 throws ArithmeticException, which the catch
                        // below handles by ending the download.
                        publishProgress("" + (int) ((total * 100) / originalVideoSize));
                        output.write(data, 0, count);
                    }

                    output.flush();
                }

                // The result of renameTo is not checked. If the rename fails, only the .temp file
                // remains and no share follows.
                File from = new File(tempDownloadPath);
                File to = new File(DownloadVideoPath);
                from.renameTo(to);

            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // The partial file goes; for a link without ".mp4" it sits under the final name.
                new File(tempDownloadPath).delete();
            }

            return null;
        }

        /**
         * Number of bytes returned by the latest read in doInBackground.
         */
        int count;

        /**
         * Runs on the main thread with the percent string from publishProgress. A value that
         * cannot be parsed is printed and skipped, and the download continues.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            try {
                progressDownload.setProgress(Integer.parseInt(progress[0]));
                txtProgress.setText(Integer.parseInt(progress[0]) + "%");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // Shares the final path only if the download got there, that is, it completed and was
            // renamed. The row's share button is restored either way.
            File fileWithinMyDir = new File(DownloadVideoPath);
            if (fileWithinMyDir.exists()) {
                shareVideo(fileWithinMyDir);
            }
            lv_progress.setVisibility(View.GONE);
            iv_share.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back first closes an open preview, stopping playback and restoring the status bar. It leaves
     * the screen only when no preview is showing.
     */
    @Override
    public void onBackPressed() {
        if(lv_video.getVisibility() == View.VISIBLE){
            mVideoView.pause();
            mVideoView.stopPlayback();
            showSystemUI();
            lv_video.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate opened the database for the whole visit.
        templateDB.close();
    }

    /**
     * Prepares a preview without an ad, so the prepared callback starts playback at once. The
     * controls get height 1, the template name as title and a hidden favourite icon before
     * showControls.
     */
    private void setupVideoView(TemplateModel movie,String videoURL) {
        //Change Control Layout Height
        if (mVideoView.getVideoControls() != null) {
            Objects.requireNonNull(mVideoView.getVideoControls()).setControl_layoutHeight(1);
            Objects.requireNonNull(mVideoView.getVideoControls()).setTv_videotitle(""+movie.getVideoname());
            Objects.requireNonNull(mVideoView.getVideoControls()).setIv_favoriteVisiblity(View.GONE);
        }
        //It should be call after setting height
        mVideoView.showControls();
        // A new listener replaces any set by setupVideoViewAfterAds, so a later plain preview
        // never touches the handshake flag.
        mVideoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {


                mVideoView.start();
            }
        });
        // The URI is set last so that the listener is already in place when preparation finishes.
        mVideoView.setVideoURI(Uri.parse(videoURL));

    }

    /**
     * Works like setupVideoView, but its prepared callback takes part in the handshake. If the ad
     * finished first, the flag is already true and preparing starts playback. If the video is
     * first, it sets the flag, and the ad's dismissal or error later starts playback.
     */
    private void setupVideoViewAfterAds(TemplateModel movie,String videoURL) {
        //Change Control Layout Height
        if (mVideoView.getVideoControls() != null) {
            Objects.requireNonNull(mVideoView.getVideoControls()).setControl_layoutHeight(1);
            Objects.requireNonNull(mVideoView.getVideoControls()).setTv_videotitle(""+movie.getVideoname());
            Objects.requireNonNull(mVideoView.getVideoControls()).setIv_favoriteVisiblity(View.GONE);
        }
        //It should be call after setting height
        mVideoView.showControls();
        mVideoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {

                // start only once both the ad and the video are done; otherwise mark the video as ready
                if (videoloadAdsBoolean) {
                    mVideoView.start();
                    videoloadAdsBoolean = false;
                } else {
                    videoloadAdsBoolean = true;
                }
            }
        });
        mVideoView.setVideoURI(Uri.parse(videoURL));

    }

    /**
     * Only raises the flag. Rows that are already bound keep their state until they are bound
     * again.
     */
    @Override
    public void onAdsLoaded() {
        mNativeAdsBoolean = true;

    }

    /**
     * Load errors are ignored and mNativeAdsBoolean stays as it was. If no load has ever
     * succeeded, ad rows bind with their ad unit hidden.
     */
    @Override
    public void onAdError(AdError adError) {

    }

    /**
     * Binds templateModels rows and shows a native ad card inside each row whose position is a
     * positive multiple of sNative_AD_DISPLAY_FREQUENCY. Every row uses the same layout and
     * MovieVH; an ad row differs only in showing the adsid card. Ads already pulled are kept in
     * mAdItems, so a row shows the same ad when it is bound again.
     */
    public class PaginationAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private boolean isLoadingAdded = false;
        /**
         * Position of the most recently bound row, used by setAnimation to tell scroll direction.
         */
        private int lastPosition = -1;
        private static final int POST_TYPE = 0;
        private static final int AD_TYPE = 1;

        // add NativeAd Array
        private List<NativeAd> mAdItems;

        private NativeAdsManager mNativeAdsManager;

        /**
         * Starts with no cached ads and uses the same manager that the activity loads.
         */
        public PaginationAdapter(Context context, NativeAdsManager adsManager) {
            mNativeAdsManager = adsManager;
            mAdItems = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return getViewHolder(parent, LayoutInflater.from(parent.getContext()));
        }

        /**
         * Both view types inflate the same row layout, so a holder of either type can be recycled
         * for the other.
         */
        @NonNull
        private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
            RecyclerView.ViewHolder viewHolder = null;
            final View itemView = inflater.inflate(R.layout.adepter_favorite_video, parent, false);
            viewHolder = new MovieVH(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Each position maps straight to templateModels, because an ad is shown inside a row
            // rather than as an extra row.
            final TemplateModel movie = templateModels.get(position);

            setAnimation(holder.itemView, position);
            final MovieVH movieVH = (MovieVH) holder;

            // Glide loads the thumbnail into the recycled image view, replacing whatever the
            // holder showed before.
            Glide.with(getApplicationContext())
                    .load(movie.getThumb())
                    .into(movieVH.imageView);

            movieVH.tv_name.setText(movie.getVideoname());

            // Sends the template to the gallery. Both branches stop the player and look up the
            // black video by file name in blackvideofolder; the branch for an open panel also
            // restores the status bar and hides the panel. When the file exists, the overlay path,
            // second, name and overlay image are stored in MyApplication, sView, sShare and
            // sDownload are reset to 0, 0 and empty, and GalleryActivity starts with the image
            // count.
            movieVH.iv_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    MyApplication.videoPath = movie.getBlackvideo();

                    if(lv_video.getVisibility() == View.VISIBLE){
                        mVideoView.pause();
                        mVideoView.stopPlayback();
                        showSystemUI();
                        lv_video.setVisibility(View.GONE);
                        File originalVideo = new File(MyApplication.videoPath);

                        File mSdPath = new File(MyApplication.blackvideofolder);
                        if (!mSdPath.exists()) {
                            mSdPath.mkdirs();
                            originalVideo.mkdir();
                        }

                        File file = new File(mSdPath, originalVideo.getName());

                        if (file.exists()) {
                            MyApplication.overlayVideo = file.getAbsolutePath();
                            MyApplication.staticSecond = movie.getSecond();

                            MyApplication.sVideoName = movie.getVideoname();
                            MyApplication.sView = 0;
                            MyApplication.sShare = 0;
                            MyApplication.sDownload = "";

                            try {
                                MyApplication.sOverlayImageUrl = movie.getImageOverlay();
                            }catch (Exception e){e.printStackTrace();}

                            Intent galleryIntent = new Intent(getApplicationContext(), GalleryActivity.class);
                            galleryIntent.putExtra("ImageCount",movie.getImagecount());
                            startActivity(galleryIntent);
                        }
                    }else {
                        mVideoView.pause();
                        mVideoView.stopPlayback();
                        File originalVideo = new File(MyApplication.videoPath);

                        File mSdPath = new File(MyApplication.blackvideofolder);
                        if (!mSdPath.exists()) {
                            mSdPath.mkdirs();
                            originalVideo.mkdir();
                        }

                        File file = new File(mSdPath, originalVideo.getName());

                        if (file.exists()) {
                            MyApplication.overlayVideo = file.getAbsolutePath();
                            MyApplication.staticSecond = movie.getSecond();

                            MyApplication.sVideoName = movie.getVideoname();
                            MyApplication.sView = 0;
                            MyApplication.sShare = 0;
                            MyApplication.sDownload = "";

                            try {
                                MyApplication.sOverlayImageUrl = movie.getImageOverlay();
                            }catch (Exception e){e.printStackTrace();}

                            Intent galleryIntent = new Intent(getApplicationContext(), GalleryActivity.class);
                            galleryIntent.putExtra("ImageCount",movie.getImagecount());
                            startActivity(galleryIntent);
                        }
                    }

                }
            });

            // Shares from sharevideofolder, using the file name of the video link. For example, a
            // link ending in /clip.mp4 is looked for as clip.mp4 in that folder. If the file is
            // there it is shared at once; otherwise ShareFileFromURL first downloads it there
            // using this row's progress views.
            movieVH.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    File originalVideo = new File("" + movie.getVideolink());
                    File mSdPath = new File(MyApplication.sharevideofolder);
                    if (!mSdPath.exists()) {
                        mSdPath.mkdirs();
                        originalVideo.mkdir();
                    }

                    File file = new File(mSdPath, originalVideo.getName());

                    if (file.exists()) {
                        shareVideo(file);
                    } else {
                        new ShareFileFromURL("" + movie.getVideolink(), file.getAbsolutePath(), movie.getVideo_size(), movieVH.iv_share, movieVH.lv_progress, movieVH.progressDownload, movieVH.txtProgress).execute();
                    }
                }
            });

            // Opens a preview only when the panel is hidden, so taps on other thumbnails while a
            // preview plays are ignored. It sets tempvideoData for tv_create, and it sets
            // overlayVideo to the stored black video path rather than the copy in
            // blackvideofolder.
            movieVH.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(lv_video.getVisibility() == View.GONE) {

                        tempvideoData = movie;
                        MyApplication.overlayVideo = movie.getBlackvideo();
                        MyApplication.staticSecond = movie.getSecond();

                        File originalVideo = new File(movie.getBlackvideo());
                        // The preview plays the remote video link, not the local black video.
                        MyTemplate.this.showFullscreenAds(MyTemplate.this, movie,movie.getVideolink());

                        hideSystemUI();
                        lv_video.setVisibility(View.VISIBLE);
                    }
                }
            });


            if (getItemViewType(position) == AD_TYPE) {
                NativeAd ad = null;
                // Ads are cached by position / frequency - 1. With a frequency of 3, row 6 looks up
                // index 1. A new ad is pulled from the manager only after onAdsLoaded has set
                // mNativeAdsBoolean.
                if (mAdItems.size() > position / MyApplication.sNative_AD_DISPLAY_FREQUENCY - 1) {
                    ad = mAdItems.get(position / MyApplication.sNative_AD_DISPLAY_FREQUENCY - 1);


                } else if (mNativeAdsBoolean) {

                    // If nextNativeAd returns null, the call below throws NullPointerException.
                    // Any exception in this block caches null for this slot, asks the manager to
                    // load again, and clears the flag until onAdsLoaded.
                    NativeAd nextAd = mNativeAdsManager.nextNativeAd();

                    try {

                        // An invalidated ad is still shown this time but is not cached, so the
                        // next bind of this slot pulls another ad.
                        if (!nextAd.isAdInvalidated())
                            mAdItems.add(nextAd);
                        ad = nextAd;

                    } catch (Exception e) {
                        e.printStackTrace();
                        mAdItems.add(null);
                        mNativeAdsManager.loadAds();
                        mNativeAdsBoolean = false;
                    }
                }
                // Every ad row shows the card. The AdChoices view from the previous bind is
                // removed first so that repeated binds do not stack them.
                movieVH.adsid.setVisibility(View.VISIBLE);
                movieVH.adChoicesContainer.removeAllViews();




                if (ad != null) {

                    // Set the Text.
                    movieVH.tvAdTitle.setText(ad.getAdvertiserName());
                    movieVH.tvAdBody.setText(ad.getAdBodyText());
                    movieVH.tvAdSocialContext.setText(ad.getAdSocialContext());
                    movieVH.tvAdSponsoredLabel.setText("Sponsored");
                    movieVH.tv_ads_text.setText(ad.getAdCallToAction());
                    // INVISIBLE rather than GONE keeps the button's space in the layout when the
                    // ad has no call to action.
                    movieVH.btnAdCallToAction.setVisibility(ad.hasCallToAction() ? RelativeLayout.VISIBLE : RelativeLayout.INVISIBLE);

                    // Add the AdOptionsView
                    AdOptionsView adOptionsView = new AdOptionsView(getApplicationContext(), ad, movieVH.nativeAdLayout);
                    movieVH.adChoicesContainer.addView(adOptionsView, 0);

                    // Only the icon, media and call-to-action views respond to clicks; the title
                    // and body text are not registered.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(movieVH.ivAdIcon);
                    clickableViews.add(movieVH.mvAdMedia);
                    clickableViews.add(movieVH.btnAdCallToAction);

                    // Register the icon, media and CTA views to listen for clicks.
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
            } else {
                // A plain row hides the whole ad card, which a recycled ad row may have left
                // visible.
                movieVH.adsid.setVisibility(View.GONE);


            }


        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return templateModels == null ? 0 : templateModels.size();
        }

        /**
         * Row 0 is never an ad row. With a frequency of 3, rows 3, 6 and 9 are ad rows. A
         * frequency of 0 makes the modulo throw ArithmeticException.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return POST_TYPE;
            } else {
                return position % MyApplication.sNative_AD_DISPLAY_FREQUENCY == 0 ? AD_TYPE : POST_TYPE;
            }
        }

        /**
         * Plays anim_scale_down for a position past the last bound one (scrolling down) and
         * anim_scale_up otherwise. If loading the animation fails, the error is printed and the
         * row binds without animation.
         */
        private void setAnimation(View viewToAnimate, int position) {
            try {
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), (position > lastPosition) ? R.anim.anim_scale_down : R.anim.anim_scale_up);
                viewToAnimate.startAnimation(anim);
                lastPosition = position;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Holds one row's views: thumbnail, name, create and share controls, the download progress
     * block, and the native ad card with its parts. All of them are looked up once, when the row
     * is inflated.
     */
    class MovieVH extends RecyclerView.ViewHolder {
        ImageView imageView,iv_share;
        TextView tv_name,tv_create,txtProgress;
        RelativeLayout iv_next,lv_progress;
        CardView adsid;

        private NativeAdLayout nativeAdLayout;

        private MediaView mvAdMedia;
        private TextView tvAdTitle;
        private TextView tvAdBody;
        private TextView tvAdSocialContext;
        private TextView tvAdSponsoredLabel;
        private TextView tv_ads_text;
        private RelativeLayout btnAdCallToAction;
        private MediaView ivAdIcon;
        private LinearLayout adChoicesContainer;
        private LinearLayout ad_unit;
        ProgressBar progressDownload;



        MovieVH(View v) {
            super(v);

            imageView = v.findViewById(R.id.video_thumb);
            tv_name = v.findViewById(R.id.tv_name);
            iv_next = v.findViewById(R.id.iv_next);
            iv_share = v.findViewById(R.id.iv_share);
            tv_create = v.findViewById(R.id.tv_create);
            lv_progress = v.findViewById(R.id.lv_progress);
            progressDownload = v.findViewById(R.id.progressDownload);
            txtProgress = v.findViewById(R.id.txtProgress);
            adsid = v.findViewById(R.id.adsid);
            nativeAdLayout = v.findViewById(R.id.native_ad_layout);
            mvAdMedia = v.findViewById(R.id.native_ad_media);
            tvAdTitle = v.findViewById(R.id.native_ad_title);
            tvAdBody = v.findViewById(R.id.native_ad_body);
            tvAdSocialContext = v.findViewById(R.id.native_ad_social_context);
            tvAdSponsoredLabel = v.findViewById(R.id.native_ad_sponsored_label);
            tv_ads_text = v.findViewById(R.id.tv_ads_text);
            btnAdCallToAction = v.findViewById(R.id.native_ad_call_to_action);
            ivAdIcon = v.findViewById(R.id.native_ad_icon);
            adChoicesContainer = v.findViewById(R.id.ad_choices_container);
            ad_unit = v.findViewById(R.id.ad_unit);




        }
    }
}
