/*
 * Lists the videos found in MyApplication.Outputvideofolder, newest first, in a RecyclerView whose
 * rows offer share, delete and in-place playback, and adds native ads to some rows. onCreate wires
 * the views, starts a NativeAdsManager that raises mNativeAdsBoolean through onAdsLoaded, and
 * builds PaginationAdapter over the shared videoPaths list before getvideoData fills it. Tapping a
 * thumbnail goes through showFullscreenAds, which uses the counter
 * MyApplication.sMyCreationFullScreenCount to decide whether an interstitial comes first. In that
 * case, videoloadAdsBoolean acts as a handshake, so the video starts only after both the ad and
 * the video are ready. The player overlay lv_video is closed by iv_close or the back key, and both
 * also leave fullscreen.
 */
package com.syrarex.heart.music.video.status.maker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.syrarex.heart.music.video.status.maker.Extera.AdsPlacements;
import com.syrarex.heart.music.video.status.maker.MyApplication;
import com.syrarex.heart.music.video.status.maker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class MyCreation extends AppCompatActivity implements NativeAdsManager.Listener {
    ImageView iv_back;
    ImageView iv_close;
    ImageView iv_empty;
    RelativeLayout lv_video;
    VideoView videoView;
    /**
     * Absolute paths of the listed videos. PaginationAdapter reads this field directly by adapter
     * position, so it is the adapter's data source, and getvideoData replaces it with a new list.
     */
    ArrayList<String> videoPaths = new ArrayList<>();
    RecyclerView recyclerView;
    private NativeAdsManager mNativeAdsManager;
    PaginationAdapter paginationAdapter;
    /**
     * Set by onAdsLoaded. The adapter pulls a fresh ad only while this is true, and clears it when
     * pulling one throws.
     */
    Boolean mNativeAdsBoolean = false;
    /**
     * Handshake flag between the ad finishing and the video being prepared. Whichever event comes
     * first sets it; the second sees it set, clears it and starts playback.
     */
    Boolean videoloadAdsBoolean = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.MyApplicationactivity = this;
        // Starting at 3 makes the very first thumbnail tap take the interstitial branch of
        // showFullscreenAds.
        MyApplication.sMyCreationFullScreenCount = 3;
        setContentView(R.layout.activity_mycreation);
        try {
            // A failure while showing the entry ad is only logged, so the screen still opens.
            AdsPlacements.showFullscreenAds(MyCreation.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView = findViewById(R.id.recyclerView);

        lv_video = findViewById(R.id.lv_video);
        videoView = findViewById(R.id.videoView);
        videoView.setRepeatMode(1);
        iv_back = findViewById(R.id.iv_back);
        iv_close = findViewById(R.id.iv_close);
        iv_empty = findViewById(R.id.iv_empty);

        if (MyApplication.FBNativeID != null) {
            MyApplication.FBNativeID = getResources().getString(R.string.facebook_native);
        }
        // Asks for 5 native ads. The adapter uses none of them until onAdsLoaded has set
        // mNativeAdsBoolean.
        mNativeAdsManager = new NativeAdsManager(getApplicationContext(), MyApplication.FBNativeID, 5);
        mNativeAdsManager.loadAds();
        mNativeAdsManager.setListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        // The adapter must exist before getvideoData runs, because that method ends by calling
        // notifyDataSetChanged on it.
        paginationAdapter = new PaginationAdapter(getApplicationContext(), mNativeAdsManager);
        recyclerView.setAdapter(paginationAdapter);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getvideoData();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while the player overlay is open: it pauses, leaves fullscreen and
                // hides the overlay, the same steps as the back key.
                if (lv_video.getVisibility() == View.VISIBLE) {
                    videoView.pause();
                    showSystemUI();
                    lv_video.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Rebuilds videoPaths from the output folder, sorted by last-modified time descending, and
     * shows iv_empty when nothing is found. A null result from listFiles (missing or unreadable
     * folder) is handled like an empty folder. iv_empty is made visible only here and is never
     * hidden again.
     */
    private void getvideoData() {
        videoPaths = new ArrayList<>();
        File[] files = new File(MyApplication.Outputvideofolder).listFiles();
        if (files != null && files.length != 0) {
            // Newest files first
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File first, File second) {
                    // Comparing second before first gives descending order. For first at 100 ms
                    // and second at 200 ms the result is positive, so the file modified at 200 is
                    // placed ahead.
                    return Long.compare(second.lastModified(), first.lastModified());
                }

            });
        }
        try {
            if (files != null && files.length != 0) {
                for (File f : files) {
                    videoPaths.add(f.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (videoPaths.size() == 0) {
            iv_empty.setVisibility(View.VISIBLE);
        }
        // The adapter reads the videoPaths field itself, so a refresh is enough after the list is
        // replaced.
        paginationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {

        // While the overlay is open, the back key only closes the player; otherwise it leaves the
        // activity.
        if (lv_video.getVisibility() == View.VISIBLE) {
            videoView.pause();
            showSystemUI();
            lv_video.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAdsLoaded() {
        // Only raises the flag. Rows already bound are not rebound, so new ads appear as rows are
        // next bound.
        mNativeAdsBoolean = true;
    }

    /**
     * Holder for the single row layout, which contains both the video views and a native ad block
     * (adsid). Every position uses this holder, and onBindViewHolder shows or hides the ad block
     * for each position.
     */
    class MovieVH extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView iv_delete, iv_share;
        TextView tv_name;
        CardView adsid;
        private NativeAdLayout nativeAdLayout;
        private MediaView mvAdMedia;
        TextView tvAdTitle, tvAdBody, tvAdSocialContext, tvAdSponsoredLabel, tv_ads_text;
        private RelativeLayout btnAdCallToAction;
        private MediaView ivAdIcon;
        LinearLayout adChoicesContainer;
        LinearLayout ad_unit;

        MovieVH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.video_thumb);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            iv_share = itemView.findViewById(R.id.iv_share);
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
     * Binds each video path to a row. On rows whose position is a nonzero multiple of
     * MyApplication.sNative_AD_DISPLAY_FREQUENCY, it also fills the embedded ad block. Ads are
     * pulled from the manager when needed and cached in mAdItems, so a row keeps the same ad when
     * it is bound again.
     */
    public class PaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int POST_TYPE = 0;
        private static final int AD_TYPE = 1;
        /**
         * Ads are cached by slot, where slot = position / sNative_AD_DISPLAY_FREQUENCY - 1. With a
         * frequency of 4, position 8 uses slot 1.
         */
        private List<NativeAd> mAdItems;
        private NativeAdsManager mNativeAdsManager;
        /**
         * Last bound position. setAnimation uses it to pick the scale-down animation when moving
         * forward and the scale-up animation when moving back.
         */
        private int lastPosition = -1;

        PaginationAdapter(Context context, NativeAdsManager adManager) {
            mNativeAdsManager = adManager;
            mAdItems = new ArrayList<>();
        }

        public List<String> getMovies() {
            return videoPaths;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored: a single layout serves both types, since an ad row is a video
            // row with its ad block visible.
            return getViewHolder(parent, LayoutInflater.from(parent.getContext()));
        }

        @NonNull
        private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
            View itemView
                    = inflater.inflate(R.layout.adepter_mycreation_video, parent,
                    false);
            RecyclerView.ViewHolder viewHolder = new MovieVH(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // getItemCount equals videoPaths.size(), so every position, ad positions included,
            // maps to a video. Ads are added inside rows, not inserted between them.
            String filepath = videoPaths.get(position);
            setAnimation(holder.itemView, position);
            MovieVH movieVH = (MovieVH) holder;

            Glide.with(getApplicationContext())
                    .load(filepath)
                    .into(movieVH.imageView);
            final File file = new File(filepath);
            movieVH.tv_name.setText(file.getName());
            movieVH.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareVideo(file);
                }
            });
            movieVH.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyCreation.this);
                    builder.setTitle("Confirmation");
                    builder.setMessage("Are you want to delete this creation ?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The path leaves the list only if the file existed and was deleted;
                            // otherwise the row stays.
                            if (file.exists()) {
                                if (file.delete()) {
                                    videoPaths.remove(position);
                                    // Rebinding every row also refreshes the positions captured by
                                    // the click listeners of the rows after the removed one.
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
            movieVH.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The overlay is shown and fullscreen is entered right away, before the video
                    // is prepared; showFullscreenAds decides between the ad path and the direct
                    // path.
                    showFullscreenAds(MyCreation.this, videoPaths.get(position));
                    hideSystemUI();
                    lv_video.setVisibility(View.VISIBLE);
                }
            });
            if (getItemViewType(position) == AD_TYPE) {
                NativeAd item;
                // An ad row uses slot position / frequency - 1, and an ad already cached in that
                // slot is reused. Otherwise one ad is appended, so slots fill in binding order;
                // for example, with frequency 4, position 12 uses slot 2.
                if (mAdItems.size() > position / MyApplication.sNative_AD_DISPLAY_FREQUENCY - 1) {
                    item = mAdItems.get(position / MyApplication.sNative_AD_DISPLAY_FREQUENCY - 1);
                } else {
                    item = null;
                    if (mNativeAdsBoolean) {
                        NativeAd nextAd = mNativeAdsManager.nextNativeAd();
                        // An invalidated ad is still shown for this bind but is not cached, so the
                        // slot asks for an ad again on the next bind. If the call throws
                        // (including for a null ad), a null placeholder fills the slot, loading
                        // restarts, and no ads are pulled until onAdsLoaded fires again.
                        try {
                            if (!nextAd.isAdInvalidated()) {
                                mAdItems.add(nextAd);
                            }
                            item = nextAd;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Because of the null placeholder, later binds of this slot find a
                            // cached null and show no ad.
                            mAdItems.add(null);
                            mNativeAdsManager.loadAds();
                            mNativeAdsBoolean = false;
                        }
                    }
                }
                // The ad card is made visible even without an ad; only its inner ad_unit is hidden
                // when item is null.
                movieVH.adsid.setVisibility(View.VISIBLE);
                // Clearing first keeps a recycled holder from stacking a second options view on
                // top of the one from its earlier binding.
                movieVH.adChoicesContainer.removeAllViews();
                if (item != null) {
                    // Set the Text.
                    movieVH.tvAdTitle.setText(item.getAdvertiserName());
                    movieVH.tvAdBody.setText(item.getAdBodyText());
                    movieVH.tvAdSocialContext.setText(item.getAdSocialContext());
                    movieVH.tvAdSponsoredLabel.setText("Sponsored");
                    movieVH.tv_ads_text.setText(item.getAdCallToAction());
                    movieVH.btnAdCallToAction.setVisibility(item.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    // Create a AdOptionsView
                    AdOptionsView adOptionsView = new AdOptionsView(MyCreation.this.getApplicationContext(),
                            item, movieVH.nativeAdLayout);
                    // Add the AdOptionsView
                    movieVH.adChoicesContainer.addView(adOptionsView, 0);
                    // Register the icon, media and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(movieVH.ivAdIcon);
                    clickableViews.add(movieVH.mvAdMedia);
                    clickableViews.add(movieVH.btnAdCallToAction);
                    item.registerViewForInteraction(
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
                // Non-ad rows hide the whole ad card, undoing what the holder's earlier ad binding
                // set.
                movieVH.adsid.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return videoPaths == null ? 0 : videoPaths.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is excluded because 0 % frequency is 0. With frequency 4, the ad rows are
            // positions 4, 8, 12 and so on.
            if (position == 0) {
                return POST_TYPE;
            }
            return (position % MyApplication.sNative_AD_DISPLAY_FREQUENCY == 0) ? AD_TYPE : POST_TYPE;
        }

        /**
         * Any failure to load or start the animation is logged, and the row still binds normally.
         */
        private void setAnimation(View viewToAnimate, int position) {
            try {
                Animation animation = AnimationUtils
                        .loadAnimation(getApplicationContext(), (position > lastPosition) ? R.anim.anim_scale_down : R.anim.anim_scale_up);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the file through a chooser with promotional text. Below Android N a raw file Uri is
     * used. From N on, the file is exposed through the FileProvider authority with a read grant,
     * because file Uris cannot be passed to other apps there.
     */
    public void shareVideo(File outputFile) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_TEXT, "I Created This Amazing Video With Video Status Maker : https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outputFile));
                startActivity(Intent.createChooser(share, "Share Video using"));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Uri uri
                        = FileProvider.getUriForFile(
                        MyCreation.this,
                        "com.syrarex.heart.music.video.status.maker.share", outputFile);
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, "I Created This Amazing Video With Video Status Maker : https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker");
                share.setType("video/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share Video using"));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Direct playback path: sets the title in the controls and starts the video as soon as it is
     * prepared. It leaves videoloadAdsBoolean true, which showFullscreenAds resets before the next
     * ad-gated play.
     */
    private void setupVideoView(String filepath) {
        if (videoView.getVideoControls() != null) {
            File file = new File(filepath);
            Objects.requireNonNull(videoView.getVideoControls()).setControl_layoutHeight(1);
            Objects.requireNonNull(videoView.getVideoControls()).setTv_videotitle("" + file.getName());
            Objects.requireNonNull(videoView.getVideoControls()).setIv_favoriteVisiblity(View.GONE);
        }
        videoView.showControls();

        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoloadAdsBoolean = true;
                videoView.start();
            }
        });
        videoView.setVideoURI(Uri.parse(filepath));
    }

    /**
     * Ad-gated playback: the same control setup, but onPrepared joins the handshake with the ad
     * callbacks in showFullscreenAds.
     */
    private void setupVideoViewAfterAds(String filepath) {
        File file = new File(filepath);
        if (videoView.getVideoControls() != null) {
            Objects.requireNonNull(videoView.getVideoControls()).setControl_layoutHeight(1);
            Objects.requireNonNull(videoView.getVideoControls()).setTv_videotitle("" + file.getName());
            Objects.requireNonNull(videoView.getVideoControls()).setIv_favoriteVisiblity(View.GONE);
        }
        videoView.showControls();

        // Playback starts only once both the ad has closed and the video is prepared
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                // If the ad is dismissed first, the flag is true here, so this call clears it and
                // starts the video. If preparation finishes first, this call sets the flag, and
                // the dismissal starts the video.
                if (videoloadAdsBoolean) {
                    videoView.start();
                    videoloadAdsBoolean = false;
                } else {
                    videoloadAdsBoolean = true;
                }
            }
        });
        videoView.setVideoURI(Uri.parse(filepath));

    }

    /**
     * Fullscreen is switched by the window flag alone; showSystemUI clears the same flag when the
     * overlay closes.
     */
    private void hideSystemUI() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void showSystemUI() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Decides for each tap whether an interstitial comes before playback. When the shared counter
     * is 3, it resets to 1 and takes the ad route; otherwise it plays directly and increments the
     * counter. Since onCreate starts the counter at 3, taps 1, 4, 7 and so on take the ad route.
     */
    public void showFullscreenAds(final Activity context, final String filepath) {
        if (MyApplication.sMyCreationFullScreenCount == 3) {
            MyApplication.sMyCreationFullScreenCount = 1;
            // A plain play leaves the flag set, so the handshake starts afresh here.
            videoloadAdsBoolean = false;
            videoView.showControls();
            try {
                // Any exception from getting, wiring or showing the interstitial is logged, and
                // setupVideoViewAfterAds still runs below.
                final InterstitialAd interstitialAd = AdsPlacements.getpreloadFullAds(MyCreation.this);
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Dismissal is the ad side of the handshake. A new interstitial is
                        // preloaded afterwards for the next ad-gated play.
                        if (videoloadAdsBoolean) {
                            videoloadAdsBoolean = false;
                            videoView.start();
                        } else {
                            videoloadAdsBoolean = true;
                        }
                        AdsPlacements.preloadFullScreenAds(MyCreation.this);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // A failed ad counts as finished, so the video is not held back.
                        if (videoloadAdsBoolean) {
                            videoloadAdsBoolean = false;
                            videoView.start();
                        } else {
                            videoloadAdsBoolean = true;
                        }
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

                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    // With no loaded ad, the ad side completes at once, so the video starts as
                    // soon as it is prepared; a reload is requested for next time.
                    if (videoloadAdsBoolean) {
                        videoloadAdsBoolean = false;
                        videoView.start();
                    } else {
                        videoloadAdsBoolean = true;
                    }
                    AdsPlacements.preloadFullScreenAds(MyCreation.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs whether the ad was shown or skipped. setVideoURI starts preparing the video
            // while the interstitial may still be on screen.
            setupVideoViewAfterAds(filepath);
        } else {
            setupVideoView(filepath);
            MyApplication.sMyCreationFullScreenCount++;
        }
    }

    /**
     * Native ad load failures are ignored, and mNativeAdsBoolean stays as it was.
     */
    @Override
    public void onAdError(AdError adError) {

    }
}
