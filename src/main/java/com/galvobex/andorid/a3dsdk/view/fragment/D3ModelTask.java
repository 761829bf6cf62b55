/*
 * Turns one goods record into a D3Entity for the 3D view on a background thread, then fetches the
 * images it refers to. doInBackground runs the steps in a fixed order: template setup (download,
 * node names, cropped cover), then parse3DViewData to build the DesignEntity and its per-node
 * DesignNodeEntity map from the model JSON, then a progress event carrying the entity, then
 * downloadRes to replace each node's remote paths with local cache paths. Errors and notices
 * travel as publishProgress pairs of an int code and a payload. Cancellation is tracked both by
 * AsyncTask and by the volatile cancel flag, and checkAndDownload tests both before each download.
 */
package com.galvobex.andorid.a3dsdk.view.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.galvobex.andorid.a3dsdk.constants.TDErrorCode;
import com.galvobex.andorid.a3dengine.entities.AppJsonEntity;
import com.galvobex.andorid.a3dengine.entities.D3Entity;
import com.galvobex.andorid.a3dengine.entities.DesignEntity;
import com.galvobex.andorid.a3dengine.entities.DesignNodeEntity;
import com.galvobex.andorid.a3dengine.entities.LightType;
import com.galvobex.andorid.a3dengine.entities.LocationMapItem;
import com.galvobex.andorid.a3dengine.entities.ModelJson;
import com.galvobex.andorid.a3dengine.entities.ModelType;
import com.galvobex.andorid.a3dengine.entities.SlitTypeItem;
import com.galvobex.andorid.a3dengine.utils.TDLog;
import com.galvobex.andorid.a3dsdk.TaiduSDK;
import com.galvobex.andorid.a3dsdk.entities.TemplateSourceEntity;
import com.galvobex.andorid.a3dsdk.network.HttpCall;
import com.galvobex.andorid.a3dsdk.network.Net;
import com.galvobex.andorid.a3dsdk.network.entity.GoodsInfoRes;
import com.galvobex.andorid.a3dsdk.utils.CmallBitmapUtil;
import com.galvobex.andorid.a3dsdk.utils.TaiduHelper;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

class D3ModelTask extends AsyncTask<GoodsInfoRes.GoodsVo, Object, D3Entity> {
    private String modelPath;
    /**
     * Progress code published together with the parsed D3Entity, before downloadRes fetches any
     * image.
     */
    static final int OBJ_LOADED = 233;
    /**
     * Set by setCancel from any thread or by onCancelled; volatile so the worker thread sees the
     * change at its next checkAndDownload call.
     */
    private volatile boolean cancel = false;
    /**
     * Optional; when non-null, nodes named in its node map get the template image instead of their
     * own user image. doInBackground changes it in place.
     */
    private TemplateSourceEntity templateData;

    D3ModelTask(String modelPath, TemplateSourceEntity templateData) {
        this.templateData = templateData;
        this.modelPath = modelPath;
    }

    /**
     * Only the first GoodsVo is used. parseTemplateData must run before initTemplateData, because
     * initTemplateData fills values only for node names already in the template map. Returns null
     * when the record has no model type; in that case no progress event is sent and nothing is
     * downloaded.
     */
    @Override
    protected D3Entity doInBackground(GoodsInfoRes.GoodsVo... goodsVos) {
        //1.解析数据
        if (templateData != null && TextUtils.isEmpty(templateData.getImagePath())) {
            //1.1 下载资源
            templateData.setImagePath(checkAndDownload(templateData.getImageUrl()).toString());
        }

        //配置模板的空参数
        parseTemplateData(goodsVos[0]);
        //设置模板封面图
        initTemplateData();

        D3Entity d3Entity = parse3DViewData(goodsVos[0]);
        if (d3Entity == null) {
            //解析不得当
            return null;
        }

        // Even when cancelled, the code still goes on to downloadRes, where each checkAndDownload
        // call then returns an empty-path File.
        if (!isCancelled()) {
            publishProgress(OBJ_LOADED, d3Entity);
        }

        //3.资源下载
        downloadRes(d3Entity);
        return d3Entity;
    }

