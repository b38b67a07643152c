package com.syrarex.heart.music.video.status.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.syrarex.heart.music.video.status.maker.activity.Notification1Activity;
import com.syrarex.heart.music.video.status.maker.activity.SplashScreen;
import com.syrarex.heart.music.video.status.maker.activity.VideoSelectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

import stubserver.StandInServer;

public class StartNoticeTest extends AppTestBase {

    private static final String MESSAGE = "Try our new app.";
    private static final String URL = "https://example.com/new-app";

    private StandInServer noticeServer;
    private String serverUrl;

    @Before
    public void startNoticeServer() throws Exception {
        File dir = new File("target/notice-catalog");
        dir.mkdirs();
        for (File f : CATALOG.listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Files.write(new File(dir, "catalog.tsv").toPath(), ("notice\t" + MESSAGE + "\t" + URL + "\tfalse\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        noticeServer = StandInServer.start(0, dir);
        serverUrl = System.getProperty("server.url");
        System.setProperty("server.url", "http://127.0.0.1:" + noticeServer.port() + "/");
    }

    @After
    public void stopNoticeServer() {
        System.setProperty("server.url", serverUrl);
        noticeServer.stop();
    }

    @Test
    public void splashShowsTheNoticeAndItsButtonsAct() {
        DialogFragment notice = splashNotice();
        assertEquals(MESSAGE, ((TextView) notice.getDialog().findViewById(R.id.tv_subtext)).getText().toString());
        notice.getDialog().findViewById(R.id.tv_update).performClick();
        Intent open = nextStarted(Notification1Activity.class);
        assertFalse(open.getBooleanExtra("getNotificationType", true));
        Notification1Activity screen = Robolectric.buildActivity(Notification1Activity.class, open).setup().get();
        assertEquals(MESSAGE, ((TextView) screen.findViewById(R.id.tv_subtext)).getText().toString());
        screen.findViewById(R.id.tv_updatebtn).performClick();
        assertEquals(Uri.parse(URL), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

        splashNotice().getDialog().findViewById(R.id.tv_cancel).performClick();
        nextStarted(VideoSelectionActivity.class);

        splashNotice().getDialog().findViewById(R.id.tv_dontshow).performClick();
        nextStarted(VideoSelectionActivity.class);
        SplashScreen again = Robolectric.buildActivity(SplashScreen.class).setup().get();
        nextStarted(VideoSelectionActivity.class);
        assertNull(again.getFragmentManager().findFragmentByTag(""));
    }

    private static DialogFragment splashNotice() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor("the notice", () -> splash.getFragmentManager().findFragmentByTag("") != null);
        return (DialogFragment) splash.getFragmentManager().findFragmentByTag("");
    }
}
