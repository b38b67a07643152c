/*
 * Ends the app's task as soon as it is launched: onCreate sets no layout and calls finishAffinity
 * right after the superclass call.
 */
package com.syrarex.heart.music.video.status.maker.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Leaving the app from the home screen: closes this activity and every screen below it in the
 * task.
 */
public class ExitActivity1 extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
