/*
 * Turns the photos in the app's images folder into a slideshow video. Each photo is fitted to the
 * video size and written out as cropped, watermarked JPEG frames that zoom in or out. Nine frames,
 * masked with shapes read from the database, join it to the next photo. ffmpeg then encodes the
 * whole frame sequence over an overlay video and takes that video's audio. onHandleIntent does the
 * frame work on the service's worker thread, then blocks on a CountDownLatch until one of the
 * ffmpeg callbacks releases it. Progress goes to VideoViewActivity's static dialog methods and to
 * a single notification with id 500, while the static VideoViewActivity.ondestory flag is polled
 * throughout to abandon the run.
 */
package com.syrarex.heart.music.video.status.maker.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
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
 * An IntentService handles each start intent in turn on one worker thread, so onHandleIntent can
 * block until the encode ends; the fields below are state shared between that thread's frame work,
 * the crop helpers and the ffmpeg callbacks.
 */
public class ImageCreatorService1 extends IntentService {
    /**
     * Number of photos to turn into segments, read from the intent; it divides the frame and
     * progress budgets, so a value of zero makes those integer divisions throw.
     */
    int ImageCount;
    /**
     * App icon copied from the assets, drawn onto every frame by addWaterMark.
     */
    Bitmap watermarkbitmap;
    /**
     * Left edge for the icon so that its right side sits 15 px in from the frame's right edge; set
     * once per run in onHandleIntent.
     */
    int watermarkwidthposition;
    /**
     * Optional full-frame picture drawn over every frame, used only while overlayimageboolean is
     * true.
     */
    Bitmap overlayImage;
    /**
     * Absolute paths img00.jpg, img01.jpg and so on under rootfolder/images, one per file found
     * there.
     */
    ArrayList<String> arrayList;
    FFmpeg ffmpeg;
    /**
     * Keys of mask sets stored through DbHelper1; one is picked at random for each photo's
     * transition.
     */
    ArrayList<String> effectArray = new ArrayList<>();
    /**
     * Share of the current photo's zoom progress, recomputed on every frame.
     */
    int persentage = 0;
    boolean overlayimageboolean = false;
    /**
     * Output video path, set in onFinish and handed to the player activity.
     */
    String outputfile1 = "";
    /**
     * Built on the first setNotification call together with notificationManager; both stay null
     * before that call, which the notification code covers with try blocks or a null check.
     */
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    /**
     * The intent that started this run, passed to stopService in onFinish.
     */
    Intent Startintent;
    /**
     * Created per encode with a count of one; onHandleIntent waits on it so the service stays
     * alive until ffmpeg is done.
     */
    CountDownLatch encoding;
    /**
     * Set only by onSuccess; onFinish reads it to choose between reporting success and just
     * cleaning up.
     */
    boolean videoEncoded = false;

    public ImageCreatorService1() {
        // IntentService names its worker thread after the string passed here.
        this(ImageCreatorService1.class.getName());
    }

    public ImageCreatorService1(String name) {
        super(name);
    }

    /*------------------------------------------------------Temp Image Directory Create------------------------------------------------------------------------*/
    public static File gettempImageDirectory() {
        // Frames an earlier run left behind are deleted with the folder, so it holds only this
        // run's frames.
        File file = new File(MyApplication.TEMP_DIRECTORY, "tempImages");
        if (file.exists()) {
            // File.delete removes only an empty directory, so each frame is deleted before the
            // folder itself.
            for (File frame : file.listFiles()) {
                frame.delete();
            }
            file.delete();
        }
        if (!file.exists()) {
            // Recreated empty; mkdirs also creates TEMP_DIRECTORY when it is missing.
            file.mkdirs();
        }
        return file;
    }

