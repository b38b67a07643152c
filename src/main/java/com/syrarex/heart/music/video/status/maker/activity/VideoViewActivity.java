/*
 * Shows a progress overlay while a background service renders the video, then plays the finished
 * file and offers to share it. The static methods UpdateDialogProgress and UpdateDialogSuccess can
 * be called without an instance and reach the screen through static fields filled in onCreate, so
 * onCreate must have run before either is called. In onCreate a non-cancelable RanderDialog offers
 * two paths: rendering directly with ImageCreatorService1, or watching a rewarded ad, whose reward
 * or failure to load starts ImageCreatorService_RemoveWatermark instead. MyApplication.recentflag,
 * set in onPause and onDestroy and cleared in onCreate and onResume, decides whether a finished
 * render updates the views at once or only stores its path for onResume.
 */
package com.syrarex.heart.music.video.status.maker.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.syrarex.heart.music.video.status.maker.Dialog.RanderDialog;
import com.syrarex.heart.music.video.status.maker.Dialog.RateasDialog;
import com.syrarex.heart.music.video.status.maker.Extera.AdsPlacements;
import com.syrarex.heart.music.video.status.maker.MyApplication;
import com.syrarex.heart.music.video.status.maker.R;
import com.syrarex.heart.music.video.status.maker.service.ImageCreatorService1;
import com.syrarex.heart.music.video.status.maker.service.ImageCreatorService_RemoveWatermark;

import java.io.File;

import me.itangqi.waveloadingview.WaveLoadingView;

public class VideoViewActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {
    /**
     * ondestory is false from onCreate and true from onDestroy. While serviceBoolean is true,
     * onCreate skips the render dialog and both back paths do nothing; onDestroy resets it to
     * false.
     */
    public static boolean ondestory = false, serviceBoolean = false;
    /**
     * Live instance used by the static methods to post to the UI thread, read preferences, show
     * dialogs and load ads.
     */
    public static Activity activity;
    public static TextView dialog_title, dialog_sub;
    static VideoView videoView;
    /**
     * Path of the rendered video, null until a render succeeds; the share buttons do nothing while
     * it is null, and onResume uses it to replay a success that arrived while the screen was away.
     */
    static String VideoPath;
    public static RelativeLayout lv_dialog;
    static NativeAdLayout lv_nativeads;
    /**
     * True once the result video has been prepared or started; onPause, onResume and onDestroy
     * only pause, restart or stop playback while it is true.
     */
    static boolean videoplay;
    Boolean aBoolean = false;
    ImageView mPlayButton, iv_whatsapp, iv_facebook, iv_instagram, iv_more;
    RelativeLayout lv_whatsapp, lv_facebook, lv_instagram, lv_more, view_play_btn;
    LinearLayout lv_root;
    int ImageCount = 0;
    public static WaveLoadingView waveLoadingView;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Rewarded-ad state: rewordboolean means the ad is on screen; onRewarded means a reward was
     * earned and is checked on close; onshowAds means the user asked to watch before the ad
     * loaded, so the load callback shows it; onRewordLoadFail means the user is waiting, so a
     * later load failure starts the render; onRewordLoadFail_1 means a load already failed, so
     * OnWatch starts the render at once.
     */
    boolean rewordboolean = false, onRewarded = false, onshowAds = false, onRewordLoadFail = false, onRewordLoadFail_1 = false;
    RanderDialog randerDialog;
    NativeAdLayout nativeAdLayout;

