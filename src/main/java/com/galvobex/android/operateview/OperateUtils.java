/*
 * Builds the draggable text and image objects placed on an OperateView and supplies the geometry
 * helpers they need. The constructor reads the display width from the activity, and
 * compressionFiller later uses it to scale pictures so their width fits the screen or their height
 * fits a given view. The getTextObject and getImageObject factories decode the same rotate and
 * delete icons and hand them to each new object. Their overloads turn an offset from a chosen
 * corner into absolute view coordinates. The static helpers convert dip to pixels, read the
 * display size and intersect two segments through one shared PointF.
 */
package com.galvobex.android.operateview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.galvobex.android.operateviewlib.R;

public class OperateUtils {

    private Activity act;
    /**
     * Display width in pixels, read once in the constructor; compressionFiller uses it as the
     * target width for pictures that are not taller than wide.
     */
    private int screenWidth;
    private int screenHeight;

    public OperateUtils(Activity act) {
        this.act = act;
        if (screenWidth == 0) {
            DisplayMetrics metric = new DisplayMetrics();
            // Reads the activity window's default display, so the stored width is fixed at
            // construction and does not follow a later rotation.
            act.getWindowManager().getDefaultDisplay().getMetrics(metric);
            screenWidth = metric.widthPixels; // 宽度（PX）
            screenHeight = metric.widthPixels; // 宽度（PX）
        }

    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidthStatic(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeightStatic(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * dip转为PX
     */
    public static float dip2px(Context context, float dipValue) {
        // density is pixels per dip, e.g. 3.0 on a 480 dpi screen turns 10 dip into 30 px; the
        // result is not rounded.
        float scale = context.getResources().getDisplayMetrics().density;
        return (dipValue * scale );
    }

    public Bitmap compressionFiller(String picPath, View contentView) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and keeps no alpha, so the decoded picture needs half
        // the memory of ARGB_8888 but loses transparency.
        opt.inPreferredConfig = Bitmap.Config.RGB_565; // 表示16位位图 565代表对应三原色占的位数
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(picPath, opt);
        // decodeFile gives null when the file cannot be decoded, and the caller then gets null
        // too.
        if (bitmap == null) {
            return null;
        }
        // 对图片的整体宽度进行缩放,避免因为图片大导致手机卡顿
        float scaleWidth = 0.f, scaleHeight = 0.f;
        int layoutHeight = contentView.getHeight();
        // realWidth holds the bitmap's height and realHeight its width, so the branch below
        // compares height against width.
        int realWidth = bitmap.getHeight();
        int realHeight = bitmap.getWidth();
        // Taller-than-wide pictures are scaled so their height matches the view's height, and all
        // others so their width matches screenWidth. E.g. a 2000x1000 picture on a 1080 px screen:
        // 1000 > 2000 is false, so scale = 1080/2000 = 0.54, giving 1080x540. The scale can exceed
        // 1, which enlarges small pictures.
        if (realWidth > realHeight) {
            scaleWidth = (layoutHeight) / (realWidth * 1.f);
        } else {
            scaleWidth = (screenWidth) / (realHeight * 1.f);
        }
        // The scale is zero for a tall picture when the view has not been laid out yet
        // (getHeight() is 0); the decoded bitmap is then returned unscaled.
        if (scaleWidth != 0.f) {
            scaleHeight = scaleWidth;
            int bitmapheight = bitmap.getHeight();
            int bitmapwidth = bitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // One factor for both axes keeps the aspect ratio; filter=true smooths the resampling.
            Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmapwidth, bitmapheight, matrix, true);
            return resizeBmp;
        }
        return bitmap;
    }

    /**
     * Same scaling as the path overload but on an already decoded bitmap, which must be non-null;
     * when the scale is zero the input itself is returned.
     */
    public Bitmap compressionFiller(Bitmap bitmap, View contentView) {
        // 对图片的整体宽度进行缩放,避免因为图片大导致手机卡顿
        float scaleWidth = 0.f, scaleHeight = 0.f;
        int layoutHeight = contentView.getHeight();
        int realWidth = bitmap.getHeight();
        int realHeight = bitmap.getWidth();
        if (realWidth > realHeight) {
            scaleWidth = (layoutHeight) / (realWidth * 1.f);
        } else {
            scaleWidth = (screenWidth) / (realHeight * 1.f);
        }
        if (scaleWidth != 0.f) {
            scaleHeight = scaleWidth;
            int bitmapheight = bitmap.getHeight();
            int bitmapwidth = bitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmapwidth, bitmapheight, matrix, true);
            return resizeBmp;
        }
        return bitmap;
    }

