/*
 * StartExample starts a StandInServer on the -Dcatalog folder and points the app at its port
 * through two system properties before SplashScreen is built. It then builds
 * VideoSelectionActivity from the intent SplashScreen started and polls that activity's
 * RecyclerView until it has rows. Only after printing does it stop the server.
 */
package com.syrarex.heart.music.video.status.maker;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrarex.heart.music.video.status.maker.Retrofit.Model.Datum;
import com.syrarex.heart.music.video.status.maker.activity.SplashScreen;
import com.syrarex.heart.music.video.status.maker.activity.VideoSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubserver.StandInServer;

import static com.syrarex.heart.music.video.status.maker.AppTestBase.nextStarted;
import static com.syrarex.heart.music.video.status.maker.AppTestBase.waitFor;

/**
 * The README's start: serves the catalog given as -Dcatalog, launches the launcher activity, lets
 * it go on to the home screen and prints what that shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // System.getProperty gives null when -Dcatalog is missing, and new File(null) then throws
        // NullPointerException, so the property is required.
        StandInServer server = StandInServer.start(0, new File(System.getProperty("catalog")));
        System.setProperty("server.url", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty("firebase.database.url", "http://127.0.0.1:" + server.port());
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Building the home activity from the launcher's own intent keeps whatever extras
        // SplashScreen put into it.
        Intent home = nextStarted(VideoSelectionActivity.class);
        VideoSelectionActivity activity = Robolectric.buildActivity(VideoSelectionActivity.class, home).setup().get();
        RecyclerView list = activity.findViewById(R.id.fragment_id).findViewById(R.id.recyclerView);
        waitFor("the first videos", () -> list.getChildCount() > 0);
        System.out.println("Categories:");
        for (Datum category : MyApplication.tabModels.getData()) {
            System.out.println("  " + category.getName());
        }
        // get(0) throws when the catalog yields no categories; the heading assumes the list shows
        // the first category.
        System.out.println("Videos of " + MyApplication.tabModels.getData().get(0).getName() + ":");
        // getChildCount counts only the rows the RecyclerView has laid out, so videos beyond the
        // visible area are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_name);
            System.out.println("  " + title.getText());
        }
        server.stop();
    }
}
