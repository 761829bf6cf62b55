/*
 * Expandable cart list adapter in which each CartGroup is a seller header row and its
 * shopping-cart items are child rows. Check state lives on the CartItemCm objects, not in the
 * views. Checkbox listeners write it through setCheckedNotify with the shared dataSetObserver,
 * then notifyDataSetChanged redraws and tells the AllSelectListener whether every selectable group
 * is fully checked. The group with seller id -1 is special: it shows a clear bar instead of a
 * seller header, select-all skips it, and its items go to the ClearListener after confirmation.
 * Quantity edits go through sendEditCartCount, which changes the item only after the server
 * reports success.
 */
package com.galvobex.android.cart.views.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.baselib.utils.ToastUtils;
import com.galvobex.android.cart.R;
import com.galvobex.android.cart.views.dialog.DialogCartQty;
import com.galvobex.android.tudelib.network.SendRequseter;
import com.galvobex.android.tudelib.network.entity.CartGroup;
import com.galvobex.android.tudelib.network.entity.CartItemCm;
import com.galvobex.android.tudelib.network.entity.GoodSku;
import com.galvobex.android.tudelib.utils.DialogUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class CartAdapterCm extends BaseExpandableListAdapter {
    Context context;
    /**
     * Passed to every setCheckedNotify and setGoodsPrice call. It stays null until
     * setDataSetObserver is called.
     */
    DataSetObserver dataSetObserver;
    /**
     * The caller's list itself. getData returns it and setData swaps it without redrawing, so a
     * caller that replaces it must call notifyDataSetChanged.
     */
    List<CartGroup> cartGroups;
    /**
     * Replaced by a new dialog each time a quantity text is tapped.
     */
    private DialogCartQty cartQuantityDialog;
    /**
     * While null, notifyDataSetChanged only redraws the list.
     */
    AllSelectListener allSelectListener = null;

    ClearListener clearListener;

    private OnLongClickDelete onLongClickDelete;

    /**
     * Has an empty body. It is attached to the unavailable-item overlay so that the overlay
     * becomes clickable and swallows taps instead of passing them to the row beneath.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    public CartAdapterCm(Context context, List<CartGroup> cartGroups) {
        this.context = context;
        this.cartGroups = cartGroups;
    }

    /**
     * One instance is shared by every group row's clear text. It opens the confirmation dialog on
     * the adapter's context.
     */
    View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showClearDialog(context);
        }
    };

    /**
     * On confirm, the items of the seller -1 groups are handed to clearListener, but only when a
     * listener is set and at least one item exists. Otherwise confirm does nothing. Cancel just
     * dismisses the dialog.
     */
    private void showClearDialog(Context context) {
        DialogUtils.showTwoButtonDialog(context, null, context.getString(R.string.clear_goods_question)
                , context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (clearListener != null) {
                            ArrayList<CartItemCm> items = getClearItems();
                            if (items.size() != 0) {
                                clearListener.clear(items);
                            }
                        }
                    }
                }, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    // The group with seller id -1 holds the items that can be cleared
    private ArrayList<CartItemCm> getClearItems() {
        // Appends items group by group in list order, so several -1 groups would have their items
        // concatenated into one list.
        ArrayList<CartItemCm> result = new ArrayList<>();
        for (int i = 0; i < cartGroups.size(); i++) {
            CartGroup cartGroup = cartGroups.get(i);
            if (cartGroup.getSellerId() == -1) {
                List<CartItemCm> shoppingCarts = cartGroup.getShoppingCarts();
                result.addAll(shoppingCarts);
            }
        }
        return result;
    }

    /**
     * Counts groups that have at least one checked item. The break stops scanning a group at its
     * first hit. Example: groups [checked, unchecked], [unchecked] and [checked, checked] give 2.
     * Unavailable items and the -1 group are counted too.
     */
    public int getCheckGroupSize() {
        int result = 0;
        for (int i = 0; i < cartGroups.size(); i++) {
            CartGroup cartGroup = cartGroups.get(i);
            List<CartItemCm> shoppingCarts = cartGroup.getShoppingCarts();
            for (int k = 0; k < shoppingCarts.size(); k++) {
                CartItemCm cartItemCm = shoppingCarts.get(k);
                if (cartItemCm.isChecked()) {
                    result++;
                    break;
                }
            }
        }
        return result;
    }


    public List<CartGroup> getData() {
        return cartGroups;
    }

    public void setData(List<CartGroup> data) {
        this.cartGroups = data;
    }

    @Override
    public int getGroupCount() {
        return cartGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Indexes cartGroups directly, so groupPosition must be within the current list.
        return cartGroups.get(groupPosition).getShoppingCarts().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Both getGroup and getChild return null. The row-building code reads cartGroups itself
        // instead.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one number. Example: group 2, child 5 gives 20005. The result
        // is unique only while every group has fewer than 10000 children. hasStableIds returns
        // false, so the list does not depend on these ids.
        return groupPosition * 10000 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Besides the bound views, it keeps the two listeners created once per inflated header so that
     * rebinding reuses them.
     */
    static class GroupViewHolder {
        View.OnClickListener noResponseListener;
        CompoundButton.OnCheckedChangeListener listener;
        @BindView(R.id.cb_cart_group)
        CheckBox cbCartGroup;
        @BindView(R.id.btn_item_cart_user)
        Button btnItemCartUser;
        @BindView(R.id.iv_arrow)
        ImageView ivArrow;
        @BindView(R.id.sdv_cart_user)
        ImageView sdvCartUser;
        @BindView(R.id.ll_cart_main)
        LinearLayout llCartMain;
        @BindView(R.id.tv_clear_goods)
        TextView tvClearGoods;
        @BindView(R.id.rl_clear)
        RelativeLayout rlClear;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

        final GroupViewHolder viewHolder;

        // A new row is inflated only when the list offers no recycled view. Otherwise the holder
        // stored in the view's tag is reused along with its listeners.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cart_group, null);
            viewHolder = new GroupViewHolder(convertView);
            viewHolder.listener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The shared listener reads the group position from the tag that each bind
                    // sets below. This way a recycled header always checks or unchecks the group
                    // it currently shows.
                    int groupPosition = (int) buttonView.getTag();
                    setGroupChecked(isChecked, groupPosition);
                    notifyDataSetChanged();
                }
            };

            viewHolder.noResponseListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            };

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        // This cast requires the adapter to be attached to an ExpandableListView.
        final ExpandableListView elv = (ExpandableListView) parent;
        CartGroup data = cartGroups.get(groupPosition);
        viewHolder.cbCartGroup.setTag(groupPosition);
        if (isExpanded) {
            viewHolder.ivArrow.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.ivArrow.setVisibility(View.VISIBLE);
        }
        final GroupViewHolder holder = viewHolder;
        // isExpanded is captured at bind time. Expanding or collapsing redraws the headers, so the
        // next bind captures the new state. Expanding the last group scrolls down by half the
        // screen height over 50 ms so that its children come into view. Example: a 1920 px screen
        // scrolls by 960.
        viewHolder.llCartMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded) {
                    elv.collapseGroup(groupPosition);
                    holder.ivArrow.setVisibility(View.VISIBLE);
                } else {
                    elv.expandGroup(groupPosition);
                    holder.ivArrow.setVisibility(View.INVISIBLE);
                    if (groupPosition == (cartGroups.size() - 1)) {
                        int spaceHeight = CommonUtil.getScreenHeightStatic(context);
                        elv.smoothScrollBy(spaceHeight / 2, 50);
                    }
                }

            }
        });
        // The header text is the store-name prefix string followed by the seller name.
        viewHolder.btnItemCartUser.setText(MessageFormat.format("{0}{1}", context.getString(R.string.store_name_), data.getSellerName()));
        Glide.with(context).load(CommonUtil.convertUrl(data.getSellerIcon())).into(viewHolder.sdvCartUser);

        View.OnClickListener userClickEvent = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToProfile(data.getSellerId());
            }
        };
        viewHolder.sdvCartUser.setOnClickListener(userClickEvent);
        viewHolder.btnItemCartUser.setOnClickListener(userClickEvent);

        // The listener is detached before setChecked so that restoring the state during binding
        // does not fire setGroupChecked for the whole group. It is reattached afterwards for user
        // taps.
        viewHolder.cbCartGroup.setOnCheckedChangeListener(null);
        viewHolder.cbCartGroup.setChecked(isGroupChecked(groupPosition));
        viewHolder.cbCartGroup.setOnCheckedChangeListener(viewHolder.listener);


        // The clear bar swallows taps through the empty listener. Only tvClearGoods opens the
        // clear dialog.
        viewHolder.rlClear.setOnClickListener(viewHolder.noResponseListener);
        viewHolder.tvClearGoods.setOnClickListener(clearClickListener);
        // The -1 group hides the seller header and shows only the clear bar. Every other group
        // shows the reverse.
        if (data.getSellerId() == -1) {
            viewHolder.tvClearGoods.setVisibility(View.VISIBLE);
            viewHolder.llCartMain.setVisibility(View.GONE);
            viewHolder.rlClear.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvClearGoods.setVisibility(View.GONE);
            viewHolder.llCartMain.setVisibility(View.VISIBLE);
            viewHolder.rlClear.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Sets every child of the group, including unavailable ones. It does not redraw, so callers
     * must follow it with notifyDataSetChanged.
     */
    private void setGroupChecked(boolean isChecked, int groupPosition) {
        List<CartItemCm> childrens = cartGroups.get(groupPosition).getShoppingCarts();
        for (int i = 0; i < childrens.size(); i++) {
            CartItemCm cartItem = childrens.get(i);
            cartItem.setCheckedNotify(isChecked, dataSetObserver);
        }
    }

    /**
     * Returns false at the first unchecked child. An empty group counts as checked because the
     * loop never runs.
     */
    private boolean isGroupChecked(int groupPosition) {
        List<CartItemCm> childrens = cartGroups.get(groupPosition).getShoppingCarts();
        for (int i = 0; i < childrens.size(); i++) {
            CartItemCm cartItem = childrens.get(i);
            if (!cartItem.isChecked()) {
                return false;
            }
        }
        return true;
    }

    private void goToProfile(int sellerId) {
        String userId = String.valueOf(sellerId);
    }

    static class ChildViewHolder {
        CompoundButton.OnCheckedChangeListener listener;
        @BindView(R.id.cb_cart_item)
        CheckBox cbCartItem;
        @BindView(R.id.sdv_cart_item)
        ImageView sdvCartItem;
        @BindView(R.id.tv_cart_tittle)
        TextView tvCartTittle;
        @BindView(R.id.tv_cart_item_size)
        TextView tvCartItemSize;
        @BindView(R.id.tv_cart_item_price)
        TextView tvCartItemPrice;
        @BindView(R.id.btn_subtract)
        View btnSubtract;
        @BindView(R.id.tv_cart_item_qty)
        TextView tvCartItemQty;
        @BindView(R.id.btn_plus)
        View btnPlus;
        @BindView(R.id.ll_content)
        ConstraintLayout llContent;
        @BindView(R.id.rl_can_sell_statue)
        RelativeLayout rlCanSellStatue;
        @BindView(R.id.iv_crying)
        ImageView ivCrying;
        @BindView(R.id.tv_photo_service)
        TextView tvPhotoService;
        @BindView(R.id.rl_photo_service)
        RelativeLayout rlPhotoService;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Uses the same recycling pattern as getGroupView. The listener is created once per
        // inflated row and reads its item from the checkbox tag.
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cart_child, null);
            viewHolder = new ChildViewHolder(convertView);
            viewHolder.listener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The tag is set to the bound item on every bind, so a recycled row toggles
                    // the item it currently shows.
                    CartItemCm item = (CartItemCm) buttonView.getTag();
                    item.setCheckedNotify(isChecked, dataSetObserver);
                    notifyDataSetChanged();
                }
            };
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        final CartItemCm data = cartGroups.get(groupPosition).getShoppingCarts().get(childPosition);
        viewHolder.cbCartItem.setTag(data);
        viewHolder.tvCartItemQty.setText(String.valueOf(data.getGoodsCount()));
        viewHolder.tvCartTittle.setText(data.getGoodsName());
        // The price is shown only for goodsStatus 0. Any other status blanks the price and shows
        // the unavailable overlay further down.
        if (data.getGoodsStatus() == 0) {
            viewHolder.tvCartItemPrice.setText(MessageFormat.format("{0}{1}", data.getGoodsSympay(), CommonUtil.proPrice(data.getGoodsPrice())));
        } else {
            viewHolder.tvCartItemPrice.setText("");
        }

        Glide.with(context).load(CommonUtil.convertUrl(data.getGoodsImage())).into(viewHolder.sdvCartItem);
        // Renders the item's SKU list as "type:name" pairs.
        viewHolder.tvCartItemSize.setText(getSizeInfo(data).toString());
        viewHolder.tvCartItemQty.setAlpha(1.0f);
        viewHolder.tvCartItemQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new dialog for this item. Its OK button sends the chosen count
                // to the server.
                cartQuantityDialog = new DialogCartQty(context, data, new DialogCartQty.OnDialogOkClickListener() {
                    @Override
                    public void okClick(int count) {
                        sendEditCartCount(data, count);
                    }
                });

                cartQuantityDialog.show();
            }
        });
        final ChildViewHolder holder = viewHolder;
        viewHolder.btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current count is parsed from the displayed text, which shows the count from
                // the last bind. No upper limit is checked here, so limits are left to the
                // server's error codes handled in sendEditCartCount.
                int count = Integer.parseInt(holder.tvCartItemQty.getText().toString());
                sendEditCartCount(data, count + 1);
            }
        });

        viewHolder.btnSubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A decrease is sent only if it stays at or above the item's minimum. Example:
                // count 3 with minNum 3 sends nothing, while count 4 sends 3.
                int count = Integer.parseInt(holder.tvCartItemQty.getText().toString());
                int minNum = data.getMinNum();
                if ((count - 1) >= minNum) {
                    sendEditCartCount(data, count - 1);
                }
            }
        });


        viewHolder.tvCartItemQty.setTag(data);
        // The listener is detached while the stored check state is restored, so binding does not
        // call setCheckedNotify.
        viewHolder.cbCartItem.setOnCheckedChangeListener(null);
        viewHolder.cbCartItem.setChecked(data.isChecked());
        viewHolder.cbCartItem.setOnCheckedChangeListener(viewHolder.listener);

        // A long press hands a one-element list holding this item's id to onLongClickDelete and
        // returns true, which consumes the press.
        viewHolder.llContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ArrayList<String> ids = new ArrayList<>();
                ids.add(String.valueOf(data.getId()));
                onLongClickDelete.delete(ids);
                return true;
            }
        });

        // For an unavailable item, the checkbox is hidden and the overlay with its empty click
        // handler covers the row. setGroupChecked and setAllSelect can still mark such items
        // checked, but getCheckItems filters them out.
        if (data.getGoodsStatus() != 0) {
            viewHolder.rlCanSellStatue.setOnClickListener(onClick);
            viewHolder.rlCanSellStatue.setVisibility(View.VISIBLE);
            viewHolder.ivCrying.setVisibility(View.VISIBLE);
            viewHolder.cbCartItem.setVisibility(View.GONE);
        } else {
            viewHolder.rlCanSellStatue.setVisibility(View.GONE);
            viewHolder.ivCrying.setVisibility(View.GONE);
            viewHolder.cbCartItem.setVisibility(View.VISIBLE);
        }

        // The photo-service line appears only when the service price is positive. It shows the
        // label, the currency symbol and the formatted service price.
        if (data.getServicePrice() > 0) {
            viewHolder.rlPhotoService.setVisibility(View.VISIBLE);
            viewHolder.tvPhotoService.setText(MessageFormat.format("{0}{1}{2}", context.getString(R.string.photo_service), data.getGoodsSympay(), CommonUtil.proPrice(data.getServicePrice())));
        } else {
            viewHolder.rlPhotoService.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Sends the item id, the new count, the current price, the goods id and the productCode read
     * from the item's goods JSON. The item changes only in onSuccessResult, which stores the count
     * and the server's price and then redraws. Three error codes show a toast. Any other code just
     * redraws, and the redraw puts back the quantity held by the still-unchanged item.
     */
    public void sendEditCartCount(CartItemCm cartItem, final int count) {
        SendRequseter.sendEditCartCount(context, String.valueOf(cartItem.getId()), count, String.valueOf(cartItem.getGoodsPrice()), cartItem.getGoodsId(), JSON.parseObject(cartItem.getGoodsJson()).getString("productCode"), new SendRequseter.ObtainResultAndCode<Integer>() {
            @Override
            public boolean errorCode(int code, JSONObject obj) {
                switch (code) {
                    case 250029:
                        ToastUtils.showCenterToast(R.string.no_more_than_999, context);
                        break;
                    case 250056:
                        ToastUtils.showCenterToast(R.string.low_stocks, context);
                        break;
                    case 250087:
                        ToastUtils.showCenterToast(context.getString(R.string.discount_goods_confine), context);
                        break;
                    default:
                        notifyDataSetChanged();
                        break;
                }
                return true;
            }

            @Override
            public void onSuccessResult(Integer price) {

                cartItem.setGoodsCount(count);
                cartItem.setGoodsPrice(price, dataSetObserver);
                notifyDataSetChanged();
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @NonNull
    private StringBuilder getSizeInfo(CartItemCm data) {
        List<GoodSku> skus = JSON.parseArray(data.getGoodsSkuJson(), GoodSku.class);
        if (skus == null) {
            skus = new ArrayList<>();
        }
        StringBuilder sb = new StringBuilder();
        for (GoodSku sku : skus) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(",");
            }
            sb.append(sku.getSkuTypeName()).append(":").append(sku.getSkuName());
        }
        return sb;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are never selectable by the list itself. Interaction goes through each row's
        // own listeners.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        // After every redraw, including those triggered by checkbox taps and server updates, the
        // listener receives the fresh select-all state.
        super.notifyDataSetChanged();
        if (allSelectListener != null) {
            allSelectListener.allSelect(isAllSelect());
        }
    }

    private boolean isAllSelect() {
        // An empty list reports false. A single group reports false if it is the -1 group or has
        // no items. Otherwise every group except -1 must be fully checked. Example: [-1 group]
        // plus [seller 5, all checked] gives true.
        if (cartGroups == null || cartGroups.size() == 0) {
            return false;
        }
        if (cartGroups.size() == 1) {
            CartGroup cartGroup = cartGroups.get(0);
            int sellerId = cartGroup.getSellerId();
            if (sellerId == -1) {
                return false;
            }
            List<CartItemCm> shoppingCarts = cartGroups.get(0).getShoppingCarts();
            if (shoppingCarts == null || shoppingCarts.size() == 0) {
                return false;
            }
        }

        for (int i = 0; i < cartGroups.size(); i++) {
            CartGroup cartGroup = cartGroups.get(i);
            int sellerId = cartGroup.getSellerId();
            if (sellerId == -1) {
                continue;
            }
            if (!isGroupChecked(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Skips the -1 group so the clearable items stay out of select-all. It does not redraw, so the
     * caller must call notifyDataSetChanged.
     */
    public void setAllSelect(boolean isChecked) {
        for (int i = 0; i < cartGroups.size(); i++) {
            CartGroup cartGroup = cartGroups.get(i);
            int sellerId = cartGroup.getSellerId();
            if (sellerId == -1) {
                continue;
            }
            setGroupChecked(isChecked, i);
        }

    }

    public void setAllSelectListener(AllSelectListener allSelectListener) {
        this.allSelectListener = allSelectListener;
    }

    /**
     * Built from getCheckItems, so only checked items with goodsStatus 0 contribute ids.
     */
    public ArrayList<String> getCheckIds() {
        ArrayList<String> result = new ArrayList<>();
        ArrayList<CartItemCm> cartItems = getCheckItems();
        for (CartItemCm cartItem : cartItems) {
            result.add(String.valueOf(cartItem.getId()));
        }

        return result;
    }

    public ArrayList<CartItemCm> getCheckItems() {
        ArrayList<CartItemCm> result = new ArrayList<>();

        for (int i = 0; i < cartGroups.size(); i++) {
            CartGroup cartGroup = cartGroups.get(i);
            List<CartItemCm> shoppingCarts = cartGroup.getShoppingCarts();
            for (int k = 0; k < shoppingCarts.size(); k++) {
                CartItemCm cartItem = shoppingCarts.get(k);
                // Both checked and available (goodsStatus 0) are required. Results come in group
                // order, then child order.
                if (cartItem.isChecked() && cartItem.getGoodsStatus() == 0) {
                    result.add(cartItem);
                }
            }
        }
        return result;
    }

    public ArrayList<CartItemCm> getUnCheckItems() {
        ArrayList<CartItemCm> result = new ArrayList<>();

        for (int i = 0; i < cartGroups.size(); i++) {
            CartGroup cartGroup = cartGroups.get(i);
            List<CartItemCm> shoppingCarts = cartGroup.getShoppingCarts();
            for (int k = 0; k < shoppingCarts.size(); k++) {
                CartItemCm cartItem = shoppingCarts.get(k);
                // Unlike getCheckItems, this keeps unavailable items and items of the -1 group
                // whenever they are unchecked.
                if (!cartItem.isChecked()) {
                    result.add(cartItem);
                }
            }
        }
        return result;
    }

    public void setDataSetObserver(DataSetObserver dataSetObserver) {
        this.dataSetObserver = dataSetObserver;
    }

    /**
     * Visits every item of every group, including the -1 group, in list order.
     */
    public void forItems(ForItem forItem) {
        List<CartGroup> cartGroups = getData();
        for (int i = 0; i < cartGroups.size(); i++) {
            CartGroup cartGroup = cartGroups.get(i);
            List<CartItemCm> shoppingCarts = cartGroup.getShoppingCarts();
            for (int k = 0; k < shoppingCarts.size(); k++) {
                CartItemCm cartItem = shoppingCarts.get(k);
                forItem.forItems(cartItem);
            }
        }
    }

    public interface AllSelectListener {
        /**
         * Receives the result of isAllSelect after each notifyDataSetChanged.
         */
        void allSelect(boolean isAllSelect);
    }


    public interface ForItem {
        void forItems(CartItemCm cartItem);
    }

    public interface ClearListener {
        /**
         * Receives the items of the seller -1 groups after the user confirms the clear dialog. It
         * is never called with an empty list.
         */
        void clear(ArrayList<CartItemCm> cartItems);
    }

    public void setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public void setOnLongClickDelete(OnLongClickDelete onLongClickDelete) {
        this.onLongClickDelete = onLongClickDelete;
    }

    public interface OnLongClickDelete {
        void delete(ArrayList<String> ids);
    }

}
