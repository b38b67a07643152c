/*
 * Three public steps build render frames: checkBitmap loads an upright photo, scaleCenterCrop
 * fills a frame with it, and ConvetrSameSizeNew fits the whole photo over a blurred copy of that
 * crop. overlay blends a layer on top. All placement goes through centered, which centres a scaled
 * bitmap and may return negative offsets that the canvas clips.
 */
package com.syrarex.heart.music.video.status.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * Bitmap steps of the render services. Every method returns a new mutable bitmap and leaves its
 * inputs untouched, since the callers recycle inputs and results separately.
 */
public class ScalingUtilities {

    /**
     * Decodes an image file, turned upright by its EXIF orientation (as a camera stores it); throws
     * when it is not one.
     */
    public static Bitmap checkBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("Cannot decode " + path);
        }
        Matrix matrix = new Matrix();
        try {
            ExifInterface exif = new ExifInterface(path);
            // A flipped orientation is mirrored first and then turned.
            if (exif.isFlipped()) {
                matrix.setScale(-1, 1);
            }
            matrix.postRotate(exif.getRotationDegrees());
        } catch (IOException e) {
            // A file whose EXIF cannot be read is returned as decoded, unrotated.
            e.printStackTrace();
        }
        // Normal orientation returns the decoded bitmap itself, with no copy.
        if (matrix.isIdentity()) {
            return bitmap;
        }
        // For example EXIF rotation 90 turns a 4000 × 3000 photo into 3000 × 4000; the decoded one
        // is then recycled, so only the upright copy is left.
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return upright;
    }

    /**
     * Scales source until it covers width × height and cuts off what sticks out on both sides.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int width, int height) {
        // For example 1000 × 500 into 720 × 720: scale is max(0.72, 1.44) = 1.44, giving 1440 ×
        // 720 placed at left -360, so 360 px are cut from each side.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, null, centered(source, scale, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * A width × height frame showing the whole original photo, centred, over a blurred and darkened
     * copy of its centre crop.
     */
    public static Bitmap ConvetrSameSizeNew(Bitmap original, Bitmap centerCropped, int width, int height, Context context) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        // Shrinking to 1/16 and stretching back with filtering blurs the background.
        Bitmap small = Bitmap.createScaledBitmap(centerCropped, Math.max(1, width / 16), Math.max(1, height / 16), true);
        // For 720 × 1280 the blur source is 45 × 80; Math.max keeps a frame under 16 px from
        // giving a zero size, which createScaledBitmap rejects.
        canvas.drawBitmap(small, null, new RectF(0, 0, width, height), paint);
        small.recycle();
        // Alpha 102 of 255 lays black at about 40% over the blur.
        canvas.drawColor(Color.argb(102, 0, 0, 0));

        // min makes the photo fit inside: 1000 × 500 in 720 × 1280 scales by 0.72 to 720 × 360,
        // placed 460 px from the top.
        float scale = Math.min((float) width / original.getWidth(), (float) height / original.getHeight());
        canvas.drawBitmap(original, null, centered(original, scale, width, height), paint);
        return result;
    }

    /**
     * top drawn over bottom at the given alpha (0-255), both from the top-left corner.
     */
    public static Bitmap overlay(Bitmap bottom, Bitmap top, int alpha) {
        // The result has bottom's size; any part of top beyond it is clipped.
        Bitmap result = Bitmap.createBitmap(bottom.getWidth(), bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bottom, 0, 0, null);
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        canvas.drawBitmap(top, 0, 0, paint);
        return result;
    }

    /**
     * Where source lands when scaled by scale and centred in a width × height frame.
     */
    private static RectF centered(Bitmap source, float scale, int width, int height) {
        float scaledWidth = source.getWidth() * scale;
        float scaledHeight = source.getHeight() * scale;
        // Negative when the scaled bitmap is larger than the frame, which is how the crop happens.
        float left = (width - scaledWidth) / 2;
        float top = (height - scaledHeight) / 2;
        return new RectF(left, top, left + scaledWidth, top + scaledHeight);
    }
}
