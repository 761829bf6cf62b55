/*
 * A dialog listing 2D SKU entries through Sku2DColorAdapter in a horizontal row. lastColorPosition
 * tracks the tentative choice from taps, and defaultPosition keeps the last confirmed one.
 * Confirming dismisses the dialog, commits the choice and reports the list and position to the
 * callback. Cancelling restores the confirmed position in both the field and the adapter. The list
 * and default position should be set before the first show, because onCreate, which runs on the
 * first show, reads them once through drawColor.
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
import com.galvobex.android.tudelib.network.entity.Diy3DSkuBean;

import java.util.List;

/**
 * 2D尺寸选择
 */
public class Sku2DSelectDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private List<Diy3DSkuBean> colorListEntityList;
    private Sku2DColorAdapter mSkuColorAdapter;
    private CallBackListener callBackListener;
    /**
     * Starts at 0, so the first entry is preselected unless setDefaultColorPosition changes it;
     * defaultPosition stays -1 until a default is set or a choice is confirmed.
     */
    private int lastColorPosition = 0;
    private int defaultPosition=-1;

    public Sku2DSelectDialog(Context context, List<Diy3DSkuBean> result, CallBackListener callBackListener) {
        super(context, R.style.goods_Translucent_NoTitle_Bg_Animation);
        this.mContext = context;
        this.colorListEntityList = result;
        this.callBackListener = callBackListener;
    }


    public void setSkuHierarchyModel(List<Diy3DSkuBean> result) {
        this.colorListEntityList = result;
    }

    public void setDefaultColorPosition(int defaultColorPosition) {
        this.lastColorPosition = defaultColorPosition;
        defaultPosition=lastColorPosition;
    }

    private void drawColor() {
        // The selection is set before the data, and the adapter's listener echoes the position
        // back into lastColorPosition.
        mSkuColorAdapter.setSelectItemPosition(lastColorPosition);
        mSkuColorAdapter.setmData(colorListEntityList,Sku2DColorAdapter.SHOWTYPE_COLOR);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_dialog_2d_sku_select);
        TextView tvCancle = findViewById(R.id.tv_cancel);
        TextView tvSure = findViewById(R.id.tv_sure);
        tvCancle.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        //颜色横向布局
        RecyclerView rcvColor = findViewById(R.id.rcv_color);
        LinearLayoutManager llm1 = new LinearLayoutManager(mContext);
        llm1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvColor.setLayoutManager(llm1);
        mSkuColorAdapter = new Sku2DColorAdapter(mContext);
        rcvColor.setAdapter(mSkuColorAdapter);
        // Taps change only the tentative choice; nothing reaches the callback until confirm.
        mSkuColorAdapter.setOnItemClickListener(new Sku2DColorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                lastColorPosition = position;

            }
        });

        drawColor();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_sure) {
            dismiss();
            // A negative position sends no callback: for example, with no default set, cancel
            // restores -1, and a later confirm without a tap reports nothing.
            if (callBackListener != null && lastColorPosition >= 0) {
                defaultPosition=lastColorPosition;
                callBackListener.callBack(colorListEntityList,lastColorPosition);
            }
        }else if (view.getId() == R.id.tv_cancel){
            // setSelectItemPosition also fires the adapter listener, which sets lastColorPosition
            // to the same restored value.
            lastColorPosition=defaultPosition;
            mSkuColorAdapter.setSelectItemPosition(defaultPosition);
            dismiss();
        }

    }


    @Override
    public void show() {
        // Any exception thrown while showing is printed and swallowed, so callers never see a
        // failed show.
        try {

            super.show();

        }catch (Exception e){
        e.printStackTrace();
        }

    }

    public interface CallBackListener {
        void callBack(List<Diy3DSkuBean> skuHierarchyModels, int position);
    }

}
