/*
 * Bottom sheet for buying one clothing item. It shows the product image, the size entries in a
 * RecyclerView, a quantity field with up and down buttons, and a price label. drawSize loads the
 * entries for one size into the adapter and selects the first entry. After that, every change of
 * selection or quantity runs getPriceByCount, which sets the price from the tier list of the
 * selected entry. The quantity is kept only as text in etBuyNumShow, and getCount, add and the
 * text watcher all read it from there.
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

public class ClothesBuyOneSheetView extends BaseBottomSheetView implements View.OnClickListener {


    private TextView tvGoodsPrice;
    private ImageView imgGoods;

    /**
     * Entries for the size chosen in drawSize. The adapter's selected position indexes into this
     * list, and it stays null until drawSize runs.
     */
    private List<SkuResult.PriceListEntityX> priceListEntityXes;
    private LinearLayout linearLine1;
    private ClothesBuyOneSkuSizeAdapter adapter;
    /**
     * The four header labels for the size columns, filled from the first entry's size list in
     * drawSize.
     */
    private List<TextView> tvSizeList;

    public ClothesBuyOneSheetView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int initContentView() {
        return R.layout.goods_bottomsheet_clothes_buy_one;
    }

    @Override
    public void initLayout() {
        TextView tvAddCard = (TextView) findViewById(R.id.tv_add_card);
        rcvSkuSize = (RecyclerView) findViewById(R.id.rcv_sku_size);
        rcvLevel = (RecyclerView) findViewById(R.id.rcv_level);
        rcvColor = (RecyclerView) findViewById(R.id.rcv_color);
        imgGoods = (ImageView) findViewById(R.id.sdv_product_img);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvGoodsPrice = (TextView) findViewById(R.id.tv_product_price);
        linearLine1 = (LinearLayout) findViewById(R.id.linear_line_1);
        TextView tvBuyNumDown = (TextView) findViewById(R.id.tv_buy_num_down);
        TextView tvBuyNumUp = (TextView) findViewById(R.id.tv_buy_num_up);
        etBuyNumShow = (EditText) findViewById(R.id.tv_buy_num);
        // The cursor stays hidden until the field is first touched, and the Done action hides it
        // again.
        etBuyNumShow.setCursorVisible(false);
        etBuyNumShow.setOnEditorActionListener(editorActionListener);
        etBuyNumShow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press, the field shows its cursor and accepts digits only. The event is then
                // passed to the EditText's own handler, so normal focus and keyboard behaviour
                // still happen.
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
                String charSequence = etBuyNumShow.getText().toString();
                // A typed "0" is replaced with "1". This setText fires the watcher again with "1",
                // and that pass prices the count of 1. Both strings are one character long, so the
                // selection index puts the cursor at the end. Empty text changes nothing.
                if (charSequence.equals("0")) {
                    etBuyNumShow.setText("1");
                    etBuyNumShow.setSelection(charSequence.length());
                } else if (!TextUtils.isEmpty(charSequence)) {
                    int inputNum = Integer.parseInt(charSequence);
                    getPriceByCount(inputNum);
                }
            }
        });
        LinearLayoutManager llm1 = new LinearLayoutManager(mContext);
        llm1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvColor.setLayoutManager(llm1);

        tvBuyNumUp.setOnClickListener(this);
        tvBuyNumDown.setOnClickListener(this);
        tvAddCard.setOnClickListener(this);
        showListener();
        tvSizeList = new ArrayList<>();
        TextView tvSize1 = (TextView) findViewById(R.id.tv_size_1);
        TextView tvSize2 = (TextView) findViewById(R.id.tv_size_2);
        TextView tvSize3 = (TextView) findViewById(R.id.tv_size_3);
        TextView tvSize4 = (TextView) findViewById(R.id.tv_size_4);
        tvSizeList.add(tvSize1);
        tvSizeList.add(tvSize2);
        tvSizeList.add(tvSize3);
        tvSizeList.add(tvSize4);
        findViewById(R.id.view_dissmiss).setOnClickListener(this);
    }

    private void getPriceByCount(int inputNum) {
        try {

        List<SkuResult.PriceListEntityX.PriceListEntity> priceList =
                priceListEntityXes.get(adapter.getSelectPosition()).getPriceList();
        for (int i = 0; i < priceList.size(); i++) {
            SkuResult.PriceListEntityX.PriceListEntity priceEntity = priceList.get(i);
            // The first tier in list order whose minimum count is at most inputNum wins, so the
            // result depends on list order. For example, with tiers of num 50, 10 and 1, a count
            // of 12 skips 50 and takes 10. If no tier matches, the label keeps its old price.
            if (inputNum >= priceEntity.getNum()) {
                tvGoodsPrice.setText(MessageFormat.format("{0}{1}", priceEntity.getCurrencySymbol(),
                        CommonUtil.proPrice((float) priceEntity.getPrice())));
                return;
            }
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showListener() {

    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_add_card) {
            // Sending needs non-empty quantity text, a listener, and entries loaded by drawSize.
            if (!TextUtils.isEmpty(etBuyNumShow.getText().toString()) && bottomSheetViewListener != null && priceListEntityXes != null) {
                bottomSheetViewListener.sendOneGoodsToCard(priceListEntityXes.get(adapter.getSelectPosition()), getCount(), 3);
            }

        } else if (view.getId() == R.id.tv_buy_num_up) {
            add(true);
        } else if (view.getId() == R.id.tv_buy_num_down) {
            add(false);
        } else if (view.getId() == R.id.view_dissmiss) {
            dismiss();
        }
    }

    @NonNull
    private String getCount() {
        String charSequence = etBuyNumShow.getText().toString();
        // An empty field counts as 1, so both add and add-to-cart always get a number.
        if (TextUtils.isEmpty(charSequence)) {
            charSequence = "1";
        }
        return charSequence;
    }

    private void add(boolean isUp) {
        String charSequence = getCount();
        int num = Integer.parseInt(charSequence);
        if (isUp) {
            num++;
        } else {
            num--;
        }
        // The count is clamped to the range 1 to 99999. For example, pressing down at 1 gives 0,
        // which becomes 1, and pressing up at 99999 gives 100000, which becomes 99999.
        if (num < 1) {
            num = 1;
        }
        if (num > 99999) {
            num = 99999;
        }
        // Setting the text fires the watcher, which reprices for the new count. The cursor is then
        // moved to the end.
        etBuyNumShow.setText(String.valueOf(num));
        etBuyNumShow.setSelection(etBuyNumShow.getText().toString().length());
    }

    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // Only the Done action hides the cursor and the keyboard, but true is returned for
            // every action, so each one is consumed.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                etBuyNumShow.setCursorVisible(false);
                imm.hideSoftInputFromWindow(etBuyNumShow.getWindowToken(), 0);
            }
            return true;
        }
    };


    @Override
    public void fillData(SkuHierarchyModel skuResult, String goodName, String imgUrl) {
        super.fillData(skuResult, goodName, imgUrl);
        // The divider row is shown only when the color list is visible after the base fill.
        if (rcvColor.getVisibility() == View.VISIBLE) {
            linearLine1.setVisibility(View.VISIBLE);
        } else {
            linearLine1.setVisibility(View.GONE);
        }
    }

    @Override
    public void fillData2(SkuHierarchyModel skuResult, String goodName, String imgUrl) {
        File file = new File(imgUrl);
        // A path to an existing local file is loaded as is. Anything else is treated as a remote
        // image and requested in a smaller form sized to 100dp in pixels.
        if(file.exists()){
            Glide.with(getContext()).load(imgUrl).into(imgGoods);
        }else{
            Glide.with(getContext()).load(CommonUtil.getImageSmall(imgUrl, (int) CommonUtil.dip2px(getContext(), 100.0F))).into(imgGoods);
        }

    }

    @Override
    public void drawSize(List<SkuHierarchyModel.SecondLevel> sizeList, int index) {
        // The adapter is created only on the first call. Later calls swap in the new list, and the
        // selection is reset below.
        priceListEntityXes = sizeList.get(index).getPriceList();
        if (adapter == null) {
            adapter = new ClothesBuyOneSkuSizeAdapter(mContext, priceListEntityXes);
            adapter.setOnItemClickListener(new ClothesBuyOneSkuSizeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    String charSequence = etBuyNumShow.getText().toString();
                    int countNumber = TextUtils.isEmpty(charSequence) ? 1 : Integer.parseInt(charSequence);
                    getPriceByCount(countNumber);
                }
            });
            rcvSkuSize.setAdapter(adapter);
        } else {
            adapter.setPriceList(priceListEntityXes);
        }

        // The header labels take their names from the first entry only. If that entry has no
        // sizes, the labels keep their previous text and visibility.
        if (priceListEntityXes.get(0).getSizeList() != null && priceListEntityXes.get(0).getSizeList().size() > 0) {
            for (int i = 0; i < tvSizeList.size(); i++) {
                if (priceListEntityXes.get(0).getSizeList().size() > i) {
                    tvSizeList.get(i).setVisibility(View.VISIBLE);
                    tvSizeList.get(i).setText(priceListEntityXes.get(0).getSizeList().get(i).getName());

                } else {
                    tvSizeList.get(i).setVisibility(View.GONE);
                }
            }
        }

        // Selecting position 0 fires onItemClick(0), which prices the current quantity against the
        // first entry.
        adapter.setSelectPosition(0);
    }


    /**
     * Shows the price of the last tier in the entry's tier list.
     */
    private void showPrice(int index) {
        int priceLength = priceListEntityXes.get(index).getPriceList().size();
        String currencySymbol = priceListEntityXes.get(index).getPriceList().get((priceLength - 1)).getCurrencySymbol();
        double priceMall = priceListEntityXes.get(index).getPriceList().get((priceLength - 1)).getPrice();
        tvGoodsPrice.setText(currencySymbol + CommonUtil.proPrice(String.valueOf(priceMall)));
    }
}
