/*
 * Runs a multi-page 2D design editor: a ViewPager shows one GoodsSvgLotsFragment per
 * SvgItemEntity, and GoodsSvgLotPresenter fills the pages from intent extras or gallery picks,
 * then calls back into addItems and initBgData. Toolbar buttons add pages (up to maxSize), delete
 * pages, add text or a user image, and submit. Submit checks the page count and any empty pages,
 * then asks page 0 for a cropped goods image. That bitmap is saved to a file, after which the
 * presenter builds the result and setDataResult returns it. goodsImage and the type held in
 * fragmentListener tie these asynchronous steps together.
 */
package com.galvobex.android.svgpages.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.imageps.PsImageHelper;
import com.android.tude2d.entity.ModelJson2DItemEntity;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.baselib.utils.ToastUtils;
import com.galvobex.android.logevent.LogEventUtil;
import com.galvobex.android.operateview.ImageObject;
import com.galvobex.android.operateview.OperateView;
import com.galvobex.android.svgpages.R;
import com.galvobex.android.svgpages.adapter.SvgFragmentPagerAdapter;
import com.galvobex.android.svgpages.entity.SvgItemEntity;
import com.galvobex.android.svgpages.fragment.GoodsSvgLotsFragment;
import com.galvobex.android.svgpages.view.ProgressView;
import com.galvobex.android.svgpages.view.SvgViewPager;
import com.galvobex.android.svgpages.view.TipsDoalog;
import com.galvobex.android.tudelib.app.BaseActivity;
import com.galvobex.android.tudelib.dialog.LoadingDialog;
import com.galvobex.android.tudelib.task.BitmapSaveTask;
import com.galvobex.android.tudelib.task.SaveBitmapCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/svgpages/detail/2d")
public class GoodsSvgLotActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for picking new pages from the gallery; the result is handled in
     * onActivityResult.
     */
    public static final int FLAG_GET_GALLERY = 1000;
    /**
     * Request code for picking one image that goes onto the current page.
     */
    public static final int FLAG_GET_GALLERY_REPLACE = 1002;
    /**
     * Request code for the text editor started by the current fragment.
     */
    public static final int REQUEST_CODE_TEXT = 1001;
    /**
     * Default page limit, used when the intent has no "maxPageSize".
     */
    private static final int MAX_PAGE_SIZE = 60;
    /**
     * Dialog types. The type is stored in the shared TipsDoalog and passed back to tipsCallBack,
     * which picks the action from it.
     */
    private static final int TYPE_TIPS_DEl_LAST = 1;
    private static final int TYPE_TIPS_DEl_ITEM = 2;
    private static final int TYPE_TIPS_BACK = 3;
    private static final int TYPE_TIPS_ITEM_NULL = 4;

    private ImageView btnBack;
    private Button btnRight;
    private ConstraintLayout mainView;
    private SvgViewPager vpSvg;
    private SvgFragmentPagerAdapter svgPagerAdapter;
    private GoodsSvgLotPresenter mPresenter;
    /**
     * Page whose state is sent to the presenter when the user leaves it. It stays -1 until
     * initCreateData loads pages.
     */
    private int lastCurrentItem=-1;
    private TipsDoalog tipsDoalog;
    private LoadingDialog loadingDialog;

    private int maxSize = MAX_PAGE_SIZE;
    private int minSize = 1;

    private TextView tvAddBtn;
    private TextView tvEditPic;
    private TextView tvTips;
    private PsImageHelper psImageHelper;

    /**
     * File path of the saved cropped goods image. It stays empty until a BitmapSaveTask finishes,
     * and croupFragment branches on it.
     */
    private String goodsImage="";
    /**
     * Read from the intent and forwarded to the adapter.
     */
    public String svgAffiliateInfo="";

    private RelativeLayout rlProgress;
    private ProgressView pvProgress;
    private TextView tvProgress;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_activity_svg_lot);

        findView();
        setTittleName("");
        btnBack.setVisibility(View.VISIBLE);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(getString(R.string.done));
        mPresenter = new GoodsSvgLotPresenter(this);
        // The adapter must exist before initCreateData runs, because the presenter's callbacks add
        // items to it.
        initViewPager();
        initCreateData();
        showListener();
    }

    private void findView(){
        vpSvg = findViewById(R.id.vp_svg);
        btnRight=findViewById(R.id.btn_save);
        btnBack=findViewById(R.id.btn_back);
        mainView = findViewById(R.id.main_view);
        tvAddBtn = findViewById(R.id.tv_add);
        tvEditPic = findViewById(R.id.tv_edit_pic);
        tvTips = findViewById(R.id.tv_tips);

        tvEditPic.setOnClickListener(this);
        findViewById(R.id.tv_edit_text).setOnClickListener(this);
        tvAddBtn.setOnClickListener(this);
        findViewById(R.id.tv_del).setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        rlProgress = findViewById(R.id.rl_progress);
        pvProgress = findViewById(R.id.pv_progress);
        tvProgress = findViewById(R.id.tv_progress);
        pvProgress.setLineProgressColor(getResources().getColor(R.color.tude_mian_color));

    }

    private void initViewPager(){
        svgPagerAdapter = new SvgFragmentPagerAdapter(this, getSupportFragmentManager());
        // Gap between pages of 12.5 dp, converted to pixels.
        vpSvg.setPageMargin((int)CommonUtil.dip2px(this, 12.5f));
        vpSvg.setAdapter(svgPagerAdapter);
        svgPagerAdapter.setFragmentListener(fragmentListener);
        svgPagerAdapter.setOperateViewItemStateListene(operateViewItemStateListene);
        // ViewPager keeps one page on each side of the visible one.
        vpSvg.setOffscreenPageLimit(1);

    }

    private void initCreateData(){
        // A re-edit rebuilds the pages from modelJson. Otherwise pages are created only when the
        // "uris" list is non-empty, so an empty or missing list leaves the pager empty.
        List<String> uris = (List<String>) getIntent().getSerializableExtra("uris");
        String modelJson = getIntent().getStringExtra("modelJson");
        maxSize = getIntent().getIntExtra("maxPageSize",MAX_PAGE_SIZE);
        minSize = getIntent().getIntExtra("minPageSize",minSize);
        boolean isReEdit = getIntent().getBooleanExtra("reEdit",false);
        svgAffiliateInfo = getIntent().getStringExtra("svgAffiliateInfo");
        svgPagerAdapter.setSvgAffiliateInfo(svgAffiliateInfo);
        if(isReEdit){
            mPresenter.initModelJsonData(modelJson);
            // Matches the first page shown after loading, so the first page change saves page 0.
            lastCurrentItem = 0;
        }else{
            if(uris!=null&&uris.size()>0){
                mPresenter.initFileData(modelJson,uris);
                lastCurrentItem = 0;
            }
        }
    }

    public void initBgData(ModelJson2DItemEntity modelJson2DItemEntity){
        svgPagerAdapter.setBgData(modelJson2DItemEntity);
    }

    public void addItems(List<SvgItemEntity> svgFileList){
        // The current position is passed on, or -1 when the adapter is still empty.
        int descCurrentItem = svgPagerAdapter.getCount()==0?-1:vpSvg.getCurrentItem();
        svgPagerAdapter.addItems(svgFileList,descCurrentItem);
        // Title format is 1-based page over total: current item 1 of 5 pages gives "P2/5".
        setTittleName("P"+String.valueOf(vpSvg.getCurrentItem()+1)+"/"+String.valueOf(svgPagerAdapter.getCount()));

        // The add button is hidden only when the count exactly reaches maxSize. It is shown again
        // after a delete in tipsCallBack.
        if(svgPagerAdapter.getCount() == maxSize){
            tvAddBtn.setVisibility(View.GONE);
        }

    }

    private void showListener(){
        vpSvg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Order matters here. The page being left (lastCurrentItem) is saved before
                // lastCurrentItem moves to the new position; swapping the lines would save the
                // wrong page.
                initItemModelJson(lastCurrentItem);
                lastCurrentItem = position;
                setTittleName("P"+String.valueOf(vpSvg.getCurrentItem()+1)+"/"+String.valueOf(svgPagerAdapter.getCount()));
                // Delayed so the new page's fragment can be queried when runnable refreshes the
                // edit-image label.
                vpSvg.postDelayed(runnable,200);
                tvTips.setText(getResources().getString(R.string.svgpages_no_item_select));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vpSvg.setTouchListener(new SvgViewPager.TouchListener() {
            @Override
            public void touch() {
                // Any touch on the pager hides the current page's tips view.
                dismissTips();
            }
        });
    }

    private void dismissTips(){
        GoodsSvgLotsFragment fragment = getCurrentItemFragment();
        if(fragment!=null)
            fragment.disMissTipsView();

    }

    private GoodsSvgLotsFragment getCurrentItemFragment(){
        if(svgPagerAdapter!=null&&svgPagerAdapter.getCount()>0)
            return getCurrentItemFragment(vpSvg.getCurrentItem());
        else
            return null;

    }

    /**
     * Returns null when position is not below the page count, or when the entity has no fragment
     * attached.
     */
    private GoodsSvgLotsFragment getCurrentItemFragment(int position){
        if(svgPagerAdapter!=null&&svgPagerAdapter.getCount()>position)
            return svgPagerAdapter.getImageList().get(position).getGoodsSvgLotsFragment();
        else
            return null;
    }

    private  void  initItemModelJson(int position){
        mPresenter.initItemModelJson(position,svgPagerAdapter.getImageList());
    }

    @Override
    public void onClick(View v) {
        // Each click first hides tips. Most buttons then log one event tagged with its own
        // operationType. The edit-image button logs inside clickEditImage, and the back button
        // logs nothing.
        dismissTips();
        HashMap<String, String> hashMap = null;
        hashMap = new HashMap<String, String>();
        hashMap.put("userId", "demo-1");

        int id = v.getId();
        if(id == R.id.tv_edit_pic){
            clickEditImage();
        }
        else if(id == R.id.tv_edit_text){
            clickAddText();
            hashMap.put("operationType", "tude_sdk_2d_svgs_page_btn_add_text");
            LogEventUtil.cmallLogEvent(hashMap);
        }
        else if(id == R.id.tv_add){
            clickAddBtn();

            hashMap.put("operationType", "tude_sdk_2d_svgs_page_btn_add_page");
            LogEventUtil.cmallLogEvent(hashMap);
        }
        else if(id == R.id.tv_del){
            clickDelBtn();

            hashMap.put("operationType", "tude_sdk_2d_svgs_page_btn_del_page");
            LogEventUtil.cmallLogEvent(hashMap);
        }
        else if(id == R.id.btn_save){
            clickBtnDone();

            hashMap.put("operationType", "tude_sdk_2d_svgs_page_btn_submit");
            LogEventUtil.cmallLogEvent(hashMap);
        }
        else if(id == R.id.btn_back){
            clickBtnBack();
        }

    }

    private void clickEditImage(){

        GoodsSvgLotsFragment fragment = getCurrentItemFragment();
        if(fragment!=null){
            boolean haveImage = !TextUtils.isEmpty(fragment.getUserImagePath());
            // With no user image yet, the gallery is opened under the replace code so the pick
            // goes onto this page. Otherwise the image editor opens for the existing image.
            if(!haveImage){
                ARouter.getInstance().build("/gallery/activity").withBoolean("showHead",false).navigation(this,FLAG_GET_GALLERY_REPLACE);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("operationType", "tude_sdk_2d_svgs_page_btn_add_image");
                hashMap.put("userId", "demo-1");
                LogEventUtil.cmallLogEvent(hashMap);
            }
            else{
                showImageSettingView();
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("userId", "demo-1");
                hashMap.put("operationType", "tude_sdk_2d_svgs_page_btn_edit_image");
                LogEventUtil.cmallLogEvent(hashMap);
            }
        }
    }

    private void clickAddText(){
        GoodsSvgLotsFragment fragment = getCurrentItemFragment();
        if(fragment!=null){
            fragment.enterTextEditPage(null,REQUEST_CODE_TEXT);
        }
    }

    private void clickDelBtn(){
        // Deleting the only page is not a page delete: its dialog's confirm button finishes the
        // activity instead.
        if(svgPagerAdapter.getCount()>1){
            showTipeDialog(TYPE_TIPS_DEl_ITEM,null);
        }
        else{
            showTipeDialog(TYPE_TIPS_DEl_LAST,null);
        }

    }

    private void clickAddBtn(){
        if(svgPagerAdapter.getCount()>= maxSize){
            // Example: with maxSize 60 and 60 pages, a toast appears and nothing opens.
            ToastUtils.showCenterToast(getResources().getString(R.string.svgpages_max_size_page,String.valueOf(maxSize)),this);
        }
        else{
            // Asks the gallery for at most the remaining room. For example, 60 - 57 = 3.
            ARouter.getInstance().build("/gallery/activity")
                    .withInt("multiSize",maxSize-svgPagerAdapter.getCount())
                    .withBoolean("showHead",false)
                    .navigation(this,FLAG_GET_GALLERY);
        }
    }

    private void clickBtnDone(){
        // Does nothing when there are no pages. Fewer than minSize pages shows a toast; for
        // example, minSize 3 with 2 pages stops here.
        if(svgPagerAdapter.getImageList().size()==0){
            return;
        }
        if(minSize>svgPagerAdapter.getCount()){
            ToastUtils.showCenterToast(getResources().getString(R.string.svgpages_min_page,String.valueOf(minSize)),this);
            return;
        }
        // Saves the visible page into its entity before every page is inspected.
        initItemModelJson(vpSvg.getCurrentItem());

        // collect the 1-based numbers of the empty pages
        StringBuilder sb = new StringBuilder();
        for (int i = 0;i<svgPagerAdapter.getCount();i++){
            SvgItemEntity entity = svgPagerAdapter.getImageList().get(i);

            // Builds a comma-separated list of 1-based page numbers. For example, empty indexes 1
            // and 4 give "2,5", which goes into the dialog message.
            if(entity.isNothing()){
                if(sb.length()!= 0){
                    sb.append(",");
                }
                sb.append(i+1);
            }
        }
        String str = sb.toString();
        if(!TextUtils.isEmpty(str)){
            showTipeDialog(TYPE_TIPS_ITEM_NULL,sb.toString());
        }
        else{
            // With no empty pages, submit goes straight to the crop-and-upload chain.
            croupFragment(false);
        }
    }

    private void clickBtnBack(){
        // Back is ignored while the upload progress overlay is shown.
        if(rlProgress.getVisibility()==View.VISIBLE){
            return;
        }
        // An open image editor is closed first; only otherwise does the leave-confirmation dialog
        // appear.
        if(psImageHelper!=null&&psImageHelper.isShow())
            psImageHelper.cancel();
        else
            showTipeDialog(TYPE_TIPS_BACK,null);
    }

    /**
     * Drives submit in steps. With isCroup false and page 0's fragment available, it marks
     * TYPE_POSTFILE, shows 0% progress and asks that fragment for its crop. When the save callback
     * later calls this with true, a non-empty goodsImage sends every page to the presenter. In any
     * other case it switches to TYPE_CROUP and moves to page 0, so onLoadComplate can retry.
     */
    private void croupFragment(boolean isCroup){
        GoodsSvgLotsFragment fragment =  getCurrentItemFragment(0);
        if(fragment!=null&&!isCroup){
            fragmentListener.seTtype(GoodsFragmentListener.TYPE_POSTFILE);
            refreshPostFileprogress(0);
            fragment.getCropGoodsImage();
        }
        else if(!TextUtils.isEmpty(goodsImage)){

            List<SvgItemEntity> modelJsonList = svgPagerAdapter.getImageList();
            mPresenter.initSvgData(modelJsonList,goodsImage);
        }
        else{
            fragmentListener.seTtype(GoodsFragmentListener.TYPE_CROUP);
            vpSvg.setCurrentItem(0);
        }
    }

    private void showTipeDialog(int type,String msgContent){
        // One dialog instance is created lazily and reused. Each call overwrites its type, title,
        // message and buttons.
        if(tipsDoalog==null)
            tipsDoalog = new TipsDoalog(this,tipsCallBack);
        tipsDoalog.setType(type);
        if(type==TYPE_TIPS_DEl_LAST){
            tipsDoalog.setTitleStr(getResources().getString(R.string.svgpages_del_sure));
            tipsDoalog.setMessageStr(getResources().getString(R.string.svgpages_del_tip_last));
            tipsDoalog.setLeftBtnStyle(getResources().getString(R.string.svgpages_tip_keep_diy),R.color.tude_mian_color);
            tipsDoalog.setRightBtnStyle(getResources().getString(R.string.svgpages_del_sure),R.color.tude_mian_text_gray_color);
        }
        else if(type==TYPE_TIPS_DEl_ITEM){
            tipsDoalog.setTitleStr(getResources().getString(R.string.svgpages_del_sure));
            tipsDoalog.setMessageStr(getResources().getString(R.string.svgpages_del_tip_item));
            tipsDoalog.setLeftBtnStyle(getResources().getString(R.string.svgpages_tip_keep_diy),R.color.tude_mian_color);
            tipsDoalog.setRightBtnStyle(getResources().getString(R.string.svgpages_del_sure),R.color.tude_mian_text_gray_color);
        }
        else if(type==TYPE_TIPS_BACK){
            tipsDoalog.setTitleStr(getResources().getString(R.string.svgpages_tip));
            tipsDoalog.setMessageStr(getResources().getString(R.string.svgpages_tip_back));
            // For the back dialog the left button is the confirm button. For the delete dialogs
            // the right button confirms, and tipsCallBack follows this layout.
            tipsDoalog.setLeftBtnStyle(getResources().getString(R.string.svgpages_back_sure),R.color.tude_mian_text_gray_color);
            tipsDoalog.setRightBtnStyle(getResources().getString(R.string.svgpages_tip_keep_diy),R.color.tude_mian_color);
        }
        else if(type == TYPE_TIPS_ITEM_NULL){
            tipsDoalog.setTitleStr(getResources().getString(R.string.svgpages_tip));
            tipsDoalog.setMessageStr(getResources().getString(R.string.svgpages_tip_item_null,msgContent));
            tipsDoalog.setLeftBtnStyle(getResources().getString(R.string.svgpages_tip_keep_edit),R.color.tude_mian_text_gray_color);
            tipsDoalog.setRightBtnStyle(getResources().getString(R.string.svgpages_submit_sure),R.color.tude_mian_color);
        }


        // Calling again while the dialog is open only updates its content.
        if(!tipsDoalog.isShowing())
            tipsDoalog.show();
    }

    TipsDoalog.TipsCallBack tipsCallBack = new TipsDoalog.TipsCallBack() {
        @Override
        public void rightCilck(int type) {
            tipsDoalog.dismiss();
            // Confirming removal of the last page closes the editor without returning a result.
            if(type==TYPE_TIPS_DEl_LAST)
                finish();
            else if(type==TYPE_TIPS_DEl_ITEM){
                // Removes the page currently shown, then refreshes the title from the pager's new
                // position and count.
                svgPagerAdapter.delItem(vpSvg.getCurrentItem());
                setTittleName("P"+String.valueOf(vpSvg.getCurrentItem()+1)+"/"+String.valueOf(svgPagerAdapter.getCount()));
                // show the add button again once below the page limit
                if(svgPagerAdapter.getCount()<maxSize && tvAddBtn.getVisibility() != View.VISIBLE){
                    tvAddBtn.setVisibility(View.VISIBLE);
                }
            }
            else if(type == TYPE_TIPS_ITEM_NULL){
                // The user chose to submit despite empty pages.
                croupFragment(false);
            }
        }

        @Override
        public void leftClick(int type) {
            tipsDoalog.dismiss();
            if(type == TYPE_TIPS_BACK)
                finish();
            else if(type == TYPE_TIPS_ITEM_NULL){
                // "Keep editing" jumps to the first empty page. With pages 2 and 5 empty, index 1
                // is selected.
                for(int i=0;i<svgPagerAdapter.getCount();i++){
                    SvgItemEntity entity = svgPagerAdapter.getImageList().get(i);

                    if(entity.isNothing()){
                        vpSvg.setCurrentItem(i);
                        return;
                    }
                }
            }
        }
    };

    /**
     * Shared with the adapter. Its type field records which step of the submit chain is in
     * progress.
     */
    GoodsFragmentListener fragmentListener = new GoodsFragmentListener();
    OperateView.OperateViewItemStateListener operateViewItemStateListene = new OperateView.OperateViewItemStateListener() {

        @Override
        public void onItemStateChanged(boolean isSelected) {
            // Only deselection resets the hint; a new selection is handled in onSelectItem.
            if(!isSelected)
                tvTips.setText(getResources().getString(R.string.svgpages_no_item_select));
        }

        @Override
        public void onSelectItem(ImageObject item) {
            // Image and text objects get their own hints. Any other kind of selected object leaves
            // the hint unchanged.
            if(item.isUserIamge())
                tvTips.setText(getResources().getString(R.string.svgpages_image_item_select));
            else if(item.isTextObject()){
                tvTips.setText(getResources().getString(R.string.svgpages_text_item_select));
            }
        }
    };

    class GoodsFragmentListener implements GoodsSvgLotsFragment.FragmentListener{
        static final int TYPE_DEFAULT = 0;
        static final int TYPE_CROUP = 1;
        static final int TYPE_POSTFILE = 2;

        /**
         * TYPE_DEFAULT means no submit step is pending. TYPE_POSTFILE waits for the crop save, and
         * TYPE_CROUP waits for page 0 to load.
         */
        private int type = TYPE_DEFAULT;
        void seTtype(int type){
            this.type = type;
        }

        @Override
        public void OnSendCropGoodsImage(Bitmap bitmap) {
            // The bitmap is written in a background task. goodsImage is updated on every save, but
            // the chain continues only when submit set TYPE_POSTFILE. Type is reset first so a
            // later save cannot re-enter the chain.
            new BitmapSaveTask(GoodsSvgLotActivity.this, new SaveBitmapCallBack() {
                @Override
                public void callback(String filePath) {
                    goodsImage = filePath;
                    if(type == TYPE_POSTFILE){
                        type = TYPE_DEFAULT;
                        croupFragment(true);
                    }
                }
            }).execute(bitmap);

        }

        @Override
        public void onLoadComplate(int position) {
            // In TYPE_CROUP mode, once page 0 has loaded, progress is shown and the crop is
            // retried 3.5 s later. The type is reset first so the retry starts a fresh
            // TYPE_POSTFILE step.
            if(position == 0 && type == TYPE_CROUP){
                refreshPostFileprogress(0);
                vpSvg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        type = TYPE_DEFAULT;
                        croupFragment(false);
                    }
                },3500);

            }

            // Refreshes the edit-image label only when the loaded page is the visible one.
            if( vpSvg.getCurrentItem() == position)
                vpSvg.postDelayed(runnable,800);
        }

        @Override
        public void onRemoveItem(ImageObject item) {
            GoodsSvgLotsFragment fragment = getCurrentItemFragment();
            // Removing the user image from the current page switches the label back to "add
            // picture".
            if(fragment!=null&&item!=null&&item.isUserIamge()){
                tvEditPic.setText(getResources().getString(R.string.svgpages_add_pic));
            }
        }
    }

    /**
     * Sets the edit-image button label from whether the current page holds a user image. It is
     * posted with a delay after page changes and loads.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            GoodsSvgLotsFragment fragment = getCurrentItemFragment();
            if(fragment!=null){
                boolean haveImage = fragment.haveUserImage();
                tvEditPic.setText(getResources().getString(haveImage?R.string.svgpages_edit_pic:R.string.svgpages_add_pic));
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if(requestCode == FLAG_GET_GALLERY&&data!=null){
                // The gallery may return a list under "uris" or a single "uri". The single value
                // is wrapped in a list, which can still be empty when neither is present.
                List<String> uris = (List<String>) data.getSerializableExtra("uris");
                if(uris==null||uris.size()==0){
                    uris=new ArrayList<>();
                    String uri = data.getStringExtra("uri");
                    if(!TextUtils.isEmpty(uri))
                        uris.add(uri);
                }
                mPresenter.addItemList(uris);
            }
            else if(requestCode == FLAG_GET_GALLERY_REPLACE&&data!=null){
                String uri = data.getStringExtra("uri");
                GoodsSvgLotsFragment fragment = getCurrentItemFragment();
                // The label changes to "edit" only when an image was actually added to an existing
                // fragment.
                if(!TextUtils.isEmpty(uri)&&fragment!=null){
                    fragment.addUserImageItem(uri);
                    tvEditPic.setText(getResources().getString(R.string.svgpages_edit_pic));
                }
            }
            else if(requestCode == REQUEST_CODE_TEXT){
                // Takes the fragment from the entity at the current position rather than from
                // getCurrentItemFragment.
                SvgItemEntity item = svgPagerAdapter.getImageList().get(vpSvg.getCurrentItem());
                GoodsSvgLotsFragment fragment = item.getGoodsSvgLotsFragment();
                if(data!=null&&fragment!=null){
                    String text = data.getStringExtra("text");
                    if(!TextUtils.isEmpty(text)){
                        String font = data.getStringExtra("font");
                        int color = data.getIntExtra("color",Color.BLACK);
                        fragment.addTextItem(text,font,color);
                    }
                }
                else if(fragment!=null){
                    fragment.resetTextCilckItem();
                }
            }
        }
    }

    public void showImageSettingView(){
        // The editor is created once and its view is laid over mainView at full size. Later calls
        // reuse it.
        if(psImageHelper==null){

            psImageHelper = new PsImageHelper(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mainView.addView(psImageHelper.getView(),params);

            psImageHelper.setDismissListener(new PsImageHelper.DismissListener() {
                @Override
                public void onDismiss() {
                    GoodsSvgLotsFragment fragment = getCurrentItemFragment();
                    if(fragment!=null){
                        // Closing the editor tells the current page it is no longer editing its
                        // user image.
                        fragment.setRelaUserImageShow(false);
                    }
                }
            });
            psImageHelper.setClickListener(new PsImageHelper.ClickListener() {
                @Override
                public void submit(String imagePath) {
                    GoodsSvgLotsFragment fragment = getCurrentItemFragment();
                    if(fragment!=null){
                        // The edited image path is applied to whichever page is current when the
                        // user submits.
                        fragment.setOperateUserImageData(imagePath);
                    }
                }

                @Override
                public void cancel() {

                }

                @Override
                public void onShowLoadingDialog() {
                    showProgressDialog();
                }

                @Override
                public void onShowLoadingDialog(String msg) {
                    showProgressDialog(msg);
                }

                @Override
                public void onDismissLoadingDialog() {
                    dismissProgressDialog();
                }
            });
        }

        GoodsSvgLotsFragment fragment = getCurrentItemFragment();
        if(fragment!=null){
            // Shows the editor and marks the page as editing, unless the editor is already
            // visible.
            if(!psImageHelper.isShow()){
                psImageHelper.showView();
                fragment.setRelaUserImageShow(true);
            }

            // Reloads the editor only when the page's image path differs from the one already
            // loaded, so switching pages picks up the new page's image.
            if(!fragment.getUserImagePath().equals(psImageHelper.getUserImagePath())){
                psImageHelper.setImagePath(fragment.getUserImagePath());
            }

        }

    }

    public void showProgressDialog(){
        showProgressDialog("");
    }

    public void showProgressDialog(String msg){

        // One LoadingDialog is created lazily and shown only if it is not already showing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissProgressDialog(){
        if(loadingDialog!=null)
            loadingDialog.dismiss();

    }

    public void showPostFileLoading(){
        rlProgress.setVisibility(View.VISIBLE);
    }

    public void refreshPostFileprogress(int progress){
        // Shows the overlay if it was hidden, then sets the bar and label. For example, 40 becomes
        // "40%" in the formatted string.
        if(rlProgress.getVisibility() == View.GONE){
            showPostFileLoading();
        }
        pvProgress.setProgress(progress);
        String progressText = getResources().getString(R.string.svgpages_post_progress,progress+"%");
        tvProgress.setText(progressText);
    }

    public void dismissPostFileLoading(){
        rlProgress.setVisibility(View.GONE);
    }

    /**
     * Returns the built model JSON, the value given as svgPath under "modelJsonFirst", the goods
     * image path and the final page count, then closes with RESULT_OK.
     */
    public void setDataResult(String string,String svgPath,String goodsImage){
        Intent intent = new Intent();
        intent.putExtra("modelJson",string);
        intent.putExtra("modelJsonFirst",svgPath);
        intent.putExtra("goodsImage",goodsImage);
        int page = svgPagerAdapter.getCount();
        intent.putExtra("editPage",page);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same path as the on-screen back button and is always
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickBtnBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
