/*
 * Lays out the category tabs and the pager of material lists inside MaterialActivity. After the
 * activity is created it reads the template flag, links the TabLayout and ViewPager so each
 * follows the other, and asks MaterialPresenter for categories. showDiyType then adds one tab and
 * one MaterialFragment per category and refreshes the pager. Selecting a page triggers that page's
 * first load. A search result arriving with REQUEST_CODE_SEARCH_ORIGINAL is passed on unchanged as
 * the activity's result.
 */
package com.galvobex.android.editpage.activity.original.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvobex.android.editpage.R;
import com.galvobex.android.editpage.activity.original.MaterialPresenter;
import com.galvobex.android.editpage.activity.original.adapter.MaterialPagerAdapter;
import com.galvobex.android.tudelib.app.BaseFragment;
import com.galvobex.android.tudelib.network.entity.Diy3DCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材主fragment
 * @see MaterialActivity
 */
@Route(path = "/material/fragment/main")
public class MaterialMainFragment extends BaseFragment {


    TabLayout tlType;
    ViewPager vpOriginal;
    private RelativeLayout background;
    private List<MaterialFragment> fragments;
    private MaterialPagerAdapter pagerAdapter;

    private MaterialPresenter presenter;
    /**
     * Request code under which a returned search result is forwarded as this screen's own result.
     */
    public static final int REQUEST_CODE_SEARCH_ORIGINAL = 100;
    private boolean isTemplate = false;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_activity_original, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be non-null, as MaterialActivity supplies; otherwise this throws.
        isTemplate = getArguments().getBoolean("isTemplate",false);
        // The order matters. initView finds the views that setData wires, initData creates the
        // list and adapter that setData and showDiyType use, and the presenter starts last so its
        // callback finds them ready.
        initView();
        initData();
        setData();
        presenter = new MaterialPresenter(this);
        presenter.obtainCategory();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposing here means the presenter's observer does not outlive the visible screen.
        if (presenter != null) {
            //释放observable
            presenter.onDestory();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {

        // getView() is non-null here because onCreateView has already returned the layout.
        tlType =  getView().findViewById(R.id.tl_type);
        vpOriginal =  getView().findViewById(R.id.vp_original);
        background = getView().findViewById(R.id.background);
    }

    private void initData() {

        tlType.setTabMode(TabLayout.MODE_SCROLLABLE);
        fragments = new ArrayList<>();
        // The child manager ties the page fragments to this fragment's lifecycle rather than the
        // activity's.
        FragmentManager fragmentManager = getChildFragmentManager();
        // The adapter receives the same list that showDiyType later fills.
        pagerAdapter = new MaterialPagerAdapter(fragmentManager,fragments);
    }

    private void setData() {

        // Tab taps move the pager, and the page-change listener added below moves the tab
        // indicator, keeping both in step.
        tlType.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vpOriginal));
        vpOriginal.setAdapter(pagerAdapter);
        // Clears earlier listeners so each page listener is registered once.
        vpOriginal.clearOnPageChangeListeners();
        vpOriginal.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tlType));

        vpOriginal.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            //切换到某页时，若该页尚未加载则加载第一页
            @Override
            public void onPageSelected(int position) {
                // Passing true means nothing is refetched once the page has loaded. If this runs
                // alongside the page's own onActivityCreated load, both ask for page 1 and the
                // later reply is discarded.
                fragments.get(position).sendGetDiyOriginal(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SEARCH_ORIGINAL:
                    if(data != null)
                    {
                        // Forwards the search screen's data as this activity's result and closes
                        // the activity.
                        getActivity().setResult(Activity.RESULT_OK, data);
                        getActivity().finish();
                    }
                    break;

            }
        }
    }

    //数据回来的
    public void showDiyType(List<Diy3DCategory> category_list) {
        Log.d("rxJava2", "MaterialActivity view");

        // A null list adds no tabs and no pages.
        if (category_list != null) {
            for (int i = 0; i < category_list.size(); i++) {
                Diy3DCategory category = category_list.get(i);
                tlType.addTab(tlType.newTab().setText(category.getName()));
                // Codes become strings for the arguments. The tab and fragment at index i share
                // one category, keeping tab positions and pages aligned.
                fragments.add(MaterialFragment.newInstance(String.valueOf(category.getCode()), String.valueOf(category.getParentCode()), isTemplate));
            }

            //切换数据源
            pagerAdapter.setFragments(fragments);
            pagerAdapter.notifyDataSetChanged();
        }
    }

}
