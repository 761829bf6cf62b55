/*
 * Feeds a ViewPager with one GoodsSvgLotsFragment per SvgItemEntity in imageList, creating each
 * page in getItem and recording the live fragment on its entity so other code can reach it. Adding
 * or removing entries shifts those recorded fragments between neighbouring entities and reloads
 * each moved fragment with the model JSON of its new entity, because the pager keeps existing
 * fragments by index. The background size, affiliate info and listeners are copied into a fragment
 * only when getItem creates it, so their setters must run before pages are built.
 */
package com.galvobex.android.svgpages.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.tude2d.entity.ModelJson2DItemEntity;
import com.galvobex.android.operateview.OperateView;
import com.galvobex.android.svgpages.activity.GoodsSvgLotActivity;
import com.galvobex.android.svgpages.entity.SvgItemEntity;
import com.galvobex.android.svgpages.fragment.GoodsSvgLotsFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SvgFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Backing list; each entry also holds the fragment currently showing it, set in getItem and
     * cleared in destroyItem.
     */
    private List<SvgItemEntity> imageList = new ArrayList<>();
    /**
     * True only after delItem, which makes getItemPosition report POSITION_NONE so every live page
     * is rebuilt; each add resets it so existing pages keep their indices.
     */
    private boolean flag = false;
    /**
     * Lets only the first fragment ever created for page 0 show the guide tips.
     */
    private boolean isFirstShow = true;
    private ModelJson2DItemEntity bgData;
    private String svgAffiliateInfo;
    private GoodsSvgLotActivity mActivity;
    private GoodsSvgLotsFragment.FragmentListener mFragmentListener;
    private OperateView.OperateViewItemStateListener operateViewItemStateListene;
    public SvgFragmentPagerAdapter(GoodsSvgLotActivity activity, FragmentManager fm) {
        super(fm);
        mActivity = activity;
    }

    public List<SvgItemEntity> getImageList() {
        return imageList;
    }

    /**
     * Appends the whole batch when position is at or past the end; otherwise inserts it right
     * after position, walking the batch backwards so it keeps its order. Example: list A,B,C,
     * position 0, batch X,Y gives A,Y,B,C and then A,X,Y,B,C.
     */
    public void addItems(List<SvgItemEntity> fileList, int position) {
        flag = false;
        if (imageList.size() <= position) {
            imageList.addAll(fileList);
        } else {
            for (int i = fileList.size() - 1; i >= 0; i--) {
                addItem(fileList.get(i), position);
            }
        }
        notifyDataSetChanged();
    }

    public void setBgData(ModelJson2DItemEntity bgData) {
        this.bgData = bgData;
    }

    public void setSvgAffiliateInfo(String svgAffiliateInfo) {
        this.svgAffiliateInfo = svgAffiliateInfo;
    }

    public void setOperateViewItemStateListene(OperateView.OperateViewItemStateListener operateViewItemStateListene) {
        this.operateViewItemStateListene = operateViewItemStateListene;
    }

    /**
     * Inserts after position without notifying the pager, so the caller must call
     * notifyDataSetChanged, as addItems does.
     */
    public void addItem(SvgItemEntity svgItemEntity, int position) {
        flag = false;
        imageList.add(position + 1, svgItemEntity);
        // Pages stay at their indices, so each fragment after the insert point is handed one entry
        // back and reloaded with that entry's model; the last entry ends with no fragment, and
        // getItem creates one when it is shown.
        for (int i = position + 1; i < imageList.size() - 1; i++) {
            GoodsSvgLotsFragment fragment = imageList.get(i + 1).getGoodsSvgLotsFragment();
            imageList.get(i).setGoodsSvgLotsFragment(fragment);
            imageList.get(i + 1).setGoodsSvgLotsFragment(null);
            if (fragment != null) {
                fragment.setModelJson(imageList.get(i).getModelJson());
            }
        }
    }

    /**
     * Shifts each recorded fragment one entry toward the end, reloading it with that entry's
     * model, so the entry at position holds none when removed; flag then makes the pager recreate
     * every live page. Example: deleting index 1 of A,B,C gives B's fragment to C, then removes B.
     */
    public void delItem(int position) {
        flag = true;
        for (int i = imageList.size() - 1; i > position; i--) {
            GoodsSvgLotsFragment fragment = imageList.get(i - 1).getGoodsSvgLotsFragment();
            imageList.get(i).setGoodsSvgLotsFragment(fragment);
            imageList.get(i - 1).setGoodsSvgLotsFragment(null);
            if (fragment != null) {
                fragment.setModelJson(imageList.get(i).getModelJson());
            }
        }
        imageList.remove(position);
        notifyDataSetChanged();
    }

    public void setFragmentListener(GoodsSvgLotsFragment.FragmentListener fragmentListener) {
        mFragmentListener = fragmentListener;
    }

    @Override
    public Fragment getItem(int position) {
        String modelPath = "";
        // Falls back to an empty model path when the entity has no model JSON.
        if (mActivity != null && !TextUtils.isEmpty(imageList.get(position).getModelJson())) {
            modelPath = imageList.get(position).getModelJson();
        }
        GoodsSvgLotsFragment fragment = GoodsSvgLotsFragment.newInstance(modelPath, position);
        fragment.setSvgAffiliateInfo(svgAffiliateInfo);
        fragment.setFragmentListener(mFragmentListener);
        // The background size is passed only when setBgData was called before this page was
        // created.
        if (bgData != null) {
            fragment.initBgSize(bgData.getWidth(), bgData.getHeight());
        }
        fragment.setOperateViewItemStateListene(operateViewItemStateListene);
        // Recorded so addItem, delItem and users of getImageList can reach the live page.
        imageList.get(position).setGoodsSvgLotsFragment(fragment);
        // isFirstShow is cleared after the first page-0 fragment, so a recreated page 0 does not
        // show tips again.
        if(position == 0){
            fragment.setEnableTips(isFirstShow);
            isFirstShow = false;
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE forces recreation after a deletion; otherwise the default keeps fragments
        // at their indices.
        return flag ? POSITION_NONE : super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reads the fragment's private saved-state bundle by reflection and gives it the class
        // loader that loaded Fragment, so Parcelables in restored state can be unmarshalled; a
        // reflection failure is printed and the fragment is returned as is.
        Object object = super.instantiateItem(container, position);
        try {
            Field mSavedFragmentState = Fragment.class.getDeclaredField("mSavedFragmentState");
            mSavedFragmentState.setAccessible(true);
            Bundle bundle = (Bundle) mSavedFragmentState.get(object);
            if (bundle != null) bundle.setClassLoader(Fragment.class.getClassLoader());

        }catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // After a deletion a destroyed page's index can be past the end of the list, so the
        // reference is cleared only when that index still exists.
        if (position < imageList.size()) {
            imageList.get(position).setGoodsSvgLotsFragment(null);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }

}
