/*
 * Shows product detail images as a vertical RecyclerView list and puts an overlay view on top that
 * a parent can use to block or allow touches. onCreateView inflates the layout, binds the fields
 * with ButterKnife and then runs initView, which creates the adapter. So initGoodsDetailData only
 * reaches the adapter after the view exists, and data passed earlier is dropped.
 * setEnableViewScroll shows the overlay to stop interaction with the list and hides it to allow
 * it.
 */
package com.galvobex.android.good.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvobex.android.good.R;
import com.galvobex.android.good.R2;
import com.galvobex.android.good.views.adapter.GoodsDetailListAdapter;
import com.galvobex.android.tudelib.app.BaseFragment;
import com.galvobex.android.tudelib.network.entity.ProductInfoImgBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailFragment extends BaseFragment {

    /**
     * Created in initView, so it stays null until onCreateView has run and initGoodsDetailData
     * does nothing before then.
     */
    GoodsDetailListAdapter mGoodsDetailAdapter;
    @BindView(R2.id.goods_fg_rv_goods_detail)
    RecyclerView mGoodsRecycleView;
    /**
     * Overlay whose touch listener consumes every event, so while it is VISIBLE the list beneath
     * receives no touches.
     */
    @BindView(R2.id.view)
    View view;

    /**
     * 获取对象
     */
    public static GoodsDetailFragment newInstance() {
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * 是否可以滚动
     */
    public void setEnableViewScroll(boolean enableViewScroll) {
        // The bound view is null until onCreateView runs, so a call made earlier has no effect and
        // is not replayed later.
        if(view != null) {
            // true sets the overlay to GONE so touches reach the list; false makes it VISIBLE so
            // touches are swallowed.
            view.setVisibility(enableViewScroll ? View.GONE : View.VISIBLE);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.goods_fragment_goods_list, container, false);
        // Must come before initView, which reads the bound fields.
        ButterKnife.bind(this, mainView);
        initView();
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * initView
     */
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mGoodsDetailAdapter = new GoodsDetailListAdapter(getActivity());
        if (mGoodsRecycleView != null) {
            mGoodsRecycleView.setLayoutManager(linearLayoutManager);
            mGoodsRecycleView.setAdapter(mGoodsDetailAdapter);
        }
        // Returning true marks each event as handled, so it does not pass through to views under
        // the overlay.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }


    /**
     * 从接口返回数据
     */
    public void initGoodsDetailData(List<ProductInfoImgBean> result) {
        // A null result is replaced by an empty list, so the adapter never receives null.
        if (result == null) {
            result = new ArrayList<>();
        }
        if (mGoodsDetailAdapter != null) {
            mGoodsDetailAdapter.setmData(result);
        }
    }

}