    /**
     * Shows a toast and returns null when content is null or empty, so callers must check the
     * result; otherwise the text is placed at a fixed (150, 150).
     */
    public TextObject getTextObject(String content, final ImageObject.OnSelect selectCallback) {
        TextObject bb = null;
        if (TextUtils.isEmpty(content)) {// 文字内容为空时不添加
            Toast.makeText(act, R.string.operate_please_add_text, Toast.LENGTH_SHORT).show();
        } else {
            // A fresh pair of icon bitmaps is decoded on every call, one pair per created object.
            Bitmap bm_rotate = BitmapFactory.decodeResource(act.getResources(), R.drawable.edit_diy_rotate);
            Bitmap bm_close = BitmapFactory.decodeResource(act.getResources(), R.drawable.edit_diy_delete);
            bb = new TextObject(act, content, 150, 150, bm_rotate, bm_close, selectCallback);
        }
        return bb;
    }

    /**
     * Corner selectors for the positioned overloads: localX and localY are read as distances from
     * that corner of the OperateView, while LEFTTOP or any other value leaves them unchanged.
     */
    public static final int LEFTTOP = 1;
    public static final int RIGHTTOP = 2;
    public static final int LEFTBOTTOM = 3;
    public static final int RIGHTBOTTOM = 4;
    public static final int CENTER = 5;

    public TextObject getTextObject(String content, OperateView operateView, int angleNum,
                                    int localX, int localY, final ImageObject.OnSelect selectCallback) {
        TextObject bb = null;
        if (TextUtils.isEmpty(content)) {// 文字内容为空时不添加
            Toast.makeText(act, R.string.operate_please_add_text, Toast.LENGTH_SHORT).show();
        } else {
            // The view's current size is used, so it must be laid out first; with width 0,
            // RIGHTTOP yields -localX.
            int width = operateView.getWidth();
            int height = operateView.getHeight();
            // E.g. on a 1000x800 view, RIGHTBOTTOM with (100, 50) becomes (900, 750), and CENTER
            // ignores the given offsets and gives (500, 400).
            switch (angleNum) {
                case RIGHTTOP:
                    localX = width - localX;
                    break;
                case LEFTBOTTOM:
                    localY = height - localY;
                    break;
                case RIGHTBOTTOM:
                    localX = width - localX;
                    localY = height - localY;
                    break;
                case CENTER:
                    localX = width / 2;
                    localY = height / 2;
                    break;
            }
            Bitmap bm_rotate = BitmapFactory.decodeResource(act.getResources(), R.drawable.edit_diy_rotate);
            Bitmap bm_close = BitmapFactory.decodeResource(act.getResources(), R.drawable.edit_diy_delete);
            bb = new TextObject(act, content, localX, localY, bm_rotate, bm_close, selectCallback);
        }
        return bb;
    }

    /**
     * Unlike the text factory there is no empty check here; the object is built without a position
     * and setCenter is called on it before returning.
     */
    public ImageObject getImageObject(Bitmap srcBmp, final ImageObject.OnSelect selectCallback, String uri) {
        Bitmap bm_rotate = BitmapFactory.decodeResource(act.getResources(), R.drawable.edit_diy_rotate);
        Bitmap bm_close = BitmapFactory.decodeResource(act.getResources(), R.drawable.edit_diy_delete);
        ImageObject ib = new ImageObject(srcBmp, bm_rotate, bm_close, selectCallback, uri);
        ib.setCenter();
        return ib;
    }

    /**
     * Same corner conversion as the positioned getTextObject, after which the absolute point goes
     * to the ImageObject constructor.
     */
    public ImageObject getImageObject(Bitmap srcBmp, OperateView operateView, int angleNum,
                                      int localX, int localY, final ImageObject.OnSelect selectCallback, String uri) {
        Bitmap bm_rotate = BitmapFactory.decodeResource(act.getResources(), R.drawable.edit_diy_rotate);
        Bitmap bm_close = BitmapFactory.decodeResource(act.getResources(), R.drawable.edit_diy_delete);
        int width = operateView.getWidth();
        int height = operateView.getHeight();
        switch (angleNum) {
            case RIGHTTOP:
                localX = width - localX;
                break;
            case LEFTBOTTOM:
                localY = height - localY;
                break;
            case RIGHTBOTTOM:
                localX = width - localX;
                localY = height - localY;
                break;
            case CENTER:
                localX = width / 2;
                localY = height / 2;
                break;
        }
        ImageObject ib = new ImageObject(srcBmp, localX, localY, bm_rotate, bm_close, selectCallback, uri);
        return ib;
    }

    /**
     * Single result buffer shared by every call: segLineIntersect returns this same instance, so a
     * caller must copy x and y before the next call, and concurrent calls overwrite each other.
     */
    static PointF intersection = new PointF();

