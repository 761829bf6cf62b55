/*
 * Builds the template picker for a photo. The image path from the intent is scaled to a thumbnail
 * on an io thread, and the thumbnail's pixel size is sent to a template request. The response's
 * categories are flattened to their children, and each child's SVG content is parsed on a
 * computation thread. When every child is done, drawData merges all categories into the first one,
 * hands it to AutoTemplateFragment and builds one tab per category. Tabs and the fragment's
 * scrolling drive each other through a tab listener and TitleEvent from EventBus, each muting the
 * other while it acts. A loading dialog covers the scaling through to completion or error.
 */
package com.galvobex.android.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvobex.android.baselib.utils.BitmapUtils;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.baselib.utils.ImageUtils;
import com.galvobex.android.template.helper.SvgJSONParser;
import com.galvobex.android.template.model.AutoTemplateResult;
import com.galvobex.android.template.model.SvgModel;
import com.galvobex.android.template.model.TitleEvent;
import com.galvobex.android.tudelib.app.BaseActivity;
import com.galvobex.android.tudelib.dialog.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description： AutoTemplateActivity
 **/

@Route(path = "/template/main")
public class AutoTemplateActivity extends BaseActivity {

    static String TAG = "AutoTemplateActivity";
    @BindView(R.id.template_tabs)
    TabLayout tabs;
    private LoadingDialog loadingDialog;
    private String imagePath;
    private String imageUrl;
    private AutoTemplateFragment fragment;
    /**
     * Set from the network response on an io thread and read on the main thread in onComplete to
     * build the UI.
     */
    AutoTemplateResult categoryModels;

    /**
     * Start position of each category's header within the fragment's list, parallel to titles.
     */
    private int[] categoryIndexes;
    private String[] titles;

