/*
 * Fetches the material categories for MaterialMainFragment through SendRequseter and hands the
 * list to the fragment's showDiyType, which builds the tabs and pages; failures are ignored.
 * onDestory disposes the held observer when it is set and still active. The fragment calls
 * onDestory from onStop.
 */
package com.galvobex.android.editpage.activity.original;

import android.util.Log;

import com.galvobex.android.editpage.activity.original.fragment.MaterialMainFragment;
import com.galvobex.android.tudelib.network.SendRequseter;
import com.galvobex.android.tudelib.network.entity.Diy3DCategory;
import com.galvobex.android.tudelib.network.entity.OriginalCategory;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * 素材service
 * @see MaterialActivity
 */
public class MaterialPresenter {

    MaterialMainFragment view;
    private DisposableObserver<OriginalCategory> disposableObserver;

    public MaterialPresenter(MaterialMainFragment view) {
        this.view = view;
    }


    public void onDestory() {
        Log.d("rxJava2", "MaterialPresenter onDestroy");
        // The null check covers the case where no observer was stored. The isDisposed check makes
        // repeated calls from every onStop harmless.
        if (disposableObserver != null && !disposableObserver.isDisposed()) {
            Log.d("rxJava2", "MaterialPresenter onDestroy dispose before");
            //避免内存泄露
            disposableObserver.dispose();
            Log.d("rxJava2", "MaterialPresenter onDestroy dispose after");
        }
    }


    public void obtainCategory() {
        // view.getActivity() is null once the fragment is detached, so call this only while it is
        // attached.
        SendRequseter.getOriginalCategory(view.getActivity(), new SendRequseter.ObtainResult<List<Diy3DCategory>>() {
            @Override
            public void onSuccessResult(List<Diy3DCategory> result) {
                view.showDiyType(result);
            }

            @Override
            public void onFailed() {

            }
        });
    }
}
