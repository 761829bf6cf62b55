/*
 * Loads a product's 3D model for TDFragment and keeps the user's per-node edits.
 * setPresenterTemplateData starts a chain of callbacks. The image server host is fetched first.
 * Then either the goods given by id, or the first goods in the design list for skuniCode, is
 * fetched. Its model zip is downloaded and unpacked into the cache, or reused if already there,
 * and a D3ModelTask parses it and hands the result to the fragment. The edit methods convert text
 * offsets between model and editor coordinates, record finished edits on DesignNodeEntity objects,
 * and pair pending image uploads with their returned URLs through "nodeName$T" / "nodeName$U"
 * keys.
 */
package com.galvobex.andorid.a3dsdk.view.fragment;

import android.graphics.PointF;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.galvobex.andorid.a3dsdk.constants.TDErrorCode;
import com.galvobex.andorid.a3dengine.entities.AppJsonEntity;
import com.galvobex.andorid.a3dengine.entities.D3Entity;
import com.galvobex.andorid.a3dengine.entities.DesignNodeEntity;
import com.galvobex.andorid.a3dengine.entities.ModelJson;
import com.galvobex.andorid.a3dengine.entities.ModelType;
import com.galvobex.andorid.a3dengine.utils.TDLog;
import com.galvobex.andorid.a3dsdk.TaiduSDK;
import com.galvobex.andorid.a3dsdk.entities.NodeInfoEntity;
import com.galvobex.andorid.a3dsdk.entities.ServerResult;
import com.galvobex.andorid.a3dsdk.entities.TemplateSourceEntity;
import com.galvobex.andorid.a3dsdk.network.HttpCall;
import com.galvobex.andorid.a3dsdk.network.Net;
import com.galvobex.andorid.a3dsdk.network.UrlEntity;
import com.galvobex.andorid.a3dsdk.network.entity.DesignResp;
import com.galvobex.andorid.a3dsdk.network.entity.GoodsInfoRes;
import com.galvobex.andorid.a3dsdk.utils.FileUtil;
import com.galvobex.andorid.a3dsdk.utils.MD5Util;
import com.galvobex.andorid.a3dsdk.utils.TaiduHelper;
import com.galvobex.andorid.a3dsdk.utils.TextPointUtil;
import com.galvobex.andorid.a3dsdk.utils.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * Network and task callbacks call back into mFragment, so many of them first return when the
 * activity is gone or finishing.
 */
public class TDPresenter {

    private TDFragment mFragment;
    /**
     * Zero means no goods id was given; initImageServer then falls back to getDesignList, which
     * picks a goods by skuniCode.
     */
    private long goodsId = 0;
    private String skuniCode;
    /**
     * Passed to Net.getGoodsInfo only for a goods id given by the caller; goods picked from the
     * design list, or through selectGoods, derive their own source from the goods type.
     */
    private String source = "1";
    /**
     * Set by each successful getGoodsInfo request, so selectGoods replaces it; it stays null until
     * the first goods info arrives, and getModelJson reads it.
     */
    private GoodsInfoRes.GoodsVo serverData;
    /**
     * Handed to every D3ModelTask built by reset3DViewData.
     */
    private TemplateSourceEntity templateData = null;
    /**
     * Resolved once from the fragment's activity at construction; downloaded models are stored
     * under its modelpath subfolder.
     */
    private final String cacheDir;

    /**
     * Every parse task started by reset3DViewData is added here and none is removed, so onDestroy
     * can cancel all of them.
     */
    ArrayList<D3ModelTask> tasks = new ArrayList<>();
    /**
     * Set by onDestroy; downLoad3DModelZip checks it before starting, so goods info that arrives
     * after destroy starts no download.
     */
    boolean isCancel = false;

    /*封面图*/
    String EDIT_THUMBIL = "thumbilFilePath";
    /*插片标志码*/
    String EDIT_NODENAME = "nodeName";

