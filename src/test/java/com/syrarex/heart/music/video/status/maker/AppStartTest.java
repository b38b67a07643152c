package com.syrarex.heart.music.video.status.maker;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.syrarex.heart.music.video.status.maker.activity.SplashScreen;
import com.syrarex.heart.music.video.status.maker.activity.VideoSelectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends AppTestBase {

    @Test
    public void splashLeadsToHomeWithServerCategories() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        // nextStarted steps the main looper's clock, so the splash's 1500 ms delay passes without
        // real waiting.
        Intent home = nextStarted(VideoSelectionActivity.class);
        // Built from the intent the splash started, so the home screen gets the same extras.
        VideoSelectionActivity activity = Robolectric.buildActivity(VideoSelectionActivity.class, home).setup().get();
        RecyclerView strip = activity.findViewById(R.id.category_Recycleview);
        waitFor("the category strip", () -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 3);
        assertEquals("Love", MyApplication.tabModels.getData().get(0).getName());
    }
}
