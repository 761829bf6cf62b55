/*
 * Loads images from a resource id or a file path into bitmaps of a requested size, turning file
 * images upright from their EXIF orientation, and builds composite bitmaps by drawing a scaled
 * mask over a base picture. generateSizeBitmap first reads only the bounds and picks a sampling
 * factor. It then decodes, rotates through loadBitmap and getRotate, and scales to the size
 * getDimensions works out. The composeBitmap overloads fill in a blank coloured base and a default
 * margin and colour before reaching the full form, which fits the mask into a box and blends it
 * with a Porter-Duff mode; composeBitmap2 does the same with another mode. The addTo helpers wrap
 * a sized image or a text in objects made by OperateUtils for an OperateView.
 */
package com.galvobex.android.operateview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;

import java.io.IOException;

public class DiyHelper {

    private static final String SEARCH_HISTORY_KEY = "searchHistory";

    // 获取转换图片的长宽
    private static float[] getDimensions(float oriWidth,float oriHeight,float targetWidth,float targetHeight,
                                         boolean isScale){

        // With isScale the target size is returned as is, which stretches the image. Otherwise the
        // image is fitted inside the target, keeps its aspect ratio and is never enlarged.
        // Example: 400x200 into 100x100 gives ratio 2 > 1, so width clamps to 100 and height is
        // 100/2 = 50. A 50x80 image into 100x100 has ratio 0.625, so height stays 80 and width is
        // 80*0.625 = 50.
        float[] dimensions =new float[2];
        if(isScale){
            dimensions[0]=targetWidth;
            dimensions[1]=targetHeight;
        } else {
            float oriProportion = oriWidth / oriHeight;
            float targetProportion = targetWidth / targetHeight;
            if (oriProportion > targetProportion) { // 原本所希望图片长宽的比例,如果原图长宽比例更大,则以宽为准

                if(oriWidth>targetWidth){
                    //原图大于目标图
                    dimensions[0] = targetWidth;
                }else{
                    dimensions[0] = oriWidth;
                }

                dimensions[1] = dimensions[0] / oriProportion;

            } else { // 否则以高为准
                if(oriHeight>targetHeight){
                    dimensions[1] = targetHeight;
                }else{
                    dimensions[1] = oriHeight;
                }
                dimensions[0]=dimensions[1]*oriProportion;
            }
        }

        return dimensions;
    }

    /**
     * resource is an Integer resource id; any other value is cast to a String file path, and that
     * cast fails for other types. The result is a new bitmap of the size getDimensions gives, and
     * file images in it are already turned upright.
     */
    public static Bitmap generateSizeBitmap(Context context,Object resource, float targetWidth,
                                            float targetHeight,boolean isScale) {
        Bitmap resultBitmap;

        // GetBounds
        BitmapFactory.Options opts = new BitmapFactory.Options();

        // The first decode only fills outWidth and outHeight, so the size is known without
        // allocating pixels.
        opts.inJustDecodeBounds = true;
        if(resource instanceof Integer){
            BitmapFactory.decodeResource(context.getResources(), (Integer)resource, opts);
        }else{
            BitmapFactory.decodeFile((String)resource, opts);
        }
        int width = opts.outWidth, height = opts.outHeight;

        if(resource instanceof String){
            // Unrotated files that already fit and need no stretch are returned as decoded.
            if (!isScale && width <= targetWidth && height <= targetHeight
                    && getRotate((String) resource) == 0)
                return BitmapFactory.decodeFile((String) resource);

            int rotate=getRotate((String)resource);

            // After a 90 or 270 degree turn the upright image has its sides swapped, so width and
            // height are swapped before sizing. For example, a 4000x3000 file tagged 90 is sized
            // as 3000x4000.
            if(rotate == 90 || rotate == 270){
                int temp =width;
                width=height;
                height=temp;
            }

        }
        float[] dimensions=getDimensions(width,height,targetWidth,targetHeight,isScale);

        // Rounds outHeight/targetHeight to the nearest step. An outHeight of 1000 with a
        // targetHeight of 300 gives (1000+150)/300 ≈ 3.83, cast to a sample size of 3. This uses
        // the stored height, not the swapped one, and values below 1 are raised to 1.
        float targetSimpleSize = (opts.outHeight + targetHeight / 2)
                / targetHeight;
        targetSimpleSize = targetSimpleSize < 1 ? 1 : targetSimpleSize;
        opts.inSampleSize = (int) targetSimpleSize; // Set the sampling
        opts.inJustDecodeBounds = false;
        if(resource instanceof Integer){
            resultBitmap=BitmapFactory.decodeResource(context.getResources(), (Integer)resource, opts);
        }else{
            resultBitmap=BitmapFactory.decodeFile((String)resource, opts);
            // Rotation is applied to the sampled bitmap before scaling, so its axes match
            // dimensions, which were worked out from the swapped width and height.
            resultBitmap=loadBitmap(resultBitmap,(String)resource);
        }

        // The final scale reaches the exact computed size whatever the sampling produced, with
        // fractions dropped to whole pixels.
        Bitmap bitmap = Bitmap
                .createScaledBitmap(resultBitmap, (int) dimensions[0],(int) dimensions[1], true); // Scale bitmap

        return bitmap;
    }





