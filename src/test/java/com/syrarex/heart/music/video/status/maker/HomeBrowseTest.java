package com.syrarex.heart.music.video.status.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syrarex.heart.music.video.status.library.Database.FavoriteDB;
import com.syrarex.heart.music.video.status.maker.Database.TemplateDB;
import com.syrarex.heart.music.video.status.maker.Dialog.LoadingDialog;
import com.syrarex.heart.music.video.status.maker.Extera.AdsPlacements;
import com.syrarex.heart.music.video.status.maker.Fragment.TabFragment;
import com.syrarex.heart.music.video.status.maker.activity.GalleryActivity;
import com.syrarex.heart.music.video.status.maker.activity.VideoSelectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class HomeBrowseTest extends AppTestBase {

    static VideoSelectionActivity home() {
        VideoSelectionActivity a = Robolectric.buildActivity(VideoSelectionActivity.class).setup().get();
        RecyclerView strip = a.findViewById(R.id.category_Recycleview);
        // Returns once three categories exist and Love's first page of at least five rows is in;
        // the sixth row may still be loading.
        waitFor("the category strip", () -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 3);
        waitFor("Love's first page", () -> rows(a) >= 5);
        return a;
    }

    static int rows(VideoSelectionActivity a) {
        RecyclerView l = a.findViewById(R.id.recyclerView);
        // 0 while the list or its adapter is missing, so waits can poll before the tab exists.
        return l == null || l.getAdapter() == null ? 0 : l.getAdapter().getItemCount();
    }

    static View row(VideoSelectionActivity a, int i) {
        RecyclerView l = a.findViewById(R.id.recyclerView);
        // Scrolls first because RecyclerView only keeps holders for rows it has laid out.
        l.scrollToPosition(i);
        waitFor("row " + i, () -> l.findViewHolderForAdapterPosition(i) != null);
        return l.findViewHolderForAdapterPosition(i).itemView;
    }

    static List<String> titles(VideoSelectionActivity a) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows(a); i++) {
            // Visits each row in turn, so the list ends up scrolled to the last one.
            titles.add(text(row(a, i), R.id.tv_name));
        }
        return titles;
    }

    static View rowTitled(VideoSelectionActivity a, String title) {
        // An absent title gives -1, whose holder never appears, so the wait fails after its
        // timeout.
        return row(a, titles(a).indexOf(title));
    }

    static boolean loading(VideoSelectionActivity a) {
        // LoadingDialog is looked up in the support fragment manager, unlike the dialogs
        // HomeActionsTest finds in the platform one.
        return a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LoadingDialog);
    }

    static void tapCategory(VideoSelectionActivity a, int position, int rows) {
        RecyclerView strip = a.findViewById(R.id.category_Recycleview);
        waitFor("tab " + position, () -> strip.findViewHolderForAdapterPosition(position) != null);
        // The click goes to the tab's icon view, which holds the listener.
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_tab_thumb).performClick();
        // Waits for the expected row count and for the loading dialog to be gone, e.g.
        // tapCategory(a, 1, 3) for Sad.
        waitFor(rows + " rows", () -> rows(a) == rows && !loading(a));
    }

    private static PopupMenu filterMenu(VideoSelectionActivity a) {
        a.findViewById(R.id.iv_more).performClick();
        // The popup that the iv_more click just showed.
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static int choose(VideoSelectionActivity a, int item) {
        PopupMenu menu = filterMenu(a);
        // Calls the menu's click listener directly with the chosen item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        // The stored filter value, 0 when unset; latest gives 2 and random gives 3 in these tests.
        return a.getSharedPreferences("Filters", 0).getInt("filter", 0);
    }

    static VideoView player(VideoSelectionActivity a) {
        // The VideoView is the first child of the videoView container.
        return (VideoView) ((ViewGroup) a.findViewById(R.id.videoView)).getChildAt(0);
    }

    private static void preview(VideoSelectionActivity a, View row) {
        row.findViewById(R.id.video_thumb).performClick();
        // Lets the click's posted work set up the player before its listener is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        // Fires the prepared listener by hand, with a null MediaPlayer, so the screen starts
        // playback as if the video had loaded.
        shadowOf(player(a)).getOnPreparedListener().onPrepared(null);
    }

    private static String newestTemplate(VideoSelectionActivity a) {
        TemplateDB templates = new TemplateDB(a);
        templates.open();
        // Entry 0 is taken as the most recently downloaded template.
        return templates.getData().get(0).getVideoname();
    }

    private static boolean fullScreen(VideoSelectionActivity a) {
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        // Down at y 10, then moves to 60 and 1000, then up at 1000, all at x 100 with one
        // timestamp: a pull of 990 pixels.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 1000}, {MotionEvent.ACTION_UP, 1000}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    @Test
    public void browseCategoriesPagesAndRefresh() throws Exception {
        VideoSelectionActivity a = home();
        RecyclerView strip = a.findViewById(R.id.category_Recycleview);
        // The third icon holding a BitmapDrawable shows the category icons have loaded.
        waitFor("category icons", () -> strip.findViewHolderForAdapterPosition(2) != null
                && ((ImageView) strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_tab_thumb)).getDrawable() instanceof BitmapDrawable);
        // The sixth row comes from Love's second page.
        waitFor("Love's second page", () -> rows(a) == 6);
        View first = row(a, 0);
        waitFor("a thumbnail", () -> ((ImageView) first.findViewById(R.id.video_thumb)).getDrawable() instanceof BitmapDrawable);
        // tv_view and tv_share hold digit counts and tv_download holds a date, so their joined
        // text must be digits followed by a date.
        assertTrue((text(first, R.id.tv_view) + text(first, R.id.tv_share) + text(first, R.id.tv_download)).matches("\\d+2021-03-0\\d"));
        List<String> love = titles(a);
        // Six distinct titles, all from Love.
        assertTrue(new HashSet<>(love).size() == 6 && love.stream().allMatch(t -> t.startsWith("Love Status")));
        assertEquals(6, rows(a));

        tapCategory(a, 1, 3);
        // The default filter keeps the server's order for Sad.
        assertEquals(Arrays.asList("Sad Status 2", "Sad Status 1", "Sad Status 3"), titles(a));
        // Kept to tell a rebuilt adapter from the old one.
        RecyclerView.Adapter<?> before = strip.getAdapter();
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeToRefresh);
        pullDown(swipe);
        // The pull alone starts the spinner.
        assertTrue(swipe.isRefreshing());
        // View animations do not run here; the end of the spinner's animation calls the listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A new adapter instance with three categories, a stopped spinner and no loading dialog
        // together mark a finished refresh.
        waitFor("refreshed categories", () -> strip.getAdapter() != before && strip.getAdapter().getItemCount() == 3
                && !swipe.isRefreshing() && !loading(a));
        // The refresh keeps the chosen category.
        assertEquals(Arrays.asList("Sad Status 2", "Sad Status 1", "Sad Status 3"), titles(a));
    }

    @Test
    public void filterReordersCurrentCategory() {
        VideoSelectionActivity a = home();
        tapCategory(a, 1, 3);
        // Latest is stored as 2 and puts Sad's newest video first.
        assertEquals(2, choose(a, R.id.latest));
        waitFor("latest first", () -> titles(a).equals(Arrays.asList("Sad Status 3", "Sad Status 2", "Sad Status 1")));
        assertTrue(filterMenu(a).getMenu().findItem(R.id.latest).isChecked());
        // Random is stored as 3.
        assertEquals(3, choose(a, R.id.random));
        tapCategory(a, 0, 6);
        // A random order cannot be asserted, so only the six distinct titles are checked.
        assertEquals(6, new HashSet<>(titles(a)).size());
    }

    @Test
    public void previewPlaysCountsViewAndCloses() {
        // Without black_1.mp4 this template counts as not downloaded, which hides the favourite
        // heart.
        new File(MyApplication.blackvideofolder, "black_1.mp4").delete();
        VideoSelectionActivity a = home();
        String title = "Love Status 1";
        View row = rowTitled(a, title);
        // tv_view holds the view count as plain digits.
        int views = Integer.parseInt(text(row, R.id.tv_view));
        preview(a, row);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lv_video).getVisibility());
        assertTrue(fullScreen(a));
        assertTrue(shadowOf(player(a)).getVideoURIString().matches("http://.*/media/original_\\d+\\.mp4"));
        assertTrue(player(a).isPlaying());
        View c = a.findViewById(R.id.videoView);
        // The preview panel repeats the row's figures with " views" and " downloads" added and the
        // date unchanged.
        assertEquals(title + "|" + views + " views|" + text(row, R.id.tv_share) + " downloads|" + text(row, R.id.tv_download),
                text(c, R.id.vc_title) + "|" + text(c, R.id.vc_view) + "|" + text(c, R.id.vc_share) + "|" + text(c, R.id.vc_date));
        assertEquals(View.GONE, a.findViewById(R.id.vc_favorite).getVisibility());

        // Close hides the panel, stops the player and leaves full screen.
        a.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.lv_video).getVisibility());
        assertFalse(player(a).isPlaying() || fullScreen(a));
        preview(a, rowTitled(a, "Love Status 2"));
        // Back closes an open preview instead of leaving the screen.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.lv_video).getVisibility());
        assertFalse(player(a).isPlaying());

        row(a, 0); // back to the top, where Love's list reopens and asks for its next page
        // Leaving Love and coming back reloads its rows, which now include the view counted by the
        // first preview.
        tapCategory(a, 1, 3);
        tapCategory(a, 0, 6);
        assertEquals(String.valueOf(views + 1), text(rowTitled(a, title), R.id.tv_view));

        // Turned: the list the system makes again (the first TabFragment; the screen adds its own
        // over it) opens the preview too.
        ActivityController<VideoSelectionActivity> turned = Robolectric.buildActivity(VideoSelectionActivity.class).setup();
        // Waits for Love's list before the configuration change.
        waitFor("Love's list", () -> rows(turned.get()) == 6);
        // recreate runs the activity through a configuration change, as on a rotation.
        turned.recreate();
        VideoSelectionActivity b = turned.get();
        // The first TabFragment is the one the system restored, and its view holds the list
        // checked here.
        View restored = b.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TabFragment)
                .findFirst().get().getView();
        RecyclerView list = restored.findViewById(R.id.recyclerView);
        waitFor("the made-again list", () -> list.findViewHolderForAdapterPosition(0) != null);
        preview(b, list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(View.VISIBLE, b.findViewById(R.id.lv_video).getVisibility());
        assertTrue(player(b).isPlaying());
    }

    @Test
    public void everyPreviewPlaysWhenTheAdIsNotReady() {
        VideoSelectionActivity a = home();
        // Three previews in a row, each after a new interstitial request, must all start playback.
        for (int i = 0; i < 3; i++) {
            View row = row(a, i);
            AdsPlacements.preloadFullScreenAds(a); // the next interstitial has not loaded yet
            preview(a, row);
            assertTrue("preview " + (i + 1) + " plays", player(a).isPlaying());
            a.findViewById(R.id.iv_close).performClick();
        }
    }

    @Test
    public void favouriteHeartAddsAndRemovesDownloadedTemplate() throws Exception {
        // Copying black_10.mp4 makes this template count as downloaded, so its row shows Use now
        // and the preview shows the heart.
        new File(MyApplication.blackvideofolder).mkdirs();
        Files.copy(new File(CATALOG, "black_10.mp4").toPath(), new File(MyApplication.blackvideofolder, "black_10.mp4").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        VideoSelectionActivity a = home();
        tapCategory(a, 2, 3);
        View row = rowTitled(a, "Friendship Status 1");
        assertEquals("Use now", text(row, R.id.tv_create));
        preview(a, row);
        TextView heart = a.findViewById(R.id.vc_favorite);
        assertEquals(View.VISIBLE, heart.getVisibility());
        // The original's URI is the key the favourites table is checked with.
        String original = shadowOf(player(a)).getVideoURIString();
        FavoriteDB favorites = new FavoriteDB(a);
        favorites.open();
        // The first click adds the favourite and fills the heart; the second removes it and shows
        // the outline.
        heart.performClick();
        assertTrue(favorites.checkFavorite(original));
        assertEquals("\u2665", heart.getText().toString());
        heart.performClick();
        assertFalse(favorites.checkFavorite(original));
        assertEquals("\u2661", heart.getText().toString());
    }

    @Test
    public void rowDownloadThenUseNow() {
        // Deleting black_11.mp4 makes the row offer Download.
        new File(MyApplication.blackvideofolder, "black_11.mp4").delete();
        VideoSelectionActivity a = home();
        tapCategory(a, 2, 3);
        View row = rowTitled(a, "Friendship Status 2");
        // tv_share holds the download count, which the preview labels as downloads.
        int downloads = Integer.parseInt(text(row, R.id.tv_share));
        assertEquals("Download", text(row, R.id.tv_create));
        // iv_next starts the download, and its progress shows inside the row.
        row.findViewById(R.id.iv_next).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.lv_progress).getVisibility());
        waitFor("Use now", () -> text(row, R.id.tv_create).equals("Use now"));
        File template = new File(MyApplication.blackvideofolder, "black_11.mp4");
        // A length equal to the catalog file's shows the whole template arrived.
        assertEquals(new File(CATALOG, "black_11.mp4").length(), template.length());
        assertEquals(View.GONE, row.findViewById(R.id.lv_progress).getVisibility());
        // The finished download is also recorded in TemplateDB.
        assertEquals("Friendship Status 2", newestTemplate(a));

        // Switching away and back reloads the row with the download counted.
        tapCategory(a, 1, 3);
        tapCategory(a, 2, 3);
        View again = rowTitled(a, "Friendship Status 2");
        assertEquals(String.valueOf(downloads + 1), text(again, R.id.tv_share));
        // With the template present, the same button opens GalleryActivity instead of downloading.
        again.findViewById(R.id.iv_next).performClick();
        Intent gallery = nextStarted(GalleryActivity.class);
        assertEquals(5, gallery.getIntExtra("ImageCount", 0));
        // overlayVideo and staticSecond are set in MyApplication before the gallery opens.
        assertEquals(template.getAbsolutePath(), MyApplication.overlayVideo);
        assertEquals(6, MyApplication.staticSecond);
    }

    @Test
    public void previewDownloadOpensGallery() {
        new File(MyApplication.blackvideofolder, "black_12.mp4").delete();
        VideoSelectionActivity a = home();
        tapCategory(a, 2, 3);
        preview(a, rowTitled(a, "Friendship Status 3"));
        TextView create = a.findViewById(R.id.lv_video).findViewById(R.id.tv_create);
        assertEquals("Download", create.getText().toString());
        // Download from the preview shows its progress in the player area.
        create.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.lv_videoview_progress).getVisibility());
        // Unlike the row button, the preview goes on to the gallery as soon as the download ends,
        // with no second tap.
        Intent gallery = nextStarted(GalleryActivity.class);
        assertEquals(3, gallery.getIntExtra("ImageCount", 0));
        File template = new File(MyApplication.blackvideofolder, "black_12.mp4");
        assertEquals(template.getAbsolutePath(), MyApplication.overlayVideo);
        assertEquals(4, MyApplication.staticSecond);
        // The preview closes, and the row below it now offers Use now.
        assertEquals(View.GONE, a.findViewById(R.id.lv_video).getVisibility());
        assertEquals("Use now", text(rowTitled(a, "Friendship Status 3"), R.id.tv_create));
        assertEquals("Friendship Status 3", newestTemplate(a));
    }
}
