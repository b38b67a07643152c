/*
 * Turns the numbered photos in the app's images folder into a video inside a background
 * IntentService. onHandleIntent builds the list of photo paths and calls createImages. For each
 * photo, createImages writes a run of zooming frames and then nine masked frames that blend into
 * the next photo, all as numbered JPEGs in a temporary folder. The frame count and the configured
 * length set the frame rate, and execFFmpegBinary encodes the frames together with an overlay
 * video and its audio, while the worker thread waits on the encoding latch until the ffmpeg
 * handler counts it down. Progress goes to VideoViewActivity and to notification 500, and
 * VideoViewActivity.ondestory is checked throughout as the signal to stop.
 */
package com.syrarex.heart.music.video.status.maker.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.syrarex.heart.music.video.status.maker.Database.DbHelper1;
import com.syrarex.heart.music.video.status.maker.MyApplication;
import com.syrarex.heart.music.video.status.maker.R;
import com.syrarex.heart.music.video.status.maker.ScalingUtilities;
import com.syrarex.heart.music.video.status.maker.activity.VideoViewActivity;
import com.syrarex.heart.music.video.status.maker.activity.VideoViewActivitySecond;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

/**
 * Intents are handled one at a time on the IntentService worker thread, and onHandleIntent stays
 * blocked until the encode ends, so an intent queued meanwhile waits its turn.
 */
public class ImageCreatorService_RemoveWatermark extends IntentService {
    /**
     * Obtained in onCreate, which also starts loading the binary before any intent is handled; the
     * same instance later runs the encode and kills it.
     */
    FFmpeg ffmpeg;

    /**
     * Null until the first setNotification call builds it; later calls only change its title and
     * progress.
     */
    NotificationCompat.Builder notificationBuilder;
    /**
     * Assigned in the first setNotification call; cancel calls made before that throw, and the
     * surrounding try blocks catch them.
     */
    NotificationManager notificationManager;

    /**
     * Frames are written here as img%02d.jpg, and the ffmpeg input pattern below depends on that
     * name. Every call deletes the frames already in this folder, such as those of a run that
     * stopped early, so a new run starts empty and onFinish leaves it empty.
     */
    public static File gettempImageDirectory() {
        // Sits under MyApplication.TEMP_DIRECTORY, apart from the source photos in the images
        // folder.
        File folder = new File(MyApplication.TEMP_DIRECTORY, "tempImages");

        if (folder.exists()) {
            for (File frame : folder.listFiles()) {
                frame.delete();
            }
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }

        return folder;
    }

    /**
     * Photos per video, from the ImageCount extra. It sets the pass count, the zoom length and the
     * progress shares, so a value of 0 throws ArithmeticException at 75 / ImageCount.
     */
    int ImageCount;

    /**
     * Absolute paths named img00.jpg, img01.jpg and so on, one per file counted in the images
     * folder; they are built from the count, not from the names actually present.
     */
    ArrayList<String> arrayList;
    /**
     * Effect names that select each pass's transition masks from the database.
     */
    ArrayList<String> effectArray = new ArrayList<>();

    /**
     * Progress inside the current pass's zoom loop, from 0 up to just below 75 / ImageCount.
     */
    int persentage = 0;

    public ImageCreatorService_RemoveWatermark(String name) {
        super(name);
    }

    public ImageCreatorService_RemoveWatermark() {
        this(ImageCreatorService_RemoveWatermark.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ffmpeg = FFmpeg.getInstance(this);
        loadFFMpegBinary();
    }

    /**
     * Static so screens can read it: false while frames are being written, true once they are done
     * and encoding starts.
     */
    public static boolean isImageComplate;

    /**
     * Kept so that onFinish can pass it to stopService when the encode ends.
     */
    Intent Startintent;

    /**
     * IntentService's onStartCommand calls this for every start, and the super call still queues
     * the intent for onHandleIntent; the intent is only saved here as well.
     */
    @Deprecated
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        Startintent = intent;
    }

