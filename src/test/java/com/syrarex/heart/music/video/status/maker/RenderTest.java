/*
 * Runs the app's two render services for real under native graphics and checks the videos they
 * write with the ffprobe and ffmpeg command-line tools. The @Before step writes three photos, the
 * overlay image and a folder of leftover white frames, points MyApplication at the black_1
 * template, and opens VideoViewActivity with an ImageCount of 3, which shows the render choice
 * dialog. Each test clicks a choice through choose, which returns the service Intent the click
 * started. The test then builds and starts that service itself and follows its progress through
 * VideoViewActivity's static views and notification 500, polled by waitLong; runBytes fails the
 * test on any nonzero exit.
 */
package com.syrarex.heart.music.video.status.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.DialogFragment;

import com.syrarex.heart.music.video.status.maker.activity.VideoViewActivity;
import com.syrarex.heart.music.video.status.maker.activity.VideoViewActivitySecond;
import com.syrarex.heart.music.video.status.maker.service.ImageCreatorService1;
import com.syrarex.heart.music.video.status.maker.service.ImageCreatorService_RemoveWatermark;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Renders real videos from three photos (green over blue from a camera, blue, red) and the 5 s black-screen template black_1.mp4. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderTest extends AppTestBase {

    private ActivityController<VideoViewActivity> screen;

    @Before
    public void photosTemplateAndScreen() throws Exception {
        File images = new File(MyApplication.rootfolder, "images");
        // img00 is the EXIF-rotated camera photo; MakeVideoTest.photo writes the plain blue and
        // red photos as img01 and img02.
        cameraPhoto(new File(images, "img00.jpg"));
        MakeVideoTest.photo(new File(images, "img01.jpg"), Color.BLUE);
        MakeVideoTest.photo(new File(images, "img02.jpg"), Color.RED);
        // The template and its length in seconds; assertVideo later expects the video to last more
        // than 4.5 of those 5 seconds.
        MyApplication.overlayVideo = new File(CATALOG, "black_1.mp4").getAbsolutePath();
        MyApplication.staticSecond = 5;
        // The template's overlay image, in the overlay folder: a yellow square on clear.
        MyApplication.sOverlayImageUrl = "http://127.0.0.1/media/overlay_1.png";
        // The overlay is the video's 720×1280 size; the yellow square spans x 20 to 120 and y 300
        // to 400, and assertVideo samples it at (60, 340).
        Bitmap overlay = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Paint yellow = new Paint();
        yellow.setColor(Color.YELLOW);
        new Canvas(overlay).drawRect(20, 300, 120, 400, yellow);
        try (FileOutputStream out = new FileOutputStream(new File(MyApplication.sOverlyImagefolder, "overlay_1.png"))) {
            overlay.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The frames of an earlier 30-photo render (9 per photo after the first, img00 to img260)
        // that was stopped while encoding, all white; this render makes about 240.
        File frames = new File(MyApplication.TEMP_DIRECTORY, "tempImages");
        frames.mkdirs();
        Bitmap white = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        white.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // %02d pads only below 100, so the names run img00 to img99 and then img100 to img260, 261
        // files in all.
        for (int i = 0; i <= 260; i++) {
            Files.write(new File(frames, String.format("img%02d.jpg", i)).toPath(), jpeg.toByteArray());
        }
        // serviceBoolean is static, so it is reset before each screen is built.
        VideoViewActivity.serviceBoolean = false;
        screen = Robolectric.buildActivity(VideoViewActivity.class, new Intent().putExtra("ImageCount", 3)).setup();
        // Runs the posted main-thread work so that the choice dialog is in place before a test
        // clicks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void renderMakesTheVideoWithWatermarkAndPlaysIt() throws Exception {
        // Turning the phone while the choice is open leaves one choice dialog, which works.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, the fragment manager must hold exactly one fragment, the restored choice
        // dialog, which choose then clicks as fragment 0.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
        Intent start = choose(R.id.rl_rander, ImageCreatorService1.class);
        // Robolectric only records started services, so the test builds the service from the
        // captured intent and delivers onStartCommand (flags 0, start id 1) itself.
        ServiceController<ImageCreatorService1> service = Robolectric.buildService(ImageCreatorService1.class, start).create().startCommand(0, 1);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Image progress must show in three places at once: the dialog's subtitle, a wave progress
        // above 0, and notification 500 titled with step 1 of 2.
        waitLong("image progress", () -> VideoViewActivity.dialog_sub.getText().toString().startsWith("Image Processing (")
                && VideoViewActivity.waveLoadingView.getProgressValue() > 0 && "Image Processing (1/2)".equals(title(notifications)));
        waitLong("encoding progress", () -> VideoViewActivity.dialog_sub.getText().toString().startsWith("Video Processing ("));
        // The service must not have stopped itself while it is still encoding.
        assertFalse("service stopped while encoding", shadowOf(service.get()).isStoppedBySelf());
        // Hiding lv_dialog marks the end. The player must then hold a file in the output folder
        // whose name starts lyrical.status, be in the START state, and notification 500 must be
        // gone.
        waitLong("the video", () -> VideoViewActivity.lv_dialog.getVisibility() == View.GONE);
        ShadowVideoView player = shadowOf((VideoView) screen.get().findViewById(R.id.video_view));
        assertTrue(player.getVideoPath(), player.getVideoPath().startsWith(MyApplication.Outputvideofolder + "lyrical.status"));
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertNull(shadowOf(notifications).getNotification(500));
        assertVideo(player.getVideoPath(), true);
    }

    @Test
    public void watchRendersWithoutWatermarkAndFinishingAwayOpensTheSecondPlayer() throws Exception {
        Intent start = choose(R.id.rl_watch, ImageCreatorService_RemoveWatermark.class);
        // The screen is paused and stopped before the service starts, so the render finishes with
        // it in the background.
        screen.pause().stop();
        ServiceController<ImageCreatorService_RemoveWatermark> service = Robolectric.buildService(ImageCreatorService_RemoveWatermark.class, start).create().startCommand(0, 1);
        waitLong("encoding progress", () -> VideoViewActivity.dialog_sub.getText().toString().startsWith("Video Processing ("));
        assertFalse("service stopped while encoding", shadowOf(service.get()).isStoppedBySelf());
        final Intent[] opened = new Intent[1];
        // Polls the started activities until one is VideoViewActivitySecond, skipping any others
        // it takes off the list; the one-element array lets the lambda keep the intent it found.
        waitLong("VideoViewActivitySecond", () -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && opened[0].getComponent().getClassName().equals(VideoViewActivitySecond.class.getName()));
        // Without a watermark, the corner must show the green photo.
        assertVideo(opened[0].getStringExtra("videofile"), false);
        // Coming back to this screen shows the video here too.
        screen.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After restart and resume, the screen must hide lv_dialog and play the same file it
        // passed to VideoViewActivitySecond.
        assertEquals(View.GONE, VideoViewActivity.lv_dialog.getVisibility());
        assertEquals(opened[0].getStringExtra("videofile"), shadowOf((VideoView) screen.get().findViewById(R.id.video_view)).getVideoPath());
    }

    @Test
    public void rewardEarnedThenAdClickedBeforeClosingStillRendersWithoutWatermark() {
        // The rewarded ad's calls when the user watches it to the end, taps it, then closes it.
        VideoViewActivity activity = screen.get();
        activity.onRewardedVideoAdOpened();
        activity.onRewardedVideoStarted();
        activity.onRewardedVideoCompleted();
        activity.onRewarded(null);
        activity.onRewardedVideoAdLeftApplication();
        // The service is expected to start only once the ad closes, even with the
        // leave-application call coming after the reward; idling runs the posted start before it
        // is read.
        activity.onRewardedVideoAdClosed();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ImageCreatorService_RemoveWatermark.class.getName(), start.getComponent().getClassName());
        // The watermark-free service gets the same ImageCount of 3 the screen was opened with.
        assertEquals(3, start.getIntExtra("ImageCount", 0));
    }

    @Test
    public void aTemplateCutOffMidDownloadShowsNoVideo() throws Exception {
        // ffmpeg cannot read the template, so there is no video to show or open.
        File cut = new File(RuntimeEnvironment.getApplication().getCacheDir(), "black_cut.mp4");
        // Keeps only the first 2000 bytes of black_1.mp4 as the cut template.
        Files.write(cut.toPath(), Arrays.copyOf(Files.readAllBytes(new File(CATALOG, "black_1.mp4").toPath()), 2000));
        MyApplication.overlayVideo = cut.getAbsolutePath();
        // isImageComplate is static, so it is cleared first and the wait below can only end on
        // this render.
        ImageCreatorService_RemoveWatermark.isImageComplate = false;
        Intent start = choose(R.id.rl_watch, ImageCreatorService_RemoveWatermark.class);
        Robolectric.buildService(ImageCreatorService_RemoveWatermark.class, start).create().startCommand(0, 1);
        // The render must end with images complete and serviceBoolean false, yet the loading panel
        // stays visible and the player never gets a path.
        waitLong("the render to end", () -> ImageCreatorService_RemoveWatermark.isImageComplate && !VideoViewActivity.serviceBoolean);
        assertEquals(View.VISIBLE, VideoViewActivity.lv_dialog.getVisibility());
        assertNull(shadowOf((VideoView) screen.get().findViewById(R.id.video_view)).getVideoPath());
    }

    /**
     * A camera's portrait photo: stored as 640×360 pixels, green left and blue right, with the EXIF
     * tag that turns it 90° upright (green on top).
     */
    private static void cameraPhoto(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // The right half, x 320 to 640 of the stored 640×360 image, is blue.
        new Canvas(bitmap).drawRect(320, 0, 640, 360, blue);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // Orientation 90 turns the photo clockwise to 360×640, taking the green left half to the
        // top and the blue half to the bottom, where assertVideo samples (64, 1200).
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
    }

    private static String title(NotificationManager notifications) {
        Notification progress = shadowOf(notifications).getNotification(500);
        // Null while notification 500 is not posted, so the first test's poll can compare the
        // title before the progress notification exists.
        return progress == null ? null : String.valueOf(progress.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /** Clicks a button of the render dialog and returns the service intent it starts. */
    private Intent choose(int button, Class<? extends Service> service) {
        ((DialogFragment) screen.get().getSupportFragmentManager().getFragments().get(0)).getDialog().findViewById(button).performClick();
        // Idling runs the click's posted work before the started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(service.getName(), start.getComponent().getClassName());
        assertEquals(3, start.getIntExtra("ImageCount", 0));
        return start;
    }

    /**
     * ffprobe sees 720×1280 video as long as the template, with audio; the first frame shows the
     * green photo under the watermark's pink corner or none and the overlay's yellow square, and
     * the last frame the red photo.
     */
    private static void assertVideo(String path, boolean watermark) throws Exception {
        // csv=p=0 prints only the video stream's width, height and duration, comma separated, and
        // these are split into three fields.
        String[] video = run("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries", "stream=width,height,duration", "-of", "csv=p=0", path).trim().split(",");
        assertEquals("720x1280", video[0] + "x" + video[1]);
        assertTrue("lasts " + video[2], Double.parseDouble(video[2]) > 4.5);
        // The output must be exactly one line naming a single audio stream.
        assertEquals("audio\n", run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=codec_type", "-of", "csv=p=0", path));
        // Green channel at (654, 64) in the first frame: below 150 where the watermark covers the
        // corner, above 200 where the green photo shows.
        int cornerGreen = pixel(path, "-ss", "0", 654, 64)[1];
        assertTrue("corner green " + cornerGreen, watermark ? cornerGreen < 150 : cornerGreen > 200);
        int[] square = pixel(path, "-ss", "0", 60, 340);
        assertTrue("square " + square[0] + "," + square[1] + "," + square[2], square[0] > 200 && square[1] > 200 && square[2] < 80);
        int[] bottom = pixel(path, "-ss", "0", 64, 1200);
        assertTrue("bottom " + bottom[0] + "," + bottom[1] + "," + bottom[2], bottom[2] > 200 && bottom[1] < 80);
        // -sseof -0.3 seeks to 0.3 s before the end; the last frame there must be mostly red, the
        // third photo.
        int[] last = pixel(path, "-sseof", "-0.3", 100, 640);
        assertTrue("last frame " + last[0] + "," + last[1] + "," + last[2], last[0] > 200 && last[1] < 80);
    }

    private static int[] pixel(String path, String seek, String at, int x, int y) throws Exception {
        // crop=2:2:x:y cuts a 2×2 block at (x, y), and one raw rgb24 frame goes to stdout; its
        // first three bytes are the top-left pixel's red, green and blue, and & 0xff turns the
        // signed bytes into 0 to 255.
        byte[] rgb = runBytes("ffmpeg", "-v", "error", seek, at, "-i", path, "-vf", "crop=2:2:" + x + ":" + y, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        return new int[]{rgb[0] & 0xff, rgb[1] & 0xff, rgb[2] & 0xff};
    }

    private static String run(String... command) throws Exception {
        return new String(runBytes(command));
    }

    private static byte[] runBytes(String... command) throws Exception {
        // Errors go to the test's own stderr, and stdout is read in full before waitFor so that a
        // filled pipe cannot block the process.
        Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try (InputStream in = p.getInputStream()) {
            byte[] out = in.readAllBytes();
            assertEquals(0, p.waitFor());
            return out;
        }
    }

    /** Like waitFor, for up to five minutes. */
    private static void waitLong(String what, BooleanSupplier condition) throws InterruptedException {
        // 300000 ms is the five minutes. Each pass advances the paused main looper by 50 ms and
        // then sleeps 20 ms of real time so the render threads can run.
        long end = System.currentTimeMillis() + 300000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
