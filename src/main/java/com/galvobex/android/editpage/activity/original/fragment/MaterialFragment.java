/*
 * Shows one category's materials as a paged, two-column staggered grid. Arguments from newInstance
 * set the category, parent code and template flag. The view and its data are built once and cached
 * in rootView. Pages of 30 are requested through SendRequseter: pull-to-refresh resets to page 1,
 * onLoadMore asks for the current page, and each success whose page still matches appends rows and
 * advances pageNo. The parent calls sendGetDiyOriginal(true) when a tab is selected, which fetches
 * only while nothing has loaded yet.
 */
package com.galvobex.android.editpage.activity.original.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.editpage.R;
import com.galvobex.android.editpage.activity.original.adapter.MaterialRVAdapter;
import com.galvobex.android.editpage.activity.original.listener.LoadingRecyclerOnScrollListener;
import com.galvobex.android.tudelib.network.SendRequseter;
import com.galvobex.android.tudelib.network.entity.MaterialItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材列表fragment
 * @see MaterialMainFragment
 */
public class MaterialFragment extends Fragment {

    /**
     * Cached view; later onCreateView calls return it along with its list and page state.
     */
    private View rootView;

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    //业务参数

    private static String bundleKey = "categoryId";
    private static String bundleKey1 = "parentCode";

    /**
     * Placeholders that initData overwrites from the arguments.
     */
    private String categoryId = "0";
    private String parentCode = "0";

    /**
     * Next page to request, starting at 1. It rises only after a page's data arrives, never when a
     * request is sent.
     */
    private int pageNo = 1;
    private final int pageSize = 30;

    private StaggeredGridLayoutManager layoutManager;

    private List<MaterialItem> infoList;
    private MaterialRVAdapter adapter;
    private boolean isTemplate =false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view and its data only the first time; later calls return the same view.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.edit_fragment_diy_original, container, false);
            swipeRefreshLayout = rootView.findViewById(R.id.srl_original);
            recyclerView = rootView.findViewById(R.id.rv_diy_original);

            initData();
            setData();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Tries an initial load each time; once a page has arrived, the isInit guard turns this
        // into a no-op.
        super.onActivityCreated(savedInstanceState);

        //获取数据
        sendGetDiyOriginal(true);
    }

    private void initData() {
        // getArguments() is null unless the fragment came from newInstance, and in that case this
        // line throws.
        this.categoryId = getArguments().getString(bundleKey);
        parentCode = getArguments().getString(bundleKey1);
        this.isTemplate =getArguments().getBoolean("isTemplate");

        // Two vertical columns let items of different heights pack into a staggered grid.
        layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        infoList = new ArrayList<>();
        adapter = new MaterialRVAdapter(getActivity(),isTemplate);
    }

    private void setData() {


        recyclerView.setLayoutManager(layoutManager);
        // The adapter shares infoList, so setDiyOriginal can change it directly and notify only
        // the changed range.
        adapter.setList(infoList);
        recyclerView.setAdapter(adapter);

        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the next success clear the old rows. The spinner is
                // hidden immediately rather than when data arrives.
                pageNo =1;
                sendGetDiyOriginal();

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        //recyclerView分割线
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            int oneDp = (int) CommonUtil.dip2px(getActivity(), 1);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Positions 0 and 1 form the top row of the two columns, so they get 4dp above
                // instead of 2dp. Since every item has 2dp on each side, neighbours end up 4dp
                // apart.
                if (position == 0 || position == 1) {
                    outRect.set(oneDp * 2, oneDp * 4,oneDp * 2, oneDp * 2);
                } else {
                    outRect.set(oneDp * 2, oneDp * 2, oneDp * 2, oneDp * 2);
                }
            }
        });

        //加载更多
        recyclerView.addOnScrollListener(new LoadingRecyclerOnScrollListener(pageSize) {

            @Override
            public void onLoadMore() {
                sendGetDiyOriginal();
            }
        });
    }

    /**
     * 加载当前页数据
     */
    private void sendGetDiyOriginal() {
        sendGetDiyOriginal(false);
    }

    /**
     * 加载数据
     * @param isInit 是否fragment第一次加载
     */
    public void sendGetDiyOriginal(boolean isInit) {
        // Skips only an initial load after pages already exist. isInit with pageNo 2 returns
        // early; isInit with pageNo 1, or any non-init call, fetches.
        if(!(isInit && pageNo != 1)) {
            // Snapshot of the requested page. A reply is kept only if pageNo is unchanged, so
            // duplicates are dropped. For example, two requests for page 2: the first reply moves
            // pageNo to 3 and the second is discarded. A refresh likewise discards an older page's
            // reply.
            final int requestPage = pageNo;
            SendRequseter.getDiyOrigianl(getActivity(), parentCode, categoryId, pageNo, pageSize, new SendRequseter.ObtainResult<List<MaterialItem>>() {
                @Override
                public void onSuccessResult(List<MaterialItem> result) {
                    if (requestPage == pageNo) {
                        setDiyOriginal(result);
                    }
                }

                @Override
                public void onFailed() { }
            });
        }
    }

    private void setDiyOriginal(List<MaterialItem> data) {
        // Page 1 replaces the list, so a refresh's result clears the old rows first.
        if (pageNo == 1) {
            infoList.clear();
        }
        pageNo ++;
        int startItem = infoList.size();
        infoList.addAll(data);
        // An empty list before adding gets a full refresh. Later pages notify just the inserted
        // range; after 30 rows, the next 30 insert at position 30 with count 30.
        if (startItem == 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(startItem, data.size());
        }
    }


    /**
     * Packs the category, parent code and template flag into arguments so they survive the
     * fragment being recreated.
     */
    public static MaterialFragment newInstance(String categoryId, String parentCode, boolean isTemplate) {
        MaterialFragment fragment = new MaterialFragment();
        Bundle bundle = new Bundle();
        bundle.putString(bundleKey,categoryId);
        bundle.putString(bundleKey1,parentCode);
        bundle.putBoolean("isTemplate",isTemplate);
        fragment.setArguments(bundle);
        return fragment;
    }

}
