/*
 * Supplies a ViewPager with at most two fixed fragments: the model fragment at page 0 and the
 * detail fragment at any other page. The page count starts at 1, so the detail page appears only
 * after setSize raises it.
 */
package com.galvobex.android.good.views.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class GoodsViewPageAdapter extends FragmentPagerAdapter {
    private int size = 1;
    private Fragment goodsModelFragment;
    private Fragment goodsDetailFragment;

    public GoodsViewPageAdapter(FragmentManager fm, Fragment goodsModelFragment, Fragment goodsDetailFragment) {
        super(fm);

        this.goodsModelFragment = goodsModelFragment;
        this.goodsDetailFragment = goodsDetailFragment;
    }

    public void setSize(int size) {
        this.size = size;
        notifyDataSetChanged();
    }

    public int getSize() {
        return size;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same fragment instances the constructor received.
        if (position == 0) {
            return goodsModelFragment;
        }
        return goodsDetailFragment;
    }

    @Override
    public int getCount() {
        return size;
    }
}
