/*
 * Shrinks an image file into a cached JPEG and answers simple questions about image files.
 * convertToJpgAndCompress first reads only the image's size. It passes that size and the screen
 * size to calculateInSampleSize to pick a downscale factor, then decodes the pixels. It then
 * lowers JPEG quality until the bytes fit in one megabyte, and writes them under a random name in
 * the app cache directory. getBitmapSize and isPicture work on the path or the name alone.
 */
package com.baidu.bce.utils.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.baidu.bce.bootstrap.App;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class FileUtil {

    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final double width = options.outWidth;
        final double height = options.outHeight;
        int inSampleSize = 1;

        // Ratios are rounded, not floored. A 4000x3000 image against 1080x1920 gives round(3.70)=4
        // and round(1.56)=2, so the factor is 4. An image within both limits keeps 1.
        if (width > reqWidth || height > reqHeight) {
            // Use the larger of the rounded width and height ratios to the requested size.
            inSampleSize = Math.max((int) Math.round(width / reqWidth),
                    (int) Math.round(height / reqHeight));

        }

        return inSampleSize;
    }

    public static String convertToJpgAndCompress(String srcPath) {
        final int MB = 1 * 1024 * 1024;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight and loads no
        // pixels.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        options.inSampleSize = calculateInSampleSize(options, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // Quality steps 100, 90, ..., 10, 0. After the pass at 0 the loop stops even if the data
        // is still over 1 MB.
        while (quality >= 5 && baos.toByteArray().length > MB) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        File targetFile = new File(App.getApp().getCacheDir(), UUID.randomUUID() + ".jpg");
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(targetFile));
            bos.write(baos.toByteArray());
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }
        return targetFile.getAbsolutePath();
    }

    public static long getBitmapSize(String path) {
        File bitmapFile = new File(path);
        // Returns the length in bytes, so a missing file and an empty file both give 0.
        if (bitmapFile.exists()) {
            return bitmapFile.length();
        } else {
            return 0;
        }
    }

    public static boolean isPicture(String filename) {
        return !TextUtils.isEmpty(filename)
                && (filename.endsWith("jpg")
                || filename.endsWith("jpeg")
                || filename.endsWith("png")
                || filename.endsWith("JPG")
                || filename.endsWith("JPEG")
                || filename.endsWith("PNG"));
    }

}
