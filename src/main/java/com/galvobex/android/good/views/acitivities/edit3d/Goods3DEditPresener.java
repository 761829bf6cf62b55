/*
 * Drives a 3D goods editing screen: it parses the incoming model JSON, loads the mask, user image,
 * materials and texts into Goods3DEditActivity, and turns the edited on-screen objects back into
 * an output Edit3DInputBean. initData must run first, because the loaders, initOutpuData,
 * compareData and the thumbnail task all read the parsed edit3DInputBean. Remote images go through
 * downLoadImage, which reuses an existing local or cached file and otherwise downloads with
 * RxDownload, answering through LoadCallBack. Background work for the AI style list, image
 * cropping and the final thumbnail uses RxJava and an AsyncTask, and onDestory disposes the
 * subscriptions held in fields.
 */
package com.galvobex.android.good.views.acitivities.edit3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.imageps.model.AIStyleItemEntity;
import com.galvobex.android.baselib.entity.EditMatrixBean;
import com.galvobex.android.baselib.utils.BitmapUtils;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.baselib.utils.ImageUtils;
import com.galvobex.android.good.views.model.CropImageModelJsonEntity;
import com.galvobex.android.operateview.DiyHelper;
import com.galvobex.android.operateview.ImageObject;
import com.galvobex.android.operateview.TextObject;
import com.galvobex.android.photoshop.PSHelper;
import com.galvobex.android.tudelib.network.SendRequseter;
import com.galvobex.android.tudelib.network.entity.Edit3DInputBean;
import com.galvobex.android.tudelib.network.entity.Edit3dImageBean;
import com.galvobex.android.tudelib.network.entity.Edit3dTextBean;
import com.galvobex.android.tudelib.utils.DiyObjCompareUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class Goods3DEditPresener {
    /**
     * Receives every result; asynchronous callbacks call it directly, which is why onDestory
     * disposes the pending Rx work.
     */
    private Goods3DEditActivity activity;
    /**
     * Set by initData and treated as the starting state: the loaders read it, initOutpuData falls
     * back to its user image, and the thumbnail task reads its editor region size.
     */
    private Edit3DInputBean edit3DInputBean;

    /**
     * onSuccess gets an absolute local file path. downLoadImage may call either method
     * synchronously when a file already exists, or later on the main thread after a download.
     */
    private interface LoadCallBack{
        void onSuccess(String filePath);

        void onFailed();
    }

    /**
     * Crops the composed bitmap, shrinks it to the editor region if needed, and saves it as a PNG
     * off the main thread, then hands the path and the output bean back to the activity.
     */
    private class CreateResultBitmapAsyncTasK extends AsyncTask<Void, Void, String> {

        private Bitmap bitmap;
        //坐标和大小信息
        private float size;
        /**
         * Crop rectangle cut from the source bitmap, in that bitmap's pixels.
         */
        private int left, top, width, height;

        /**
         * Passed through unchanged to sendResultToLastPage together with the saved path.
         */
        private Edit3DInputBean edit3DOutBean;

        CreateResultBitmapAsyncTasK(Edit3DInputBean edit3DOutBean, Bitmap bitmap, float size, int left, int top,
                                    int width, int height) {
            this.bitmap = bitmap;
            this.size = size;
            this.edit3DOutBean = edit3DOutBean;
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        @Override
        protected String doInBackground(Void... params) {
            if (bitmap != null) {
                // Cropping happens before any zoom, so the rectangle is in the original bitmap's
                // coordinates.
                bitmap = BitmapUtils.cropBitmap(bitmap, left, top, width, height);
                // Zooms only when both sides exceed the region: with a 600x600 region, a 1200x900
                // crop becomes 600x600, but a 1200x500 crop is kept as is.
                if (bitmap.getWidth() > edit3DInputBean.getEditorRegionWidth() && bitmap.getHeight() > edit3DInputBean.getEditorRegionHeight()) {
                    bitmap = ImageUtils.zoomImg(bitmap, (int) edit3DInputBean.getEditorRegionWidth(), (int) edit3DInputBean.getEditorRegionHeight());
                }
                Bitmap maskbitmap = null;
                // The millisecond timestamp in the name keeps each saved thumbnail distinct inside
                // the svg_3d_image cache folder.
                File file = new File(CommonUtil.getCacheDirectory(activity) + "/svg_3d_image/thumbl_" + System.currentTimeMillis() + ".png");
                String path = BitmapUtils.saveBitmap(bitmap, file.getAbsolutePath(), Bitmap.CompressFormat.PNG);
                // The pixels are already written to the file, so the bitmap is released here to
                // free memory.
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (maskbitmap != null) {
                    maskbitmap.recycle();
                }
                return path;
            }
            // With no bitmap the task still completes and onPostExecute forwards a null path.
            return null;
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            // onPostExecute runs on the main thread, so the activity can update its views here.
            activity.sendResultToLastPage(edit3DOutBean, path);
        }
    }


    public Goods3DEditPresener(Goods3DEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Parses the JSON and sizes the editor view at once; the later loaders depend on this bean
     * being set.
     */
    public void initData(String modelJson) {
        edit3DInputBean = JSON.parseObject(modelJson, Edit3DInputBean.class);
        activity.initViewSize((int) edit3DInputBean.getEditorRegionWidth(), (int) edit3DInputBean.getEditorRegionHeight());
    }

    /**
     * The mask, user image and materials may need downloads that finish later, while texts are
     * added synchronously here, so texts can reach the activity before downloaded images.
     */
    public void startInitViewData() {
        initMask();
        initUserImage();
        initMaterialItem(0);
        initTextItem();
    }

    private void initMask() {
        // The slit map's picture size and axis data are sent before the mask so the SVG view
        // exists when the mask bitmap arrives.
        activity.initSVGData((int) edit3DInputBean.getSlitTypeMap().getPicWidth(), (int) edit3DInputBean.getSlitTypeMap().getPicHeight(),
                edit3DInputBean.getSlitTypeMap().getXaxis(), edit3DInputBean.getSlitTypeMap().getYaxis());
        // Without a mask URL the activity gets a null mask; if the download fails, initSVGMask is
        // not called at all.
        if (edit3DInputBean != null && !TextUtils.isEmpty(edit3DInputBean.getOutLineMaskUrl())) {
            downLoadImage(edit3DInputBean.getOutLineMaskUrl(), new LoadCallBack() {
                @Override
                public void onSuccess(String filePath) {
                    activity.initSVGMask(BitmapFactory.decodeFile(filePath));
                }

                @Override
                public void onFailed() {

                }
            });
        }else{
            activity.initSVGMask(null);
        }
    }

    private void initUserImage() {
        // Opens the gallery screen for a result under FLAG_GET_GALLERY, with "size" set to "800";
        // the activity handles the returned choice.
        ARouter.getInstance().build("/gallery/activity")
                .withString("size", "800")
                .navigation(activity, Goods3DEditActivity.FLAG_GET_GALLERY);
        if (edit3DInputBean != null && edit3DInputBean.getUserImage() != null) {
            final Edit3dImageBean userImageItem = edit3DInputBean.getUserImage();
            // remoteOriginalImageUrl is checked as a local path first, so an image already on the
            // device is used without downloading.
            File file = new File(userImageItem.getRemoteOriginalImageUrl());
            if (file.exists()) { //已经下载到本地
                activity.initEditImageItem(file.getAbsolutePath(), userImageItem, false);
            } else {
                if (!TextUtils.isEmpty(userImageItem.getRemoteImageUrl())) {
                    downLoadImage(userImageItem.getRemoteImageUrl(), new LoadCallBack() {
                        @Override
                        public void onSuccess(String filePath) {
                            activity.initEditImageItem(filePath, userImageItem, false);
                        }

                        @Override
                        public void onFailed() {
                            // The progress dialog is dismissed only on paths that hand no image to
                            // the activity.
                            activity.dismissProgressDialog();
                        }
                    });
                } else {
                    activity.dismissProgressDialog();
                }
            }
        }else{
            activity.dismissProgressDialog();
        }

    }

    /**
     * Loads materials strictly one after another: each step starts the next only after the current
     * one is added, fails or is skipped, so they reach the activity in list order. Recursion ends
     * once index reaches the list size.
     */
    private void initMaterialItem(final int index) {
        if (edit3DInputBean != null && edit3DInputBean.getMaterials() != null && index < edit3DInputBean.getMaterials().size()) {
            final Edit3dImageBean itemMaterial = edit3DInputBean.getMaterials().get(index);
            File file = new File(itemMaterial.getRemoteOriginalImageUrl());
            if (file.exists()) { //已经下载到本地
                activity.initEditImageItem(file.getAbsolutePath(), itemMaterial, true);
                // For files already on disk the recursion is synchronous, so its depth grows with
                // the number of local materials.
                initMaterialItem(index + 1);
            } else {
                if (!TextUtils.isEmpty(itemMaterial.getRemoteImageUrl())) {
                    downLoadImage(itemMaterial.getRemoteImageUrl(), new LoadCallBack() {
                        @Override
                        public void onSuccess(String filePath) {
                            activity.initEditImageItem(filePath, itemMaterial, true);
                            initMaterialItem(index + 1);
                        }

                        @Override
                        public void onFailed() {
                            initMaterialItem(index + 1);
                        }
                    });
                } else {
                    initMaterialItem(index + 1);
                }
            }
        }
    }

    //Text添加
    private void initTextItem() {
        // Texts need no download and are handed over directly, in list order.
        if (edit3DInputBean != null && edit3DInputBean.getTexts() != null) {
            for (Edit3dTextBean bean : edit3DInputBean.getTexts()) {
                activity.initEditTextItem(bean);
            }
        }
    }

    /**
     * Resolves a URL or path to a local file and reports it through callBack. The order is: empty
     * input fails at once, then an existing local file, then a cached copy in svg_3d_image, and
     * only then a download.
     */
    private void downLoadImage(String fileUrl, final LoadCallBack callBack) {
        if (TextUtils.isEmpty(fileUrl)) {
            callBack.onFailed();
        } else {

            // Drops the query string so the same image maps to one cache file, e.g. "a/b.png?v=2"
            // becomes "a/b.png".
            if(fileUrl.contains("?")){
                fileUrl = fileUrl.substring(0,fileUrl.lastIndexOf("?"));
            }

            // The cleaned string is first tried as a plain file path, which covers images already
            // stored on the device.
            File file = new File(fileUrl);
            if (file.exists() && !file.isDirectory()) {
                if (!file.isDirectory()) {
                    callBack.onSuccess(file.getAbsolutePath());
                    return;
                } else {
                    file.delete();
                }
            }

            //使用App级别的缓存文件夹进行下载
            File file1 = new File(CommonUtil.getCacheDirectory(activity) + File.separator + "svg_3d_image" + File.separator + ImageUtils.getToFilePath(fileUrl));
            // The cache name comes from ImageUtils.getToFilePath of the cleaned URL, so repeated
            // requests for one image reuse one file.
            if (file1.exists() && !file1.isDirectory()) {
                if (!file1.isDirectory()) {
                    callBack.onSuccess(file1.getAbsolutePath());
                    return;
                } else {
                    file1.delete();
                }
            } else {
                // The cache folder is created before the download needs to write into it.
                if (!file1.getParentFile().exists()) {
                    file1.getParentFile().mkdirs();
                }
            }
            final String imageUrl = fileUrl;
            // The download is written to a ".temp" file and moved into place only when it
            // completes, so a half-written download is never mistaken for a cached image. The URL
            // actually fetched is getImageSmall(fileUrl, 800), while imageUrl is kept for the
            // error report.
            final File temfile = new File(file1.getAbsolutePath() + ".temp");
            // Each download is also kept in downLoadDisposables, so onDestory cancels all of them.
            downLoadDisposable = RxDownload.getInstance(activity)
                    .download(CommonUtil.getImageSmall(fileUrl,800), temfile.getName(), temfile.getParent())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DownloadStatus>() {
                        // Progress updates are ignored; only completion or an error reaches the
                        // callback.
                        @Override
                        public void accept(DownloadStatus downloadStatus) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failure goes to the caller first and is then reported with the
                            // requested URL.
                            callBack.onFailed();
                            SendRequseter.netWorkError(activity, "100", CommonUtil.getImageSmall(imageUrl,800));
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            String filePath = temfile.getAbsolutePath();
                            // Removing the last five characters strips ".temp", e.g. "x.png.temp"
                            // becomes "x.png", the same name the cache check above looks for.
                            File resultFile = new File(filePath.substring(0, filePath.length() - 5));
                            FileUtils.copyFile(temfile, resultFile);
                            temfile.delete();
                            filePath = resultFile.getAbsolutePath();
                            callBack.onSuccess(filePath);
                        }
                    });
            // The field keeps only the latest download, so the composite is what tracks every
            // download started.
            downLoadDisposables.add(downLoadDisposable);
        }
    }


    /**
     * Cached AI style list; null until a non-empty response arrives, and any later call reuses it.
     */
    private List<AIStyleItemEntity> aiStyleItemEntityList = null;
    /**
     * Updated on every getAIList call, so a request already in flight still shows the view if the
     * latest caller asked for it.
     */
    private boolean isNeedShowAIView = false;
    /**
     * True while a request is in flight, so repeated calls do not start parallel requests.
     */
    private boolean isLoadAIData = false;
    private DisposableObserver aiObserver;
    private Disposable downLoadDisposable;
    private final CompositeDisposable downLoadDisposables = new CompositeDisposable();

    /**
     * Shows the AI style list, fetching it once if needed. A call during a fetch starts nothing
     * new and only updates isNeedShowAIView; the arriving list is shown only if that flag is true.
     */
    public void getAIList(boolean showView) {
        isNeedShowAIView = showView;
        if (aiStyleItemEntityList != null) {//已经加载到的情况
            isLoadAIData = false;
            if (isNeedShowAIView) {
                activity.showImageSettingView(aiStyleItemEntityList);
            }
        } else {//没加载的情况
            if (!isLoadAIData) {
                isLoadAIData = true;

                aiObserver = new DisposableObserver<String>() {

                    @Override
                    public void onNext(String value) {
                        if (!TextUtils.isEmpty(value)) {
                            // An empty response leaves the list null, so the next call sends a new
                            // request.
                            aiStyleItemEntityList = JSONArray.parseArray(value, AIStyleItemEntity.class);
                            AIStyleItemEntity aiStyleItemEntity = new AIStyleItemEntity();
                            aiStyleItemEntity.setType(0);
                            aiStyleItemEntity.setName("");
                            // A placeholder entry with type 0 and an empty name is put first,
                            // ahead of every parsed style.
                            aiStyleItemEntityList.add(0,aiStyleItemEntity);
                            if (isNeedShowAIView) {
                                activity.showImageSettingView(aiStyleItemEntityList);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag on error lets a later call retry.
                        isLoadAIData = false;
                    }

                    @Override
                    public void onComplete() {
                        isLoadAIData = false;
                    }
                };

                // The request runs on the io scheduler and its results reach the observer on the
                // main thread, where the activity is updated.
                PSHelper.getAIRenderLisr(activity)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(aiObserver);

            }
        }
    }

    /**
     * 获取回传数据
     */
    public Edit3DInputBean initOutpuData(List<ImageObject> imageObjectList, float operateCropHeight, float size) {

        // The output starts from the input's static data with an empty background URL; the user
        // image, texts and materials are then rebuilt from the on-screen objects.
        Edit3DInputBean edit3DOutBean = new Edit3DInputBean();
        edit3DOutBean.setStaticData(edit3DInputBean);
        edit3DOutBean.setBackgroundImageUrl("");

        //进行图片对象的复制
        if (imageObjectList != null && imageObjectList.size() > 0 && imageObjectList.get(0).getLayoutType().contains("image")) {
            // The user image is read only from the first object, and only when its layout type
            // contains "image".
            Edit3dImageBean baseBean = new Edit3dImageBean();
            EditMatrixBean baseMatrixBean = new EditMatrixBean();

            String userImageFilePath = "";
            ImageObject userImageObject = imageObjectList.get(0);
            if (!TextUtils.isEmpty(userImageObject.getUri())) {
                userImageFilePath = userImageObject.getUri();
                baseBean.setImageOriPath(userImageObject.getUri());
            } else if (TextUtils.isEmpty(userImageObject.getUri())) { //原始默认.如果本次没有选择
                if (edit3DInputBean.getUserImage() != null) {
                    userImageFilePath = edit3DInputBean.getUserImage().getRemoteImageUrl();
                    baseBean.setImageOriPath(edit3DInputBean.getUserImage().getImageOriPath());
                    baseBean.setArtisticName(edit3DInputBean.getUserImage().getArtisticName());
                }
            }
            if (!TextUtils.isEmpty(userImageFilePath)) {
                File file = new File(userImageFilePath);
                // A missing local file means the remote image is still in use, so the input's URLs
                // and sizes are copied; a local file is recorded as the original with an empty
                // remote URL.
                if (!file.exists()) {
                    baseBean.setRemoteImageUrl(edit3DInputBean.getUserImage().getRemoteImageUrl());
                    baseBean.setRemoteOriginalImageUrl(edit3DInputBean.getUserImage().getRemoteOriginalImageUrl());
                    baseBean.setOrig_width(edit3DInputBean.getUserImage().getOrig_width());
                    baseBean.setOrig_height(edit3DInputBean.getUserImage().getOrig_height());
                } else {
                    baseBean.setRemoteImageUrl("");
                    baseBean.setRemoteOriginalImageUrl(userImageFilePath);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // inJustDecodeBounds reads only the width and height without loading the
                    // pixels.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(userImageFilePath, opts);
                    baseBean.setOrig_width(opts.outWidth);
                    baseBean.setOrig_height(opts.outHeight);
                }

                //缩放，旋转，平移
                float x = 1.0f * baseBean.getOrig_width() / userImageObject.getWidth();
                float y = 1.0f * baseBean.getOrig_height() / userImageObject.getHeight();
                // Screen values are divided by size to return to model units, and y is measured
                // from operateCropHeight. Example: left-top (120, 300), operateCropHeight 100 and
                // size 2 give translateX 60 and translateY 100. The scale is also divided by the
                // bitmapIPhoneScale of the original-to-view ratios.
                baseMatrixBean.setScale(userImageObject.getScale() / DiyHelper.bitmapIPhoneScale(x, y) / size);
                baseMatrixBean.setTranslateX(userImageObject.getPointLeftTop().x / size);
                baseMatrixBean.setTranslateY((userImageObject.getPointLeftTop().y - operateCropHeight) / size);
                baseMatrixBean.setRotate(userImageObject.getRotation());

                baseBean.setMatrix(baseMatrixBean);
                edit3DOutBean.setUserImage(baseBean);
            } else {
                edit3DOutBean.setUserImage(null);
            }
        } else {
            edit3DOutBean.setUserImage(null);
        }

        // Both lists are always set, so an empty edit gives empty lists, not null.
        List<Edit3dTextBean> edit3dTextBeenList = new ArrayList<>();
        List<Edit3dImageBean> edit3dImageBeanList = new ArrayList<>();
        if (imageObjectList != null && imageObjectList.size() > 0) {
            //不需要要填充所有的对象 只需填充图片类和文本类 填充的顺序根据数组本身的顺序，不需要其他顺序
            for (int i = 0; i < imageObjectList.size(); i++) {
                ImageObject imageObject = imageObjectList.get(i);
                // Material objects get the same matrix conversion as the user image, and their URI
                // is stored as both remote URLs.
                if (imageObject.getLayoutType().contains("material")) {
                    Edit3dImageBean itemBean = new Edit3dImageBean();
                    itemBean.setIsLocked(imageObject.getIsLocked());
                    itemBean.setRemoteImageUrl(imageObject.getUri());
                    itemBean.setRemoteOriginalImageUrl(imageObject.getUri());
                    EditMatrixBean matrixBean = new EditMatrixBean();
                    float x = 1.0f * imageObject.getOriginalWidth() / imageObject.getWidth();
                    float y = 1.0f * imageObject.getOriginalHigh() / imageObject.getHeight();
                    matrixBean.setScale(imageObject.getScale() / DiyHelper.bitmapIPhoneScale(x, y) / size);
                    matrixBean.setTranslateX(imageObject.getPointLeftTop().x / size);
                    matrixBean.setTranslateY((imageObject.getPointLeftTop().y - operateCropHeight) / size);
                    matrixBean.setRotate(imageObject.getRotation());
                    itemBean.setMatrix(matrixBean);
                    itemBean.setId(imageObject.getId());
                    itemBean.setOrig_width(imageObject.getOriginalWidth());
                    itemBean.setOrig_height(imageObject.getOriginalHigh());
                    edit3dImageBeanList.add(itemBean);
                }
                // Objects whose layout type contains "textLayer" must be TextObject instances, or
                // the cast below throws.
                if (imageObjectList.get(i).getLayoutType().contains("textLayer")) {
                    TextObject textObject = (TextObject) imageObject;
                    Edit3dTextBean itemBean = new Edit3dTextBean();
                    itemBean.setIsLocked(imageObject.getIsLocked());
                    itemBean.setText(textObject.getText());
                    itemBean.setDefaultText("");
                    itemBean.setTextColor(CommonUtil.convertColorHex(textObject.getColor()));
                    // The on-screen scale is folded into the font size: scale 1.5, textSize 40 and
                    // size 2 give fontSize 30.
                    itemBean.setFontSize((int) (textObject.getScale() * textObject.textSize / size));
                    itemBean.setDy(textObject.getFontSize());
                    itemBean.setFontName(textObject.getFontTypeName());
                    EditMatrixBean matrixBean = new EditMatrixBean();
                    // The scale is already in the font size, so the text matrix keeps a scale of 1
                    // and only carries position and rotation.
                    matrixBean.setScale(1.0f);
                    float x = imageObject.getPointLeftTop().x;
                    float y = imageObject.getPointLeftTop().y-operateCropHeight;
                    matrixBean.setTranslateX(x / size);
                    matrixBean.setTranslateY(y / size);
                    matrixBean.setRotate(textObject.getRotation());
                    itemBean.setMatrix(matrixBean);
                    edit3dTextBeenList.add(itemBean);
                }
            }
        }
        edit3DOutBean.setTexts(edit3dTextBeenList);
        edit3DOutBean.setMaterials(edit3dImageBeanList);

        return edit3DOutBean;
    }


    /**
     * Delegates to DiyObjCompareUtil, comparing the original input bean with the given output
     * bean.
     */
    boolean compareData(Edit3DInputBean resultData) {
        return DiyObjCompareUtil.compareData(edit3DInputBean, resultData);
    }

    /**
     * Starts the crop-and-save task; the activity receives the result in sendResultToLastPage.
     */
    void createCropImage(Edit3DInputBean edit3DOutBean, Bitmap bitmap, float size, int left, int top, int width, int height) {
        Goods3DEditPresener.CreateResultBitmapAsyncTasK createResultBitmapAsyncTasK = new Goods3DEditPresener.CreateResultBitmapAsyncTasK(edit3DOutBean, bitmap,
                size, left, top, width, height);
        createResultBitmapAsyncTasK.execute();
    }

    /**
     * Cancels the pending downloads and the AI list request, so their callbacks no longer reach the
     * activity.
     */
    public void onDestory() {

        // Disposes the latest download directly; the composite below covers every download,
        // including this one.
        if (downLoadDisposable != null && !downLoadDisposable.isDisposed()) {
            downLoadDisposable.dispose();
        }
        // A disposed CompositeDisposable disposes anything added later at once, so a download
        // started after this call is cancelled immediately.
        downLoadDisposables.dispose();

        if (aiObserver != null && !aiObserver.isDisposed()) {
            aiObserver.dispose();
        }
    }


    /**
     * 返回的是图片裁剪与位移信息
     */
    public Observable<CropImageModelJsonEntity> cropuImage(final Context context, final CropImageModelJsonEntity cropImageEntity) {

        // Nothing runs until subscription; the work then happens on the io scheduler, and the
        // caller chooses the observing thread. An exception thrown in subscribe goes to onError.
        return Observable.create(new ObservableOnSubscribe<CropImageModelJsonEntity>() {
            @Override
            public void subscribe(ObservableEmitter<CropImageModelJsonEntity> e) throws Exception {

                BitmapFactory.Options options = BitmapUtils.getImageFileOptions(cropImageEntity.getSourcePath());
                // If either side exceeds maxBitMapSize, a scaled-down copy is written; otherwise
                // the source path is used as the result.
                if (options.outWidth > Goods3DEditActivity.maxBitMapSize || options.outHeight > Goods3DEditActivity.maxBitMapSize) {
                    Bitmap bitmap = DiyHelper.generateSizeBitmap(null, cropImageEntity.getSourcePath(), Goods3DEditActivity.maxBitMapSize, Goods3DEditActivity.maxBitMapSize, false);
                    // A timestamp prefix keeps copies of the same source file from overwriting
                    // each other in svg_2d_image_croup.
                    File temFile = new File(CommonUtil.getCacheDirectory(context) + File.separator + "svg_2d_image_croup" + File.separator + System.currentTimeMillis() + "_" + ImageUtils.getFileName(cropImageEntity.getSourcePath()));
                    if (!temFile.getParentFile().exists()) {
                        temFile.getParentFile().mkdirs();
                    }
                    BitmapUtils.saveBitmap(bitmap, temFile.getAbsolutePath());
                    cropImageEntity.setResultPath(temFile.getAbsolutePath());
                } else {
                    cropImageEntity.setResultPath(cropImageEntity.getSourcePath());
                }

                // Emits the same entity it received, with its result path set, then completes.
                e.onNext(cropImageEntity);
                e.onComplete();

            }
        }).subscribeOn(Schedulers.io());
    }


}
