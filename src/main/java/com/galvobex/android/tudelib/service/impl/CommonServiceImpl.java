/*
 * Gives native pages a camera, an album picker, a dialer, cache clearing and image shrinking, all
 * reached through ARouter. openCamera returns the new photo's path at once, before any picture
 * exists, so the caller reads that file when its request code comes back. compressImage writes its
 * copy into the same folder. init has to run before compressImage, the one method that uses the
 * stored context, and clearAppCache empties the preference file that NetWorkCacheServiceImpl
 * writes to.
 */
package com.galvobex.android.tudelib.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvobex.android.baselib.utils.BitmapUtils;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.tudelib.service.CommonService;

import java.io.File;

/**
 * Camera, album, dialer and cache for the RN pages. Photos and compressed copies go to the
 * "rn_images" folder of the app's cache.
 */
@Route(path = "/lib/service/common")
public class CommonServiceImpl implements CommonService {
    /**
     * Longest side of a compressed image, in pixels.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * Set by init and read only by compressImage; every other method takes its context as an
     * argument.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public String openCamera(Activity activity, int requestCode) {
        File photo = new File(imageDir(activity), "camera_" + System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider" whose paths cover the image folder, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write into the content uri it was handed.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return photo.getAbsolutePath();
    }

    @Override
    public void openAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Deletes the files of both cache folders and the stored network answers.
     */
    @Override
    public void clearAppCache(Context context) {
        delete(context.getCacheDir());
        // getExternalCacheDir gives null when shared storage is unavailable, and delete returns
        // early on null.
        delete(context.getExternalCacheDir());
        context.getSharedPreferences(NetWorkCacheServiceImpl.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    @Override
    public void phoneCall(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A JPEG copy whose longest side is at most MAX_SIDE; the path itself when it can't be read.
     */
    @Override
    public String compressImage(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        // Doubles the sample until the longest side fits: for a 4000x3000 file the side becomes
        // 4000, then 2000, then 1000 at sample 4. An unreadable file leaves both sizes at -1, so
        // sample stays 1 and the decode below returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return filePath;
        }
        File out = new File(imageDir(context), "compress_" + System.currentTimeMillis() + ".jpg");
        String saved = BitmapUtils.saveBitmap(bitmap, out.getAbsolutePath(), Bitmap.CompressFormat.JPEG);
        bitmap.recycle();
        return saved == null ? filePath : saved;
    }

    private static File imageDir(Context context) {
        File dir = new File(CommonUtil.getCacheDirectory(context), "rn_images");
        dir.mkdirs();
        return dir;
    }

    private static void delete(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
                // Runs after the child's own contents are gone, since File.delete fails on a
                // folder that is not empty; the folder passed in is kept.
                child.delete();
            }
        }
    }
}