    /**
     * Only imagePath is passed, so imageUrl read in onCreate is null for launches made through
     * this method.
     */
    public static void launch(Context context, String imagePath) {
        Intent intent = new Intent(context, AutoTemplateActivity.class);
        intent.putExtra("imagePath", imagePath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_template);
        ButterKnife.bind(this);
        setTittleName(getString(R.string.photo_customized));
        setBackEnable();
        Intent intent = getIntent();
        if (intent != null) {
            imagePath = intent.getStringExtra("imagePath");
            imageUrl = intent.getStringExtra("imageUrl");
            showLoadingDialog();
            // Runs on an io thread and returns the thumbnail's path. If the file is missing or
            // creation throws it returns null, which RxJava 2 rejects in map, so that case reaches
            // onError and the loading dialog is dismissed.
            Observable.just(imagePath).map(new Function<String, String>() {
                @Override
                public String apply(String imagePath) throws Exception {
                    try {
                        //缩放图片到指定分辨率
                        File thumbBigFIle = CommonUtil.createThumbnailBigFileName(activity, imagePath);
                        BitmapUtils.createThumbnailBig(thumbBigFIle, imagePath);
                        if (thumbBigFIle.exists()) {
                            return thumbBigFIle.getAbsolutePath();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(disposableScaleImage);
        }
    }

    /**
     * Assigned by a field initializer, which runs at construction, so it exists before onCreate
     * subscribes it.
     */
    private DisposableObserver<String> disposableScaleImage = new DisposableObserver<String>() {
        @Override
        public void onNext(String imagePath) {
            if (!TextUtils.isEmpty(imagePath)) {
                // Only the width and height from the returned options are used, as the size for
                // the template request.
                BitmapFactory.Options options = ImageUtils.getPicOpts(imagePath);
                netStart(options.outWidth, options.outHeight);
            } else {
                dismissLoadingDialog();
            }
        }

        @Override
        public void onError(Throwable e) {
            dismissLoadingDialog();
        }

        @Override
        public void onComplete() {

        }
    };

    private void netStart(int imageWidth, int imageHeight) {
        // The request runs on io; the first flatMap emits the response's categories one by one and
        // keeps the whole response in categoryModels.
        Network.getPlayApi(this).autoTemplate(imageWidth, imageHeight, "phoneType").subscribeOn(Schedulers.io())
                .flatMap(new Function<AutoTemplateResult, ObservableSource<AutoTemplateResult.ResultEntity>>() {
                    @Override
                    public ObservableSource<AutoTemplateResult.ResultEntity> apply(AutoTemplateResult categoryModel) throws Exception {
                        // Timing starts when the response arrives, so the cost logged in
                        // onComplete covers only flattening and parsing.
                        startTime = System.currentTimeMillis();
                        categoryModels = categoryModel;
                        return Observable.fromIterable(categoryModel.getResult());
                    }
                }).observeOn(Schedulers.computation())
                .flatMap(new Function<AutoTemplateResult.ResultEntity, ObservableSource<AutoTemplateResult.ResultEntity.ChildrenEntity>>() {
                    // After observeOn(computation) each category is expanded into its children, so
                    // the map below parses one child at a time.
                    @Override
                    public ObservableSource<AutoTemplateResult.ResultEntity.ChildrenEntity> apply(AutoTemplateResult.ResultEntity category) throws Exception {
                        return Observable.fromIterable(category.getChildren());
                    }
                })
                .map(new Function<AutoTemplateResult.ResultEntity.ChildrenEntity, List<SvgModel>>() {
                    @Override
                    public List<SvgModel> apply(AutoTemplateResult.ResultEntity.ChildrenEntity svgData) throws Exception {
                        // The parsed models are stored on the child itself, which is how
                        // categoryModels carries them to drawData; the emitted list is only
                        // logged.
                        String svgStr = svgData.getSvgContent();
                        SvgJSONParser svgJSONParser = new SvgJSONParser(svgStr);
                        svgData.setSvgModels(svgJSONParser.getResult());
                        return svgJSONParser.getResult();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(disposableObserver);
    }

    /**
     * onNext only logs; the UI is built in onComplete, once every child has been parsed.
     */
    private DisposableObserver<List<SvgModel>> disposableObserver = new DisposableObserver<List<SvgModel>>() {
        @Override
        public void onNext(List<SvgModel> svgModels) {
            Log.d(TAG, svgModels.toString());
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            dismissLoadingDialog();
            Log.d(TAG, "onError");
        }

        @Override
        public void onComplete() {
            Log.d(TAG, "onCompleted");
            Log.d(TAG, categoryModels.toString());
            long costTime = System.currentTimeMillis() - startTime;
            Log.d(TAG, String.valueOf("解析耗时：" + costTime));
            // Runs on the main thread because of the earlier observeOn(mainThread).
            drawData(categoryModels);
            dismissLoadingDialog();
        }
    };


    /**
     * Written on an io thread when the response arrives and read on the main thread in onComplete.
     */
    long startTime;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        // Disposing stops callbacks that would otherwise touch the views after the activity is
        // destroyed.
        if (disposableObserver != null && !disposableObserver.isDisposed()) {
            disposableObserver.dispose();
        }
        if (disposableScaleImage != null && !disposableScaleImage.isDisposed()) {
            disposableScaleImage.dispose();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Records each category's title and start position, then appends every later category's
     * children to the first category and removes the later ones, so the fragment gets one flat
     * list.
     */
    private void drawData(AutoTemplateResult svgModels) {
        List<AutoTemplateResult.ResultEntity> resultModels = svgModels.getResult();

        // Nothing is built for a null or empty result; onComplete still dismisses the loading
        // dialog.
        if (resultModels == null || resultModels.size() < 1) {
            return;
        } else {
            titles = new String[resultModels.size()];// 序列标题
            // Each category takes its children plus one header slot. Example: child counts 3, 2, 4
            // give indexes 0, 4, 7.
            categoryIndexes = new int[resultModels.size()];// 解析数据过程中，每个标题对应recyleview的位置

            int position = 0;
            int preFix = 0;   //统计在recylclerview中的开始pos;
            List<AutoTemplateResult.ResultEntity.ChildrenEntity> temp = resultModels.get(0).getChildren();
            if (CommonUtil.isZh()) {
                titles[position] = resultModels.get(0).getName();
            } else {
                titles[position] = resultModels.get(0).getNameUs();
            }

            categoryIndexes[position] = preFix;
            // Plus one for the first category's header row.
            preFix = resultModels.get(0).getChildren().size() + 1;
            ++position;

            // 其余分类的子项合并到第一个分类中，合并后移除该分类
            for (int i = 1; i < resultModels.size(); i++) {
                AutoTemplateResult.ResultEntity templateModel = resultModels.get(i);
                categoryIndexes[position] = preFix;
                preFix = preFix + templateModel.getChildren().size() + 1;

                if (CommonUtil.isZh()) {
                    titles[position] = templateModel.getName();
                } else {
                    titles[position] = templateModel.getNameUs();
                }
                ++position;
                List<AutoTemplateResult.ResultEntity.ChildrenEntity> childrenEntities = templateModel.getChildren();
                // temp is the list returned by the first category's getChildren, and the later
                // categories' children are appended to it in category order.
                temp.addAll(templateModel.getChildren());
                resultModels.remove(i);
                --i;
            }
            fragment = AutoTemplateFragment.newInstance(resultModels.get(0), imagePath, imageUrl);
            fragment.setScrollData(titles, categoryIndexes);
            // commitAllowingStateLoss lets the commit go through even when this async callback
            // arrives after the activity's state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.rl_fragment, fragment).commitAllowingStateLoss();

            for (int i = 0; i < titles.length; i++) {
                TabLayout.Tab tab = tabs.newTab();
                // The tag is the category index, read back in onTabSelected to choose the scroll
                // target.
                tab.setTag(i);
                tab.setText(titles[i]);
                tabList.add(tab);
                tabs.addTab(tab);
            }
            // The listener is set after the tabs are added, so the automatic selection of the
            // first added tab does not scroll the fragment.
            tabs.setOnTabSelectedListener(onTabSelectedListener);
            // From here on the grid's scrolling selects the tab of the category in view.
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Tabs in title order, indexed by TitleEvent.getTitlePosition.
     */
    List<TabLayout.Tab> tabList = new ArrayList<>();
    TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {

            // Unregistering around the scroll keeps TitleEvents posted during fragment.scroll from
            // reselecting tabs.
            EventBus.getDefault().unregister(AutoTemplateActivity.this);
            fragment.scroll((Integer) tab.getTag());
            EventBus.getDefault().register(AutoTemplateActivity.this);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Subscribe
    public void onEvent(TitleEvent event) {

        // The listener is removed so this programmatic selection does not scroll the fragment
        // back; getTitlePosition must be a valid tabList index.
        tabs.setOnTabSelectedListener(null);
        tabList.get(event.getTitlePosition()).select();
        tabs.setOnTabSelectedListener(onTabSelectedListener);

    }


    public void showLoadingDialog() {
        // Created on first use and reused for later shows.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
