/*
 * Builds and drives an image-editing panel. The user's photo is downscaled off the main thread and
 * shown in a cropper view, where the user can render it with a remote AI style, cut out the
 * subject, erase or restore with a brush, undo, and finally save or cancel. Work runs as RxJava
 * chains: the cropper's current image is saved to a file and downscaled if needed, then sent to
 * the rendering service. The returned URL is downloaded into the AI cache before the cropper and
 * the shared HistoryHelper singleton are updated. setImagePath must run before any cutout or
 * render, because it sets the path those saves write to. In-flight observers are kept in one list
 * so that cancelling loading or teardown can dispose them.
 */
package com.android.imageps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.imageps.adapter.AIAdapter;
import com.android.imageps.helper.BitmapHelper;
import com.android.imageps.helper.HistoryHelper;
import com.android.imageps.model.AIHistoryItem;
import com.android.imageps.model.AIStyleItemEntity;
import com.android.imageps.model.CropImageEntity;
import com.android.imageps.model.HistoryItem;
import com.android.imageps.view.InstaMyCropperView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvobex.android.baselib.utils.BitmapUtils;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.baselib.utils.ImageUtils;
import com.galvobex.android.logevent.LogEventUtil;
import com.galvobex.android.photoshop.PSHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class PsImageHelper implements View.OnClickListener {

    /**
     * Observer for the AI style list request started in the constructor; onDestory disposes it if
     * it is still running.
     */
    private DisposableObserver aiObserver;
    /**
     * Static, so every helper instance shares it; it maps a source image path to its downscaled
     * copy. cropuImage reads and writes it on the io scheduler, which is why each access takes the
     * map's lock.
     */
    private static final HashMap<String, String> filePathMap = new HashMap<>();
    private ImageView tvRbLineAI;
    private ImageView tvRbLineStyle;
    private RecyclerView mRecycleAI;
    /**
     * 最大的裁剪图分辨率
     */
    private static final int maxBitMapSize = 800;
    private String userImagePath;
    private TextView mImageClose;
    private TextView mImageSubmit;
    private InstaMyCropperView mInstaCropper;
    private RadioGroup mRadioGroup;
    private RadioGroup rgPaintGroup;
    private RadioButton rbAI;
    private RadioButton rbPaintEdit;
    private RadioButton rbPaintBack;
    private Animation openAnim;
    private Animation closeAnim;
    private View mainView;
    private Context mContext;
    private AIAdapter adapter;
    private ClickListener clickListener;
    /**
     * Target file in the AI cache directory where the cropper's current image is saved before a
     * cutout or render. Only setImagePath sets it, so cutOut and render depend on that call having
     * run first.
     */
    private String croupUserImagePath;
    private DismissListener dismissListener;

    private RelativeLayout realNoHistoryTips;
    private RelativeLayout relaAI;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callbacks to the host. The loading dialog is shown around cutout, render and save work and
     * hidden when each one finishes or fails. submit receives the path of the saved file.
     */
    public static interface ClickListener {

        void onShowLoadingDialog(String loadingText);

        void onShowLoadingDialog();

        void onDismissLoadingDialog();

        void submit(String path);

        void cancel();
    }

    /**
     * 进出场动画是否正在执行
     */
    private boolean isLoadAnima = false;
    /**
     * Observers whose work may still be running; disposeCollection walks this list to cancel them,
     * and entries stay in the list after disposal.
     */
    private ArrayList<DisposableObserver> disposes = new ArrayList<>();
    /**
     * 用于延时隐藏无历史记录的提示框
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Holds the helper weakly so that a delayed message waiting in the queue does not keep it
     * reachable. Only what == 1 is handled: it hides the no-history tip after the delay that
     * revoke schedules.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PsImageHelper> mActivityReference;

        MyHandler(PsImageHelper psImageHelper) {
            mActivityReference = new WeakReference<>(psImageHelper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PsImageHelper psImageHelper = mActivityReference.get();
            if (msg.what == 1) {
                if (psImageHelper != null) {
                    psImageHelper.dismissTips();
                }
            }
        }
    }

    /**
     * The open and close animations share this listener, so it tells them apart by the tag on
     * mainView: showView sets 0 and dismissView sets 8. While an animation runs, isLoadAnima gates
     * showView, onClick, cutOut, render and the close animation.
     */
    private Animation.AnimationListener animatorListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            mainView.setVisibility(View.VISIBLE);
            isLoadAnima = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isLoadAnima = false;
            // The cast needs a tag set before the animation starts. Any value other than 0 hides
            // the view once the animation ends.
            int type = (int) mainView.getTag();
            if (type == 0) {
                mainView.setVisibility(View.VISIBLE);
            } else {
                mainView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    /**
     * Stays null until the style list arrives. drawData runs before getAIList, so it builds the
     * adapter with no items and hides the list.
     */
    private List<AIStyleItemEntity> aiStyleItemEntityList = null;

    /**
     * The order matters. The layout must be inflated before views are looked up, and views must
     * exist before listeners attach. The adapter must also exist before getAIList, whose result is
     * pushed into it.
     */
    public PsImageHelper(Context context) {
        this.mContext = context;
        initView();
        findViewById();
        showListener();
        drawData();
        getAIList();
    }

    private void initView() {
        // Inflated without a parent, so getView returns a detached view for the host to place.
        mainView = LayoutInflater.from(mContext).inflate(R.layout.psimage_view_2d_image_setting, null, false);
        openAnim = AnimationUtils.loadAnimation(mContext, R.anim.psimage_open_alpha_enter);
        closeAnim = AnimationUtils.loadAnimation(mContext, R.anim.psimage_open_alpha_exit);
        openAnim.setAnimationListener(animatorListener);
        closeAnim.setAnimationListener(animatorListener);
    }

    private void findViewById() {
        mImageClose = mainView.findViewById(R.id.image_close);
        mImageSubmit = mainView.findViewById(R.id.image_submit);
        mRadioGroup = mainView.findViewById(R.id.radia_group);
        mRecycleAI = mainView.findViewById(R.id.recycle_ai);
        rbAI = mainView.findViewById(R.id.radio_btn_ai);
        rgPaintGroup = mainView.findViewById(R.id.rg_edit);
        rbPaintEdit = mainView.findViewById(R.id.rb_setting_paint_edit);
        rbPaintBack = mainView.findViewById(R.id.rb_setting_paint_back);
        tvRbLineAI = mainView.findViewById(R.id.rb_line_ai);
        tvRbLineStyle = mainView.findViewById(R.id.rb_line_style);
        // Starts invisible; showView makes it visible and plays the open animation.
        mainView.setVisibility(View.INVISIBLE);
        realNoHistoryTips = mainView.findViewById(R.id.real_no_history_tips);
        relaAI = mainView.findViewById(R.id.rela_ai);
        mInstaCropper = mainView.findViewById(R.id.instacropper);
    }

    private void showListener() {
        mImageClose.setOnClickListener(this);
        mImageSubmit.setOnClickListener(this);
        // Each change first turns the brush off. Clearing the group (reported as -1), cutout and
        // undo therefore leave painting disabled. Only erase (paint type 0) and restore (paint
        // type 1) switch it back on.
        rgPaintGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mInstaCropper.setPaintEnable(false);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("userId", "partner-1");
                if (checkedId == R.id.rb_setting_paint_clear) {
                    //画笔擦除
                    mInstaCropper.setPaintEnable(true);
                    mInstaCropper.setPainType(0);
                    hashMap.put("operationType", "tude_sdk_pshelper_btn_paint_clear ");
                    LogEventUtil.cmallLogEvent(hashMap);
                } else if (checkedId == R.id.rb_setting_reset) {
                    //画笔复原
                    mInstaCropper.setPaintEnable(true);
                    mInstaCropper.setPainType(1);
                    hashMap.put("operationType", "tude_sdk_pshelper_btn_paint_reset");
                    LogEventUtil.cmallLogEvent(hashMap);
                } else if (checkedId == R.id.rb_setting_paint_edit && rbPaintEdit.isChecked()) {
                    cutOut();
                    hashMap.put("operationType", "tude_sdk_pshelper_btn_cutOut");
                    LogEventUtil.cmallLogEvent(hashMap);
                } else if (checkedId == R.id.rb_setting_paint_back) {
                    // Unchecked right away so the same undo button can be tapped again for the
                    // next step, because tapping an already checked radio button reports no
                    // change.
                    rbPaintBack.setChecked(false);
                    revoke();
                    hashMap.put("operationType", "tude_sdk_pshelper_btn_paint_back");
                    LogEventUtil.cmallLogEvent(hashMap);
                }
            }
        });
        // Switching tabs clears the paint choice, which disables the brush through the listener
        // above, and moves the underline to the selected tab. Choosing the edit tab checks the
        // edit button, which starts a cutout at once.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //清除画笔的选定
                rgPaintGroup.clearCheck();
                tvRbLineAI.setVisibility(checkedId == R.id.radio_btn_ai ? View.VISIBLE : View.INVISIBLE);
                tvRbLineStyle.setVisibility(checkedId == R.id.radio_btn_edit ? View.VISIBLE : View.INVISIBLE);
                if (checkedId == R.id.radio_btn_ai) {
                    //AI选择
                    adapter.setSelectDefault();
                    relaAI.setVisibility(View.VISIBLE);
                    rgPaintGroup.setVisibility(View.GONE);
                } else if (checkedId == R.id.radio_btn_edit) {
                    //画笔选择
                    relaAI.setVisibility(View.GONE);
                    rgPaintGroup.setVisibility(View.VISIBLE);
                    rbPaintEdit.setChecked(true);
                }
            }
        });
    }

    /**
     * The style list is laid out as a single horizontal row and is hidden while it has no items.
     * Tapping an item renders with that style and logs its name, or an empty string when the name
     * is empty.
     */
    private void drawData() {
        if (aiStyleItemEntityList == null || aiStyleItemEntityList.size() == 0) {
            mRecycleAI.setVisibility(View.GONE);
        } else {
            mRecycleAI.setVisibility(View.VISIBLE);
        }
        mRecycleAI.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        adapter = new AIAdapter(mContext, aiStyleItemEntityList);
        adapter.setItemClick(new AIAdapter.ItemClick() {
            @Override
            public void item(AIStyleItemEntity aiStyleItemEntity) {
                render(aiStyleItemEntity);

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("operationType", "tude_sdk_pshelper_btn_render");
                hashMap.put("aiName", TextUtils.isEmpty(aiStyleItemEntity.getName()) ? "" : aiStyleItemEntity.getName());
                hashMap.put("userId", "partner-1");
                LogEventUtil.cmallLogEvent(hashMap);
            }
        });
        mRecycleAI.setAdapter(adapter);
    }

    /**
     * Items are applied only while the adapter is still empty. For example, once a list of five
     * styles has been set, later calls change nothing. A null or empty argument hides the list and
     * leaves the adapter open to a later update.
     */
    public void setAiStyleItemEntities(List<AIStyleItemEntity> aiStyleItemEntities) {
        //确保异步请求的时候不会重复刷新
        if (adapter.getAiStyleItemEntities() == null || adapter.getAiStyleItemEntities().size() == 0) {
            if (aiStyleItemEntities == null || aiStyleItemEntities.size() == 0) {
                mRecycleAI.setVisibility(View.GONE);
            } else {
                mRecycleAI.setVisibility(View.VISIBLE);
            }
            adapter.setAiStyleItemEntities(aiStyleItemEntities);
        }
    }


    /**
     * 设置图片资源
     *
     * @param imagePath 用户图片
     */
    public void setImagePath(String imagePath) {
        //1.先进行裁剪
        String fileName = new SimpleDateFormat("yyyyMMdd_ssSSS")
                .format(new Date()) + "_" + System.currentTimeMillis() + ".png";
        // The file name joins a formatted timestamp with the current milliseconds, so each call
        // gets a new target. Type 2 then downscales the picture if needed and shows it as the new
        // original without rendering.
        croupUserImagePath = CommonUtil.getAICachePath(getView().getContext()).getAbsolutePath() + File.separator + fileName;
        this.userImagePath = imagePath;
        croupImagedata(userImagePath, "", 2);
    }

    public String getUserImagePath() {
        return userImagePath;
    }

    public View getView() {
        return mainView;
    }

    /**
     * Ignored while an animation runs. Checking the AI tab fires the tab listener, and the adapter
     * selection returns to the default original-image item.
     */
    public void showView() {
        if (!isLoadAnima) {
            mainView.setTag(0);
            mainView.setVisibility(View.VISIBLE);
            mainView.startAnimation(openAnim);
            rbAI.setChecked(true);
            rgPaintGroup.clearCheck();
            adapter.setSelectDefault();
        }
    }

    /**
     * Also true while the close animation plays, because the view only becomes GONE when that
     * animation ends.
     */
    public boolean isShow() {
        return mainView.getVisibility() == View.VISIBLE;
    }

    /**
     * The dismiss listener is notified first. The close animation then plays, unless an animation
     * is already running, in which case the view is left as it is. onDestory runs in both cases,
     * deleting the AI cache and disposing pending work.
     */
    private void dismissView() {
        dismissTips();
        this.userImagePath = "";
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (!isLoadAnima) {
            //退场动画
            onSelectLastAIItem("");
            rgPaintGroup.clearCheck();
            mainView.setTag(8);
            mainView.startAnimation(closeAnim);
        }
        onDestory();
    }

    /**
     * An empty model selects the default item. Otherwise the first item whose name matches is
     * selected, and if none matches the current selection is kept. Nothing happens before the
     * style list has loaded.
     */
    private void onSelectLastAIItem(String lastModel) {
        if (adapter.getAiStyleItemEntities() == null) {
            return;
        }
        if (TextUtils.isEmpty(lastModel)) {
            adapter.setSelectDefault();
        } else {
            for (int i = 0; i < adapter.getAiStyleItemEntities().size(); i++) {
                if (lastModel.equals(adapter.getAiStyleItemEntities().get(i).getName())) {
                    adapter.setSelectPosition(i);
                    break;
                }
            }
        }
    }

    /**
     * Clicks are ignored while the panel animates in or out.
     */
    @Override
    public void onClick(View v) {
        if (!isLoadAnima) {
            int id = v.getId();
            if (id == R.id.image_close) {
                cancel();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("operationType", "tude_sdk_pshelper_btn_cancel");
                hashMap.put("userId", "partner-1");
                LogEventUtil.cmallLogEvent(hashMap);
            } else if (id == R.id.image_submit) {
                submit();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("userId", "partner-1");
                hashMap.put("operationType", "tude_sdk_pshelper_btn_submit");
                LogEventUtil.cmallLogEvent(hashMap);
            }
        }
    }

    /**
     * An empty model marks the request as a cutout. After the cropper image is saved, it is sent
     * for processing with no style. When the download completes, the empty model makes the result
     * become crop data and a COU_OUT history entry rather than a new base image.
     */
    private void cutOut() {
        if (!isLoadAnima) {
            if (clickListener != null) {
                clickListener.onShowLoadingDialog(mContext.getString(R.string.psimage_cutout_loading));
            }
            getInstaCropperImageData("", GetImageFromCropperObserver.TYPE_AI, croupUserImagePath);
        }
    }

    /**
     * Saving runs on the io scheduler, and the file path is delivered on the main thread to an
     * observer that either submits it or sends it on for rendering, depending on its type. The
     * observer is added to the list so that cancelling loading can stop it.
     */
    private void getInstaCropperImageData(String model, int type, String croupUserImagePath) {
        GetImageFromCropperObserver submitObserver = new GetImageFromCropperObserver(type);
        submitObserver.setModel(model);
        HistoryHelper.getInstance()
                .saveHistoryToPath(getView().getContext(), mInstaCropper, croupUserImagePath)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(submitObserver);
        disposes.add(submitObserver);
    }

    /**
     * Type 0 is the original-image item: it reloads userImagePath without rendering. Type 1
     * renders from a fresh save of the cropper when history holds a cutout or paint step, so those
     * edits are kept; otherwise it renders the user image directly. Other types do nothing.
     */
    private void render(AIStyleItemEntity aiStyleItemEntity) {
        if (isLoadAnima || aiStyleItemEntity == null) return;

        if (aiStyleItemEntity.getType() == 0) {
            //原图
            croupImagedata(userImagePath, "", 2);

        } else if (aiStyleItemEntity.getType() == 1) {
            if (clickListener != null) {
                clickListener.onShowLoadingDialog(mContext.getString(R.string.psimage_render_loading));
            }
            HistoryItem historyItem = HistoryHelper.getInstance().getLastCorpItem();
            if (historyItem == null) {
                historyItem = HistoryHelper.getInstance().getLastPaint();
            }
            if (historyItem != null) {
                getInstaCropperImageData(aiStyleItemEntity.getName(), GetImageFromCropperObserver.TYPE_AI, croupUserImagePath);
            } else {
                croupImagedata(userImagePath, aiStyleItemEntity.getName(), 1);
            }

        }
    }

    /**
     * Type 1 sends the possibly downscaled image for rendering with the given model. Any other
     * type shows it in the cropper as the new original.
     */
    private void croupImagedata(String userImagePath, String model, int type) {
        CropImageEntity cropImageEntity = new CropImageEntity();
        cropImageEntity.setSourcePath(userImagePath);
        cropImageEntity.setType(type);
        cropImageEntity.setModel(model);
        CroupDisposableObserver croupDisposableObserver = new CroupDisposableObserver();
        cropuImage(getView().getContext(), cropImageEntity)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(croupDisposableObserver);
        disposes.add(croupDisposableObserver);
    }

    /**
     * Runs on the io scheduler. An exception thrown inside reaches the observer's onError, which
     * restores the style selection and closes the loading dialog.
     */
    private Observable<CropImageEntity> cropuImage(final Context context, final CropImageEntity cropImageEntity) {
        return Observable.create(new ObservableOnSubscribe<CropImageEntity>() {
            @Override
            public void subscribe(ObservableEmitter<CropImageEntity> emitter) throws Exception {
                boolean needCrop;
                synchronized (filePathMap) {
                    // Cropping is needed when the source path is not yet a key, or when the map
                    // value found under the entity's current result path is empty.
                    needCrop = !filePathMap.containsKey(cropImageEntity.getSourcePath()) || TextUtils.isEmpty(filePathMap.get(cropImageEntity.getResultPath()));
                }
                if (needCrop) {
                    BitmapFactory.Options options = BitmapUtils.getImageFileOptions(cropImageEntity.getSourcePath());
                    // Only a side strictly larger than 800 triggers downscaling. An 800 by 800
                    // image is used as it is, while an 801 by 10 image is rescaled to fit within
                    // 800 by 800.
                    if (options.outWidth > PsImageHelper.maxBitMapSize || options.outHeight > PsImageHelper.maxBitMapSize) {
                        Bitmap bitmap = BitmapHelper.generateSizeBitmap(null, cropImageEntity.getSourcePath(), maxBitMapSize, maxBitMapSize, false);
                        // The copy goes to an svg_2d_image_croup folder under the cache directory.
                        // The millisecond prefix keeps copies of files with the same name apart.
                        File temFile = new File(CommonUtil.getCacheDirectory(context) + File.separator
                                + "svg_2d_image_croup" + File.separator + System.currentTimeMillis() + "_" + ImageUtils.getFileName(cropImageEntity.getSourcePath()));
                        if (!temFile.getParentFile().exists()) {
                            temFile.getParentFile().mkdirs();
                        }
                        BitmapUtils.saveBitmap(bitmap, temFile.getAbsolutePath());
                        cropImageEntity.setResultPath(temFile.getAbsolutePath());
                        synchronized (filePathMap) {
                            filePathMap.put(cropImageEntity.getSourcePath(), cropImageEntity.getResultPath());
                        }
                    } else {
                        //直接赋予原图路径
                        cropImageEntity.setResultPath(cropImageEntity.getSourcePath());
                    }
                }
                emitter.onNext(cropImageEntity);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * 撤销后退
     */
    private void revoke() {
        // Undo needs at least two history entries. With fewer, the no-history tip appears and
        // hides after 1000 ms; removing any pending message first restarts that timer on repeated
        // taps. An original entry is not removed here. A pencil step is dropped and the canvas
        // cleared. A cutout or render step is dropped and the previous cutout, if any, is loaded
        // back.
        HistoryHelper history = HistoryHelper.getInstance();
        if (history.historySize() >= 2) {
            HistoryItem item = history.getLastHistory();
            switch (item.getType()) {
                case ORI:
                    break;
                case PENCIL:
                    history.remove();
                    mInstaCropper.clearCanvas();
                    mInstaCropper.invalidate();
                    break;
                case COU_OUT:
                case RENDER:
                    //移除AI使用的历史记录
                    history.remove();
                    //显示最后一笔的图像
                    HistoryItem corp = HistoryHelper.getInstance().getLastCorpItem();
                    // No cutout is left in history, so the cropper drops its crop layer.
                    if (corp == null) {
                        //清除抠图数据
                        mInstaCropper.setCropData(null);

                    } else {
                        String filePath = (String) corp.getData();
                        // Glide loads the stored file asynchronously and returns the result on the
                        // main thread; the cast assumes it yields a BitmapDrawable.
                        Glide.with(getView().getContext()).load(filePath).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                mInstaCropper.setCropData((BitmapDrawable) resource);
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        } else {
            realNoHistoryTips.setVisibility(View.VISIBLE);
            if (handler != null) {
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    /**
     * 隐藏操作提示框
     */
    private void dismissTips() {
        if (realNoHistoryTips != null) {
            realNoHistoryTips.setVisibility(View.GONE);
        }
    }

    /**
     * 保存
     */
    private void submit() {
        // With more than one history entry, the cropper image is saved to a new file under the
        // cache directory and then submitted. With one or none there is nothing to save, so the
        // panel just closes without showing the loading dialog.
        HistoryHelper instance = HistoryHelper.getInstance();
        if (instance.size() > 1) {
            if (clickListener != null) {
                clickListener.onShowLoadingDialog();
            }
            //有历史记录才保存图片
            String fileName = new SimpleDateFormat("yyyyMMdd_ssSSS")
                    .format(new Date()) + "_" + System.currentTimeMillis() + ".png";
            File croupFile = CommonUtil.getAIFile(CommonUtil.getCacheDirectory(getView().getContext()));
            String croupPath = croupFile.getAbsolutePath() + File.separator + fileName;
            getInstaCropperImageData("", GetImageFromCropperObserver.TYPE_SUBMIT, croupPath);
        } else {
            //直接退出
            dismissView();
        }
    }

    /**
     * Closes the panel, then wipes the AI history and resets history to its defaults. A successful
     * submit also passes through here before the path reaches the listener.
     */
    public void cancel() {
        dismissView();
        HistoryHelper.getInstance().clearAIHistory();
        HistoryHelper.getInstance().restoreToDefault();
    }

    /**
     * Restores the style selection to the model of the most recent AI history entry, or to the
     * default when there is none. Error paths call it so that the selected item matches the image
     * on screen. The entry's data must be an AIHistoryItem for the cast to succeed.
     */
    private void resetLastAI() {
        HistoryItem lastRenderHistoryItem = HistoryHelper.getInstance().getLastAIItem();
        String lastRenderModel = "";
        if (lastRenderHistoryItem != null) {
            AIHistoryItem aiHistoryItem = (AIHistoryItem) lastRenderHistoryItem.getData();
            lastRenderModel = aiHistoryItem.getModelName();
        }
        onSelectLastAIItem(lastRenderModel);
    }

    /**
     * 取消loading
     */
    public void onLoadingDismiss() {
        // Disposes every pending save, crop, render and download, so their callbacks no longer
        // update the panel.
        disposeCollection();
    }

    /**
     * Observers that are already disposed are skipped.
     */
    private void disposeCollection() {
        if (disposes != null && disposes.size() > 0) {
            for (int i = 0; i < disposes.size(); i++) {
                DisposableObserver disposableObserver = disposes.get(i);
                if (disposableObserver != null && !disposableObserver.isDisposed()) {
                    disposableObserver.dispose();
                }
            }
        }
    }

    /**
     * Activity 销毁
     */
    public void onDestory() {
        // Frees the cropper view and cancels the delayed tip and the style-list request. It then
        // deletes the whole AI cache directory, which holds rendered downloads and the cropper
        // save target, and disposes pending work. A failed delete is only printed.
        if (mInstaCropper != null) {
            mInstaCropper.onDestoryView();
        }
        if (handler != null) {
            handler.removeMessages(1);
        }
        if (aiObserver != null && !aiObserver.isDisposed()) {
            aiObserver.dispose();
        }

        try {
            FileUtils.forceDelete(CommonUtil.getAICachePath(getView().getContext()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        onLoadingDismiss();
    }

    /**
     * 远程资源转化本地获取历史文件
     */

    private Observable<DownloadStatus> downLoadRenderImage(Context context, String renderUrl, File file) {
        // Downloads the converted URL into the given file's folder under that file's name, on the
        // io scheduler. Callers act on the status stream's completion or error.
        return RxDownload.getInstance(context)
                .download(CommonUtil.convertUrl(renderUrl), file.getName(), file.getParent())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Runs only while no list is loaded. A non-empty JSON reply is parsed, and an entry of type 0
     * with an empty name is put first to stand for the original image. Errors are ignored, which
     * leaves the list hidden. Results are delivered on the main thread.
     */
    private void getAIList() {
        if (aiStyleItemEntityList == null) {
            aiObserver = new DisposableObserver<String>() {
                @Override
                public void onNext(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        aiStyleItemEntityList = new Gson().fromJson(result, new TypeToken<List<AIStyleItemEntity>>() {
                        }.getType());
                        AIStyleItemEntity aiStyleItemEntity = new AIStyleItemEntity();
                        aiStyleItemEntity.setType(0);
                        aiStyleItemEntity.setName("");//原图
                        aiStyleItemEntityList.add(0, aiStyleItemEntity);
                        setAiStyleItemEntities(aiStyleItemEntityList);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
            PSHelper.getAIRenderLisr(mContext)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(aiObserver);
        }

    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Receives the path where the cropper image was saved. TYPE_SUBMIT closes the dialog, tears
     * the panel down through cancel and then hands the path to the listener. TYPE_AI passes the
     * path on for downscaling and rendering with the stored model.
     */
    private class GetImageFromCropperObserver extends DisposableObserver<String> {
        private int type = TYPE_SUBMIT;
        private String model = "";

        GetImageFromCropperObserver(int type) {
            this.type = type;
        }

        static final int TYPE_SUBMIT = 1;

        public void setModel(String model) {
            this.model = model;
        }

        static final int TYPE_AI = 2;

        @Override
        public void onNext(String path) {
            if (type == TYPE_SUBMIT) {
                if (clickListener != null) {
                    clickListener.onDismissLoadingDialog();
                }
                cancel();
                if (clickListener != null) {
                    clickListener.submit(path);
                }
            } else {
                croupImagedata(path, model, 1);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Only a render request, which carries a non-empty model, changes the style selection,
            // so only then is the selection restored.
            if (!TextUtils.isEmpty(model)) {
                resetLastAI();
            }
            if (clickListener != null) {
                clickListener.onDismissLoadingDialog();
            }
        }

        @Override
        public void onComplete() {

        }
    }


    /**
     * Handles a downscaled image. Type 1 sends it to the rendering service with its model, and the
     * reply goes to an observer that remembers the model and the file sent. Other types reset
     * history to an original entry for this file and show it.
     */
    class CroupDisposableObserver extends DisposableObserver<CropImageEntity> {

        @Override
        public void onNext(CropImageEntity cropImageEntity) {
            if (cropImageEntity.getType() == 1) {
                MyDisposableObserver myDisposableObserver = new MyDisposableObserver(cropImageEntity.getModel(), cropImageEntity.getResultPath());
                PSHelper.render(getView().getContext(), cropImageEntity.getResultPath(), cropImageEntity.getModel())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(myDisposableObserver);
                disposes.add(myDisposableObserver);
            } else {
                HistoryHelper.getInstance().restoreToDefault(new HistoryItem(HistoryItem.HistoryType.ORI, cropImageEntity.getResultPath()));
                mInstaCropper.setImageUri(Uri.fromFile(new File(cropImageEntity.getResultPath())));
            }
        }

        @Override
        public void onError(Throwable e) {
            // A failed crop ends the same way as a failed render: the selection is restored and
            // the dialog is closed.
            resetLastAI();
            if (clickListener != null) {
                clickListener.onDismissLoadingDialog();
            }
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Handles the rendering reply, which is a URL of the result image. It downloads the image into
     * the AI cache and updates history and the cropper once the download completes.
     */
    class MyDisposableObserver extends DisposableObserver<String> {
        private String model;
        private String filePath;

        MyDisposableObserver(String model, String filePath) {
            this.model = model;
            this.filePath = filePath;
        }

        public void setModel(String model) {
            this.model = model;
        }

        @Override
        public void onNext(String renderUrl) {
            // An empty URL starts no download.
            if (!TextUtils.isEmpty(renderUrl)) {
                // Only the text from the last '?' onward is dropped. A URL ending in a.png?x=1
                // becomes one ending in a.png, and a?b?c becomes a?b.
                if (renderUrl.contains("?")) {
                    renderUrl = renderUrl.substring(0, renderUrl.lastIndexOf("?"));
                }
                final String fileUrl = renderUrl;
                final File file = new File(CommonUtil.getAICachePath(getView().getContext())
                        , ImageUtils.getToFilePath(fileUrl));
                // Progress updates are ignored; only completion or failure matters.
                DisposableObserver<DownloadStatus> observer = new DisposableObserver<DownloadStatus>() {
                    @Override
                    public void onNext(DownloadStatus downloadStatus) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!TextUtils.isEmpty(model)) {
                            resetLastAI();
                        }
                        if (clickListener != null) {
                            clickListener.onDismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (clickListener != null) {
                            clickListener.onDismissLoadingDialog();
                        }
                        // An empty model means a cutout: the result is layered as crop data and
                        // recorded as COU_OUT under its remote URL. Otherwise it is a render. The
                        // file sent for rendering becomes the new original and user image, so
                        // choosing the original item later reloads it. The rendered image is shown
                        // and stored as an AI entry.
                        if (TextUtils.isEmpty(model)) {
                            HistoryHelper.getInstance().add(new HistoryItem(HistoryItem.HistoryType.COU_OUT, fileUrl));
                            mInstaCropper.setCropUri(Uri.fromFile(file));
                        } else {
                            userImagePath = filePath;
                            HistoryHelper.getInstance().restoreToDefault(new HistoryItem(HistoryItem.HistoryType.ORI, filePath));
                            HistoryHelper.getInstance().addAI(new HistoryItem(HistoryItem.HistoryType.RENDER, new AIHistoryItem(fileUrl, model)));
                            mInstaCropper.setImageUri(Uri.fromFile(file));
                        }
                    }
                };
                // Added to the list before subscribing so the download is disposed with the rest
                // of the pending work.
                disposes.add(observer);
                downLoadRenderImage(getView().getContext(), renderUrl, file).subscribe(observer);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (!TextUtils.isEmpty(model)) {
                resetLastAI();
            }
            if (clickListener != null) {
                clickListener.onDismissLoadingDialog();
            }
        }

        @Override
        public void onComplete() {
        }
    }
}