    /*-------------------------------------------------Copy Asset Bitmap to the Root Folder--------------------------------------------------------------------------------------*/
    public static void getBitmapFromAsset(Context mContext, String strName) {
        // The target name is fixed whatever strName is, and the copy is made only once: later
        // calls find the file and do nothing.
        File file = new File(MyApplication.rootfolder, "app_icon1.png");
        if (!file.exists()) {
            AssetManager assetManager = mContext.getAssets();

            try {
                // The asset is decoded and re-encoded, so the copy on disk is a PNG that the
                // decodeFile call in onHandleIntent reads back.
                Bitmap bitmap = BitmapFactory.decodeStream(assetManager.open(strName));
                try {
                    OutputStream os = new FileOutputStream(file);
                    // PNG is lossless, so the quality argument of 100 has no effect here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    os.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The binary is loaded once per service creation, ahead of the first onHandleIntent that
        // runs an ffmpeg command.
        ffmpeg = FFmpeg.getInstance(ImageCreatorService1.this);
        loadFFMpegBinary();
    }

    @Override
    protected void onHandleIntent(@Nullable final Intent intent) {

        Startintent = intent;
        checkAndrodiVersion();

        // Tells VideoViewActivity that a render is running; onFinish sets it back to false.
        VideoViewActivity.serviceBoolean = true;
        File preparetoimgdir = new File(MyApplication.rootfolder);
        if (!preparetoimgdir.exists()) {
            preparetoimgdir.mkdirs();
        }
        File Dir = new File(preparetoimgdir, "/images/");
        if (!Dir.exists()) {
            Dir.mkdirs();
        }

        // Defaults to 3 when the caller sends no count.
        ImageCount = intent.getIntExtra("ImageCount", 3);
        File[] directoryListing = Dir.listFiles();
        arrayList = new ArrayList<>();
        if (directoryListing != null) {
            int filescont = directoryListing.length;
            // Paths come from the index, not from the listed names, so they match only files named
            // img00.jpg, img01.jpg and so on. With one file or none the list stays empty, every
            // get below throws, and every photo is skipped.
            if (filescont > 1) {
                for (int i = 0; i < directoryListing.length; i++) {
                    arrayList.add(new File(Dir, String.format("img%02d.jpg", i)).getAbsolutePath());
                }
            }
        }
        // Must run before the watermark decode below, which reads the file this copies.
        getBitmapFromAsset(getApplicationContext(), "app_icon1.png");
        effectArray = new ArrayList<>();
        // Fifteen mask sets; each name is a key for DbHelper1.getTestData.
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
        DbHelper1 db = new DbHelper1(context);
        // Progress points that one photo's zoom frames add on top of its base percentage: with 5
        // photos, 75 / 5 = 15.
        final int progressper = (75 / ImageCount);
        watermarkbitmap = BitmapFactory.decodeFile(new File(MyApplication.rootfolder, "app_icon1.png").getAbsolutePath(), new BitmapFactory.Options());
        try {
            // Only the file name of sOverlayImageUrl is used; the picture is looked for in
            // sOverlyImagefolder and left out when it is not there.
            if (new File(MyApplication.sOverlyImagefolder, new File(MyApplication.sOverlayImageUrl).getName()).exists()) {
                overlayImage = BitmapFactory.decodeFile(new File(MyApplication.sOverlyImagefolder, new File(MyApplication.sOverlayImageUrl).getName()).getAbsolutePath(), new BitmapFactory.Options());
                // With no overlay name the check above finds the folder itself, which decodes to null.
                overlayimageboolean = overlayImage != null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Example: a 720 px wide video and a 100 px icon give 720 - 115 = 605.
        watermarkwidthposition = (MyApplication.VIDEO_WIDTH - (watermarkbitmap.getWidth() + 15));
        Random r = new Random();
        // Zoom direction for the first photo, 0 or 1; each later photo uses the value drawn for it
        // one step earlier.
        int effectnumber = r.nextInt(2);
        Random randomImages = new Random();
        // The two indices walk the list in pairs, current and incoming: with 3 photos they give
        // (0,1), (1,2) and (2,0).
        int ImageCurruntposition = 0;
        int nextImageposition = 1;
        // Running frame number across all photos; it names the JPEG files so that ffmpeg can read
        // them as one numbered sequence starting at img00.jpg.
        int imageCounter = 0;
        // Empties the frame folder before any frame of this run is written.
        File tempImage = gettempImageDirectory();
        for (int i = 0; i < ImageCount; i++) {
            // The flag is polled here and in every frame loop; once it is set the run ends without
            // encoding.
            if (VideoViewActivity.ondestory) {
                return;
            }

            // Resets an index that a failed load pushed to ImageCount, but only when the list has
            // no entry at that position.
            if (ImageCurruntposition == ImageCount && arrayList.size() <= ImageCurruntposition) {
                ImageCurruntposition = 0;
            }
            if (nextImageposition == ImageCount && arrayList.size() <= nextImageposition) {
                nextImageposition = 0;
            }

            Bitmap originalEnd;
            Bitmap originalnewStart;
            try {

                // Each photo is center-cropped to the video size, passed with its original to
                // ConvetrSameSizeNew and scaled to exactly VIDEO_WIDTH by VIDEO_HEIGHT; the
                // intermediates are recycled at once.
                Bitmap originalstart = ScalingUtilities.checkBitmap(arrayList.get(ImageCurruntposition));
                Bitmap temporiginal = ScalingUtilities.scaleCenterCrop(originalstart, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT);
                originalnewStart = Bitmap.createScaledBitmap(ScalingUtilities.ConvetrSameSizeNew(originalstart, temporiginal, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, this), MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, false);
                temporiginal.recycle();
                originalstart.recycle();
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
                // The next image moves on past the one that failed.
                ImageCurruntposition = ImageCurruntposition + 1;
                nextImageposition = nextImageposition + 1;
                continue;
            }


            try {
                // The incoming photo for the transition, prepared the same way as the current one.
                Bitmap originalEndSource = ScalingUtilities.checkBitmap(arrayList.get(nextImageposition));
                Bitmap temporiginal = ScalingUtilities.scaleCenterCrop(originalEndSource, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT);
                originalEnd = Bitmap.createScaledBitmap(ScalingUtilities.ConvetrSameSizeNew(originalEndSource, temporiginal, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, this), MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, false);
                temporiginal.recycle();
                originalEndSource.recycle();

            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // fall back to the first image
                    Bitmap originalEndSource = ScalingUtilities.checkBitmap(arrayList.get(0));
                    Bitmap temporiginal = ScalingUtilities.scaleCenterCrop(originalEndSource, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT);
                    originalEnd = Bitmap.createScaledBitmap(ScalingUtilities.ConvetrSameSizeNew(originalEndSource, temporiginal, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, this), MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, false);
                    temporiginal.recycle();
                    originalEndSource.recycle();
                    nextImageposition = 0;
                } catch (Exception e1) {
                    e1.printStackTrace();
                    continue;
                }


            }

            // Both indices advance and wrap at ImageCount, so the last photo pairs with the first.
            ImageCurruntposition = ImageCurruntposition + 1;
            nextImageposition = nextImageposition + 1;

            try {

                if (ImageCurruntposition == ImageCount) {
                    ImageCurruntposition = 0;
                }
                if (nextImageposition == ImageCount) {
                    nextImageposition = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                System.gc();
                // A random mask set for this photo; its rows supply the nine transition masks.
                int random = r.nextInt(effectArray.size());
                Cursor c = db.getTestData(effectArray.get(random));
                // Rows are read in order by the transition loop, starting from the first.
                c.moveToFirst();
                // effect for the next image; this image zooms with the effect picked before
                int nextEffectnumber = randomImages.nextInt(2);
                // Base percentage for this photo: with 5 photos, i = 2 starts at 200 / 5 = 40.
                int perselyientcount = (((i * 100)) / ImageCount);
                // Frame budget per photo: 250 / 5 = 50, of which 9 go to the transition. The last
                // photo has no transition, so 5 photos give 5 * 50 - 9 = 241 frames.
                int framesPerImage = 250 / ImageCount;
                // Zoom frames per photo: 50 - 9 = 41 with 5 photos, 83 - 9 = 74 with 3.
                int statictime = (framesPerImage - 9);
                // The incoming photo's first zoom frame for its coming effect, so the transition
                // ends on the frame its own zoom starts from.
                Bitmap fristimage = create_fristImage(nextEffectnumber, originalEnd);
                // The current photo's zoom frame after statictime steps, which is the last one the
                // loop below writes, so the transition starts where the zoom stopped.
                Bitmap secondimage = createsecondImage(effectnumber, statictime, originalnewStart);
                if (effectnumber == 0) {
                    double zoomStep = 1.0;
                    for (int j = 0; j < statictime; j++) {
                        if (VideoViewActivity.ondestory) {
                            return;
                        }
                        String fileName = String.format("img%02d.jpg", imageCounter);
                        File frameFile = new File(tempImage, fileName);
                        // Effect 0 starts at 1.0 and falls by 0.003 per frame. The fraction (1 -
                        // zoomStep) / 2 therefore grows by 0.0015 and the crop narrows each frame,
                        // a zoom in.
                        zoomStep = zoomStep - 0.003;
                        double leftPosotionDouble = (1.0 - zoomStep) / 2.0;
                        try {
                            // Crop offsets from the fraction on a 720 px wide frame: at j = 0 the
                            // fraction 0.0015 gives cut 1 and a 717 px crop; at j = 40 the
                            // fraction 0.0615 gives cut 44 and a 720 - 132 = 588 px crop. The crop
                            // starts at cut, spans the width minus three cuts and is scaled back
                            // to the video size.
                            int cut = (int) (leftPosotionDouble * originalnewStart.getWidth());
                            int cuttopBottom = (int) (leftPosotionDouble * originalnewStart.getHeight());
                            Bitmap localImage = Bitmap.createScaledBitmap(Bitmap.createBitmap(originalnewStart, cut, cuttopBottom, originalnewStart.getWidth() - (cut * 3), originalnewStart.getHeight() - (cuttopBottom * 3), null, true), MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, false);
                            // Counted only after the crop succeeded, so a failed crop leaves no
                            // gap in the file numbers.
                            imageCounter++;
                            Bitmap watermarkImage = addWaterMark(localImage);
                            try {

                                if (frameFile.exists()) {
                                    frameFile.delete();
                                }
                                OutputStream os = new FileOutputStream(frameFile);
                                // Written at JPEG quality 100; libx264 encodes the frames again
                                // later.
                                watermarkImage.compress(Bitmap.CompressFormat.JPEG, 100, os);
                                os.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Both per-frame bitmaps are freed at once, since one run writes about
                            // 240 full-size frames.
                            localImage.recycle();
                            watermarkImage.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Example with 5 photos: progressper 15, statictime 41 and j = 20 give 300
                        // / 41 = 7, so photo i = 2 reports 47.
                        persentage = (j * progressper) / statictime;
                        VideoViewActivity.UpdateDialogProgress(true, (persentage + perselyientcount));
                        // true gives the notification the image-processing title.
                        setNotification((persentage + perselyientcount),true);
                    }
                    System.gc();
                } else if (effectnumber == 1) {

                    // Effect 1 starts at 0.79 and grows by 0.003, so the crop widens each frame, a
                    // zoom out: the first frame has fraction 0.1035, which on 720 px gives cut 74
                    // and a 720 - 222 = 498 px crop.
                    double zoomStep = 0.79;
                    for (int j = 0; j < statictime; j++) {
                        if (VideoViewActivity.ondestory) {
                            return;
                        }
                        String fileName = String.format("img%02d.jpg", imageCounter);
                        File frameFile = new File(tempImage, fileName);
                        // Past 70 steps zoomStep exceeds 1.0 and the fraction turns negative;
                        // createBitmap rejects the negative offset, and the catch below drops that
                        // frame. With 3 photos statictime is 74, so on a 720 px frame the last
                        // four steps write no frame.
                        zoomStep = zoomStep + 0.003;
                        double leftPosotionDouble = (1.0 - zoomStep) / 2.0;
                        try {
                            int cut = (int) (leftPosotionDouble * originalnewStart.getWidth());
                            int cuttopBottom = (int) (leftPosotionDouble * originalnewStart.getHeight());
                            Bitmap localImage = Bitmap.createScaledBitmap(Bitmap.createBitmap(originalnewStart, cut, cuttopBottom, originalnewStart.getWidth() - (cut * 3), originalnewStart.getHeight() - (cuttopBottom * 3), null, true), MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, false);
                            imageCounter++;
                            Bitmap watermarkImage = addWaterMark(localImage);
                            try {

                                if (frameFile.exists()) {
                                    frameFile.delete();
                                }
                                OutputStream os = new FileOutputStream(frameFile);
                                watermarkImage.compress(Bitmap.CompressFormat.JPEG, 100, os);
                                os.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            localImage.recycle();
                            watermarkImage.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        persentage = (j * progressper) / statictime;
                        VideoViewActivity.UpdateDialogProgress(true, (persentage + perselyientcount));
                        setNotification((persentage + perselyientcount),true);
                    }
                    System.gc();
                }
                // The last photo gets no transition, since no segment follows it.
                if (i != ImageCount - 1) {

                    if (fristimage != null) {
                        // The transition uses the incoming photo's first zoom frame when that crop
                        // could be made, and its plain fit otherwise.
                        originalEnd = fristimage;
                    }
                    // Nine transition frames, one for each mask row, taken in cursor order.
                    for (int j = 0; j < 9; j++) {
                        if (VideoViewActivity.ondestory) {
                            return;
                        }
                        try {
                            // Each row's images blob is decoded as a mask. DST_IN keeps the
                            // incoming photo only where the mask has alpha, leaving the rest of
                            // output transparent.
                            Bitmap staticbmimg = BitmapFactory.decodeByteArray(c.getBlob(c.getColumnIndex("images")), 0, c.getBlob(c.getColumnIndex("images")).length);
                            Bitmap output = Bitmap.createBitmap(MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(output);
                            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                            canvas.drawBitmap(originalEnd, 0, 0, null);
                            canvas.drawBitmap(staticbmimg, 0.0f, 0.0f, paint);
                            paint.setXfermode(null);
                            Bitmap tempsecondimage;
                            if (secondimage != null) {
                                // The masked incoming photo goes to ScalingUtilities.overlay with
                                // the current photo's last zoom frame, or with its plain fit when
                                // createsecondImage returned null.
                                tempsecondimage = ScalingUtilities.overlay(secondimage, output, 255);
                            } else {
                                tempsecondimage = ScalingUtilities.overlay(originalnewStart, output, 255);
                            }
                            Bitmap watermarkImage = addWaterMark(tempsecondimage);
                            // The post-increment names this file and moves the counter on in one
                            // step.
                            String fileName = String.format("img%02d.jpg", imageCounter++);
                            File frameFile = new File(tempImage, fileName);
                            try {
                                if (frameFile.exists()) {
                                    frameFile.delete();
                                }
                                OutputStream os = new FileOutputStream(frameFile);
                                watermarkImage.compress(Bitmap.CompressFormat.JPEG, 100, os);
                                os.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Moves to the next mask row; a cursor with fewer than nine rows makes
                            // getBlob throw past its end, and the catch skips each remaining
                            // frame.
                            c.moveToNext();
                            staticbmimg.recycle();
                            output.recycle();
                            tempsecondimage.recycle();
                            watermarkImage.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                c.close();

                System.gc();
                effectnumber = nextEffectnumber;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        db.close();

        if (VideoViewActivity.ondestory) {
            return;
        }

        System.gc();
        // ffmpeg's numbered-image pattern; %02d matches the names written above.
        String InputImage = tempImage.getAbsolutePath() + "/img%02d.jpg";
        File folder = new File(MyApplication.Outputvideofolder);
        if (!folder.exists()) {
            folder.mkdirs();
            folder.mkdir();
        }

        // The timestamp makes each output name distinct to the second.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String videoname = "lyrical.status" + timeStamp + ".mp4";
        File videoPath = new File(folder, videoname);
        // The frame rate spreads all frames over staticSecond: 241 frames over 30 seconds gives
        // 8.03, kept to at most two decimals. Every file in the temp folder is counted, so this
        // relies on gettempImageDirectory having emptied it before this run's frames.
        double fps = tempImage.listFiles().length;
        double video_length_Seconds = MyApplication.staticSecond;
        fps /= video_length_Seconds;
        float shfps = (float) fps; //shfps - That's the frames per second of the video

        // At most two decimals, and trailing zeros are dropped: 8.0 prints as 8.
        String shfps1 = new DecimalFormat("##.##").format(shfps);
        // Input 0 is the frame sequence at that rate and input 1 is the overlay video. colorkey
        // makes the overlay's near-black pixels transparent with similarity and blend of 0.5, and
        // the result is laid over the frames. The audio comes from the overlay video, and -t cuts
        // the output to staticSecond. The frame count goes along to turn ffmpeg's progress into a
        // percentage.
        execFFmpegBinary(new String[]{"-y", "-framerate", shfps1, "-i", InputImage, "-i", MyApplication.overlayVideo,"-filter_complex", "[1:v]colorkey=0x000000:0.5:0.5[colorOverlay];[0:v][colorOverlay]overlay[output]", "-map", "[output]", "-map", "1:a", "-t", String.valueOf(MyApplication.staticSecond), "-c:v", "libx264", "-crf", "27", "-preset", "ultrafast", videoPath.getAbsolutePath()}, tempImage.listFiles().length, videoPath.getAbsolutePath());
        // The service stays started, and in the foreground, until the encode ends in onFinish or
        // is killed when the screen closes.
        try {
            encoding.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (VideoViewActivity.ondestory) {
            return;
        }
    }

    /**
     * Returns a new VIDEO_WIDTH by VIDEO_HEIGHT bitmap in the source's config. The source is drawn
     * at the origin unscaled, then the optional overlay, then the icon at watermarkwidthposition
     * 15 px down, so the icon lies on top. The caller recycles both the source and the result.
     */
    public Bitmap addWaterMark(Bitmap source) {
        Bitmap dest = Bitmap.createBitmap(MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, source.getConfig());
        Canvas cs = new Canvas(dest);
        cs.drawBitmap(source, new Matrix(), new Paint());
        if (overlayimageboolean)
            cs.drawBitmap(overlayImage, 0, 0, new Paint());
        cs.drawBitmap(watermarkbitmap, watermarkwidthposition, 15, new Paint());
        return dest;
    }

    /**
     * Returns nextImage's first zoom frame for the given effect: fraction 0.0015 for effect 0 and
     * 0.1035 for effect 1, matching the first pass of each zoom loop in onHandleIntent. It returns
     * null on failure or for any other effect, and the caller then keeps the uncropped image.
     */
    public Bitmap create_fristImage(final int effectnumber, final Bitmap nextImage) {
        Bitmap result = null;
        if (effectnumber == 0) {
            try {
                double leftPosotionDouble = (1.0 - (1.0 - 0.003)) / 2.0;
                int cut = (int) (leftPosotionDouble * nextImage.getWidth());
                int cuttopBottom = (int) (leftPosotionDouble * nextImage.getHeight());
                Bitmap localImage = Bitmap.createBitmap(nextImage, cut, cuttopBottom, nextImage.getWidth() - ((cut * 3)), nextImage.getHeight() - (cuttopBottom * 3), null, true);
                result = Bitmap.createScaledBitmap(localImage, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, false);
                localImage.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (effectnumber == 1) {
            try {
                double leftPosotionDouble = (1.0 - (0.79 + 0.003)) / 2.0;
                int cut = (int) (leftPosotionDouble * nextImage.getWidth());
                int cuttopBottom = (int) (leftPosotionDouble * nextImage.getHeight());
                Bitmap localImage = Bitmap.createBitmap(nextImage, cut, cuttopBottom, nextImage.getWidth() - ((cut * 3)), nextImage.getHeight() - (cuttopBottom * 3), null, true);
                result = Bitmap.createScaledBitmap(localImage, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, false);
                localImage.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        System.gc();
        return result;
    }

    /**
     * Returns currentImage cropped as after i zoom steps, the same crop the zoom loop writes last
     * when i is statictime. If the crop throws, as with a negative offset once effect 1 passes 70
     * steps, it returns currentImage itself; any other effect gives null.
     */
    public Bitmap createsecondImage(final int effectnumber, final int i, final Bitmap currentImage) {
        Bitmap result = null;
        if (effectnumber == 0) {
            double zoomStep = 1.0;
            // Example: i = 41 gives zoomStep 0.877 and fraction 0.0615.
            zoomStep = zoomStep - i * 0.003;
            double leftPosotionDouble = (1.0 - zoomStep) / 2.0;
            try {
                int cut = (int) (leftPosotionDouble * currentImage.getWidth());
                int cuttopBottom = (int) (leftPosotionDouble * currentImage.getHeight());
                Bitmap localImage = Bitmap.createBitmap(currentImage, cut, cuttopBottom, currentImage.getWidth() - ((cut * 3)), currentImage.getHeight() - (cuttopBottom * 3), null, true);
                result = Bitmap.createScaledBitmap(localImage, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, false);

                localImage.recycle();
            } catch (Exception e) {
                e.printStackTrace();
                result = currentImage;
            }
        } else if (effectnumber == 1) {
            double zoomStep = 0.79;
            // Example: i = 41 gives zoomStep 0.913 and fraction 0.0435.
            zoomStep = zoomStep + i * 0.003;
            double leftPosotionDouble = (1.0 - zoomStep) / 2.0;
            try {
                int cut = (int) (leftPosotionDouble * currentImage.getWidth());
                int cuttopBottom = (int) (leftPosotionDouble * currentImage.getHeight());
                Bitmap localImage = Bitmap.createBitmap(currentImage, cut, cuttopBottom, currentImage.getWidth() - ((cut * 3)), currentImage.getHeight() - (cuttopBottom * 3), null, true);
                result = Bitmap.createScaledBitmap(localImage, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, false);

                localImage.recycle();
            } catch (Exception e) {
                e.printStackTrace();
                result = currentImage;
            }
        }
        System.gc();
        return result;
    }

    /**
     * Starts the command through the library without waiting for it. finalvideoCount is the number
     * of frames used to turn ffmpeg's frame counter into a percentage, and videofilename is
     * deleted on failure and handed on after success. Each way out has to count the latch down, or
     * onHandleIntent keeps waiting.
     */
    public void execFFmpegBinary(String[] command, final int finalvideoCount, final String videofilename) {
        for (int i = 0; i < command.length; i++) {
            Log.e("execFFmpegBinary: ", "spider" + command[i]);
        }
        // A fresh latch and flag for each encode, set before execute so no callback sees the
        // previous run's state.
        encoding = new CountDownLatch(1);
        videoEncoded = false;
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String mage) {
                    try {
                        ffmpeg.killRunningProcesses();
                        notificationClose();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A failed encode leaves no broken video among the user's creations.
                    new File(videofilename).delete();
                    Log.e("execFFmpegBinary: ", "spider" + mage);
                    Log.e("execFFmpegBinary", "onFailure");
                }

                @Override
                public void onSuccess(String message) {
                    // Only recorded here; the user-facing steps wait for onFinish, which the
                    // library calls after onSuccess or onFailure.
                    videoEncoded = true;
                    try {
                        ffmpeg.killRunningProcesses();
                        notificationClose();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onProgress(String message) {
                    try {
                        // Closing the screen stops the encode at its next progress line.
                        if (VideoViewActivity.ondestory) {
                            try {
                                ffmpeg.killRunningProcesses();
                                notificationClose();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A killed run gets no onFinish.
                            encoding.countDown();
                            return;
                        }
                        // Progress lines start with frame=, then the count, then fps=; lines
                        // without fps are ignored.
                        int index = message.indexOf("fps");

                        if (index == -1) {
                            return;
                        }
                        // Skipping the six characters of frame= leaves the padded count: frame=
                        // 120 fps= 30 gives 120.
                        String filteredOutString = message.substring(6, index);
                        try {
                            float frames = Float.parseFloat(filteredOutString.replace(" ", ""));
                            Log.e("s", String.valueOf(frames));
                            if (frames != 0) {
                                // Example: 120 of 241 frames gives 49; any value above 100 is
                                // shown as 100, under the rendering title.
                                int pervalue = (int) (frames / finalvideoCount * 100);
                                Log.e("pervalue", String.valueOf(frames / 600.0f * 100));
                                if (pervalue > 100) {
                                    VideoViewActivity.UpdateDialogProgress(false, 100);
                                    setNotification(100,false);
                                } else {
                                    VideoViewActivity.UpdateDialogProgress(false, (pervalue));
                                    setNotification((pervalue),false);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            setNotification(0,false);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                @Override
                public void onStart() {
                    Log.e("execFFmpegBinary", "start");
                }

                // Runs at the end of every encode. It clears the frames, resets the temp video
                // folder, reports a success, may open the player, removes the notification and
                // stops the service, and only then releases onHandleIntent through the latch.
                @Override
                public void onFinish() {
                    Log.e("execFFmpegBinary", "onFinish");
                    try {
                        // Makes sure the output folder exists after the encode.
                        File folferfile = new File(MyApplication.Outputvideofolder);
                        if (!folferfile.exists()) {
                            try {
                                folferfile.mkdirs();
                                folferfile.mkdir();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // gettempImageDirectory already deletes the frames with the folder, so
                        // this listing finds any that are left.
                        File[] filleArray = gettempImageDirectory().listFiles();
                        for (File file : filleArray) {
                            try {
                                file.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // File.delete removes the folder only when it is empty; either way it
                        // exists afterwards.
                        File videoDirectoryfile = new File(MyApplication.tempvideofolder);
                        if (videoDirectoryfile.exists()) {
                            videoDirectoryfile.delete();
                        }
                        if (!videoDirectoryfile.exists()) {
                            videoDirectoryfile.mkdirs();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        VideoViewActivity.serviceBoolean = false;
                        outputfile1 = videofilename;
                        if (videoEncoded) {
                            // Only a success reaches the dialog; a failed run just ends with the
                            // service flag cleared.
                            VideoViewActivity.UpdateDialogSuccess(videofilename);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only for a video ffmpeg made, and only when recentflag is set, does this
                    // open the player with the output path.
                    if (videoEncoded && MyApplication.recentflag) {
                        try {
                            Intent inet = new Intent(getApplicationContext(), VideoViewActivitySecond.class);
                            // The start comes from a service, not an activity, so the player needs
                            // FLAG_ACTIVITY_NEW_TASK.
                            inet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            inet.putExtra("videofile", outputfile1);
                            inet.putExtra("serviceclose", true);
                            startActivity(inet);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // notificationManager is set together with the builder, so a non-null builder
                    // means the manager is there to cancel with.
                    if (notificationBuilder != null) {
                        try {
                            notificationManager.cancel(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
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
                        notificationClose();
                        stopSelf();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Last step, so onHandleIntent only returns once the cleanup above is done.
                    encoding.countDown();

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // The shared instance is still running another command; the latch is released so
            // onHandleIntent does not wait, and no video is made.
            Log.e("execFFmpegBinary", "Cresh ");
            e.printStackTrace();
            notificationClose();
            encoding.countDown();
        }
    }

    /**
     * Both a failed load callback and an unsupported device end in the same toast.
     */
    private void loadFFMpegBinary() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showUnsupportedExceptionDialog();
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedExceptionDialog();
        }
    }

    private void showUnsupportedExceptionDialog() {
        // A service has no window to show a dialog in, so the message is a toast.
        Toast.makeText(getApplicationContext(), "Device not supported", Toast.LENGTH_LONG).show();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Creates the notification on the first call and afterwards updates its title and progress,
     * all under id 500; true gives the title Image Processing (1/2), false Rendering Video (2/2).
     * Once ondestory is set it closes the notification instead.
     */
    public void setNotification(int persentage, Boolean is_Secondhalf) {
        if (VideoViewActivity.ondestory) {
            notificationClose();
            return;
        }
        if (notificationBuilder == null) {

            // The app name serves as the channel id; the channel is created before the first post
            // on Android O and later.
            String CHANNEL_ID = getString(R.string.app_name);
            if (checkAndrodiVersion()) {
                notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setAutoCancel(false)
                        .setProgress(100, persentage, false)
                        .setColor(ContextCompat.getColor(getApplicationContext(), R.color.startcolor))
                        .setOngoing(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX);
            } else {
                notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setAutoCancel(false)
                        .setProgress(100, persentage, false)
                        .setOngoing(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX);
            }
            if (is_Secondhalf) {
                notificationBuilder.setContentTitle("Image Processing (1/2)");
            } else {
                notificationBuilder.setContentTitle("Rendering Video (2/2)");
            }
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (checkAndrodiVersion()) {
                // IMPORTANCE_LOW shows the progress without sound; creating a channel again with
                // the same id does not add a second one.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                        "name",
                        NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            if (checkAndrodiVersion()) {
                try {
                    // startForeground puts the service in the foreground from the first progress
                    // update, which keeps a long render from being stopped as a background
                    // service.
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
            if (is_Secondhalf) {
                notificationBuilder.setContentTitle("Image Processing (1/2)");
            } else {
                notificationBuilder.setContentTitle("Rendering Video (2/2)");
            }
            notificationBuilder.setProgress(100, persentage, false);
            // Posting again under the same id replaces the notification already shown.
            notificationManager.notify(500, notificationBuilder.build());
        }
    }

    public Boolean checkAndrodiVersion() {
        // Android O, API 26, is the first level with notification channels, which setNotification
        // creates on this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        notificationClose();
    }

    @Override
    public void onDestroy() {
        notificationClose();
        super.onDestroy();
    }

    /**
     * Cancels id 500, and on Android O and later also leaves the foreground state; before the
     * first setNotification call notificationManager is null and the try blocks absorb the
     * resulting exception.
     */
    public void notificationClose() {
        if (checkAndrodiVersion()) {
            try {
                notificationManager.cancel(500);
                // true also removes the notification that was tied to the foreground state.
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
}
