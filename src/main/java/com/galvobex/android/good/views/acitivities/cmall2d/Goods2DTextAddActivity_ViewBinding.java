/*
 * Binds the views of a Butter Knife-style activity layout to the activity's fields and routes
 * clicks on three of them to the activity's onViewClicked. The constructor looks up every required
 * view by id, casts it and assigns it, then attaches debounced click listeners. unbind reverses
 * this by nulling the activity's fields and detaching the listeners, and it may run only once per
 * binding.
 */
package com.galvobex.android.good.views.acitivities.cmall2d;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvobex.android.good.R;
import com.galvobex.android.good.views.view.TouchView;

public class Goods2DTextAddActivity_ViewBinding implements Unbinder {
  private Goods2DTextAddActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners later.
   */
  private View tvTextView;

  private View btnSubmitView;

  private View mainView;

  @UiThread
  public Goods2DTextAddActivity_ViewBinding(Goods2DTextAddActivity target) {
    // Uses the window's decor view as the search root, so ids are resolved across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Goods2DTextAddActivity_ViewBinding(final Goods2DTextAddActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent; the quoted text names the field and method in that error
    // message.
    view = Utils.findRequiredView(source, R.id.tv_text, "field 'tvText' and method 'onViewClicked'");
    target.tvText = Utils.castView(view, R.id.tv_text, "field 'tvText'", TextView.class);
    tvTextView = view;
    // The debouncing listener drops a click that arrives before the previous click's re-enable has
    // run, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Finds and casts in one step, failing with an exception that names the field if the view has
    // another type.
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input_text, "field 'etInput'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_text_setting, "field 'radioGroup'", RadioGroup.class);
    target.rbKeyboard = Utils.findRequiredViewAsType(source, R.id.radio_btn_keyboard, "field 'rbKeyboard'", RadioButton.class);
    target.rbCreative = Utils.findRequiredViewAsType(source, R.id.radio_btn_text, "field 'rbCreative'", RadioButton.class);
    target.recycleTextColor = Utils.findRequiredViewAsType(source, R.id.recyclerView_color, "field 'recycleTextColor'", RecyclerView.class);
    target.recycleTextFont = Utils.findRequiredViewAsType(source, R.id.recycle_text_font, "field 'recycleTextFont'", RecyclerView.class);
    target.rvCreateText = Utils.findRequiredViewAsType(source, R.id.rv_creative_text, "field 'rvCreateText'", RecyclerView.class);
    target.touchView = Utils.findRequiredViewAsType(source, R.id.touchView, "field 'touchView'", TouchView.class);
    target.relaTextColor = Utils.findRequiredViewAsType(source, R.id.rela_text_color, "field 'relaTextColor'", RelativeLayout.class);
    target.ll_et = Utils.findRequiredViewAsType(source, R.id.ll_et, "field 'll_et'", LinearLayout.class);
    target.tv_downloading = Utils.findRequiredViewAsType(source, R.id.tv_downloading, "field 'tv_downloading'", TextView.class);
    target.rbBtyle = Utils.findRequiredViewAsType(source, R.id.radio_btn_style, "field 'rbBtyle'", RadioButton.class);
    // The submit button gets no field on the activity; it is only wired to the click handler.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The root layout also forwards its clicks to the same handler, which tells sources apart by
    // the view passed in.
    view = Utils.findRequiredView(source, R.id.main_view, "method 'onViewClicked'");
    mainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Goods2DTextAddActivity target = this.target;
    // Clearing target first makes a second unbind fail loudly instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views.
    target.tvText = null;
    target.etInput = null;
    target.radioGroup = null;
    target.rbKeyboard = null;
    target.rbCreative = null;
    target.recycleTextColor = null;
    target.recycleTextFont = null;
    target.rvCreateText = null;
    target.touchView = null;
    target.relaTextColor = null;
    target.ll_et = null;
    target.tv_downloading = null;
    target.rbBtyle = null;

    // Each anonymous listener holds the activity, so it is detached before the stored view is
    // released.
    tvTextView.setOnClickListener(null);
    tvTextView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    mainView.setOnClickListener(null);
    mainView = null;
  }
}
