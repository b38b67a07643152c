/*
 * Drives the photo-to-video flow under Robolectric. Picked photos are written to the temporary
 * images folder before the ordering screen opens. After a drag in the ordering screen, Next copies
 * the photos into the images folder in the new order until the requested count is filled. The
 * finished-video screen shares the file through a content URI, or shows a toast when the target
 * app is absent. The photo helper writes solid-colour JPEGs, and assertColor reads them back
 * within a tolerance. Native graphics mode is needed so that Bitmap compress and decode work on
 * real pixels.
 */
package com.syrarex.heart.music.video.status.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrarex.heart.music.video.status.maker.Adepter.RecyclerListAdapter;
import com.syrarex.heart.music.video.status.maker.activity.GalleryActivity;
import com.syrarex.heart.music.video.status.maker.activity.SwapAndEditActivity;
import com.syrarex.heart.music.video.status.maker.activity.VideoViewActivity;
import com.syrarex.heart.music.video.status.maker.activity.VideoViewActivitySecond;
import com.syrarex.heart.music.video.status.maker.helper.SimpleItemTouchHelperCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeVideoTest extends AppTestBase {

    @Test
    public void pickWritesChosenPhotosAndOpensOrdering() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File a = photo(new File(app.getCacheDir(), "a.jpg"), Color.GREEN);
        File b = photo(new File(app.getCacheDir(), "b.jpg"), Color.BLUE);
        // Setup launches the picker at once. ImageCount asks for three photos, but only two of the
        // three picked URIs can be read.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent().putExtra("ImageCount", 3)).setup().get();
        Intent picker = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        ClipData chosen = ClipData.newRawUri("", Uri.fromFile(a));
        chosen.addItem(new ClipData.Item(Uri.fromFile(b)));
        Uri broken = Uri.parse("content://photos/cut-off"); // reads 100 bytes, then fails
        // The third picked item serves some bytes and then throws, so its copy fails partway and
        // must leave no image behind.
        shadowOf(app.getContentResolver()).registerInputStream(broken, new InputStream() {
            int sent;

            @Override
            public int read() throws IOException {
                // Reads 0 to 99 return data, and the 101st read throws.
                if (sent++ < 100) {
                    return 0xFF;
                }
                throw new IOException("cut off");
            }
        });
        chosen.addItem(new ClipData.Item(broken));
        Intent result = new Intent();
        result.setClipData(chosen);
        shadowOf(gallery).receiveResult(picker, Activity.RESULT_OK, result);
        // The requested count is passed on unchanged, even though only two photos survived.
        assertEquals(3, nextStarted(SwapAndEditActivity.class).getIntExtra("ImageCount", 0));
        File dir = new File(MyApplication.tempImagesfolder);
        // Only the two readable photos remain, so the failed third left no partial file.
        assertEquals(2, dir.list().length);
        // File names follow the pick order: the first pick becomes img00 and the second img01.
        assertColor(Color.GREEN, new File(dir, "img00.jpg"));
        assertColor(Color.BLUE, new File(dir, "img01.jpg"));
    }

    @Test
    public void dragReordersAndNextCopiesInThatOrderUpToImageCount() throws Exception {
        File dir = new File(MyApplication.tempImagesfolder);
        File a = photo(new File(dir, "img00.jpg"), Color.GREEN);
        File b = photo(new File(dir, "img01.jpg"), Color.BLUE);
        SwapAndEditActivity swap = Robolectric.buildActivity(SwapAndEditActivity.class, new Intent().putExtra("ImageCount", 3)).setup().get();
        // Drains the main looper so the grid binds its holders before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = swap.findViewById(R.id.rv_image);
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = grid.findViewHolderForAdapterPosition(1);
        // The number label is one-based: position 1 shows "2".
        assertEquals("2", ((TextView) second.itemView.findViewById(R.id.number)).getText().toString());
        first.itemView.findViewById(R.id.thumbnail).performLongClick();
        // Calls the touch-helper callback directly rather than simulating a gesture. onMove swaps
        // positions 0 and 1, and clearView ends the drag.
        SimpleItemTouchHelperCallback drag = new SimpleItemTouchHelperCallback((RecyclerListAdapter) grid.getAdapter());
        assertTrue(drag.onMove(grid, first, second));
        drag.clearView(grid, first);
        swap.findViewById(R.id.iv_next).performClick();
        assertEquals(3, nextStarted(VideoViewActivity.class).getIntExtra("ImageCount", 0));
        File images = new File(MyApplication.rootfolder, "images");
        // Three files are copied from two photos, so one photo appears twice.
        assertEquals(3, images.list().length);
        // After the swap the order is b, a. The third slot repeats the start of that order, giving
        // b, a, b.
        File[] expected = {b, a, b};
        for (int i = 0; i < 3; i++) {
            // Compares whole bytes, so each copy must match its source exactly.
            assertArrayEquals(Files.readAllBytes(expected[i].toPath()), Files.readAllBytes(new File(images, "img0" + i + ".jpg").toPath()));
        }
    }

    @Test
    public void shareSendsTheVideoToTheChosenAppOrSaysItIsNotInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(Environment.getExternalStorageDirectory(), "Lyrical status/lyrical.status20240101_000000.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        IntentFilter sendVideo = new IntentFilter(Intent.ACTION_SEND);
        sendVideo.addCategory(Intent.CATEGORY_DEFAULT);
        sendVideo.addDataType("video/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, sendVideo);
        // With activity checks on, starting an intent that nothing resolves throws. The buttons
        // for the absent apps must therefore avoid launching.
        shadowOf(app).checkActivities(true);
        Activity screen = Robolectric.buildActivity(VideoViewActivitySecond.class, new Intent().putExtra("videofile", video.getPath())).setup().get();

        screen.findViewById(R.id.lv_whatsapp).performClick();
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from the share authority, not a file URI.
        assertEquals("com.syrarex.heart.music.video.status.maker.share", stream.getAuthority());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the resolver proves the URI maps back to the written video.
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
        screen.findViewById(R.id.lv_facebook).performClick();
        assertEquals("Facebook Not installed...", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.lv_instagram).performClick();
        assertEquals("Instagram Not installed...", ShadowToast.getTextOfLatestToast());
        // Neither absent-app button started anything.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Checks go off so the chooser can start, since no activity resolves it here.
        shadowOf(app).checkActivities(false);
        screen.findViewById(R.id.lv_more).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the same stream URI as the direct share.
        assertEquals(stream, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        // Opened with no video, the screen opens and its share buttons do nothing.
        Activity empty = Robolectric.buildActivity(VideoViewActivitySecond.class).setup().get();
        empty.findViewById(R.id.lv_whatsapp).performClick();
        empty.findViewById(R.id.lv_more).performClick();
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    /** Writes a 360×640 JPEG of one colour. */
    static File photo(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 leaves some JPEG error, which assertColor tolerates.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void assertColor(int expected, File jpeg) {
        Bitmap bitmap = BitmapFactory.decodeFile(jpeg.getPath());
        // Samples only the centre pixel, since the whole image is one colour.
        int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Each channel may differ by less than 40, because JPEG shifts colours slightly. For
        // example, a decoded green of (3, 252, 1) still passes.
        assertTrue(jpeg + " is not " + Integer.toHexString(expected), Math.abs(Color.red(actual) - Color.red(expected)) < 40
                && Math.abs(Color.green(actual) - Color.green(expected)) < 40 && Math.abs(Color.blue(actual) - Color.blue(expected)) < 40);
    }
}
