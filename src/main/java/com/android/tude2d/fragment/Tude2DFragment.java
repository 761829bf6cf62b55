/*
 * Runs a 2D design editor inside a fragment: it reads goods and template identifiers from its
 * arguments, creates a Tude2DPresenter once the view is posted, and exposes init methods that size
 * the canvas and fill an OperateView with a background, mask, overlaps, image items and text
 * items. Template coordinates are multiplied by viewScaleSize when placed on screen and divided by
 * it when getModelJsonData turns the items back into JSON lists, so the two directions must stay
 * inverse. Display options set before the OperateView exists are kept in fields and applied when
 * initOperateView creates it; when it already exists, setters also push them straight through.
 * Images larger than maxBitMapSize are downsized on an AsyncTask whose result comes back into the
 * same add paths.
 */
package com.android.tude2d.fragment;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.tude2d.R;
import com.android.tude2d.entity.CropImageModelJsonEntity;
import com.android.tude2d.entity.ModelJson2DItemEntity;
import com.android.tude2d.entity.ModelJson2DItemTextEntity;
import com.android.tude2d.entity.UploadImageBean;
import com.android.tude2d.helper.FileUtil;
import com.android.tude2d.helper.ModelJsonHelper;
import com.android.tude2d.tude2dinterface.Tude2DFragmentListener;
import com.android.tude2d.tude2dinterface.TudeCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.galvobex.android.baselib.config.TaiduConfig;
import com.galvobex.android.baselib.entity.EditMatrixBean;
import com.galvobex.android.baselib.utils.AsyncTaskExcutorUtil;
import com.galvobex.android.baselib.utils.BitmapUtils;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.baselib.utils.ImageUtils;
import com.galvobex.android.operateview.DiyHelper;
import com.galvobex.android.operateview.ImageObject;
import com.galvobex.android.operateview.OperateUtils;
import com.galvobex.android.operateview.OperateView;
import com.galvobex.android.operateview.OverlapItem;
import com.galvobex.android.operateview.TextObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Tude2DFragment
 * 根据goodsId,modelClassId,productDesignType,skuniCode加载相应的模板
 */
public class Tude2DFragment extends Fragment {
    /**
     * Upper bound in pixels for either side of an image. A larger image is sent through
     * CroupImageAsyncTask; an image of exactly this size is added directly. It is also the target
     * size passed to DiyHelper.generateSizeBitmap. Being static, it is shared by every instance of
     * the fragment.
     */
    public static int maxBitMapSize = 800;
    /**
     * Set by initViewDefaultSize or initViewMaxWidthSize. For example, a 1000-unit wide template
     * shown in an 800 px wide view gives 0.8.
     */
    public float viewScaleSize = 1.0f;//初始化viewWidth  viewHeight和 初始化的jsonFile 可能存在比例上的调正，作为一个比例关系， 在判断Item 的大小的时hi需要做一比例的调整

    /**
     * Inflated container whose layout params are resized to the template's aspect ratio. It
     * receives the OperateView as a child and is the view captured by the screenshot methods.
     */
    public RelativeLayout mainView;
    private OperateView operateView;
    /**
     * Mask size in template units, unscaled; multiplied by viewScaleSize whenever it is used for
     * on-screen placement or sizing.
     */
    private int maskWidth, maskHeight;
    /**
     * The identifier fields and modelJson are filled from the arguments bundle in onCreate. The
     * template fields are filled by initTemplateData.
     */
    private String tempImageUrl, tempImagePath,goodsId,modelClassId, productDesignType,skuniCode,modelJson,goodsType;
    /**
     * Set by the initView*Size methods and used as the OperateView size when it is first created,
     * so sizing must happen before initOperateView, or the view is created at 0 by 0.
     */
    private int operateWidth = 0;
    private int operateheight = 0;
    private Tude2DPresenter tude2DPresenter;
    /**
     * Remembered so that an OperateView created later starts in the same editable state.
     */
    private boolean editable = true;
    private Animator.AnimatorListener mAnimatorListener;
    private OperateView.OperateViewTouchListener operateViewTouchListener;
    private OperateView.EditableListener editableListener;
    private OperateView.OperateViewItemStateListener operateViewItemStateListener;
    /**
     * Mask origin in template units, unscaled, used by showInMaskCenter.
     */
    private float maskX, maskY;
    /**
     * Path of the last non-material image added. getUserImagePath clears it to "" when the
     * OperateView holds no user images.
     */
    public String userImagePath="";

    //custom attr
    private int rotateIconResId = 0;
    private int deleteIconResId = 0;

    private int tipsIconResId = 0;

    /**
     * Colour applied through setOperateLinePaintColor; given as ARGB with full alpha.
     */
    private int linePaintColor = 0XFFC0A369;

    private int itemRectLineColor = 0XFFC0A369;

    /**
     * -1 is a marker meaning "not set". onCreate replaces it with 1 dp in pixels unless
     * setRectLineWidth was called first.
     */
    private float mLineWidth = -1;

    private boolean enableAuxiliaryLine = true;

    /**
     * Maximum background scale, passed to OperateView.setMaxScaleBg on creation and in
     * setOperateViewScaleSize.
     */
    private float ovScalseSize = 1.0f;

    /**
     * Value forwarded to OperateView.setGridLineShowTouchAction.
     */
    private int touchAction = 0;

    /**
     * Left null unless setScalePoint is called; initOperateView only applies it when it is
     * non-null.
     */
    private PointF ovScalePoint = null;

    /**
     * Integer.MAX_VALUE is a marker. While it holds, initViewSize uses fit-to-width sizing; any
     * other value switches to fit-inside sizing. The number itself is not read otherwise.
     */
    private int defaultViewWidth = Integer.MAX_VALUE;

    private boolean enableScaleBg = false;

    /**
     * Fraction of the mask box that a newly added image or material is scaled to fit into. For
     * example, 2/3 of a 600-px mask gives a 400-px box.
     */
    private float materialSizeWithMask = 2 / 3f;

    private boolean enableMoreSvgPages = false;

    private boolean enableAdsorptionSolidLine = true;

    /**
     * Used by getNeedCacheJsonObject to turn the JSON strings from getModelJsonData back into
     * JsonArray trees.
     */
    public JsonParser jsonParser = new JsonParser();

    private Gson gson = new Gson();

    /**
     * Kept across calls. getNeedCacheJsonObject replaces its svgModelImgVo, svgImgVo and svgTextVo
     * members each time and returns this same instance.
     */
    private JsonObject jsonCacheObject = new JsonObject();

    /**
     * Leaves modelJson null, so the presenter receives no preset model.
     */
    public static Tude2DFragment newInstance(String goodsId, String modelClassId, String productDesignType, String skuniCode) {
        return newInstance(goodsId, modelClassId, productDesignType, skuniCode, null);
    }

    /**
     * Fills goodsType with "2" as its default.
     */
    public static Tude2DFragment newInstance(String goodsId, String modelClassId, String productDesignType, String skuniCode, String modelJson) {
        return newInstance(goodsId, modelClassId, productDesignType, skuniCode, "2", modelJson);
    }