    /**
     * 判断两条线段是否相交，如果相交则返回相交点
     */
    public static PointF segLineIntersect(float p1_x1, float p1_y1, float p1_x2, float p1_y2, float p2_x1, float p2_y1,
                                          float p2_x2, float p2_y2) {
        // Null is the result for zero-length segments, for parallel or collinear ones, and for
        // crossings that fall outside either segment.
        PointF pTemp = null;

        if (Math.abs(p1_y2 - p1_y1) + Math.abs(p1_x2 - p1_x1) + Math.abs(p2_y2 - p2_y1) + Math.abs(p2_x2 - p2_x1) == 0) {
            return pTemp; // 四个点都一样，算作不相交
        }
        if (Math.abs(p1_y2 - p1_y1) + Math.abs(p1_x2 - p1_x1) == 0) {
            return pTemp; // 第一个坐标点一样
        }
        if (Math.abs(p2_y2 - p2_y1) + Math.abs(p2_x2 - p2_x1) == 0) {
            return pTemp; // 第二个坐标点一样
        }

        // Cross product of the two direction vectors; zero means parallel, which includes
        // collinear overlapping segments, and these also count as not intersecting.
        if ((p1_y2 - p1_y1) * (p2_x1 - p2_x2) - (p1_x2 - p1_x1) * (p2_y1 - p2_y2) == 0) {

            return pTemp; // 两线段平行
        }

        // 两线段不平行，但不能保证两线段相交，即有明显的交点，但延长后会相交
        intersection.x = ((p1_x1 - p1_x2) * (p2_x1 * p2_y2 - p2_x2 * p2_y1) - (p2_x1 - p2_x2)
                * (p1_x1 * p1_y2 - p1_x2 * p1_y1)) / ((p2_x1 - p2_x2) * (p1_y1 - p1_y2) - (p1_x1 - p1_x2)
                * (p2_y1 - p2_y2));

        // Together with the x formula above, this is the determinant solution for where the two
        // infinite lines cross; e.g. (0,0)-(10,10) against (0,10)-(10,0) gives x = 1000/200 = 5
        // and y = 1000/200 = 5.
        intersection.y = ((p1_y1 - p1_y2) * (p2_x1 * p2_y2 - p2_x2 * p2_y1) - (p1_x1 * p1_y2 - p1_x2 * p1_y1)
                * (p2_y1 - p2_y2)) / ((p1_y1 - p1_y2) * (p2_x1 - p2_x2) - (p1_x1 - p1_x2) * (p2_y1 - p2_y2));

        // 判断交点是否在两条线段上
        boolean isLine = true;
        // Values within 1 px of an endpoint are snapped onto it, so float rounding at a shared
        // endpoint or on a vertical or horizontal segment does not fail the range test below.
        if (Math.abs(intersection.x - p1_x1) < 1.0f) {
            intersection.x = p1_x1;
        }
        if (Math.abs(intersection.x - p1_x2) < 1.0f) {
            intersection.x = p1_x2;
        }
        // isLine starts true, so this first test always runs; the product of the two differences
        // is <= 0 only when x lies between the endpoints, inclusive.
        if (isLine)
            if ((intersection.x - p1_x1) * (intersection.x - p1_x2) <= 0)
                isLine = true;
            else
                isLine = false;
        if (Math.abs(intersection.x - p2_x1) < 1.0f) {
            intersection.x = p2_x1;
        }
        if (Math.abs(intersection.x - p2_x2) < 1.0f) {
            intersection.x = p2_x2;
        }
        // Each later test runs only while all earlier ones passed, so a single miss decides the
        // result.
        if (isLine)
            if ((intersection.x - p2_x1) * (intersection.x - p2_x2) <= 0)
                isLine = true;
            else
                isLine = false;

        // The y coordinate gets the same snapping and range tests, first against the first segment
        // and then against the second.
        if (Math.abs(intersection.y - p1_y1) < 1.0f) {
            intersection.y = p1_y1;
        }
        if (Math.abs(intersection.y - p1_y2) < 1.0f) {
            intersection.y = p1_y2;
        }
        if (isLine)
            if ((intersection.y - p1_y1) * (intersection.y - p1_y2) <= 0)
                isLine = true;
            else
                isLine = false;

        if (Math.abs(intersection.y - p2_y1) < 1.0f) {
            intersection.y = p2_y1;
        }
        if (Math.abs(intersection.y - p2_y2) < 1.0f) {
            intersection.y = p2_y2;
        }
        if (isLine)
            if ((intersection.y - p2_y1) * (intersection.y - p2_y2) <= 0)
                isLine = true;
            else
                isLine = false;

        // On success the shared intersection object itself is returned, not a copy.
        if (isLine == true) {
            pTemp = intersection;
            return pTemp;
        } else {
            return null;
        }
    }

}
