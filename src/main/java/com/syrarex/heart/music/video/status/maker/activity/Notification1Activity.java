/*
 * Shows a notice screen in one of two modes chosen by the boolean extra getNotificationType. In
 * update mode the button opens this app's store page; in the general mode it opens the URL from
 * MyApplication.updateModel. The message text also comes from updateModel when that is set, and
 * the subtitle view appears only in the general mode.
 */
package com.syrarex.heart.music.video.status.maker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.syrarex.heart.music.video.status.maker.MyApplication;
import com.syrarex.heart.music.video.status.maker.R;

public class Notification1Activity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // When the extra is missing it defaults to false, which selects the general notice mode.
        boolean getNotificationType = getIntent().getBooleanExtra("getNotificationType", false);
        TextView subTitle = findViewById(R.id.tv_subtext);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvSubTitle = findViewById(R.id.tv_subtitlemain);
        TextView textViewnotificiton = findViewById(R.id.tv_updatebtn);

        if (getNotificationType) {
            tvTitle.setText("New Update Available");
            textViewnotificiton.setText("Update Now");
            tvSubTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText("Important Notification");
            textViewnotificiton.setText("Download New App");
            tvSubTitle.setVisibility(View.VISIBLE);
        }
        // Without updateModel, the subtext keeps whatever the layout defines.
        if (MyApplication.updateModel != null) {
            subTitle.setText(MyApplication.updateModel.getMessage());
        }
        textViewnotificiton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Update mode opens the store page whether or not updateModel is set.
                if (getNotificationType) {
                    Notification1Activity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker")));
                } else if (MyApplication.updateModel != null) {
                    // For the general notice the target URL is read from MyApplication.updateModel
                    // at click time, not when the screen opens. Without updateModel the button does
                    // nothing.
                    Notification1Activity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MyApplication.updateModel.getUrl())));
                }
            }
        });
    }
}
