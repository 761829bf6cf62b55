/*
 * Runs a screen where the user types text, picks its color from a fixed palette and its font, or
 * picks a ready-made creative text, and sends the choices back to the calling screen. Intent
 * extras "color", "font" and "text" set the starting state, and each edit is copied into the
 * tvText preview. The radio group switches between the keyboard, a style panel (colors and fonts)
 * and a creative-text grid. Dragging on touchView picks a color and moves the mCirCleView marker
 * over its slot. Fonts come from FontHelper and are downloaded when they have no local path, and
 * submitting puts text, color and font into the result intent.
 */
package com.galvobex.android.good.views.acitivities.cmall2d;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.tude2d.helper.FileUtil;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.good.R;
import com.galvobex.android.good.views.adapter.CreativeTextAdapter;
import com.galvobex.android.good.views.adapter.Diy3DTextColorAdapter;
import com.galvobex.android.good.views.adapter.TextFontAdapter;
import com.galvobex.android.good.views.helper.FontHelper;
import com.galvobex.android.good.views.model.TextFontResult;
import com.galvobex.android.good.views.view.CirCleView;
import com.galvobex.android.good.views.view.GridSpacingItemDecoration;
import com.galvobex.android.good.views.view.TouchView;
import com.galvobex.android.tudelib.app.BaseActivity;
import com.galvobex.android.tudelib.network.entity.CreativeWritingVo;
import com.galvobex.android.tudelib.service.FontService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加文字界面
 */
