/*
 * Shows a detail card for one stored notification video. It loads a VideoData record from
 * PushNotificationDB by the "CurrentVideoId" argument, fills in the thumbnail, title, counts and
 * date, and labels the action button by whether a file with the same name already exists in
 * MyApplication.blackvideofolder. While building, it also copies the record's black-screen video
 * path and seconds into MyApplication static fields. Taps on the action area, thumbnail and share
 * icon are forwarded to the OnNotificationDialogInterface, together with the progress views the
 * host updates. The download, play and share work itself is not done here.
 */
package com.syrarex.heart.music.video.status.maker.Dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.syrarex.heart.music.video.status.maker.Database.PushNotificationDB;
import com.syrarex.heart.music.video.status.maker.MyApplication;
import com.syrarex.heart.music.video.status.maker.R;
import com.syrarex.heart.music.video.status.maker.Retrofit.APIClient;
import com.syrarex.heart.music.video.status.maker.Retrofit.APIInterface;
import com.syrarex.heart.music.video.status.maker.Retrofit.Model1.VideoData;

import java.io.File;
import java.util.Objects;

/**
 * The listener comes in through the constructor rather than the arguments Bundle, so it exists
 * only in this instance. A copy the system restores has none and closes itself; the activity,
 * recreated with the same intent, shows a new one.
 */
@SuppressLint("ValidFragment")
public class NotificationDialog extends DialogFragment {

    Dialog dialog;
    /**
     * The field has the same name as its interface type; it is set only by the one-argument
     * constructor and stays null in a system-restored instance.
     */
    OnNotificationDialogInterface OnNotificationDialogInterface;
    APIInterface apiInterface;
    /**
     * Loaded once in onCreateDialog; the click handlers read it later, when tapped.
     */
    VideoData tempvideoData;


    /**
     * Needed by the fragment manager to recreate the fragment; leaves the listener null, which
     * onCreate then handles.
     */
    public NotificationDialog() {
    }

    @SuppressLint("ValidFragment")
    public NotificationDialog(OnNotificationDialogInterface onNotificationDialogInterface ) {
        OnNotificationDialogInterface = onNotificationDialogInterface;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dismissAllowingStateLoss commits the removal even if the host's state is already saved,
        // where plain dismiss would throw.
        if (OnNotificationDialogInterface == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_notification);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final PushNotificationDB pushNotificationDB = new PushNotificationDB(getActivity());
        pushNotificationDB.open();

        apiInterface = APIClient.getClient().create(APIInterface.class);

        // The caller must attach an arguments Bundle, because getArguments() is dereferenced
        // directly; a missing key falls back to id 0.
        final int currntId = getArguments().getInt("CurrentVideoId", 0);
        // The lines below use the record without a null check, so a row must exist for the id.
        tempvideoData = pushNotificationDB.getNotificationFromDB(currntId);

        final ImageView videoThumb = dialog.findViewById(R.id.video_thumb);
        final ImageView iv_share = dialog.findViewById(R.id.iv_share);
        final RelativeLayout iv_next = dialog.findViewById(R.id.iv_next);
        final RelativeLayout lv_progress = dialog.findViewById(R.id.lv_progress);
        final ProgressBar progressDownload = dialog.findViewById(R.id.progressDownload);
        final TextView tvName = dialog.findViewById(R.id.tv_name);
        final TextView tvView = dialog.findViewById(R.id.tv_view);
        final TextView tvShare = dialog.findViewById(R.id.tv_share);
        final TextView tvDownload = dialog.findViewById(R.id.tv_download);
        final TextView tv_create = dialog.findViewById(R.id.tv_create);
        final TextView txtProgress = dialog.findViewById(R.id.txtProgress);

        // These app-wide statics are written as soon as the dialog is built, before the user taps
        // anything.
        MyApplication.overlayVideo = tempvideoData.getBlackScreenVideo();
        MyApplication.staticSecond = tempvideoData.getSecond();

        // Only the last path segment is kept. For example, a path ending in "abc.mp4" is looked up
        // as blackvideofolder/abc.mp4, and the button reads "Use now" if that file exists and
        // "Download" otherwise.
        final File fileName = new File(tempvideoData.getBlackScreenVideo());
        File videofile = new File(MyApplication.blackvideofolder, fileName.getName());
        if (videofile.exists()) {
            tv_create.setText("Use now");
        } else {
            tv_create.setText("Download");
        }

        Glide.with(getActivity()).load(tempvideoData.getThumbnail()).into(videoThumb);
        tvName.setText(tempvideoData.getTitle());
        // The view count and the download count are both shortened by formatNumber; the download
        // count goes into the view named tvShare.
        tvView.setText(formatNumber(tempvideoData.getIsView()));
        tvShare.setText(formatNumber(tempvideoData.getIsDownload()));
        tvDownload.setText(tempvideoData.getDatetime());

        // The host receives the dialog, the record and the progress views, so it can show download
        // progress, relabel tv_create and dismiss the dialog itself.
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnNotificationDialogInterface.onDownload(dialog, tempvideoData, tempvideoData.getBlackScreenVideo(), iv_next, lv_progress, progressDownload, txtProgress, tv_create);
            }
        });

        videoThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnNotificationDialogInterface.onPlay(dialog);
            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnNotificationDialogInterface.onShare(dialog, tempvideoData, iv_share, lv_progress, progressDownload, txtProgress);
            }
        });

        return dialog;
    }

    /**
     * Values below 1000, including negatives, are printed as they are. Otherwise exp is the whole
     * number of thousands-powers: for 1500, exp = 1, which gives 1.5 and "1.5K"; for 2,500,000,
     * exp = 2, which gives "2.5M". String.format uses the default locale, so the decimal mark can
     * be a comma.
     */
    String formatNumber(long number) {
        if (number < 1000) {
            return "" + number;
        } else {
            int exp = (int) (Math.log(number) / Math.log(1000));
            return String.format("%.1f%c", number / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
        }
    }


    /**
     * Implemented by the host screen; every callback gets the live dialog, because this class
     * never dismisses itself on a tap.
     */
    public interface OnNotificationDialogInterface {
        void onDownload(Dialog dialog, VideoData videoData, String blackScreenVideo, RelativeLayout iv_next, RelativeLayout lv_progress, ProgressBar progressDownload, TextView txtProgress, TextView tv_create);

        void onPlay(Dialog dialog);

        void onShare(Dialog dialog, VideoData videoData, ImageView shareView, RelativeLayout lv_progress, ProgressBar progressBar, TextView textView);
    }
}
