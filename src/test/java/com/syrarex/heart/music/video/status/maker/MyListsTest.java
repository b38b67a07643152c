/*
 * Exercises three list screens against sample catalog entries: saved templates, own creations and
 * hearted favourites. Fields of a catalog entry are read by position; v[9] comes back as the image
 * count and v[10] as the static-second value, as assertUses shows. Every screen shares a preview
 * panel whose ads follow a rhythm. An ad turn, shown first with no interstitial loaded, is
 * followed by two plain previews, and then the next ad turn comes. The helpers drive this rhythm
 * by firing the video's prepared listener by hand. Sharing downloads the template video into the
 * share folder. A share with no usable size must leave nothing behind.
 */
package com.syrarex.heart.music.video.status.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.syrarex.heart.music.video.status.library.Database.FavoriteDB;
import com.syrarex.heart.music.video.status.library.VideoModel_Videoview;
import com.syrarex.heart.music.video.status.library.ui.widget.VideoControls;
import com.syrarex.heart.music.video.status.maker.Database.TemplateDB;
import com.syrarex.heart.music.video.status.maker.Extera.AdsPlacements;
import com.syrarex.heart.music.video.status.maker.activity.FavoriteActivity;
import com.syrarex.heart.music.video.status.maker.activity.GalleryActivity;
import com.syrarex.heart.music.video.status.maker.activity.MyCreation;
import com.syrarex.heart.music.video.status.maker.activity.MyTemplate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class MyListsTest extends AppTestBase {

    @Test
    public void myTemplatesListsKeptTemplatesPreviewsUsesAndShares() throws Exception {
        TemplateDB db = new TemplateDB(RuntimeEnvironment.getApplication());
        // The table is opened before rows are added.
        db.open();
        // Only 7's overlay file is put on disk, so 8 has no overlay.
        for (int id : new int[]{8, 7}) {
            String[] v = catalogVideo(id);
            db.addtoTemplate(v[3], media(v[5]), media(v[4]), media(v[6]), Integer.parseInt(v[9]),
                    (int) new File(CATALOG, v[4]).length(), Integer.parseInt(v[10]), null);
            overlayFile(id, id == 7);
        }
        MyTemplate a = Robolectric.buildActivity(MyTemplate.class).setup().get();
        // Opening the screen keeps only the template with its overlay present. The list and the
        // table both end with one entry.
        View row = row(a, 1);
        assertEquals("Sad Status 1", text(row, R.id.tv_name));
        assertEquals(1, db.getData().size());
        // This is the first preview, an ad turn before any interstitial has loaded, so the video
        // simply plays.
        previewPlays(a, row, media("original_7.mp4"));
        a.findViewById(R.id.iv_close).performClick();
        plainPreviews(a, row);
        // The next ad turn: the ad closes, and the preview is closed before its video prepared.
        waitFor("an interstitial", () -> AdsPlacements.getpreloadFullAds(a).isAdLoaded());
        row.findViewById(R.id.video_thumb).performClick();
        // Lets the ad show before the preview is closed unprepared. That close still uses up the
        // ad turn, as the plain previews that follow confirm.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.iv_close).performClick();
        plainPreviews(a, row);
        // On the following ad turn, the video prepares behind the ad and starts only after the ad
        // closes.
        adTurnPlays(a, row, false);
        row.findViewById(R.id.iv_next).performClick();
        assertUses(7);
        row.findViewById(R.id.iv_share).performClick();
        // The shared copy is compared by length with the catalog file, so the download must be
        // complete.
        assertShares(new File(MyApplication.sharevideofolder, "original_7.mp4"), "original_7.mp4");

        String[] v = catalogVideo(10); // kept with a size of 0, as the server gave it
        db.addtoTemplate(v[3], media(v[5]), media(v[4]), media(v[6]), Integer.parseInt(v[9]), 0, Integer.parseInt(v[10]), null);
        overlayFile(10, true);
        // A fresh screen lists two rows. Position 0 is expected to hold id 10, whose share fails.
        shareFails(row(Robolectric.buildActivity(MyTemplate.class).setup().get(), 2), v[4]);
        // Upgrading from version 1 to 2 leaves the table empty.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.getData().size());
    }

    @Test
    public void myCreationListsNewestFirstPlaysSharesAndDeletes() throws Exception {
        File dir = new File(MyApplication.Outputvideofolder);
        // The output folder is emptied so that the empty-state image shows.
        for (File f : dir.listFiles()) {
            f.delete();
        }
        Activity empty = Robolectric.buildActivity(MyCreation.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.iv_empty).getVisibility());
        // Modification times set the order, so the newer file sorts first.
        File older = creation(dir, "original_1.mp4", 1_600_000_000_000L);
        File newer = creation(dir, "original_2.mp4", 1_700_000_000_000L);
        MyCreation a = Robolectric.buildActivity(MyCreation.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.iv_empty).getVisibility());
        View row = row(a, 2);
        // The row shows the file name, including the "Lyrical_" prefix that creation adds.
        assertEquals(newer.getName(), text(row, R.id.tv_name));
        previewPlays(a, row, Uri.fromFile(newer).toString());
        a.findViewById(R.id.iv_close).performClick();
        plainPreviews(a, row);
        // This ad turn falls after the first preview and two plain previews.
        adTurnPlays(a, row, false);
        a.findViewById(R.id.iv_close).performClick();
        row.findViewById(R.id.iv_share).performClick();
        assertShares(newer, "original_2.mp4");
        row.findViewById(R.id.iv_delete).performClick();
        // Deletion waits for the positive button of the confirm dialog. It finishes
        // asynchronously, hence the wait that follows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the creation to be deleted", () -> !newer.exists());
        // After the delete, the list shrinks to one row holding the older file.
        assertEquals(older.getName(), text(row(a, 1), R.id.tv_name));
    }

    @Test
    public void favouritesListsHeartedTemplatesSearchesPreviewsUsesAndShares() throws Exception {
        for (int id : new int[]{8, 7, 10}) {
            String[] v = catalogVideo(id);
            // A standalone controls widget whose heart button stores the video as a favourite.
            VideoControls heart = new VideoControls(RuntimeEnvironment.getApplication());
            heart.setVideoData(new VideoModel_Videoview(id, v[3], media(v[4]), media(v[5]), Integer.valueOf(v[13]),
                    Integer.valueOf(v[12]), media(v[6]), v[7], v[8], Integer.valueOf(v[9]), v[11],
                    id == 10 ? null : (int) new File(CATALOG, v[4]).length(), // 10 comes with no size
                    (int) new File(CATALOG, v[5]).length(), v[11], Integer.valueOf(v[10]), null));
            heart.findViewById(R.id.vc_favorite).performClick();
            // 8 gets no overlay file, while 7 and 10 do.
            overlayFile(id, id != 8);
        }
        FavoriteActivity a = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        // With 8's overlay missing, the screen and the favourites table both end with two entries.
        assertEquals("Friendship Status 1", text(row(a, 2), R.id.tv_name));
        assertEquals(2, new FavoriteDB(RuntimeEnvironment.getApplication()).getData().size());
        a.findViewById(R.id.tv_search).performClick();
        ((EditText) a.findViewById(R.id.editText)).setText("SAD");
        View row = row(a, 1);
        assertEquals("Sad Status 1", text(row, R.id.tv_name));
        previewPlays(a, row, media("original_7.mp4"));
        a.findViewById(R.id.iv_close).performClick();
        plainPreviews(a, row);
        adTurnPlays(a, row, true);
        // The create button inside the open preview panel uses the template, just as a row's next
        // button does.
        a.findViewById(R.id.lv_video).findViewById(R.id.tv_create).performClick();
        assertUses(7);
        row.findViewById(R.id.iv_share).performClick();
        assertShares(new File(MyApplication.sharevideofolder, "original_7.mp4"), "original_7.mp4");
        a.findViewById(R.id.iv_searchclose).performClick();
        // Closing the search brings back the search button and the full list, where row 0 is again
        // the sizeless entry 10.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_search).getVisibility());
        shareFails(row(a, 2), catalogVideo(10)[4]);
    }

    /** Puts the video's black-screen file in .overlay/ as a download would, or takes it away. */
    private static void overlayFile(int id, boolean downloaded) throws Exception {
        String[] v = catalogVideo(id);
        File file = new File(MyApplication.blackvideofolder, v[5]);
        if (downloaded) {
            Files.copy(new File(CATALOG, v[5]).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else {
            file.delete();
        }
        // Deleting the shared copy makes every share start with a fresh download.
        new File(MyApplication.sharevideofolder, v[4]).delete();
    }

    private static File creation(File dir, String from, long modified) throws Exception {
        File file = new File(dir, "Lyrical_" + from);
        Files.copy(new File(CATALOG, from).toPath(), file.toPath());
        // Modification times decide which creation the list shows first.
        file.setLastModified(modified);
        return file;
    }

    private static View row(Activity a, int count) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Waits until the list holds exactly count items and position 0 is laid out. It always
        // returns the view at position 0.
        waitFor("the list", () -> list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Taps a row's picture on an ad turn before the fresh interstitial has loaded; the video plays once prepared. */
    private static void previewPlays(Activity a, View row, String uri) {
        // Starts a fresh interstitial load, so no ad is ready when the thumbnail is tapped.
        AdsPlacements.preloadFullScreenAds(a);
        row.findViewById(R.id.video_thumb).performClick(); // the fresh ad has not loaded yet
        // The VideoView is the first child of the videoView container. Its shadow exposes the
        // prepared listener and the playback state.
        ShadowVideoView player = shadowOf((android.widget.VideoView) ((ViewGroup) a.findViewById(R.id.videoView)).getChildAt(0));
        // Fires preparation by hand, since no real media player runs.
        player.getOnPreparedListener().onPrepared(null);
        waitFor("the preview to play", () -> player.getCurrentVideoState() == ShadowVideoView.START);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lv_video).getVisibility());
        assertEquals(uri, player.getVideoURIString());
    }

    /** Previews the row twice more, on turns without an ad: each plays once prepared, and is closed. */
    private static void plainPreviews(Activity a, View row) {
        ShadowVideoView player = shadowOf((android.widget.VideoView) ((ViewGroup) a.findViewById(R.id.videoView)).getChildAt(0));
        for (int i = 0; i < 2; i++) {
            row.findViewById(R.id.video_thumb).performClick();
            player.getOnPreparedListener().onPrepared(null);
            // Checked at once without waiting, because no ad stands in the way on these turns.
            assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
            a.findViewById(R.id.iv_close).performClick();
        }
    }

    /**
     * Previews the row on an ad turn with an interstitial ready, which closes before the video
     * prepares (adFirst) or while the video prepares behind it; the video plays once both are done.
     */
    private static void adTurnPlays(Activity a, View row, boolean adFirst) {
        ShadowVideoView player = shadowOf((android.widget.VideoView) ((ViewGroup) a.findViewById(R.id.videoView)).getChildAt(0));
        waitFor("an interstitial", () -> AdsPlacements.getpreloadFullAds(a).isAdLoaded());
        row.findViewById(R.id.video_thumb).performClick();
        if (adFirst) {
            // Idling lets the interstitial show and close before the video prepares.
            shadowOf(Looper.getMainLooper()).idle();
        }
        player.getOnPreparedListener().onPrepared(null);
        if (!adFirst) {
            // Prepared while the ad is still up, the video must not start yet.
            assertNotEquals("plays behind the ad", ShadowVideoView.START, player.getCurrentVideoState());
        }
        waitFor("the preview to play", () -> player.getCurrentVideoState() == ShadowVideoView.START);
    }

    /** Taps a row's share whose download fails: nothing is shared, and no file is left under the video's name. */
    private static void shareFails(View row, String catalogFile) {
        // Clears earlier launches so the null check below sees only this click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row.findViewById(R.id.iv_share).performClick();
        // The share button shows again when the download ends, whether it succeeded or failed.
        waitFor("the download to end", () -> row.findViewById(R.id.iv_share).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(new File(MyApplication.sharevideofolder, catalogFile).exists());
    }

    private static void assertUses(int id) {
        String[] v = catalogVideo(id);
        assertEquals(Integer.parseInt(v[9]), nextStarted(GalleryActivity.class).getIntExtra("ImageCount", 0));
        // The absolute path of the overlay file in the black-video folder is stored as the overlay
        // to use.
        assertEquals(new File(MyApplication.blackvideofolder, v[5]).getAbsolutePath(), MyApplication.overlayVideo);
        assertEquals(Integer.parseInt(v[10]), MyApplication.staticSecond);
    }

    private static void assertShares(File file, String catalogFile) {
        Intent[] chooser = new Intent[1];
        // Polls the started activities, skipping any that are not choosers, and keeps the first
        // chooser seen.
        waitFor("the share chooser", () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            chooser[0] = i != null && Intent.ACTION_CHOOSER.equals(i.getAction()) ? i : chooser[0];
            return chooser[0] != null;
        });
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " video/*", send.getAction() + " " + send.getType());
        // The stream must be the FileProvider URI of the given file under the share authority.
        assertEquals(FileProvider.getUriForFile(RuntimeEnvironment.getApplication(),
                "com.syrarex.heart.music.video.status.maker.share", file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(new File(CATALOG, catalogFile).length(), file.length());
    }
}
