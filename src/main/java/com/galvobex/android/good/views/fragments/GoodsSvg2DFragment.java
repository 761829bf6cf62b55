/*
 * Runs a 2D product-design editor inside a RelativeLayout sized to the screen width: a background
 * bitmap and a mask region sit under an OperateView, where user photos, stock materials and text
 * items are placed, moved and edited. Model coordinates (mask, item matrices, overlays) are in
 * source units; initViewSize derives screanScaleSize, loaders multiply by it, and getModelJsonData
 * divides by it to write items back as "matrix(a b c d e f)" strings. Images over 800 px on a side
 * are downscaled on an IO thread and the copy re-enters the add method that asked for it on the
 * main thread. Photo and text editing happen in other screens opened through ARouter, and
 * clickTextObj carries the text item between leaving and returning. initViewSize must run before
 * the OperateView is first built, and initScaleSize before the first scale toggle.
 */
package com.galvobex.android.good.views.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.imageps.helper.HistoryHelper;
import com.android.imageps.model.HistoryItem;
import com.android.tudewidget.DiyTipsView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvobex.andorid.a3dsdk.utils.FileUtil;
import com.galvobex.android.baselib.entity.EditMatrixBean;
import com.galvobex.android.baselib.utils.BitmapUtils;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.baselib.utils.ImageUtils;
import com.galvobex.android.baselib.utils.ToastUtils;
import com.galvobex.android.good.views.Config;
import com.galvobex.android.good.R;
import com.galvobex.android.good.R2;
import com.galvobex.android.good.views.helper.FontHelper;
import com.galvobex.android.good.views.model.CropImageModelJsonEntity;
import com.galvobex.android.good.views.model.ModelJson2DEntity;
import com.galvobex.android.good.views.model.ModelJson2DItemEntity;
import com.android.tude2d.entity.ModelJson2DItemTextEntity;
import com.galvobex.android.operateview.DiyHelper;
import com.galvobex.android.operateview.ImageObject;
import com.galvobex.android.operateview.OperateUtils;
import com.galvobex.android.operateview.OperateView;
import com.galvobex.android.operateview.TextObject;
import com.galvobex.android.tudelib.app.BaseFragment;
import com.galvobex.android.tudelib.utils.Diy3DUtil;
import com.galvobex.android.upload.AliUploader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The caller builds the canvas in steps: size, scale, background, mask, then items; several
 * methods lazily create the OperateView through initOperateView, so a size set later does not
 * resize it.
 */
public class GoodsSvg2DFragment extends BaseFragment {
    /**
     * Longest side, in pixels, that user photos and materials are decoded at; larger photos are
     * first written to a downscaled copy by cropuImage.
     */
    public static int maxBitMapSize = 800;

    @BindView(R2.id.btn_2d_scale)
    Button btn2DSacle;

    @BindView(R2.id.rela_2d_editView)
    RelativeLayout rela2DEditView;

    @BindView(R2.id.img_sku)
    ImageView imgSku;

    @BindView(R2.id.rela_sku)
    RelativeLayout relaSku;

    @BindView(R2.id.linear_right_view)
    LinearLayout linearRightView;

    @BindView(R2.id.txt_tips)
    TextView textView;
    /**
     * Set only by enableSkuData; while false, the scale toggle never shows the SKU swatch.
     */
    private boolean enableSku = false;

    /**
     * Receives screenshot, SKU-click and scale-animation events; every call site checks it for
     * null first.
     */
    FragmentListener fragmentListener;
    /**
     * Target scale and pivot of rela2DEditView when enlarged, both set by initScaleSize.
     */
    private float scaleSize = 1f;
    private Point scalePoint = null;
    /**
     * Background image path read by initOperateView; it stays null until initSVGBG stores it.
     */
    private String bgFilePath;
    /**
     * Screen width minus 45 dp, in pixels, computed once in onCreate; nothing in this class reads
     * it.
     */
    public int materialSize = 0;
    /**
     * Mask rectangle in source units; each use multiplies it by screanScaleSize to get canvas
     * pixels.
     */
    private int maskWidth;
    private int maskHeight;
    private float maskX;
    private float maskY;
    /**
     * Canvas pixels per source unit, i.e. screen width divided by the design width passed to
     * initViewSize.
     */
    private float screanScaleSize = 1.0f;

    /**
     * Canvas size in pixels, copied from the layout params in initViewSize; it stays 0 until that
     * runs.
     */
    private int operateWidth = 0;
    private int operateheight = 0;
    /**
     * Chooses what a tap with no single item opens: 1 the gallery, 2 the text editor, any other
     * value nothing.
     */
    private int defaultEditor = 1;
    /**
     * Text item handed to the text editor: null means a new item; addTextItem clears it once the
     * result is applied.
     */
    private TextObject clickTextObj;
    /**
     * Created once by initOperateView and then reused; public methods that skip the lazy init
     * expect it to exist already.
     */
    private OperateView operateView;

    public static GoodsSvg2DFragment newInstance() {
        GoodsSvg2DFragment fragment = new GoodsSvg2DFragment();
        return fragment;
    }

    public void setFragmentClickListener(FragmentListener listener) {
        this.fragmentListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 45 dp to pixels for the current density and subtracts it from the screen width
        // in pixels.
        materialSize = (int) (CommonUtil.getScreenWidthStatic(getActivity()) - CommonUtil.dip2px(getActivity(), 45));
    }

