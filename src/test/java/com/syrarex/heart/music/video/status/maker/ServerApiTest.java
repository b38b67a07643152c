/*
 * Checks the app's calls to its server against the catalog file the server reads. A category's
 * first page must list its videos in the server's order, and a rejected api token must be
 * refreshed and the same request made again. The second test copies the catalog, appends three Sad
 * videos and starts a StandInServer on the copy, swapping server.url for that time and restoring
 * it in finally. Helpers from HomeBrowseTest open the home screen, tap categories and read rows,
 * while stepUntil steps the main looper one task at a time so the token can be spoiled between two
 * particular requests.
 */
package com.syrarex.heart.music.video.status.maker;

import static com.syrarex.heart.music.video.status.maker.HomeBrowseTest.home;
import static com.syrarex.heart.music.video.status.maker.HomeBrowseTest.loading;
import static com.syrarex.heart.music.video.status.maker.HomeBrowseTest.row;
import static com.syrarex.heart.music.video.status.maker.HomeBrowseTest.rows;
import static com.syrarex.heart.music.video.status.maker.HomeBrowseTest.tapCategory;
import static com.syrarex.heart.music.video.status.maker.HomeBrowseTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.syrarex.heart.music.video.status.maker.Fragment.TabFragment;
import com.syrarex.heart.music.video.status.maker.Retrofit.Model1.VideoModel;
import com.syrarex.heart.music.video.status.maker.activity.VideoSelectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubserver.StandInServer;

public class ServerApiTest extends AppTestBase {

    /**
     * Returns the rows of catalog.tsv whose first column equals kind, such as "video" or "key",
     * each split into its tab-separated columns.
     */
    private static List<String[]> catalog(String kind) throws Exception {
        return Files.readAllLines(new File(CATALOG, "catalog.tsv").toPath()).stream()
                .map(l -> l.split("\t")).filter(f -> f[0].equals(kind)).collect(Collectors.toList());
    }

    @Test
    public void categoryFirstPageReachesTabList() throws Exception {
        // Category 3's videos sorted by column 12 (is_view), largest first; the tab must show them
        // in that order, with the title (column 3) and the part of created_at (column 11) before
        // its first space.
        List<String[]> friendship = catalog("video").stream().filter(f -> f[2].equals("3"))
                .sorted(Comparator.comparingInt(f -> -Integer.parseInt(f[12]))).collect(Collectors.toList());
        VideoSelectionActivity a = home();
        tapCategory(a, 2, friendship.size());
        for (int i = 0; i < friendship.size(); i++) {
            assertEquals(friendship.get(i)[3], text(row(a, i), R.id.tv_name));
            assertEquals(friendship.get(i)[11].split(" ")[0], text(row(a, i), R.id.tv_download));
        }

        // The server answers the page with an HTTP error: the loading dialog still goes.
        String url = System.getProperty("server.url");
        System.setProperty("server.url", url + "missing/");
        try {
            VideoSelectionActivity b = Robolectric.buildActivity(VideoSelectionActivity.class).setup().get();
            waitFor("the loading dialog to go", () -> !loading(b));
        } finally {
            System.setProperty("server.url", url);
        }
    }

