package com.galvobex.android.good.views.view;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Adds to the raw RecyclerView.Adapter one abstract getData that exposes each subclass's backing
 * list.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    public abstract ArrayList<T> getData();
}