    public OperateView getOperateView() {
        return operateView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goods_fragment_svg_2d, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void initViewSize(int width, int height) {
        // Worked example: a 1080 px screen and a 540×600 design give screanScaleSize 2.0 and a
        // 1080×1200 edit area.
        screanScaleSize = CommonUtil.getScreenWidthStatic(getActivity()) * 1.0f / width;
        // Multiplies before dividing in int arithmetic, so the height rounds down only once: 1080
        // * 600 / 540 = 1200.
        int viewHeight = CommonUtil.getScreenWidthStatic(getActivity()) * height / width;
        int viewWidth = CommonUtil.getScreenWidthStatic(getActivity());
        // The params object is edited in place, so the new size takes effect at the view's next
        // layout pass.
        RelativeLayout.LayoutParams relaParams = (RelativeLayout.LayoutParams) rela2DEditView.getLayoutParams();
        relaParams.width = viewWidth;
        relaParams.height = viewHeight;
        // These values size the OperateView when it is built, so initViewSize must come before
        // initOperateView.
        operateWidth = relaParams.width;
        operateheight = relaParams.height;

    }

    /**
     * Takes 1 (gallery) or 2 (text editor), read when a tap lands with no single item selected.
     */
    public void initDefaultEditor(int editor) {
        this.defaultEditor = editor;
    }


    @OnClick({R2.id.btn_2d_scale, R2.id.img_sku})
    public void onClick(View view) {
        // Ids are compared against R, while the binding annotation uses R2 ids.
        int id = view.getId();
        if (id == R.id.btn_2d_scale) {
            // Read after setUserImageAnim has flipped isScaleBig, so the tips are hidden after
            // enlarging and shown after shrinking. When operateView is null no flip occurs,
            // isScaleBig stays false, and the tips are shown.
            setUserImageAnim(!isScaleBig);
            showScrollTipsView(isScaleBig ? false : true);
        } else if (id == R.id.img_sku) {
            if (fragmentListener != null) {
                fragmentListener.onSkuViewClick();
            }
        }
    }


    /**
     * True while the edit area is shown at scaleSize; only setUserImageAnim flips it.
     */
    public boolean isScaleBig = false;

    /**
     * Animates rela2DEditView between scale 1 and scaleSize around scalePoint. It ignores a
     * request for the state it is already in, or any call before the OperateView exists.
     */
    public void setUserImageAnim(boolean isScale) {
        float fromX;
        float fromY;
        float toX;
        float toY;
        if (isScale == isScaleBig || operateView == null) {
            return;
        }
        // With scaleSize 1.5, enlarging runs 1 → 1.5 on both axes and shrinking runs 1.5 → 1.
        if (!isScale) {
            fromX = scaleSize;
            fromY = scaleSize;
        } else {
            fromX = 1;
            fromY = 1;
        }
        if (isScale) {
            toX = scaleSize;
            toY = scaleSize;
        } else {
            toX = 1;
            toY = 1;
        }
        // After the early return above, isScaleBig now equals isScale.
        isScaleBig = !isScaleBig;
        // The SKU swatch is hidden while the area is enlarged and shown again when it shrinks, and
        // only if enableSkuData turned it on.
        enableShowColorShowImageData(!isScale);
        btn2DSacle.setText(isScale ? getString(R.string.goods_2d_scale_small) : getString(R.string.goods_2d_scale_big));
        // scalePoint comes only from initScaleSize, which must have run before the first toggle
        // reaches this line.
        rela2DEditView.setPivotX(scalePoint.x);
        rela2DEditView.setPivotY(scalePoint.y);
        // Both axes run together for 500 ms, so the area scales evenly about the pivot.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(rela2DEditView, "scaleX", fromX, toX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(rela2DEditView, "scaleY", fromY, toY);
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.setDuration(500);
        // The listener reads isScaleBig, which was flipped before start, so both callbacks report
        // the state being animated to.
        animatorSet.addListener(animatorListener);
        animatorSet.start();
        operateView.postInvalidate();
    }

    /**
     * Sends the scale-animation start and end to fragmentListener; a cancel or repeat sends
     * nothing.
     */
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            if (fragmentListener != null) {
                fragmentListener.onOperateViewAnimStart(isScaleBig);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (fragmentListener != null) {
                fragmentListener.onOperateViewAnimEnd(isScaleBig);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * Stores the enlarged scale and the pivot, in rela2DEditView coordinates, used by later scale
     * toggles.
     */
    public void initScaleSize(float scaleSize, Point point) {
        this.scaleSize = scaleSize;
        this.scalePoint = point;
    }

    /**
     * Records the background path and builds or refreshes the canvas. It does nothing once the
     * activity is finishing.
     */
    public void initSVGBG(String filePath) {
        if (getActivity().isFinishing()) {
            return;
        }
        this.bgFilePath = filePath;
        initOperateView();
    }

    /**
     * Takes the mask rectangle in source units, builds the canvas if needed, and passes the
     * rectangle on in canvas pixels. With maskX 100 and screanScaleSize 2 the mask starts at 200
     * px.
     */
    public void initSVGMask(Bitmap bitmap, int width, int height, float x, float y) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (operateView == null) {
            initOperateView();
        }
        // Stored in source units because showInMaskCenter, addTextItem, addUserImageItem,
        // addMaterialItem and showTips all scale these values again when used.
        this.maskWidth = width;
        this.maskHeight = height;
        this.maskX = x;
        this.maskY = y;
        operateView.setMaskType(0);
        operateView.setMaskInfoData(maskX * screanScaleSize, maskY * screanScaleSize, maskWidth * screanScaleSize, maskHeight * screanScaleSize);
        // The bitmap is set from a posted Runnable, so it is applied on the UI thread after work
        // already queued for the newly added view.
        operateView.post(new Runnable() {
            public void run() {
                operateView.setMaskBitmap(new BitmapDrawable(null, bitmap));
                operateView.postInvalidate();
            }
        });
    }

    /**
     * Path of the current user photo; set by the photo-add paths and setOperateUserImageData, and
     * returned by getUserImagePath.
     */
    public String userImagePath = "";

    /**
     * On the first call, creates the OperateView at operateWidth × operateheight, adds it to
     * rela2DEditView and installs the touch handler. Every call then reloads the background from
     * bgFilePath, decoded at up to 800×800.
     */
    public void initOperateView() {
        if (operateView == null) {
            linearRightView.setVisibility(View.VISIBLE);
            // This block runs only once; later calls skip to the background reload, so a canvas
            // size changed afterwards is not applied here.
            operateView = new OperateView(getActivity(), null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(operateWidth, operateheight);
            operateView.setLayoutParams(layoutParams);
            operateView.setEnableUserImageOutSize(true);
            operateView.setEnableDelUserImage(false);
            operateView.setEnableClickWithSelectItem(false);
            rela2DEditView.addView(operateView);
            operateView.setClickable(true);
            operateView.setMultiAdd(true);
            operateView.setOperateViewTouchListener(new OperateView.OperateViewTouchListener() {
                @Override
                public void onTouch(int operateviewState, ImageObject imageObject, List<ImageObject> list) {
                    // For state 3, the action depends on whether one item is returned: with none,
                    // defaultEditor chooses gallery or text editor; a user photo opens the
                    // gallery; a text item opens the text editor.
                    if (operateviewState == 3) {
                        ImageObject imObj = operateView.getJustOneItem();
                        if (imObj == null) {
                            if (defaultEditor == 1) {
                                // The gallery opens with a size extra of "800" and request code
                                // 1000, so its result returns to the host activity under 1000.
                                ARouter.getInstance().build("/gallery/activity").withString("size", "800").navigation(getActivity(), 1000);
                            } else if (defaultEditor == 2) {
                                enterTextEditPage(null);
                            }
                        } else if (imObj.isUserIamge()) {
                            ARouter.getInstance().build("/gallery/activity").withString("size", "800").navigation(getActivity(), 1000);
                        } else if (imObj.isTextObject()) {
                            enterTextEditPage((TextObject) imObj);
                        }
                    } else if (operateviewState == 1) {
                        if (getOperateView() != null) {
                            if (imageObject != null && imageObject.isTextObject()) {
                                // Removing the text item first keeps it off the canvas while it is
                                // edited; addTextItem or resetTextCilckItem adds it back.
                                getOperateView().removeIo(imageObject);
                                getOperateView().invalidate();
                                enterTextEditPage((TextObject) imageObject);
                            } else if (imageObject != null && imageObject.isMaterial()) {
                                // materials have no editor to open
                            } else if (imageObject != null && imageObject.isUserIamge()) {
                                ARouter.getInstance().build("/gallery/activity").withString("size", "800").navigation(getActivity(), 1000);
                            }
                        }


                    }

                }

                @Override
                public void onRemoveItem(ImageObject imageObject, List<ImageObject> list) {

                }
            });

        }
        // Runs on every call, so initSVGBG can swap the background after the canvas exists.
        Bitmap bitmap = DiyHelper.generateSizeBitmap(getActivity(), bgFilePath, 800.0F, 800.0F, false);

        operateView.setBgBmpDrawable(new BitmapDrawable(null, bitmap));
    }

    /**
     * Redraws the canvas when the fragment comes back to the front, for example after the gallery
     * or text editor screen closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (operateView != null) {
            operateView.invalidate();
        }

    }

    /**
     * Opens the text editor with request code 1001. A non-null item is stored in clickTextObj and
     * taken off the canvas, and its font name, text and color are sent as extras. Null means a new
     * text item, and the current selection is cleared instead.
     */
    public void enterTextEditPage(TextObject textObject) {
        clickTextObj = textObject;
        if (textObject != null) {
            operateView.removeIo(textObject);
            operateView.invalidate();
        } else {
            operateView.cancelAllSelected();
        }
        Postcard postcard = ARouter.getInstance().build("/goods/text.edit");
        if (textObject != null) {
            postcard.withString("font", textObject.getFontTypeName()).withString("text", textObject.getText()).withInt("color", textObject.getColor());
        }
        // The alpha transition applies whether or not extras were added.
        postcard.withTransition(R.anim.goods_activity_open_alpha_enter, R.anim.goods_activity_open_alpha_exit).navigation(getActivity(), 1001);
    }

    /**
     * Restores a saved photo or material from the model onto the canvas. A path that is a
     * directory is deleted and nothing is added; a missing file adds nothing.
     */
    public void initEditImageItem(ModelJson2DItemEntity modelJson2DItemEntity, String path) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (operateView == null) {
            initOperateView();
        }
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                FileUtil.deleteFile(path);
            } else {
                // The item is built in a posted Runnable, so it runs on the UI thread after
                // pending work for the OperateView.
                operateView.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageObject imageObject = null;
                        // Size is checked only for user photos. A photo over maxBitMapSize on
                        // either side is downscaled in the background, and the observer calls this
                        // method again with the smaller copy and the same model entity.
                        if (modelJson2DItemEntity.getImgFlag() == ModelJson2DItemEntity.MODEL_FLAG_TYPE_IMAGE) {
                            BitmapFactory.Options options = BitmapUtils.getImageFileOptions(path);
                            if (options.outWidth > maxBitMapSize || options.outHeight > maxBitMapSize) {
                                CropImageModelJsonEntity modelJsonEntity = new CropImageModelJsonEntity();
                                modelJsonEntity.setSourcePath(path);
                                modelJsonEntity.setType(1);
                                modelJsonEntity.setModelJson2DItemEntity(modelJson2DItemEntity);
                                // Each observer is also kept in cropDisposables, so onDestroy
                                // disposes all of them.
                                croupDisposableObserver = new CroupDisposableObserver();
                                cropuImage(getActivity(), modelJsonEntity).observeOn(AndroidSchedulers.mainThread()).subscribe(croupDisposableObserver);
                                cropDisposables.add(croupDisposableObserver);
                                return;
                            }

                            // Only a user photo becomes selected and updates userImagePath; a
                            // material is added unselected.
                            imageObject = addImageObjToOperateView(path, modelJson2DItemEntity.getUrl(), false);
                            imageObject.setSelected(true);
                            userImagePath = path;
                        } else {
                            imageObject = addImageObjToOperateView(path, modelJson2DItemEntity.getUrl(), true);
                            imageObject.setSelected(false);
                        }
                        // The saved width and height become the original size, and the decoded
                        // bitmap's size is compared with it to get the display ratio.
                        imageObject.setOriginalWidth(modelJson2DItemEntity.getWidth());
                        imageObject.setOriginalHigh(modelJson2DItemEntity.getHeight());
                        imageObject.setIsLocked(modelJson2DItemEntity.isLocked() ? 0 : 1);
                        // Example: a saved width of 1600 over a decoded bitmap 800 wide gives 2.0.
                        float displayImageScaleWidth = imageObject.getOriginalWidth() * 1.0f / imageObject.getWidth();
                        float displayImageScaleHeight = imageObject.getOriginalHigh() * 1.0f / imageObject.getHeight();
                        EditMatrixBean matrixBean = getMatrixFromMatrixStr(modelJson2DItemEntity.getMatrix());
                        // The ratios are combined by DiyHelper.bitmapIPhoneScale and multiplied
                        // into the parsed matrix scale; setLayoutOperateViewItem then applies
                        // screanScaleSize on top.
                        float scale = matrixBean.getScale() * DiyHelper.bitmapIPhoneScale(displayImageScaleWidth, displayImageScaleHeight);
                        matrixBean.setScale(scale);
                        setLayoutOperateViewItem(imageObject, matrixBean, false, 1);
                    }
                });
            }
        }
    }

    /**
     * Swaps the newest user photo's bitmap and uri for the file at filePath, decoded at up to
     * maxBitMapSize. Position, scale and rotation are kept. With no user photo on the canvas it
     * does nothing.
     */
    public void setOperateUserImageData(String filePath) {
        // Assumes the canvas already exists; this method never calls initOperateView.
        if (operateView.getImgUserLists().size() == 0) {
            return;
        }
        ImageObject imageObjectOld = operateView.getImgUserLists().get(operateView.getImgUserLists().size() - 1);
        userImagePath = filePath;
        imageObjectOld.setSrcBm(DiyHelper.generateSizeBitmap(getActivity(), userImagePath, maxBitMapSize, maxBitMapSize, false));
        imageObjectOld.setUri(userImagePath);
        operateView.invalidate();
    }

    /**
     * Restores a saved text item: builds the TextObject on the UI thread, applies font, text, size
     * and color, adds it unselected, then places it from the saved matrix.
     */
    public void initEditTextItem(ModelJson2DItemTextEntity modelJson2DItemTextEntity) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (operateView == null) {
            initOperateView();
        }
        operateView.post(new Runnable() {
            @Override
            public void run() {
                // A matrix string that fails to parse still returns a bean, so the item is placed
                // using whatever values the parse reached.
                EditMatrixBean matrixBean = getMatrixFromMatrixStr(modelJson2DItemTextEntity.getMatrix());
                TextObject textObject = DiyHelper.addTextToOperateView(new OperateUtils(getActivity()), operateView, modelJson2DItemTextEntity.getTextContent(), null);
                if (textObject != null) {
                    // A font name that FontHelper cannot resolve to a file leaves the default
                    // font, but the name is still stored on the item.
                    if (!TextUtils.isEmpty(modelJson2DItemTextEntity.getTypeface())) {
                        File fontFile = FontHelper.getInstance().getFontPathFormName(getActivity(), modelJson2DItemTextEntity.getTypeface());
                        if (fontFile != null) {
                            textObject.setFontPath(modelJson2DItemTextEntity.getTypeface(), fontFile.getAbsolutePath());
                        }
                    }
                    textObject.setFontTypeName(modelJson2DItemTextEntity.getTypeface());
                    textObject.setIsLocked(modelJson2DItemTextEntity.isLocked() ? 0 : 1);
                    textObject.setText(modelJson2DItemTextEntity.getTextContent());
                    textObject.setFontSize(modelJson2DItemTextEntity.toFloat(modelJson2DItemTextEntity.getFontSize()));
                    // Color.parseColor throws IllegalArgumentException for text it cannot parse,
                    // which ends this Runnable before the item is added.
                    textObject.setColor(Color.parseColor(modelJson2DItemTextEntity.getTextColor()));
                    textObject.commit();
                    // The layer name gets the current time in milliseconds so that separate adds
                    // get distinct names.
                    operateView.addItem(textObject, "textLayer" + System.currentTimeMillis());
                    textObject.setSelected(false);
                    // The saved font size is passed in so the placement step can turn it into a
                    // scale relative to the item's own textSize.
                    setLayoutOperateViewItem(textObject, matrixBean, true, modelJson2DItemTextEntity.toFloat(modelJson2DItemTextEntity.getFontSize()));
                }
            }
        });
    }

    /**
     * Puts clickTextObj back on the canvas after it was taken off for editing, re-resolving its
     * font file first. It does nothing when no item is held, and it leaves clickTextObj set.
     */
    public void resetTextCilckItem() {
        if (clickTextObj != null) {
            // The font name is read before setFontPath and set again afterwards, so the item ends
            // with the name it started with.
            String fontType = clickTextObj.getFontTypeName();

            if (!TextUtils.isEmpty(clickTextObj.getFontTypeName())) {
                File fontFile = FontHelper.getInstance().getFontPathFormName(getActivity(), clickTextObj.getFontTypeName());
                if (fontFile != null) {
                    clickTextObj.setFontPath(clickTextObj.getFontTypeName(), fontFile.getAbsolutePath());
                }
            }
            clickTextObj.setFontTypeName(fontType);
            clickTextObj.commit();
            operateView.addItem(clickTextObj, "textLayer" + System.currentTimeMillis());
            operateView.invalidate();
        }
    }

    /**
     * Applies text editor results. With clickTextObj null a new item is created; otherwise the
     * held item gets the new text, font and color and goes back on the canvas. Empty text returns
     * before anything is added, leaving clickTextObj as it was.
     */
    public void addTextItem(String text, String fontType, int textColor) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (operateView == null) {
            initOperateView();
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // isAddChange marks a new item, which is centered in the mask; isTextEditChange, also set
        // for new items, refits the item to the mask.
        boolean isAddChange = false;
        boolean isTextEditChange = false;
        if (clickTextObj == null) {
            isAddChange = true;
            isTextEditChange = true;
            clickTextObj = DiyHelper.addTextToOperateView(new OperateUtils(getActivity()), operateView, text, null);
        } else if (!text.equals(clickTextObj.getText())) {
            isTextEditChange = true;
        }
        if (!TextUtils.isEmpty(fontType)) {
            File fontFile = FontHelper.getInstance().getFontPathFormName(getActivity(), fontType);
            if (fontFile != null) {
                clickTextObj.setFontPath(fontType, fontFile.getAbsolutePath());
            }
        }
        // Color, font and text are set before commit, and getWidth and getHeight are read after it
        // for the fit below.
        clickTextObj.setColor(textColor);
        clickTextObj.setFontTypeName(fontType);
        clickTextObj.setText(text);
        operateView.addItem(clickTextObj, "textLayer" + System.currentTimeMillis());
        clickTextObj.setSelected(true);
        clickTextObj.commit();
        operateView.invalidate();

        if (isTextEditChange) {
            // The item is fitted inside the mask by its tighter side: a 300×100 mask at scale 2
            // (600×200 px) and text 300×50 px give ratios 2.0 and 4.0, so the scale is 2.0.
            float displayImageScaleWidth = maskWidth * screanScaleSize * 1.0f / clickTextObj.getWidth();
            float displayImageScaleHeight = maskHeight * screanScaleSize * 1.0f / clickTextObj.getHeight();
            // Any text change resets the scale, so a size the user set by hand is lost when the
            // text is edited; a change of only font or color keeps it.
            clickTextObj.setScale(displayImageScaleWidth > displayImageScaleHeight ? displayImageScaleHeight : displayImageScaleWidth);
            operateView.invalidate();
        }
        if (isAddChange) {
            showInMaskCenter(clickTextObj);
        }
        // Cleared so the next addTextItem without a prior enterTextEditPage creates a new item.
        clickTextObj = null;

    }

    /**
     * Adds a picked photo. It is first checked by userImageEnable; larger than maxBitMapSize on a
     * side, it is routed through cropuImage, and the observer calls this method again with the
     * downscaled copy.
     */
    public void addUserImageItem(String filePath) {
        if (userImageEnable(filePath)) {
            userImagePath = filePath;
            BitmapFactory.Options options = BitmapUtils.getImageFileOptions(filePath);
            if (options.outWidth > maxBitMapSize || options.outHeight > maxBitMapSize) {
                CropImageModelJsonEntity modelJsonEntity = new CropImageModelJsonEntity();
                modelJsonEntity.setSourcePath(userImagePath);
                modelJsonEntity.setType(1);
                // The model entity is left unset, which tells the observer to return to this
                // method rather than to initEditImageItem.
                croupDisposableObserver = new CroupDisposableObserver();

                cropuImage(getActivity(), modelJsonEntity).observeOn(AndroidSchedulers.mainThread()).subscribe(croupDisposableObserver);
                cropDisposables.add(croupDisposableObserver);
                return;
            }
            ImageObject imageObject = addImageObjToOperateView(userImagePath, userImagePath, false);
            // Fits the photo's width to the mask: a 300-unit mask at scale 2 is 600 px, so an 800
            // px bitmap gets scale 0.75.
            float scale = (maskWidth * screanScaleSize) / imageObject.getSrcBm().getWidth();
            imageObject.setScale(scale);
            showInMaskCenter(imageObject);
        }

    }

    /**
     * Holds only the latest crop observer; cropDisposables holds every one, so none is missed on
     * destroy.
     */
    private CroupDisposableObserver croupDisposableObserver;
    private final CompositeDisposable cropDisposables = new CompositeDisposable();

    /**
     * Runs on the main thread because every subscription here observes on
     * AndroidSchedulers.mainThread(). Results of any type other than 1 are dropped; errors and
     * completion do nothing.
     */
    class CroupDisposableObserver extends DisposableObserver<CropImageModelJsonEntity> {
        @Override
        public void onNext(CropImageModelJsonEntity entity) {
            // A null model entity means the crop came from addUserImageItem; otherwise it came
            // from initEditImageItem.
            if (entity.getType() == 1) {
                if (entity.getModelJson2DItemEntity() == null) {
                    addUserImageItem(entity.getResultPath());
                } else {
                    initEditImageItem(entity.getModelJson2DItemEntity(), entity.getResultPath());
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

    /**
     * Returns true only for an existing file whose width and height are both at most
     * Config.MAX_SIZE_PIC_WIDTH and whose byte length is at most Config.MAX_SIZE_PIC. Each failed
     * check shows its own toast; a missing file returns false without a toast.
     */
    private boolean userImageEnable(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            // Reads only the image bounds, so the file's pixels are not decoded to check its size.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            if (Config.MAX_SIZE_PIC_WIDTH >= opts.outWidth && Config.MAX_SIZE_PIC_WIDTH >= opts.outHeight) {
                if (file.length() > Config.MAX_SIZE_PIC) {
                    ToastUtils.toastForShort(getString(R.string.cmall_diy_3d_select_pic_too_big), getActivity());

                } else {
                    return true;
                }

            } else {
                ToastUtils.toastForShort(getString(R.string.cmall_diy_3d_pic_wh_max, String.valueOf(Config.MAX_SIZE_PIC_WIDTH), String.valueOf(Config.MAX_SIZE_PIC_WIDTH)), getActivity());
            }
        }
        return false;
    }

    /**
     * Adds a stock material selected and centered in the mask, sized to two thirds of the mask
     * width. Needs the canvas to exist already.
     */
    public void addMaterialItem(String filePath, String url, int width, int height) {
        ImageObject imageObject = addImageObjToOperateView(filePath, url, true);
        imageObject.setOriginalHigh(height);
        imageObject.setOriginalWidth(width);
        // Example: a 300-unit mask at scale 2 gives 400 px, so an 800 px material gets scale 0.5.
        float scale = (maskWidth * screanScaleSize * 2 / 3) / imageObject.getSrcBm().getWidth();
        imageObject.setScale(scale);
        imageObject.setSelected(true);
        operateView.invalidate();
        showInMaskCenter(imageObject);
    }

    /**
     * Shared add step for photos and materials: decodes at up to maxBitMapSize, adds the item
     * selected and redraws.
     */
    private ImageObject addImageObjToOperateView(String filePath, String url, boolean isMaterial) {
        // A user photo also becomes userImagePath and resets HistoryHelper to this file as its
        // original entry.
        if (!isMaterial) {
            userImagePath = filePath;
            HistoryHelper.getInstance().restoreToDefault(new HistoryItem(HistoryItem.HistoryType.ORI, filePath));
        }

        // A user photo always uses the layer name "image"; materials get a time-stamped name.
        ImageObject imageObject = DiyHelper.addImageToOperateView(getActivity(), new OperateUtils(getActivity()), operateView, filePath, maxBitMapSize,
                maxBitMapSize, false, isMaterial ? "material" + System.currentTimeMillis() : "image", null, url);

        imageObject.setSelected(true);
        operateView.invalidate();

        return imageObject;
    }

    /**
     * Moves the item's position to the mask center in canvas pixels.
     */
    private void showInMaskCenter(ImageObject imageObject) {
        // maskWidth / 2 is integer division: maskX 100 and maskWidth 301 give 100 + 150 = 250,
        // which becomes 500 px at scale 2.
        int x = (int) ((maskX + maskWidth / 2) * screanScaleSize);
        int y = (int) ((maskY + maskHeight / 2) * screanScaleSize);
        imageObject.setPosition(new PointF(x, y));
        operateView.invalidate();
    }

    /**
     * Places a restored item from its parsed matrix: sets the scale, sets the rotation, then sets
     * the position so that a chosen corner, not the center, lands on the matrix translation.
     */
    private void setLayoutOperateViewItem(ImageObject imageObject, EditMatrixBean matrixBean, boolean isText, float font) {
        operateView.invalidate();
        float scale = matrixBean.getScale();
        if (isText) {
            float fontSize = font * screanScaleSize;
            // For text, the saved font size is matched against the object's textSize: font 24 at
            // scale 2 is 48 px, so with textSize 48 and matrix scale 1 the scale is 1.0.
            imageObject.setScale(matrixBean.getScale() * fontSize / ((TextObject) imageObject).textSize);
        } else {
            imageObject.setScale(screanScaleSize * scale);
        }

        // Rotation is set before positioning, because the corner used below is read from the
        // rotated item.
        imageObject.setRotation(matrixBean.getRotate());
        imageObject.setRotate0(matrixBean.getRotate());
        operateView.invalidate();
        // The center is first put on the translation, in canvas pixels and truncated to whole
        // pixels.
        PointF pointf = imageObject.getPoint();
        float x = matrixBean.getTranslateX() * screanScaleSize;
        float y = matrixBean.getTranslateY() * screanScaleSize;

        pointf.set((int) x, (int) y);
        imageObject.setPosition(pointf);
        operateView.invalidate();


        // With center C on translation T and the chosen corner at L, the new center 2C − L moves
        // the corner onto T. Text uses the left-bottom corner and images the left-top corner, the
        // same corners getModelJsonData writes.
        pointf = imageObject.getPoint();
        PointF lefttop;
        if (isText) {
            lefttop = imageObject.getPointLeftBottom();
        } else {
            lefttop = imageObject.getPointLeftTop();
        }
        pointf.set((int) (pointf.x * 2 - lefttop.x), (int) (pointf.y * 2 - lefttop.y));
        imageObject.setPosition(pointf);
        operateView.invalidate();
    }


    /**
     * Parses a "matrix(a b c d e f)" string, separated by spaces or commas, into translation e,f,
     * scale sqrt(b² + d²) and a rotation in degrees from 0 up to 360.
     */
    private EditMatrixBean getMatrixFromMatrixStr(String str) {
        EditMatrixBean editMatrixBean = new EditMatrixBean();
        try {
            String strFinal = str;
            strFinal = strFinal.replace("matrix(", "").replace(")", "");
            String[] mat = strFinal.trim().split("[\\s,]+");
            // Only one token means the regex split found no separator, so the string is split
            // again on commas with spaces removed.
            if (mat.length == 1) {
                mat = strFinal.replace(" ", "").split(",");
            }
            // Translation is stored first, so it survives if a later token fails to parse.
            editMatrixBean.setTranslateX((float) Double.parseDouble(mat[4]));
            editMatrixBean.setTranslateY((float) Double.parseDouble(mat[5]));
            double zoomX = Double.parseDouble(mat[0]);
            double angArac = Double.parseDouble(mat[1]);
            double KSin = Double.parseDouble(mat[2]);
            double zoomY = Double.parseDouble(mat[3]);
            // Example: "matrix(0 1 -1 0 10 20)" gives scale 1; acos(0) is 90°, neither branch
            // below applies, and the rotation is 90.
            double scaleX = Math.sqrt(zoomX * zoomX + KSin * KSin);
            double scaleY = Math.sqrt(angArac * angArac + zoomY * zoomY);
            editMatrixBean.setScale((float) scaleY);
            // k is the sign test: with a = c = 0.707, b = −0.707 and d = 0.707, k is −1 and acos
            // gives 45°, so the second branch returns 315°.
            double k = -KSin / zoomX;
            double angAcos = Math.acos(zoomX / scaleX);
            double angDk = angAcos * 180 / Math.PI;
            double ang;
            if (angDk > 90 && k > 0) {
                ang = (360 - angDk) * Math.PI / 180;
            } else if (angDk < 90 && k < 0) {
                ang = (360 - angDk) * Math.PI / 180;
            } else {
                ang = angAcos;
            }
            double angle = (ang) * 180 / Math.PI;

            editMatrixBean.setRotate((float) angle);
        } catch (Exception e) {
            // Any failure (a null string, fewer than six numbers, or bad number text) is only
            // logged, and the bean comes back with whatever fields were already set.
            e.printStackTrace();
        }
        return editMatrixBean;
    }

    /**
     * Builds the inverse of getMatrixFromMatrixStr with the rotation negated: rotate 90 at scale 1
     * gives about "matrix(0 1 -1 0 …)", which parses back to 90. The translation is turned back
     * from canvas pixels into source units.
     */
    private String getImageObgMatrixStr(float transX, float transY, float rotate, float scale) {
        double angle = -rotate * Math.PI / 180;

        // Math.cos(−π/2) is about 6e-17 rather than 0, and such tiny values are written out as
        // they are.
        double translateX_RadiusY = scale * Math.cos(angle);
        double translateX_RadiusX = -scale * Math.sin(angle);

        double translateY_RadiusY = scale * Math.sin(angle);
        double translateY_RadiusX = scale * Math.cos(angle);
        return "matrix(" +
                translateX_RadiusY + " " +
                translateX_RadiusX + " " +
                translateY_RadiusY + " " +
                translateY_RadiusX + " " +
                transX / screanScaleSize + " " +
                transY / screanScaleSize + ")"
                ;
    }


    /**
     * Clears the selection first so no selection marks show in the screenshot of rela2DEditView
     * sent to the listener; with no listener it only deselects.
     */
    public void getCropGoodsImage() {
        operateView.cancelAllSelected();
        if (fragmentListener != null) {
            fragmentListener.OnSendCropGoodsImage(BitmapUtils.getViewShot(rela2DEditView));
        }
    }

    /**
     * Writes every canvas item into the given entity as two new lists, one for text and one for
     * photos and materials, in canvas order. Sizes and positions are converted back into source
     * units.
     */
    public ModelJson2DEntity getModelJsonData(ModelJson2DEntity modelJson2DEntity) {
        List<ModelJson2DItemEntity> svgImgVo = new ArrayList<>();
        List<ModelJson2DItemTextEntity> svgTextVo = new ArrayList<>();
        // Assumes the canvas already exists; a null or empty list gives two empty lists.
        List<ImageObject> imageObjectList = operateView.getImgLists();

        if (imageObjectList != null && imageObjectList.size() > 0) {
            for (int i = 0; i < imageObjectList.size(); i++) {
                ImageObject imageObject = imageObjectList.get(i);
                if (imageObjectList.get(i).isTextObject()) {
                    TextObject textObject = (TextObject) imageObject;
                    ModelJson2DItemTextEntity textEntity = new ModelJson2DItemTextEntity();
                    textEntity.setTextContent(textObject.getText());
                    // The stored font size is the drawn size in source units: textSize 48 at scale
                    // 1 over screanScaleSize 2 is 24, then passed through toPX.
                    textEntity.setFontSize(textEntity.toPX("" + (textObject.getScale() * textObject.textSize) / screanScaleSize));
                    textEntity.setTextColor(CommonUtil.convertColorHex(textObject.getColor()));
                    textEntity.setTypeface(textObject.getFontTypeName());
                    PointF pointf = imageObject.getPointLeftBottom();
                    textEntity.setLocked(imageObject.isLocked());
                    // The matrix uses the left-bottom corner and scale 1, since size is carried by
                    // the font size; setLayoutOperateViewItem reads the same corner back.
                    textEntity.setMatrix(getImageObgMatrixStr(pointf.x, pointf.y, imageObject.getRotation(), 1));
                    svgTextVo.add(textEntity);
                } else {
                    ModelJson2DItemEntity itemEntity = new ModelJson2DItemEntity();
                    itemEntity.setImgFlag(imageObject.isUserIamge() ? ModelJson2DItemEntity.MODEL_FLAG_TYPE_IMAGE : ModelJson2DItemEntity.MODEL_FLAG_TYPE_MATERIAL);
                    // A local file gets its upload target path from AliUploader and is registered
                    // with Diy3DUtil under "useImage"; otherwise the stored uri is written as it
                    // is.
                    File file = new File(imageObject.getUri());
                    if (file.exists()) {
                        String tagetPath = AliUploader.getInstance().getTargetPath(file.getAbsolutePath());
                        Diy3DUtil.getInstance().addUploadFileData("useImage", file.getAbsolutePath(), tagetPath);
                        itemEntity.setUrl(tagetPath);
                        itemEntity.setHref(tagetPath);
                    } else {
                        itemEntity.setUrl(imageObject.getUri());
                        itemEntity.setHref(imageObject.getUri());
                    }
                    itemEntity.setLocked(imageObject.isLocked());
                    // Example: an 800 px bitmap at scale 0.75 with screanScaleSize 2 gives a saved
                    // width of 300.
                    itemEntity.setWidth((int) (imageObject.getWidth() * imageObject.getScale() / screanScaleSize));
                    itemEntity.setHeight((int) (imageObject.getHeight() * imageObject.getScale() / screanScaleSize));
                    PointF pointf = imageObject.getPointLeftTop();
                    itemEntity.setMaskX(pointf.x / screanScaleSize);
                    itemEntity.setMaskY(pointf.y / screanScaleSize);
                    // The matrix holds the left-top corner and scale 1, since the width and height
                    // carry the size.
                    itemEntity.setMatrix(getImageObgMatrixStr(pointf.x, pointf.y, imageObject.getRotation(), 1));
                    svgImgVo.add(itemEntity);
                }


            }
        }
        modelJson2DEntity.setSvgImgVo(svgImgVo);
        modelJson2DEntity.setSvgTextVo(svgTextVo);
        return modelJson2DEntity;
    }

    /**
     * Adds a still image over everything already in rela2DEditView, sized and placed in source
     * units times screanScaleSize. The url argument is read as a local file path.
     */
    public void initSVGOverlap(String url, int width, int height, float x, float y) {
        if (getActivity().isFinishing()) {
            return;
        }
        ImageView imageOverlap = new ImageView(getActivity());
        RelativeLayout.LayoutParams overlapParams = new RelativeLayout.LayoutParams((int) (width * screanScaleSize), (int) (height * screanScaleSize));
        overlapParams.leftMargin = (int) (x * screanScaleSize);
        overlapParams.topMargin = (int) (y * screanScaleSize);
        // Added after the OperateView, so it draws on top of the items and does not move with
        // them.
        rela2DEditView.addView(imageOverlap, overlapParams);
        imageOverlap.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageOverlap.setImageBitmap(BitmapFactory.decodeFile(url));
    }

    /**
     * While isShow is true, the canvas takes no clicks or focus and its selection is cleared;
     * false gives both back.
     */
    public void setRelaUserImageShow(boolean isShow) {
        if (operateView != null) {
            operateView.setClickable(!isShow);
            operateView.setFocusable(isShow ? false : true);
        }
        if (isShow && operateView != null) {
            operateView.cancelAllSelected();
        }
    }

    public void setColorShowImageData(String url) {
        Glide.with(this).load(CommonUtil.convertUrl(url)).apply(RequestOptions.circleCropTransform()).into(imgSku);
    }

    /**
     * Sets whether the SKU swatch may appear at all; enableShowColorShowImageData only toggles it
     * while this is on.
     */
    public void enableSkuData(boolean isShow) {
        enableSku = isShow;
        relaSku.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void enableShowColorShowImageData(boolean isShow) {
        if (enableSku) {
            relaSku.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows or hides the side buttons along with the scroll tips.
     */
    public void enableShowRightBottomView(boolean isShow) {
        linearRightView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        showScrollTipsView(isShow);
    }


    public String getUserImagePath() {
        return userImagePath;
    }

    /**
     * GONE is kept as the "disabled" state set by enableScrollTipsView, so this method only
     * switches between VISIBLE and INVISIBLE and never turns disabled tips back on.
     */
    public void showScrollTipsView(boolean isShow) {
        boolean shouldHidden = textView.getVisibility() == View.GONE;
        if (!shouldHidden) {
            textView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void enableScrollTipsView(boolean isShow) {
        textView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * true shows the scroll-up text and false the scroll-down text.
     */
    public void enableScrollTipsViewData(boolean isUp) {
        textView.setText(isUp ? getText(R.string.goods_2d_scroll_up) : getText(R.string.goods_2d_scroll_down));
    }


    /**
     * Only the latest tips view is held, so disMissTipsView removes only the view from the latest
     * showTips.
     */
    private DiyTipsView tipView;

    /**
     * Adds a 200 dp square tips view centered on the mask after 500 ms. It needs the canvas to
     * exist, and each call adds another view.
     */
    public void showTips() {
        if (getActivity().isFinishing()) {
            return;
        }
        operateView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check runs again because the activity may have gone away or started
                // finishing during the delay.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Same mask center as showInMaskCenter, offset by half the view's size so the view
                // is centered there.
                int x = (int) ((maskX + maskWidth / 2) * screanScaleSize);
                int y = (int) ((maskY + maskHeight / 2) * screanScaleSize);
                int popWindownWidth = (int) CommonUtil.dip2px(getActivity(), 200);
                int left = x - popWindownWidth / 2;
                int top = y - popWindownWidth / 2;
                tipView = new DiyTipsView(getActivity());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(popWindownWidth, popWindownWidth);
                params.leftMargin = left;
                params.topMargin = top;
                rela2DEditView.addView(tipView, params);
            }

        }, 500);
    }

    public void disMissTipsView() {
        if (tipView != null) {
            rela2DEditView.removeView(tipView);
            tipView = null;
        }
    }

    /**
     * Emits the entity once on the IO scheduler. A source over maxBitMapSize on either side is
     * downscaled and saved under a cache subfolder, and that copy becomes the result path;
     * otherwise the source path itself becomes the result.
     */
    private Observable<CropImageModelJsonEntity> cropuImage(final Context context, final CropImageModelJsonEntity cropImageEntity) {
        return Observable.create(new ObservableOnSubscribe<CropImageModelJsonEntity>() {
            @Override
            public void subscribe(ObservableEmitter<CropImageModelJsonEntity> emitter) throws Exception {
                // Size is checked again here, so an entity that already fits passes through
                // without a new file being written.
                BitmapFactory.Options options = BitmapUtils.getImageFileOptions(cropImageEntity.getSourcePath());
                if (options.outWidth > maxBitMapSize || options.outHeight > maxBitMapSize) {
                    Bitmap productBitmap = DiyHelper.generateSizeBitmap(null, cropImageEntity.getSourcePath(), maxBitMapSize, maxBitMapSize, false);
                    // The millisecond prefix keeps repeated crops of one source file from
                    // overwriting each other.
                    File temFile = new File(CommonUtil.getCacheDirectory(context) + File.separator + "svg_2d_image_croup" + File.separator + System.currentTimeMillis() + "_" + ImageUtils.getFileName(cropImageEntity.getSourcePath()));
                    if (!temFile.getParentFile().exists()) {
                        temFile.getParentFile().mkdirs();
                    }
                    BitmapUtils.saveBitmap(productBitmap, temFile.getAbsolutePath());
                    cropImageEntity.setResultPath(temFile.getAbsolutePath());
                } else {
                    cropImageEntity.setResultPath(cropImageEntity.getSourcePath());
                }

                // Emitted after the file is written, so the observer can load the result path at
                // once.
                emitter.onNext(cropImageEntity);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Disposes pending crop subscriptions so that no result arrives after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {

        if (croupDisposableObserver != null && !croupDisposableObserver.isDisposed()) {
            croupDisposableObserver.dispose();
        }
        // Disposing the composite also disposes all later additions, so crops started after this
        // point are cancelled as soon as they are added.
        cropDisposables.dispose();
        super.onDestroy();
    }

    /**
     * Callbacks from the editor to its host; the owner installs one with setFragmentClickListener.
     */
    public interface FragmentListener {

        /**
         * Receives the screenshot of the edit area taken by getCropGoodsImage.
         */
        void OnSendCropGoodsImage(Bitmap bitmap);

        void onSkuViewClick();

        /**
         * Both animation callbacks get the state being animated to, already written to isScaleBig.
         */
        void onOperateViewAnimStart(boolean isScaleBig);

        void onOperateViewAnimEnd(boolean isScaleBig);

        void onOpenImageEdit();
    }
}
