package com.galvobex.android.tudelib.app;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * The fragment's root view; throws IllegalStateException before onCreateView has returned one
     * or after the view is destroyed.
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }
}
