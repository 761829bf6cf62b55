/*
 * Shows the mall tab as one grid RecyclerView that MallPresenter fills, once the activity exists,
 * through drawBanner, drawCategory and drawRecommend. Each of these replaces its own source list
 * and then calls refresh. refresh rebuilds the shared rows list, which MallAdapter reads directly,
 * so every update redraws the whole list. The span lookup and the adapter both decide by each
 * row's runtime type, and the same adapter class also fills the horizontal strip of level-0
 * banners. Tapping a goods cell routes to its detail page through ARouter.
 */
package com.galvobex.android.business.mall;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.galvobex.android.R;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.tudelib.app.BaseFragment;
import com.galvobex.android.tudelib.network.entity.BannerEntity;
import com.galvobex.android.tudelib.network.entity.MallCategory;
import com.galvobex.android.tudelib.network.entity.ProductItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall tab: the banners, the categories and the recommended goods that MallPresenter loads,
 * in one list (the level-0 banners side by side, categories, goods, the other banners). A goods
 * opens its detail page.
 */
public class MallFragment extends BaseFragment {

    /**
     * Grid columns: the level-0 banners take all six, another banner three, a category two and a
     * goods three.
     */
    private static final int SPANS = 6;

    /**
     * Bound by ButterKnife in onCreateView and released in onDestroyView, so it is only usable
     * while the view exists.
     */
    @BindView(R.id.rv_mall)
    RecyclerView rvMall;

