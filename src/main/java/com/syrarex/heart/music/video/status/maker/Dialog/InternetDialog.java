/*
 * Shows a full-width, title-less dialog built from the dialog_network layout, with two text
 * buttons. Retry only replays a short scale "pop" on the root layout through animationPopUp.
 * Settings opens the system Settings screen. It extends the platform android.app.DialogFragment,
 * not the androidx one used by NotificationDialog and RanderDialog.
 */
package com.syrarex.heart.music.video.status.maker.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarex.heart.music.video.status.maker.R;

import java.util.Objects;

public class InternetDialog extends DialogFragment {

    Dialog dialog;
    /**
     * Shared by every call to animationPopUp; the overshoot makes the scale pass slightly beyond 1
     * before settling back, which gives the bounce.
     */
    public static Interpolator INTERPOLATOR = new OvershootInterpolator();


    public InternetDialog() {

    }



    /**
     * Snaps the view to 90% size, then animates both axes back to 100% over 50 ms. A null view
     * returns at once, and any exception is printed and swallowed, so callers need no guard.
     */
    public static void animationPopUp(View v) {
        if (v == null) return;
        try {
            v.setScaleY(0.9F);
            v.setScaleX(0.9F);
            v.animate().scaleY(1f).scaleX(1f).setDuration(50).setInterpolator(INTERPOLATOR).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before setContentView; Android throws if a
        // feature is requested after content is added. requireNonNull turns a missing window into
        // an immediate NullPointerException.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_network);
        // Applied after setContentView so the window spans the screen width while its height
        // follows the layout.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout lv_root = dialog.findViewById(R.id.lv_root);
        final TextView tvSetting = dialog.findViewById(R.id.tv_setting);
        final TextView tvRetry = dialog.findViewById(R.id.tv_retry);

        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    animationPopUp(lv_root);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the general Settings screen, not a network-specific page; if no
                    // activity handles the intent, the exception is printed and the dialog stays
                    // open.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return dialog;
    }
}