    /**
     * On Android 8.0 and later the notification was posted through startForeground, so it is
     * removed with stopForeground as well as cancelled.
     */
    @Override
    public void onDestroy() {

        if (checkAndrodiVersion()) {
            try {
                stopForeground(true);
                notificationManager.cancel(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                notificationManager.cancel(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }


    /**
     * Runs when the app's task is removed from recents; it only drops the notification and leaves
     * a running encode alone.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        if (checkAndrodiVersion()) {
            try {
                stopForeground(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                notificationManager.cancel(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs on the worker thread. It returns at once if the screen has already closed; otherwise it
     * marks the service busy, makes sure the folders exist and hands over to createImages, which
     * returns only after the encode.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (VideoViewActivity.ondestory) return;

        // Cleared again in onFinish.
        VideoViewActivity.serviceBoolean = true;

        File rootFolder = new File(MyApplication.rootfolder);
        if (!rootFolder.exists()) {
            rootFolder.mkdirs();
        }

        // Source photos are read from the images folder under the root folder.
        final File rootFolder1 = new File(rootFolder, "/images/");
        if (!rootFolder1.exists()) {
            rootFolder1.mkdirs();
        }

        // Falls back to 3 when the extra is absent.
        ImageCount = intent.getIntExtra("ImageCount", 3);

        File[] filelist = rootFolder1.listFiles();
        arrayList = new ArrayList<>();

        // With one file or none the list stays empty, so every pass in createImages fails its
        // first decode and writes no frame. With three files the list is img00.jpg, img01.jpg and
        // img02.jpg.
        if (filelist != null)
            if (filelist.length > 1)
                for (int i = 0; i < filelist.length; i++)
                    arrayList.add(new File(rootFolder1, String.format("img%02d.jpg", i)).getAbsolutePath());

        // Reset before any frame is written, so readers see the image phase as unfinished.
        isImageComplate = false;

        createImages();
    }


    /**
     * Each pass takes photo index as its main image and photo k, one ahead, as the next image. It
     * writes blendFactor zoom frames of the main image and then, except on the last pass, nine
     * transition frames that show the next image through database masks. outputIndex numbers the
     * frames across all passes, so ffmpeg reads them in order. The zoom direction of the next pass
     * is drawn early, so the transition can end on that pass's first zoom frame.
     */
    private void createImages() {
        if (VideoViewActivity.ondestory) return;

        Log.i("ut", "createImages: " + arrayList.size());

        // Rebuilt on each call with fifteen names, and one of them is drawn at random on each
        // pass.
        effectArray = new ArrayList<>();

        effectArray.add("effect1");
        effectArray.add("effect2");
        effectArray.add("effect3");
        effectArray.add("effect4");
        effectArray.add("effect5");
        effectArray.add("effect6");
        effectArray.add("effect7");
        effectArray.add("effect8");
        effectArray.add("effect9");
        effectArray.add("effect10");
        effectArray.add("effect12");
        effectArray.add("effect13");
        effectArray.add("effect14");
        effectArray.add("effect15");
        effectArray.add("effect16");

        Context context = getApplicationContext();
        DbHelper1 dbHelper = new DbHelper1(context);

        // The share of the 0 to 100 progress scale that one pass's zoom loop adds: 15 for
        // ImageCount 5.
        int imageShare = 75 / ImageCount;

        Random random = new Random();

        // Zoom direction of the first pass: 0 zooms in from the full frame, 1 zooms out from a
        // tighter crop.
        int currentEffect = random.nextInt(2);

        File parent = gettempImageDirectory();

        // index/k select source images, outputIndex numbers the written frames
        int index = 0, k = 1, pass = 0, outputIndex = 0;


        // The next pass's first zoom frame, used as the incoming image of the transition.
        Bitmap firstImage = null;

        // The current pass's last zoom frame, used as the outgoing image of the transition.
        Bitmap secondImage = null;

        // The next photo at video size; firstImage is cropped from it.
        Bitmap Split_Bitmap = null;


        // One photo per pass; the check below lets a closed screen stop frame writing between
        // passes.
        for (; pass < ImageCount; pass++) {

            if (VideoViewActivity.ondestory) return;

            try {

                // The overlay is looked up by file name in the local overlay folder and decoded
                // again on each pass. If that file is absent, overlayImage and overlayimageboolean
                // keep their earlier values.
                String overlayimage1 = MyApplication.sOverlayImageUrl;

                File file1 = new File(overlayimage1);
                if (new File(MyApplication.sOverlyImagefolder, file1.getName()).exists()) {
                    try {
                        overlayImage = BitmapFactory.decodeFile(new File(MyApplication.sOverlyImagefolder, file1.getName()).getAbsolutePath(), new BitmapFactory.Options());

                        // With no overlay name the check above finds the folder itself, which
                        // decodes to null.
                        overlayimageboolean = overlayImage != null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            Bitmap bitmap;

            // Only the failure paths below can leave index or k at ImageCount here, because the
            // normal path wraps them right after incrementing. They reset to 0 only when the list
            // has no entry at that position.
            if (index == ImageCount) {
                if (arrayList.size() <= index) {
                    index = 0;
                }
            }

            if (k == ImageCount) {
                if (arrayList.size() <= k) {
                    k = 0;
                }
            }

            try {

                // Decodes the main photo, fits it to VIDEO_WIDTH by VIDEO_HEIGHT through
                // ScalingUtilities, then recycles the intermediate bitmaps.
                Bitmap source = ScalingUtilities.checkBitmap(arrayList.get(index));

                Bitmap scaleCenterCrop1 = ScalingUtilities.scaleCenterCrop(source, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT);

                bitmap = Bitmap.createScaledBitmap(ScalingUtilities.ConvetrSameSizeNew(source, scaleCenterCrop1, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, this), MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, false);

                scaleCenterCrop1.recycle();
                source.recycle();
                System.gc();

            } catch (Exception e) {
                e.printStackTrace();
                // The next pass moves on past the source image that failed.
                index++;
                k++;
                continue;
            }


            // Loads the next photo. If that fails, photo 0 is used instead and k restarts from 0;
            // if that fails too, the pass is skipped and writes no frames.
            try {
                Bitmap source = ScalingUtilities.checkBitmap(arrayList.get(k));
                Bitmap scaleCenterCrop1 = ScalingUtilities.scaleCenterCrop(source, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT);

                Split_Bitmap = Bitmap.createScaledBitmap(ScalingUtilities.ConvetrSameSizeNew(source, scaleCenterCrop1, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, this), MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, false);

                scaleCenterCrop1.recycle();
                source.recycle();

            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Bitmap source = ScalingUtilities.checkBitmap(arrayList.get(0));
                    Bitmap scaleCenterCrop1 = ScalingUtilities.scaleCenterCrop(source, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT);

                    Split_Bitmap = Bitmap.createScaledBitmap(ScalingUtilities.ConvetrSameSizeNew(source, scaleCenterCrop1, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, this), MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, false);

                    k = 0;

                    scaleCenterCrop1.recycle();
                    source.recycle();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    continue;
                }
            }

            // Both move one photo ahead and wrap at ImageCount, so when no decode fails the next
            // pass's main photo is this pass's next photo. For ImageCount 3 the pairs run (0,1),
            // (1,2), (2,0).
            index++;
            k++;

            try {
                if (index == ImageCount) {
                    index = 0;
                }
                if (k == ImageCount) {
                    k = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }


            try {

                System.gc();
                // Draws one transition effect name for this pass.
                int zoomStyle = random.nextInt(effectArray.size());

                // The cursor's rows are read one per transition frame, as mask images from the
                // images column, starting from the first row.
                Cursor cursor = dbHelper.getTestData(effectArray.get(zoomStyle));
                cursor.moveToFirst();

                // Zoom direction of the next pass, drawn now so that firstImage can be cropped the
                // way that pass's first frame will be.
                int randomvalue = random.nextInt(2);

                // Progress already covered before this pass: pass 2 of 5 gives 40.
                int threadValByTime = pass * 100 / ImageCount;

                // Frames per zoom loop: 41 for ImageCount 5 and 74 for ImageCount 3. From
                // ImageCount 26 upward it is 0 or less, and the zoom loops write nothing. Each
                // transition adds 9 frames, so ImageCount 5 gives 5 × 41 + 4 × 9 = 241 frames.
                int blendFactor = (250 / ImageCount) - 9;

                /*Set First Frame*/
                firstImage = create_fristImage(randomvalue, Split_Bitmap);

                /*Set Last Frame*/
                secondImage = createsecondImage(currentEffect, blendFactor, bitmap);

                // Direction 0 zooms in: zoomStep falls by 0.003 per frame, so the crop margin
                // grows and the visible area shrinks. Each crop is scaled back to the video size
                // before saving.
                if (currentEffect == 0) {

                    double zoomStep = 1;

                    for (int j = 0; j < blendFactor; j++) {

                        if (VideoViewActivity.ondestory) return;


                        try {
                            // outputIndex continues across passes and across the zoom and
                            // transition loops; here it advances only after the crop succeeds.
                            String fileName = String.format("img%02d.jpg", outputIndex);

                            File imageFile = new File(parent, fileName);

                            zoomStep = zoomStep - 0.003;

                            double offset = (1.0d - zoomStep) / 2.0d;

                            // The left and top margin is offset and the width shrinks by 3 times
                            // offset, so the crop is not centred. At width 720 the first frame has
                            // offset = 0.0015, giving x = 1 and width 717.
                            Bitmap croppedBmp = Bitmap.createBitmap(
                                    bitmap,
                                    (int) (bitmap.getWidth() * offset),
                                    (int) (bitmap.getHeight() * offset),
                                    bitmap.getWidth() - (((int) (bitmap.getWidth() * offset)) * 3),
                                    bitmap.getHeight() - (((int) (bitmap.getHeight() * offset)) * 3),
                                    null,
                                    true);
                            outputIndex = outputIndex + 1;

                            Bitmap finalEffectBitmap = Bitmap.createScaledBitmap(croppedBmp, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT,
                                    false);

                            // When an overlay was decoded, it is drawn over the frame from the
                            // top-left corner before saving.
                            if (overlayimageboolean) {
                                Canvas overlaycanvas = new Canvas(finalEffectBitmap);
                                overlaycanvas.drawBitmap(finalEffectBitmap, new Matrix(),
                                        new Paint());
                                overlaycanvas.drawBitmap(overlayImage, 0, 0,
                                        new Paint());
                            }

                            // An older file of the same name is replaced. A write failure is only
                            // logged, and the frame index has already advanced by then.
                            try {
                                if (imageFile.exists()) {
                                    imageFile.delete();
                                }
                                OutputStream fOut = new FileOutputStream(imageFile);
                                finalEffectBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                fOut.close();

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }

                            finalEffectBitmap.recycle();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // persentage runs from 0 up to just under imageShare across the loop. For
                        // example, imageShare 15, blendFactor 41 and j 40 give 600/41 = 14, shown as
                        // 40 + 14 = 54 on pass 2 of 5.
                        int up_div = j * imageShare;

                        persentage = up_div / blendFactor;

                        // The zoom loops are the only place that reports image-phase progress, to
                        // both the dialog and the notification.
                        VideoViewActivity.UpdateDialogProgress(true, persentage + threadValByTime);

                        setNotification(persentage + threadValByTime, true);
                    }
                    System.gc();
                } else if (currentEffect == 1) {
                    // Starting at 0.79, the first frame is 0.793, so offset = 0.1035. At width 720
                    // that gives x = 74 and width 720 - 222 = 498. The crop then grows each frame.
                    double zoomStep = 0.79;

                    // Same steps as the direction 0 loop, except that zoomStep rises instead of
                    // falling.
                    for (int j = 0; j < blendFactor; j++) {

                        if (VideoViewActivity.ondestory) return;

                        try {
                            String fileName = String.format("img%02d.jpg", outputIndex);

                            File imageFile = new File(parent, fileName);

                            // A rising zoomStep shrinks the offset, so each crop is larger than
                            // the one before and the picture zooms out.
                            zoomStep = zoomStep + 0.003D;

                            double offset = (1.0d - zoomStep) / 2.0d;

                            Bitmap croppedBmp = Bitmap.createBitmap(
                                    bitmap,
                                    (int) (bitmap.getWidth() * offset),
                                    (int) (bitmap.getHeight() * offset),
                                    bitmap.getWidth() - (((int) (bitmap.getWidth() * offset)) * 3),
                                    bitmap.getHeight() - (((int) (bitmap.getHeight() * offset)) * 3),
                                    null,
                                    true);
                            outputIndex = outputIndex + 1;

                            Bitmap finalEffectBitmap = Bitmap.createScaledBitmap(croppedBmp, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT,
                                    false);

                            if (overlayimageboolean) {
                                Canvas overlaycanvas = new Canvas(finalEffectBitmap);
                                overlaycanvas.drawBitmap(finalEffectBitmap, new Matrix(),
                                        new Paint());
                                overlaycanvas.drawBitmap(overlayImage, 0, 0,
                                        new Paint());
                            }

                            try {
                                if (imageFile.exists()) {
                                    imageFile.delete();
                                }
                                OutputStream fOut = new FileOutputStream(imageFile);
                                finalEffectBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                fOut.close();

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }

                            finalEffectBitmap.recycle();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        int up_div = j * imageShare;

                        persentage = up_div / blendFactor;

                        VideoViewActivity.UpdateDialogProgress(true, persentage + threadValByTime);

                        setNotification(persentage + threadValByTime, true);
                    }
                    System.gc();
                }

                // The last pass writes no transition frames, so the video ends on its zoom.
                if (pass != ImageCount - 1) {

                    // Incoming image of the transition: the next pass's first zoom frame, or the
                    // uncropped next photo when create_fristImage returned null.
                    Bitmap firstFrame = Split_Bitmap;

                    if (firstImage != null)
                        firstFrame = firstImage;

                    // Nine transition frames, each using the cursor's current row as its mask. If
                    // the effect has fewer rows, reading past the end throws, the catch takes it,
                    // and that frame is not written.
                    for (int ii = 0; ii < 9; ii++) {
                        if (VideoViewActivity.ondestory) return;

                        try {

                            // The blob is read twice from the same row, once for its bytes and
                            // once for their length.
                            Bitmap alpha = BitmapFactory.decodeByteArray(cursor.getBlob(cursor.getColumnIndex("images")), 0, cursor.getBlob(cursor.getColumnIndex("images")).length);
                            Bitmap original = Bitmap.createBitmap(MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);

                            Canvas canvas = new Canvas(original);

                            // Create paint object
                            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                            // DST_IN keeps the incoming image only where the mask has alpha,
                            // scaled by that alpha, and leaves the rest transparent.
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                            canvas.drawBitmap(firstFrame, 0f, 0f, null);

                            canvas.drawBitmap(alpha, 0f, 0f, paint);
                            // Release the paint xfermode
                            paint.setXfermode(null);

                            // Draw the masked frame over the second bitmap

                            Bitmap mImage = null;
                            // The plain photo is used only when createsecondImage returned null,
                            // which happens only for a direction other than 0 or 1.
                            if (secondImage != null) {

                                mImage = ScalingUtilities.overlay(secondImage, original, 255);
                            } else {

                                mImage = ScalingUtilities.overlay(bitmap, original, 255);
                            }

                            if (overlayimageboolean) {
                                Canvas overlaycanvas = new Canvas(mImage);
                                overlaycanvas.drawBitmap(mImage, new Matrix(),
                                        new Paint());
                                overlaycanvas.drawBitmap(overlayImage, 0, 0,
                                        new Paint());
                            }

                            // Transition frames share the outputIndex numbering, so they fall
                            // between the two passes' zoom frames.
                            String fileName = String.format("img%02d.jpg", outputIndex);

                            File imageFile = new File(parent, fileName);

                            outputIndex = outputIndex + 1;

                            try {
                                if (imageFile.exists()) {
                                    imageFile.delete();
                                }
                                OutputStream fOut = new FileOutputStream(imageFile);
                                mImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                fOut.close();

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();

                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                            // Moves to the next mask row before the bitmaps are recycled, so the
                            // next transition frame uses a new mask.
                            cursor.moveToNext();
                            alpha.recycle();
                            original.recycle();
                            mImage.recycle();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                // Closed on every pass, whether or not a transition was written.
                cursor.close();

                System.gc();

                // The next pass zooms in the direction firstImage was cropped for, so the
                // transition's last image matches that pass's first frame.
                currentEffect = randomvalue;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // One helper serves all passes and is closed after the last one.
        dbHelper.close();


        System.gc();

        // Set before the encode starts, so readers can tell the image phase has ended.
        isImageComplate = true;

        // ffmpeg's image input pattern, which has to match the img%02d.jpg names the loops write.
        String imageFormat = parent.getAbsolutePath() + "/img%02d.jpg";

        File outputdir = new File(MyApplication.Outputvideofolder);
        if (!outputdir.exists()) {
            outputdir.mkdirs();
            outputdir.mkdir();
        }

        // The timestamp keeps each output name distinct down to the second.
        String timeStamp1 = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String mp4Name = "lyrical.status" + timeStamp1 + ".mp4";

        File finalfolder = new File(outputdir, mp4Name);

        float fps1;

        // Counts every file in the folder, so the folder must hold only this run's frames.
        // gettempImageDirectory emptied it before they were written.
        int lengthOfFile = parent.listFiles().length;

        double seconds = MyApplication.staticSecond;


        // Frame rate that spreads the frames over staticSecond: 241 frames over 30 seconds gives
        // 8.033.
        fps1 = (float) (lengthOfFile / seconds);

        // Keeps at most two decimals, so 8.033 is passed to ffmpeg as 8.03.
        DecimalFormat df = new DecimalFormat("##.##");

        String fpspreformat = df.format(fps1);

        // The same listing as lengthOfFile; its length is the frame total that onProgress turns
        // into a percentage.
        File[] files = parent.listFiles();
        Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();

        // Input 0 is the frame sequence at the computed rate and input 1 is the overlay video.
        // colorkey makes the overlay's near-black pixels transparent before it is laid over the
        // frames. The output takes that video with input 1's audio, is cut to staticSecond, and -y
        // overwrites a file of the same name.
        execFFmpegBinary(new String[]{"-y",
                "-framerate", fpspreformat, "-i", imageFormat, "-i", MyApplication.overlayVideo,
                "-filter_complex", "[1:v]colorkey=0x000000:0.5:0.5[colorOverlay];[0:v][colorOverlay]overlay[output]",
                "-map", "[output]",
                "-map", "1:a",
                "-t", String.valueOf(MyApplication.staticSecond), "-c:v", "libx264", "-crf", "24", "-preset", "superfast", finalfolder.getAbsolutePath()}, files.length, finalfolder.getAbsolutePath());

        // The service stays started, and in the foreground, until the encode ends in onFinish or
        // is killed when the screen closes.
        try {
            encoding.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Crops firstFrame the way the first frame of a zoom loop in direction number would be
     * cropped, then scales it back to the video size. Any other number, or a failed crop, returns
     * null, and the transition then uses the uncropped photo.
     */
    public Bitmap create_fristImage(int number, Bitmap firstFrame) {
        Bitmap result = null;
        if (number == 0) {
            try {
                // (1 - 0.997) / 2 = 0.0015, the offset of direction 0's first frame.
                double offset = (1.0d - (1 - 0.003)) / 2.0d;

                Bitmap croppedBmp = Bitmap.createBitmap(
                        firstFrame,
                        (int) (firstFrame.getWidth() * offset),
                        (int) (firstFrame.getHeight() * offset),
                        firstFrame.getWidth() - (((int) (firstFrame.getWidth() * offset)) * 3),
                        firstFrame.getHeight() - (((int) (firstFrame.getHeight() * offset)) * 3),
                        null,
                        true);

                result = Bitmap.createScaledBitmap(croppedBmp, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT,
                        false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (number == 1) {
            try {
                double offset = (1.0d - (0.79 + 0.003)) / 2.0d;
                Bitmap croppedBmp = Bitmap.createBitmap(
                        firstFrame,
                        (int) (firstFrame.getWidth() * offset),
                        (int) (firstFrame.getHeight() * offset),
                        firstFrame.getWidth() - (((int) (firstFrame.getWidth() * offset)) * 3),
                        firstFrame.getHeight() - (((int) (firstFrame.getHeight() * offset)) * 3),
                        null,
                        true);

                result = Bitmap.createScaledBitmap(croppedBmp, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT,
                        false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        System.gc();

        return result;
    }


    /**
     * Crops at the zoom reached after zoomvalu1 steps, which equals the last frame of that
     * direction's zoom loop. For example, direction 0 with 41 steps gives zoomStep 0.877 and offset
     * 0.0615. On a failed crop the input bitmap itself is returned.
     */
    public Bitmap createsecondImage(int number, int zoomvalu1, Bitmap secondImage) {
        Bitmap result = null;

        if (number == 0) {
            double zoomStep = 1;

            zoomStep = zoomStep - 0.003 * zoomvalu1;

            double offset = (1.0d - zoomStep) / 2.0d;

            try {
                Bitmap croppedBmp = Bitmap.createBitmap(
                        secondImage,
                        (int) (secondImage.getWidth() * offset),
                        (int) (secondImage.getHeight() * offset),
                        secondImage.getWidth() - (((int) (secondImage.getWidth() * offset)) * 3),
                        secondImage.getHeight() - (((int) (secondImage.getHeight() * offset)) * 3),
                        null,
                        true);

                result = Bitmap.createScaledBitmap(croppedBmp, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT,
                        false);

            } catch (Exception e) {
                e.printStackTrace();
                result = secondImage;
            }
        } else if (number == 1) {

            double zoomStep = 0.79d;
            // For direction 1 with 41 steps, 0.79 + 0.123 = 0.913, so the offset is 0.0435; at
            // width 720 the crop starts at x = 31 and is 627 wide.
            zoomStep = zoomStep + 0.003d * zoomvalu1;
            double offset = (1.0d - zoomStep) / 2.0d;

            try {
                Bitmap croppedBmp = Bitmap.createBitmap(
                        secondImage,
                        (int) (secondImage.getWidth() * offset),
                        (int) (secondImage.getHeight() * offset),
                        secondImage.getWidth() - (((int) (secondImage.getWidth() * offset)) * 3),
                        secondImage.getHeight() - (((int) (secondImage.getHeight() * offset)) * 3),
                        null,
                        true);

                result = Bitmap.createScaledBitmap(croppedBmp, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT,
                        false);

            } catch (Exception e) {
                e.printStackTrace();
                result = secondImage;
            }

        }
        System.gc();
        return result;
    }


    Boolean isPI = false;

    /**
     * The output path is copied here in onFinish before the player is started with it.
     */
    String outputfile1 = "";

    /**
     * Made again for each encode, and the worker thread waits on it. It is counted down in
     * onFinish, when onProgress kills the run after the screen has closed, or when the command is
     * refused as already running.
     */
    CountDownLatch encoding;

    /**
     * Set only by onSuccess. onFinish reads it to decide whether to report success and open the
     * player, so it depends on onSuccess running before onFinish.
     */
    boolean videoEncoded = false;


    /**
     * Runs asynchronously and reports through the handler, and counts encoding down when the run
     * ends. If another command is already running, the exception is only logged and none of the
     * callbacks run, so the frames stay.
     */
    public void execFFmpegBinary(final String command[], final int numframe, final String outputfile) {

        // Both are reset for each call, so a new encode does not see the previous run's state.
        encoding = new CountDownLatch(1);
        videoEncoded = false;
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onSuccess(String s) {

                    videoEncoded = true;
                    try {

                        ffmpeg.killRunningProcesses();
                        notificationClose();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.e("execFFmpegBinary", "success : " + s);
                }

                @Override
                public void onFailure(String s) {

                    try {

                        ffmpeg.killRunningProcesses();

                        notificationClose();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A failed encode leaves no broken video among the user's creations.
                    new File(outputfile).delete();

                    Log.e("execFFmpegBinary", "fail");
                }

                @Override
                public void onProgress(String s) {

                    try {

                        // A closed screen stops the encode at its next progress line: ffmpeg is
                        // killed, the notification is removed and the waiting worker is released.
                        if (VideoViewActivity.ondestory) {

                                try {

                                    ffmpeg.killRunningProcesses();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (checkAndrodiVersion()) {
                                    try {
                                        stopForeground(true);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        notificationManager.cancel(500);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A killed run gets no onFinish.
                                encoding.countDown();
                            return;
                        }

                        try {
                            // Progress lines look like "frame=  120 fps=..."; the text between
                            // index 6, just past "frame=", and "fps" is the frame count. Lines
                            // without "fps" are ignored.
                            int pre = 6;
                            int now = s.indexOf("fps");
                            if (now == -1) return;

                            String total;

                            // If "fps" occurs before index 6, substring throws and the outer catch
                            // sets the notification back to 0.
                            total = s.substring(pre, now);


                            try {
                                total = total.replace(" ", "");
                                float frame = Float.parseFloat(total);

                                Log.e("s", String.valueOf(frame));

                                // Percent of numframe encoded: frame 120 of 241 gives 49. Values
                                // above 100 are shown as 100.
                                if (frame != 0) {
                                    int progress = (int) ((frame / numframe) * 100);

                                    // res is computed only for the log.
                                    float frameShare = frame / 600;
                                    float res = frameShare * 100;

                                    Log.e("pervalue", String.valueOf(res));

                                    if (progress > 100) {
                                        VideoViewActivity.UpdateDialogProgress(false, 100);
                                        setNotification(100, false);
                                    } else {
                                        VideoViewActivity.UpdateDialogProgress(false, progress);
                                        setNotification(progress, false);
                                    }
                                }

                            } catch (Exception e) {
                                Log.e("error", e.getMessage());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            setNotification(0, false);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStart() {
                    Log.e("execFFmpegBinary", "start");
                }

                @Override
                public void onFinish() {
                    try {

                        outputfile1 = outputfile;

                        try {

                            File file = new File(MyApplication.Outputvideofolder);
                            if (!file.exists()) {
                                file.mkdirs();
                                file.mkdir();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // gettempImageDirectory already deletes the frames; the listing that
                            // follows deletes whatever is left.
                            File imagesFolder = gettempImageDirectory();
                            File imagesFile[] = imagesFolder.listFiles();
                            for (File f : imagesFile) {
                                try {

                                    f.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // File.delete removes a folder only when it is empty; mkdirs then
                            // makes sure the folder exists either way.
                            File Videofolder = new File(MyApplication.tempvideofolder);
                            if (Videofolder.exists()) {
                                Videofolder.delete();
                            }
                            if (!Videofolder.exists()) {
                                Videofolder.mkdirs();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {

                            VideoViewActivity.serviceBoolean = false;

                            if (videoEncoded) {
                                VideoViewActivity.UpdateDialogSuccess(outputfile);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Only a video ffmpeg made is opened in the player.
                        if (videoEncoded && MyApplication.recentflag) {
                            try {
                                // Starting an activity from a service context needs
                                // FLAG_ACTIVITY_NEW_TASK.
                                Intent intent = new Intent(getApplicationContext(), VideoViewActivitySecond.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("videofile", outputfile1);
                                intent.putExtra("serviceclose", true);
                                startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            if (notificationBuilder != null) {

                                try {
                                    notificationManager.cancel(500);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Stops the service through the intent saved in onStart; the stopSelf
                            // below does the same without it.
                            if (Startintent != null) {

                                try {
                                    stopService(Startintent);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            stopForeground(true);
                            stopSelf();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        VideoViewActivity.serviceBoolean = false;


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        VideoViewActivity.serviceBoolean = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Counted down after all the cleanup above, so onHandleIntent returns only
                    // once the service has been told to stop.
                    encoding.countDown();

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            encoding.countDown();
        }
    }


    /**
     * Shows progress as notification 500. The first call builds the builder and, on Android 8.0
     * and later, creates the channel and puts the service in the foreground; later calls only
     * update the title and progress. isimage picks the phase title. Once the screen has closed,
     * the notification is removed instead.
     */
    public void setNotification(int progress, Boolean isimage) {

        if (VideoViewActivity.ondestory) {
            if (checkAndrodiVersion()) {
                try {
                    stopForeground(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    notificationManager.cancel(500);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (notificationBuilder == null) {

                // The app name serves as the channel id, so the builder and the channel must use
                // the same string.
                String NOTIFICATION_CHANNEL_ID = getString(R.string.app_name);

                if (checkAndrodiVersion()) {
                    notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setAutoCancel(false)
                            .setProgress(100, progress, false)
                            .setColor(ContextCompat.getColor(getApplicationContext(), R.color.startcolor))
                            .setOngoing(true)
                            .setPriority(NotificationCompat.PRIORITY_MAX);

                } else {
                    notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setAutoCancel(false)
                            .setProgress(100, progress, false)
                            .setOngoing(true)
                            .setPriority(NotificationCompat.PRIORITY_MAX);

                }

                if (isimage)
                    notificationBuilder.setContentTitle("Image Processing (1/2)");
                else
                    notificationBuilder.setContentTitle("Rendering Video (2/2)");


                notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                if (checkAndrodiVersion()) {
                    // IMPORTANCE_LOW keeps the frequent progress updates from making sound.
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "name", NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                if (checkAndrodiVersion()) {
                    try {
                        // getNotification is the older name for build on
                        // NotificationCompat.Builder.
                        startForeground(500, notificationBuilder.getNotification());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        notificationManager.notify(500, notificationBuilder.build());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } else {
                //Update Notification Now.....

                if (isimage)
                    notificationBuilder.setContentTitle("Image Processing (1/2)");
                else
                    notificationBuilder.setContentTitle("Rendering Video (2/2)");

                notificationBuilder.setProgress(100, progress, false);
                // The same id 500, so the existing notification is updated in place.
                notificationManager.notify(500, notificationBuilder.build());
            }
        }

    }

    /**
     * Removes notification 500, and on Android 8.0 and later also takes the service out of the
     * foreground state that setNotification set.
     */
    public void notificationClose() {
        if (checkAndrodiVersion()) {
            try {
                notificationManager.cancel(500);
                stopForeground(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                notificationManager.cancel(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A load failure or an unsupported device is told to the user in a toast.
     */
    private void loadFFMpegBinary() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    Toast.makeText(getApplicationContext(), "Device not supported", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            Toast.makeText(getApplicationContext(), "Device not supported", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Started-only service: binding is not supported, so null is returned.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Decoded on each createImages pass and drawn on every frame while overlayimageboolean is
     * true.
     */
    Bitmap overlayImage;
    boolean overlayimageboolean = false;

    /**
     * Android 8.0 (API 26) and later need a notification channel, and the progress notification is
     * posted through startForeground there.
     */
    public Boolean checkAndrodiVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }


}