    /**
     * Kept from ButterKnife.bind so onDestroyView can release the bound views.
     */
    private Unbinder unbinder;
    /**
     * Shown together as one row holding this list itself, which the adapter turns into a
     * horizontal strip.
     */
    private final List<BannerEntity> banners0 = new ArrayList<>();
    /**
     * Each banner here becomes its own row at the end of the list, with no section title.
     */
    private final List<BannerEntity> banners1 = new ArrayList<>();
    /**
     * Source lists kept apart from rows so that any one of them can be replaced and rows rebuilt
     * in the fixed section order.
     */
    private final List<MallCategory> categories = new ArrayList<>();
    private final List<ProductItemBean> goods = new ArrayList<>();
    /**
     * The list's rows: the list banners0, BannerEntity, MallCategory, ProductItemBean, or an
     * Integer string id for a section title.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * The adapter holds this same rows list rather than a copy, so refresh only has to change rows
     * and notify.
     */
    private final MallAdapter adapter = new MallAdapter(rows);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall, container, false);
        unbinder = ButterKnife.bind(this, view);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPANS);
        // Span sizes must follow the same type checks as getItemViewType, or cells would get the
        // wrong width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object row = rows.get(position);
                // With SPANS = 6 a category takes 2 (three per line), a goods or lower banner
                // takes 3 (two per line), and the banner strip or a title takes all 6.
                return row instanceof MallCategory ? SPANS / 3
                        : row instanceof ProductItemBean || row instanceof BannerEntity ? SPANS / 2 : SPANS;
            }
        });
        rvMall.setLayoutManager(layoutManager);
        rvMall.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // the presenter takes its context from the activity, which is there by now
        new MallPresenter(this).netStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is a field that outlives the view; detaching it drops the RecyclerView's
        // registration on it before the views are unbound.
        rvMall.setAdapter(null);
        unbinder.unbind();
    }

    /**
     * Both arguments must be non-null; their contents are copied into the fragment's own lists
     * before the rebuild.
     */
    void drawBanner(List<BannerEntity> banners0, List<BannerEntity> banners1) {
        this.banners0.clear();
        this.banners0.addAll(banners0);
        this.banners1.clear();
        this.banners1.addAll(banners1);
        refresh();
    }

    void drawCategory(List<MallCategory> categories) {
        this.categories.clear();
        // A null list is treated as empty, which removes the section and its title.
        if (categories != null) {
            this.categories.addAll(categories);
        }
        refresh();
    }

    void drawRecommend(List<ProductItemBean> goods) {
        this.goods.clear();
        if (goods != null) {
            this.goods.addAll(goods);
        }
        refresh();
    }

    /**
     * Example: two level-0 banners, three categories, no goods and one other banner give six rows:
     * the banner list, the category title, the three categories, then the banner.
     */
    private void refresh() {
        rows.clear();
        if (!banners0.isEmpty()) {
            rows.add(banners0);
        }
        if (!categories.isEmpty()) {
            // The title is added as a boxed string resource id; the adapter shows it through
            // setText(int).
            rows.add(R.string.mall_category);
            rows.addAll(categories);
        }
        if (!goods.isEmpty()) {
            rows.add(R.string.mall_recommend);
            rows.addAll(goods);
        }
        rows.addAll(banners1);
        // rows is rebuilt from scratch, so only a full data-set change describes it correctly.
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the goods' detail page: design type "2" is the 2D page, any other the 3D page, with the
     * extras both pages read.
     */
    private void openGoods(ProductItemBean item) {
        // Only the exact design type "2" opens the 2D page; null or any other value falls to the
        // 3D page.
        ARouter.getInstance().build("2".equals(item.getProductDesignType()) ? "/goods/detail/2d" : "/goods/detail/3d")
                .withString("goodsId", item.getGoodsId())
                .withString("productId", item.getProductId())
                .withString("modelClassId", item.getModelClassId())
                .withString("goodsName", item.getGoodsName())
                .withString("goodsType", item.getGoodsType())
                .withString("skuniCode", item.getSkuniCode())
                .withString("productDesignType", item.getProductDesignType())
                .withString("mchTradeCode", item.getMchTradeCode())
                .withString("clientId", item.getClientId())
                .withString("clientSecret", item.getClientSecret())
                .navigation(getActivity());
    }

    /**
     * Used twice: once for the fragment's rows, and once per bind for the level-0 banner list,
     * where every row is a BannerEntity.
     */
    private class MallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<?> rows;

        MallAdapter(List<?> rows) {
            this.rows = rows;
        }

        @Override
        public int getItemViewType(int position) {
            Object row = rows.get(position);
            // The view type is the layout resource itself, so onCreateViewHolder can inflate it
            // directly.
            return row instanceof List ? R.layout.item_mall_banners : row instanceof BannerEntity ? R.layout.item_mall_banner
                    : row instanceof Integer ? R.layout.item_mall_title : R.layout.item_mall_cell;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough when
            // views are looked up at bind time.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Object row = rows.get(position);
            View item = holder.itemView;
            ImageView image = item.findViewById(R.id.iv_mall_image);
            TextView name = item.findViewById(R.id.tv_mall_name);
            // Goods and categories share one layout, so a recycled goods cell reused for a
            // category would keep its click handler without this reset.
            item.setOnClickListener(null);
            if (row instanceof List) {
                // For a banner-list row the layout's root is itself a RecyclerView, which gets a
                // horizontal manager and a nested adapter over that list.
                RecyclerView strip = (RecyclerView) item;
                strip.setLayoutManager(new LinearLayoutManager(item.getContext(), LinearLayoutManager.HORIZONTAL, false));
                strip.setAdapter(new MallAdapter((List<?>) row));
            } else if (row instanceof Integer) {
                name.setText((Integer) row);
            } else if (row instanceof BannerEntity) {
                load(image, ((BannerEntity) row).getBannerImagePath());
            } else if (row instanceof MallCategory) {
                name.setText(((MallCategory) row).getName());
                load(image, ((MallCategory) row).getImagePath());
            } else {
                final ProductItemBean goodsItem = (ProductItemBean) row;
                name.setText(goodsItem.getGoodsName());
                load(image, goodsItem.getGoodsImagePath());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openGoods(goodsItem);
                    }
                });
            }
        }

        private void load(ImageView image, String path) {
            // The path goes through CommonUtil.convertUrl before Glide loads it into the view.
            Glide.with(image).load(CommonUtil.convertUrl(path)).into(image);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
