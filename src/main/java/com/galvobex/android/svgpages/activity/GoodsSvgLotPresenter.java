/*
 * Turns a 2D model JSON into per-page items for GoodsSvgLotActivity, and later merges the edited
 * pages back into one model and uploads the local images it names. initModelJsonData or
 * initFileData parses the model into the shared modelJsonData, picks template items by id and
 * hands a page list to the activity, and initItemModelJson copies a page fragment's current state
 * into its item. initSvgData then renumbers and merges the pages into outPutmodelJson, queues
 * local files not yet uploaded plus the goods image, and uploads them through the routed
 * UploadService. The observer tracks progress in MAP_POST_FILE and the static UploadService maps,
 * swaps local paths for uploaded URLs on completion and returns the result to the activity.
 */
package com.galvobex.android.svgpages.activity;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.tude2d.entity.ModelJson2DEntity;
import com.android.tude2d.entity.ModelJson2DItemEntity;
import com.android.tude2d.entity.ModelJson2DItemTextEntity;
import com.android.tude2d.entity.UploadImageBean;
import com.android.tude2d.helper.ModelJsonHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.galvobex.android.svgpages.entity.SvgItemEntity;
import com.galvobex.android.svgpages.fragment.GoodsSvgLotsFragment;
import com.galvobex.android.tudelib.service.UploadService;
import com.galvobex.android.tudelib.service.UploadStatue;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class GoodsSvgLotPresenter {

    private Gson gson = new Gson();
    private GoodsSvgLotActivity mActivity;
    /**
     * Parsed model shared by every page build; initModelJsonData and filePathToSvgItem overwrite
     * its image and text lists before each serialization, so after a build it holds the last
     * page's lists, not the whole model.
     */
    private ModelJson2DEntity modelJsonData;
    /**
     * Reused for each page list handed to the activity; every method that fills it clears it
     * first.
     */
    private List<SvgItemEntity> svgFileList = new ArrayList<>();
    /**
     * Template item whose id matches "p-1_xA0_"; filePathToSvgItem builds each file page from it
     * and yields null while it is unset.
     */
    private ModelJson2DItemEntity maskData;
    //图片上传
    private UploadService service;
    private String goodsImageFilePath = "";
    private String modelJsonFirst = "";
    /**
     * Merged result built by initSvgData; it is created on the first call, which fixes its
     * svgModelImgVo, and its page lists are replaced on every call.
     */
    private ModelJson2DEntity outPutmodelJson;
    /**
     * Local paths already queued for upload by this presenter, so a path is sent at most once
     * until onError clears the set.
     */
    private HashSet<String> hashSet = new HashSet<>();
    /**
     * Upload status per local path for this presenter's uploads; a null value means queued with no
     * status yet, and the sum of current sizes drives the progress bar.
     */
    private final HashMap<String, UploadStatue> MAP_POST_FILE = new HashMap<>();
    /**
     * Total bytes of every queued file, used as the denominator of the progress percent; the code
     * only adds to it.
     */
    private long allSize = 0;

    GoodsSvgLotPresenter(GoodsSvgLotActivity activity) {
        mActivity = activity;
        // The upload service is looked up through the ARouter path, not constructed here.
        service = (UploadService) ARouter.getInstance().build("/upload/service/upload").navigation(activity);
    }

    /**
     * Splits the model into one item per page number, from 1 to the highest page found among
     * images and texts, each carrying the model serialized with just that page's images and texts.
     * Example: images on pages 1 and 3 and a text on page 2 give three items; page 2 has no images
     * but is not marked empty because it has a text.
     */
    void initModelJsonData(String modelJson) {
        svgFileList.clear();
        modelJsonData = gson.fromJson(modelJson, ModelJson2DEntity.class);
        initMaskData();
        List<ModelJson2DItemEntity> svgImageList = modelJsonData.getSvgImgVo();
        List<ModelJson2DItemTextEntity> svgTextList = modelJsonData.getSvgTextVo();
        HashMap<Integer, List<ModelJson2DItemEntity>> hashImageMap = new HashMap<>();
        List<Integer> keyImageList = new ArrayList<>();
        if (svgImageList != null) {
            for (ModelJson2DItemEntity modelJson2DItemEntity : svgImageList) {
                String fileUrl = modelJson2DItemEntity.getUrl();
                // An image without a URL is placed on no page, but its page still counts toward
                // the page total, which keeps blank pages that initSvgData saved with a
                // placeholder.
                if (TextUtils.isEmpty(fileUrl)) {
                    if (!hashImageMap.containsKey(modelJson2DItemEntity.getPage())) {
                        keyImageList.add(modelJson2DItemEntity.getPage());
                    }
                } else {
                    // Once an upload finishes, onNext maps the returned URL to its local path, so
                    // such an image is pointed back at the local file.
                    if (UploadService.MAP_FILE_URL_PATH.containsKey(fileUrl)) {
                        String filePath = UploadService.MAP_FILE_URL_PATH.get(fileUrl);
                        if (!TextUtils.isEmpty(filePath)) {
                            modelJson2DItemEntity.setUrl(filePath);
                            modelJson2DItemEntity.setHref(filePath);
                        }
                    }
                    if (hashImageMap.containsKey(modelJson2DItemEntity.getPage())) {
                        hashImageMap.get(modelJson2DItemEntity.getPage()).add(modelJson2DItemEntity);
                    } else {
                        List<ModelJson2DItemEntity> items = new ArrayList<>();
                        items.add(modelJson2DItemEntity);
                        hashImageMap.put(modelJson2DItemEntity.getPage(), items);
                        keyImageList.add(modelJson2DItemEntity.getPage());
                    }
                }
            }
        }
        // Sorted so that the last key is the highest page number.
        Collections.sort(keyImageList);
        List<Integer> keyTextList = new ArrayList<>();
        HashMap<Integer, List<ModelJson2DItemTextEntity>> hashTextMap = new HashMap<>();
        if (svgTextList != null) {
            for (ModelJson2DItemTextEntity modelJson2DItemTextEntity : svgTextList) {
                if (hashTextMap.containsKey(modelJson2DItemTextEntity.getPage())) {
                    hashTextMap.get(modelJson2DItemTextEntity.getPage()).add(modelJson2DItemTextEntity);
                } else {
                    List<ModelJson2DItemTextEntity> items = new ArrayList<>();
                    items.add(modelJson2DItemTextEntity);
                    hashTextMap.put(modelJson2DItemTextEntity.getPage(), items);
                    keyTextList.add(modelJson2DItemTextEntity.getPage());
                }
            }
        }
        Collections.sort(keyTextList);
        int maxImage = 0;
        if (keyImageList.size() > 0) {
            maxImage = keyImageList.get(keyImageList.size() - 1);
        }
        int maxText = 0;
        if (keyTextList.size() > 0) {
            maxText = keyTextList.get(keyTextList.size() - 1);
        }

        int maxSize = 0;
        if (maxImage > maxText) {
            maxSize = maxImage;
        } else {
            maxSize = maxText;
        }

        // Pages are numbered from 1; a page with no entry in either map gets null lists and is
        // marked empty.
        for (int i = 0; i < maxSize; i++) {
            modelJsonData.setSvgImgVo(hashImageMap.get(i + 1));
            modelJsonData.setSvgTextVo(hashTextMap.get(i + 1));
            boolean flag = false;
            if ((modelJsonData.getSvgImgVo() == null || modelJsonData.getSvgImgVo().size() == 0)
                    && (modelJsonData.getSvgTextVo() == null || modelJsonData.getSvgTextVo().size() == 0)) {
                flag = true;
            }
            // Each page is serialized right away because the next iteration overwrites the same
            // modelJsonData lists.
            svgFileList.add(modelJsonToSvgItem(gson.toJson(modelJsonData), flag));
        }

        // No page number above zero was found, so one empty item carries the model as parsed, with
        // any URL swaps applied.
        if (svgFileList.size() == 0) {
            svgFileList.add(modelJsonToSvgItem(gson.toJson(modelJsonData), true));
        }

        mActivity.addItems(svgFileList);
    }

    void initFileData(String modelJson, List<String> filePathList) {
        svgFileList.clear();
        modelJsonData = gson.fromJson(modelJson, ModelJson2DEntity.class);
        initMaskData();
        // All pages go to the activity in one call, so they keep the files' order (one call per
        // file put each new page right after page 0, reversing all but the first).
        addItemList(filePathList);
    }

    private void initMaskData() {
        //取出原模板按需要可去掉的部分
        List<ModelJson2DItemEntity> svgModle = modelJsonData.getSvgModelImgVo();
        if (svgModle != null) {
            for (ModelJson2DItemEntity modelJson2DItemEntity : svgModle) {
                // contains is called on the literal, so this matches when the id is that literal
                // or any part of it.
                if ("bg_xA0_".contains(modelJson2DItemEntity.getId())) {
                    mActivity.initBgData(modelJson2DItemEntity);
                }
                // A later match replaces an earlier one as the mask template.
                if ("p-1_xA0_".contains(modelJson2DItemEntity.getId())) {
                    maskData = modelJson2DItemEntity;
                }
            }
        }
    }

    /**
     * Replaces the page list with a single page for filePath; an empty path leaves the list and
     * the activity untouched.
     */
    private void addItem(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            svgFileList.clear();
            svgFileList.add(filePathToSvgItem(filePath));
            mActivity.addItems(svgFileList);
        }

    }

    /**
     * Empty paths are skipped; a null or empty list still sends an empty page list to the
     * activity.
     */
    void addItemList(List<String> fileList) {
        svgFileList.clear();
        if (fileList != null && fileList.size() > 0) {
            for (String filePath : fileList) {
                if (!TextUtils.isEmpty(filePath)) {
                    svgFileList.add(filePathToSvgItem(filePath));
                }
            }
        }
        mActivity.addItems(svgFileList);
    }

    /**
     * Each file page is the shared model emptied of images and texts plus one image built from the
     * mask template with filePath; the JSON is a snapshot taken before the next call clears the
     * lists again. Without a mask template the result is null.
     */
    private SvgItemEntity filePathToSvgItem(String filePath) {
        SvgItemEntity svgItemEntity = new SvgItemEntity();
        svgItemEntity.setFilePath(filePath);
        svgItemEntity.setNothing(false);
        if (maskData != null) {
            if (modelJsonData.getSvgImgVo() != null) {
                modelJsonData.getSvgImgVo().clear();
            } else {
                modelJsonData.setSvgImgVo(new ArrayList<ModelJson2DItemEntity>());
            }
            if (modelJsonData.getSvgTextVo() != null) {
                modelJsonData.getSvgTextVo().clear();
            }
            ModelJson2DItemEntity modelJson2DItemEntity = ModelJsonHelper.initTemplateData(maskData, "",
                    filePath, false);
            if (modelJson2DItemEntity != null) {
                modelJsonData.getSvgImgVo().add(modelJson2DItemEntity);
            }
            svgItemEntity.setModelJson(gson.toJson(modelJsonData));
        } else {
            svgItemEntity = null;
        }
        return svgItemEntity;
    }

    private SvgItemEntity modelJsonToSvgItem(String modelJson, boolean isNoting) {
        SvgItemEntity svgItemEntity = new SvgItemEntity();
        svgItemEntity.setModelJson(modelJson);
        svgItemEntity.setNothing(isNoting);
        return svgItemEntity;
    }

    void initItemModelJson(int position, List<SvgItemEntity> svgItemEntityList) {
        if (position == -1 || position >= svgItemEntityList.size()) {
            return;
        }

        GoodsSvgLotsFragment fragment = svgItemEntityList.get(position).getGoodsSvgLotsFragment();
        if (fragment == null) {
            return;
        }
        fragment.cancleAllSelect();
        JsonObject modelJsonObj = fragment.getNeedCacheData();
        if (modelJsonObj != null) {
            svgItemEntityList.get(position).setModelJson(gson.toJson(modelJsonObj));
            // The item counts as empty only when both svgImgVo and svgTextVo are empty; the text
            // array is checked only when there are no images.
            JsonArray jsonArray = modelJsonObj.get("svgImgVo").getAsJsonArray();
            if (jsonArray == null || jsonArray.size() == 0) {
                jsonArray = modelJsonObj.get("svgTextVo").getAsJsonArray();
            }
            if (jsonArray != null && jsonArray.size() != 0) {
                svgItemEntityList.get(position).setNothing(false);
            } else {
                svgItemEntityList.get(position).setNothing(true);
            }

        } else {
            svgItemEntityList.get(position).setNothing(true);
        }
    }

    /**
     * Needs modelJsonData from an earlier init call the first time, for its svgModelImgVo. Merges
     * the pages in list order, setting each entry's page to its position plus one, so the first
     * entry becomes page 1 whatever page it had before.
     */
    void initSvgData(List<SvgItemEntity> modelJsonList, String filePath) {
        goodsImageFilePath = filePath;
        if (outPutmodelJson == null) {
            outPutmodelJson = new ModelJson2DEntity();
            outPutmodelJson.setSvgModelImgVo(modelJsonData.getSvgModelImgVo());
        }
        outPutmodelJson.setSvgTextVo(new ArrayList<ModelJson2DItemTextEntity>());
        outPutmodelJson.setSvgImgVo(new ArrayList<ModelJson2DItemEntity>());
        modelJsonFirst = "";
        if (modelJsonList != null) {
            for (int i = 0; i < modelJsonList.size(); i++) {
                SvgItemEntity svgItemEntity = modelJsonList.get(i);
                ModelJson2DEntity item = gson.fromJson(svgItemEntity.getModelJson(), ModelJson2DEntity.class);
                if (item != null) {
                    boolean flag = false;//标志位，如果没有文字和图片，则需要新增一个图片
                    if (item.getSvgTextVo() != null) {
                        for (ModelJson2DItemTextEntity itemText : item.getSvgTextVo()) {
                            itemText.setPage(i + 1);
                            flag = true;
                        }
                        outPutmodelJson.getSvgTextVo().addAll(item.getSvgTextVo());
                    }
                    if (item.getSvgImgVo() != null) {
                        for (ModelJson2DItemEntity itemImage : item.getSvgImgVo()) {
                            itemImage.setPage(i + 1);
                            flag = true;
                        }
                    } else {
                        item.setSvgImgVo(new ArrayList<ModelJson2DItemEntity>());
                    }
                    // A page with neither texts nor images gets a placeholder image holding only
                    // its page number, so initModelJsonData still counts the page when the model
                    // is reloaded.
                    if (!flag) {
                        ModelJson2DItemEntity modelJson2DItemEntity = new ModelJson2DItemEntity();
                        modelJson2DItemEntity.setPage(i + 1);
                        item.getSvgImgVo().add(modelJson2DItemEntity);
                    }
                    outPutmodelJson.getSvgImgVo().addAll(item.getSvgImgVo());
                }
                // Snapshot taken after the first page is merged, so modelJsonFirst holds page 1
                // alone, with its local paths still in place.
                if (i == 0) {
                    modelJsonFirst = gson.toJson(outPutmodelJson);
                }
            }
        }
        // With no pages the snapshot is the empty merged model.
        if (TextUtils.isEmpty(modelJsonFirst)) {
            modelJsonFirst = gson.toJson(outPutmodelJson);
        }
        List<UploadImageBean> uploadImageBeans = getUploadImageList(gson.toJson(outPutmodelJson));
        // The goods image is added to every upload, whether or not it was uploaded before, and its
        // size joins the total.
        uploadImageBeans.add(ModelJsonHelper.initPostImageFileItem(goodsImageFilePath, "", ""));
        allSize += getFileSize(new File(goodsImageFilePath));
        postFileList(uploadImageBeans.toArray(new UploadImageBean[uploadImageBeans.size()]));
    }

    /**
     * Works on a fresh parse of the JSON, so the merged model's items are not changed here. A URL
     * is queued only when it is non-empty, not marked UPLOADED in UploadService.MAP_ALL_POST_FILE,
     * not queued before, and names an existing regular file; placeholder entries and URLs that are
     * not local files fail these checks.
     */
    private List<UploadImageBean> getUploadImageList(String modelJsonData) {
        List<UploadImageBean> uploadImageBeans = new ArrayList<>();
        ModelJson2DEntity modelJson2DItemEntities = gson.fromJson(modelJsonData, ModelJson2DEntity.class);
        if (modelJson2DItemEntities == null || modelJson2DItemEntities.getSvgImgVo() == null) {
            return uploadImageBeans;
        }
        for (int i = 0; i < modelJson2DItemEntities.getSvgImgVo().size(); i++) {
            String userImage = modelJson2DItemEntities.getSvgImgVo().get(i).getUrl();
            if (!TextUtils.isEmpty(userImage) && (!UploadService.MAP_ALL_POST_FILE.containsKey(userImage)
                    || UploadService.MAP_ALL_POST_FILE.get(userImage).getState() != UploadStatue.State.UPLOADED)
                    && !hashSet.contains(userImage)) {
                hashSet.add(userImage);
                File file = new File(userImage);
                if (file.exists() && !file.isDirectory()) {
                    uploadImageBeans.add(ModelJsonHelper.initPostImageFileItem(userImage, "", "_userImage"));
                    allSize += getFileSize(file);
                    // Null marks the path as counted in allSize before its first status arrives.
                    MAP_POST_FILE.put(userImage, null);
                }
            }
        }
        return uploadImageBeans;
    }

    /**
     * * 取得文件大小
     */
    @SuppressWarnings("resource")
    public long getFileSize(File f) {
        // Returns 0 for a missing file or when opening or reading fails; available() on a fresh
        // file stream gives the unread byte count, which is the file length up to
        // Integer.MAX_VALUE.
        long size = 0;
        try {
            if (f.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(f);
                try {
                    size = fis.available();
                } finally {
                    fis.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 上传文件
     */
    private void postFileList(UploadImageBean[] fileList) {
        // observeOn(Schedulers.io()) moves the upload calls in flatMap off the calling thread;
        // flatMap merges the status streams, so statuses of different files can interleave, and
        // all of them reach the observer on the main thread.
        Observable.fromArray(fileList)
                .observeOn(Schedulers.io())
                .flatMap(new Function<UploadImageBean, ObservableSource<UploadStatue>>() {
                    @Override
                    public ObservableSource<UploadStatue> apply(UploadImageBean uploadImageBean) throws Exception {
                        return service.upload(uploadImageBean.getmImagePath());
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PostFileDisposableObserver());
    }

    /**
     * 图片发布观察者
     */
    class PostFileDisposableObserver extends DisposableObserver<UploadStatue> {

        @Override
        public void onNext(UploadStatue uploadStatue) {
            // The static map keeps statuses beyond this presenter and is consulted by
            // getUploadImageList and onComplete; MAP_POST_FILE holds only this presenter's files
            // for the progress sum.
            UploadService.MAP_ALL_POST_FILE.put(uploadStatue.getFilePath(), uploadStatue);
            MAP_POST_FILE.put(uploadStatue.getFilePath(), uploadStatue);
            // When a status reports progress 1, its URL is mapped back to the local path so a
            // reloaded model shows the local file.
            if (uploadStatue.getProgress() == 1) {
                UploadService.MAP_FILE_URL_PATH.put(uploadStatue.getUrl(), uploadStatue.getFilePath());
            }
            //刷新上传进度
            long postSize = 0;
            for (String key : MAP_POST_FILE.keySet()) {
                UploadStatue value = MAP_POST_FILE.get(key);
                if (value != null) {
                    postSize += value.getCurrentSize();
                }
            }
            // Example: 150 of 600 bytes sent gives 150 * 100 / 600 = 25 percent.
            mActivity.refreshPostFileprogress((int) ((postSize * 100) / allSize));
        }

        @Override
        public void onError(Throwable e) {
            // On failure the loading view is closed and setDataResult is not called. Queued paths
            // are forgotten so that a later save queues unfinished files again.
            hashSet.clear();
            mActivity.dismissPostFileLoading();
        }

        @Override
        public void onComplete() {
            // Only items whose local path is recorded as UPLOADED get the server URL; others keep
            // their current URL, and modelJsonFirst keeps the local paths because it was
            // serialized earlier.
            List<ModelJson2DItemEntity> itemEntities = outPutmodelJson.getSvgImgVo();
            if (itemEntities != null) {
                for (ModelJson2DItemEntity itemEntity : itemEntities) {
                    String userImage = itemEntity.getUrl();
                    if (UploadService.MAP_ALL_POST_FILE.containsKey(userImage)
                            && UploadService.MAP_ALL_POST_FILE.get(userImage).getState() == UploadStatue.State.UPLOADED) {
                        String url = UploadService.MAP_ALL_POST_FILE.get(userImage).getUrl();
                        itemEntity.setUrl(url);
                        itemEntity.setHref(url);
                    }
                }
            }
            mActivity.dismissPostFileLoading();
            mActivity.setDataResult(gson.toJson(outPutmodelJson), modelJsonFirst, goodsImageFilePath);
        }
    }

}
