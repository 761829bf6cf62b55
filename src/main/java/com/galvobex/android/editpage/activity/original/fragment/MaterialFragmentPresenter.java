/*
 * Keeps a reference to the MaterialFragment passed in at construction and does nothing else.
 */
package com.galvobex.android.editpage.activity.original.fragment;

class MaterialFragmentPresenter {

    MaterialFragment originalFragment;

    MaterialFragmentPresenter(MaterialFragment originalFragment) {
        this.originalFragment = originalFragment;
    }
}
