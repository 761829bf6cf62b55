/*
 * A bottom sheet for buying a single item: it shows the product image and price, offers a row of
 * size blocks and a quantity field, and passes the chosen price entry and count to
 * bottomSheetViewListener. drawSize receives the chosen color's entries, stores its price list in
 * priceListEntityXes, fills the size blocks from their SKU names, selects the first block and
 * prices it. Typing, the plus and minus buttons (through setText and the text watcher) and size
 * clicks all end in getPriceByCount, which looks up the tier for the current size position and
 * quantity. Until drawSize has run, that lookup throws inside its try block and the price text
 * stays as it was.
 */
package com.galvobex.android.good.views.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.good.R;
import com.galvobex.android.tudelib.network.entity.SkuHierarchyModel;
import com.galvobex.android.tudelib.network.entity.SkuResult;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class OtherBuyOneSheetView extends BaseBottomSheetView implements View.OnClickListener {
    private TextBlocksView tbvSkuSize;//尺寸
    private ImageView imgGoods;//商品图
    private TextView tvGoodsPrice;//商品价格
    /**
     * Price entries of the chosen color, one per size block, indexed by tbvSkuSize's position;
     * replaced on every drawSize call.
     */
    private List<SkuResult.PriceListEntityX> priceListEntityXes;
    private TextView tvSize;
    private LinearLayout linearLine1;//覆盖rcv颜色
    private LinearLayout linearLine2;//覆盖rcv尺寸
    /**
     * 输入完成监听事件
     */
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returns true for every action id, so the field consumes all editor actions, and only
            // Done hides the cursor and keyboard.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                etBuyNumShow.setCursorVisible(false);
                imm.hideSoftInputFromWindow(etBuyNumShow.getWindowToken(), 0);
            }
            return true;
        }
    };
    /**
     * Size labels rebuilt by drawSize in the same order as priceListEntityXes, so block i maps to
     * price entry i.
     */
    private ArrayList<String> textBeans = new ArrayList<>();//尺寸

    public OtherBuyOneSheetView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int initContentView() {
        return R.layout.goods_bottomsheet_other_buy_one;
    }

    @Override
    public void initLayout() {
        TextView tvAddCard = findViewById(R.id.tv_add_card);

        tbvSkuSize = findViewById(R.id.tbv_sku);
        rcvLevel = findViewById(R.id.rcv_level);
        rcvColor = findViewById(R.id.rcv_color);
        imgGoods = findViewById(R.id.sdv_product_img);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvGoodsPrice = findViewById(R.id.tv_product_price);

        TextView tvBuyNumDown = findViewById(R.id.tv_buy_num_down);
        TextView tvBuyNumUp = findViewById(R.id.tv_buy_num_up);
        etBuyNumShow = findViewById(R.id.tv_buy_num);
        tvSize = findViewById(R.id.tv_size);

        linearLine1 = findViewById(R.id.linear_line_1);
        linearLine2 = findViewById(R.id.linear_line_2);

        etBuyNumShow.setOnEditorActionListener(editorActionListener);
        //初始不可编辑状态
        etBuyNumShow.setCursorVisible(false);
        // On touch down the cursor appears and input switches to numeric; the field's own
        // onTouchEvent result is returned so normal focus and caret placement still happen.
        etBuyNumShow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    etBuyNumShow.setCursorVisible(true);
                    etBuyNumShow.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                return etBuyNumShow.onTouchEvent(event);
            }
        });
        etBuyNumShow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String numberText = etBuyNumShow.getText().toString();
                // A typed "0" becomes "1", so the quantity never stays zero; the old text and "1"
                // both have length 1, so the caret lands at the end. Returning here skips pricing
                // because setText fires this watcher again with "1", and that pass prices the
                // item.
                if (numberText.equals("0")) {
                    etBuyNumShow.setText("1");
                    etBuyNumShow.setSelection(numberText.length());
                    return;
                }
                // An empty field is left unpriced; getCount and the size-click handler treat empty
                // as 1.
                if (!TextUtils.isEmpty(numberText)) {
                    getPriceByCount(Integer.parseInt(numberText));
                }
            }
        });

        LinearLayoutManager llm1 = new LinearLayoutManager(mContext);
        llm1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvColor.setLayoutManager(llm1);

        tvAddCard.setOnClickListener(this);
        tvBuyNumUp.setOnClickListener(this);
        tvBuyNumDown.setOnClickListener(this);
        findViewById(R.id.view_dissmiss).setOnClickListener(this);

        // Size block clicks reprice with the current quantity.
        showListener();
    }

    /**
     * 根据数量取得价格
     */
    private void getPriceByCount(int count) {
        // Scans the selected size's tiers in list order and takes the first whose num is at most
        // count, so the right tier is found only when tiers are listed by descending num. For
        // example, with tiers 100, 10 and 1 and count 25, tier 100 is skipped and tier 10 is
        // shown. If no tier matches, or no size is selected so the index is -1, the price text is
        // unchanged.
        try {
            List<SkuResult.PriceListEntityX.PriceListEntity> priceList = priceListEntityXes
                    .get(tbvSkuSize.getPosition()).getPriceList();
            for (int i = 0; i < priceList.size(); i++) {
                SkuResult.PriceListEntityX.PriceListEntity item = priceList.get(i);
                if (count >= item.getNum()) {
                    // Shown as the currency symbol followed by proPrice of the price cast to
                    // float.
                    tvGoodsPrice.setText(MessageFormat.format("{0}{1}", item.getCurrencySymbol(),
                            CommonUtil.proPrice((float) item.getPrice())));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showListener() {
        tbvSkuSize.setOnItemClickListener(new BlockViewInter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String numberText = etBuyNumShow.getText().toString();
                // An empty quantity is priced as 1.
                getPriceByCount(TextUtils.isEmpty(numberText) ? 1 : Integer.parseInt(numberText));
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_add_card) {
            // An empty quantity field ignores the add-to-cart tap entirely.
            if (!TextUtils.isEmpty(etBuyNumShow.getText().toString())) {
                if (bottomSheetViewListener != null) {
                    // Position -1 means no size block is selected: the first price entry is sent
                    // instead, or null when the color has no entries.
                    if (tbvSkuSize.getPosition() == -1) {
                        if (priceListEntityXes.size() != 0) {
                            //0 邮票 1非特邮 2兑换券 3 单件商品
                            bottomSheetViewListener.sendOneGoodsToCard(priceListEntityXes.get(0), getCount(), 3);
                        } else {
                            //0 邮票 1非特邮 2兑换券 3 单件商品
                            bottomSheetViewListener.sendOneGoodsToCard(null, getCount(), 3);
                        }
                    } else {
                        //0 邮票 1非特邮 2兑换券 3 单件商品
                        bottomSheetViewListener.sendOneGoodsToCard(priceListEntityXes.get(tbvSkuSize.getPosition()), getCount(), 3);
                    }

                }
            }
        } else if (view.getId() == R.id.tv_buy_num_up) {//数量加
            add(true);
        } else if (view.getId() == R.id.tv_buy_num_down) {//数量减
            add(false);
        } else if (view.getId() == R.id.view_dissmiss) {//dissmiss
            dismiss();
        }
    }

    @NonNull
    private String getCount() {
        String inputNumber = etBuyNumShow.getText().toString();
        if (TextUtils.isEmpty(inputNumber)) {
            inputNumber = "1";
        }
        return inputNumber;
    }

    /**
     * Steps the quantity by one and clamps it to 1..999: minus at 1 stays 1, plus at 999 stays
     * 999. Only these buttons apply the 999 ceiling. setText fires the text watcher, which
     * reprices.
     */
    private void add(boolean isAdd) {
        int newCount = 0;
        String countText = getCount();
        int count = Integer.parseInt(countText);
        if (isAdd) {
            newCount = count + 1;
        } else {
            newCount = count - 1;
        }
        if (newCount < 1) {
            newCount = 1;
        }
        if (newCount > 999) {
            newCount = 999;
        }
        etBuyNumShow.setText(String.valueOf(newCount));
        etBuyNumShow.setSelection(etBuyNumShow.getText().toString().length());

    }

    @Override
    public void fillData(SkuHierarchyModel skuResult, String goodName, String nativeUrl) {
        super.fillData(skuResult, goodName, nativeUrl);
        // After the base class has filled the views, the color overlay line mirrors rcvColor's
        // visibility.
        if (rcvColor.getVisibility() == View.VISIBLE) {
            linearLine1.setVisibility(View.VISIBLE);
        } else {
            linearLine1.setVisibility(View.GONE);
        }
    }

    @Override
    public void fillData2(SkuHierarchyModel skuResult, String goodName, String nativeUrl) {


        // An existing local file path is loaded as is; otherwise nativeUrl is treated as remote
        // and passed to getImageSmall with 100dp converted to pixels.
        File file = new File(nativeUrl);
        if (file.exists()) {
            Glide.with(getContext()).load(nativeUrl).into(imgGoods);
        } else {
            Glide.with(getContext()).load(CommonUtil.getImageSmall(nativeUrl, (int) CommonUtil.dip2px(getContext(), 100f))).into(imgGoods);
        }
    }

    //选中颜色 更新尺寸
    @Override
    public void drawSize(List<SkuHierarchyModel.SecondLevel> list, int colorPosition) {
        //最后一层是价格层 里面没有数据说明没有尺寸
        priceListEntityXes = list.get(colorPosition).getPriceList();
        int size = priceListEntityXes.size();
        textBeans.clear();
        for (int i = 0; i < size; i++) {
            textBeans.add(priceListEntityXes.get(i).getSkuName());
        }

        // A lone price entry with an empty or "0" detail code leaves the size blocks as they were
        // instead of loading its name.
        boolean isflag = true;
        //只有一个且没有详细编码的价格项时不设置尺寸数据
        if (priceListEntityXes != null && priceListEntityXes.size() == 1) {
            if (TextUtils.isEmpty(priceListEntityXes.get(0).getProductDetailCode()) || priceListEntityXes.get(0).getProductDetailCode().equals("0")) {
                isflag = false;
            }
        }

        if (isflag) {
            tbvSkuSize.setData(textBeans);
        }

        // Three cases: no sizes hides the size row; a single blank name hides the row but still
        // selects block 0 before pricing, since the lookup indexes by the block view's position;
        // otherwise the row shows with the first size selected. INVISIBLE keeps the hidden blocks'
        // space in the layout.
        if (textBeans.size() == 0) {//无尺寸
            tvSize.setVisibility(View.GONE);
            linearLine2.setVisibility(View.GONE);
        } else if (textBeans.size() == 1 && TextUtils.isEmpty(textBeans.get(0))) {//隐藏 尺寸
            tvSize.setVisibility(View.GONE);
            linearLine2.setVisibility(View.GONE);
            tbvSkuSize.setItemSelect(0);
            tbvSkuSize.setVisibility(View.INVISIBLE);
            String numberText = etBuyNumShow.getText().toString();
            getPriceByCount(TextUtils.isEmpty(numberText) ? 1 : Integer.parseInt(numberText));
        } else {
            linearLine2.setVisibility(View.VISIBLE);
            tvSize.setVisibility(View.VISIBLE);
            //默认选中第一个尺寸
            tbvSkuSize.setItemSelect(0);
            tbvSkuSize.setVisibility(View.VISIBLE);
            String numberText = etBuyNumShow.getText().toString();
            getPriceByCount(TextUtils.isEmpty(numberText) ? 1 : Integer.parseInt(numberText));
        }
    }

    /**
     * Prices the given size with its last tier, treating -1 as the first size; a size with an
     * empty tier list makes get(-1) throw.
     */
    private void showPrice(int position) {
        if (position == -1) {
            position = 0;
        }
        int pariceSize = priceListEntityXes.get(position).getPriceList().size();

        String symbol = priceListEntityXes.get(position).getPriceList().get(pariceSize - 1).getCurrencySymbol();
        double price = priceListEntityXes.get(position).getPriceList().get(pariceSize - 1).getPrice();
        tvGoodsPrice.setText(symbol + CommonUtil.proPrice(String.valueOf(price)));
    }
}