@Route(path = "/goods/text.edit")
public class Goods2DTextAddActivity extends BaseActivity {

    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.radio_btn_keyboard)
    RadioButton rbKeyboard;
    @BindView(R.id.radio_btn_text)
    RadioButton rbCreative;
    @BindView(R.id.radio_btn_style)
    RadioButton rbBtyle;
    @BindView(R.id.rela_text_color)
    RelativeLayout relaTextColor;
    @BindView(R.id.recycle_text_color)
    RecyclerView recycleTextColor;
    @BindView(R.id.touchView)
    TouchView touchView;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.recycle_text_font)
    RecyclerView recycleTextFont;
    @BindView(R.id.rv_create_text)
    RecyclerView rvCreateText;
    @BindView(R.id.tv_downloading)
    TextView tv_downloading;   // "下载中..." 提示View
    @BindView(R.id.ll_et)
    LinearLayout ll_et;        // "输入文字区域" View

    /**
     * Shows and hides the soft keyboard when the user switches tabs or leaves the screen.
     */
    InputMethodManager imm;
    /**
     * Its select position is an index into colors, and setDataResult reads it to build the result
     * color.
     */
    Diy3DTextColorAdapter mAdapter;
    TextFontAdapter mFontAdapter;
    CreativeTextAdapter mCreativeTextAdapter;
    /**
     * Created at the end of onCreate and asked for the creative-text list there and again whenever
     * the grid stops scrolling.
     */
    private CreativeTextPresenter mPresenter;
    /**
     * Palette whose indexes are shared by mAdapter, touchView and the circle marker, so all three
     * must use the same order and count.
     */
    private List<Integer> colors = new ArrayList<>();
    /**
     * Taken from the "color" extra, defaulting to white. It is only preselected when it equals a
     * palette entry exactly.
     */
    private int defauleColor = Color.WHITE;
    /**
     * Starts from the "font" extra, which may be null, and is replaced whenever a font row is
     * clicked.
     */
    private String fontName = "";
    /**
     * Holds the tab that was checked before the current change, so the panel methods can tell
     * whether the keyboard has to close first.
     */
    private int lastCheckResId = 0;
    private CirCleView mCirCleView;

    /**
     * Pixel size of one dp, set in initCircleView. It stays 0 until that method runs.
     */
    private float oneDip = 0;
    /**
     * Width in pixels of one palette slot, derived from the screen width minus 20 dp of margins.
     */
    private int thumbWidth = 0;
    /**
     * Marker width, which is one slot plus 5 dp so the marker overhangs its slot.
     */
    private int cViewWidth = 0;
    /**
     * Creative text currently chosen. It is cleared once the typed text or the chosen font no
     * longer matches it.
     */
    private CreativeWritingVo selectCWritingVo = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_activity_2d_text_edit);
        ButterKnife.bind(this);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // An absent "text" or "font" extra gives null, which the later isEmpty checks and font
        // lookups have to tolerate.
        defauleColor = getIntent().getIntExtra("color",Color.WHITE);
        fontName = getIntent().getStringExtra("font");
        String defauleText = getIntent().getStringExtra("text");
        // Must run before initTextColorView, because that method and initCircleView read colors
        // and touchView needs its max size.
        initTextColorData();
        initTextColorView();
        initCreativeTextView();
        showListener();
        // Runs after showListener, so setting the text also reaches the preview through the
        // TextWatcher.
        if(!TextUtils.isEmpty(defauleText)){
            etInput.setText(defauleText);
            etInput.setSelection(defauleText.length());
        }
        // Set before checking the keyboard button so that any listener call sees keyboard as the
        // previous tab.
        lastCheckResId = R.id.radio_btn_keyboard;
        rbKeyboard.setChecked(true);

        initTextFontSelectView();

        mPresenter = new CreativeTextPresenter(this);
        //加载默认数据
        mPresenter.fetchCreativeWritingList();
    }

    private void showListener() {
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors every edit into the preview, including edits made by setText.
                tvText.setText(s);
                // Example: the creative text "Hello" is chosen and the user types "Hello!". The
                // texts differ, so the grid selection is cleared.
                if (!TextUtils.isEmpty(tvText.getText().toString()) && selectCWritingVo != null) {
                    //输入内容与创意文字的内容不一致时，需要更新创意文字选中状态
                    if (!tvText.getText().toString().equals(selectCWritingVo.getTextContent())) {
                        mCreativeTextAdapter.setSelectPosition(-1);
                        selectCWritingVo = null;
                    }
                }
            }
        });
        // Each branch passes the previous tab to the panel method before recording the new one,
        // because the delay depends on the old value.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.radio_btn_keyboard){
                    showKeyBoard();
                    lastCheckResId = R.id.radio_btn_keyboard;
                }else if(checkedId == R.id.radio_btn_style){
                    showTextStyleView(lastCheckResId);
                    lastCheckResId = R.id.radio_btn_style;
                }else if(checkedId == R.id.radio_btn_text){
                    showTextCreativeView(lastCheckResId);
                    lastCheckResId = R.id.radio_btn_text;
                }
            }
        });
        // Dragging and touching down both do the same three things: update the adapter selection,
        // tint the preview and move the marker.
        touchView.setTouchViewLitener(new TouchView.TouchViewLitener() {
            @Override
            public void touchItemChanged(int currentPosition) {
                mAdapter.setSelectPosition(currentPosition);
                tvText.setTextColor(colors.get(currentPosition));
                setCircleViewLayout(colors.get(currentPosition),currentPosition);
            }

            @Override
            public void touchDown(int currentPosition) {
                mAdapter.setSelectPosition(currentPosition);
                tvText.setTextColor(colors.get(currentPosition));
                setCircleViewLayout(colors.get(currentPosition),currentPosition);

            }

            @Override
            public void touchup() {
            }
        });
        // While the creative tab is checked, touches are consumed so the field cannot focus or
        // raise the keyboard. Otherwise the keyboard tab is checked and the field handles the
        // touch normally.
        etInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!rbCreative.isChecked()) {
                    if (!rbKeyboard.isChecked()) {
                        rbKeyboard.setChecked(true);
                    }
                    return etInput.onTouchEvent(event);
                }
                return true;
            }
        });

    }

    @OnClick({R.id.btn_submit, R.id.tv_text, R.id.main_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:  // 确定
                // Removes newlines, spaces and tabs. Input such as "  \n\t" leaves nothing and is
                // treated as a cancel.
                if (TextUtils.isEmpty(etInput.getText().toString()
                        .replace("\n", "")
                        .replace(" ", "")
                        .replace("\t", ""))) {
                    setDataResult(false);
                } else {
                    // trim also drops other control characters below space, so submission needs at
                    // least one visible character.
                    setDataResult(!TextUtils.isEmpty(etInput.getText().toString().trim()));
                }
                break;
            // A tap outside the input area cancels without returning any data.
            case R.id.main_view:   // 在"输入框"以外的区域点击
                setDataResult(false);
                break;
        }
    }

    /**
     * Hides all three panels so that only the keyboard occupies the bottom area.
     */
    private void showKeyBoard(){
        etInput.setClickable(true);
        etInput.setCursorVisible(true);
        imm.showSoftInput(etInput, InputMethodManager.SHOW_FORCED);
        relaTextColor.setVisibility(View.GONE);
        recycleTextFont.setVisibility(View.GONE);
        rvCreateText.setVisibility(View.GONE);
    }

    /**
     * The parameter hides the field and carries the previous tab. Coming from the keyboard tab,
     * the panels appear after 300 ms so they do not overlap the closing keyboard. From any other
     * tab they appear at once.
     */
    private void showTextStyleView(int lastCheckResId){
        etInput.setCursorVisible(true);
        etInput.setClickable(true);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        etInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                rvCreateText.setVisibility(View.GONE);
                relaTextColor.setVisibility(View.VISIBLE);
                recycleTextFont.setVisibility(View.VISIBLE);
            }
        },lastCheckResId==R.id.radio_btn_keyboard ? 300 : 0);
    }

    /**
     * Unlike the style panel, this makes the field unclickable and clears its focus, so the grid
     * is used without an active cursor. It uses the same 300 ms rule as the style panel.
     */
    private void showTextCreativeView(int lastCheckResId){
        etInput.setClickable(false);
        etInput.setCursorVisible(false);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        etInput.clearFocus();
        etInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                relaTextColor.setVisibility(View.GONE);
                recycleTextFont.setVisibility(View.GONE);
                rvCreateText.setVisibility(View.VISIBLE);
            }
        },lastCheckResId==R.id.radio_btn_keyboard ? 300 : 0);
    }

    /**
     * Clearing first keeps repeated calls from duplicating entries. There are 19 colors, and
     * touchView is given that count so its positions map onto the list.
     */
    private void initTextColorData(){
        colors.clear();
        colors.add(0xffff5300);
        colors.add(0xffff7d0f);
        colors.add(0xfff5a623);
        colors.add(0xfff8e71c);
        colors.add(0xffa3df2a);
        colors.add(0xff65bd24);
        colors.add(0xff008a1b);
        colors.add(0xffffffff);
        colors.add(0xff7f7f7f);
        colors.add(0xff000000);
        colors.add(0xff76d3fe);
        colors.add(0xff0095fd);
        colors.add(0xff0067c9);
        colors.add(0xff09186e);
        colors.add(0xffffbdd2);
        colors.add(0xffff348b);
        colors.add(0xffff0000);
        colors.add(0xffd00000);
        colors.add(0xff770a89);
        touchView.setMaxSize(colors.size());
    }

    /**
     * Horizontal list with one swatch per palette entry.
     */
    private void initTextColorView(){
        mAdapter = new Diy3DTextColorAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleTextColor.setLayoutManager(manager);
        recycleTextColor.setAdapter(mAdapter);
        mAdapter.setColors(colors);
        int index = 0;
        // Looks for an exact match to the incoming color. If none matches, index stays 0 and the
        // marker starts on the first swatch, while the adapter selection and preview color are not
        // set here.
        for(int i=0;i<colors.size();i++){
            if(colors.get(i)==defauleColor){
                mAdapter.setSelectPosition(i);
                tvText.setTextColor(defauleColor);
                index = i;
                break;
            }
        }
        initCircleView(index);
    }

    //初始化创意文字View
    private void initCreativeTextView() {
        // Two-column grid with 10 dp spacing between cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvCreateText.setLayoutManager(gridLayoutManager);
        mCreativeTextAdapter = new CreativeTextAdapter(this);
        rvCreateText.setAdapter(mCreativeTextAdapter);
        rvCreateText.addItemDecoration(new GridSpacingItemDecoration(2, (int) CommonUtil.dip2px(this, 10), true));
        rvCreateText.setHasFixedSize(true);
        mCreativeTextAdapter.setOnItemClick(new CreativeTextAdapter.OnItemClick() {
            @Override
            public void onItemClick(CreativeWritingVo creativeWritingVo) {
                // Stored before setText so that the TextWatcher, which compares against it, finds
                // equal text and keeps the selection.
                selectCWritingVo = creativeWritingVo;//保存当前选中创意文字
                if (creativeWritingVo != null) {
                    // Resets the preview to the default typeface until the creative text's font is
                    // selected or downloaded.
                    tvText.setTypeface(null);
                    etInput.setText(creativeWritingVo.getTextContent());
                    etInput.setSelection(creativeWritingVo.getTextContent().length());
                    // Gives -1 when the creative text's font is not in the list, and then no font
                    // change is attempted.
                    int dataPosition = mFontAdapter.getDataPosition(creativeWritingVo.getFontName());
                    if (dataPosition != -1) {
                        TextFontResult entity = FontHelper.getInstance().getFontList(Goods2DTextAddActivity.this).get(dataPosition);
                        // An empty path means the font is not on the device. The input row is
                        // hidden behind the downloading label until downloadFont restores it.
                        if (TextUtils.isEmpty(entity.getFontPath())) {
                            tv_downloading.setVisibility(View.VISIBLE);
                            ll_et.setVisibility(View.GONE);
                            downloadFont(entity);
                        } else {
                            mFontAdapter.setSelectPosition(dataPosition);
                        }
                    }
                }
            }
        });

        rvCreateText.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each time scrolling stops, the presenter is asked for the list again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滑动状态改变，当滑动停止时
                    mPresenter.fetchCreativeWritingList();
                }
            }
        });
    }


    //设置创意文字数据
    public void setCreativeData(int pageNo, List<CreativeWritingVo> creativeWritingVos) {
        // Data that arrives before the adapter exists is dropped.
        if (mCreativeTextAdapter != null) {
            // Example: page 1 with no items hides the creative tab. Page 2 with no items keeps it
            // visible.
            if (pageNo <= 1 && creativeWritingVos.size() <= 0) {
                rbCreative.setVisibility(View.GONE);
            } else {
                rbCreative.setVisibility(View.VISIBLE);
            }
            // Page 1 replaces the grid contents, and any other page number appends.
            if (pageNo == 1) {
                mCreativeTextAdapter.setItems(creativeWritingVos);
            } else {
                mCreativeTextAdapter.addItems(creativeWritingVos);
            }
        }
    }

    /**
     * Example: on a 1080 px screen at density 3, oneDip is 3. Slot width is (1080 - 60) / 19 = 53,
     * marker width is 53 + 15 = 68, and marker height is 90.
     */
    private void initCircleView(final int index){
        mCirCleView = new CirCleView(this);
        oneDip = CommonUtil.dip2px(this,1);
        thumbWidth = (int) ((CommonUtil.getScreenWidthStatic(this) - oneDip*20) / colors.size());
        cViewWidth = (int) (thumbWidth+5 * oneDip);
        int cViewHeight = (int) (30 * oneDip);
        RelativeLayout.LayoutParams circlerViewParams = new RelativeLayout.LayoutParams(cViewWidth,cViewHeight);
        circlerViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relaTextColor.addView(mCirCleView,circlerViewParams);
        // Posted so the first positioning runs after the marker is attached to the layout.
        mCirCleView.post(new Runnable() {
            @Override
            public void run() {
                setCircleViewLayout(colors.get(index),index);
            }
        });
    }

    /**
     * Example: with thumb 53, marker 68 and oneDip 3, index 2 gives 106 + 30 - 7 = 129 px. The 10
     * dp is half of the 20 dp margin, and subtracting half the extra width centers the marker on
     * its slot.
     */
    private void setCircleViewLayout(int color,int index){
        if(mCirCleView == null){
            // If the marker does not exist yet, it is created. Its posted callback then positions
            // it using the palette color at that index.
            initCircleView(index);
        }else {
            int left = (int) (thumbWidth * index + 10 * oneDip - ((cViewWidth-thumbWidth)/2));
            mCirCleView.setTranslationX(left);
            mCirCleView.setColor(color);
        }

    }

    /**
     * Vertical font list. It is filled only after fetchFonts reports completion.
     */
    private void initTextFontSelectView(){
        mFontAdapter = new TextFontAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleTextFont.setLayoutManager(manager);
        recycleTextFont.setAdapter(mFontAdapter);
        mFontAdapter.setOnItemClick(new TextFontAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                if(position != -1){
                    // The clicked position indexes directly into FontHelper's font list.
                    fontName = FontHelper.getInstance().getFontList(Goods2DTextAddActivity.this).get(position).getFontName();

                    // Same rule as for text: picking a font other than the creative text's font
                    // drops the creative selection.
                    if (!TextUtils.isEmpty(fontName) && selectCWritingVo != null) {
                        //选中字体与创意文字的字体不一致时，需要更新创意文字选中状态
                        if (!fontName.equals(selectCWritingVo.getFontName())) {
                            mCreativeTextAdapter.setSelectPosition(-1);
                            selectCWritingVo = null;
                        }
                    }

                    File file = FontHelper.getInstance().getFontPathFormName(Goods2DTextAddActivity.this, fontName);
                    // Only an existing regular file is loaded. Otherwise the preview keeps its
                    // current typeface.
                    if (file.exists() && !file.isDirectory()) {
                        Typeface fromFile=null;
                        try{
                            fromFile=Typeface.createFromFile(file);
                        }catch (Exception e){
                            e.printStackTrace();
                            // A file that fails to load as a typeface is deleted, and the preview
                            // stays unchanged.
                            FileUtil.deleteFile(file);
                        }
                        if(fromFile!=null)
                        tvText.setTypeface(fromFile);
                    }
                }
            }

            @Override
            public void onDownItem(int position) {
                // Starts a download for the row's font. On completion, the row is looked up by
                // font name and marked as downloaded.
                FontHelper.getInstance().downloadFont(Goods2DTextAddActivity.this, FontHelper.getInstance().getFontList(Goods2DTextAddActivity.this).get(position), new FontHelper.FontHelperListener() {
                    @Override
                    public void downLoadFontComplate(TextFontResult entity) {
                        int i = mFontAdapter.getItemPosition(entity.getFontName());
                        mFontAdapter.setDownComplateItem(i);
                    }
                });
            }

        });

        FontHelper.getInstance().fetchFonts(this, new FontService.LoadFontStateListener() {
            @Override
            public void loadComplate() {
                // Fills the list, then selects the row for the incoming font name.
                mFontAdapter.setItems(FontHelper.getInstance().getFontList(Goods2DTextAddActivity.this));
                //获取默认字体所在位置，默认字体中加载完默认字体后需要更新下
                int i = mFontAdapter.getItemPosition(fontName);
                mFontAdapter.setSelectPosition(i);

                int dataPosition = mFontAdapter.getDataPosition(fontName);
                if (dataPosition != -1) {
                    TextFontResult entity = FontHelper.getInstance().getFontList(Goods2DTextAddActivity.this).get(dataPosition);
                    // If the incoming font is listed but has no local path, the style tab is
                    // opened and the input is hidden until the download ends.
                    if (TextUtils.isEmpty(entity.getFontPath())) {
                        tv_downloading.setVisibility(View.VISIBLE);
                        ll_et.setVisibility(View.GONE);
                        // Checking the style button goes through the radio listener, which shows
                        // the style panel.
                        radioGroup.check(R.id.radio_btn_style);
                        downloadFont(entity);
                    } else {
                        tv_downloading.setVisibility(View.GONE);
                        ll_et.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_downloading.setVisibility(View.GONE);
                    ll_et.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void loading() {

            }

            @Override
            public void loadFailed() {

            }
        });
    }

    /**
     * Shared by the creative-text path and the initial font load. On completion it restores the
     * input row, then marks the font's row as downloaded and selects it.
     */
    private void downloadFont(TextFontResult entity) {
        FontHelper.getInstance().downloadFont(this, entity, new FontHelper.FontHelperListener() {
            @Override
            public void downLoadFontComplate(TextFontResult entity) {
                ll_et.setVisibility(View.VISIBLE);
                tv_downloading.setVisibility(View.GONE);
                int i = mFontAdapter.getItemPosition(entity.getFontName());
                mFontAdapter.setDownComplateItem(i);
                mFontAdapter.setSelectPosition(i);
            }
        });
    }

    /**
     * The keyboard is hidden before leaving in both cases.
     */
    private void setDataResult(boolean isSubmit){
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        if(isSubmit){
            Intent intent = new Intent();
            intent.putExtra("text",etInput.getText().toString());
            // The color comes from the color adapter's selection, not from the preview.
            intent.putExtra("color",colors.get(mAdapter.getSelectPosition()));
            if(mFontAdapter.getSelectItem()!=null) {
                intent.putExtra("font", mFontAdapter.getSelectItem().getFontName());
            }
            setResult(RESULT_OK, intent);
        }else{
            // A cancel also reports RESULT_OK but without extras, so the caller has to tell the
            // two cases apart by the missing data.
            setResult(RESULT_OK);
        }
        // Finishes through onBackPressed so the fade transition is also used here.
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to a cancel result. Returning true stops the default back
        // handling, which would skip it.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setDataResult(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the fade animations for this exit.
        overridePendingTransition(R.anim.goods_activity_open_alpha_enter,R.anim.goods_activity_open_alpha_exit);
    }

    @Override
    protected void onDestroy() {
        // Downloads are paused and the helper is released before super.onDestroy, so no completion
        // callback touches views after teardown.
        FontHelper.getInstance().pauseAllDownLoad(this);
        FontHelper.getInstance().onDestroy(this);
        super.onDestroy();
    }

}
