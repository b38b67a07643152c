/*
 * Asks the user to rate the app. The rate button checks isOnline, opens the store page with an
 * ACTION_VIEW intent, and then writes checkRateas = false to the "Rate_As" preferences; when
 * offline it shows a toast instead. The other button can be relabelled through the "button_name"
 * argument, and when "exitboolean" is true it also finishes the host activity. Both buttons close
 * the dialog. isOnline decides connectivity from ConnectivityManager state, a scan of all
 * networks, and in one branch an HTTP probe.
 */
package com.syrarex.heart.music.video.status.maker.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.syrarex.heart.music.video.status.maker.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

public class RateasDialog extends DialogFragment {

    Dialog dialog;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rateas);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final Button ll_rate = dialog.findViewById(R.id.ll_rate_now);
        final Button ll_later = dialog.findViewById(R.id.ll_rate_later);


        // getArguments() is dereferenced directly, so the caller must attach a Bundle even when
        // both keys are absent; a null button_name keeps the layout's own label.
        String button_name = getArguments().getString("button_name");
        final boolean exitboolean = getArguments().getBoolean("exitboolean", false);

        if (button_name != null) {
            try {
                ll_later.setText(button_name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ll_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // When offline, only a toast is shown and the preference stays untouched.
                    if (isOnline(getContext())) {
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker"));
                            startActivity(i);

                            // Only remember the rating once the store page was opened
                            try {
                                getActivity().getSharedPreferences("Rate_As", Context.MODE_PRIVATE).edit()
                                        .putBoolean("checkRateas", false)
                                        .apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(getContext(), "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Runs after every outcome (online, offline, or a swallowed exception), so a tap
                // on rate always closes the dialog.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ll_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When true, the dialog is dismissed and the host activity is finished in the same
                // tap; otherwise only the dialog closes.
                if (exitboolean) {

                    try {
                        dialog.dismiss();
                        getActivity().finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return dialog;
    }

    /**
     * Returns true at once when the active network is connected or connecting, or is connected and
     * available. If there is no active network, or it is not connected, it scans every network and
     * returns true only for a WIFI or MOBILE one that is both connected and available. The
     * remaining branch sends a request to a web URL with a 3-second connect timeout; a non-200
     * response or an IO error gives false. Any other exception, for example a null context, is
     * caught and the method returns true.
     */
    public Boolean isOnline(Context pContext) {
        try {
            ConnectivityManager mConnectivity = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivity.getActiveNetworkInfo();
            if ((mNetworkInfo == null || !mNetworkInfo.isConnectedOrConnecting())
                    && (mNetworkInfo == null || !mNetworkInfo.isConnected() || !mConnectivity
                    .getActiveNetworkInfo().isAvailable())) {
                if (mNetworkInfo == null || !mNetworkInfo.isConnected()) {
                    if (mConnectivity != null) {
                        NetworkInfo[] arrayOfNetworkInfo;
                        // The loop bound is taken once from the array returned by
                        // getAllNetworkInfo; the type name is compared without regard to case.
                        int j = (arrayOfNetworkInfo = mConnectivity
                                .getAllNetworkInfo()).length;
                        for (int i = 0; i < j; i++) {
                            NetworkInfo net = arrayOfNetworkInfo[i];
                            System.out.println("get network type :::"
                                    + net.getTypeName());
                            if (((net.getTypeName().equalsIgnoreCase("WIFI")) || (net
                                    .getTypeName().equalsIgnoreCase("MOBILE")))
                                    && (net.isConnected()) && (net.isAvailable()))
                                return true;
                        }
                    }
                    return false;
                }
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            "http://www.google.com").openConnection();
                    connection.setConnectTimeout(3000);
                    connection.connect();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return false;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }
}
