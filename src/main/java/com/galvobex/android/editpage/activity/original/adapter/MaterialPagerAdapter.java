/*
 * Shows one MaterialFragment per category page, in the list's order; a null list means no pages,
 * and setFragments swaps the list, which the pager notices only after notifyDataSetChanged.
 */
package com.galvobex.android.editpage.activity.original.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galvobex.android.editpage.activity.original.fragment.MaterialFragment;

import java.util.List;

/**
 * One page per material category, in the order of the category tabs.
 */
public class MaterialPagerAdapter extends FragmentPagerAdapter {

    private List<MaterialFragment> fragments;

    public MaterialPagerAdapter(FragmentManager fm, List<MaterialFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setFragments(List<MaterialFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the supplied instance itself, so each position keeps the fragment the caller
        // built.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
