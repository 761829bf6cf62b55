/*
 * Abstract base fragment for the 3D view: the host supplies an Initializer through initFragment,
 * getInterface returns it, and subclasses handle edit results, SKU changes and reloads.
 */
package com.galvobex.andorid.a3dsdk.view.fragment;

import android.support.v4.app.Fragment;

import com.galvobex.andorid.a3dsdk.entities.NodeInfoEntity;

public abstract class TD3dFragmentAbs extends Fragment {
    private Initializer sInitializer;
    public void initFragment(Initializer initializer){
        this.sInitializer = initializer;
    }

    public abstract void tdEditFinishedWithName(String appJson);
    public abstract void tdChangeSku(String skuCode);
    public abstract void tdReload();

    public Initializer getInterface(){
        return sInitializer;
    }

    /**
     * Load lifecycle and edit callbacks; failures carry an int code and a message.
     */
    public interface Initializer{
        void onLoadSuccess();
        void onLoadFailed(int code,String message);
        void onStartLoad();
        void openEdit(NodeInfoEntity entity);
    }
}
