package com.galvobex.android.cart.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galvobex.android.cart.R;
import com.galvobex.android.tudelib.network.entity.CartItemCm;

/**
 * Lets the user type or step a cart line's count. It starts at the line's count and keeps the
 * value between the line's minimum (at least 1) and 999; OK hands the value to the listener.
 */
public class DialogCartQty extends Dialog implements View.OnClickListener {

    static final int MAX_COUNT = 999;

    private final CartItemCm cartItem;
    private final OnDialogOkClickListener listener;
    private EditText etQty;

    public DialogCartQty(Context context, CartItemCm cartItem, OnDialogOkClickListener listener) {
        super(context);
        this.cartItem = cartItem;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cart_qty);
        etQty = findViewById(R.id.et_cart_qty);
        etQty.setText(String.valueOf(cartItem.getGoodsCount()));
        findViewById(R.id.btn_qty_reduce).setOnClickListener(this);
        findViewById(R.id.btn_qty_add).setOnClickListener(this);
        findViewById(R.id.btn_qty_cancel).setOnClickListener(this);
        findViewById(R.id.btn_qty_ok).setOnClickListener(this);
    }

    /** The typed count, or the line's count when the text is not a number, kept in range. */
    int getCount() {
        int count;
        try {
            count = Integer.parseInt(etQty.getText().toString().trim());
        } catch (NumberFormatException e) {
            count = cartItem.getGoodsCount();
        }
        return Math.max(Math.max(1, cartItem.getMinNum()), Math.min(MAX_COUNT, count));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_qty_reduce) {
            etQty.setText(String.valueOf(Math.max(Math.max(1, cartItem.getMinNum()), getCount() - 1)));
        } else if (id == R.id.btn_qty_add) {
            etQty.setText(String.valueOf(Math.min(MAX_COUNT, getCount() + 1)));
        } else if (id == R.id.btn_qty_ok) {
            int count = getCount();
            dismiss();
            if (listener != null) {
                listener.okClick(count);
            }
        } else if (id == R.id.btn_qty_cancel) {
            dismiss();
        }
    }

    public interface OnDialogOkClickListener {
        void okClick(int count);
    }
}
