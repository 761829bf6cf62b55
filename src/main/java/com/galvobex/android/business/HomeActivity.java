package com.galvobex.android.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvobex.android.R;
import com.galvobex.android.business.mall.MallFragment;
import com.galvobex.android.business.member.ProfileFragment;
import com.galvobex.android.cart.views.fragments.CartFragment;
import com.galvobex.android.tudelib.app.BaseActivity;
import com.galvobex.android.tudelib.app.HomeActivityInt;
import com.galvobex.android.tudelib.config.StaticCache;
import com.galvobex.android.tudelib.enums.LaunchType;
import com.galvobex.android.views.view.AutoPromptTextView;

/**
 * The home screen: the mall, cart and profile pages under a bottom tab bar. The Serializable
 * extra "launchType" (LaunchType) picks the page it opens on, also when it is brought back with
 * FLAG_ACTIVITY_CLEAR_TOP; without it the mall shows.
 */
@Route(path = "/home/main")
public class HomeActivity extends BaseActivity implements HomeActivityInt {

    private static final int MALL = 0;
    private static final int CART = 1;
    private static final int PROFILE = 2;
    /**
     * The pages' fragments by class name, which also tags them.
     */
    private static final String[] TAB_FRAGMENTS = {MallFragment.class.getName(),
            CartFragment.class.getName(), ProfileFragment.class.getName()};
    private static final int[] TAB_IDS = {R.id.tab_mall, R.id.tab_cart, R.id.tab_profile};

    private final AutoPromptTextView[] tabs = new AutoPromptTextView[TAB_IDS.length];
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        for (int i = 0; i < tabs.length; i++) {
            final int tab = i;
            tabs[i] = findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }
        showTab(tabOf(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(tabOf(intent));
    }

    @Override
    public void activeMall() {
        showTab(MALL);
    }

    private int tabOf(Intent intent) {
        return intent.getSerializableExtra("launchType") == LaunchType.PROFILE ? PROFILE : MALL;
    }

    /**
     * Shows the tab's page, made (hidden) on its first showing, and hides the others. The cart and
     * profile pages need a signed-in member: without one the login screen opens and the page stays
     * (the mall when nothing shows yet).
     */
    private void showTab(int tab) {
        if (tab != MALL && !StaticCache.checkLogin()) {
            goToLogin();
            tab = current == -1 ? MALL : current;
        }
        if (tab == current) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(TAB_FRAGMENTS[i]);
            if (i == tab) {
                if (fragment == null) {
                    Bundle args = new Bundle();
                    // the cart page in a tab has no back button
                    args.putBoolean("isShowBack", false);
                    fragment = Fragment.instantiate(this, TAB_FRAGMENTS[i], i == CART ? args : null);
                    // added hidden, so that its first showing takes the same show path as later ones
                    fragmentManager.beginTransaction().add(R.id.fl_home, fragment, TAB_FRAGMENTS[i]).hide(fragment).commitNowAllowingStateLoss();
                }
                transaction.show(fragment);
                tabs[i].doAnimation();
            } else {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
                tabs[i].clearAnimation();
            }
        }
        transaction.commitAllowingStateLoss();
        current = tab;
    }
}
