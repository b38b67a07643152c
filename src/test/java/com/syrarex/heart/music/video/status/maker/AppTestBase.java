package com.syrarex.heart.music.video.status.maker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrarex.heart.music.video.status.maker.activity.VideoSelectionActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/**
 * Runs the app in Robolectric against the server stand-in, which serves a sample catalog made
 * once by stubs/server/make-catalog.sh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Relative to the working directory of the test run, and kept between runs.
     */
    public static final File CATALOG = new File("target/test-catalog");

    @BeforeClass
    public static void startServer() throws Exception {
        // The property survives across test classes in one JVM, so only the first class starts a
        // server and later classes reuse it.
        if (System.getProperty("server.url") != null) {
            return;
        }
        // Only a missing catalog.tsv triggers the script, so a catalog already made is reused.
        if (!new File(CATALOG, "catalog.tsv").exists()) {
            // inheritIO sends the script's output to the test log.
            Process p = new ProcessBuilder("bash", "stubs/server/make-catalog.sh", CATALOG.getPath()).inheritIO().start();
            if (p.waitFor() != 0) {
                fail("make-catalog.sh failed");
            }
        }
        StandInServer server = StandInServer.start(0, CATALOG);
        // The trailing slash matters: media() appends "media/" straight to this value.
        System.setProperty("server.url", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty("firebase.database.url", "http://127.0.0.1:" + server.port());
    }

    /**
     * MyApplication's folders are fixed when the class first loads (in the first test), and so is
     * FileProvider's root; Robolectric gives each test a new external storage, so keep it there.
     */
    @Before
    public void keepExternalStorage() {
        ShadowEnvironment.setExternalStorageDirectory(new File(MyApplication.rootfolder).getParentFile().toPath());
    }

    /** Runs the main looper, its clock stepping 50 ms at a time, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The limit is 60 s of real time, not looper time.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            // idleFor advances the main looper's clock by 50 ms and runs what falls due, so a 1500
            // ms postDelayed fires after 30 passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep gives background threads, such as network calls and file copies,
                // time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // fail throws, so the method returns only when the condition held.
        fail("timed out waiting for " + what);
    }

    /** Waits for the next activity the app starts and returns its intent. */
    public static Intent nextStarted(Class<?> activity) {
        // A one-element array, because the lambda cannot assign a local variable.
        final Intent[] started = new Intent[1];
        waitFor(activity.getSimpleName() + " to start", () -> {
            // getNextStartedActivity removes the intent it returns; intents for other activities
            // are dropped on the way, so later calls cannot see them.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Compares fully qualified names; an intent without a component never matches.
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                started[0] = i;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Waits for the next activity the app starts with this action and returns its intent. */
    public static Intent nextAction(String action) {
        final Intent[] started = new Intent[1];
        waitFor(action + " to start", () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Matched by action only, e.g. ACTION_CHOOSER; earlier intents are consumed as in
            // nextStarted.
            if (i != null && action.equals(i.getAction())) {
                started[0] = i;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Opens the home screen and waits until its first tab shows a video row. */
    public static VideoSelectionActivity startHome() {
        // Built without an intent, as a plain launch.
        VideoSelectionActivity home = Robolectric.buildActivity(VideoSelectionActivity.class).setup().get();
        waitFor("the first tab's videos", () -> {
            RecyclerView list = home.findViewById(R.id.recyclerView);
            // The list can be absent until the first tab's fragment has its view, hence the null
            // check.
            return list != null && list.findViewHolderForAdapterPosition(0) != null;
        });
        return home;
    }

    /** The catalog.tsv line of a video, split at tabs: "video", id, category id, title, original, black, thumbnail, ... */
    public static String[] catalogVideo(int id) {
        try {
            // The file is read again on every call; lines whose first field is not "video" are
            // skipped.
            for (String line : Files.readAllLines(new File(CATALOG, "catalog.tsv").toPath())) {
                String[] f = line.split("\t");
                if (f[0].equals("video") && f[1].equals(String.valueOf(id))) {
                    return f;
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Reached only when no video line has this id.
        throw new AssertionError("no video " + id + " in the catalog");
    }

    /** The server stand-in's URL of a catalog file. */
    public static String media(String file) {
        // Plain concatenation: server.url, then "media/", then the file name.
        return System.getProperty("server.url") + "media/" + file;
    }

    /** The text of a TextView inside parent. */
    public static String text(View parent, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not found.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
