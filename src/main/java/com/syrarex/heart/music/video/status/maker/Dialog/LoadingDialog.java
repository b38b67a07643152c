/*
 * Builds a bare dialog whose only content is an indeterminate spinner, with the title bar removed
 * and the window background made transparent.
 */
package com.syrarex.heart.music.video.status.maker.Dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

/**
 * A spinner on a transparent window, shown while a list loads. Callers decide whether it can be
 * cancelled and dismiss it themselves.
 */
public class LoadingDialog extends DialogFragment {

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public LoadingDialog() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must come before setContentView, or the platform throws.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(new ProgressBar(requireContext()));
        return dialog;
    }
}
