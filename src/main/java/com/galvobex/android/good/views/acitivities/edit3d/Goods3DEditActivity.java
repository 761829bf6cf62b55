/*
 * Builds an editing screen where a design passed in as JSON is laid out on an OperateView canvas:
 * a mask, a user photo, material images and text items, all placed in source units multiplied by
 * screanScaleSize. The presenter gets the raw JSON in onCreate, and initViewSize measures the
 * container, creates the canvas, and only then calls startInitViewData. Images larger than
 * maxBitMapSize are sent through the presenter's cropuImage, and CroupDisposableObserver feeds
 * each result back into addUserImageItem or initEditImageItem. Text and gallery edits go out to
 * other pages and return through onActivityResult, and clickTextObj holds a text item while it is
 * off the canvas. On save, clickComplete builds an Edit3DInputBean and either closes at once or
 * snapshots the canvas, with sendResultToLastPage returning the JSON.
 */
package com.galvobex.android.good.views.acitivities.edit3d;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.android.imageps.PsImageHelper;
import com.android.imageps.helper.HistoryHelper;
import com.android.imageps.model.AIStyleItemEntity;
import com.android.imageps.model.HistoryItem;
import com.galvobex.android.baselib.entity.EditMatrixBean;
import com.galvobex.android.baselib.utils.BitmapUtils;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.baselib.utils.ToastUtils;
import com.galvobex.android.good.views.Config;
import com.galvobex.android.good.R;
import com.galvobex.android.good.views.helper.FontHelper;
import com.galvobex.android.good.views.model.CropImageModelJsonEntity;
import com.galvobex.android.operateview.DiyHelper;
import com.galvobex.android.operateview.ImageObject;
import com.galvobex.android.operateview.OperateUtils;
import com.galvobex.android.operateview.OperateView;
import com.galvobex.android.operateview.TextObject;
import com.galvobex.android.tudelib.app.BaseActivity;
import com.galvobex.android.tudelib.dialog.LoadingDialog;
import com.galvobex.android.tudelib.network.entity.Edit3DInputBean;
import com.galvobex.android.tudelib.network.entity.Edit3dImageBean;
import com.galvobex.android.tudelib.network.entity.Edit3dTextBean;
import com.galvobex.android.tudelib.network.entity.MaterialItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.List;

/**
 * Registered with ARouter under /edit/main; the caller passes the design JSON in the "data" extra
 * and gets the edited design back in the same extra.
 */
@Route(path = "/edit/main")
public class Goods3DEditActivity extends BaseActivity {

    /**
     * Request code for the gallery picker; its result carries either a user image under "uri" or a
     * material under "bitmap" plus "imageEntity".
     */
    public final static int FLAG_GET_GALLERY = 1000;
    /**
     * Request code for the text editor page; any non-OK result for it puts the text object being
     * edited back on the canvas.
     */
    public static final int REQUEST_CODE_TEXT = 1001;
    /**
     * 图片编辑时位图的最大宽高
     */
    public static int maxBitMapSize = 800;

    @BindView(R.id.btn_save)
    Button btnRight;
    @BindView(R.id.rela_2d_edit_view)
    RelativeLayout rela2DEditView;
    @BindView(R.id.rela_main)
    RelativeLayout relaMain;

    /**
     * Created in onCreate with this activity; it receives the input JSON and does the crop, output
     * and comparison work called below.
     */
    private Goods3DEditPresener mPresenter;

    /**
     * Empty means no user image is placed yet, which makes the edit-picture button open the
     * gallery and lets initEditImageItem load non-material images.
     */
    private String userImagePath = "";
    /**
     * Ratio of screen width to the design's source width, set in initViewSize; every design
     * coordinate and mask size is multiplied by it, e.g. source width 540 on a 1080 px screen
     * gives 2.0.
     */
    private float screanScaleSize = 1.0f;//屏幕适配比例

    private OperateView operateView;
    /**
     * Measured container size; (operateheight - operateWidth) / 2 is the vertical offset of the
     * square design area, e.g. a 1080x1400 container gives 160.
     */
    private int operateWidth = 0;
    private int operateheight = 0;

    /**
     * Mask size and offset in source units as given to initSVGData; new items are sized and
     * centered from these.
     */
    private int maskWidth;//遮罩数据
    private int maskHeight;
    private float maskX;
    private float maskY;