    /**
     * imageStage selects the stage label: true gives stage 1/2 "Image Processing", false gives 2/2
     * "Video Processing". For example, true with 40 shows "Rendering Video (1/2)" over "Image
     * Processing (40%)" and sets the wave to 40. The updates are posted to the UI thread through
     * the static activity.
     */
    public static void UpdateDialogProgress(Boolean imageStage, int progress) {
        if (imageStage) {
            try {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        waveLoadingView.setProgressValue(progress);
                        dialog_title.setText("Rendering Video (1/2)");
                        dialog_sub.setText("Image Processing (" + progress + "%)");
                    }
                });
            } catch (Exception ex) {
                // If posting fails, the same three views are set directly on whichever thread made
                // the call.
                ex.printStackTrace();
                waveLoadingView.setProgressValue(progress);
                dialog_title.setText("Rendering Video (1/2)");
                dialog_sub.setText("Image Processing (" + progress + "%)");
            }
        } else {
            try {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        waveLoadingView.setProgressValue(progress);
                        dialog_title.setText("Rendering Video (2/2)");
                        dialog_sub.setText("Video Processing (" + progress + "%)");
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                waveLoadingView.setProgressValue(progress);
                dialog_title.setText("Rendering Video (2/2)");
                dialog_sub.setText("Video Processing (" + progress + "%)");
            }
        }
    }

    /**
     * Stores the path, and returns early while recentflag is set. Otherwise it loads the video
     * into the VideoView, hides the overlay, may show the rate dialog, and then either shows a
     * preloaded interstitial or starts playback at once. It ends by loading a native ad into
     * lv_nativeads.
     */
    public static void UpdateDialogSuccess(String Path) {
        // Cleared first so lifecycle callbacks leave the video alone until playback is started
        // here, after the ad is dismissed, or by onPrepared.
        videoplay = false;
        try {
            // recentflag is true between onPause and onResume and after onDestroy. In those states
            // only VideoPath is kept, and onResume shows the result from it.
            if (MyApplication.recentflag) {
                VideoPath = Path;
                return;
            }
            try {
                VideoPath = Path;
                videoView.setVideoPath(Path);
                lv_dialog.setVisibility(View.GONE);
                try {
                    // The "checkRateas" flag in the "Rate_As" preferences defaults to true when it
                    // has never been written, so the rate dialog appears on every success until
                    // false is stored.
                    Boolean showRateDialog = activity.getSharedPreferences("Rate_As", Context.MODE_PRIVATE).getBoolean("checkRateas", true);
                    if (showRateDialog) {
                        try {
                            RateasDialog rateasDialog = new RateasDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("subtext", "Please Select All Below Image TO Create Yout Personalize Video.");
                            bundle.putString("button_name", "Later");
                            bundle.putBoolean("exitboolean", false);
                            rateasDialog.setArguments(bundle);
                            rateasDialog.setCancelable(false);
                            rateasDialog.show(activity.getFragmentManager(), "");
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                } catch (Exception exception) {
                    try {
                        exception.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A new listener is attached on every success, replacing any earlier one on the
                // preloaded ad.
                InterstitialAd interstitial_round = AdsPlacements.getpreloadFullAds(activity);
                interstitial_round.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Playback waits for the ad to close; another full-screen ad is then
                        // preloaded for the next success.
                        videoplay = true;
                        videoView.start();
                        AdsPlacements.preloadFullScreenAds(activity);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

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
                // With an ad ready, the video is paused so it does not play behind the ad;
                // otherwise playback starts now and videoplay marks it as running.
                if (interstitial_round.isAdLoaded()) {
                    interstitial_round.show();
                    videoView.pause();
                } else {
                    videoplay = true;
                    videoView.start();
                }
                AdsPlacements.loadNativeFB2(activity, lv_nativeads);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Registers this instance in MyApplication so other code can reach the result screen.
            MyApplication.MyApplicationactivity = VideoViewActivity.this;
            MyApplication.mVideoViewActivity = VideoViewActivity.this;
            // Keeps the display awake during rendering and playback.
            VideoViewActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_videoview);
            activity = VideoViewActivity.this;
            // Cleared here so a success arriving while this screen is in front updates the views
            // at once instead of only storing the path.
            MyApplication.recentflag = false;
            ondestory = false;
            // This screen has rendered nothing yet, so no earlier render's video is shared or shown.
            VideoPath = null;
            videoView = findViewById(R.id.video_view);
            lv_dialog = findViewById(R.id.lv_dialog);
            view_play_btn = findViewById(R.id.view_play_btn);
            nativeAdLayout = findViewById(R.id.netive_ads);
            lv_nativeads = findViewById(R.id.lv_nativeads);

            lv_whatsapp = findViewById(R.id.lv_whatsapp);
            lv_facebook = findViewById(R.id.lv_facebook);
            lv_instagram = findViewById(R.id.lv_instagram);
            lv_more = findViewById(R.id.lv_more);

            iv_whatsapp = findViewById(R.id.iv_whatsapp);
            iv_facebook = findViewById(R.id.iv_facebook);
            iv_instagram = findViewById(R.id.iv_instagram);
            iv_more = findViewById(R.id.iv_more);

            lv_root = findViewById(R.id.lv_root);

            // Loading starts immediately so an ad may be ready by the time the user chooses to
            // watch; this activity receives every ad callback.
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(VideoViewActivity.this);
            loadRewardedVideoAd();

            lv_dialog = findViewById(R.id.lv_dialog);
            dialog_title = findViewById(R.id.dialog_title);
            dialog_sub = findViewById(R.id.dialog_sub);
            waveLoadingView = findViewById(R.id.waveLoadingView);
            waveLoadingView.setAnimDuration(3000);
            waveLoadingView.setBottomTitleSize(18);
            waveLoadingView.setBorderWidth(2);
            waveLoadingView.setAmplitudeRatio(60);
            waveLoadingView.setTopTitleStrokeWidth(3);
            // ImageCount falls back to 3 when the extra is missing and is passed on to whichever
            // render service starts.
            ImageCount = getIntent().getIntExtra("ImageCount", 3);
            aBoolean = getIntent().getBooleanExtra("FlagBoolean", false);

            Glide.with(getApplicationContext()).load(R.raw.ic_share_whatsapp).into(iv_whatsapp);
            Glide.with(getApplicationContext()).load(R.raw.ic_share_fb).into(iv_facebook);
            Glide.with(getApplicationContext()).load(R.raw.ic_share_instagram).into(iv_instagram);
            Glide.with(getApplicationContext()).load(R.raw.ic_share_more).into(iv_more);

            // The dialog is non-cancelable, so the user must choose one of its two callbacks
            // before any render starts.
            if (!serviceBoolean) {
                try {
                    randerDialog = new RanderDialog(new RanderDialog.OnRenderProcess() {
                        @Override
                        public void OnRender(Dialog dialog) {
                            // Direct render: loads a native ad into nativeAdLayout, closes the
                            // dialog and starts ImageCreatorService1 with the image count.
                            AdsPlacements.loadNativeFB1(getApplicationContext(), nativeAdLayout);
                            dialog.dismiss();
                            // On Android 8.0 (API 26) and later a background-started service must
                            // go through startForegroundService; older versions use startService.
                            if (checkAndrodiVersion()) {
                                Intent serviceIntent = new Intent(getApplicationContext(), ImageCreatorService1.class);
                                serviceIntent.putExtra("ImageCount", ImageCount);
                                startForegroundService(serviceIntent);
                            } else {
                                Intent serviceIntent = new Intent(getApplicationContext(), ImageCreatorService1.class);
                                serviceIntent.putExtra("ImageCount", ImageCount);
                                startService(serviceIntent);
                            }
                        }

                        @Override
                        public void OnWatch(Dialog dialog) {
                            // With an ad loaded it is shown. Otherwise onshowAds lets a later load
                            // show it. If a load has already failed, the watermark-free render
                            // starts right away without an ad; if not, onRewordLoadFail lets a
                            // later failure start it.
                            if (mRewardedVideoAd.isLoaded()) {
                                mRewardedVideoAd.show();
                            } else {
                                onshowAds = true;
                                if (onRewordLoadFail_1) {
                                    onRewordLoadFail_1 = false;
                                    try {
                                        // In this path the render starts only while the dialog is
                                        // still attached to its fragment manager; otherwise the
                                        // tap does nothing more.
                                        if (randerDialog != null && randerDialog.isAdded()) {
                                            AdsPlacements.loadNativeFB1(getApplicationContext(), nativeAdLayout);
                                            try {
                                                if (checkAndrodiVersion()) {
                                                    Intent serviceIntent = new Intent(getApplicationContext(), ImageCreatorService_RemoveWatermark.class);
                                                    serviceIntent.putExtra("ImageCount", ImageCount);
                                                    startForegroundService(serviceIntent);
                                                } else {
                                                    Intent serviceIntent = new Intent(getApplicationContext(), ImageCreatorService_RemoveWatermark.class);
                                                    serviceIntent.putExtra("ImageCount", ImageCount);
                                                    startService(serviceIntent);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                randerDialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    onRewordLoadFail = true;
                                }
                            }
                        }
                    });
                    randerDialog.setCancelable(false);
                    randerDialog.show(getSupportFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            videoView.start();
            mPlayButton = findViewById(R.id.play_button);
            // The cast truncates alpha, so any value below 1 counts as hidden: at 0.5 mid-fade it
            // gives 0, which pauses the video and fades the button in; only a full 1 resumes the
            // video and fades it out.
            mPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ((int) mPlayButton.getAlpha() == 0) {
                        videoView.pause();
                        fadeInAnimation(view);
                    } else {
                        videoView.start();
                        fadeOutAnimation(view);
                    }
                }
            });

            // Preparation marks the video as playing and hides the play button.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                public void onPrepared(MediaPlayer m) {
                    videoplay = true;
                    fadeOutAnimation(mPlayButton);
                }
            });
            // At the end the play button returns and playback rewinds to 0, so the next tap
            // replays from the start.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    fadeInAnimation(mPlayButton);
                    mp.seekTo(0);
                }
            });

            lv_whatsapp.setOnClickListener(this);
            lv_facebook.setOnClickListener(this);
            lv_instagram.setOnClickListener(this);
            lv_more.setOnClickListener(this);

            ImageView iv_back = findViewById(R.id.iv_back);
            // Same steps as onBackPressed: it finishes the earlier screens held in MyApplication,
            // sets sVideoViewResume and closes, and it does nothing while serviceBoolean is true.
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!serviceBoolean) {
                        if (MyApplication.mSwapAndEditActivity != null) {
                            MyApplication.mSwapAndEditActivity.finish();
                        }
                        if (MyApplication.mGalleryActivity != null) {
                            MyApplication.mGalleryActivity.finish();
                        }
                        MyApplication.sVideoViewResume = true;
                        VideoViewActivity.this.finish();
                    }
                }
            });

            // view_play_btn becomes visible only when a fade-out ends and is hidden when a fade-in
            // starts, so it takes taps only while the play button is hidden; it toggles with the
            // same alpha test.
            view_play_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ((int) mPlayButton.getAlpha() == 0) {
                        videoView.pause();
                        fadeInAnimation(mPlayButton);
                    } else {
                        videoView.start();
                        fadeOutAnimation(mPlayButton);
                    }
                }
            });

            // Swallow touches so the views behind the render overlay stay inactive
            lv_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True on API 26 (Android 8.0) and later.
     */
    public Boolean checkAndrodiVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Fades alpha from 1 to 0 over 500 ms, then forces 0 and shows view_play_btn so a tap on the
     * video can pause it.
     */
    void fadeOutAnimation(final View viewToFadeOut) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(viewToFadeOut, "alpha", 1f, 0f);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(final Animator animation) {
                viewToFadeOut.setAlpha(0f);
                view_play_btn.setVisibility(View.VISIBLE);
            }

        });
        animator.start();
    }

    /**
     * Alpha is forced to 1 as soon as the animation starts, so the alpha test sees the button as
     * visible during the whole fade-in; view_play_btn is hidden at the same moment.
     */
    void fadeInAnimation(final View viewToFadeIn) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(viewToFadeIn, "alpha", 0f, 1f);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                viewToFadeIn.setAlpha(1f);
                view_play_btn.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while serviceBoolean is true; otherwise the earlier screens are closed
        // along with this one.
        if (!serviceBoolean) {
            if (MyApplication.mSwapAndEditActivity != null) {
                MyApplication.mSwapAndEditActivity.finish();
            }
            if (MyApplication.mGalleryActivity != null) {
                MyApplication.mGalleryActivity.finish();
            }
            MyApplication.sVideoViewResume = true;
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Share taps are ignored until a render has produced VideoPath.
        if (VideoPath != null) {
            File file = new File(VideoPath);
            switch (view.getId()) {
                case R.id.lv_whatsapp:
                    sharedata(file, "com.whatsapp");
                    break;
                case R.id.lv_facebook:
                    sharedata(file, "com.facebook.katana");
                    break;
                case R.id.lv_instagram:
                    sharedata(file, "com.instagram.android");
                    break;
                case R.id.lv_more:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("video/*");
                            share.putExtra(Intent.EXTRA_TEXT, "Lyrical.Status\nDownload Now : https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker");
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            // No package is set here, so the system chooser lists every app that
                            // accepts video.
                            startActivity(Intent.createChooser(share, "Share Video using"));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Uri fileUri = FileProvider.getUriForFile(VideoViewActivity.this, "com.syrarex.heart.music.video.status.maker.share", file);
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "Lyrical.Status\nDownload Now : https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker");
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                            VideoViewActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Video using"));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Same share intent as the "more" button, but setPackage limits it to one app. If that app is
     * missing, ActivityNotFoundException picks a toast by substring: "com.facebook.katana"
     * contains "facebook" and shows the Facebook message, while a package matching none of the
     * three shows no toast.
     */
    void sharedata(File file, String packages) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_TEXT, "Lyrical.Status\nDownload Now : https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker");
                share.setPackage(packages);
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(share);
            } catch (android.content.ActivityNotFoundException ex) {
                if (packages.contains("whatsapp")) {
                    Toast.makeText(getApplicationContext(), "Whatsapp Not installed...", Toast.LENGTH_SHORT).show();
                } else if (packages.contains("facebook")) {
                    Toast.makeText(getApplicationContext(), "Facebook Not installed...", Toast.LENGTH_SHORT).show();
                } else if (packages.contains("instagram")) {
                    Toast.makeText(getApplicationContext(), "Instagram Not installed...", Toast.LENGTH_SHORT).show();
                }
                ex.printStackTrace();
            }
        } else {
            try {
                Uri fileUri = FileProvider.getUriForFile(VideoViewActivity.this, "com.syrarex.heart.music.video.status.maker.share", file);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Lyrical.Status\nDownload Now : https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker");
                shareIntent.setPackage(packages);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(shareIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                if (packages.contains("whatsapp")) {
                    Toast.makeText(getApplicationContext(), "Whatsapp Not installed...", Toast.LENGTH_SHORT).show();
                } else if (packages.contains("facebook")) {
                    Toast.makeText(getApplicationContext(), "Facebook Not installed...", Toast.LENGTH_SHORT).show();
                } else if (packages.contains("instagram")) {
                    Toast.makeText(getApplicationContext(), "Instagram Not installed...", Toast.LENGTH_SHORT).show();
                }
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        // Cleared before the replay below so UpdateDialogSuccess gets past its early return.
        MyApplication.recentflag = false;
        // A render that completed while this screen was away is shown now.
        if (VideoPath != null && lv_dialog.getVisibility() == View.VISIBLE) {
            UpdateDialogSuccess(VideoPath);
        }
        // rewordboolean is true only while a rewarded ad is on screen, between open/start and
        // close/reward. Pause and resume are forwarded to the ad only then.
        if (mRewardedVideoAd.isLoaded() && rewordboolean) {
            mRewardedVideoAd.resume(this);
        }
        // Restarts a video that onPause paused and hides the play button again.
        if (videoplay) {
            videoView.start();
            fadeOutAnimation(mPlayButton);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Set so a render finishing while the screen is away only stores its path for onResume.
        MyApplication.recentflag = true;
        if (mRewardedVideoAd.isLoaded() && rewordboolean) {
            mRewardedVideoAd.pause(this);
        }
        if (videoplay) {
            videoView.pause();
            fadeInAnimation(mPlayButton);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // recentflag stays set so a later success only stores its path; the rewarded ad is
        // destroyed and playback stopped.
        ondestory = true;
        MyApplication.recentflag = true;
        serviceBoolean = false;
        mRewardedVideoAd.destroy(this);
        if (videoplay) {
            videoView.stopPlayback();
        }
        // ImageCreatorService1 is stopped only on API 26 and up, while notification 500 is
        // cancelled on every version.
        if (checkAndrodiVersion()) {
            try {
                Intent serviceIntent = new Intent(getApplicationContext(), ImageCreatorService1.class);
                stopService(serviceIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(500);
        } else {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(500);
        }
        super.onDestroy();
    }

    private void loadRewardedVideoAd() {
        // The ad unit id comes from the rewored_video string resource.
        mRewardedVideoAd.loadAd(getResources().getString(R.string.rewored_video), new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // A fresh ad clears all earlier state; if the user tapped watch while it was loading, it
        // is shown at once.
        rewordboolean = false;
        onRewarded = false;
        onRewordLoadFail = false;
        onRewordLoadFail_1 = false;
        if (onshowAds) {
            onshowAds = false;
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        // The ad is now on screen, so onPause and onResume forward to it.
        rewordboolean = true;
        onRewarded = false;
        onshowAds = false;
    }

    @Override
    public void onRewardedVideoStarted() {
        rewordboolean = true;
        onRewarded = false;
        onshowAds = false;
        onRewordLoadFail = false;
        onRewordLoadFail_1 = false;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // When a reward was earned, the watermark-free render starts and the dialog is dismissed;
        // otherwise a new ad is loaded so a later tap has one. No new ad is loaded after a reward.
        rewordboolean = false;
        onshowAds = false;
        onRewordLoadFail = false;
        onRewordLoadFail_1 = false;
        if (onRewarded) {
            try {
                // Both branches run the same steps; dismissing a dialog that is no longer attached
                // may throw, and the catch around it absorbs that.
                if (randerDialog != null && randerDialog.isAdded()) {
                    AdsPlacements.loadNativeFB1(getApplicationContext(), nativeAdLayout);
                    try {
                        if (checkAndrodiVersion()) {
                            Intent serviceIntent = new Intent(getApplicationContext(), ImageCreatorService_RemoveWatermark.class);
                            serviceIntent.putExtra("ImageCount", ImageCount);
                            startForegroundService(serviceIntent);
                        } else {
                            Intent serviceIntent = new Intent(getApplicationContext(), ImageCreatorService_RemoveWatermark.class);
                            serviceIntent.putExtra("ImageCount", ImageCount);
                            startService(serviceIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        randerDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AdsPlacements.loadNativeFB1(getApplicationContext(), nativeAdLayout);
                    try {
                        if (checkAndrodiVersion()) {
                            Intent serviceIntent = new Intent(getApplicationContext(), ImageCreatorService_RemoveWatermark.class);
                            serviceIntent.putExtra("ImageCount", ImageCount);
                            startForegroundService(serviceIntent);
                        } else {
                            Intent serviceIntent = new Intent(getApplicationContext(), ImageCreatorService_RemoveWatermark.class);
                            serviceIntent.putExtra("ImageCount", ImageCount);
                            startService(serviceIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        randerDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            loadRewardedVideoAd();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Marks the reward so closing the ad starts the render.
        rewordboolean = false;
        onRewarded = true;
        onshowAds = false;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        // A reward already earned stays, so closing the ad afterwards still starts the render.
        rewordboolean = false;
        onshowAds = false;
        onRewordLoadFail = false;
        onRewordLoadFail_1 = false;
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        rewordboolean = false;
        onRewarded = false;
        onshowAds = false;
        onRewordLoadFail_1 = true;
        if (onRewordLoadFail) {
            onRewordLoadFail = false;
            try {
                if (randerDialog != null && randerDialog.isAdded()) {
                    AdsPlacements.loadNativeFB1(getApplicationContext(), nativeAdLayout);
                    try {
                        if (checkAndrodiVersion()) {
                            Intent serviceIntent = new Intent(getApplicationContext(), ImageCreatorService_RemoveWatermark.class);
                            serviceIntent.putExtra("ImageCount", ImageCount);
                            startForegroundService(serviceIntent);
                        } else {
                            Intent serviceIntent = new Intent(getApplicationContext(), ImageCreatorService_RemoveWatermark.class);
                            serviceIntent.putExtra("ImageCount", ImageCount);
                            startService(serviceIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        randerDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AdsPlacements.loadNativeFB1(getApplicationContext(), nativeAdLayout);
                    try {
                        if (checkAndrodiVersion()) {
                            Intent serviceIntent = new Intent(getApplicationContext(), ImageCreatorService_RemoveWatermark.class);
                            serviceIntent.putExtra("ImageCount", ImageCount);
                            startForegroundService(serviceIntent);
                        } else {
                            Intent serviceIntent = new Intent(getApplicationContext(), ImageCreatorService_RemoveWatermark.class);
                            serviceIntent.putExtra("ImageCount", ImageCount);
                            startService(serviceIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Completion also counts as a reward, so closing the ad after it finishes starts the
        // render even if onRewarded did not run.
        rewordboolean = false;
        onRewarded = true;
        onshowAds = false;
        onRewordLoadFail = false;
        onRewordLoadFail_1 = false;
    }
}