    /*文字可编辑区*/
    String EDIT_TEXTS_ITEM = "texts";
    /*文字矩阵*/
    String EDIT_TEXTS_ITEM_MATRIX = "matrix";
    /*文字矩阵*/
    String EDIT_TEXTS_ITEM_MATRIX_TRANSLATEX = "translateX";
    /**
     * Keys inside the matrix object; resetAppjson reads all four and rewrites only the two
     * translate values.
     */
    String EDIT_TEXTS_ITEM_MATRIX_TRANSLATEY = "translateY";
    String EDIT_TEXTS_ITEM_MATRIX_SCALE = "scale";
    String EDIT_TEXTS_ITEM_MATRIX_ROTATE = "rotate";
    /*文字内容*/
    String EDIT_TEXTS_ITEM_TEXT = "text";
    /*文字大小*/
    String EDIT_TEXTS_ITEM_FONTSIZE = "fontSize";


    public TDPresenter(TDFragment fragment) {
        this.mFragment = fragment;
        // The cache directory is taken from the fragment's current activity here and reused for
        // every later download.
        this.cacheDir = TaiduHelper.getCacheDir(mFragment.getActivity());
    }

    /**
     * 根据商品id加载一个商品
     *
     * @param goodsId           商品id
     * @param skuniCode         skuniCode码
     * @param templateSourceMap style码
     */
    public void setPresenterTemplateData(long goodsId, String skuniCode, TemplateSourceEntity templateSourceMap) {
        // Reuses the source kept from the previous call, initially "1".
        setPresenterTemplateData(goodsId, skuniCode, templateSourceMap, source);
    }

