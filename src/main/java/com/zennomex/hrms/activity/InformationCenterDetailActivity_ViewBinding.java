/*
 * Connects the message detail screen's title, date, content and next-button views to the target
 * activity's fields. Taps on the next button go to onBtnNextClick, and taps on the back icon go to
 * back along with the tapped view. Both click listeners debounce rapid repeat taps. unbind()
 * clears the four fields, both listeners and then target, so it may run only once; a second call
 * throws IllegalStateException.
 */
package com.zennomex.hrms.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.hrms.R;

public class InformationCenterDetailActivity_ViewBinding<T extends InformationCenterDetailActivity> implements Unbinder {
  protected T target;

  private View tvNextView;

  private View ivBackView;

  @UiThread
  public InformationCenterDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the view is absent or is not a
    // TextView.
    target.tvContentTitle = Utils.findRequiredViewAsType(source, R.id.id_information_item_title, "field 'tvContentTitle'", TextView.class);
    target.tvContentDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'tvContentDate'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.id_information_item_content, "field 'tvContent'", TextView.class);
    // The btn_next view is both the tvNext field and the click source. It is kept in
    // tvNextView for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'tvNext' and method 'onBtnNextClick'");
    target.tvNext = Utils.castView(view, R.id.btn_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    ivBackView = view;
    // Only the back icon's listener forwards the clicked view, to match the back(View) signature.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvContentTitle = null;
    target.tvContentDate = null;
    target.tvContent = null;
    target.tvNext = null;

    tvNextView.setOnClickListener(null);
    tvNextView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
