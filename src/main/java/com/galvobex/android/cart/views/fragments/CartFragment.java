/*
 * Shows the logged-in user's cart as an expandable list of seller groups, lets the user check
 * items, shows the checked total, deletes items and opens order confirmation. Two requests always
 * run as a pair: on start, when the fragment is shown again, on pull-to-refresh and on retry. The
 * cart-list request rebuilds the adapter through initAdapter, and the price-reduction request sets
 * freePostagePrice. The adapter reports back through listeners: its data-set observer recalculates
 * the totals and saves the unchecked item ids through CartBusinessUtils, and markPosition
 * reapplies those ids after every reload so deselections persist. The commit button checks the
 * free-postage threshold and may fetch the cart again before it sends the checked items as JSON.
 */
package com.galvobex.android.cart.views.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.baselib.utils.ToastUtils;
import com.galvobex.android.cart.R;
import com.galvobex.android.cart.R2;
import com.galvobex.android.cart.helper.CartBusinessUtils;
import com.galvobex.android.cart.helper.ShowSorryViewUtil;
import com.galvobex.android.cart.views.activities.CartActivity;
import com.galvobex.android.cart.views.adapter.CartAdapterCm;
import com.galvobex.android.tudelib.app.BaseFragment;
import com.galvobex.android.tudelib.app.HomeActivityInt;
import com.galvobex.android.tudelib.config.StaticCache;
import com.galvobex.android.tudelib.network.SendRequseter;
import com.galvobex.android.tudelib.network.entity.CartGroup;
import com.galvobex.android.tudelib.network.entity.CartItemCm;
import com.galvobex.android.tudelib.network.entity.PriceReductionBean;
import com.galvobex.android.tudelib.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class CartFragment extends BaseFragment {

    /**
     * Sentinel threshold. While freePostagePrice still equals it, no price-reduction response has
     * arrived, and the commit button skips every postage check.
     */
    double INIT_COMPARE_PRICE = 9999999;
    @BindView(R2.id.btn_cart_edit)
    Button btnCartEdit;
    @BindView(R2.id.btn_back)
    ImageButton btnBack;
    @BindView(R2.id.elv)
    ExpandableListView elv;
    @BindView(R2.id.cb_cart_select_all)
    CheckBox cbCartSelectAll;
    @BindView(R2.id.btn_cart_commit)
    Button btnCartCommit;
    @BindView(R2.id.tv_cart_sum)
    TextView tvCartSum;
    @BindView(R2.id.tv_cart_postage)
    TextView tvCartPostage;
    @BindView(R2.id.btn_cart_delete)
    Button btnCartDelete;
    @BindView(R2.id.rl_cart_edit_group)
    RelativeLayout rlCartEditGroup;
    @BindView(R2.id.srf_cart)
    SwipeRefreshLayout srfCart;
    @BindView(R2.id.fl_error)
    FrameLayout flError;
    /**
     * Stays null until the first successful cart load, so the methods that can run earlier check
     * it first. Each reload replaces it with a new instance.
     */
    private CartAdapterCm adapter;
    /**
     * Built in onCreateView with the customer id. It stores and reads back the ids of items the
     * user unchecked.
     */
    private CartBusinessUtils cartBusinessUtil;
    private ShowSorryViewUtil showSorryViewUtil;
    /**
     * Starts at the sentinel and is overwritten with the parsed freexp value on each successful
     * price-reduction response.
     */
    double freePostagePrice = INIT_COMPARE_PRICE;
    /**
     * Kept in a field so the allSelect callback can detach it and reattach it while it syncs the
     * checkbox.
     */
    private CompoundButton.OnCheckedChangeListener listener;

    /**
     * The flag goes into the arguments Bundle, which Android restores when it re-creates the
     * fragment, and onCreateView reads it back.
     */
    public static CartFragment newInstance(boolean isShowBack) {

        Bundle args = new Bundle();
        args.putBoolean("isShowBack", isShowBack);
        CartFragment fragment = new CartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart_cm, container, false);
        // Binding must come before any use of the annotated view fields below, because they are
        // null until then.
        ButterKnife.bind(this, view);


        // With no arguments, the back button keeps the visibility set in the layout.
        if (getArguments() != null) {
            boolean isShowBack = getArguments().getBoolean("isShowBack", false);

            if (isShowBack) {
                btnBack.setVisibility(View.VISIBLE);
            } else {
                btnBack.setVisibility(View.GONE);
            }
        }


        srfCart.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, so the two requests below run without a refresh
                // indicator.
                if (srfCart.isRefreshing()) {
                    srfCart.setRefreshing(false);
                }
                sendGetCartListInfo();
                sendPostageRequestNew();
            }
        });
        showSorryViewUtil = new ShowSorryViewUtil(getActivity());
        // The customer id keys the stored list of unchecked ids that markPosition reads and the
        // data-set observer writes.
        cartBusinessUtil = new CartBusinessUtils(StaticCache.getLoginUserInfo(getActivity()).getCustomerId());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart also runs for a fragment hidden by a show/hide transaction, so loading happens
        // here only when it is visible; onHiddenChanged covers the moment it is shown later.
        if (!isHidden()) {
            sendGetCartListInfo();
            sendPostageRequestNew();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            sendGetCartListInfo();
            sendPostageRequestNew();
        }
    }

    /**
     * Seller id of groups whose items are forced to unchecked after every load, before the adapter
     * sees them.
     */
    private static final int swoogleCartId = -1;

    /**
     * Nothing happens when no user is logged in. On success, the items in seller -1 groups are
     * unchecked and then initAdapter rebuilds the list. On failure, the current rows are cleared
     * and a server-error view offers a retry that fires both requests again.
     */
    private void sendGetCartListInfo() {

        if (StaticCache.checkLogin()) {
            SendRequseter.ObtainResult<List<CartGroup>> obtainResult = new SendRequseter.ObtainResult<List<CartGroup>>() {
                @Override
                public void onSuccessResult(List<CartGroup> result) {
                    for (int i = 0; i < result.size(); i++) {
                        CartGroup cartGroup = result.get(i);
                        //如某个群组是limited的话，那么这个项目就设置为不选中
                        if (cartGroup.getSellerId() == swoogleCartId) {
                            List<CartItemCm> shoppingCarts = cartGroup.getShoppingCarts();
                            for (int k = 0; k < shoppingCarts.size(); k++) {
                                CartItemCm cartItemCm = shoppingCarts.get(k);
                                cartItemCm.setChecked(false);
                            }
                        }
                    }
                    initAdapter(result);
                }

                @Override
                public void onFailed() {
                    // The adapter can still be null if no load has succeeded yet.
                    if (adapter != null) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                    showSorryViewUtil.showLargeWithBtn(flError, getActivity().getString(R.string.server_error), getActivity().getString(R.string.load_again), new ShowSorryViewUtil.OnLoadingAgainClickListener() {
                        @Override
                        public void onClick() {
                            sendPostageRequestNew();
                            sendGetCartListInfo();
                        }
                    });
                }
            };
            SendRequseter.cartList(getActivity(), obtainResult);
        }
    }

    /**
     * The latest price-reduction response. Only its freexp value is read here.
     */
    PriceReductionBean postageBean;

    private void sendPostageRequestNew() {
        if (StaticCache.checkLogin()) {
            SendRequseter.getPriceReductionRequest(this, getActivity(), new SendRequseter.ObtainDataListener<PriceReductionBean, Object>() {
                @Override
                public void onSuccessResult(PriceReductionBean result, Object o) {

                    postageBean = result;
                    // Double.parseDouble throws on a null or non-numeric freexp, so the response
                    // must carry a numeric string.
                    freePostagePrice = Double.parseDouble(postageBean.getFreexp());

                    //比较下价格
                    if (adapter != null && adapter.getCheckItems() != null) {
                        comparePrice(adapter.getCheckItems());
                    }

                }

                @Override
                public void onFailed() {
                }
            }, false);
        }
    }

    /**
     * Runs on every successful load. It picks the empty view or the list, builds a new adapter,
     * wires its callbacks, attaches it and expands the groups, leaves edit mode, and then restores
     * the saved deselections.
     */
    private void initAdapter(final List<CartGroup> result) {

        // Empty cart: Shop Now switches the host to its mall tab when the host implements
        // HomeActivityInt. Otherwise it routes to /home/main with FLAG_ACTIVITY_CLEAR_TOP and
        // finishes the current activity.
        if (!checkHasGoods(result)) {
            showSorryViewUtil.showLargeWithBtn(flError, getActivity().getString(R.string.your_cart_is_empty), getActivity().getString(R.string.shop_now), new ShowSorryViewUtil.OnLoadingAgainClickListener() {
                @Override
                public void onClick() {
                    if (getActivity() instanceof HomeActivityInt) {
                        ((HomeActivityInt) getActivity()).activeMall();
                    } else {
                        ARouter.getInstance().build("/home/main")
                                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .navigation(getActivity());
                        getActivity().finish();
                    }

                }
            });
            btnCartEdit.setVisibility(View.GONE);

        } else {
            showSorryViewUtil.removeLargeView(flError);
            btnCartEdit.setVisibility(View.VISIBLE);
        }

        // The listener reads the adapter field when a click happens, not when it is created, so it
        // always acts on the latest adapter.
        listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adapter.setAllSelect(isChecked);
                adapter.notifyDataSetChanged();
            }
        };


        adapter = new CartAdapterCm(getActivity(), result);
        adapter.setAllSelectListener(new CartAdapterCm.AllSelectListener() {
            @Override
            public void allSelect(boolean isAllSelect) {

                // Removing the listener before setChecked stops this sync from calling
                // setAllSelect, which would otherwise overwrite the individual selections that led
                // here.
                cbCartSelectAll.setOnCheckedChangeListener(null);
                cbCartSelectAll.setChecked(isAllSelect);
                cbCartSelectAll.setOnCheckedChangeListener(listener);


                // The commit button gets one color when at least one item is checked and a
                // different color when none are.
                if (!checkItemIsNull(adapter.getCheckItems())) {
                    btnCartCommit.setBackgroundColor(Color.parseColor("#C0A369"));
                } else {
                    btnCartCommit.setBackgroundColor(Color.parseColor("#CCCCCC"));
                }

                // Edit stays enabled while the cart holds at least one item, checked or not.
                if (adapter.getCheckItems().size() + adapter.getUnCheckItems().size() > 0) {
                    btnCartEdit.setEnabled(true);
                } else {
                    btnCartEdit.setEnabled(false);
                }
            }
        });
        adapter.setOnLongClickDelete(new CartAdapterCm.OnLongClickDelete() {
            @Override
            public void delete(ArrayList<String> ids) {
                showDeleteGoodsDialog(ids);
            }
        });
        //设置适配器
        elv.setAdapter(adapter);
        // A null indicator removes the default expand/collapse arrow from the group rows.
        elv.setGroupIndicator(null);
        //展开所有的组
        expandAllGroup(elv);

        //全选按钮的监听
        cbCartSelectAll.setOnCheckedChangeListener(listener);

        // Items cleared by the adapter are removed straight away with no confirmation, unlike
        // long-press and the delete button, which both go through showDeleteGoodsDialog.
        adapter.setClearListener(new CartAdapterCm.ClearListener() {
            @Override
            public void clear(ArrayList<CartItemCm> clearItems) {
                ArrayList<String> strings = new ArrayList<>();
                for (int i = 0; i < clearItems.size(); i++) {
                    strings.add(String.valueOf(clearItems.get(i).getId()));
                }
                sendRemoveCartItem(strings);
            }
        });
        //监听数据的变化
        adapter.setDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Each change recomputes the totals and overwrites the stored list with the ids
                // that are now unchecked. For example, if items 5 and 8 are unchecked, the stored
                // list becomes ["5","8"].
                caculatePrice();
                ArrayList<String> ids = new ArrayList<>();
                for (CartItemCm cartItemCm : adapter.getUnCheckItems()) {
                    ids.add(String.valueOf(cartItemCm.getId()));
                }
                cartBusinessUtil.storeCartList(getActivity(), ids);
            }
        });
        //如果处于编辑状态则退出编辑
        if (rlCartEditGroup.getVisibility() == View.VISIBLE) {
            // A reload always returns to buy mode, because the new adapter has no edit state of
            // its own.
            changeEditState();
        }
        //恢复之前取消选中的条目状态
        markPosition();
    }

    /**
     * Gives true when the group at index 0 or index 1 has any items, and false for an empty list.
     * For example, [0 items, 2 items] gives true. Only indexes 0 and 1 are examined.
     */
    private boolean checkHasGoods(List<CartGroup> result) {
        boolean hasShoppingCart = false;
        if (result.isEmpty()) {
            hasShoppingCart = false;
        } else if (result.size() == 1) {
            hasShoppingCart = result.get(0).getShoppingCarts().size() > 0;
        } else {
            boolean hasTwoCarts = result.get(1).getShoppingCarts().size() > 0;
            boolean hasOneCart = result.get(0).getShoppingCarts().size() > 0;
            hasShoppingCart = hasTwoCarts || hasOneCart;
        }

        return hasShoppingCart;
    }

    /**
     * Updates all three views that depend on the selection: the total text, the commit button
     * label with its count, and the postage label.
     */
    private void caculatePrice() {
        if (adapter != null) {
            ArrayList<CartItemCm> checkItems = adapter.getCheckItems();
            tvCartSum.setText(getCartSumStr(checkItems));
            btnCartCommit.setText(getGoodsCountStr(checkItems));
            comparePrice(checkItems);
        }
    }

    /**
     * For each stored id, walks every item through forItems and unchecks the item whose id
     * matches. Ids that match no item are ignored. Both branches finish with refreshState so the
     * views reflect the new state.
     */
    private void markPosition() {
        final List<String> ids = cartBusinessUtil.readCartKey(getActivity());
        if (ids.size() == 0) {
            refreshState();
        } else {
            //之前取消选中的条目保持未选中
            for (int i = 0; i < ids.size(); i++) {
                final String id = ids.get(i);
                adapter.forItems(new CartAdapterCm.ForItem() {
                    @Override
                    public void forItems(CartItemCm cartItemCm) {
                        String cartId = String.valueOf(cartItemCm.getId());
                        if (id.equals(cartId)) {
                            cartItemCm.setChecked(false);
                        }
                    }
                });
            }
            refreshState();
        }
    }

    private void refreshState() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            caculatePrice();
        }
    }

    /**
     * Builds go_to_deal followed by the count in parentheses. For example, 3 checked items give
     * "<go_to_deal>(3)", and none give "(0)".
     */
    private String getGoodsCountStr(ArrayList<CartItemCm> checkItems) {
        String goodsCountStr = "";
        if (checkItems.size() > 0) {
            goodsCountStr = getActivity().getString(R.string.go_to_deal) + "(" + String.valueOf(checkItems.size()) + ")";
        } else {
            goodsCountStr = getActivity().getString(R.string.go_to_deal) + "(" + "0" + ")";
        }
        return goodsCountStr;
    }

    /**
     * The float sum is widened to double for the comparison against freePostagePrice.
     */
    private void comparePrice(ArrayList<CartItemCm> checkItems) {
        double sumPrice = getSumPrice(checkItems);
        if (sumPrice >= freePostagePrice) {
            tvCartPostage.setText(R.string.not_include_postage);
        } else {
            tvCartPostage.setText(R.string.not_include_postage);
        }
    }

    /**
     * The currency prefix comes from getGoodsSympay of the first checked item. With no items
     * checked, the text is proPrice(0f) with no prefix.
     */
    private String getCartSumStr(ArrayList<CartItemCm> checkItems) {
        String sumStr = "";
        if (checkItems.size() > 0) {
            float sumPrice = getSumPrice(checkItems);
            sumStr = checkItems.get(0).getGoodsSympay() + CommonUtil.proPrice(sumPrice);
        } else {
            sumStr = CommonUtil.proPrice(0f);
        }
        return sumStr;
    }

    /**
     * Adds price × count for each checked item. For example, 2 × 12.5 + 1 × 3 = 28.0.
     */
    private float getSumPrice(ArrayList<CartItemCm> checkItems) {
        float sumPrice = 0;

        for (int i = 0; i < checkItems.size(); i++) {
            CartItemCm cartItemCm = checkItems.get(i);
            sumPrice += cartItemCm.getGoodsPrice() * cartItemCm.getGoodsCount();
        }
        return sumPrice;
    }

    /**
     * Returns the amount still missing for free postage, after truncating both values to int. With
     * a threshold of 99.0, a sum of 98.6 gives 99 - 98 = 1, so the order is blocked; a sum of 99.4
     * gives 0, which is enough.
     */
    private int getReset() {
        int freexp = (int) freePostagePrice;
        int sumPrice = (int) getSumPrice(adapter.getCheckItems());
        return freexp - sumPrice;
    }

    private void expandAllGroup(ExpandableListView elv) {
        // Reads the group count from the adapter already set on the list, so it must be called
        // after setAdapter.
        int groupCount = elv.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            elv.expandGroup(i);
        }
    }

    /**
     * One handler serves four buttons. The annotation uses R2 ids and the branches compare against
     * R ids.
     */
    @OnClick({R2.id.btn_cart_edit, R2.id.btn_cart_commit, R2.id.btn_cart_delete, R2.id.btn_back})
    public void onClick(View view) {

        int viewId = view.getId();

        if (viewId == R.id.btn_cart_edit) {//点击编辑
            changeEditState();

        } else if (viewId == R.id.btn_cart_commit) {//点击去下单
            if (adapter != null) {
                ArrayList<CartItemCm> checkItems = adapter.getCheckItems();
                if (!checkItemIsNull(checkItems)) {
                    // Postage data never arrived, so the order goes ahead without threshold
                    // checks.
                    if (freePostagePrice == INIT_COMPARE_PRICE) {
                        commitOrder();
                    } else {
                        // When checked items span more than one group, the order goes ahead
                        // without the threshold check.
                        if (adapter.getCheckGroupSize() > 1) {
                            commitOrder();
                        } else {
                            if (isFreePost()) {//订单上满足了免邮
                                commitOrder();
                            } else if (getReset() <= 0) {//选中产品的总价满足了免邮
                                commitOrder();
                            } else {//重新获取一次购物车状态
                                // One group below the threshold: the cart is fetched again. If
                                // that response has exactly two groups and any checked goods id
                                // appears in the second one, a toast is shown, the list reloads
                                // and the order stops. Otherwise the order goes ahead. When no
                                // user is logged in, the click does nothing.
                                if (StaticCache.checkLogin()) {
                                    SendRequseter.cartList(getActivity(), new SendRequseter.ObtainResult<List<CartGroup>>() {
                                        @Override
                                        public void onSuccessResult(List<CartGroup> result) {

                                            boolean isOk = true;
                                            if (result.size() == 2) {
                                                CartGroup cartGroup = result.get(1);
                                                List<CartItemCm> shoppingCarts = cartGroup.getShoppingCarts();
                                                for (int i = 0; i < shoppingCarts.size(); i++) {
                                                    CartItemCm cartItemCm = shoppingCarts.get(i);
                                                    String goodsId = cartItemCm.getGoodsId();
                                                    // Reads the current checked items again for every
                                                    // entry of the second group.
                                                    ArrayList<CartItemCm> checkItems = adapter.getCheckItems();
                                                    for (int k = 0; k < checkItems.size(); k++) {
                                                        CartItemCm item = checkItems.get(k);
                                                        //如果是限定产品的话，不能购买
                                                        if (goodsId.equals(item.getGoodsId())) {
                                                            isOk = false;
                                                            break;
                                                        }
                                                    }
                                                    // Leaves the outer loop too once one match is found.
                                                    if (!isOk) {
                                                        break;
                                                    }
                                                }
                                                if (!isOk) {
                                                    ToastUtils.showCenterToast(getString(R.string.shopcart_goods_change), getActivity());
                                                    sendGetCartListInfo();
                                                    return;
                                                }
                                            }

                                            commitOrder();

                                        }

                                        @Override
                                        public void onFailed() {
                                            // Skips the toast once the fragment is no longer
                                            // shown.
                                            if (isVisible()) {
                                                ToastUtils.showCenterToast(getActivity().getString(R.string.server_error), getActivity());
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }

        } else if (viewId == R.id.btn_cart_delete) {//点击删除
            if (adapter != null) {
                // Deleting needs at least one checked id. The ids then go through the confirmation
                // dialog.
                ArrayList<String> checkIds = adapter.getCheckIds();
                if (checkIds.size() == 0) {
                    ToastUtils.showCenterToast(getActivity().getString(R.string.please_select_goods), getActivity());
                } else {
                    showDeleteGoodsDialog(checkIds);
                }
            }
        } else if (viewId == R.id.btn_back) {
            // Back finishes the host only when it is a CartActivity. In any other host the click
            // does nothing.
            if (getActivity() instanceof CartActivity) {
                getActivity().finish();
            }
        }
    }

    /**
     * True when nothing is checked. The list itself must not be null.
     */
    private boolean checkItemIsNull(ArrayList<CartItemCm> checkItems) {
        return checkItems.size() == 0;
    }

    public boolean isFreePost() {
        return false;
    }

    /**
     * Confirming sends the removal request for the given ids. Cancel only dismisses the dialog.
     */
    private void showDeleteGoodsDialog(final ArrayList<String> checkIds) {

        DialogUtils.showTwoButtonDialog(
                getActivity(),
                getActivity().getString(R.string.delete_goods),
                getActivity().getString(R.string.delete_select_goods),
                getActivity().getString(R.string.delete_),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendRemoveCartItem(checkIds);
                    }
                },
                getActivity().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    //提交订单信息
    private void commitOrder() {
        // Sends the checked items, serialized with fastjson, as the cartGoods extra to the
        // /rn/main route, with url set to the order-confirm path.
        ArrayList<CartItemCm> checkItems = adapter.getCheckItems();
        if (checkItemIsNull(checkItems)) {
            ToastUtils.showCenterToast(R.string.please_select_goods, getActivity());
        } else {
            String goodsInfoStr = JSON.toJSONString(checkItems);
            ARouter.getInstance().build("/rn/main")
                    .withString("url", "/product/orderconfirm")
                    .withString("cartGoods", goodsInfoStr)
                    .navigation(getContext());
        }
    }

    //改变编辑状态的按钮状态以及组的View状态
    private void changeEditState() {
        // Toggles between buy mode and edit mode. The commit button becomes INVISIBLE rather than
        // GONE, so it keeps its space in the layout.
        if (rlCartEditGroup.getVisibility() == View.VISIBLE) {//说明当前为编辑状态
            //改变编辑状态的组为隐藏
            btnCartEdit.setText(R.string.edit);
            rlCartEditGroup.setVisibility(View.GONE);
            //购买组为显示
            btnCartCommit.setVisibility(View.VISIBLE);
        } else {
            //改变组为显示
            btnCartEdit.setText(R.string.done);
            rlCartEditGroup.setVisibility(View.VISIBLE);
            //购买组为隐藏
            btnCartCommit.setVisibility(View.INVISIBLE);
        }
    }

    //调用接口删除选中购物车条目的方法
    private void sendRemoveCartItem(List<String> list) {

        // Prefixes each id with a comma and then strips the leading one. For example, ["12","34"]
        // becomes ",12,34" and then "12,34". An empty list leaves "" and no request is sent.
        String idsStr = "";
        for (int i = 0; i < list.size(); i++) {
            idsStr += ("," + list.get(i));
        }
        if (idsStr.startsWith(",")) {
            idsStr = idsStr.substring(1);
        }

        if (!TextUtils.isEmpty(idsStr)) {
            SendRequseter.sendRemoveCartItem(getActivity(), idsStr, new SendRequseter.ObtainResult<Object>() {
                @Override
                public void onSuccessResult(Object result) {
                    // Reloads only while the fragment is visible. Otherwise onStart or
                    // onHiddenChanged reloads it later.
                    if (isVisible()) {
                        sendGetCartListInfo();
                    }
                }

                @Override
                public void onFailed() {
                    if (isVisible()) {
                        ToastUtils.showCenterToast(getActivity().getString(R.string.remove_cart_item_failed), getActivity());
                    }
                }
            });
        }
    }
}
