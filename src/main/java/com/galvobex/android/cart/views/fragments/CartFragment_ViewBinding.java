/*
 * Connects CartFragment's annotated fields to the views in the inflated layout and routes clicks
 * on four buttons to its single onClick. The constructor looks up each view by id and, through
 * Utils, fails when a required view is missing or has the wrong type. It keeps the four clickable
 * views so that unbind can remove their listeners. unbind nulls the fragment's view fields and may
 * run only once.
 */
package com.galvobex.android.cart.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvobex.android.cart.R;

public class CartFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind call detect that it has already run.
   */
  private CartFragment target;

  /**
   * Holds the edit button view so unbind can remove its click listener.
   */
  private View view2131624182;

  /**
   * Holds the commit button view so unbind can remove its click listener.
   */
  private View view2131624188;

  /**
   * Holds the delete button view so unbind can remove its click listener.
   */
  private View view2131624193;

  /**
   * Holds the back button view so unbind can remove its click listener.
   */
  private View view2131624154;

  @UiThread
  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error message when the view is missing.
    // findRequiredView fails instead of returning null.
    view = Utils.findRequiredView(source, R.id.btn_cart_edit, "field 'btnCartEdit' and method 'onClick'");
    target.btnCartEdit = Utils.castView(view, R.id.btn_cart_edit, "field 'btnCartEdit'", Button.class);
    view2131624182 = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.elv = Utils.findRequiredViewAsType(source, R.id.elv, "field 'elv'", ExpandableListView.class);
    target.cbCartSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_cart_select_all, "field 'cbCartSelectAll'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_cart_commit, "field 'btnCartCommit' and method 'onClick'");
    target.btnCartCommit = Utils.castView(view, R.id.btn_cart_commit, "field 'btnCartCommit'", Button.class);
    view2131624188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCartSum = Utils.findRequiredViewAsType(source, R.id.tv_cart_sum, "field 'tvCartSum'", TextView.class);
    target.tvCartPostage = Utils.findRequiredViewAsType(source, R.id.tv_cart_postage, "field 'tvCartPostage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cart_delete, "field 'btnCartDelete' and method 'onClick'");
    target.btnCartDelete = Utils.castView(view, R.id.btn_cart_delete, "field 'btnCartDelete'", Button.class);
    view2131624193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlCartEditGroup = Utils.findRequiredViewAsType(source, R.id.rl_cart_edit_group, "field 'rlCartEditGroup'", RelativeLayout.class);
    target.srfCart = Utils.findRequiredViewAsType(source, R.id.srf_cart, "field 'srfCart'", SwipeRefreshLayout.class);
    target.flError = Utils.findRequiredViewAsType(source, R.id.fl_error, "field 'flError'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    view2131624154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartFragment target = this.target;
    // A second unbind call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields releases its references to the destroyed view hierarchy.
    target.btnCartEdit = null;
    target.elv = null;
    target.cbCartSelectAll = null;
    target.btnCartCommit = null;
    target.tvCartSum = null;
    target.tvCartPostage = null;
    target.btnCartDelete = null;
    target.rlCartEditGroup = null;
    target.srfCart = null;
    target.flError = null;
    target.btnBack = null;

    // Removing each listener breaks the link from the view back to the fragment through the
    // anonymous listener class.
    view2131624182.setOnClickListener(null);
    view2131624182 = null;
    view2131624188.setOnClickListener(null);
    view2131624188 = null;
    view2131624193.setOnClickListener(null);
    view2131624193 = null;
    view2131624154.setOnClickListener(null);
    view2131624154 = null;
  }
}
