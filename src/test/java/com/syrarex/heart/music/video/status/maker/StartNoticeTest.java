/*
 * StartNoticeTest checks the start screen's notice against a second StandInServer, whose catalog
 * is the shared one plus one notice row. @Before swaps server.url to that server and @After swaps
 * it back. The test follows every button. Update opens Notification1Activity, whose own button
 * opens the notice URL. Cancel and dont-show both go on to VideoSelectionActivity, and dont-show
 * also keeps later start screens from adding the notice. The helpers wait on the notice fragment,
 * because it may not be there yet when setup() returns.
 */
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
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

import stubserver.StandInServer;

public class StartNoticeTest extends AppTestBase {

    /**
     * The notice's text and link are written into the catalog row, then compared with what the
     * dialog, the screen and the opened intent show.
     */
    private static final String MESSAGE = "Try our new app.";
    private static final String URL = "https://example.com/new-app";

    private StandInServer noticeServer;
    private String serverUrl;

    @Before
    public void startNoticeServer() throws Exception {
        // mkdirs returns false when the folder is left from an earlier run. REPLACE_EXISTING below
        // then overwrites the old copies, so every run starts from the shared catalog.
        File dir = new File("target/notice-catalog");
        dir.mkdirs();
        for (File f : CATALOG.listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // APPEND without CREATE needs catalog.tsv among the copied files, or Files.write throws
        // NoSuchFileException. Because the copy above resets that file, the notice row never piles
        // up across runs.
        Files.write(new File(dir, "catalog.tsv").toPath(), ("notice\t" + MESSAGE + "\t" + URL + "\tfalse\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        noticeServer = StandInServer.start(0, dir);
        // server.url must already be set here, since @After hands this value back to
        // System.setProperty, which rejects null.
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
        // The default of true makes a missing extra fail this assertion as well.
        assertFalse(open.getBooleanExtra("getNotificationType", true));
        Notification1Activity screen = Robolectric.buildActivity(Notification1Activity.class, open).setup().get();
        assertEquals(MESSAGE, ((TextView) screen.findViewById(R.id.tv_subtext)).getText().toString());
        screen.findViewById(R.id.tv_updatebtn).performClick();
        // getNextStartedActivity removes the intent it returns, so this read also empties the
        // queue that is checked after the restored screen's click.
        assertEquals(Uri.parse(URL), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        // The same screen made again after the app left memory, with no notice kept: its button
        // does nothing.
        MyApplication.updateModel = null;
        Notification1Activity restored = Robolectric.buildActivity(Notification1Activity.class, open).setup().get();
        restored.findViewById(R.id.tv_updatebtn).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Turned while the notice shows: the start screen shows it again, and its buttons act.
        ActivityController<SplashScreen> turned = Robolectric.buildActivity(SplashScreen.class).setup();
        // Recreating only after the fragment is added makes the turn happen while the notice is
        // up.
        waitFor("the notice", () -> turned.get().getFragmentManager().findFragmentByTag("") != null);
        turned.recreate();
        // After recreate the fragment can come back before its dialog shows, so this waits on
        // showing() rather than on the fragment lookup alone.
        waitFor("the notice again", () -> showing(turned.get()) != null);
        showing(turned.get()).getDialog().findViewById(R.id.tv_cancel).performClick();
        nextStarted(VideoSelectionActivity.class);

        // Each splashNotice call builds a new SplashScreen, so every button is tried on a fresh
        // notice.
        splashNotice().getDialog().findViewById(R.id.tv_cancel).performClick();
        nextStarted(VideoSelectionActivity.class);

        splashNotice().getDialog().findViewById(R.id.tv_dontshow).performClick();
        nextStarted(VideoSelectionActivity.class);
        SplashScreen again = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Even without a notice, the start screen still goes on to the home screen.
        nextStarted(VideoSelectionActivity.class);
        // The dont-show choice outlasts the SplashScreen that took it.
        assertNull(again.getFragmentManager().findFragmentByTag(""));
    }

    /** The start screen's notice once its dialog shows, else null. */
    private static DialogFragment showing(SplashScreen splash) {
        DialogFragment notice = (DialogFragment) splash.getFragmentManager().findFragmentByTag("");
        // getDialog is null until the fragment has made its dialog, hence that check before
        // isShowing.
        return notice != null && notice.getDialog() != null && notice.getDialog().isShowing() ? notice : null;
    }

    private static DialogFragment splashNotice() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // setup() can return before the notice fragment is added, so this waits until the lookup
        // finds it.
        waitFor("the notice", () -> splash.getFragmentManager().findFragmentByTag("") != null);
        return (DialogFragment) splash.getFragmentManager().findFragmentByTag("");
    }
}
