/*
 * Drives the app's push handling under Robolectric. Each test builds the data map of a
 * RemoteMessage and hands it to a newly created MyFirebaseInstanceIDService through pushes, then
 * inspects what NotificationManager's shadow recorded. pushes cancels all notifications first, so
 * each call sees only what that one message posted, and pushOne also demands exactly one. The
 * video test follows the stored push into PushNotificationDB, the category strip's badge and the
 * dialog that the notification's intent opens. The settings test turns category pushes off and
 * checks that later video pushes post nothing; tests change MyApplication.tabModels and the
 * server.url property, and restore the property in finally blocks.
 */
package com.syrarex.heart.music.video.status.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.syrarex.heart.music.video.status.maker.Database.PushNotificationDB;
import com.syrarex.heart.music.video.status.maker.Dialog.NotificationDialog;
import com.syrarex.heart.music.video.status.maker.Extera.SuccessToastView;
import com.syrarex.heart.music.video.status.maker.Firebase.MyFirebaseInstanceIDService;
import com.syrarex.heart.music.video.status.maker.Retrofit.APIClient;
import com.syrarex.heart.music.video.status.maker.Retrofit.APIInterface;
import com.syrarex.heart.music.video.status.maker.activity.SettingsActivity;
import com.syrarex.heart.music.video.status.maker.activity.SplashScreen;
import com.syrarex.heart.music.video.status.maker.activity.VideoSelectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushSettingsTest extends AppTestBase {

    /**
     * Robolectric's application for the current test; it is the context for the database, the
     * notification service and the inflating of RemoteViews.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void videoPushNotifiesStoresRaisesBadgeAndOpensItsDialog() {
        // The template is deleted first, so the file length compared after the dialog's download
        // can only come from that download.
        File black = new File(MyApplication.blackvideofolder, "black_7.mp4");
        black.delete();
        // A video push for catalog entry 7 must post exactly one notification, whose expanded view
        // shows the title and a picture.
        Notification n = pushOne(videoPush(7));
        assertShows(n.bigContentView, R.id.tv_title, "Sad Status 1", R.id.iv_image);
        // The push is also stored: reading entry 7 back gives the black-screen video URL that
        // videoPush built with media from the catalog row.
        PushNotificationDB stored = new PushNotificationDB(app);
        stored.open();
        assertEquals(media("black_7.mp4"), stored.getNotificationFromDB(7).getBlackScreenVideo());

        // A fresh home screen's category strip; stripRow reads position 1, whose count badge must
        // show the one push received.
        RecyclerView strip = Robolectric.buildActivity(VideoSelectionActivity.class).setup().get().findViewById(R.id.category_Recycleview);
        assertEquals("1", text(stripRow(strip), R.id.tv_count));
        // Tapping the row's thumbnail must hide the lv_count badge; the change does not come at
        // once, so waitFor polls for it.
        stripRow(strip).findViewById(R.id.iv_tab_thumb).performClick();
        waitFor("the badge to clear", () -> stripRow(strip).findViewById(R.id.lv_count).getVisibility() == View.GONE);

        // Opens the screen with the notification's saved intent and then recreates it, so the
        // count that follows shows that recreating adds no second NotificationDialog.
        VideoSelectionActivity opened = Robolectric.buildActivity(VideoSelectionActivity.class,
                shadowOf(n.contentIntent).getSavedIntent()).setup().recreate().get();
        // The dialog is looked up under the empty tag that the screen shows it with.
        waitFor("the video's dialog", () -> opened.getSupportFragmentManager().findFragmentByTag("") instanceof NotificationDialog);
        assertEquals(1, opened.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof NotificationDialog).count());
        Dialog dialog = ((DialogFragment) opened.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        View shown = dialog.getWindow().getDecorView();
        // Name and button text are joined so one assert checks both; the button still reads
        // Download because the template was deleted above.
        assertEquals("Sad Status 1 Download", text(shown, R.id.tv_name) + " " + text(shown, R.id.tv_create));
        // iv_next starts the download; the dialog closes when it ends, and the saved template must
        // then be as long as the catalog's copy.
        shown.findViewById(R.id.iv_next).performClick();
        waitFor("the download", () -> !dialog.isShowing());
        assertEquals(new File(CATALOG, "black_7.mp4").length(), black.length());

        // Played from its dialog and closed while the server cannot be reached: the list's
        // loading dialog still goes.
        String url = System.getProperty("server.url");
        // Points requests at an address the test treats as unreachable; the old value is put back
        // in finally so later tests reach the real server.
        System.setProperty("server.url", "http://127.0.0.1:1/");
        try {
            VideoSelectionActivity offline = Robolectric.buildActivity(VideoSelectionActivity.class,
                    shadowOf(n.contentIntent).getSavedIntent()).setup().get();
            waitFor("the video's dialog", () -> offline.getSupportFragmentManager().findFragmentByTag("") instanceof NotificationDialog);
            ((DialogFragment) offline.getSupportFragmentManager().findFragmentByTag("")).getDialog()
                    .findViewById(R.id.video_thumb).performClick();
            // Tapping the dialog's thumbnail shows the video in the screen's lv_video panel, and
            // iv_close hides it again.
            assertEquals(View.VISIBLE, offline.findViewById(R.id.lv_video).getVisibility());
            offline.findViewById(R.id.iv_close).performClick();
            assertEquals(View.GONE, offline.findViewById(R.id.lv_video).getVisibility());
            // HomeBrowseTest.loading reports whether the list's loading dialog is showing; it must
            // clear even though the list request failed.
            waitFor("the loading dialog to go", () -> !HomeBrowseTest.loading(offline));
        } finally {
            System.setProperty("server.url", url);
        }
        // Calls onUpgrade directly on the writable database from version 1 to 2; the test then
        // expects entry 7 to come back without an id.
        stored.onUpgrade(stored.getWritableDatabase(), 1, 2);
        assertEquals(null, stored.getNotificationFromDB(7).getId());
    }

    @Test
    public void otherPushesPostTheirNotificationsWithTheirPicture() {
        // A Text push uses the collapsed content view, with its title in tv_title2, and has no
        // picture to check (pictureId 0).
        Notification text = pushOne(push("Text", "thumb_4.png"));
        assertShows(text.contentView, R.id.tv_title2, "Text", 0);
        Notification banner = pushOne(push("Banner Notification", "thumb_1.png"));
        assertShows(banner.bigContentView, R.id.tv_title, "Banner Notification", R.id.iv_image);
        // Text and Banner notifications both open SplashScreen.
        for (Notification n : new Notification[]{text, banner}) {
            assertEquals(SplashScreen.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        Notification promotion = pushOne(push("Banner App Promotion", "thumb_2.png"));
        assertShows(promotion.bigContentView, R.id.tv_title, "Banner App Promotion", R.id.iv_image);
        Notification appPromotion = pushOne(push("App Promotion", "thumb_3.png"));
        assertShows(appPromotion.bigContentView, R.id.tv_title2, "App Promotion", R.id.imageView2);
        // The two promotion kinds instead open the push's url with ACTION_VIEW; action and data
        // are joined so one assert compares both.
        for (Notification n : new Notification[]{promotion, appPromotion}) {
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(Intent.ACTION_VIEW + " https://example.com/app", open.getAction() + " " + open.getDataString());
        }
    }

    @Test
    public void settingsSwitchesStopVideoPushes() throws Exception {
        pushOne(videoPush(7));
        // Fills MyApplication.tabModels with categories fetched synchronously through execute()
        // before SettingsActivity is built.
        MyApplication.tabModels = APIClient.getClient().create(APIInterface.class).getCategory().execute().body();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.listivew);
        // Waits until every adapter item has a row view, so the loop visits all of them; every
        // category switch must start on, and only Sad's is flipped off.
        waitFor("the category switches", () -> list.getChildCount() == list.getAdapter().getCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertTrue(((Checkable) row.findViewById(R.id.toggleCatPush)).isChecked());
            if (text(row, R.id.txtCatName).equals("Sad")) {
                row.findViewById(R.id.toggleCatPush).performClick();
            }
        }
        // After the save, a push of video 8 posts nothing, while video 10 still posts one.
        save(settings);
        assertEquals(0, pushes(videoPush(8)).size());
        pushOne(videoPush(10));
        // findViewById on the whole screen returns the first toggleCatPush in its view tree;
        // clicking it must hide layout, and after saving, video 11 posts nothing.
        settings.findViewById(R.id.toggleCatPush).performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.layout).getVisibility());
        save(settings);
        assertEquals(0, pushes(videoPush(11)).size());
    }

    /**
     * Saves the settings and checks the custom success toast by its message and its
     * SuccessToastView. ShadowToast is reset afterwards so that a later save showing no toast
     * cannot pass on this one.
     */
    private static void save(SettingsActivity settings) {
        settings.findViewById(R.id.tv_save).performClick();
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("Update Data Sucessfully.", text(toast, R.id.toastMessage));
        assertTrue(toast.findViewById(R.id.successView) instanceof SuccessToastView);
        ShadowToast.reset();
    }

    /**
     * Builds a video push from catalog row id. Keys take the row's columns in order, and columns 4
     * to 6 (original video, black-screen video, thumbnail) are file names that media turns into
     * server URLs; for row 7, black_screen_video becomes media("black_7.mp4"), the value checked
     * in the database.
     */
    private static Map<String, String> videoPush(int id) {
        String[] v = catalogVideo(id);
        String[] keys = {"type", "id", "category_id", "title", "original_video", "black_screen_video", "thumbnail",
                "song_name", "music_partner", "img_count", "second", "created_at", "is_view", "is_download"};
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            m.put(keys[i], i >= 4 && i <= 6 ? media(v[i]) : v[i]);
        }
        // type is overwritten with video whatever column 0 held. The extra keys repeat the
        // thumbnail URL, take the part of created_at before its first space, and give both files'
        // byte sizes from the catalog folder.
        m.put("type", "video");
        m.put("digital_thumbnail", media(v[6]));
        m.put("datetime", v[11].split(" ")[0]);
        m.put("original_video_size", "" + new File(CATALOG, v[4]).length());
        m.put("black_screen_video_size", "" + new File(CATALOG, v[5]).length());
        return m;
    }

    /**
     * Other kinds of push carry the type again as the title, a fixed text, the promotion url and
     * the picture's URL as icon.
     */
    private static Map<String, String> push(String type, String picture) {
        return Map.of("type", type, "title", type, "text", "Pushed text", "url", "https://example.com/app", "icon", media(picture));
    }

    /** Delivers a push and returns the notifications it posted. */
    private List<Notification> pushes(Map<String, String> data) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // cancelAll comes first, so the shadow's list holds only the notifications this message
        // posts.
        manager.cancelAll();
        // A new service is built and created for each message, and the RemoteMessage is delivered
        // straight to onMessageReceived on the test thread.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onMessageReceived(new RemoteMessage(data));
        return shadowOf(manager).getAllNotifications();
    }

    private Notification pushOne(Map<String, String> data) {
        List<Notification> posted = pushes(data);
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    /**
     * Inflates the RemoteViews into a real view to read them: the title text by id and, when
     * pictureId is not 0, a bitmap picture that must be 320 pixels wide.
     */
    private void assertShows(RemoteViews views, int titleId, String title, int pictureId) {
        View view = views.apply(app, null);
        assertEquals(title, text(view, titleId));
        if (pictureId != 0) {
            assertEquals(320, ((BitmapDrawable) ((ImageView) view.findViewById(pictureId)).getDrawable()).getBitmap().getWidth());
        }
    }

    private static View stripRow(RecyclerView strip) {
        // Waits until adapter position 1 has a bound holder before its item view is returned.
        waitFor("the category strip", () -> strip.findViewHolderForAdapterPosition(1) != null);
        return strip.findViewHolderForAdapterPosition(1).itemView;
    }
}