    /*P图*/
    private PsImageHelper mPsImageHelper;
    /**
     * Set when a user image comes back from the gallery, so that onResume loads the AI style list
     * once.
     */
    private boolean isNeedShowSettingView = false;

    /**
     * Most recent crop observer; every observer is also added to cropDisposables so that all of
     * them are disposed in onDestroy.
     */
    private CroupDisposableObserver observer;
    private final CompositeDisposable cropDisposables = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_activity_3d_edit);
        ButterKnife.bind(this);
        setTittleName(getString(R.string.goods_2d_page_title));
        setBackEnable();
        setTittleName("");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(getString(R.string.cmall_ucrop_edit_submit));

        // The loading dialog stays up until dismissProgressDialog runs, for example in
        // initEditImageItem or after a user image is added.
        showProgressDialog();
        mPresenter = new Goods3DEditPresener(this);
        // The raw JSON goes to the presenter unparsed.
        String json = getIntent().getStringExtra("data");
        mPresenter.initData(json);
    }


    /**
     * 设置操作页面数据
     *
     * @param sourceWidth  传进来的宽度
     * @param sourseHeight 传进来的高度
     */
    public void initViewSize(int sourceWidth, int sourseHeight) {
        // Only width sets the ratio, so y values and heights scale by the same factor as x values
        // and widths.
        screanScaleSize = CommonUtil.getScreenWidthStatic(this) * 1.0f / sourceWidth;//所有Point点,translate 点的处理,都按照宽度处理,所有比例使用宽度
        // Posted so the container has been laid out before its size is read; the canvas must exist
        // before startInitViewData, since every add method draws on operateView.
        rela2DEditView.post(new Runnable() {
            @Override
            public void run() {
                operateWidth = rela2DEditView.getWidth();
                operateheight = rela2DEditView.getHeight();
                initOperateView();
                mPresenter.startInitViewData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //选择用户图片返回后,延迟加载AI风格列表
        if (isNeedShowSettingView) {
            // onActivityResult runs before onResume, so the flag is already set here when a user
            // image was picked; the list is loaded after 500 ms and the flag is cleared.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.getAIList(true);
                    isNeedShowSettingView = false;
                }
            }, 500);
        }
    }

    /**
     * 初始化SVG遮罩层数据
     *
     * @param maskWidth  遮罩宽
     * @param maskHeight 遮罩高度
     * @param x          遮罩扣取图像X 偏移量
     * @param y          遮罩扣取图像y 偏移量
     */
    public void initSVGData(int maskWidth, int maskHeight, float x, float y) {
        // Kept in source units; showInMaskCenter, addTextItem and the image add methods apply
        // screanScaleSize later.
        this.maskWidth = maskWidth;
        this.maskHeight = maskHeight;
        this.maskX = x;
        this.maskY = y;
    }

    /**
     * 设置遮罩层
     *
     * @param bitmap 遮罩层图片
     */
    public void initSVGMask(final Bitmap bitmap) {
        // Posted to operateView so that its measured size is known; operateView must already
        // exist, so initOperateView has to run first.
        operateView.post(new Runnable() {
            @Override
            public void run() {
                int width = operateView.getWidth();
                int height = operateView.getHeight();
                // The mask covers the whole canvas, from (0,0) to the view's width and height.
                operateView.setMaskType(1);
                operateView.setMaskInfoData(0, 0, width, height);
                operateView.setMaskBitmap(new BitmapDrawable(null, bitmap));
                operateView.postInvalidate();
            }
        });
    }

    /**
     * 初始化
     */
    public void initOperateView() {
        // Runs only once; the blank ARGB_8888 background is the container's measured size, so
        // initViewSize must have measured it first.
        if (operateView == null) {
            Bitmap backBitmap = Bitmap.createBitmap(operateWidth, operateheight, Bitmap.Config.ARGB_8888);
            operateView = new OperateView(this, backBitmap);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(backBitmap.getWidth(), backBitmap.getHeight());
            operateView.setLayoutParams(layoutParams);
            rela2DEditView.addView(operateView);
            operateView.setEnableDelUserImage(false);
            operateView.setClickable(true);
            operateView.setMultiAdd(true);//可以多次添加
            operateView.setOperateViewTouchListener(new OperateView.OperateViewTouchListener() {
                @Override
                public void onTouch(int type, ImageObject imageObject, List<ImageObject> list) {
                    // A type 1 touch on a text item reopens it in the text editor, and on the user
                    // image opens the gallery to replace it; other touches are ignored.
                    if (type == 1 && operateView != null && imageObject != null) {
                        if (imageObject.isTextObject()) {//点击文字编辑文字
                            operateView.removeIo(imageObject);
                            operateView.invalidate();
                            enterTextEditPage((TextObject) imageObject);
                        } else if (imageObject.isUserIamge()) {
                            ARouter.getInstance()
                                    .build("/gallery/activity")
                                    .withString("size", "800")
                                    .navigation(Goods3DEditActivity.this, FLAG_GET_GALLERY);
                        }
                    }
                }

                @Override
                public void onRemoveItem(ImageObject imageObject, List<ImageObject> list) {

                }
            });
        }
    }

    /**
     * 进入文字编辑页面时记录当前编辑的文字对象
     */
    private TextObject clickTextObj;

    /**
     * A non-null textObject is taken off the canvas while it is edited and held in clickTextObj
     * until addTextItem or resetTextCilckItem puts it back. Null starts a new text, and no extras
     * are sent, so the editor opens empty.
     */
    public void enterTextEditPage(TextObject textObject) {
        clickTextObj = textObject;

        if (textObject != null) {
            operateView.removeIo(textObject);
            operateView.invalidate();
        } else {
            operateView.cancelAllSelected();//取消所有的选中状态
        }

        Postcard postcard = ARouter.getInstance().build("/goods/text.edit");
        if (textObject != null) {
            postcard.withString("font", textObject.getFontTypeName())
                    .withString("text", textObject.getText())
                    .withInt("color", textObject.getColor());
        }
        postcard
                .withTransition(R.anim.goods_activity_open_alpha_enter, R.anim.goods_activity_open_alpha_exit)
                .navigation(this, REQUEST_CODE_TEXT);
    }

    /**
     * 初始化动态编辑图片数据
     *
     * @param path       图片地址
     * @param itemEntity 图片对应数据
     */
    public void initEditImageItem(String path, Edit3dImageBean itemEntity, boolean isMaterial) {
        // Dismissed on every call, including when the image is then cropped or the file is
        // missing.
        dismissProgressDialog();
        // Materials always load; a non-material image loads only while no user image has been
        // placed.
        if (isMaterial || TextUtils.isEmpty(userImagePath)) {

            File file = new File(path);
            if (file.exists()) {
                String uri = path;//有远程地址时使用远程地址,其它为本地地址
                if (!TextUtils.isEmpty(itemEntity.getRemoteImageUrl()))
                    uri = itemEntity.getRemoteImageUrl();
                BitmapFactory.Options options = BitmapUtils.getImageFileOptions(path);

                //图片过大时先进行裁剪
                if (options.outWidth > maxBitMapSize || options.outHeight > maxBitMapSize) {
                    CropImageModelJsonEntity modelJsonEntity = new CropImageModelJsonEntity();
                    modelJsonEntity.setSourcePath(path);
                    modelJsonEntity.setItemEntity(itemEntity);
                    modelJsonEntity.setMaterial(isMaterial);

                    observer = new CroupDisposableObserver();
                    modelJsonEntity.setType(2);//编辑图片裁剪

                    mPresenter.cropuImage(Goods3DEditActivity.this, modelJsonEntity)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(observer);
                    cropDisposables.add(observer);
                    return;
                }

                ImageObject imageObject = addImageObjToOperateView(path, uri, isMaterial);

                if (imageObject != null) {
                    imageObject.setOriginalWidth(itemEntity.getOrig_width());
                    imageObject.setOriginalHigh(itemEntity.getOrig_height());

                    // Ratios of the original image size to the image object's size, e.g. original
                    // width 1600 on an 800 wide object gives 2.0; DiyHelper reduces both to one
                    // factor, and that factor multiplies the saved matrix scale.
                    float scaleWidth = imageObject.getOriginalWidth() * 1.0f / imageObject.getWidth();//srcm bitmap宽度的缩放比例
                    float scaleHigh = imageObject.getOriginalHigh() * 1.0f / imageObject.getHeight();//srcm bitmap高度的缩放比例
                    float commScale = DiyHelper.bitmapIPhoneScale(scaleWidth, scaleHigh);
                    EditMatrixBean editMatrixBean = itemEntity.getMatrix();
                    editMatrixBean.setScale(editMatrixBean.getScale() * commScale);
                    imageObject.setIsLocked(itemEntity.getIsLocked());
                    //设置用户移动旋转缩放数据
                    setLayoutOperateViewItem(imageObject, editMatrixBean, false, 1.0f);
                }

            }
        }
    }


    /**
     * 设置用户图片数据
     *
     * @param imagePath 图片地址
     */
    public void setOperateUserImageData(String imagePath) {
        // Swaps the bitmap and uri of the last user image in place; with no user image nothing
        // changes, not even userImagePath.
        if (operateView.getImgUserLists().size() != 0) {
            ImageObject imageObjectOld = operateView.getImgUserLists().get(operateView.getImgUserLists().size() - 1);
            userImagePath = imagePath;
            // The new file is decoded with both sides bounded by maxBitMapSize.
            imageObjectOld.setSrcBm(DiyHelper.generateSizeBitmap(Goods3DEditActivity.this, userImagePath, maxBitMapSize, maxBitMapSize, false));
            imageObjectOld.setUri(userImagePath);
            operateView.invalidate();
        }
    }

    /**
     * 初始化动态编辑文字数据
     *
     * @param itemEntity 对应动态文字编辑数据
     */
    public void initEditTextItem(Edit3dTextBean itemEntity) {
        // When DiyHelper returns null, the item is skipped.
        TextObject textObj = DiyHelper.addTextToOperateView(new OperateUtils(this), operateView, itemEntity.getText(), null);
        if (textObj != null) {
            if (!TextUtils.isEmpty(itemEntity.getFontName())) {
                File file = FontHelper.getInstance().getFontPathFormName(this, itemEntity.getFontName());
                if (file != null)
                    textObj.setFontPath(itemEntity.getFontName(), file.getAbsolutePath());
            }
            textObj.setFontTypeName(itemEntity.getFontName());
            textObj.setIsLocked(itemEntity.getIsLocked());
            textObj.setText(itemEntity.getText());
            textObj.setFontSize(itemEntity.getFontSize());
            // getTextColor must be a string that Color.parseColor accepts, such as #RRGGBB, or an
            // IllegalArgumentException is thrown.
            textObj.setColor(Color.parseColor(itemEntity.getTextColor()));
            // commit runs after all text properties are set and before the layout step, which
            // divides by the object's textSize.
            textObj.commit();

            // The timestamp gives each text layer its own tag.
            operateView.addItem(textObj, "textLayer" + System.currentTimeMillis());
            setLayoutOperateViewItem(textObj, itemEntity.getMatrix(), true, itemEntity.getFontSize());
        }
    }


    /**
     * 添加文字
     *
     * @param text     文字内容
     * @param fontPath 字体名称
     * @param color    字体颜色
     */
    public void addTextItem(String text, String fontPath, int color) {
        // Empty text returns without changing the canvas.
        if (!TextUtils.isEmpty(text)) {

            boolean isAddModel = false;//是不是添加模式,添加模式需要居中显示
            boolean isNecessaryRest = false;//是否重置缩放
            // With no held object this is add mode: a new text object is created, fitted to the
            // mask and centered.
            if (clickTextObj == null) {
                isAddModel = true;
                isNecessaryRest = true;
                clickTextObj = DiyHelper.addTextToOperateView(new OperateUtils(this), operateView, text, null);//文字对象不存在,添加文字对象
            } else if (!text.equals(clickTextObj.getText())) {
                isNecessaryRest = true;//文字内容改变时重置缩放
            }
            if (!TextUtils.isEmpty(fontPath)) {
                File file = FontHelper.getInstance().getFontPathFormName(this, fontPath);
                if (file != null)
                    clickTextObj.setFontPath(fontPath, file.getAbsolutePath());
            }

            clickTextObj.setColor(color);
            clickTextObj.setText(text);
            clickTextObj.setFontTypeName(fontPath);
            // Re-adds an object that enterTextEditPage removed, or adds the new one.
            operateView.addItem(clickTextObj, "textLayer" + System.currentTimeMillis());
            clickTextObj.setSelected(true);//编辑后保留选中状态
            clickTextObj.commit();

            operateView.invalidate();
            if (isNecessaryRest) {
                // The fit is the smaller of the two mask-to-text ratios, e.g. a 300x100 mask at
                // ratio 2 is 600x200, and text 300x50 gives 2.0 and 4.0, so the scale is 2.0.
                float widthScale = maskWidth * screanScaleSize * 1.0f / clickTextObj.getWidth();
                float highScale = maskHeight * screanScaleSize * 1.0f / clickTextObj.getHeight();
                clickTextObj.setScale(widthScale > highScale ? highScale : widthScale);//设置为宽,高缩放比例更小的那个
                operateView.invalidate();
            }
            if (isAddModel) {
                showInMaskCenter(clickTextObj); //添加模式居中显示文字对象
            }

            clickTextObj = null;//编辑完成之后,此处重置
        }
    }

    /**
     * 添加用户图片,包含裁剪,放大
     *
     * @param imagePath 图片地址
     */
    public void addUserImageItem(final String imagePath) {
        // A missing file or an oversize one stops here; userImageEnable shows a toast for the two
        // size cases.
        if (userImageEnable(imagePath)) {

            BitmapFactory.Options options = BitmapUtils.getImageFileOptions(imagePath);
            //图片过大时先进行裁剪
            if (options.outWidth > maxBitMapSize || options.outHeight > maxBitMapSize) {
                CropImageModelJsonEntity modelJsonEntity = new CropImageModelJsonEntity();
                modelJsonEntity.setSourcePath(imagePath);
                modelJsonEntity.setType(2);//作为编辑图片
                observer = new CroupDisposableObserver();
                mPresenter.cropuImage(Goods3DEditActivity.this, modelJsonEntity)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
                cropDisposables.add(observer);
                return;
            }

            // Reached only when the file fits; the dialog is dismissed here, not on the crop path.
            userImagePath = imagePath;
            dismissProgressDialog();

            ImageObject imageObject = addImageObjToOperateView(imagePath, imagePath, false);
            // Sizes the bitmap to the on-screen mask width, e.g. a 300 wide mask at ratio 2 is
            // 600, so an 800 px bitmap gets 0.75.
            float widthScale = maskWidth * screanScaleSize / imageObject.getSrcBm().getWidth();//按遮罩宽度缩放
            imageObject.setScale(widthScale);
            showInMaskCenter(imageObject);  //添加模式居中显示图像
        }
    }

    /**
     * 判断用户图片是否可用
     *
     * @param imagePath 图片路径
     * @return true可用,false 不可用
     */
    private boolean userImageEnable(String imagePath) {
        // True only for an existing file no larger than Config.MAX_SIZE_PIC_WIDTH on either side
        // and no more than Config.MAX_SIZE_PIC bytes; inJustDecodeBounds reads the size without
        // decoding pixels.
        boolean b = false;
        File file = new File(imagePath);
        if (file.exists()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            // The width limit is checked against both width and height.
            if (Config.MAX_SIZE_PIC_WIDTH < opts.outWidth || Config.MAX_SIZE_PIC_WIDTH < opts.outHeight) {
                ToastUtils.toastForShort(getString(R.string.cmall_diy_3d_pic_wh_max, String.valueOf(Config.MAX_SIZE_PIC_WIDTH), String.valueOf(Config.MAX_SIZE_PIC_WIDTH)), this);
            } else {
                if (file.length() > Config.MAX_SIZE_PIC) {
                    ToastUtils.toastForShort(getString(R.string.cmall_diy_3d_select_pic_too_big), this);
                } else {
                    b = true;
                }
            }
        }
        return b;
    }

    /**
     * 添加素材
     *
     * @param path      素材地址
     * @param uri       素材网络地址
     * @param originW   素材原始宽
     * @param originH 素材原始高
     */
    public void addMaterialItem(String path, String uri, int originW, int originH) {
        // The original size is stored, then the material is scaled to half the on-screen mask
        // width and centered, e.g. a 300 mask at ratio 2 gives 300 px, so a 600 px bitmap gets
        // 0.5.
        ImageObject imgObjectCommond = addImageObjToOperateView(path, uri, true);
        imgObjectCommond.setOriginalHigh(originH);
        imgObjectCommond.setOriginalWidth(originW);
        float widthScale = maskWidth * screanScaleSize / 2 / imgObjectCommond.getSrcBm().getWidth();//按遮罩宽度的一半缩放
        imgObjectCommond.setScale(widthScale);
        imgObjectCommond.setSelected(true);//选中放大缩小等 UI 处理
        operateView.invalidate();
        showInMaskCenter(imgObjectCommond);

    }

    /**
     * 所有图片对象添加进去
     *
     * @param bitmapPath 图片地址
     * @param uri        图片远程地址
     * @param isMaterial 图片是否为素材
     * @return 图片对象
     */
    private ImageObject addImageObjToOperateView(String bitmapPath, String uri, boolean isMaterial) {
        // A non-material image becomes the user image and resets HistoryHelper to an ORI entry for
        // this path, so later photo edits start from this file.
        if (!isMaterial) {//图片默认值设置为最初初始化值
            userImagePath = bitmapPath;
            HistoryHelper.getInstance().restoreToDefault(new HistoryItem(HistoryItem.HistoryType.ORI, bitmapPath));
        }

        // Each material gets a time-stamped tag, so several can coexist; the user image is always
        // tagged "image".
        ImageObject imageObject = DiyHelper.addImageToOperateView(this, new OperateUtils(this), operateView, bitmapPath, maxBitMapSize, maxBitMapSize, false,
                isMaterial ? ("material" + System.currentTimeMillis()) : "image", null, uri);
        imageObject.setSelected(true);//选中放大缩小等 UI 处理
        operateView.invalidate();
        return imageObject;
    }

    /**
     * 文字,图片位置偏移,居中处理
     *
     * @param imgObjectCommond 图片对象
     */
    private void showInMaskCenter(ImageObject imgObjectCommond) {
        // maskWidth / 2 is integer division, e.g. maskX 100 and maskWidth 301 at ratio 2 give (100
        // + 150) * 2 = 500.
        int x = (int) ((maskX + maskWidth / 2) * screanScaleSize);

        // The y value adds the square-area offset; the sum is truncated to whole pixels.
        int y = (int) ((maskY + maskHeight / 2) * screanScaleSize) + (operateheight - operateWidth) / 2;//如果是宽高相等,则此处偏移量为0
        imgObjectCommond.setPosition(new PointF(x, y));
        operateView.invalidate();
    }

    /**
     * 设置操作后的UI 偏移位置
     *
     * @param isText 是否为文本
     */
    private void setLayoutOperateViewItem(ImageObject imgObjectCommond, EditMatrixBean dataJsonBean, boolean isText, float fontSize) {
        // The matrix is in source units. Text scale is the matrix scale times the on-screen font
        // size over the object's textSize, e.g. 1.0 * (2 * 20) / 40 = 1.0; images use the matrix
        // scale times screanScaleSize.
        operateView.invalidate();

        float userScale = dataJsonBean.getScale();
        if (isText) {
            float finalFontSize = screanScaleSize * fontSize;
            imgObjectCommond.setScale((dataJsonBean.getScale() * finalFontSize) / ((TextObject) imgObjectCommond).textSize);
        } else {
            imgObjectCommond.setScale(screanScaleSize * userScale);
        }
        // The same angle is written to both rotation fields.
        imgObjectCommond.setRotation(dataJsonBean.getRotate());
        imgObjectCommond.setRotate0(dataJsonBean.getRotate());
        operateView.invalidate();

        PointF xy = imgObjectCommond.getPoint();
        // Translate values times the ratio, plus the square-area offset for y, give the position,
        // truncated to whole pixels.
        float pointx = dataJsonBean.getTranslateX() * screanScaleSize;
        float pointy = dataJsonBean.getTranslateY() * screanScaleSize + (operateheight - operateWidth) / 2;

        xy.set((int) pointx, (int) pointy);
        imgObjectCommond.setPosition(xy);
        operateView.invalidate();

        xy = imgObjectCommond.getPoint();

        // The point is then moved to 2 * point - leftTop, e.g. point (500,600) with left-top
        // (400,550) becomes (600,650).
        PointF xyp = imgObjectCommond.getPointLeftTop();
        xy.set((int) (xy.x * 2 - xyp.x), (int) (xy.y * 2 - xyp.y));
        imgObjectCommond.setPosition(xy);

        // Loaded items end unselected.
        imgObjectCommond.setSelected(false);
        operateView.invalidate();
    }

    /**
     * 控制图片的显示
     *
     * @param b 图片编辑界面是否显示
     */
    public void setRelaUserImageShow(boolean b) {
        // True locks the canvas and clears selection while the image settings panel is open; false
        // makes it clickable again.
        if (operateView != null) {
            operateView.setClickable(!b);
            operateView.setFocusable(b ? false : true);
        }
        if (b && operateView != null)
            operateView.cancelAllSelected();//取消所有的选中状态
    }

    @OnClick({R.id.btn_save, R.id.tv_add_pic, R.id.tv_edit_pic, R.id.tv_edit_text})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Clearing selection first means no item is selected when clickComplete captures the view.
        if (id == R.id.btn_save) {
            operateView.cancelAllSelected();//移除所有选中状态
            clickComplete();
        } else if (id == R.id.tv_add_pic) {
            ARouter.getInstance()
                    .build("/gallery/activity")
                    .withString("size", "800")
                    .navigation(this, FLAG_GET_GALLERY);
        } else if (id == R.id.tv_edit_pic) {
            // With no user image, this button acts like add picture; otherwise it opens the
            // settings panel at once with no styles and asks the presenter for the AI list.
            if (TextUtils.isEmpty(userImagePath)) {
                ARouter.getInstance()
                        .build("/gallery/activity")
                        .withString("size", "800")
                        .navigation(this, FLAG_GET_GALLERY);
            } else {
                showImageSettingView(null);
                mPresenter.getAIList(true);
            }
        } else if (id == R.id.tv_edit_text) {
            enterTextEditPage(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FLAG_GET_GALLERY:
                    if (data != null) {
                        String uri = data.getStringExtra("uri");
                        if (!TextUtils.isEmpty(uri)) {//用户图片
                            addUserImageItem(uri);
                            isNeedShowSettingView = true; //返回页面后加载AI风格列表
                        } else {
                            // A material result must carry both "bitmap" and a MaterialItem under
                            // "imageEntity".
                            String path = data.getStringExtra("bitmap");//添加素材图片
                            MaterialItem imageEntity = data.getParcelableExtra("imageEntity");
                            addMaterialItem(path, imageEntity.getPath(), imageEntity.getWidth(), imageEntity.getHigh());
                        }
                    }
                    break;
                case REQUEST_CODE_TEXT:
                    if (data != null) {
                        String text = data.getStringExtra("text");
                        String fontPath = data.getStringExtra("font");
                        // Black is used when the editor returns no color.
                        int color = data.getIntExtra("color", Color.BLACK);
                        addTextItem(text, fontPath, color);
                    } else { //重置当前编辑的文字对象
                        resetTextCilckItem();
                    }
                    break;
            }
        } else if (requestCode == REQUEST_CODE_TEXT) {
            resetTextCilckItem();
        }
    }

    //文字编辑,没选择字体,重置当前页面
    public void resetTextCilckItem() {
        // Does nothing when a new text was being added, since clickTextObj is then null. The font
        // name is read first and set again after setFontPath, then the object is committed and
        // re-added.
        if (clickTextObj != null) {
            String font = clickTextObj.getFontTypeName();
            if (!TextUtils.isEmpty(clickTextObj.getFontTypeName())) {
                File file = FontHelper.getInstance().getFontPathFormName(this, clickTextObj.getFontTypeName());
                if (file != null)
                    clickTextObj.setFontPath(clickTextObj.getFontTypeName(), file.getAbsolutePath());
            }
            clickTextObj.setFontTypeName(font);
            clickTextObj.commit();

            operateView.addItem(clickTextObj, "textLayer" + System.currentTimeMillis());
            operateView.invalidate();
        }
    }


    /**
     * 点击完成按钮后的相关处理
     */
    boolean isDone = false;

    /**
     * isDone makes repeated taps after the first do nothing.
     */
    private void clickComplete() {
        if (!isDone) {
            isDone = true;
            // The square area's offset, truncated to an int before it becomes a float, e.g. 160
            // for a 1080x1400 container.
            float cutHigh = (operateheight - operateWidth) / 2;

            Edit3DInputBean dataJsonOutBean = mPresenter.initOutpuData(operateView.getImgLists(), cutHigh, screanScaleSize);
            boolean ischange = mPresenter.compareData(dataJsonOutBean);//判断数据是否有变化,没有变化,无需重新进行裁剪缩放操作

            if (ischange) {
                showProgressDialog();
                // isGetBitmap is true only for the duration of the getViewShot call.
                operateView.isGetBitmap = true;//截图期间标记为获取位图状态
                Bitmap bitmap = BitmapUtils.getViewShot(operateView);
                operateView.isGetBitmap = false;
                // The presenter gets the snapshot and the square region starting at (0, cutHigh)
                // with side operateWidth.
                mPresenter.createCropImage(dataJsonOutBean, bitmap, screanScaleSize, 0, (int) cutHigh, operateWidth, operateWidth);
            } else {
                finish();//无需进行数据处理,直接关闭当前页面
            }
        }

    }

    /**
     * Sets the thumbnail file path, clears the remote url and returns the whole bean as JSON under
     * "data" with RESULT_OK.
     */
    public void sendResultToLastPage(Edit3DInputBean dataJsonOutBean, String filePath) {
        dismissProgressDialog();

        dataJsonOutBean.setThumbilFilePath(filePath);
        dataJsonOutBean.setThumbilUrl("");
        String jsonData = JSON.toJSONString(dataJsonOutBean);
        Intent intent = new Intent();
        intent.putExtra("data", jsonData);
        setResult(RESULT_OK, intent);
        finish();
    }

    /*--------------------------------------------- 图片编辑设置初始化数据--------------------------------------------*/

    /**
     * 显示图片编辑界面
     *
     * @param aiStyleItemEntities AI风格列表
     */
    public void showImageSettingView(List<AIStyleItemEntity> aiStyleItemEntities) {
        // The panel is built once, added over relaMain at full size, and on dismissal restores the
        // canvas and the save button.
        if (mPsImageHelper == null) {
            mPsImageHelper = new PsImageHelper(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            relaMain.addView(mPsImageHelper.getView(), params);
            mPsImageHelper.setDismissListener(new PsImageHelper.DismissListener() {
                @Override
                public void onDismiss() {
                    setRelaUserImageShow(false);
                    btnRight.setVisibility(View.VISIBLE);
                }
            });

            mPsImageHelper.setClickListener(new PsImageHelper.ClickListener() {
                @Override
                public void onDismissLoadingDialog() {
                    dismissProgressDialog();
                }

                @Override
                public void onShowLoadingDialog() {
                    showProgressDialog();
                }

                @Override
                public void onShowLoadingDialog(String string) {
                    showProgressDialog(string);
                }

                @Override
                public void submit(String filePath) {
                    // A submitted edit replaces the user image bitmap on the canvas.
                    setOperateUserImageData(filePath);
                }

                @Override
                public void cancel() {

                }
            });
        }

        // Show steps run only when the panel is hidden, but styles and path are set on every call,
        // so a later call with the loaded list updates an open panel.
        if (!mPsImageHelper.isShow()) {
            mPsImageHelper.showView();
            btnRight.setVisibility(View.GONE);
            setRelaUserImageShow(true);
        }
        mPsImageHelper.setAiStyleItemEntities(aiStyleItemEntities);
        mPsImageHelper.setImagePath(userImagePath);
    }


    private LoadingDialog loadingDialog;

    /**
     * Shows the dialog with an empty message.
     */
    public void showProgressDialog() {
        showProgressDialog("");
    }

    public void showProgressDialog(String message) {
        // One dialog is reused; its dismiss listener tells an open settings panel that loading
        // ended.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mPsImageHelper != null && mPsImageHelper.isShow())
                        mPsImageHelper.onLoadingDismiss();
                }
            });
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // While the settings panel is visible, back cancels the panel instead of leaving the page.
        if (mPsImageHelper != null && mPsImageHelper.getView() != null && mPsImageHelper.getView().getVisibility() == View.VISIBLE) {
            mPsImageHelper.cancel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPsImageHelper != null)
            mPsImageHelper.onDestory();

        // Disposing keeps crop results from reaching this activity after it is destroyed.
        if (observer != null && !observer.isDisposed())
            observer.dispose();
        cropDisposables.dispose();
        if (mPresenter != null)
            mPresenter.onDestory();
        super.onDestroy();
    }

    /*---------------------------------裁剪图片 Disposable oberserver -----------------*/
    public class CroupDisposableObserver extends DisposableObserver<CropImageModelJsonEntity> {

        @Override
        public void onNext(CropImageModelJsonEntity cropImageEntity) {
            // Only type 2 results are handled; no item entity means a pick from addUserImageItem,
            // and otherwise it is a design image for initEditImageItem with its material flag.
            if (cropImageEntity.getType() == 2) {//编辑图片裁剪结果
                if (cropImageEntity.getItemEntity() == null)
                    addUserImageItem(cropImageEntity.getResultPath());
                else {
                    initEditImageItem(cropImageEntity.getResultPath(), cropImageEntity.getItemEntity(), cropImageEntity.isMaterial());
                }
            }
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    }
}
