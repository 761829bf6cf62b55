/*
 * Hosts the cart screen, which adds one CartFragment to R.id.rl_main. When started with a "result"
 * extra, it first removes each listed id from the logged-in user's stored cart list.
 */
package com.galvobex.android.cart.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvobex.android.cart.R;
import com.galvobex.android.cart.helper.CartBusinessUtils;
import com.galvobex.android.cart.views.fragments.CartFragment;
import com.galvobex.android.tudelib.app.BaseActivity;
import com.galvobex.android.tudelib.config.StaticCache;

@Route(path="/cart/main")
public class CartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        // "result" holds comma-separated cart ids; launch() sets no extras, so nothing is removed
        // on that path.
        String result=getIntent().getStringExtra("result");
        if(!TextUtils.isEmpty(result)) {
            CartBusinessUtils cartBusinessUtils=new CartBusinessUtils(StaticCache.getLoginUserInfo(activity).getCustomerId());
            // "12,34" splits into "12" and "34", and each id is removed from the stored list
            // separately, along with any copies.
            String[] cardids=result.split(",");
            for(int i=0;i<cardids.length;i++){
                cartBusinessUtils.removeId(activity,cardids[i]);
            }

        }

        // The fragment is placed into R.id.rl_main; a recreated screen keeps the restored one.
        if (savedInstanceState == null) {
        CartFragment mEmpytFragment=CartFragment.newInstance(true);
        getSupportFragmentManager().beginTransaction().add(R.id.rl_main,mEmpytFragment).commit();
        // The add, hide and show transactions run in the order they were committed, so the
        // fragment ends up shown.
        getSupportFragmentManager().beginTransaction().hide(mEmpytFragment).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().show(mEmpytFragment).commitAllowingStateLoss();
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, CartActivity.class);
        context.startActivity(intent);
    }
}
