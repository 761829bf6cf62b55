/*
 * Base class for the 3D goods screen's fragments. It keeps a FragmentListener through which a
 * fragment reports its height, SKU clicks, SKU loading, progress-dialog requests and a loaded 3D
 * model to its host.
 */
package com.galvobex.android.good.views.acitivities.cmall;

import com.galvobex.android.tudelib.app.BaseFragment;
import com.galvobex.android.tudelib.network.entity.ProductItemBean;

public abstract class Goods3DFragment extends BaseFragment implements Goods3dInterface {

    public Goods3DFragment.FragmentListener fragmentListener;

    public void setFragmentListener(Goods3DFragment.FragmentListener listener) {
        fragmentListener = listener;
    }

    public void disMissTipsView() {

    }





    public interface FragmentListener {
        void callBack(int height);

        void onSkuViewClick();

        void onLoadSkuData();

        void onShowProgressDialog();

        void onDismissProgressDialog();

        void on3DModelSuccess(ProductItemBean productItemBean);
    }

}