    /**
     * 按EXIF方向信息旋转图片
     *
     * @param bitmap 待旋转的图片
     * @param imgpath 图片的绝对路径
     * @return Bitmap 正确旋转后的图片
     */
    public static Bitmap loadBitmap(Bitmap bitmap,String imgpath) {

        int digree = getRotate(imgpath);
        // With no rotation the input bitmap itself is returned. Otherwise a new rotated copy is
        // returned.
        if (digree != 0) {
            // 旋转图片
            Matrix m = new Matrix();
            m.postRotate(digree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return bitmap;
    }

    public static int getRotate(String imgpath){
        ExifInterface exif = null;
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            exif = new ExifInterface(imgpath);
        } catch (IOException e) {
            // If the EXIF data cannot be read, the error is printed and 0 is returned, so an
            // unreadable file counts as upright.
            e.printStackTrace();
        }
        if (exif != null) {
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            // Only the three pure rotation values map to degrees. Normal, undefined and mirrored
            // orientations all fall through to 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }

        return degree;
    }

    public static Bitmap composeBitmap(Bitmap maskBitmap
            , int width
            , int height
            , int left
            , int top
            , int right
            , int bottom
            , int topMargin){

        // A null base makes the full form create a width x height base filled with the default
        // colour.
        return composeBitmap(null,maskBitmap,width,height,left,top,right,bottom,topMargin);
    }
    public static Bitmap composeBitmap(Bitmap bitmap
            ,Bitmap maskBitmap
            , int width
            , int height
            , int left
            , int top
            , int right
            , int bottom
            , int topMargin){
        // Defaults leftMargin to 0 and the base colour to "#e6ffffff".
        return composeBitmap(bitmap,maskBitmap,width,height,left,top,right,bottom,topMargin,0,"#e6ffffff");
    }
    public static Bitmap composeBitmap(Bitmap bitmap
            ,Bitmap maskBitmap
            , int width
            , int height
            , int left
            , int top
            , int right
            , int bottom
            , int topMargin
            , int leftMargin
            ,String color) {
        // A base is made only when none is given. Color.parseColor throws IllegalArgumentException
        // if color cannot be parsed.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) ; //得到空的ARGB_8888
            bitmap.eraseColor(Color.parseColor(color)); //用指定颜色填充
        }

        // maskBitmap 缩放
        float sizeX = (float)1*(right-left)/(bottom-top);
        // Fits the mask into the (right-left) x (bottom-top) box, keeping its aspect ratio: if the
        // box is relatively wider, height decides the scale. Example: a 200x100 box (2.0) and a
        // 50x50 mask (1.0) give a scale of 100/50 = 2, so the mask becomes 100x100.
        float sizeY = (float) 1 * maskBitmap.getWidth() / maskBitmap.getHeight();
        float scale = 1;
        if (sizeX > sizeY) {
            scale = (float)1*(bottom-top)/maskBitmap.getHeight();
        } else {
            scale = (float)1*(right-left)/maskBitmap.getWidth();
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        maskBitmap = Bitmap.createBitmap(maskBitmap, 0, 0, maskBitmap.getWidth(), maskBitmap.getHeight(), matrix, true); // Scale
        Bitmap blankBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) ;
        Canvas canvas = new Canvas(blankBitmap);
        Paint paint = new Paint();
        // The canvas starts fully transparent and the base is drawn at the origin, so any part of
        // a base larger than width x height is cut off.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // XOR keeps a pixel only where just one of base and mask is opaque, so where the mask
        // covers visible base both are cleared and the mask's shape is punched through.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR)); //设置提交模式)；
        // Centres the mask inside left..right; the leftover is halved in integer arithmetic. A box
        // 200 wide at left 10 with a 100-wide mask gives (200-100)/2+10 = 60. The vertical offset
        // is centred the same way but measured from topMargin, not top.
        float startX = (right-left-maskBitmap.getWidth())/2+left;
        float startY = (bottom - top-maskBitmap.getHeight())/2+topMargin;
        canvas.drawBitmap(maskBitmap, startX,startY, paint);
        return blankBitmap;
    }
    public static Bitmap composeBitmap2(Bitmap bitmap
            ,Bitmap maskBitmap
            , int width
            , int height
            , int left
            , int top
            , int right
            , int bottom
            , int topMargin
            , int leftMargin
            ,String color) {
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) ; //得到空的ARGB_8888
            bitmap.eraseColor(Color.parseColor(color)); //用指定颜色填充
        }

