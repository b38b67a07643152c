/*
 * Plays a finished video whose path arrives as an intent extra, and offers buttons that share that
 * file either to one named app or through the system chooser. onCreate wires the views and may
 * show a rating dialog depending on a saved preference. It then either shows a preloaded
 * interstitial, with playback starting when the ad is dismissed, or starts playback at once. The
 * videoplay flag lets onResume and onPause restart and pause the video. The play button's alpha
 * doubles as the play/pause state, and fadeOutAnimation and fadeInAnimation toggle it together
 * with the overlay view_play_btn. Leaving the screen finishes other activities held in
 * MyApplication's static fields, unless serviceBoolean is set.
 */
package com.syrarex.heart.music.video.status.maker.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.syrarex.heart.music.video.status.maker.Dialog.RateasDialog;
import com.syrarex.heart.music.video.status.maker.Extera.AdsPlacements;
import com.syrarex.heart.music.video.status.maker.MyApplication;
import com.syrarex.heart.music.video.status.maker.R;

import java.io.File;

public class VideoViewActivitySecond extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance; while it is true, both the back arrow and the
     * Back key do nothing.
     */
    public static boolean serviceBoolean = false;
    VideoView videoView;
    RelativeLayout view_play_btn, lv_whatsapp, lv_facebook, lv_instagram, lv_more;
    NativeAdLayout lv_nativeads;
    ImageView iv_instagram, iv_facebook, iv_whatsapp, iv_more;
    String VideoPath;
    Boolean aBoolean = false;
    int ImageCount = 0;
    LinearLayout lv_root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this instance through an application-wide static field, where other code can
        // reach it.
        MyApplication.MyApplicationactivity = this;
        // Keeps the screen awake during playback, and the next line hides the status bar.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_videoview_second);


        videoView = findViewById(R.id.video_view);
        view_play_btn = findViewById(R.id.view_play_btn);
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
        // When the "videofile" extra is absent this is null, which also turns every share button
        // into a no-op in onClick; ImageCount falls back to 3 when its extra is missing.
        VideoPath = getIntent().getStringExtra("videofile");
        ImageCount = getIntent().getIntExtra("ImageCount", 3);
        aBoolean = getIntent().getBooleanExtra("FlagBoolean", false);
        Glide.with(getApplicationContext()).load(R.raw.ic_share_whatsapp).into(iv_whatsapp);
        Glide.with(getApplicationContext()).load(R.raw.ic_share_fb).into(iv_facebook);
        Glide.with(getApplicationContext()).load(R.raw.ic_share_instagram).into(iv_instagram);
        Glide.with(getApplicationContext()).load(R.raw.ic_share_more).into(iv_more);
        // A missing or empty path leaves the VideoView without a source, so nothing is prepared or
        // played.
        if (VideoPath != null && !VideoPath.equals("")) {
            videoView.setVideoPath(VideoPath);
        }

        // mPlayButton is declared as a field below onCreate; it must be assigned here before any
        // listener that reads its alpha can run.
        mPlayButton = findViewById(R.id.play_button);
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The cast truncates, so any alpha below 1.0, for example 0.4 mid-fade, reads as 0
                // and is treated as "playing", and a tap then pauses; only a fully shown button
                // (alpha 1.0) makes the tap start playback.
                if ((int) mPlayButton.getAlpha() == 0) {
                    videoView.pause();
                    fadeInAnimation(v);
                } else {
                    videoView.start();
                    fadeOutAnimation(v);
                }
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once the source is prepared, onResume and onPause begin resuming and pausing
                // playback, and the play button fades away.
                videoplay = true;
                fadeOutAnimation(mPlayButton);
            }
        });


        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                fadeInAnimation(mPlayButton);
                // Rewinds so that the next start replays from the beginning, with the play button
                // already shown again.
                mp.seekTo(0);
            }
        });

        lv_whatsapp.setOnClickListener(this);
        lv_facebook.setOnClickListener(this);
        lv_instagram.setOnClickListener(this);
        lv_more.setOnClickListener(this);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit path as onBackPressed: finishes the earlier screens still referenced
                // in MyApplication, flags sVideoViewResume, then closes this one.
                if (!serviceBoolean) {
                    if (MyApplication.mVideoViewActivity != null) {
                        MyApplication.mVideoViewActivity.finish();
                    }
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
        });


        view_play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the play button's listener, but it always animates mPlayButton
                // rather than the tapped overlay.
                if ((int) mPlayButton.getAlpha() == 0) {
                    videoView.pause();
                    fadeInAnimation(mPlayButton);
                } else {
                    videoView.start();
                    fadeOutAnimation(mPlayButton);
                }
            }
        });

        try {
            // The "checkRateas" flag defaults to true, so the rating dialog appears on every
            // launch until false is stored under that key.
            SharedPreferences checkRateas = getSharedPreferences("Rate_As", Context.MODE_PRIVATE);
            Boolean checkRateBoolean = checkRateas.getBoolean("checkRateas", true);
            if (checkRateBoolean) {
                try {
                    RateasDialog rateasDialog = new RateasDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("subtext", "Please Select All Below Image TO Create Yout Personalize Video.");
                    bundle.putString("button_name", "Later");
                    bundle.putBoolean("exitboolean", false);
                    rateasDialog.setArguments(bundle);
                    // With setCancelable(false), neither the Back key nor a touch outside can
                    // dismiss the dialog.
                    rateasDialog.setCancelable(false);
                    rateasDialog.show(getFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Takes the interstitial that AdsPlacements preloaded earlier rather than loading a new
        // one here.
        InterstitialAd interstitialAd = AdsPlacements.getpreloadFullAds(VideoViewActivitySecond.this);
        // Reset before choosing a branch: it becomes true in the no-ad branch below, or later when
        // onPrepared fires.
        videoplay = false;
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // When an ad is shown, playback starts only after the user closes it, and the next
                // full-screen ad is preloaded for a later placement.
                videoView.start();
                AdsPlacements.preloadFullScreenAds(VideoViewActivitySecond.this);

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
        // With a loaded ad, the video waits for dismissal; otherwise playback starts immediately
        // and videoplay is set so that lifecycle callbacks manage it.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            videoplay = true;
            videoView.start();
        }
        // Fills the native ad container found at lv_nativeads.
        AdsPlacements.loadNativeFB2(this, lv_nativeads);
    }

    ImageView mPlayButton;

    /**
     * Animates alpha from 1 to 0 over 500 ms, then pins it at 0 and shows the overlay
     * view_play_btn, whose listener then handles the next tap to pause.
     */
    void fadeOutAnimation(final View viewToFadeOut) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(viewToFadeOut, "alpha", 1.0f, 0.0f);
        fadeOut.setDuration(500);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                viewToFadeOut.setAlpha(0.0f);
                view_play_btn.setVisibility(View.VISIBLE);
            }
        });
        fadeOut.start();
    }

    /**
     * Animates alpha from 0 to 1 over 500 ms; at the start it also hides the overlay
     * view_play_btn, which leaves mPlayButton as the visible toggle.
     */
    void fadeInAnimation(final View viewToFadeIn) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(viewToFadeIn, "alpha", 0.0f, 1.0f);
        fadeIn.setDuration(500);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                super.onAnimationStart(animation);
                viewToFadeIn.setAlpha(1.0f);
                view_play_btn.setVisibility(View.GONE);
            }

        });
        fadeIn.start();
    }

    /**
     * Stays false until the video is prepared or no interstitial was ready, so lifecycle callbacks
     * do not touch playback while an ad may be covering the screen.
     */
    boolean videoplay = false;

    @Override
    public void onResume() {
        // Restarts playback and hides the play button whenever the activity returns to the
        // foreground after playback was allowed.
        if (videoplay) {
            videoView.start();
            fadeOutAnimation(mPlayButton);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pauses and shows the play button, so the paused state is what appears while the activity
        // is in the background.
        if (videoplay) {
            videoView.pause();
            fadeInAnimation(mPlayButton);
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the closing is done entirely by the finish()
        // calls below; when serviceBoolean is true, Back has no effect at all.
        if (!serviceBoolean) {
            if (MyApplication.mVideoViewActivity != null) {
                MyApplication.mVideoViewActivity.finish();
            }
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
    public void onClick(View v) {
        // A null path makes every share button a no-op; an empty path still builds a File and
        // reaches the share code.
        if (VideoPath != null) {
            File file = new File(VideoPath);
            switch (v.getId()) {
                case R.id.lv_whatsapp:
                    String whatsapp_package = "com.whatsapp";
                    sharedata(file, whatsapp_package);
                    break;
                case R.id.lv_facebook:
                    String facebook_package = "com.facebook.katana";
                    sharedata(file, facebook_package);
                    break;
                case R.id.lv_instagram:
                    String instagram_package = "com.instagram.android";
                    sharedata(file, instagram_package);
                    break;
                case R.id.lv_more:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        try {
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("video/*");
                            final String shareText = "Lyrical.Status\nDownload Now : https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker";
                            i.putExtra(Intent.EXTRA_TEXT, shareText);
                            i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            startActivity(Intent.createChooser(i, "Share Video using"));
                        } catch (android.content.ActivityNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        try {
                            // The authority string must match a FileProvider declared in the
                            // manifest, and the file must lie under one of the paths configured
                            // for it.
                            Uri uri = FileProvider.getUriForFile(this, "com.syrarex.heart.music.video.status.maker.share", file);
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            final String shareText = "Lyrical.Status\nDownload Now : https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker";
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(shareIntent, "Share Video using"));
                        } catch (android.content.ActivityNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sends the video straight to packageName through setPackage, skipping the chooser, and uses
     * the same version split for the Uri as the "more" button. If no activity in that package
     * accepts the intent, startActivity throws ActivityNotFoundException, which is caught and
     * reported with a toast.
     */
    void sharedata(File file, String packageName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                final String shareText = "Lyrical.Status\nDownload Now : https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.setPackage(packageName);
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(shareIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                // The toast is chosen by a substring of the package name; any other package name
                // gets no toast and the failure is only logged.
                if (packageName.contains("whatsapp")) {
                    Toast.makeText(getApplicationContext(), "Whatsapp Not installed...", Toast.LENGTH_SHORT).show();
                } else if (packageName.contains("facebook")) {
                    Toast.makeText(getApplicationContext(), "Facebook Not installed...", Toast.LENGTH_SHORT).show();
                } else if (packageName.contains("instagram")) {
                    Toast.makeText(getApplicationContext(), "Instagram Not installed...", Toast.LENGTH_SHORT).show();
                }
                ex.printStackTrace();
            }
        } else {
            try {
                // Wraps the file in a content Uri from the FileProvider registered under this
                // authority.
                Uri uri = FileProvider.getUriForFile(this, "com.syrarex.heart.music.video.status.maker.share", file);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                final String shareText = "Lyrical.Status\nDownload Now : https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.setPackage(packageName);
                // The read grant lets the receiving app open the content Uri, which it could not
                // read without the grant.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(shareIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                if (packageName.contains("whatsapp")) {
                    Toast.makeText(getApplicationContext(), "Whatsapp Not installed...", Toast.LENGTH_SHORT).show();
                } else if (packageName.contains("facebook")) {
                    Toast.makeText(getApplicationContext(), "Facebook Not installed...", Toast.LENGTH_SHORT).show();
                } else if (packageName.contains("instagram")) {
                    Toast.makeText(getApplicationContext(), "Instagram Not installed...", Toast.LENGTH_SHORT).show();
                }
                ex.printStackTrace();
            }
        }
    }
}
