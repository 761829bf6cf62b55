/*
 * Shows a dialog where the user picks one second-level entry from the hierarchy's default
 * first-level group, and on confirm passes that group's list and the chosen index to the callback.
 * onCreate builds a horizontal list around SkuColorHirAdapter and then calls initData, which hands
 * the default group to drawColor. drawColor locates the starting index from the default skunicode
 * and pushes it into the adapter. lastColorPosition follows taps, while defaultColorPosition holds
 * the confirmed choice, which cancel restores and confirm overwrites.
 */
package com.galvobex.android.good.views.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvobex.android.good.R;
import com.galvobex.android.tudelib.network.entity.SkuHierarchyModel;

import java.util.List;

/**
 * sku选择框
 */
public class SkuSelectDialog extends Dialog implements View.OnClickListener {
    private SkuColorHirAdapter mSkuColorAdapter;//颜色ADAPTER
    private Context mContext;
    private RecyclerView rcvColor;  //机型颜色选择
    private TextView tvColorName;
    private SkuHierarchyModel skuHierarchyModel;
    /**
     * Follows adapter taps. The value -1 means nothing has been chosen and keeps the callback from
     * firing on confirm.
     */
    private int lastColorPosition = -1;
    /**
     * Once this is set, the skunicode search is skipped, so a redraw keeps the confirmed choice.
     */
    private int defaultColorPosition = -1;
    private String defauleSkuniCode = "";
    private SkuHierarchyModel.FirstLevel firstLevel;
    private CallBackListener callBackListener;

    public void setSkuHierarchyModel(SkuHierarchyModel skuHierarchyModel) {
        this.skuHierarchyModel = skuHierarchyModel;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public SkuSelectDialog(Context context, SkuHierarchyModel skuHierarchyModel, String defauleSkuniCode) {
        this(context, skuHierarchyModel, defauleSkuniCode, null);
    }

    public SkuSelectDialog(Context context, SkuHierarchyModel skuHierarchyModel, String defauleSkuniCode, CallBackListener callBackListener) {
        super(context, R.style.goods_Translucent_NoTitle_Bg_Animation);
        mContext = context;
        this.defauleSkuniCode = defauleSkuniCode;
        this.skuHierarchyModel = skuHierarchyModel;
        this.callBackListener = callBackListener;
    }

    private void initData() {

        // Draws only when at least one group exists, using the group at the hierarchy's default
        // position.
        if (skuHierarchyModel.getLevelList().size() >= 1)
            drawColor(skuHierarchyModel.getLevelList().get(skuHierarchyModel.getDefaultPosition()), true);
    }

    private void drawColor(SkuHierarchyModel.FirstLevel colorTitle, boolean selectDefault) {
        firstLevel = colorTitle;
        // A lone entry with a null color entity needs no choice: index 0 counts as chosen and both
        // the list and its title are hidden, so confirm reports index 0.
        if (colorTitle.getColorList().size() == 1 && colorTitle.getColorList().get(0).getColorEntity() == null) { //只有一条且色值为空时不显示颜色选择
            defaultColorPosition = 0;
            rcvColor.setVisibility(View.GONE);
            tvColorName.setVisibility(View.GONE);
            return;
        } else {
            rcvColor.setVisibility(View.VISIBLE);
            tvColorName.setVisibility(View.VISIBLE);
            // The first entry's show type name stands for the whole group in the title.
            tvColorName.setText(getContext().getText(R.string.goods_choice_item) + colorTitle.getColorList().get(0).getColorEntity().getShowTypeName());
        }
        // This must be in place before setSelectItemPosition below, which calls the listener
        // directly.
        mSkuColorAdapter.setOnItemClickListener(position -> lastColorPosition = position);
        // Text groups (show type "1") stack vertically and swatch groups ("2") run horizontally.
        // Other values keep the current orientation.
        if (colorTitle.getColorList().get(0).getColorEntity().getShowType().equals("1") && rcvColor.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) rcvColor.getLayoutManager()).setOrientation(RecyclerView.VERTICAL);
        } else if (colorTitle.getColorList().get(0).getColorEntity().getShowType().equals("2") && rcvColor.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) rcvColor.getLayoutManager()).setOrientation(RecyclerView.HORIZONTAL);
        }
        if (selectDefault) {//是否按默认skunicode选中
            if (defaultColorPosition == -1) {
                // Takes the first entry whose skunicode equals the default. If none matches, the
                // index stays -1 and no row is highlighted. For example, a match at index 2 sets
                // both indexes to 2.
                for (int i = 0; i < colorTitle.getColorList().size(); i++) {
                    if (defauleSkuniCode.equals(colorTitle.getColorList().get(i).getColorEntity().getSkunicode())) {
                        defaultColorPosition = i;
                        break;
                    }
                }
            }
            lastColorPosition = defaultColorPosition;
        } else {
            lastColorPosition = defaultColorPosition;
        }
        // The highlight is stored before the data, so the rebind from setmData draws the new list
        // with the selection already in place.
        mSkuColorAdapter.setSelectItemPosition(lastColorPosition);
        mSkuColorAdapter.setmData(colorTitle.getColorList(), colorTitle.getColorList().get(0).getColorEntity().getShowType());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_dialog_sku_select);
        TextView tvCancle = (TextView) findViewById(R.id.tv_cancel);
        TextView tvSure = (TextView) findViewById(R.id.tv_sure);
        tvCancle.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        rcvColor = (RecyclerView) findViewById(R.id.rcv_color);
        tvColorName = (TextView) findViewById(R.id.tv_color_name);
        // Horizontal at first; drawColor may switch it to vertical for text groups.
        LinearLayoutManager llm1 = new LinearLayoutManager(mContext);
        llm1.setOrientation(RecyclerView.HORIZONTAL);
        rcvColor.setLayoutManager(llm1);

        mSkuColorAdapter = new SkuColorHirAdapter(mContext);
        rcvColor.setAdapter(mSkuColorAdapter);
        mSkuColorAdapter.setOnItemClickListener(position -> lastColorPosition = position);

        LinearLayoutManager llm2 = new LinearLayoutManager(mContext);
        llm2.setOrientation(RecyclerView.HORIZONTAL);
        // Runs last because drawColor needs the views and the adapter created above.
        initData();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            dismiss();
            // Commits the tapped index. For example, with index 2 tapped, the callback receives
            // the group's list and 2.
            defaultColorPosition = lastColorPosition;
            if (callBackListener != null && defaultColorPosition != -1) {
                callBackListener.callBack(firstLevel.getColorList(), defaultColorPosition);
            }
        } else if (v.getId() == R.id.tv_cancel) {         //取消
            // Drops the uncommitted tap so the next show highlights the confirmed index again.
            lastColorPosition = defaultColorPosition;
            dismiss();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
            // The adapter exists only once onCreate has run during the first show. After that,
            // each show re-applies the tracked index, which after a cancel is the confirmed one.
            if (mSkuColorAdapter != null) {
                mSkuColorAdapter.setSelectItemPosition(lastColorPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface CallBackListener {
        void callBack(List<SkuHierarchyModel.SecondLevel> colorList, int defaultColorPosition);
    }


}