    /**
     * All values travel through the arguments bundle, so they survive the framework re-creating
     * the fragment; onCreate reads them back under the same keys.
     */
    public static Tude2DFragment newInstance(String goodsId, String modelClassId, String productDesignType, String skuniCode, String goodsType, String modelJson) {
        Tude2DFragment tude2DFragment = new Tude2DFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goodsId);
        bundle.putString("modelClassId", modelClassId);
        bundle.putString("productDesignType", productDesignType);
        bundle.putString("skuniCode", skuniCode);
        bundle.putString("modelJson", modelJson);
        bundle.putString("goodsType", goodsType);
        tude2DFragment.setArguments(bundle);
        return tude2DFragment;
    }

    /**
     * 初始化模板图片和mask信息
     *
     * @param tempImageUrl  svg原图url
     * @param tempImagePath svg原图path
     */
    public void initTemplateData(String tempImageUrl, String tempImagePath) {
        // Values are stored first, so onActivityCreated can pass them to a presenter created
        // later. If the presenter already exists, they are forwarded at once.
        this.tempImageUrl = tempImageUrl;
        this.tempImagePath = tempImagePath;
        if (tude2DPresenter != null) {
            tude2DPresenter.initTemplateData(this.tempImageUrl, this.tempImagePath);
        }
    }

    /**
     * enableMoreSvgPages
     * 是否能够支持多页SVG， 默认不支持
     *
     * @param enableMoreSvgPages
     */
    public void setEnableMoreSvgPages(boolean enableMoreSvgPages) {
        // Read only when the presenter is built in onActivityCreated, so it has to be set before
        // that runnable runs.
        this.enableMoreSvgPages = enableMoreSvgPages;
    }

    private Tude2DFragmentListener tude2DFragmentListener;

    public void setTude2DFragmentListener(Tude2DFragmentListener tude2DFragmentListener) {
        this.tude2DFragmentListener = tude2DFragmentListener;
    }

    /**
     * Any value other than Integer.MAX_VALUE makes initViewSize use initViewDefaultSize.
     */
    public void setDefaultViewWidth(int defaultViewWidth) {
        this.defaultViewWidth = defaultViewWidth;
    }

    public Tude2DFragmentListener getTude2DFragmentListener() {
        return tude2DFragmentListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only on a fresh creation. On a restore, the identifier fields keep
        // their defaults, and onCreateView and onActivityCreated also skip their work.
        if (savedInstanceState == null) {
            goodsId = getArguments().getString("goodsId");
            goodsType = getArguments().getString("goodsType");
            modelClassId = getArguments().getString("modelClassId");
            productDesignType = getArguments().getString("productDesignType");
            skuniCode = getArguments().getString("skuniCode");
            modelJson = getArguments().getString("modelJson");

            // Keeps a width set through setRectLineWidth before onCreate; otherwise it uses 1 dp
            // converted to pixels.
            if (mLineWidth == -1) {
                mLineWidth = CommonUtil.dip2px(getActivity(), 1);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A restored instance returns no view, which matches onActivityCreated skipping presenter
        // setup when savedInstanceState is non-null.
        if (savedInstanceState != null) return null;
        View view = inflater.inflate(R.layout.tude_2d_fragment_svg, container, false);
        mainView = (RelativeLayout) view.findViewById(R.id.main_view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            // Drops items from an earlier OperateView, if one exists, before the presenter reloads
            // the template.
            clearData();
            // Posting runs the presenter setup after the current message, by which time the
            // inflated view has normally been measured. The sizing methods read getView() width
            // and height.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    tude2DPresenter = new Tude2DPresenter(Tude2DFragment.this);
                    tude2DPresenter.setEnableMoreSvgPages(enableMoreSvgPages);
                    tude2DPresenter.initTemplateData(tempImageUrl, tempImagePath);
                    tude2DPresenter.initData(goodsId, modelClassId, productDesignType, skuniCode, goodsType, modelJson);
                }
            });
        }
    }

    public OperateView getOperateView() {
        return operateView;
    }

    /**
     * Chooses the sizing rule from the defaultViewWidth marker. Both branches set viewScaleSize,
     * mainView's size and operateWidth and operateheight.
     */
    public void initViewSize(int viewWidth, int viewHeight) {
        if (defaultViewWidth == Integer.MAX_VALUE) {
            initViewMaxWidthSize(viewWidth, viewHeight);
        } else {
            initViewDefaultSize(viewWidth, viewHeight);
        }
    }

    /**
     * 初始化预览比例缩放
     *
     * @param viewWidth
     * @param viewHeight
     */
    public void initViewDefaultSize(int viewWidth, int viewHeight) {
        // Fits the template inside the fragment view by taking the smaller of the two axis ratios.
        // For example, a 1080x1500 view and a 1000x2000 template give x = 1.08 and y = 0.75, so
        // the scale is 0.75 and mainView becomes 750x1500. Nothing happens when the view is gone.
        if (getView() != null) {
            int viewH = getView().getHeight();
            int viewW = getView().getWidth();

            float y = viewH * 1.0f / viewHeight;
            float x = viewW * 1.0f / viewWidth;

            this.viewScaleSize = x > y ? y : x;

            RelativeLayout.LayoutParams relaParams = (RelativeLayout.LayoutParams) mainView.getLayoutParams();
            relaParams.width = (int) (viewWidth * this.viewScaleSize);
            relaParams.height = (int) (viewHeight * this.viewScaleSize);
            // These sizes are only used when the OperateView is created. An OperateView that
            // already exists keeps its old layout params.
            operateWidth = relaParams.width;
            operateheight = relaParams.height;

            if (tude2DFragmentListener != null) {
                // The listener receives the template size in template units, not the scaled size.
                tude2DFragmentListener.initViewSize(viewWidth, viewHeight);
            }
        }

    }

    /**
     * 初始化预览比例缩放
     *
     * @param viewWidth
     * @param viewHeight
     */
    public void initViewMaxWidthSize(int viewWidth, int viewHeight) {
        // Fits the template to the full view width and lets the height follow the aspect ratio, so
        // it may exceed the view's height. For example, width 1080 and a 1000x1500 template give
        // scale 1.08 and height 1620.
        if (getView() != null) {

            int width = getView().getWidth();
            // A view not yet laid out reports width 0, so the screen width is used instead.
            if (width == 0) {
                width = CommonUtil.getScreenWidthStatic(getActivity());
            }

            this.viewScaleSize = width * 1.0f / viewWidth;

            // Integer arithmetic: the multiplication happens before the division, and the result
            // is truncated toward zero.
            int newHeight = width * viewHeight / viewWidth;

            RelativeLayout.LayoutParams relaParams = (RelativeLayout.LayoutParams) mainView.getLayoutParams();
            relaParams.width = width;
            relaParams.height = newHeight;
            operateWidth = relaParams.width;
            operateheight = relaParams.height;
            if (tude2DFragmentListener != null) {
                tude2DFragmentListener.initViewSize(viewWidth, viewHeight);
            }
        }

    }

    /**
     * Background image path, re-read by initOperateView on every call.
     */
    private String bgFilePath = "";

    //设置SVG背景图片
    public void initSVGBG(String filePath) {
        // Stores the background path and creates or refreshes the OperateView; it does nothing
        // while the activity is finishing.
        if (this.getActivity().isFinishing()) return;
        bgFilePath = filePath;
        initOperateView();
    }

    /**
     * 设置mask里面绘制的素材的大小, 默认为mask的2/3
     *
     * @param materialSizeWithMask
     */
    public void setMaterialSizeWithMask(float materialSizeWithMask) {
        this.materialSizeWithMask = materialSizeWithMask;
    }

    /**
     * Only affects an OperateView that already exists.
     */
    public void clearData() {
        if (operateView != null) {
            operateView.clearData();
        }
    }

    /**
     * setModelJson
     * 设置服务端返回的JSON, 加载进行数据初始化
     *
     * @param modelJSON
     * @param tudeCallBack
     */
    public void setModelJson(String modelJSON, TudeCallBack tudeCallBack) {
        // Keeps the JSON and asks the presenter to rebuild the model from it; the presenter
        // reports back through tudeCallBack.
        this.modelJson = modelJSON;
        this.tude2DPresenter.resetModel(modelJson, tudeCallBack);
    }

    /**
     * Creates the OperateView once, sized from operateWidth and operateheight, and applies every
     * stored option and listener to it. Later calls skip creation and only reload the background
     * bitmap from bgFilePath.
     */
    public void initOperateView() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (operateView == null) {
            operateView = new OperateView(getActivity(), null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(operateWidth, operateheight);
            operateView.setLayoutParams(layoutParams);
            mainView.addView(operateView);
            operateView.setMultiTouchMoveEnable(true);
            operateView.setEnableClickWithSelectItem(true);
            operateView.setEnableScaleBg(enableScaleBg);
            if (ovScalePoint != null) {
                operateView.setScalePoint(ovScalePoint);
            }
            operateView.setMaxScaleBg(ovScalseSize);
            operateView.setClickable(true);
            operateView.setMultiAdd(true);
            operateView.setEditable(editable);
            operateView.setEditableListener(editableListener);
            operateView.setOperateViewTouchListener(operateViewTouchListener);
            operateView.setOvItemStateListener(operateViewItemStateListener);
            operateView.setScaleListener(mAnimatorListener);

            // These private helpers each push one stored field, and they are the same helpers the
            // public setters call, so options set before or after creation end up in the same
            // state.
            setGridLineShowTouchAction();
            setOperatesetRectLineWidth();
            setOperateAuxiliaryLine();
            setOperateViewTipsIcon();
            setOperateLinePaintColor();
            setItemRectLineColor();
            setEnableAdsorptionSolidLine();
        }
        // The background is decoded with an 800x800 bound on every call, independent of
        // maxBitMapSize.
        Bitmap blankBitmapTmp = DiyHelper.generateSizeBitmap(getActivity(), bgFilePath, 800.0f, 800.0f, false);
        operateView.setBgBmpDrawable(new BitmapDrawable(null, blankBitmapTmp));
    }

    /**
     * Stored for creation time and forwarded now if the view exists.
     */
    public void setEnableScaleBg(boolean enableScaleBg) {
        this.enableScaleBg = enableScaleBg;
        if (operateView != null) {
            operateView.setEnableScaleBg(enableScaleBg);
        }
    }

    /**
     * The listener gets the raw template values, while the OperateView gets them multiplied by
     * viewScaleSize. For example, a mask at (100, 50) sized 600x300 with scale 0.5 becomes (50,
     * 25) sized 300x150. The raw values are kept for the later scaling and centering of items.
     */
    public void initSVGMaskData(int maskWidth, int maskHeight, float maskX, float maskY) {
        if (this.getActivity().isFinishing()) return;

        if (operateView == null) {
            initOperateView();
        }
        this.maskWidth = maskWidth;
        this.maskHeight = maskHeight;
        this.maskX = maskX;
        this.maskY = maskY;

        if (tude2DFragmentListener != null) {
            tude2DFragmentListener.initMaskData(maskX, maskY, maskWidth, maskHeight);
        }

        operateView.setMaskInfoData(maskX * viewScaleSize, maskY * viewScaleSize, maskWidth * viewScaleSize, maskHeight * viewScaleSize);
    }

    /**
     * 单独录入文字区域信息
     *
     * @param maskWidth  文字区域宽度
     * @param maskHeight 文字区域高度
     * @param maskX      文字区域 x 轴
     * @param maskY      文字区域 y 轴
     */
    public void initSVGMaskTextData(float maskWidth, float maskHeight, float maskX, float maskY) {
        // Sets a separate text area. Once maskText is set, addTextItem fits text to this area and
        // showInMaskCenter centers text objects on it instead of the main mask.
        if (this.getActivity().isFinishing()) return;

        if (operateView == null) {
            initOperateView();
        }
        operateView.setMaskTextInfoData(maskX * viewScaleSize, maskY * viewScaleSize, maskWidth * viewScaleSize, maskHeight * viewScaleSize);
        // The view receives scaled values, but maskText keeps the raw template values, because its
        // readers multiply by viewScaleSize themselves.
        maskText = new float[4];
        maskText[0] = maskX;
        maskText[1] = maskY;
        maskText[2] = maskWidth;
        maskText[3] = maskHeight;
    }

    /**
     * 文字区域信息: x, y, width, height
     */
    public float[] maskText = null;

    /**
     * 字体关联说明
     */
    public String svgAffiliateInfo = "";
    public boolean enableSvgAffiliateInfo = true;

    public String getSvgAffiliateInfo() {
        return svgAffiliateInfo;
    }

    public void setEnableSvgAffiliateInfo(boolean editable) {
        enableSvgAffiliateInfo = editable;
    }

    /**
     * The presenter re-applies text mask data only once the OperateView exists; before that, the
     * value is only stored.
     */
    public void setSvgAffiliateInfo(String svgAffiliateInfo) {
        this.svgAffiliateInfo = svgAffiliateInfo;
        if (operateView != null) {
            tude2DPresenter.initMaskTextData();
        }
    }

    //设置非用户区域图像信息
    public void initSVGMaskBitmap(Bitmap svgMaskBitMap) {
        if (this.getActivity().isFinishing()) return;

        if (operateView == null) {
            initOperateView();
        }
        operateView.setMaskBitmap(new BitmapDrawable(null, svgMaskBitMap));
        operateView.postInvalidate();
    }

    /**
     * 加载修改图片
     */
    public void initEditImageItem(ModelJson2DItemEntity modelJson2DItemEntity, String imgPath) {
        if (this.getActivity().isFinishing()) return;

        if (operateView == null) {
            initOperateView();
        }

        File imageFile = new File(imgPath);
        if (!imageFile.exists()) {
            return;
        }
        if (imageFile.isDirectory()) {
            FileUtil.deleteFile(imageFile);
            return;
        }
        ImageObject imageObject = null;
        if (modelJson2DItemEntity.getImgFlag() == ModelJson2DItemEntity.MODEL_FLAG_TYPE_IMAGE) {
            BitmapFactory.Options options = BitmapUtils.getImageFileOptions(imgPath);
            // Only the image header is read to get the size, so the full bitmap is not decoded for
            // this check.
            if (options.outWidth > maxBitMapSize || options.outHeight > maxBitMapSize) {
                CropImageModelJsonEntity cropImageEntity = new CropImageModelJsonEntity();
                cropImageEntity.setSourcePath(imgPath);
                cropImageEntity.setType(1);
                cropImageEntity.setModelJson2DItemEntity(modelJson2DItemEntity);
                CroupImageAsyncTask asyncTask = new CroupImageAsyncTask(getActivity(), cropImageEntity);
                asyncTask.executeOnExecutor(AsyncTaskExcutorUtil.getATExecutor());
                // Tracked so that onDestroy can cancel it if it is still running.
                asyncTaskList.add(asyncTask);
                return;
            } else {
                imageObject = addImageObjToOperateView(imgPath, modelJson2DItemEntity.getUrl(), false);
                userImagePath = imgPath;
            }
        } else {
            imageObject = addImageObjToOperateView(imgPath, modelJson2DItemEntity.getUrl(), true);
        }
        imageObject.setSelected(false);
        imageObject.setOriginalWidth(modelJson2DItemEntity.getWidth());
        imageObject.setOriginalHigh(modelJson2DItemEntity.getHeight());
        // A locked entity is stored as 0 on the item and an unlocked one as 1.
        imageObject.setIsLocked(modelJson2DItemEntity.isLocked() ? 0 : 1);
        // Ratio of the saved size to the loaded bitmap size. For example, a saved width of 1600
        // with an 800-px bitmap gives w_s = 2. DiyHelper.bitmapIPhoneScale combines the two ratios
        // into the correction applied to the saved matrix scale.
        float w_s = 1.0f * imageObject.getOriginalWidth() / imageObject.getWidth();
        float h_s = 1.0f * imageObject.getOriginalHigh() / imageObject.getHeight();

        EditMatrixBean editMatrixBean = tude2DPresenter.getMatrixFromMatrixStr(modelJson2DItemEntity.getMatrix());
        float scaleTmp = editMatrixBean.getScale() * DiyHelper.bitmapIPhoneScale(w_s, h_s);
        editMatrixBean.setScale(scaleTmp);
        setLayoutOperateViewItem(imageObject, editMatrixBean, false, 1.0f);
    }

    /**
     * 初始化文本信息
     *
     * @param modelJson2DItemTextEntity
     */
    public void initEditTextItem(ModelJson2DItemTextEntity modelJson2DItemTextEntity) {
        // Rebuilds a saved text item: it creates the TextObject through DiyHelper, applies font,
        // lock flag, text, size and colour, then restores its placement from the saved matrix.
        // Nothing is added when DiyHelper returns null.
        if (this.getActivity().isFinishing()) return;

        if (operateView == null) {
            initOperateView();
        }

        EditMatrixBean editMatrixBean = tude2DPresenter.getMatrixFromMatrixStr(modelJson2DItemTextEntity.getMatrix());
        TextObject textObject = DiyHelper.addTextToOperateView(new OperateUtils(getActivity()), operateView, modelJson2DItemTextEntity.getTextContent(), null);
        if (textObject != null) {
            if (!TextUtils.isEmpty(modelJson2DItemTextEntity.getTypeface())) {
                if (tude2DFragmentListener != null) {
                    // The font file is looked up through the listener. Without a listener, or when
                    // it returns null, only the font name is recorded on the item.
                    File file = tude2DFragmentListener.getFontPathFormName(modelJson2DItemTextEntity.getTypeface());
                    if (file != null) {
                        textObject.setFontPath(modelJson2DItemTextEntity.getTypeface(), file.getAbsolutePath());
                    }
                }
            }
            setImageObjIcon(textObject);
            textObject.setFontTypeName(modelJson2DItemTextEntity.getTypeface());
            textObject.setIsLocked(modelJson2DItemTextEntity.isLocked() ? 0 : 1);
            textObject.setText(modelJson2DItemTextEntity.getTextContent());
            textObject.setFontSize(modelJson2DItemTextEntity.toFloat(modelJson2DItemTextEntity.getFontSize()));
            // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
            textObject.setColor(Color.parseColor(modelJson2DItemTextEntity.getTextColor()));
            textObject.commit();
            // The "textLayer" prefix is how getModelJsonData tells text items apart from images,
            // so it must stay. The timestamp makes each layer key distinct.
            operateView.addItem(textObject, "textLayer" + System.currentTimeMillis());
            textObject.setSelected(false);
            // The saved font size is passed along, because text scale is derived from it rather
            // than from the matrix scale alone.
            setLayoutOperateViewItem(textObject, editMatrixBean, true, modelJson2DItemTextEntity.toFloat(modelJson2DItemTextEntity.getFontSize()));
        }
    }

    /**
     * Places a fixed overlay image scaled from template units, with its rect truncated to whole
     * pixels. It uses operateView directly, so one of the init methods that create the view must
     * have run first.
     */
    public void initSVGOverlap(String imgPath, int width, int height, float x, float y) {
        OverlapItem item = new OverlapItem();
        // BitmapFactory.decodeFile returns null when the file cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        BitmapDrawable dr = new BitmapDrawable(null, bitmap);
        item.setbDOverlap(dr);
        item.setOverlapWidth(width * viewScaleSize);
        item.setOverlapHeight(height * viewScaleSize);
        item.setOverlapX(x * viewScaleSize);
        item.setOverlapY(y * viewScaleSize);
        item.getRect().set((int) item.getOverlapX(), (int) item.getOverlapY(), (int) (item.getOverlapX() + item.getOverlapWidth()), (int) (item.getOverlapY() + item.getOverlapHeight()));

        operateView.addOverLayItem(item);
    }

    /**
     * Clears the remembered path when there is no view or no user image left, so a deleted image
     * is not reported.
     */
    public String getUserImagePath() {
        if (operateView == null || operateView.getImgUserLists().size() == 0) {
            userImagePath = "";
        }
        return userImagePath;
    }

    /**
     * Both page getters report 1 until the presenter exists.
     */
    public int getModelMaxPage() {
        return tude2DPresenter == null ? 1 : tude2DPresenter.getModelMaxPage();
    }

    public int getModelMinPage() {
        return tude2DPresenter == null ? 1 : tude2DPresenter.getModelMinPage();
    }

    /**
     * 没有素材文件的时候，显示素材
     *
     * @param isMaterialItemNone
     */
    public void setViewWithMaterialItemNone(boolean isMaterialItemNone) {
        setShowTipsIcon(isMaterialItemNone);
    }

    /**
     * 自定义UI实现特性
     */
    public void setTipsIconResId(int resId) {
        // 0 keeps the OperateView's own icon. Otherwise the resource must be a bitmap drawable,
        // because it is cast to BitmapDrawable.
        tipsIconResId = resId;
        setOperateViewTipsIcon();
    }

    public void setLinePaintColor(int color) {
        this.linePaintColor = color;
        setOperateLinePaintColor();
    }

    public void setItemRectLineColor(int itemRectLineColor) {
        this.itemRectLineColor = itemRectLineColor;
        setItemRectLineColor();
    }

    /**
     * 设置选中item边线的粗细
     *
     * @param linePaintWith
     */
    public void setRectLineWidth(int linePaintWith) {
        // The width is in pixels. Setting it before onCreate keeps onCreate from replacing it with
        // the 1 dp default.
        mLineWidth = linePaintWith;
        setOperatesetRectLineWidth();
    }

    /**
     * 设置item scale大小
     *
     * @param scaleSize
     */
    public boolean setScaleSize(float scaleSize) {
        // Returns false when there is no OperateView yet, so the caller knows the scale was not
        // applied.
        boolean isSetSuccess = false;
        if (operateView != null) {
            operateView.setScaleSize(scaleSize);
            isSetSuccess = true;
        }
        return isSetSuccess;
    }

    private void setOperatesetRectLineWidth() {
        if (operateView != null) {
            operateView.setRectLineWidth(mLineWidth);
        }
    }

    /**
     * 设置辅助线开关， 默认为开
     *
     * @param enableAuxiliaryLine
     */
    public void setEnableAuxiliaryLine(boolean enableAuxiliaryLine) {
        this.enableAuxiliaryLine = enableAuxiliaryLine;
        setOperateAuxiliaryLine();
    }

    private void setOperateAuxiliaryLine() {
        if (operateView != null) {
            operateView.setEnableAuxiliaryLine(enableAuxiliaryLine);
        }
    }

    /**
     * 是否可编辑， 默认可编辑
     *
     * @param editable
     */
    public void setEditable(boolean editable) {
        // Turning editing off also clears the current selection. The flag is stored either way,
        // for a view created later.
        if (operateView != null) {
            operateView.setEditable(editable);
            if (!editable) {
                operateView.cancelAllSelected();
            }
        }
        this.editable = editable;
    }

    /**
     * 是否可删除Item， 默认可删除
     *
     * @param editableListener
     */
    public void setEditableListener(OperateView.EditableListener editableListener) {
        this.editableListener = editableListener;
        if (operateView != null) {
            operateView.setEditableListener(editableListener);
        }
    }

    /**
     * 设置OperateView的触摸监听
     *
     * @param operateViewTouchListener
     */
    public void setOperateViewTouchListener(OperateView.OperateViewTouchListener operateViewTouchListener) {
        this.operateViewTouchListener = operateViewTouchListener;
        if (operateView != null) {
            operateView.setOperateViewTouchListener(operateViewTouchListener);
        }
    }

    /**
     * On return to the screen, an empty canvas shows the tips icon again; otherwise the view is
     * simply redrawn.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (operateView != null) {
            if (operateView.getImgLists().size() == 0) {
                setShowTipsIcon(true);
            } else {
                operateView.invalidate();
            }
        }
    }

    public void cancleAllItemSelectState() {
        if (operateView != null) {
            operateView.cancelAllSelected();
        }
    }

    /**
     * 设置用户选择的照片
     *
     * @param imgPath 已经编辑过的图片生成的文件
     */
    public void setOperateUserImageData(String imgPath) {
        // Replaces the bitmap and uri of the last entry in the user image list, downsized to
        // maxBitMapSize. It does nothing when no user image exists.
        if (operateView == null || operateView.getImgUserLists().size() == 0) {
            return;
        }
        ImageObject imageObject = (ImageObject) operateView.getImgUserLists().get(operateView.getImgUserLists().size() - 1);

        userImagePath = imgPath;
        imageObject.setSrcBm(DiyHelper.generateSizeBitmap(getActivity(), userImagePath, maxBitMapSize, maxBitMapSize, false));
        imageObject.setUri(userImagePath);
        operateView.invalidate();
    }

    /**
     * 给Item 设置文字信息， textObject 是OperateView被点选择Item, 其优先级最高
     *
     * @param textObject  对应的需要修改文字的Item
     * @param textContent 文字内容
     * @param fontName    字体名字
     * @param textColor   字体颜色
     */
    public void addTextItem(TextObject textObject, String textContent, String fontName, int textColor) {
        // Handles three cases: with a null textObject, a new item is created and centered; with
        // the same text as the given item, the current scale is kept; with new text, the item is
        // re-fitted. Re-fitting takes the smaller of the width and height ratios against the text
        // area, or against the mask when no text area is set. For example, a 600x300 area at scale
        // 0.5 gives a 300x150 box, and 200x50 text gets min(1.5, 3) = 1.5. Empty text does
        // nothing.
        if (this.getActivity().isFinishing()) return;

        if (operateView == null) {
            initOperateView();
        }

        if (TextUtils.isEmpty(textContent)) {
            return;
        }

        boolean isChangeData = true;
        boolean isCreate = false;
        if (textObject == null) {
            isChangeData = true;
            isCreate = true;
            textObject = DiyHelper.addTextToOperateView(new OperateUtils(getActivity()), operateView, textContent, null);
            setImageObjIcon(textObject);
        } else if (textContent.equals(textObject.getText())) {
            isChangeData = false;
        } else {
            isChangeData = true;
        }

        if (!TextUtils.isEmpty(fontName)) {
            if (tude2DFragmentListener != null) {
                File file = tude2DFragmentListener.getFontPathFormName(fontName);
                if (file != null) {
                    textObject.setFontPath(fontName, file.getAbsolutePath());
                }
            }
        }

        textObject.setColor(textColor);
        textObject.setText(textContent);
        // An existing item is passed to addItem again under a fresh timestamped key, after its
        // colour and text are set.
        operateView.addItem(textObject, "textLayer" + System.currentTimeMillis());
        operateView.setItemSelect(textObject);
        // commit is called after the text and font are set, so the width and height read below
        // reflect the new content.
        textObject.commit();
        operateView.invalidate();

        if (isChangeData) {
            float scale = 1;
            if (maskText == null || maskText.length != 4) {
                scale = maskWidth * viewScaleSize * 1.0f / textObject.getWidth();
                float scaleY = maskHeight * viewScaleSize * 1.0f / textObject.getHeight();
                scale = scale > scaleY ? scaleY : scale;
            } else {
                scale = maskText[2] * viewScaleSize * 1.0f / textObject.getWidth();
                float scaleY = maskText[3] * viewScaleSize * 1.0f / textObject.getHeight();
                scale = scale > scaleY ? scaleY : scale;
            }
            textObject.setScale(scale);
            operateView.invalidate();
        }
        if (isCreate) {
            // Only newly created text is moved to the center. Edited text stays where the user put
            // it.
            showInMaskCenter(textObject);
        }
    }

    /**
     * 重新LoadTextItem文字属性内容，主要字体
     *
     * @param textObject
     */
    public void resetTextCilckItem(TextObject textObject) {
        // Reloads the font file for a tapped text item. The font name is read before setFontPath
        // and written back after it, so the item ends with the name it had. It uses operateView
        // directly, so a view must exist.
        if (textObject != null) {

            String typeName = textObject.getFontTypeName();
            if (!TextUtils.isEmpty(textObject.getFontTypeName()) && tude2DFragmentListener != null) {
                File file = tude2DFragmentListener.getFontPathFormName(textObject.getFontTypeName());
                if (file != null) {
                    textObject.setFontPath(textObject.getFontTypeName(), file.getAbsolutePath());
                }
            }
            textObject.setFontTypeName(typeName);
            textObject.commit();
            operateView.addItem(textObject, "textLayer" + System.currentTimeMillis());
            operateView.invalidate();
        }

    }

    /**
     * 设置ImageObject Icon
     *
     * @param imageObject
     */
    private void setImageObjIcon(ImageObject imageObject) {
        // A resource id of 0 leaves the item's default rotate or delete icon in place. Each
        // resource must be a bitmap drawable for the cast to work.
        if (imageObject != null) {
            if (rotateIconResId != 0) {
                BitmapDrawable rotateBitmapDrawable = (BitmapDrawable) getActivity().getResources().getDrawable(rotateIconResId);
                imageObject.setRotateBm(rotateBitmapDrawable.getBitmap());
            }
            if (deleteIconResId != 0) {
                BitmapDrawable deleteBitmapDrawable = (BitmapDrawable) getActivity().getResources().getDrawable(deleteIconResId);
                imageObject.setDeleteBm(deleteBitmapDrawable.getBitmap());
            }
        }
    }

    private void setOperateViewTipsIcon() {
        // Also skips when the fragment is detached, because the drawable is loaded through the
        // activity's resources.
        if (operateView == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (tipsIconResId != 0) {
            operateView.setAddIconDrawable((BitmapDrawable) getActivity().getResources().getDrawable(tipsIconResId));
        }
    }

    private void setOperateLinePaintColor() {
        if (operateView != null) {
            operateView.setLinePaintColor(linePaintColor);
        }

    }

    private void setItemRectLineColor() {
        if (operateView != null) {
            operateView.setItemLineColor(itemRectLineColor);
        }
    }

    public void setEnableAdsorptionSolidLine(boolean enable) {
        this.enableAdsorptionSolidLine = enable;
        setEnableAdsorptionSolidLine();
    }

    private void setEnableAdsorptionSolidLine() {
        if (operateView != null) {
            operateView.setEnableAdsorptionSolidLine(enableAdsorptionSolidLine);
        }
    }

    /**
     * 设置用户选择图片
     *
     * @param imgPath 被编辑过的图片
     */
    public void addUserImageItem(String imgPath) {
        // Adds a picked user image fitted to materialSizeWithMask of the mask, then selects it and
        // centers it. An image over maxBitMapSize goes through the background task first, which
        // calls back here with the smaller file. For example, a 600x600 mask at scale 0.5 with
        // ratio 2/3 gives a 200-px box, and an 800x400 bitmap gets min(0.25, 0.5) = 0.25.
        if (operateView == null) return;

        userImagePath = imgPath;
        BitmapFactory.Options options = BitmapUtils.getImageFileOptions(imgPath);
        if (options.outWidth > maxBitMapSize || options.outHeight > maxBitMapSize) {
            CropImageModelJsonEntity cropImageEntity = new CropImageModelJsonEntity();
            cropImageEntity.setSourcePath(userImagePath);
            cropImageEntity.setType(1);
            CroupImageAsyncTask asyncTask = new CroupImageAsyncTask(getActivity(), cropImageEntity);
            asyncTask.executeOnExecutor(AsyncTaskExcutorUtil.getATExecutor());
            asyncTaskList.add(asyncTask);
            return;
        } else {
            ImageObject imageObject = addImageObjToOperateView(imgPath, imgPath, false);

            float scale = 1;
            // Uses the loaded bitmap's size, so the fit is computed against the pixels actually
            // held rather than the file's size.
            scale = maskWidth * viewScaleSize * materialSizeWithMask / imageObject.getSrcBm().getWidth();
            float scaleY = maskHeight * viewScaleSize * materialSizeWithMask / imageObject.getSrcBm().getHeight();
            scale = scale > scaleY ? scaleY : scale;
            imageObject.setScale(scale);
            operateView.setItemSelect(imageObject);
            showInMaskCenter(imageObject);
        }
    }

    /**
     * Adds a material item with the same fit-and-center rule as user images, but without a size
     * check. The given size is recorded as the item's original width and height.
     */
    public void addMaterialItem(String filePath, String uri, int gmWidth, int gmHeight) {
        if (operateView == null) return;

        ImageObject addImageObject = addImageObjToOperateView(filePath, uri, true);
        addImageObject.setOriginalHigh(gmHeight);
        addImageObject.setOriginalWidth(gmWidth);
        float scale = 1;

        scale = maskWidth * viewScaleSize * materialSizeWithMask / addImageObject.getSrcBm().getWidth();
        float scaleY = maskHeight * viewScaleSize * materialSizeWithMask / addImageObject.getSrcBm().getHeight();
        scale = scale > scaleY ? scaleY : scale;
        addImageObject.setScale(scale);
        operateView.setItemSelect(addImageObject);
        operateView.invalidate();
        showInMaskCenter(addImageObject);
    }

    /**
     * User images get the layout type "image" and update userImagePath. Materials get "material"
     * plus a timestamp. getModelJsonData sets each item's flag by whether this string contains
     * "image", so the two prefixes must stay distinct.
     */
    private ImageObject addImageObjToOperateView(String path, String uri, boolean isMaterial) {
        if (!isMaterial) {
            userImagePath = path;
        }
        ImageObject addImageObject = DiyHelper.addImageToOperateView(getActivity(), new OperateUtils(getActivity()),
                operateView, path, maxBitMapSize, maxBitMapSize, false, isMaterial ? "material" + System.currentTimeMillis() : "image", null, uri);

        setImageObjIcon(addImageObject);
        operateView.invalidate();
        return addImageObject;
    }

    /**
     * Centers a text object on the text area when one is set, and any other item on the mask. For
     * example, a mask at (100, 50) sized 600x300 with scale 0.5 gives the center (200, 100). The
     * mask sizes are ints, so halving them truncates.
     */
    private void showInMaskCenter(ImageObject imageObject) {
        int mX, mY;
        if (imageObject.isTextObject() && maskText != null && maskText.length == 4) {
            mX = (int) ((maskText[0] + maskText[2] / 2) * viewScaleSize);
            mY = (int) ((maskText[1] + maskText[3] / 2) * viewScaleSize);
        } else {

            mX = (int) ((maskX + maskWidth / 2) * viewScaleSize);
            mY = (int) ((maskY + maskHeight / 2) * viewScaleSize);
        }

        imageObject.setPosition(new PointF(mX, mY));
        operateView.invalidate();
    }

    /**
     * Applies a saved matrix to an item. Images get the matrix scale times viewScaleSize. Text
     * gets matrix scale × fontSize × viewScaleSize / textSize; for example, 1 × 24 × 0.5 / 48 =
     * 0.25. Rotation is set before position, so the corner read below already includes the
     * rotation.
     */
    private void setLayoutOperateViewItem(ImageObject imageObject, EditMatrixBean editMatrixBean, boolean isTextObject, float textFontSize) {
        operateView.invalidate();
        float scaleTmp = editMatrixBean.getScale();
        if (isTextObject) {
            scaleTmp = textFontSize * viewScaleSize;
            imageObject.setScale(editMatrixBean.getScale() * scaleTmp / ((TextObject) imageObject).textSize);
        } else {
            imageObject.setScale(scaleTmp * viewScaleSize);
        }
        imageObject.setRotation(editMatrixBean.getRotate());
        imageObject.setRotate0(editMatrixBean.getRotate());
        operateView.invalidate();

        PointF pointF = imageObject.getPoint();
        // The saved translate, scaled to screen pixels and truncated, is first used as the item's
        // center.
        pointF.set((int) (editMatrixBean.getTranslateX() * viewScaleSize), (int) (editMatrixBean.getTranslateY() * viewScaleSize));
        //此时指向的是左上角 但是我们需要的是左下角，所以需要修正
        imageObject.setPosition(pointF);

        operateView.invalidate();
        pointF = imageObject.getPoint();
        PointF posPointF = null;
        if (isTextObject) {
            posPointF = imageObject.getPointLeftBottom();
        } else {
            posPointF = imageObject.getPointLeftTop();
        }
        // Moves the center by its offset from the chosen corner, which puts that corner where the
        // center was. For example, a center at (50, 100) with its left-top corner at (10, 80)
        // moves to (90, 120), and the corner lands on (50, 100). Text uses the left-bottom corner
        // and images the left-top, matching the corners getModelJsonData writes.
        pointF.set((int) (pointF.x * 2 - posPointF.x), (int) (pointF.y * 2 - posPointF.y));
        imageObject.setPosition(pointF);
        operateView.invalidate();
    }

    /**
     * Deselects items so their frames do not appear in the capture. On an empty canvas it hides
     * the tips icon instead. The screenshot of mainView is then handed to the listener. The tips
     * icon is not turned back on here.
     */
    public void getCropGoodsImage() {
        if (operateView == null) {
            return;
        }
        if (operateView.getImgLists().size() != 0) {
            operateView.cancelAllSelected();
        } else {
            setShowTipsIcon(false);
        }

        if (tude2DFragmentListener != null) {
            tude2DFragmentListener.OnSendCropGoodsImage(BitmapUtils.getViewShot(mainView));
        }
    }

    /**
     * Same preparation as getCropGoodsImage, but it returns the screenshot directly and returns
     * null when there is no OperateView.
     */
    public Bitmap getCropGoodsImageBitmap() {
        if (operateView == null) {
            return null;
        }

        if (operateView.getImgLists().size() != 0) {
            operateView.cancelAllSelected();
        } else {
            setShowTipsIcon(false);
        }

        return BitmapUtils.getViewShot(mainView);
    }

    /**
     * Returns null, not an empty list, when the OperateView has not been created.
     */
    public List<ImageObject> getItemListInMask() {
        if (operateView == null) return null;
        return operateView.getItemListInMask();
    }

    public boolean isHaveItemInMask() {
        if (operateView == null) {
            return false;
        }
        return operateView.isHaveItemInMask();
    }

    /**
     * 用户没有任何操作 显示提示操作按键 当用户做出任何操作后取消此状态
     *
     * @param showTipsIcon
     */
    public void setShowTipsIcon(boolean showTipsIcon) {
        if (operateView != null) {
            operateView.setShowTipsIcon(showTipsIcon);
        }
    }

    /**
     * 设置旋转图标的ID
     *
     * @param rotateIconResId
     */
    public void setRotateIconResId(int rotateIconResId) {
        // Only items created afterwards through setImageObjIcon pick up the new icon; items
        // already on screen keep theirs.
        this.rotateIconResId = rotateIconResId;
    }

    /**
     * 设置删除图标的ID
     *
     * @param deleteIconResId
     */
    public void setDeleteIconResId(int deleteIconResId) {
        this.deleteIconResId = deleteIconResId;
    }

    //获取当前画面所有图形信息
    public HashMap<String, String> getModelJsonData() {

        List<ModelJson2DItemEntity> svgImgVo = new ArrayList<ModelJson2DItemEntity>();
        List<ModelJson2DItemTextEntity> svgTextVo = new ArrayList<ModelJson2DItemTextEntity>();
        HashMap<String, String> modelHashMap = null;
        if (operateView == null) {
            return null;
        }
        List<ImageObject> imageObjectList = operateView.getImgLists();
        if (imageObjectList != null && imageObjectList.size() > 0) {
            for (int i = 0; i < imageObjectList.size(); i++) {
                ImageObject imageObject = imageObjectList.get(i);
                if (imageObjectList.get(i).getLayoutType().contains("textLayer")) {
                    //处理文本框
                    TextObject textObject = (TextObject) imageObject;
                    ModelJson2DItemTextEntity textEntity = new ModelJson2DItemTextEntity();
                    textEntity.setTextContent(textObject.getText());
                    // This inverts the text scaling in setLayoutOperateViewItem. For example,
                    // scale 0.25 with textSize 48 at viewScaleSize 0.5 gives 24. The same value is
                    // also written as the font weight.
                    textEntity.setFontSize(textEntity.toPX("" + textObject.getScale() * textObject.textSize / viewScaleSize));
                    textEntity.setFontWeight(textEntity.toPX("" + textObject.getScale() * textObject.textSize / viewScaleSize));
                    textEntity.setTextColor(CommonUtil.convertColorHex(textObject.getColor()));
                    textEntity.setTypeface(textObject.getFontTypeName());
                    textEntity.setFontStyle(textObject.getFontTypeName());
                    textEntity.setLocked(imageObject.isLocked());
                    PointF pointF = imageObject.getPointLeftBottom();
                    // The left-bottom corner is used for text, the same corner
                    // setLayoutOperateViewItem aligns when loading, so a save and reload keeps the
                    // position.
                    textEntity.setMatrix(ModelJsonHelper.getImageObgMatrixStr(pointF.x, pointF.y, imageObject.getRotation(), 1.0f, viewScaleSize));
                    svgTextVo.add(textEntity);
                } else {
                    //处理图片数据
                    ModelJson2DItemEntity model2DItemEntity = new ModelJson2DItemEntity();
                    // Items added as user images carry "image" in their layout type; everything
                    // else is recorded as material.
                    model2DItemEntity.setImgFlag(imageObject.getLayoutType().contains("image") ? ModelJson2DItemEntity.MODEL_FLAG_TYPE_IMAGE : ModelJson2DItemEntity.MODEL_FLAG_TYPE_MATERIAL);
                    model2DItemEntity.setUrl(imageObject.getUri());
                    model2DItemEntity.setHref(imageObject.getUri());
                    model2DItemEntity.setLocked(imageObject.isLocked());

                    // The on-screen size is converted back to template units and truncated. For
                    // example, an 800-px bitmap at scale 0.25 with viewScaleSize 0.5 gives 400.
                    model2DItemEntity.setWidth((int) (imageObject.getWidth() * imageObject.getScale() / viewScaleSize));
                    model2DItemEntity.setHeight((int) (imageObject.getHeight() * imageObject.getScale() / viewScaleSize));
                    PointF pointF = imageObject.getPointLeftTop();
                    model2DItemEntity.setMaskX(pointF.x / viewScaleSize);
                    model2DItemEntity.setMaskY(pointF.y / viewScaleSize);
                    model2DItemEntity.setMatrix(ModelJsonHelper.getImageObgMatrixStr(pointF.x, pointF.y, imageObject.getRotation(), 1.0f, viewScaleSize));
                    svgImgVo.add(model2DItemEntity);
                }
            }
        }
        modelHashMap = new HashMap<String, String>();
        modelHashMap.put("imgUri", gson.toJson(svgImgVo));
        modelHashMap.put("words", gson.toJson(svgTextVo));
        return modelHashMap;
    }

    /**
     * Builds the order payload by adding product, SKU, version and device fields to the maps from
     * getModelJsonData, so it expects an existing OperateView.
     */
    public HashMap<String, String> initOrderData(String goodsId,String productId, String productDesignType, String skuniCode) {
        HashMap<String, String> modelHashMap = getModelJsonData();
        modelHashMap.put("skuniCode", skuniCode);
        modelHashMap.put("productId", productId);
        modelHashMap.put("goodsId", goodsId);
        modelHashMap.put("productDesignType", productDesignType);
        modelHashMap.put("clientVersion", TaiduConfig.getSdkVersion());
        modelHashMap.put("abbr", "CN");
        modelHashMap.put("clientType", "00");
        modelHashMap.put("tckd", CommonUtil.getUuid(getActivity()));
        return modelHashMap;
    }

    /**
     * 获取缓存数据
     *
     * @return json data
     */
    public String getNeedCacheData() {
        // Returns "" instead of JSON when the presenter has no model data yet.
        JsonObject jsonObject = getNeedCacheJsonObject();
        if (jsonObject == null) {
            return "";
        }
        return gson.toJson(jsonObject);
    }

    /**
     * 玩法界面的JsonObject 数据
     *
     * @return
     */
    public JsonObject getNeedCacheJsonObject() {
        // The local variable shadows the field and stays null unless the presenter holds model
        // data. When it does, the shared field object is updated in place and returned, so earlier
        // callers see later changes to it.
        JsonObject jsonCacheObject = null;
        if (tude2DPresenter != null && tude2DPresenter.getModelJsonData() != null) {

            HashMap<String, String> modelHashMap = getModelJsonData();
            // The old item arrays are removed before the fresh ones are added, so each call
            // reflects the current canvas.
            this.jsonCacheObject.remove("svgImgVo");
            this.jsonCacheObject.remove("svgTextVo");
            this.jsonCacheObject.add("svgModelImgVo", gson.toJsonTree(tude2DPresenter.getModelJsonData().getSvgModelImgVo()).getAsJsonArray());
            this.jsonCacheObject.add("svgImgVo", jsonParser.parse(modelHashMap.get("imgUri")).getAsJsonArray());
            this.jsonCacheObject.add("svgTextVo", jsonParser.parse(modelHashMap.get("words")).getAsJsonArray());
            jsonCacheObject = this.jsonCacheObject;
        }
        return jsonCacheObject;
    }

    /**
     * 读取缓存的模板数据
     *
     * @return json data
     */
    public String readCacheModelJsonData() {
        // Both cache readers return "" when no listener is set.
        if (tude2DFragmentListener != null) {
            return tude2DFragmentListener.readCacheModelJson();
        }
        return "";
    }

    public String readCacheSkuData() {
        if (tude2DFragmentListener != null) {
            return tude2DFragmentListener.readCacheSkuData();
        }
        return "";
    }

    /**
     * 主要针对用户编辑图片
     *
     * @param modelHashMap 保存好 modelData
     * @return list文件篓
     */
    public List<UploadImageBean> getUploadImageList(HashMap<String, String> modelHashMap) {

        // Parses the "imgUri" list back into entities and keeps only those whose url names an
        // existing regular file. Entries that are not local files, such as web addresses, are
        // skipped. Each kept file is wrapped with the "_userImage" marker.
        List<UploadImageBean> uploadImageFile = new ArrayList<>();
        List<ModelJson2DItemEntity> model2DItemEntities = gson.fromJson(modelHashMap.get("imgUri"), new TypeToken<List<ModelJson2DItemEntity>>() {
        }.getType());
        if (model2DItemEntities != null) {
            for (int i = 0; i < model2DItemEntities.size(); i++) {
                String fileUri = model2DItemEntities.get(i).getUrl();
                File file = new File(fileUri);
                if (file.exists() && !file.isDirectory()) {
                    uploadImageFile.add(ModelJsonHelper.initPostImageFileItem(fileUri, "", "_userImage"));
                }
            }
        }
        return uploadImageFile;
    }

    /**
     * 设置商品皮肤数据
     *
     * @param tudeCallBackData 回调引用
     */
    public void setSkuImageData(String skuCode, TudeCallBack tudeCallBackData) {
        // The loading indicator is shown before the presenter starts loading the SKU images; the
        // result comes back through tudeCallBackData.
        if(tude2DFragmentListener !=null){
            tude2DFragmentListener.OnShowLoading();
        }

        tude2DPresenter.setSkuImage(skuCode,tudeCallBackData);
    }

    /**
     * Stored and forwarded, like the other display options.
     */
    public void setGridLineShowTouchAction(int gridLineShowTouchAction) {
        this.touchAction = gridLineShowTouchAction;
        setGridLineShowTouchAction();
    }

    private void setGridLineShowTouchAction() {
        if (operateView != null) {
            operateView.setGridLineShowTouchAction(touchAction);
        }
    }

    public void setOvItemStateListener(OperateView.OperateViewItemStateListener ovItemStateListener) {
        this.operateViewItemStateListener = ovItemStateListener;
        if (operateView != null) {
            operateView.setOvItemStateListener(operateViewItemStateListener);
        }
    }

    /**
     * Stored for creation and forwarded now when the view exists.
     */
    public void setOperateViewScaleSize(float ovScalseSize) {
        this.ovScalseSize = ovScalseSize;
        if (operateView != null) {
            operateView.setMaxScaleBg(ovScalseSize);
        }
    }

    public void setScalePoint(PointF ovScalePoint) {
        this.ovScalePoint = ovScalePoint;
        if (operateView != null) {
            operateView.setScalePoint(ovScalePoint);
        }
    }

    /**
     * Only has an effect once the OperateView exists; the listener given to setScaleListener
     * observes the animation.
     */
    public void startSacle(boolean isSacle, long duration) {
        if (operateView != null) {
            operateView.startScale(isSacle, duration);
        }
    }

    public void setScaleListener(Animator.AnimatorListener animatorListener) {
        this.mAnimatorListener = animatorListener;
        if (operateView != null) {
            operateView.setScaleListener(animatorListener);
        }
    }

    /**
     * Turning focus off also drops any selection, so no item stays highlighted while touches are
     * disabled.
     */
    public void set2DViewFousable(boolean fousable) {
        if (operateView != null) {
            operateView.setClickable(fousable);
            operateView.setFocusable(fousable);
            if (!fousable) {
                operateView.cancelAllSelected();
            }
        }
    }

    /**
     * The presenter getters return null, false or "" until the posted setup in onActivityCreated
     * has created the presenter.
     */
    public JsonArray getGoodsDefaultSku() {
        return tude2DPresenter == null ? null : tude2DPresenter.getGoodsDefaultSku();
    }

    public JsonArray getGoodsDetailInfo() {
        return tude2DPresenter == null ? null : tude2DPresenter.getGoodsDetailInfo();
    }

    public boolean isZoomFlag() {
        return tude2DPresenter != null && tude2DPresenter.isZoomFlag();
    }

    public String getDefaultEditor() {
        return tude2DPresenter != null ? tude2DPresenter.getDefaultEditor() : "";
    }

    /**
     * Cancels crop tasks that have not finished, with interruption. A cancelled AsyncTask delivers
     * onCancelled instead of onPostExecute, so it does not call back into this fragment. The
     * presenter and the OperateView are then released before the framework teardown.
     */
    @Override
    public void onDestroy() {
        for (int i = 0; i < asyncTaskList.size(); i++) {
            AsyncTask asyncTask = asyncTaskList.get(i);
            if (asyncTask == null) {
                break;
            }
            if (asyncTask.isCancelled()) {
                break;
            }
            if (asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                asyncTask.cancel(true);
            }
        }
        if (tude2DPresenter != null) {
            tude2DPresenter.onDestroy();
        }
        if (operateView != null) {
            operateView.onDestory();
        }
        super.onDestroy();
    }

    /**
     * Holds every crop task started by initEditImageItem and addUserImageItem. Entries are never
     * removed, so finished tasks stay in the list.
     */
    private List<AsyncTask> asyncTaskList = new ArrayList<>();



    /**
     * Downsizes an oversized image off the main thread. doInBackground re-checks the size, writes
     * a reduced copy into a cache subfolder and records the result path. onPostExecute runs on the
     * main thread and re-enters the add method that started the task.
     */
    private class CroupImageAsyncTask extends AsyncTask<Void, Void, CropImageModelJsonEntity> {
        private Context context;
        CropImageModelJsonEntity mCropImageEntity;

        CroupImageAsyncTask(Context context, CropImageModelJsonEntity cropImageEntity) {
            mCropImageEntity = cropImageEntity;
            this.context = context;
        }

        @Override
        protected CropImageModelJsonEntity doInBackground(Void... params) {
            BitmapFactory.Options options = BitmapUtils.getImageFileOptions(mCropImageEntity.getSourcePath());
            if (options.outWidth > maxBitMapSize || options.outHeight > maxBitMapSize) {
                Bitmap bitmap = DiyHelper.generateSizeBitmap(null, mCropImageEntity.getSourcePath(), maxBitMapSize, maxBitMapSize, false);
                // A timestamp prefix keeps two crops of the same source file from overwriting each
                // other.
                File temFile = new File(CommonUtil.getCacheDirectory(context) + File.separator + "svg_2d_image_croup" + File.separator + System.currentTimeMillis() + "_" + ImageUtils.getFileName(mCropImageEntity.getSourcePath()));
                if (!temFile.getParentFile().exists()) {
                    temFile.getParentFile().mkdirs();
                }
                BitmapUtils.saveBitmap(bitmap, temFile.getAbsolutePath());
                mCropImageEntity.setResultPath(temFile.getAbsolutePath());
            } else {
                // An image already within bounds is used as it is.
                mCropImageEntity.setResultPath(mCropImageEntity.getSourcePath());
            }
            return mCropImageEntity;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(CropImageModelJsonEntity cropImageEntity) {
            super.onPostExecute(cropImageEntity);
            // Both callers set type 1, and any other type is ignored.
            if (cropImageEntity.getType() == 1) {
                // A null entity means the request came from addUserImageItem; otherwise it came
                // from initEditImageItem, which receives the original entity and the reduced file.
                if (cropImageEntity.getModelJson2DItemEntity() == null) {
                    addUserImageItem(cropImageEntity.getResultPath());
                } else {
                    initEditImageItem(cropImageEntity.getModelJson2DItemEntity(), cropImageEntity.getResultPath());
                }
            }
        }
    }
}
