/*
 * Connects ProfileFragment's views to its fields and sends the clicks of ten views to the
 * fragment's single onClick, each through a debouncing listener. The constructor looks each view
 * up in the given root, stores it on the fragment and keeps a private reference to every clickable
 * view. unbind uses those references to remove the listeners and clears every field it set. unbind
 * may run only once per binding; a second call throws.
 */
package com.galvobex.android.business.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvobex.android.R;

/**
 * Thirteen fields of the fragment are filled here, and ten views get click listeners; the cart
 * button gets only a listener and no field.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ProfileFragment target;
  /**
   * These references let unbind remove the listeners even after the fragment's own fields have
   * been cleared.
   */
  private View viewBtnMyOrder;
  private View viewBtnSmartPhoto;
  private View viewBtnMyDesign;
  private View viewBtnProfileSetting;
  private View viewBtnAccountSecurity;
  private View viewBtnAddress;
  private View viewBtnSystemSetting;
  private View viewBtnContactUs;
  private View viewBtnLogOut;
  private View viewBtnCart;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: looked up once, cast into the fragment's field, then kept
    // for unbind.
    View view;
    // Throws if the id is missing from the layout or has another type; the quoted description
    // names the field in that error.
    target.sdvProfile = Utils.findRequiredViewAsType(source, R.id.sdv_profile, "field 'sdvProfile'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvProfileInfo = Utils.findRequiredViewAsType(source, R.id.tv_profile_info, "field 'tvProfileInfo'", TextView.class);
    // Looked up untyped first because the same view is also needed for the listener and the kept
    // reference.
    view = Utils.findRequiredView(source, R.id.btn_my_order, "field 'btnMyOrder' and method 'onClick'");
    target.btnMyOrder = Utils.castView(view, R.id.btn_my_order, "field 'btnMyOrder'", Button.class);
    viewBtnMyOrder = view;
    // DebouncingOnClickListener ignores a repeat click that comes before the main thread has
    // handled the previous one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_smart_photo, "field 'btnSmartPhoto' and method 'onClick'");
    target.btnSmartPhoto = Utils.castView(view, R.id.btn_smart_photo, "field 'btnSmartPhoto'", Button.class);
    viewBtnSmartPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_design, "field 'btnMyDesign' and method 'onClick'");
    target.btnMyDesign = Utils.castView(view, R.id.btn_my_design, "field 'btnMyDesign'", Button.class);
    viewBtnMyDesign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_profile_setting, "field 'btnProfileSetting' and method 'onClick'");
    target.btnProfileSetting = Utils.castView(view, R.id.btn_profile_setting, "field 'btnProfileSetting'", Button.class);
    viewBtnProfileSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_account_security, "field 'btnAccountSecurity' and method 'onClick'");
    target.btnAccountSecurity = Utils.castView(view, R.id.btn_account_security, "field 'btnAccountSecurity'", Button.class);
    viewBtnAccountSecurity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_address, "field 'btnAddress' and method 'onClick'");
    target.btnAddress = Utils.castView(view, R.id.btn_address, "field 'btnAddress'", Button.class);
    viewBtnAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_system_setting, "field 'btnSystemSetting' and method 'onClick'");
    target.btnSystemSetting = Utils.castView(view, R.id.btn_system_setting, "field 'btnSystemSetting'", Button.class);
    viewBtnSystemSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_contact_us, "field 'btnContactUs' and method 'onClick'");
    target.btnContactUs = Utils.castView(view, R.id.btn_contact_us, "field 'btnContactUs'", Button.class);
    viewBtnContactUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_log_out, "field 'btnLogOut' and method 'onClick'");
    target.btnLogOut = Utils.castView(view, R.id.btn_log_out, "field 'btnLogOut'", Button.class);
    viewBtnLogOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The swipe-refresh layout gets only a field, with no click handling.
    target.srfProfile = Utils.findRequiredViewAsType(source, R.id.srf_profile, "field 'srfProfile'", SwipeRefreshLayout.class);
    // The cart button is bound for its click alone; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_cart, "method 'onClick'");
    viewBtnCart = view;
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
    // Clearing this.target before the work makes any later unbind call fail fast instead of
    // clearing twice.
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding views after its view is gone.
    target.sdvProfile = null;
    target.tvName = null;
    target.tvProfileInfo = null;
    target.btnMyOrder = null;
    target.btnSmartPhoto = null;
    target.btnMyDesign = null;
    target.btnProfileSetting = null;
    target.btnAccountSecurity = null;
    target.btnAddress = null;
    target.btnSystemSetting = null;
    target.btnContactUs = null;
    target.btnLogOut = null;
    target.srfProfile = null;

    // Removing each listener keeps the views from holding the listeners, which reference the
    // fragment.
    viewBtnMyOrder.setOnClickListener(null);
    viewBtnMyOrder = null;
    viewBtnSmartPhoto.setOnClickListener(null);
    viewBtnSmartPhoto = null;
    viewBtnMyDesign.setOnClickListener(null);
    viewBtnMyDesign = null;
    viewBtnProfileSetting.setOnClickListener(null);
    viewBtnProfileSetting = null;
    viewBtnAccountSecurity.setOnClickListener(null);
    viewBtnAccountSecurity = null;
    viewBtnAddress.setOnClickListener(null);
    viewBtnAddress = null;
    viewBtnSystemSetting.setOnClickListener(null);
    viewBtnSystemSetting = null;
    viewBtnContactUs.setOnClickListener(null);
    viewBtnContactUs = null;
    viewBtnLogOut.setOnClickListener(null);
    viewBtnLogOut = null;
    viewBtnCart.setOnClickListener(null);
    viewBtnCart = null;
  }
}
