/*
 * Shows a transparent, title-less, full-width dialog with two tappable layouts. A tap on rl_rander
 * calls OnRender and a tap on rl_watch calls OnWatch on the OnRenderProcess passed to the
 * constructor. Each call hands over the dialog, and the host decides what happens next, including
 * whether to close it.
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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.syrarex.heart.music.video.status.maker.R;

import java.util.Objects;

/**
 * The listener comes through the constructor and is not stored in the arguments Bundle, so a
 * dialog the fragment manager restores after recreation has none and dismisses itself; the
 * recreated screen shows a new one.
 */
@SuppressLint("ValidFragment")
public class RanderDialog extends DialogFragment {
    Dialog dialog;
    /**
     * Set only by the one-argument constructor; the no-argument one used on recreation leaves it
     * null.
     */
    OnRenderProcess onRenderProcess;

    public RanderDialog() {
    }

    @SuppressLint("ValidFragment")
    public RanderDialog(OnRenderProcess onRenderProcess){
        this.onRenderProcess = onRenderProcess;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onRenderProcess == null) {
            // Without a listener, neither button could do anything, so the fragment removes itself
            // before its dialog is shown.
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // The feature request must come before setContentView, or Android throws.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rander);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout rlRander = dialog.findViewById(R.id.rl_rander);
        RelativeLayout rlWatch = dialog.findViewById(R.id.rl_watch);

        // Neither click handler dismisses the dialog, so the OnRenderProcess implementation has to
        // do it.
        rlRander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRenderProcess.OnRender(dialog);
            }
        });

        rlWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRenderProcess.OnWatch(dialog);
            }
        });

        return dialog;
    }

    public interface OnRenderProcess{
        void OnRender(Dialog dialog);
        void OnWatch(Dialog dialog);
    }
}
