/*
 * Shows an update prompt whose message text comes from MyApplication.updateModel. It has cancel,
 * "don't show again" and update buttons, each of which passes the dialog to the DialogOnclick
 * given to the constructor. The class itself never dismisses on a click and stores no choice; the
 * host handles both. It uses the platform android.app.DialogFragment.
 */
package com.syrarex.heart.music.video.status.maker.Dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.syrarex.heart.music.video.status.maker.MyApplication;
import com.syrarex.heart.music.video.status.maker.R;

import java.util.Objects;

/**
 * The click listener is passed through the constructor only and is not saved in the arguments
 * Bundle, so a dialog the system restores has none and dismisses itself.
 */
@SuppressLint("ValidFragment")
public class UpdateDialog extends DialogFragment {

    Dialog dialog;
    /**
     * Set only by the one-argument constructor; null when the system recreates the fragment
     * through the no-argument one.
     */
    DialogOnclick dialogOnclick;

    public UpdateDialog() {
    }

    @SuppressLint("ValidFragment")
    public UpdateDialog(DialogOnclick onclick) {
        dialogOnclick = onclick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored without a listener, its buttons could do nothing; the start screen, made again
        // too, shows a new one.
        if (dialogOnclick == null) {
            // Turning off showsDialog first means the fragment does not build its Dialog, so
            // onCreateDialog and its reads of updateModel are skipped for this instance.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_update);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final TextView tvSubText = dialog.findViewById(R.id.tv_subtext);
        final TextView tvDontShow = dialog.findViewById(R.id.tv_dontshow);
        final TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        final TextView tvUpdate = dialog.findViewById(R.id.tv_update);

        // MyApplication.updateModel must be set before the dialog is shown; its message is read
        // once here, so later changes do not update the text.
        tvSubText.setText(MyApplication.updateModel.getMessage());



        // The host receives the dialog and has to dismiss it; all three handlers follow this
        // pattern.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOnclick.OnCancle(dialog);
            }
        });

        tvDontShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOnclick.OnDontShowAgain(dialog);
            }
        });

        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOnclick.OnUpdate(dialog);
            }
        });

        return dialog;
    }

    public interface DialogOnclick {
        void OnCancle(Dialog dialog);

        void OnDontShowAgain(Dialog dialog);

        void OnUpdate(Dialog dialog);
    }
}
