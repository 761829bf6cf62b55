/*
 * Decodes in two passes off the main thread. The first pass reads only the bounds, to learn the
 * raw size and pick a sample size. The second decodes the pixels at that size. The raw width and
 * height are written inside doInBackground, so they read 0 until the bounds pass has succeeded.
 */
package com.android.imageps.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the picture behind a Uri in the background, sampled down by powers of two while it
 * still covers the target area, and hands a BitmapDrawable to onPostExecute (null if unreadable).
 * The raw size of the picture is kept.
 */
public class MakeDrawableTask extends AsyncTask<Void, Void, Drawable> {

    private final Context mContext;
    private final Uri mUri;
    private final int mTargetWidth;
    private final int mTargetHeight;
    private int mRawWidth;
    private int mRawHeight;

    public MakeDrawableTask(Context context, Uri uri, int targetWidth, int targetHeight) {
        // The application context lives as long as the app, so the task does not hold a
        // shorter-lived context while it runs.
        mContext = context.getApplicationContext();
        mUri = uri;
        mTargetWidth = targetWidth;
        mTargetHeight = targetHeight;
    }

    public int getTargetWidth() {
        return mTargetWidth;
    }

    public int getTargetHeight() {
        return mTargetHeight;
    }

    public int getRawWidth() {
        return mRawWidth;
    }

    public int getRawHeight() {
        return mRawHeight;
    }

    @Override
    protected Drawable doInBackground(Void... params) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(options);
        // A bounds pass that cannot read the stream leaves no positive width, so the raw size
        // stays 0 and no pixels are decoded.
        if (options.outWidth <= 0) {
            return null;
        }
        mRawWidth = options.outWidth;
        mRawHeight = options.outHeight;
        long targetArea = (long) mTargetWidth * mTargetHeight;
        int sampleSize = 1;
        // The long cast keeps a large width times height from overflowing. For example, raw
        // 4000x3000 with target 1000x750 (area 750000): at 1, half is 2000x1500, so the sample
        // size goes to 2. At 2, half is 1000x750, still equal to the target, so it goes to 4. At
        // 4, half is 500x375, too small, so it stops at 4 and decodes 1000x750. A target area of 0
        // skips the loop and decodes at full size.
        while (targetArea > 0 && (long) (mRawWidth / (sampleSize * 2)) * (mRawHeight / (sampleSize * 2)) >= targetArea) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(options);
        return bitmap == null ? null : new BitmapDrawable(mContext.getResources(), bitmap);
    }

    private Bitmap decode(BitmapFactory.Options options) {
        // Each call opens a new stream because the bounds pass has used up the first one. IO and
        // runtime errors are printed and give null.
        try (InputStream in = mContext.getContentResolver().openInputStream(mUri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
