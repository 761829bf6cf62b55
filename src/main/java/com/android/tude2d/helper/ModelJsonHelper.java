/*
 * Prepares model JSON for image upload and then writes the uploaded URLs back into it.
 * getModelJosnPostFileList walks tDModel.nodes and skips nodes that isItemNone finds empty. It
 * tags each local file still to upload with the node name plus "_thumbil" or "_userImage". After
 * upload, replaceFileUrl picks the 3D or the 2D rewrite, which matches those tags or local paths
 * back to the JSON and puts each bean's upload URL in. initTemplateData separately fits a local
 * image into a mask box and builds its SVG matrix with getImageObgMatrixStr.
 */
package com.android.tude2d.helper;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.tude2d.entity.ModelJson2DItemEntity;
import com.android.tude2d.entity.UploadImage;
import com.android.tude2d.entity.UploadImageBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galvobex.android.baselib.utils.BitmapUtils;
import com.galvobex.android.operateview.DiyHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ModelJsonHelper {
    /**
     * Adds a node's thumbnail when thumbilUrl is empty and the file at thumbilFilePath exists.
     * Adds its user image when remoteImageUrl is empty and the path in remoteOriginalImageUrl
     * exists. Files not found on disk are skipped without notice.
     */
    public static List<UploadImageBean> getModelJosnPostFileList(JsonObject modelJson) {
        List<UploadImageBean> uploadImageBeenList = new ArrayList<>();
        try {
            // The whole walk sits in one try. A missing nodes array, or a node without nodeName,
            // thumbilUrl or a similar field, throws, and the list gathered up to that node is
            // returned as is.
            JsonObject modlesObj = modelJson.getAsJsonObject("tDModel");
            JsonArray appJsons = modlesObj.getAsJsonArray("nodes");
            for (int i = 0; i < appJsons.size(); i++) {
                JsonObject itme = appJsons.get(i).getAsJsonObject().getAsJsonObject("appJson");
                boolean isGoodsNone = isItemNone(itme);//商品是为空
                if (isGoodsNone) {
                    continue;
                }
                String nodelName = itme.get("nodeName").getAsString();
                //get thumilUrl
                String thumbilUrlStr = itme.get("thumbilUrl").getAsString();
                if (TextUtils.isEmpty(thumbilUrlStr)) {
                    String thumbilFilePath = itme.get("thumbilFilePath").getAsString();
                    File imageFile = new File(thumbilFilePath);
                    if (imageFile.exists()) {
                        uploadImageBeenList.add(initPostImageFileItem(thumbilFilePath, nodelName, "_thumbil"));
                    }
                }
                //get userImage
                JsonObject itmeUserImage = itme.getAsJsonObject("userImage");
                if (itmeUserImage != null) {
                    String userImage = itmeUserImage.get("remoteImageUrl").getAsString();
                    if (TextUtils.isEmpty(userImage)) {
                        String userImageFilePath = itmeUserImage.get("remoteOriginalImageUrl").getAsString();
                        File userImageFile = new File(userImageFilePath);
                        if (userImageFile.exists()) {
                            uploadImageBeenList.add(initPostImageFileItem(userImageFilePath, nodelName, "_userImage"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadImageBeenList;
    }

    /**
     * The tag nodeName + type is the key replace3DFileUrl later splits to find the node and the
     * field to fill. That method casts list entries to UploadImage, which is the class built here.
     */
    public static UploadImageBean initPostImageFileItem(String goodsImagePath, String nodeName, String type) {
        UploadImage cmallUploadImageBean = new UploadImage(goodsImagePath);
        cmallUploadImageBean.setImageType(nodeName + type);
        return cmallUploadImageBean;
    }

    /**
     * Parses the text and chooses the rewrite: a root with svgInfo.tDModel goes to
     * replace3DFileUrl, and anything else goes to replace2DFileUrl. Malformed text or a non-object
     * root makes Gson throw.
     */
    public static String replaceFileUrl(List<UploadImageBean> uploadImageBeenList, String modelJson) {
        JsonElement je = new JsonParser().parse(modelJson);
        JsonObject allJson = je.getAsJsonObject();
        JsonObject svgInfo = allJson.getAsJsonObject("svgInfo");
        if (svgInfo == null) {
            return replace2DFileUrl(uploadImageBeenList, allJson);
        } else {
            JsonObject tdModel = svgInfo.getAsJsonObject("tDModel");
            if (tdModel == null) {
                return replace2DFileUrl(uploadImageBeenList, allJson);
            } else {
                return replace3DFileUrl(uploadImageBeenList, allJson);
            }
        }
    }


    /**
     * Nodes are read from svgInfo.tDModel here. Every node is compared with every bean. A null
     * list leaves the tree unchanged, but it is still serialized.
     */
    public static String replace3DFileUrl(List<UploadImageBean> uploadImageBeenList, JsonObject modelJson) {
        JsonObject svgInfo = modelJson.getAsJsonObject("svgInfo");
        JsonObject tdModel = svgInfo.getAsJsonObject("tDModel");
        JsonArray appJsons = tdModel.getAsJsonArray("nodes");
        for (int i = 0; i < appJsons.size(); i++) {
            // getAsJsonObject returns the live child, so the addProperty calls below edit
            // modelJson in place and the final toJson sees them.
            JsonObject itme = appJsons.get(i).getAsJsonObject().getAsJsonObject("appJson");
            if (uploadImageBeenList != null) {
                for (int j = 0; j < uploadImageBeenList.size(); j++) {
                    String imageType = ((UploadImage) uploadImageBeenList.get(j)).getImageType();
                    if (!TextUtils.isEmpty(imageType)) {
                        // Stripping both suffixes recovers the node name, for example
                        // "cup_thumbil" becomes "cup". endsWith then picks the field, here
                        // thumbilUrl.
                        String nodeName = imageType.replace("_thumbil", "").replace("_userImage", "");
                        if (nodeName.equals(itme.get("nodeName").getAsString())) {
                            if (imageType.endsWith("_thumbil")) {
                                itme.addProperty("thumbilUrl", uploadImageBeenList.get(j).getmUploadUrl());
                            } else if (imageType.endsWith("_userImage")) {
                                // A _userImage tag is dropped when the node has no userImage
                                // object.
                                JsonObject itemUserImage = itme.getAsJsonObject("userImage");
                                if (itemUserImage != null) {
                                    itemUserImage.addProperty("remoteImageUrl", uploadImageBeenList.get(j).getmUploadUrl());
                                }
                            }
                        }
                    }
                }
            }
        }
        return new Gson().toJson(modelJson);
    }

    /**
     * In 2D JSON the images sit in imgUri, a string that holds a JSON array. A null input gives
     * "", an empty object gives "{}", and a non-empty object without imgUri throws.
     */
    public static String replace2DFileUrl(List<UploadImageBean> uploadImageBeenList, JsonObject modelJson) {
        if (modelJson == null) {
            return "";
        }
        if (modelJson.size() == 0) {
            return new Gson().toJson(modelJson);
        }
        JsonArray imgArray = new JsonParser().parse(modelJson.get("imgUri").getAsString()).getAsJsonArray();
        for (int i = 0; i < imgArray.size(); i++) {
            JsonObject itme = imgArray.get(i).getAsJsonObject();
            if (uploadImageBeenList != null) {
                for (int j = 0; j < uploadImageBeenList.size(); j++) {
                    String itemUserImage = itme.get("url").getAsString();
                    // A bean matches when its local image path equals the item's url, and then
                    // both url and href take the upload URL. Items with an empty url are left
                    // unchanged.
                    if (!TextUtils.isEmpty(itemUserImage) && (uploadImageBeenList.get(j).getmImagePath().equals(itemUserImage))) {
                        itme.addProperty("url", uploadImageBeenList.get(j).getmUploadUrl());
                        itme.addProperty("href", uploadImageBeenList.get(j).getmUploadUrl());
                    }
                }
            }
        }
        // The array is written back as a string, so imgUri stays JSON text nested inside the outer
        // JSON.
        modelJson.addProperty("imgUri", new Gson().toJson(imgArray));
        return new Gson().toJson(modelJson);
    }

    /**
     * Returns false at the first content found, in this order: non-empty materials, then a
     * userImage with a non-empty remoteImageUrl or remoteOriginalImageUrl, then non-empty texts,
     * then a mask with a non-empty remoteImageUrl, then a non-empty backgroundImageUrl. Returns
     * true when none of these holds.
     */
    public static boolean isItemNone(JsonObject itme) {
        try {
            JsonArray materialsArr = itme.getAsJsonArray("materials");
            if (materialsArr != null && materialsArr.size() > 0) {
                return false;
            }
            JsonObject userImage = itme.getAsJsonObject("userImage");
            if (userImage != null) {
                // A userImage or mask object that lacks the field being read throws here, and the
                // catch then reports the node as empty even if later checks would find content.
                String userImageStr = userImage.get("remoteImageUrl").getAsString();
                if (!TextUtils.isEmpty(userImageStr)) {
                    return false;
                }
                String remoteOriginalImageUrl = userImage.get("remoteOriginalImageUrl").getAsString();
                if (!TextUtils.isEmpty(remoteOriginalImageUrl)) {
                    return false;
                }
            }
            JsonArray textArr = itme.getAsJsonArray("texts");
            if (textArr != null && textArr.size() > 0) {
                return false;
            }
            //读取蒙层
            JsonObject mask = itme.getAsJsonObject("mask");
            if (mask != null) {
                String maskStr = mask.get("remoteImageUrl").getAsString();
                if (!TextUtils.isEmpty(maskStr)) {
                    return false;
                }
            }
            // backgroundImageUrl must be present; when it is absent, get returns null and the node
            // counts as empty through the catch.
            String colorStr = itme.get("backgroundImageUrl").getAsString();
            if (TextUtils.isEmpty(colorStr)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Delegates with isBig true, so the image covers the mask box.
     */
    public static ModelJson2DItemEntity initTemplateData(ModelJson2DItemEntity itemEntity, String tempImageUrl, String tempImagePath) {
        return initTemplateData(itemEntity, tempImageUrl, tempImagePath, true);
    }

    /**
     * 解析imageUrl 模板格式化的导出数据
     *
     * @param itemEntity    原始的遮罩层数据（宽，高，位置）
     * @param tempImageUrl  模板imageUrl
     * @param tempImagePath 转换好的头像文件保存到本地的地址
     * @return 本地保存的图片数据，路径为空或无法读取图片尺寸时为null
     */
    public static ModelJson2DItemEntity initTemplateData(ModelJson2DItemEntity itemEntity, String tempImageUrl, String tempImagePath, boolean isBig) {
        ModelJson2DItemEntity modelJson2DItemEntity = new ModelJson2DItemEntity();
        modelJson2DItemEntity.setImgFlag(ModelJson2DItemEntity.MODEL_FLAG_TYPE_IMAGE);
        // An empty path returns null, and so does a file whose reported width or height is 0.
        if (TextUtils.isEmpty(tempImagePath)) {
            return null;
        }
        modelJson2DItemEntity.setUrl(tempImagePath);
        modelJson2DItemEntity.setHref(tempImagePath);
        //获取图片宽高
        BitmapFactory.Options options = BitmapUtils.getImageFileOptions(tempImagePath);
        if (options.outWidth == 0 || options.outHeight == 0) {
            return null;
        }
        //获取图片旋转角度
        int rotate = DiyHelper.getRotate(tempImagePath);
        int imageWidth;
        int imageHeight;
        // At 90 or 270 degrees the shown image is turned, so width and height swap before fitting.
        if (rotate == 90 || rotate == 270) {
            imageWidth = options.outHeight;
            imageHeight = options.outWidth;
        } else {
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        }
        //获取图片和遮罩层的缩放比例
        float imageScale = imageWidth * 1.0f / itemEntity.getWidth();
        float scale = imageHeight * 1.0f / itemEntity.getHeight();
        //获取缩放比例   isBig == True 缩放后的图片框是大图，调整顶点坐标需要X，否则 需要调整Y的值
        boolean isTureInitX;
        // isBig chooses between cover and contain. In the example, isBig true fits the height:
        // width 200, height 100, and maskX shifted by -50 so the overflow is centered. isBig false
        // fits the width: width 100, height 50, and maskY increased by 25.
        if (isBig) {
            isTureInitX = imageScale > scale;
        } else {
            isTureInitX = imageScale < scale;
        }
        float width;
        float heigth;
        float maskX;
        float maskY;
        // The height matches the mask and the width scales by the same factor. The x shift is half
        // the width difference, which is negative when the image is narrower.
        if (isTureInitX) {
            width = imageWidth * 1.0f * itemEntity.getHeight() / imageHeight;
            heigth = itemEntity.getHeight();
            maskX = itemEntity.getMaskX() - ((width - itemEntity.getWidth()) / 2);
            maskY = itemEntity.getMaskY();
        } else {
            width = itemEntity.getWidth();
            heigth = 1.0f * imageHeight * itemEntity.getWidth() / imageWidth;
            maskX = itemEntity.getMaskX();
            maskY = itemEntity.getMaskY() - ((heigth - itemEntity.getHeight()) / 2);
        }
        // Sizes are truncated to int, while maskX and maskY keep their fractions.
        modelJson2DItemEntity.setWidth((int) width);
        modelJson2DItemEntity.setHeight((int) heigth);
        modelJson2DItemEntity.setMaskX(maskX);
        modelJson2DItemEntity.setMaskY(maskY);
        // The matrix carries only the offset. The rotation read earlier affects only the width and
        // height.
        modelJson2DItemEntity.setMatrix(getImageObgMatrixStr(maskX, maskY, 0, 1, 1));
        return modelJson2DItemEntity;

    }


    /**
     * Builds an SVG matrix(a b c d e f) string. The constant is pi/180, and the angle is negated
     * before use. Only the translation is divided by screanScaleSize. Example: rotate 0, scale 1,
     * x 5, y 7 gives "matrix(1.0 0.0 -0.0 1.0 5.0 7.0)".
     */
    public static String getImageObgMatrixStr(float x, float y, float rotate, float scale, float screanScaleSize) {
        double radian = 0.017453292519943295D;
        float revAngle = -rotate;
        double value11 = Math.cos(radian * revAngle) * scale;
        // With the negated angle, the entries a b c d come out as cos r, sin r, -sin r and cos r
        // times scale, which is the SVG form of rotate(r).
        double value12 = -1 * Math.sin(radian * revAngle) * scale;
        double value21 = Math.sin(radian * revAngle) * scale;
        double value22 = Math.cos(radian * revAngle) * scale;
        float value31 = x / screanScaleSize;
        float value32 = y / screanScaleSize;
        return "matrix(" + value11 + " " + value12 + " " + value21 + " " + value22 + " " + value31 + " " + value32 + ")";
    }
}