        // maskBitmap 缩放
        float sizeX = (float)1*(right-left)/(bottom-top);
        float sizeY = (float) 1 * maskBitmap.getWidth() / maskBitmap.getHeight();
        float scale = 1;
        if (sizeX > sizeY) {
            scale = (float)1*(bottom-top)/maskBitmap.getHeight();
        } else {
            scale = (float)1*(right-left)/maskBitmap.getWidth();
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        maskBitmap = Bitmap.createBitmap(maskBitmap, 0, 0, maskBitmap.getWidth(), maskBitmap.getHeight(), matrix, true); // Scale
        Bitmap blankBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) ;
        Canvas canvas = new Canvas(blankBitmap);
        Paint paint = new Paint();
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // DST_IN keeps the base under the mask only as far as the mask is opaque, so the mask acts
        // as a window onto the base.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); //设置提交模式)；
        float startX = (right-left-maskBitmap.getWidth())/2+left;
        float startY = (bottom - top-maskBitmap.getHeight())/2+topMargin;
        canvas.drawBitmap(maskBitmap, startX,startY, paint);
        return blankBitmap;
    }

    /**
     * Returns x unchanged; y plays no part.
     */
    public static float bitmapIPhoneScale(float x,float y){
        return x;
    }

    public static ImageObject addImageToOperateView(Context context,OperateUtils operateUtils,OperateView operateView,
                                                    String imagePath,float targetWidth,float targetHeight,
                                                    boolean isScale,String layerName
            , ImageObject.OnSelect onSelect,String uri){
        Bitmap bitmap = generateSizeBitmap(context,imagePath,targetWidth,targetHeight,isScale);
        // The sized bitmap is placed at LEFTTOP with zero offsets and then added under layerName,
        // so the returned object is already in the view.
        ImageObject imageObject=operateUtils.getImageObject(bitmap,operateView,OperateUtils.LEFTTOP,0,0,onSelect,uri);
        operateView.addItem(imageObject,layerName);
        return  imageObject;
    }

    public static TextObject addTextToOperateView(OperateUtils operateUtils,OperateView operateView,
                                                    String text,ImageObject.OnSelect onSelect){
        // The text object is only built and returned; unlike addImageToOperateView, nothing here
        // adds it to operateView.
        TextObject textObject=operateUtils.getTextObject(text,operateView,OperateUtils.LEFTTOP,0,0,onSelect);
        return  textObject;
    }
}
