/*
 * Drives home screen actions that leave the screen or open dialogs, and checks the intents they
 * send and the dialogs they leave. Started activities are read from Robolectric's queue, and each
 * read removes one entry, so clickDrawer and rateDialogOnBack rely on no other start happening in
 * between. Connectivity is faked by setting the shadow ConnectivityManager's active network and
 * sending the connectivity broadcast.
 */
package com.syrarex.heart.music.video.status.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrarex.heart.music.video.status.maker.Dialog.InternetDialog;
import com.syrarex.heart.music.video.status.maker.Dialog.RateasDialog;
import com.syrarex.heart.music.video.status.maker.activity.FavoriteActivity;
import com.syrarex.heart.music.video.status.maker.activity.MyCreation;
import com.syrarex.heart.music.video.status.maker.activity.MyTemplate;
import com.syrarex.heart.music.video.status.maker.activity.SettingsActivity;
import com.syrarex.heart.music.video.status.maker.activity.VideoSelectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

public class HomeActionsTest extends AppTestBase {

    /**
     * Store page that the drawer's share and rate items and the rate dialog must all point to.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker";

    @Test
    public void shareSendsTheOriginalVideoThroughTheChooser() throws Exception {
        RecyclerView list = startHome().findViewById(R.id.recyclerView);
        // startHome has already waited for this holder.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        String title = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
        row.findViewById(R.id.iv_share).performClick();
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = nextAction(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI from the app's share authority, not a file path.
        assertEquals("com.syrarex.heart.music.video.status.maker.share", stream.getAuthority());
        // The file name uses the title's last word: "Love Status 3" gives original_3.mp4 in
        // sharevideofolder.
        File shared = new File(MyApplication.sharevideofolder, "original_" + title.substring(title.lastIndexOf(' ') + 1) + ".mp4");
        assertEquals(shared.getName(), stream.getLastPathSegment());
        // Files.mismatch returns -1 only for identical bytes, so the shared copy must equal the
        // catalog file.
        assertEquals(-1, Files.mismatch(shared.toPath(), new File(CATALOG, shared.getName()).toPath()));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndSendTheirIntents() {
        // No wait for server data, since the drawer items need none.
        VideoSelectionActivity home = Robolectric.buildActivity(VideoSelectionActivity.class).setup().get();
        ListView nav = home.findViewById(R.id.nvlistview);
        // Drawer items 1 to 4 open these screens in this order; item 0 is not clicked.
        Class<?>[] screens = {MyTemplate.class, MyCreation.class, FavoriteActivity.class, SettingsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Intent open = clickDrawer(nav, i + 1);
            assertEquals(screens[i].getName(), open.getComponent().getClassName());
            // Resolving shows each screen is declared in the manifest.
            assertNotNull(home.getPackageManager().resolveActivity(open, 0));
        }
        // Item 5 opens a web page over https.
        Intent privacy = clickDrawer(nav, 5);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https", privacy.getData().getScheme());
        // Item 6 is a chooser whose inner intent carries the store link as plain text.
        Intent shareApp = clickDrawer(nav, 6).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", shareApp.getType());
        assertTrue(shareApp.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
        // Item 7 opens the store page itself.
        assertEquals(Uri.parse(STORE), clickDrawer(nav, 7).getData());
    }

    @Test
    public void backAsksForRatingUntilRatedThenCloses() {
        VideoSelectionActivity home = Robolectric.buildActivity(VideoSelectionActivity.class).setup().get();
        // "Later" closes the app at once.
        click(rateDialogOnBack(home), R.id.ll_rate_later);
        assertTrue(home.isFinishing());

        // A fresh home screen, since the first one is finishing.
        home = Robolectric.buildActivity(VideoSelectionActivity.class).setup().get();
        click(rateDialogOnBack(home), R.id.ll_rate_now);
        // Rating now opens the store page instead of leaving.
        assertEquals(Uri.parse(STORE), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        // Rating stores checkRateas as false; the default of true means a user who never answered
        // is asked.
        assertFalse(home.getSharedPreferences("Rate_As", 0).getBoolean("checkRateas", true));
        assertFalse(home.isFinishing());
        // With the rating stored, back finishes directly without another dialog.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineDialogShowsWhileTheConnectionIsDown() {
        // The home screen is stopped while SettingsActivity runs its whole lifecycle, then
        // restarted, so the connectivity check covers a screen that came back from the background.
        ActivityController<VideoSelectionActivity> controller = Robolectric.buildActivity(VideoSelectionActivity.class).setup();
        VideoSelectionActivity home = controller.pause().stop().get();
        Robolectric.buildActivity(SettingsActivity.class).setup().pause().stop().destroy();
        controller.restart().start().resume();
        setConnected(false);
        // Dialogs here are shown with the empty tag.
        DialogFragment offline = (DialogFragment) home.getFragmentManager().findFragmentByTag("");
        assertTrue(offline instanceof InternetDialog);
        assertTrue(offline.getDialog().isShowing());
        setConnected(true);
        // Reconnecting dismisses the dialog and removes its fragment.
        assertFalse(offline.isAdded());
        assertNull(home.getFragmentManager().findFragmentByTag(""));
    }

    private Intent clickDrawer(ListView nav, int item) {
        // Clicks a row view built by the adapter, so only a click listener the adapter attaches in
        // getView fires; the ListView's item listener is not used.
        nav.getAdapter().getView(item, null, nav).performClick();
        // Pops the one intent the click started, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private DialogFragment rateDialogOnBack(VideoSelectionActivity home) {
        home.onBackPressed();
        // Runs posted work so the dialog fragment is added before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // Back must not start anything while the app is still unrated; this also empties the queue
        // for later checks.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        DialogFragment rate = (DialogFragment) home.getFragmentManager().findFragmentByTag("");
        assertTrue(rate instanceof RateasDialog);
        return rate;
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        // Lets the work the click posted finish before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setConnected(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        // Replaces the network the shadow manager reports as active with a connected or
        // disconnected Wi-Fi one.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // The broadcast makes receivers read the new state, and idling then delivers it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