    //3.资源下载
    private void downloadRes(D3Entity d3Entity) {
        // Every path in the design map is replaced by the path of its local cache file. Template
        // node names are matched by exact key lookup on the AppJson node name; any other node
        // downloads its own user image.
        DesignEntity design = d3Entity.getDesignEntity();
        //3.1 下载贴图
        Set<Map.Entry<String, DesignNodeEntity>> entrys = design.getDesignMap().entrySet();
        for (Map.Entry<String, DesignNodeEntity> entry : entrys) {
            DesignNodeEntity nodeEntity = entry.getValue();
            //设置normal的地址
            String path = nodeEntity.getNormalPath();
            nodeEntity.setNormalPath(checkAndDownload(path).toString());
            //3.2 下载skuImage 用于渲染
            String skuPath = nodeEntity.getSkuPath();
            nodeEntity.setSkuPath(checkAndDownload(skuPath).toString());
            //过检查一遍有没有模板数据，再下载用户自定义数据
            if (templateData != null && nodeEntity.getAppJson() != null &&
                    templateData.getNodeNameMap().containsKey(nodeEntity.getAppJson().getNodeName())) {
                //当是设置模板的时候，只渲染模板
                nodeEntity.setUserImage(templateData.getNodeNameMap().get(nodeEntity.getAppJson().getNodeName()));
            } else {
                //代表是带有图片的节点
                String filePath = nodeEntity.getUserImage();
                //3.3 下载selfImage 用于渲染
                nodeEntity.setUserImage(checkAndDownload(filePath).toString());
            }
        }
    }

    /**
     * AsyncTask calls this on the main thread after cancel() once doInBackground has returned; it
     * mirrors that state into the cancel flag.
     */
    @Override
    protected void onCancelled() {
        cancel = true;
        TDLog.d("cancel_task", "D3Task onCancelled():" + String.valueOf(cancel));
        super.onCancelled();
    }