    /**
     * 根据商品id加载一个商品
     *
     * @param goodsId           商品id
     * @param skuniCode         skuniCode码
     * @param templateSourceMap style码
     * @param source            为何值时使用那个模型
     */
    public void setPresenterTemplateData(long goodsId, String skuniCode, TemplateSourceEntity templateSourceMap, String source) {
        // The fields are stored before the lifecycle check, so the getters reflect the request
        // even when loading is skipped.
        this.templateData = templateSourceMap;
        this.goodsId = goodsId;
        this.skuniCode = skuniCode;
        this.source = source;

        if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
            return;
        }
        if (mFragment.getInterface() != null) {
            // onStartLoad fires before any network request; later failures in the chain are
            // reported through onLoadFailed.
            mFragment.getInterface().onStartLoad();
        }
        // The rest of the load runs in the callback chain that starts here.
        initImageServer(TaiduSDK.clientId);
    }

    /**
     * 获取图片服务器Host
     *
     * @param key clientId
     */
    private void initImageServer(String key) {
        Net.initImageServer(mFragment.getActivity(), key, new Net.ObtainResult<ServerResult>() {
            @Override
            public void onSuccessResult(ServerResult result) {
                // The host is kept in the UrlEntity singleton because downLoad3DModelZip prefixes
                // it to the model path; on failure the stored host is left unchanged.
                UrlEntity.getInstance().setImageServerHost(result.getResult().getMchImgPath());
                UrlEntity.getInstance().setMchImgWidth(result.getResult().getMchImgWidth());
                if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                    return;
                }
                // A non-zero goodsId skips the design list: the list view is cleared with null,
                // and the given goods and source are loaded directly.
                if (goodsId != 0) {
                    mFragment.drawDesignList(null);
                    getGoodsInfo(String.valueOf(goodsId), source);
                } else {
                    getDesignList();
                }
            }

            @Override
            public void onFailed(Throwable error) {
                if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                    return;
                }

                // Loading continues even when the host request fails, using whatever host
                // UrlEntity already holds.
                if (goodsId != 0) {
                    mFragment.drawDesignList(null);
                    getGoodsInfo(String.valueOf(goodsId), source);
                } else {
                    getDesignList();
                }
            }
        });
    }

    /**
     * 获取设计样式列表 ，如果 goodsList 中有多个商品，只使用第一个
     */
    private void getDesignList() {
        // Both sizes are sent as zero.
        int paramHeight = 0;
        int paramWidth= 0;
        Net.designList(mFragment.getActivity(), paramHeight, paramWidth, skuniCode, new Net.ObtainResult<DesignResp>() {
            @Override
            public void onSuccessResult(DesignResp result) {
                List<DesignResp.ResultEntity> resultList = result.getResult();
                // An empty result list or an empty goods list is reported through onLoadFailed.
                if (resultList.size() > 0) {
                    // Only the first design entry is used; a null first entry is reported the same
                    // way as an empty list.
                    DesignResp.ResultEntity resultEntity = resultList.get(0);
                    if (resultEntity == null) {
                        if (mFragment.getInterface() != null) {
                            mFragment.getInterface().onLoadFailed(TDErrorCode.NETWORK_ERROR, result.getMessage() + " skuniCode:" + skuniCode);
                        }
                        TDLog.w("TDFragment", result.getMessage() + " skuniCode:" + skuniCode);
                        return;
                    }
                    List<DesignResp.ResultEntity.GoodsInfoVosEntity> goodsInfoVosList = resultEntity.getGoodsInfoVos();
                    if (goodsInfoVosList.size() > 0) {
                        // The first goods is loaded at once. Goods type "3" maps to source "2" and
                        // any other type to "1"; for example, type "1" gives source "1".
                        DesignResp.ResultEntity.GoodsInfoVosEntity goodsInfoVosEntity = goodsInfoVosList.get(0);
                        // 商品样式列表
                        getGoodsInfo(goodsInfoVosEntity.getGoodsId(), "3".equals(goodsInfoVosEntity.getGoodsType()) ? "2" : "1");
                        // The whole goods list is drawn so the user can switch goods, which goes
                        // through selectGoods.
                        mFragment.drawDesignList(resultEntity.getGoodsInfoVos());
                        return;
                    }
                }
                if (mFragment.getInterface() != null) {
                    mFragment.getInterface().onLoadFailed(TDErrorCode.NETWORK_ERROR, result.getMessage() + " skuniCode:" + skuniCode);
                }
                TDLog.w("TDFragment", result.getMessage() + " skuniCode:" + skuniCode);
            }

            @Override
            public void onFailed(Throwable error) {
                if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                    return;
                }
                if (mFragment.getInterface() != null) {
                    mFragment.getInterface().onLoadFailed(TDErrorCode.NETWORK_ERROR, "商品列表获取失败 skuniCode:" + skuniCode);
                }
                TDLog.w("TDFragment", "商品列表获取失败 skuniCode:" + skuniCode);
            }
        });
    }

    /**
     * 设置商品信息
     *
     * @param goodsId 样式id
     */
    private void getGoodsInfo(String goodsId, String source) {
        // The success path has no lifecycle check: the result is stored and the download step
        // starts at once.
        Net.getGoodsInfo(mFragment.getActivity(), goodsId, skuniCode, source, new Net.ObtainResult<GoodsInfoRes>() {
            @Override
            public void onSuccessResult(GoodsInfoRes result) {
                // Overwrites any earlier goods, so after selectGoods both getModelJson and
                // getGoodsInfo() refer to the newly chosen goods.
                serverData = result.getResult();
                downLoad3DModelZip(serverData);
            }

            @Override
            public void onFailed(Throwable error) {
                if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                    return;
                }
                if (mFragment.getInterface() != null) {
                    mFragment.getInterface().onLoadFailed(TDErrorCode.NETWORK_ERROR, "商品信息获取失败 商品id:" + goodsId);
                }
                TDLog.e("TDFragment", "商品信息获取失败 商品id:" + goodsId);
            }
        });
    }

    /**
     * 获取商品信息
     *
     * @return 商品信息
     */
    public GoodsInfoRes.GoodsVo getGoodsInfo() {
        return serverData;
    }

    /**
     * Derives a versioned cache folder from the model URL, downloads and unpacks the zip only when
     * that folder is missing, then starts parsing. Example: model path "/m/abc.zip?v2" gives
     * version "v2", zipName "abc", folder ".../modelpath/abcv2", and model file
     * ".../modelpath/abcv2/abc.obj". The first '.' in the path must be the one before the
     * extension, since the name is cut there.
     */
    private void downLoad3DModelZip(final GoodsInfoRes.GoodsVo goodsVo) {
        final String modelPath = cacheDir + "/modelpath/";
        // Returns without notifying the fragment once onDestroy has run.
        if (isCancel) {
            return;
        }
        String zipPath = goodsVo.getModelPath();
        // An empty model path ends loading here without calling onLoadFailed.
        if (null == zipPath || zipPath.equals("")) {
            return;
        }
        // The text after '?' is the version, so the path must contain a '?' for index 1 to exist.
        final String version = zipPath.split("\\?")[1];
        String[] urlStr = zipPath.substring(0, zipPath.indexOf(".")).split("[/]");
        final String zipName = urlStr[urlStr.length - 1];
        // The server stores the archive under the MD5 of its base name, so the download URL swaps
        // the name for this hash.
        final String dZipName = MD5Util.encodeWithMD5(zipName);

        final String modelPathTo = modelPath + zipName + version + "/" + zipName + ".obj";
        // An existing versioned folder means this model version was unpacked before, so the
        // download is skipped; a new version string leads to a new folder.
        Boolean ex = FileUtil.existDir(modelPath + zipName + version);
        if (!ex) {
            // String.replace swaps every occurrence of zipName in the path, not only the one in
            // the file name.
            String url = UrlEntity.getInstance().getImageServerHost() + zipPath.replace(zipName, dZipName);

            final String downZipName = zipName;
            final String downUrl = url;
            // The pattern ".*" lets the handler accept a response of any content type.
            final String[] allowedContentTypes = new String[]{
                    ".*"
            };
            HttpCall.getFile(url, new BinaryHttpResponseHandler(allowedContentTypes) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                    if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                        return;
                    }
                    // Creates the modelpath folder on first use; mkdir creates only this last
                    // level, so cacheDir itself must already exist.
                    boolean bb = FileUtil.existDir(modelPath);
                    if (!bb) {
                        File modelName = new File(modelPath);
                        modelName.mkdir();
                    }
                    try {
                        // The zip is written as <zipName>.zip and unpacked into modelpath. The
                        // folder it unpacks to, named by the hash, is renamed to
                        // <zipName><version>, the folder that later loads check.
                        String dname = modelPath + downZipName;
                        FileUtil.createFileWithByte(binaryData, dname + ".zip");
                        ZipUtil.unzip(dname + ".zip", modelPath);
                        String newFileName = downZipName + version;
                        FileUtil.fileRealName(modelPath + dZipName, modelPath + newFileName);
                        FileUtil.deleteFile(dname + ".zip");
                        FileUtil.deleteNameDir(modelPath, downZipName, newFileName);
                        // Parsing starts only after unpacking and renaming, because modelPathTo
                        // points into the renamed folder.
                        reset3DViewData(goodsVo, modelPathTo);

                    } catch (IOException e) {
                        // An IOException from writing, unpacking or renaming is reported as
                        // DOWNLOAD_FAILED.
                        e.printStackTrace();
                        if (mFragment.getInterface() != null) {
                            mFragment.getInterface().onLoadFailed(TDErrorCode.DOWNLOAD_FAILED, e.toString());
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                    // The network error is reported with code "100" and the URL before the
                    // lifecycle check, so it is sent even when the activity is gone.
                    Net.netWorkError(TaiduSDK.getContext(), "100", downUrl);
                    if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                        return;
                    }
                    if (mFragment.getInterface() != null) {
                        mFragment.getInterface().onLoadFailed(TDErrorCode.DOWNLOAD_FAILED, error.toString());
                    }
                    TDLog.e(TDErrorCode.DOWNLOAD_FAILED, error.toString());
                }

                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(retryNo);
                }
            });
        } else {
            // Cached model: parsing starts at once with no download.
            reset3DViewData(goodsVo, modelPathTo);
        }
    }

    /**
     * Parses the model in a D3ModelTask. The progress code OBJ_LOADED carries a D3Entity for
     * init3DViewData, and any other code is only logged. The final entity, when not null, goes to
     * set3DViewData.
     */
    private void reset3DViewData(final GoodsInfoRes.GoodsVo goodsVo, String modelPath) {
        D3ModelTask d3ModelTask = new D3ModelTask(modelPath, templateData) {
            @Override
            protected void onProgressUpdate(Object... values) {
                super.onProgressUpdate(values);
                // values[0] is the progress code and values[1] its payload: a D3Entity for
                // OBJ_LOADED, otherwise something whose text is logged.
                int errorCode = (Integer) values[0];
                if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                    return;
                }
                if (errorCode == D3ModelTask.OBJ_LOADED) {
                    D3Entity d3Entity = (D3Entity) (values[1]);
                    mFragment.init3DViewData(d3Entity);
                } else {
                    if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                        return;
                    }
                    if (mFragment.getInterface() != null) {
                        TDLog.e(errorCode, values[1].toString());
                    }
                }
            }

            @Override
            protected void onPostExecute(D3Entity d3Entity) {
                super.onPostExecute(d3Entity);
                if (d3Entity != null) {
                    mFragment.set3DViewData(d3Entity);
                }
            }
        };
        // Tracked before execute so onDestroy can cancel it even while it is running.
        tasks.add(d3ModelTask);
        // goodsVo is the task's input; modelPath and templateData were given to its constructor.
        d3ModelTask.execute(goodsVo);
    }

    /**
     * Sets isCancel first, so a goods-info reply still in flight starts no new download. Then it
     * cancels every task started so far, both through the task's own flag and through
     * cancel(true), which also asks to interrupt a running task.
     */
    void onDestroy() {
        TDLog.d("cancel_task", "onDestroy");
        isCancel = true;
        if (tasks != null) {
            for (D3ModelTask task : tasks) {
                TDLog.d("cancel_task", "onDestroy:" + task.toString());
                task.setCancel(true);
                task.cancel(true);
            }
        }
    }

    /**
     * 切换商品，设置商品信息
     *
     * @param goods 选中的商品
     */
    void selectGoods(DesignResp.ResultEntity.GoodsInfoVosEntity goods) {
        // Uses the same type-to-source mapping as getDesignList; here getGoodsType() must not be
        // null.
        String source = goods.getGoodsType().equals("3") ? "2" : "1";
        // Loads, downloads and parses the chosen goods the same way as the first load.
        getGoodsInfo(goods.getGoodsId(), source);
    }

    /**
     * Builds the order's model JSON from serverData, so it needs goods info to have loaded. For
     * each design node flagged as changed, every model node with the same name takes that node's
     * appJson. Names are matched by exact equality, not by compareName. Example: a changed entry
     * insert01 replaces the appJson of the model node named insert01; unchanged entries leave the
     * server's appJson in place.
     */
    public ModelJson getModelJson(HashMap<String, DesignNodeEntity> entityMap) {
        ModelJson model = serverData.getJsonModel();
        Set<String> designKeys = entityMap.keySet();
        for (String designKey : designKeys) {
            DesignNodeEntity designNodeEntity = entityMap.get(designKey);
            //  1、改过商品模板的情况下应做替换逻辑
            String desingNodeName = designNodeEntity.getNodeName();
            List<ModelJson.TDModelEntity.NodesEntity> nodes = model.getTDModel().getNodes();
            for (ModelJson.TDModelEntity.NodesEntity nodesEntity : nodes) {
                String modelJsonNodeName = nodesEntity.getAppJson().getNodeName();
                if (desingNodeName.equals(modelJsonNodeName) && designNodeEntity.isChanged()) {
                    nodesEntity.setAppJson(designNodeEntity.getAppJson());
                    TDLog.d("getOrderParam 替换的裁片名称:", modelJsonNodeName);
                }
            }
        }

        return model;
    }

    /**
     * 修改一个模型里面的imageUrl
     *
     * @param key string , 是由nodeName和类型，以美元符号分割 ， 例如： “insert01$T”, “insert02$U”
     * @param url 图片地址
     */
    public void addImageUrlToParams(String key, String url, HashMap<String, DesignNodeEntity> entityMap) {
        // Splits on a literal '$', which is escaped because split takes a regex; any key that does
        // not give exactly two parts is logged and ignored.
        String[] keys = key.split("\\$");
        if (keys.length != 2) {
            TDLog.e("tdAddImageUrlToParams", "传入key值有误：" + key);
            return;
        }
        // keys[0] must be a key of entityMap. getUploadImages builds its keys from appJson node
        // names, so the round trip relies on the map being keyed by those names. Suffixes other
        // than T and U change nothing.
        DesignNodeEntity designNodeEntity = entityMap.get(keys[0]);
        if (keys[1].equals("T")) {
            // Once the URL is set, getUploadImages no longer lists this thumbnail, since it lists
            // only thumbnails whose URL is still empty.
            designNodeEntity.getAppJson().setThumbilUrl(url);
        } else if (keys[1].equals("U")) {
            designNodeEntity.getAppJson().getUserImage().put("remoteImageUrl", url);
        }
    }

    /**
     * 获取要上传的图片
     */
    public HashMap<String, String> getUploadImages(HashMap<String, DesignNodeEntity> entityMap) {
        // Maps "nodeName$T" to a local thumbnail file that has no URL yet, and "nodeName$U" to the
        // userImage's remoteOriginalImageUrl while remoteImageUrl is empty. Nodes without an
        // appJson are skipped. After uploading, the caller passes the same key and URL to
        // addImageUrlToParams. Example: insert01 with thumbilFilePath "/a.png" and no thumbilUrl
        // gives insert01$T → "/a.png".
        HashMap<String, String> result = new HashMap<>();
        Set<String> keys = entityMap.keySet();
        for (String key : keys) {
            DesignNodeEntity designNodeEntity = entityMap.get(key);
            AppJsonEntity appJsonEntity = designNodeEntity.getAppJson();

            if (appJsonEntity != null) {
                if (TextUtils.isEmpty(appJsonEntity.getThumbilUrl()) && !TextUtils.isEmpty(appJsonEntity.getThumbilFilePath())) {
                    result.put(appJsonEntity.getNodeName() + "$T", appJsonEntity.getThumbilFilePath());
                }
                JSONObject userImage = appJsonEntity.getUserImage();
                if (userImage != null) {
                    if (TextUtils.isEmpty(userImage.getString("remoteImageUrl")) && !TextUtils.isEmpty(userImage.getString("remoteOriginalImageUrl"))) {
                        result.put(appJsonEntity.getNodeName() + "$U", userImage.getString("remoteOriginalImageUrl"));
                    }
                }

            }
        }
        return result;

    }

    /**
     * 界面上传用户编辑完毕的信息
     *
     * @param appJsonStr appJson数据
     * @param entity     3D数据
     * @return true 成功。 false 失败
     */
    public boolean tdEditFinishedWithName(String appJsonStr, D3Entity entity) {

        // Parsed into a new AppJsonEntity. Its text offsets arrive in editor coordinates and are
        // converted back to model coordinates by resetAppjson(..., false) below, the inverse of
        // the conversion resetOutEditData applies.
        AppJsonEntity appJsonEntity = JSON.parseObject(appJsonStr, AppJsonEntity.class);
        String filePath = appJsonEntity.getThumbilFilePath();
        String nodelName = appJsonEntity.getNodeName();
        List<JSONObject> textsEntityList = appJsonEntity.getTexts();

        // --- 修改文字位置矩阵等
        resetAppjson(textsEntityList, false);

        // --- 处理封面图
        if (TextUtils.isEmpty(filePath)) {
            // The thumbnail path must name an existing file; otherwise the edit is rejected and no
            // node changes.
            return false;
        } else {
            File file = new File(filePath);
            if (!file.exists()) {
                return false;
            }
        }

        // --- 处理插片
        DesignNodeEntity designNodeEntity = null;
        // Looks for the design node that compareName matches for this model type; if several
        // match, the last one iterated wins.
        Set<Map.Entry<String, DesignNodeEntity>> sets = entity.getDesignEntity().getDesignMap().entrySet();
        for (Map.Entry<String, DesignNodeEntity> item : sets) {
            DesignNodeEntity itemEntity = item.getValue();
            boolean isOne = com.galvobex.andorid.a3dengine.helper.TaiduHelper.compareName(entity.getDesignEntity().getModelType(), itemEntity.getNodeName(), nodelName);
            if (isOne) {
                designNodeEntity = itemEntity;
            }
        }

        // When no node matches, the edit is rejected.
        if (designNodeEntity == null) {
            return false;
        }

        if (entity.getDesignEntity() == null || entity.getDesignEntity().getDesignMap() == null || entity.getDesignEntity().getDesignMap().size() == 0) {
            return false;
        } else {
            // The thumbnail path becomes the node's user image, and setChanged(true) marks the
            // node so getModelJson copies this appJson into the order model.
            designNodeEntity.setUserImage(filePath);
            designNodeEntity.setAppJson(appJsonEntity);
            designNodeEntity.setChanged(true);
            return true;
        }
    }

    /**
     * Prepares a node's saved edit for the editor. It finds the node by compareName (the last
     * match wins) and returns null when none is found or the node has no appJson. Text offsets are
     * converted to editor coordinates on a clone of the node. The result carries nodeName as
     * passed in, not the matched node's own name.
     */
    public NodeInfoEntity resetOutEditData(String nodeName, HashMap<String, DesignNodeEntity> entityMap, ModelType modelType) {
        NodeInfoEntity nodeInfoEntity = new NodeInfoEntity();
        nodeInfoEntity.setNodeName(nodeName);
        DesignNodeEntity designNodeEntity = null;
        Set<Map.Entry<String, DesignNodeEntity>> sets = entityMap.entrySet();
        for (Map.Entry<String, DesignNodeEntity> item : sets) {
            DesignNodeEntity itemEntity = item.getValue();
            boolean isOne = com.galvobex.andorid.a3dengine.helper.TaiduHelper.compareName(modelType, itemEntity.getNodeName(), nodeName);
            if (isOne) {
                designNodeEntity = itemEntity;
            }
        }

        if (designNodeEntity == null || designNodeEntity.getAppJson() == null) {
            return null;
        }

        try {
            designNodeEntity = designNodeEntity.clone();
            List<JSONObject> textsEntityList = designNodeEntity.getAppJson().getTexts();
            resetAppjson(textsEntityList, true);

            nodeInfoEntity.setAppJson(designNodeEntity.getAppJson());

        } catch (CloneNotSupportedException e) {
            // A clone failure yields null, the same result as a missing node.
            e.printStackTrace();
            return null;
        }

        return nodeInfoEntity;
    }

    /**
     * 在左上角与左下角参照点之间换算文字的平移量
     *
     * @param textsEntityList 文字列表
     * @param outToEdit       true 转为编辑用的坐标，false 转回模型用的坐标
     */
    public void resetAppjson(List<JSONObject> textsEntityList, boolean outToEdit) {
        // A null list does nothing. Each text object needs matrix, text and fontSize, and each
        // matrix needs translateX, translateY, scale and rotate.
        if (textsEntityList != null) {
            for (int i = 0; i < textsEntityList.size(); i++) {
                // --- 修改文字位置矩阵
                JSONObject textsEntity = textsEntityList.get(i);
                JSONObject itemM = textsEntity.getJSONObject(EDIT_TEXTS_ITEM_MATRIX);

                String text = textsEntity.getString(EDIT_TEXTS_ITEM_TEXT);
                float textSize = textsEntity.getFloat(EDIT_TEXTS_ITEM_FONTSIZE);
                float translateX = itemM.getFloat(EDIT_TEXTS_ITEM_MATRIX_TRANSLATEX);
                float translateY = itemM.getFloat(EDIT_TEXTS_ITEM_MATRIX_TRANSLATEY);
                float scale = itemM.getFloat(EDIT_TEXTS_ITEM_MATRIX_SCALE);
                float rotate = itemM.getFloat(EDIT_TEXTS_ITEM_MATRIX_ROTATE);

                // TextPointUtil is a shared singleton: initItem must run before the two point
                // getters, which then give the corners for this text, rotation and scaled size
                // (fontSize × scale).
                TextPointUtil.getInstance().initItem(text, rotate, textSize * scale);
                PointF pointLeftBottom = TextPointUtil.getInstance().getPointLeftBottom();
                PointF pointLeftTop = TextPointUtil.getInstance().getPointLeftTop();
                // The two branches are inverses, because the corners depend only on text, rotation
                // and size. Example: with leftTop (2, -18) and leftBottom (0, 0), translate (100,
                // 50) becomes (102, 32) with true, and (102, 32) goes back to (100, 50) with
                // false.
                if (outToEdit) {
                    itemM.put(EDIT_TEXTS_ITEM_MATRIX_TRANSLATEX, pointLeftTop.x + translateX - pointLeftBottom.x);
                    itemM.put(EDIT_TEXTS_ITEM_MATRIX_TRANSLATEY, pointLeftTop.y + translateY - pointLeftBottom.y);
                } else {
                    itemM.put(EDIT_TEXTS_ITEM_MATRIX_TRANSLATEX, pointLeftBottom.x + translateX - pointLeftTop.x);
                    itemM.put(EDIT_TEXTS_ITEM_MATRIX_TRANSLATEY, pointLeftBottom.y + translateY - pointLeftTop.y);
                }
            }
        }
    }

    public String getSkuniCode() {
        return skuniCode;
    }

    /**
     * Returns the id given to setPresenterTemplateData, not the id of goods picked from the design
     * list or through selectGoods.
     */
    public long getGoodsId() {
        return goodsId;
    }

    public TemplateSourceEntity getTemplateData() {
        return templateData;
    }
}
