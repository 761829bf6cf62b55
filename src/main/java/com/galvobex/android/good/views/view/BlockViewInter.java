package com.galvobex.android.good.views.view;

import android.view.View;

import java.util.ArrayList;

/**
 * Contract for a block list built from strings. Clicking, disabling and selecting are all by item
 * position; the overloads that also take a list take the position first.
 */
public interface BlockViewInter {

    /**
     * 设置不可点击item项
     */
    void setItemCant(ArrayList<Integer> arrayList);

    /**
     * 设置不可点击item项
     */
    void setItemCant(int position, ArrayList<Integer> arrayList);

    /**
     * 重置点击item项
     */
    void setItemSelect(int position, ArrayList<Integer> arraylist);

    /**
     * 重置点击item项
     */
    void setItemSelect(int position);

    /**
     * 获取item Positon
     * @return
     */
    int getPosition();

    /**
     * 设置BlockView
     *
     * @param mData
     */
    void setData(ArrayList<String> mData);

    /**
     * item点击
     *
     * @param listener
     */
    void setOnItemClickListener(OnItemClickListener listener);

    /**
     * A separate listener for cancelling an item; like a click, it reports the view and its
     * position.
     */
    void setOnCancelItemClickListener(OnCancelItemClickListener listener);

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    interface OnCancelItemClickListener {
        void onItemCancel(View view, int position);
    }
}