    //3.1 下载资源
    private File checkAndDownload(String path) {
        //下载资源
        if (isCancelled() || cancel) {
            //任务取消
            TDLog.d("cancel_task", "checkAndDownload():" + String.valueOf(isCancelled()));
            // checkAndDownload maps a remote path to its cache File and fetches the 512-size
            // variant only when that file is absent, so repeated calls for one path download once.
            // Every early exit returns an empty-path File rather than null, so callers can call
            // toString() on the result without checks.
            return new File("");
        }
        if (TextUtils.isEmpty(path)) {
            // Empty or null paths are reported as progress code 10003, with the offending value
            // attached.
            publishProgress(10003, "下载路径为空：" + path);
            return new File("");
        }
        // The cache file is derived from the original path, while the URL actually requested is
        // the 512-size variant from getImageSmall.
        File file = TaiduHelper.getCacheImageFile(path);
        String smallPath = TaiduHelper.getImageSmall(path, 512);
        if (file == null) {
            publishProgress(TDErrorCode.IO_CREATE_FILE, "文件创建为空：" + smallPath);
            return new File("");
        }
        // An existing cache file is returned as is, with no request.
        if (!file.exists()) {
            //1.检查本地是否有下载好的连接图
            //2.没有的话 就下载压缩后的图片 下载到缓存目录中
            final String imageUrl = smallPath;
            final File fFile = file;
            //下载图片
            File tempFile = new File(file.toString() + ".temp");
            // the cache folders named after the URL are made here; the download handler writes
            // into them but does not create them
            tempFile.getParentFile().mkdirs();
            // The download goes to a .temp sibling and is renamed onto the cache name only on
            // success. A partial or failed download therefore never leaves a file under the cache
            // name that the exists() check would skip next time.
            HttpCall.getSync(smallPath, new FileAsyncHttpResponseHandler(tempFile) {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    // Failures are only reported through Net.netWorkError with the small URL;
                    // nothing is published, and the cache file stays absent.
                    Net.netWorkError(TaiduSDK.getContext(), "100", imageUrl);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    boolean success = file.renameTo(fFile);
                    // If the rename fails, the temp file is deleted, so the next call for this
                    // path tries the download again.
                    if (!success) {
                        publishProgress(TDErrorCode.IO_DOWNLOAD_AFTER, "下载图片后重命名失败");
                        boolean suc = file.delete();
                        if (!suc) {
                            publishProgress(TDErrorCode.IO_DOWNLOAD_AFTER, "下载图片后删除缓存失败");
                        }
                    }
                }
            });
        }
        // The cache File is returned whether or not it now exists.
        return file;
    }

    /**
     * Makes a cover of at most 512x512 from the template image, saved as PNG beside the source
     * with a template_ prefix (e.g. dir/abc.jpg gives dir/template_abc.jpg). Every template node
     * name is then pointed at that cover. When a cover path is already set, that path is simply
     * copied into every node entry.
     */
    private void initTemplateData() {
        if (templateData != null && TextUtils.isEmpty(templateData.getTemplateImagePath())) {
            File originFile = new File(templateData.getImagePath());
            if (originFile.exists()) {
                File cacheFile = new File(originFile.getParent(), "template_" + originFile.getName());
                // The cropped cover is built only once; later runs reuse the saved file.
                if (!cacheFile.exists()) {
                    Bitmap bitmap = CmallBitmapUtil.getCroupBitmapWitMaxSize(templateData.getImagePath(), 512, 512);
                    CmallBitmapUtil.saveBitmap(bitmap, cacheFile.getAbsolutePath(), Bitmap.CompressFormat.PNG);
                }
                // Checked again because saving may not have produced the file; if it is still
                // missing, node entries keep the values they already had.
                if (cacheFile.exists()) {
                    //如果是模板就使用模板的图作为缓存图片
                    templateData.setTemplateImagePath(cacheFile.getAbsolutePath());
                    for (String nodename : templateData.getNodeNameMap().keySet()) {
                        //如果是矩形的时候，把模板信息聚合到模板内部
                        templateData.getNodeNameMap().put(nodename, cacheFile.getAbsolutePath());
                    }
                }
            }
        } else if (templateData != null) {
            for (String nodename : templateData.getNodeNameMap().keySet()) {
                templateData.getNodeNameMap().put(nodename, templateData.getTemplateImagePath());
            }
        }
    }

    /**
     * optData runs first because it can reject the record and also writes template and skin data
     * into the node AppJsons. parseDesignMap runs last because it copies those prepared AppJsons
     * into the design nodes, and it reads back the model type set just before. The obj path comes
     * from the constructor's modelPath, while parseDesignMap derives its paths from the record's
     * own model path.
     */
    private D3Entity parse3DViewData(GoodsInfoRes.GoodsVo data) {
        D3Entity d3Entity = new D3Entity();
        DesignEntity design = d3Entity.getDesignEntity();

        //处理内部数据
        boolean canDraw = optData(data);
        if (!canDraw) {
            return null;
        }

        //为节点添加切割类型
        addSlitType(data);

        //设置放大倍数
        design.setScale(data.getScale());
        //设置自旋点
        design.setWhirlPoint(-data.getWhirlPoint());
        //设置光照
        design.setLightType(parseLight(data));
        //设置模型类型
        design.setModelType(parseModelType(data.getModelType()));
        //设置2D面个数
        design.setFaceNum(parseFaceNum(design, data));
        //设置设计节点
        design.setDesignMap(parseDesignMap(data.getModelPath(), design.getModelType(), data));
        // 3D view数据
        d3Entity.getD3obj().setObjPath(new File(modelPath).getAbsolutePath());
        return d3Entity;
    }

    /**
     * Registers each name from the comma-separated sheetSlitTypes as a template node with an empty
     * value, which initTemplateData fills later. Blank pieces and the literal text null are
     * skipped, e.g. "A,,null,B" adds only A and B.
     */
    private void parseTemplateData(GoodsInfoRes.GoodsVo data) {
        if (templateData != null && templateData.isTemplate() && data != null &&
                !TextUtils.isEmpty(data.getSheetSlitTypes())) {
            //一次矩形已经设置好了直接进行替换即可
            String sheets = data.getSheetSlitTypes();
            String[] slitTypes = sheets.split(",");
            for (String usableSlity : slitTypes) {
                if (!TextUtils.isEmpty(usableSlity) && !"null".equals(usableSlity)) {
                    //增加模板数据，获取到定义的模板区域
                    templateData.addNodeNameMap(usableSlity, "");
                }
            }
        }
    }

    /**
     * Returns false only when the model type is empty, which makes parse3DViewData return null.
     * Otherwise it applies template images and the default skin to the node AppJsons in place.
     */
    private boolean optData(GoodsInfoRes.GoodsVo data) {
        if (TextUtils.isEmpty(data.getModelType())) {
            return false;
        }
        ModelType modelType = parseModelType(data.getModelType());
        String modelSkin = data.getDefaultModelSkin();
        ModelJson modelJson = data.getJsonModel();
        ModelJson.TDModelEntity tdModel = modelJson.getTDModel();
        List<ModelJson.TDModelEntity.NodesEntity> nodes = tdModel.getNodes();
        //模板图片赋值 重写AppJsonEntity的UserImage
        if (templateData != null) {
            //模板赋值
            setTemplateDataToAppJson(nodes, modelType);
        }

        if (!TextUtils.isEmpty(modelSkin)) {
            for (int i = 0; i < nodes.size(); i++) {
                ModelJson.TDModelEntity.NodesEntity node = nodes.get(i);
                AppJsonEntity appJsonEntity = node.getAppJson();
                String nodeName = appJsonEntity.getNodeName();
                // For JC nodes the default skin becomes the background. D2 and D3 use it
                // unchanged; D25 swaps the /QM/ folder for the node name's third and fourth
                // characters, e.g. node JC01A with skin a/QM/s.png gives a/01/s.png. Names
                // starting with JC need at least four characters here, or substring throws.
                if (nodeName.startsWith("JC")) {
                    if (modelType == ModelType.D2 || modelType == ModelType.D3) {
                        appJsonEntity.setBackgroundColor(modelSkin);
                    } else if (modelType == ModelType.D25) {
                        String skinPath = modelSkin.replace("/QM/", "/" + nodeName.substring(2, 4) + "/");
                        appJsonEntity.setBackgroundColor(skinPath);
                    }
                }
            }
        }
        return true;
    }

    /**
     * For every model node that compareName matches against a template node name, writes a
     * userImage JSON holding the remote URL, the local path, the scaled size and a matrix with
     * rotation 0 and scale 1.
     */
    private void setTemplateDataToAppJson(List<ModelJson.TDModelEntity.NodesEntity> nodes, ModelType modelType) {
        for (int i = 0; i < nodes.size(); i++) {
            //板材操作数据
            ModelJson.TDModelEntity.NodesEntity node = nodes.get(i);
            AppJsonEntity appJsonEntity = node.getAppJson();
            String nodeName = appJsonEntity.getNodeName();
            //对齐
            for (String temNodeName : templateData.getNodeNameMap().keySet()) {
                boolean one = com.galvobex.andorid.a3dengine.helper.TaiduHelper.compareName(modelType, temNodeName, nodeName);
                if (one) {
                    // The image is scaled so its shorter side is 512 and shifted by half the
                    // overflow to centre it. 1024x512 gives orig_width 1024, orig_height 512 and x
                    // = -(1024-512)/2 = -256; 600x900 gives orig_height 768 and y = -128. A square
                    // image takes the height branch with y = 0.
                    double x = 0;
                    double y = 0;
                    JSONObject imageUrl = new JSONObject();
                    imageUrl.put("remoteImageUrl", templateData.getImageUrl());
                    imageUrl.put("remoteOriginalImageUrl", templateData.getImagePath());
                    AppJsonEntity.UserImage.MatrixEntity matrixEntity = new AppJsonEntity.UserImage.MatrixEntity();
                    matrixEntity.setRotate(0);
                    matrixEntity.setScale(1);
                    //判断图形是不是完全，不完全->剪裁
                    if (templateData.getImageWidth() > templateData.getImageHeight()) {
                        //依照宽进行渲染,取中部
                        imageUrl.put("orig_width", templateData.getImageWidth() * 512 / templateData.getImageHeight());
                        imageUrl.put("orig_height", 512);
                        //将位图贴到512
                        x = x - (templateData.getImageWidth() * 512 / templateData.getImageHeight() - 512) / 2;
                        //用原始值
                    } else {
                        //依照高进行渲染
                        imageUrl.put("orig_height", templateData.getImageHeight() * 512 / templateData.getImageWidth());
                        imageUrl.put("orig_width", 512);
                        y = y - (templateData.getImageHeight() * 512 / templateData.getImageWidth() - 512) / 2;
                    }
                    matrixEntity.setTranslateX(x);
                    matrixEntity.setTranslateY(y);
                    imageUrl.put("matrix", matrixEntity);
                    appJsonEntity.setUserImage(imageUrl);
                }
            }
        }
    }

    /**
     * D2 always has one face, D25 counts its JC groups, and D3 gets 0.
     */
    private int parseFaceNum(DesignEntity design, GoodsInfoRes.GoodsVo data) {
        if (design.getModelType() == ModelType.D2) {
            return 1;
        } else if (design.getModelType() == ModelType.D25) {
            return getFaceSize25D(data);
        } else {
            return 0;
        }
    }

    /**
     * Creates one DesignNodeEntity per comma-separated slitTypes name, keyed by that name, so a
     * repeated name keeps only the last entity built. A node is clickable only if its name appears
     * in showFaces.
     */
    private HashMap<String, DesignNodeEntity> parseDesignMap(String modelPath, ModelType modelType, GoodsInfoRes.GoodsVo data) {
        HashMap<String, DesignNodeEntity> result = new HashMap<>();

        //设置可点击状态
        String[] ks = data.getShowFaces().split(",");
        String nodeNames = data.getSlitTypes();//获取所有的材质节点
        String[] names = nodeNames.split(",");
        for (String type : names) {
            DesignNodeEntity item = new DesignNodeEntity();
            item.setNodeName(type);
            item.setNodeName25(type);
            //设置可点击
            setItemClickable(ks, type, item);
            //添加数据
            addOtherData(data, item);
            //根据节点名称设置照片
            setItemImages(modelPath, modelType, item, data.getJsonModel());
            //校验坐标点，适应自旋
            LocationMapItem itemEntity = data.getLocationMap().get(type);
            TDLog.d("NORMAL_", type);
            if (itemEntity != null && !TextUtils.isEmpty(itemEntity.getNormalPath())) {
                TDLog.d("NORMAL_", type + "  " + itemEntity.getNormalPath());
                //设置法线贴图
                String normalPath = data.getModelPath();
                // The normal map lives in a folder named after the model path up to its first dot:
                // model path x/m.zip with normal n.png gives x/m/n.png.
                normalPath = normalPath.substring(0, normalPath.indexOf("."));
                item.setNormalPath(normalPath + "/" + itemEntity.getNormalPath());
            }
            result.put(type, item);
        }
        return result;
    }

    /**
     * For non-D3 names starting with S, drops the last two underscore-separated parts: S1_A_B
     * becomes S1. S1_A (only one underscore) and any D3 name stay unchanged.
     */
    public static String getSbNodeName(ModelType modelType, String nodeName) {
        if (modelType != ModelType.D3 && nodeName.startsWith("S")) {
            int index = nodeName.lastIndexOf("_");
            if (index >= 1) {
                int index2 = nodeName.substring(0, index).lastIndexOf("_");
                if (index2 >= 1) {
                    nodeName = nodeName.substring(0, index2);
                }
            }
        }
        return nodeName;
    }

    /**
     * Attaches the AppJson of the matching model node; if several match, the last one in node
     * order wins.
     */
    private void addOtherData(GoodsInfoRes.GoodsVo data, DesignNodeEntity item) {
        ModelJson modelJson2 = data.getJsonModel();
        for (int i = 0; i < modelJson2.getTDModel().getNodes().size(); i++) {
            ModelJson.TDModelEntity.NodesEntity node = modelJson2.getTDModel().getNodes().get(i);
            AppJsonEntity appJsonEntity = node.getAppJson();
            boolean one = com.galvobex.andorid.a3dengine.helper.TaiduHelper.compareName(parseModelType(data.getModelType()),
                    appJsonEntity.getNodeName(), item.getNodeName());
            if (one) {
                item.setAppJson(appJsonEntity);
            }
        }
    }

    /**
     * Copies a SlitTypeItem into every model node whose name compareName matches a key. When
     * several keys match, the last one in the map's iteration order is kept.
     */
    private void addSlitType(GoodsInfoRes.GoodsVo data) {
        Map<String, SlitTypeItem> map = data.getSlitTypeMap();
        ModelJson modelJson2 = data.getJsonModel();
        List<ModelJson.TDModelEntity.NodesEntity> nodes = modelJson2.getTDModel().getNodes();
        for (int i = 0; i < nodes.size(); i++) {
            ModelJson.TDModelEntity.NodesEntity node = nodes.get(i);
            AppJsonEntity appJsonModel = node.getAppJson();
            String modelNodeName = appJsonModel.getNodeName();
            Set<Map.Entry<String, SlitTypeItem>> entries = map.entrySet();
            for (Map.Entry<String, SlitTypeItem> entry : entries) {
                SlitTypeItem item = entry.getValue();
                //这里需要兼容一下SBDesign的nodeName等于modelnode的nodeName
                boolean one = com.galvobex.andorid.a3dengine.helper.TaiduHelper.compareName(parseModelType(data.getModelType()),
                        entry.getKey(), modelNodeName);
                if (one) {
                    appJsonModel.setSlitTypeMap(item);
                }
            }
        }
    }

    /**
     * Nodes are matched by the name getSbNodeName shortens, so several S-prefixed model nodes can
     * feed one design node, each later match overwriting the sku path. If no node supplies a sku
     * or file path, D3 reports code 3015 with the node name and marks JC nodes white. In the same
     * case, D2 or D25 JC nodes fall back to a PNG inside the model's maps folder.
     */
    private void setItemImages(String modelPath, ModelType modelType, DesignNodeEntity item, ModelJson jsonModel) {
        List<ModelJson.TDModelEntity.NodesEntity> nodes = jsonModel.getTDModel().getNodes();
        //节点对应的设计图和贴图
        for (ModelJson.TDModelEntity.NodesEntity node : nodes) {
            AppJsonEntity appJsonModel = node.getAppJson();
            String nodeName = getSbNodeName(modelType, appJsonModel.getNodeName());
            if (item.getNodeName().equals(nodeName)) {
                String path = appJsonModel.getBackgroundColor();
                item.setSkuPath(path);
                //根据商品设置已上传的图片、素材
                if (!TextUtils.isEmpty(appJsonModel.getThumbilUrl())) {
                    //在modelJson中实体定义时，userImage为file类型，但是读取时为Map类型，所以赋值是无效
                    //这里我们缓存下thumbilUrl，真实的数据在AppJsonEntity定义，在需要读取默认文件的时候，使用它自带的thumbilUrl
                    item.setFilePath(appJsonModel.getThumbilUrl());
                    //userImage初始值也是使用这个
                    item.setUserImage(appJsonModel.getThumbilUrl());
                }
            }
        }

        if (TextUtils.isEmpty(item.getSkuPath()) && TextUtils.isEmpty(item.getFilePath())) {
            if (modelType == ModelType.D3) {
                TDLog.e(String.valueOf(3015), "模型没有匹配的材质图和贴图：" + item.getNodeName());
                publishProgress(3015, item.getNodeName());
                //没有找到测脸边
                if (item.getNodeName().startsWith("JC")) {
                    item.setWhite(true);
                } else {
                    item.setWhite(false);
                }
            } else if (modelType == ModelType.D2 || modelType == ModelType.D25) {
                if (item.getNodeName().startsWith("JC")) {
                    item.setSkuPath(getSkuPath25(modelPath, item.getNodeName()));
                }
            }
        }
    }

    /**
     * Cuts from the last .zip on: x/m.zip with node JC01 gives x/m/maps/JC01.png. The path must
     * contain .zip, or substring gets index -1 and throws.
     */
    private String getSkuPath25(String modelPath, String nodeName) {
        String result = modelPath.substring(0, modelPath.lastIndexOf(".zip"));
        result += "/maps/" + nodeName + ".png";
        return result;
    }

    /**
     * Only ever sets clickable to true; a name absent from ks leaves the item's existing value.
     */
    private void setItemClickable(String[] ks, String type, DesignNodeEntity item) {
        //设置可点击 (可点击的坐标处理)
        for (String string : ks) {
            if (string.equals(type)) {
                item.setClickAble(true);
            }
        }
    }

    /**
     * Any text other than exactly 3D or 25D maps to D2; a null type throws, and optData checks for
     * empty before calling this.
     */
    private ModelType parseModelType(String modelType) {
        return modelType.equals("3D") ? ModelType.D3 : modelType.equals("25D") ? ModelType.D25 : ModelType.D2;
    }

    /**
     * Counts distinct groups taken from the third and fourth characters of JC node names, e.g.
     * JC01a, JC01b and JC02a give 2. With no JC nodes the result stays 1.
     */
    private int getFaceSize25D(GoodsInfoRes.GoodsVo data) {
        int result = 1;
        ModelJson modelJson = data.getJsonModel();
        ModelJson.TDModelEntity tdModel = modelJson.getTDModel();
        List<ModelJson.TDModelEntity.NodesEntity> nodes = tdModel.getNodes();
        HashSet<String> set = new HashSet<>();
        for (int i = 0; i < nodes.size(); i++) {
            ModelJson.TDModelEntity.NodesEntity node = nodes.get(i);
            AppJsonEntity appJsonEntity = node.getAppJson();
            String nodeName = appJsonEntity.getNodeName();
            if (nodeName.startsWith("JC")) {
                String itemSqit = nodeName.substring(2, 4);
                set.add(itemSqit);
            }
        }
        if (set.size() != 0) {
            result = set.size();
        }
        return result;
    }

    /**
     * D2 and D25 models map directly. A D3 model gets D3_DARK only when the first SKU's code
     * appears in the comma-separated lightColors list, and D3_LIGHT otherwise, including when
     * there are no SKUs.
     */
    private LightType parseLight(GoodsInfoRes.GoodsVo data) {
        LightType type;
        if (parseModelType(data.getModelType()) == ModelType.D25) {
            type = LightType.D25;
        } else if (parseModelType(data.getModelType()) == ModelType.D2) {
            type = LightType.D2;
        } else {
            String lightColors = data.getLightColors();
            List<GoodsInfoRes.TudeGoodsPriceSkuApiVo> skuGroup = data.getSkuGroup();
            if (skuGroup != null && skuGroup.size() > 0) {
                GoodsInfoRes.TudeGoodsPriceSkuApiVo skuApiVo = skuGroup.get(0);
                String[] split = lightColors.split(",");
                for (String lightCode : split) {
                    if (lightCode.equals(skuApiVo.getSkuCode())) {
                        return LightType.D3_DARK;
                    }
                }
            }
            type = LightType.D3_LIGHT;
        }
        return type;
    }

    /**
     * Stops later image downloads without AsyncTask.cancel(); parsing and a download already under
     * way are not interrupted, since the flag is read only at the start of checkAndDownload.
     */
    public void setCancel(boolean cancel) {
        TDLog.d("cancel_task", "D3Task setCancel():" + String.valueOf(cancel));
        this.cancel = cancel;
    }
}
