package com.galvobex.android.good.views.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.galvobex.android.baselib.utils.BitmapUtils;
import com.galvobex.android.baselib.utils.CommonUtil;

import java.io.File;

/**
 * 保存缩略图
 */
public class SaveBitmapAsyncTask extends AsyncTask<Bitmap, Void, String> {

    private Context mContext;
    private SaveBitmapCallBack saveBitmapCallBack;

    public interface SaveBitmapCallBack {
        void callBack(String path);
    }

    public SaveBitmapAsyncTask(Context context, SaveBitmapCallBack saveBitmapCallBack) {
        mContext = context;
        this.saveBitmapCallBack = saveBitmapCallBack;
    }

    @Override
    protected String doInBackground(Bitmap... bitmap) {
        // A millisecond timestamp makes the file name; two saves in the same millisecond would
        // pick the same name. Only bitmap[0] is written, and any further arguments are ignored.
        File file = new File(CommonUtil.getCacheDirectory(mContext) + "/svg_2d_image/"
                + "thumbl_" + System.currentTimeMillis() + ".png");
        return BitmapUtils.saveBitmap(bitmap[0], file.getAbsolutePath(), Bitmap.CompressFormat.PNG);
    }

    @Override
    protected void onPostExecute(String path) {
        super.onPostExecute(path);
        if (saveBitmapCallBack != null) {
            // Receives whatever saveBitmap returned, and the callback is skipped when none was
            // given.
            saveBitmapCallBack.callBack(path);
        }

    }


}
