/*
 * Shows a quantity editor in which the plus and minus buttons and a text field all edit one `num`
 * field, kept at either 0 or no less than `minNum`, while typed text is capped at `stock`. setNum
 * and setMinNum may be called before or after the dialog is created; before onCreate the EditText
 * is still null, so they only store the value and onCreate writes it to the field. Confirming
 * parses the field, applies the minimum rule, passes the number and the caller's position to
 * CallBack, and dismisses the dialog.
 */
package com.galvobex.android.good.views.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galvobex.android.good.R;

public class BuyNumSettingDialog extends Dialog implements View.OnClickListener {
    /**
     * Not used for any logic here; it is handed back unchanged in okClick, so -1 reaches the
     * callback if setPosition was never called.
     */
    private int position = -1;
    private int num = 0;
    private int minNum = 0;
    /**
     * A stock of 0 turns off the upper cap in the text watcher.
     */
    private int stock = 999;
    private EditText tv_dialog_cart_quanity;
    CallBack callBack;
    InputMethodManager imm;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text leaves num at its previous value.
            if (!TextUtils.isEmpty(editable.toString())) {
                int temp;
                try {
                    temp = Integer.valueOf(editable.toString());
                } catch (NumberFormatException e) {
                    // Text that does not parse as an int, such as a number beyond int range,
                    // becomes Integer.MAX_VALUE, which is then over any nonzero stock and gets
                    // replaced.
                    temp = Integer.MAX_VALUE;
                }
                num = temp;
                // With stock 999, typing 1200 sets num to 1200, then setText("999") fires this
                // watcher again; that pass sets num to 999 and stops, because 999 is not over
                // stock.
                if (stock != 0 && temp > stock) {
                    tv_dialog_cart_quanity.setText(String.valueOf(stock));
                    // Moves the cursor back to the end after the text is replaced.
                    tv_dialog_cart_quanity.setSelection(tv_dialog_cart_quanity.getText().length());
                }
            }
        }
    };

    public BuyNumSettingDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Does not apply minNum itself; onCreate or the buttons clamp it later, and setText here also
     * passes through the stock cap in the watcher.
     */
    public void setNum(int num) {
        this.num = num;
        if (tv_dialog_cart_quanity != null) {
            tv_dialog_cart_quanity.setText(String.valueOf(num));
            tv_dialog_cart_quanity.setSelection(tv_dialog_cart_quanity.getText().toString().length());
        }
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
        // Raises only a current value that is below the new minimum; a larger num is kept.
        if (num < minNum) {
            num = minNum;
            if (tv_dialog_cart_quanity != null) {
                tv_dialog_cart_quanity.setText(String.valueOf(minNum));
                tv_dialog_cart_quanity.setSelection(tv_dialog_cart_quanity.getText().toString().length());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_num_quantity);
        this.setCancelable(true);
        init();
        // Clamps any value set before creation so the field never opens below the minimum.
        if (num < minNum) {
            num = minNum;
        }
        tv_dialog_cart_quanity.setText(String.valueOf(num));
        tv_dialog_cart_quanity.setSelection(tv_dialog_cart_quanity.getText().toString().length());
    }


    private void init() {
        View btn_dialog_reduce = findViewById(R.id.btn_dialog_reduce);
        btn_dialog_reduce.setOnClickListener(this);

        View btn_dialog_add = findViewById(R.id.btn_dialog_add);
        btn_dialog_add.setOnClickListener(this);

        tv_dialog_cart_quanity = (EditText) findViewById(R.id.tv_dialog_cart_quanity);
        tv_dialog_cart_quanity.addTextChangedListener(textWatcher);

        View btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        View btn_ok = findViewById(R.id.btn_close_dialog);
        btn_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_dialog_add) {
            num++;
            // With minNum 5 and num 0, one tap goes 0 → 1 → 5, jumping straight to the minimum.
            if (num < minNum) {
                num = minNum;
            }
            tv_dialog_cart_quanity.setText(String.valueOf(num));
            tv_dialog_cart_quanity.setSelection(tv_dialog_cart_quanity.getText().length());

        } else if (i == R.id.btn_dialog_reduce) {
            if (num >= 1) {
                num--;
            }
            // Going below the minimum drops to 0, not to minNum: with minNum 5 and num 5, a tap
            // gives 4 and then 0.
            if (num < minNum) {
                num = 0;
            }
            tv_dialog_cart_quanity.setText(String.valueOf(num));
            tv_dialog_cart_quanity.setSelection(tv_dialog_cart_quanity.getText().length());

        } else if (i == R.id.btn_close_dialog) {
            closeKeyBoard();
            String string = tv_dialog_cart_quanity.getText().toString();
            // Empty text keeps the dialog open and fires no callback.
            if (!TextUtils.isEmpty(string)) {
                num = Integer.parseInt(string);
                // Same rule as the minus button: a typed value under the minimum is reported as 0.
                if (num < minNum) {
                    num = 0;
                }
                if (callBack != null) {
                    callBack.okClick(num, position);
                }
                this.dismiss();
            }

        } else if (i == R.id.btn_cancel) {
            closeKeyBoard();
            // Dismisses only while the dialog is showing.
            if (isShowing()) {
                this.dismiss();
            }

        }

    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private void closeKeyBoard() {
        // Fetches the input service once and caches it for later calls.
        if (imm == null) {
            imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (imm != null) {
            boolean isOpen = imm.isActive();
            // Needs a focused view because hiding the keyboard requires its window token.
            if (isOpen && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Receives the confirmed quantity together with the position given through setPosition.
     */
    public interface CallBack {
        void okClick(int num, int position);
    }
}
