/*
 * Decides the first screen after launch from a server notice fetched with Retrofit. The request is
 * asynchronous. Its callbacks either go on to VideoSelectionActivity after a delay, or show a
 * non-cancelable UpdateDialog whose three buttons lead home, hide this message for good, or open
 * Notification1Activity. Every path ends with finish, so the splash leaves the back stack.
 */
package com.syrarex.heart.music.video.status.maker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.syrarex.heart.music.video.status.maker.Dialog.UpdateDialog;
import com.syrarex.heart.music.video.status.maker.MyApplication;
import com.syrarex.heart.music.video.status.maker.R;
import com.syrarex.heart.music.video.status.maker.Retrofit.APIClient;
import com.syrarex.heart.music.video.status.maker.Retrofit.APIInterface;
import com.syrarex.heart.music.video.status.maker.model.UpdateModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Start screen. It asks the server for its notice and shows it in an UpdateDialog unless the
 * user chose "Don't show again" for that message; otherwise it opens the home screen after a
 * short delay.
 */
public class SplashScreen extends AppCompatActivity {

    /**
     * Preferences file holding the text of the notice the user chose to hide.
     */
    private static final String PREFS = "Notice";
    private static final String KEY_HIDDEN = "hidden_message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Final so the callbacks below can use it.
        final SharedPreferences prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        APIClient.getClient().create(APIInterface.class).getNotice().enqueue(new Callback<UpdateModel>() {
            @Override
            public void onResponse(Call<UpdateModel> call, Response<UpdateModel> response) {
                final UpdateModel notice = response.body();
                // A null body (for example from an error status), an empty message, or the hidden
                // message skips the dialog. The check compares text, so a stored "A" still lets a
                // new message "B" show.
                if (notice == null || notice.getMessage() == null || notice.getMessage().isEmpty()
                        || notice.getMessage().equals(prefs.getString(KEY_HIDDEN, null))) {
                    goHomeLater();
                    return;
                }
                // Shared static state is set before the dialog is created.
                MyApplication.updateModel = notice;
                UpdateDialog updateDialog = new UpdateDialog(new UpdateDialog.DialogOnclick() {
                    @Override
                    public void OnCancle(Dialog dialog) {
                        dialog.dismiss();
                        goHome();
                    }

                    @Override
                    public void OnDontShowAgain(Dialog dialog) {
                        // Stores the message text itself, so only this exact notice stays hidden.
                        prefs.edit().putString(KEY_HIDDEN, notice.getMessage()).apply();
                        dialog.dismiss();
                        goHome();
                    }

                    @Override
                    public void OnUpdate(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(SplashScreen.this, Notification1Activity.class);
                        // The notice's is_update flag travels as the getNotificationType extra.
                        intent.putExtra("getNotificationType", notice.isUpdate());
                        startActivity(intent);
                        // finish keeps back from returning to the splash.
                        finish();
                    }
                });
                // Not cancelable, so only the three buttons can close it, and each one moves on
                // from the splash.
                updateDialog.setCancelable(false);
                updateDialog.show(getFragmentManager(), "");
            }

            @Override
            public void onFailure(Call<UpdateModel> call, Throwable t) {
                goHomeLater();
            }
        });
    }

    private void goHomeLater() {
        // The 1500 ms delay keeps the splash visible when there is no dialog to show.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goHome();
            }
        }, 1500);
    }

    private void goHome() {
        // goHome can run when the activity is already finishing, e.g. when the delayed runnable
        // fires after the user pressed back. The check stops a home screen from opening then, and
        // stops a second start.
        if (!isFinishing()) {
            startActivity(new Intent(this, VideoSelectionActivity.class));
            finish();
        }
    }
}
