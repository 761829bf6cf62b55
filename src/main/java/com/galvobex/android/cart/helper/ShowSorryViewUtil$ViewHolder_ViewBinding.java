/*
 * Binds the three views of a failure overlay to the fields of a ShowSorryViewUtil.ViewHolder by
 * resource id. Binding fails at once if any view is missing or has the wrong type. unbind clears
 * those fields and works only once.
 */
package com.galvobex.android.cart.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvobex.android.cart.R;

public class ShowSorryViewUtil$ViewHolder_ViewBinding implements Unbinder {
  private ShowSorryViewUtil.ViewHolder target;

  @UiThread
  public ShowSorryViewUtil$ViewHolder_ViewBinding(ShowSorryViewUtil.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name only labels the error message thrown when the view is missing.
    target.ivLoadingFailed = Utils.findRequiredViewAsType(source, R.id.iv_loading_failed, "field 'ivLoadingFailed'", ImageView.class);
    target.tvLoadingFailedPrompt = Utils.findRequiredViewAsType(source, R.id.tv_loading_failed_prompt, "field 'tvLoadingFailedPrompt'", TextView.class);
    target.btnLoadingAgain = Utils.findRequiredViewAsType(source, R.id.btn_loading_again, "field 'btnLoadingAgain'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowSorryViewUtil.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLoadingFailed = null;
    target.tvLoadingFailedPrompt = null;
    target.btnLoadingAgain = null;
  }
}
