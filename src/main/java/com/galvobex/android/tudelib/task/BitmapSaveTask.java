/*
 * Saves the first bitmap passed to execute as a PNG under the app cache directory on a background
 * thread. It then passes the string returned by BitmapUtils.saveBitmap to the callback on the main
 * thread.
 */
package com.galvobex.android.tudelib.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.galvobex.android.baselib.utils.BitmapUtils;
import com.galvobex.android.baselib.utils.CommonUtil;

import java.io.File;

public class BitmapSaveTask extends AsyncTask<Bitmap, Void, String> {

    private Context mContext;
    private SaveBitmapCallBack mSaveCallBack;

    public BitmapSaveTask(Context context, SaveBitmapCallBack saveCallBack) {
        mContext = context;
        mSaveCallBack = saveCallBack;
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        // The file name ends in the current time in milliseconds, so calls made at different
        // moments write to different files.
        File file = new File(CommonUtil.getCacheDirectory(mContext) + "/svg_2d_image/thumbl_" + System.currentTimeMillis() + ".png");
        // Only bitmaps[0] is saved, so execute needs at least one bitmap; any further bitmaps are
        // ignored.
        return BitmapUtils.saveBitmap(bitmaps[0], file.getAbsolutePath(), Bitmap.CompressFormat.PNG);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // A null callback is allowed, and the result is then dropped.
        if (mSaveCallBack != null) {
            mSaveCallBack.callback(s);
        }
    }
}
