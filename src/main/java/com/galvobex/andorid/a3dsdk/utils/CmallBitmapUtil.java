/*
 * Decodes an image file at reduced size, turns it upright from its EXIF orientation and scales it
 * to a target size that keeps its aspect ratio. It can also crop the result to a centred square or
 * write a bitmap to disk. generateSizeBitmap decodes twice: bounds first, then pixels with a
 * sample size. It then rotates through loadBitmap, which reads the EXIF tag again via getRotate,
 * and scales to the size from getDimensions.
 */
package com.galvobex.andorid.a3dsdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CmallBitmapUtil {

    /**
     * Returns null when decoding fails; otherwise the scaled, upright bitmap is cropped to a
     * square whose side is its shorter edge.
     */
    public static Bitmap getCroupBitmapWitMaxSize(String filePath, int tagetWidth, int tagetHeight) {
        Bitmap bitmap = generateSizeBitmap(filePath, tagetWidth, tagetHeight);
        if (bitmap == null) {
            return null;
        }
        // The square is centred on the longer edge: for a 400x300 bitmap, x = (400 - 300) / 2 =
        // 50, y = 0 and the side is 300.
        int x, y, width;// 裁剪时的开始位置,以最小边为width
        if (bitmap.getWidth() > bitmap.getHeight()) {
            x = (bitmap.getWidth() - bitmap.getHeight()) / 2;
            y = 0;
            width = bitmap.getHeight();
        } else {
            x = 0;
            y = (bitmap.getHeight() - bitmap.getWidth()) / 2;
            width = bitmap.getWidth();
        }
        return croupBitmap(bitmap, x, y, width, width);

    }

    /**
     * Cuts the rectangle out with no transform; it must lie inside the source or
     * Bitmap.createBitmap throws.
     */
    public static Bitmap croupBitmap(Bitmap bitmap, int x, int y, int width, int heigth) {
        return Bitmap.createBitmap(bitmap, x, y, width, heigth, null, false);

    }

    /**
     * 根据所需的尺寸参数来压缩图片
     */
    public static Bitmap generateSizeBitmap(String resource, float targetWidth, float targetHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The bounds-only pass returns no pixels and only fills outWidth and outHeight.
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(resource, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        int rotate = getRotate(resource);

        if(rotate == 90 || rotate == 270 ){
            //防止源文件旋转90或270度后宽高位置与目标宽高相反导致压缩图片的时候宽高判断颠倒
            width = opts.outHeight;
            height = opts.outWidth;
        }

        // The swapped size feeds the output dimensions, so they match the bitmap after loadBitmap
        // rotates it; a 4000x3000 file tagged 90 degrees is treated as 3000x4000.
        float[] dimensions = getDimensions(width, height, targetWidth, targetHeight);
        // The sample ratios use the stored, unrotated size: 4000x3000 with target 400x300 gives 10
        // on both sides, so inSampleSize is 10; ratios below 1 become 1, meaning full resolution.
        float ratiox = opts.outWidth / targetWidth;
        float ratioy = opts.outHeight / targetHeight;
        // 采样比例取两边中较小的一个
        float simpleScale = ratiox > ratioy ? ratioy : ratiox;
        opts.inSampleSize = (int) (simpleScale < 1 ? 1 : simpleScale);
        opts.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(resource, opts);
        if (bitmap == null) {
            return null;
        }
        bitmap = loadBitmap(bitmap, resource);
        // The final size comes from dimensions, not from the sampled bitmap, so this step may
        // scale up or down.
        Bitmap scaleMap = Bitmap.createScaledBitmap(bitmap, (int) dimensions[0], (int) dimensions[1], true);
        return scaleMap;
    }

    /**
     * @param width        图片原始宽
     * @param height       图片原始高
     * @param targetWidth  目标宽
     * @param targetHeight 目标高
     * @return 按原始宽高比缩放后的宽高
     */
    private static float[] getDimensions(float width, float height, float targetWidth, float targetHeight) {
        float[] dimentions = new float[2];
        if (width > height) {
            dimentions[0] = targetHeight * width / height;
            dimentions[1] = targetHeight;
        } else {
            dimentions[0] = targetWidth;
            dimentions[1] = targetWidth * height / width;
        }
        return dimentions;
    }

    /**
     * 获取图片的方向
     *
     * @param imgpath 图片地址
     * @return 图片将要旋转的角度
     */
    public static int getRotate(String imgpath) {
        int digree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imgpath);
        } catch (IOException e) {
            exif = null;
        }
        if (exif != null) {
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
                default:
                    digree = 0;
                    break;
            }
        }

        return digree;
    }

    /**
     * 将图片按照其方向信息进行旋转
     *
     * @param bitmap  需要旋转的图片
     * @param imgpath 图片地址
     * @return 旋转后的图片
     */
    public static Bitmap loadBitmap(Bitmap bitmap, String imgpath) {
        int digree = getRotate(imgpath);
        if (digree != 0) {
            // 旋转图片
            Matrix m = new Matrix();
            m.postRotate(digree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return bitmap;
    }

    /**
     * Writes at quality 100 and returns the written path, or an empty string when the bitmap is
     * null or writing throws.
     */
    public static String saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return "";
        }
        File f;
        // With an empty path the name is the current milliseconds plus .png for PNG or .jpg for
        // any other format; otherwise path is the full file name.
        if (TextUtils.isEmpty(path)) {
            f = new File(path, System.currentTimeMillis() + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        } else {
            f = new File(path);
        }

        // Missing parent directories are created and an old file is deleted so the new output
        // replaces it.
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }

        if (f.exists()) {
            f.delete();
        }
        String resultPath = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            bitmap.compress(format, 100, fos);
            fos.flush();
            fos.close();
            resultPath = f.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            resultPath = "";
        } finally {
            // Closes the stream again in case compress or flush threw before the close in the try
            // block.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return resultPath;
    }
}