    @Test
    public void rejectedTokenIsRefreshedAndRetried() throws Exception {
        // The expected token is the MD5 of the first key row's column 1 as 32 lowercase hex
        // digits; %032x keeps leading zeros that BigInteger's own text would drop.
        byte[] digest = MessageDigest.getInstance("MD5").digest(catalog("key").get(0)[1].getBytes(StandardCharsets.UTF_8));
        String token = String.format("%032x", new BigInteger(1, digest));
        VideoSelectionActivity a = home();
        // A wrong token must be replaced by the refreshed one, both in memory and in the
        // securitykey preferences; an empty token must be refreshed the same way.
        MyApplication.apitoken = "wrong";
        tapCategory(a, 1, 3);
        assertEquals(token, MyApplication.apitoken);
        assertEquals(token, a.getSharedPreferences("securitykey", 0).getString("apitoken", ""));
        MyApplication.apitoken = "";
        tapCategory(a, 2, 3);
        assertEquals(token, MyApplication.apitoken);

        // Rejected at Sad's second page, asked for by number and by exclude list: once the token is
        // refreshed, that same page is asked for again. Sad has three more videos here.
        File dir = new File("target/paging-catalog");
        // Works on a copy in target/paging-catalog, so the shared CATALOG stays as it is.
        dir.mkdirs();
        for (File f : CATALOG.listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        StringBuilder sad = new StringBuilder();
        // Videos 7 to 9 are appended again under ids 13 to 15 with titles "Sad Status 4" to "Sad
        // Status 6" (id 7 becomes 13 and "Sad Status 4"), and their created_at is changed by the
        // replace.
        for (int id = 7; id <= 9; id++) {
            String[] v = catalogVideo(id);
            v[1] = String.valueOf(id + 6);
            v[3] = "Sad Status " + (id - 3);
            v[11] = v[11].replace("2021-03", "2021-04");
            sad.append(String.join("\t", v)).append("\n");
        }
        Files.write(new File(dir, "catalog.tsv").toPath(), sad.toString().getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        // Passes port 0 and reads the port actually used from port() to build server.url.
        StandInServer paging = StandInServer.start(0, dir);
        String url = System.getProperty("server.url");
        System.setProperty("server.url", "http://127.0.0.1:" + paging.port() + "/");
        try {
            VideoSelectionActivity b = home();
            SharedPreferences kept = b.getSharedPreferences("securitykey", 0);
            // Clearing the kept preferences forces the token to be read again, and the wait below
            // sees it stored.
            kept.edit().clear().commit();
            tapCategory(b, 1, 6);
            waitFor("the token read", () -> !kept.getString("apitoken", "").isEmpty());
            // Each order from the iv_more menu reloads the list. stepUntil stops once the first
            // five rows are in, then the token is spoiled so the second page's request is
            // rejected; after the refresh the same page must be asked for again, giving six rows
            // with six distinct titles.
            for (int item : new int[] {R.id.latest, R.id.random}) {
                b.findViewById(R.id.iv_more).performClick();
                PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
                stepUntil("the first page again, not yet drawn", () -> rows(b) == 5);
                MyApplication.apitoken = "wrong";
                waitFor("the second page", () -> rows(b) >= 6 && !loading(b));
                assertEquals(6, rows(b));
                assertEquals(6, new HashSet<>(titles(b)).size());
            }

            // The page asked for again after a refresh fails: the loading dialog still goes.
            MyApplication.apitoken = "wrong";
            RecyclerView strip = b.findViewById(R.id.category_Recycleview);
            strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_tab_thumb).performClick();
            // videoModel is private in TabFragment, so reflection reads the Friendship tab's last
            // answer; a code of 2 is what the test waits for as the rejection.
            Field answer = TabFragment.class.getDeclaredField("videoModel");
            answer.setAccessible(true);
            stepUntil("Friendship's first page rejected", () -> b.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof TabFragment && f.getArguments().getInt("category_Id") == 3).anyMatch(f -> {
                        try {
                            return answer.get(f) != null && ((VideoModel) answer.get(f)).getCode() == 2;
                        } catch (IllegalAccessException e) {
                            throw new AssertionError(e);
                        }
                    }));
            // Stopping the server makes the request asked for again after the refresh fail, and
            // the loading dialog must still clear.
            paging.stop();
            waitFor("the loading dialog to go", () -> !loading(b));
        } finally {
            System.setProperty("server.url", url);
        }
    }

    /** Runs the main looper's due tasks one at a time, its clock held, until the condition holds. */
    private static void stepUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // The cast gives the paused looper's runOneTask. The loop runs at most 60 s of wall-clock
        // time and sleeps 5 ms whenever no task is due.
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
    }
}
