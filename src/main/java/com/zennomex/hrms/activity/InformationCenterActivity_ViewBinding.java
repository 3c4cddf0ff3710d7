/*
 * Connects the information center screen's views to fields of the target activity, and routes
 * clicks on the application row and the back icon to its onApplicationClick and back methods. The
 * constructor looks up each view in the given source view and fails if any view is absent or of
 * the wrong type. It also keeps the two click sources in its own fields. unbind() must run at most
 * once after construction: it nulls the target's view fields, detaches both listeners and clears
 * target, so a second call throws.
 */
package com.zennomex.hrms.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.hrms.R;
import com.zennomex.hrms.view.LineUpdateProgressbar;

public class InformationCenterActivity_ViewBinding<T extends InformationCenterActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null here is what marks the bindings as
   * already released.
   */
  protected T target;

  private View rltApplicationView;

  private View informationCenterIvbackView;

  @UiThread
  public InformationCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.id_information_center_listview, "field 'mListView'", ListView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The same view serves as the rltApplication field and as a click source. It is kept in
    // rltApplicationView so unbind() can detach its listener.
    view = Utils.findRequiredView(source, R.id.rlt_application, "field 'rltApplication' and method 'onApplicationClick'");
    target.rltApplication = Utils.castView(view, R.id.rlt_application, "field 'rltApplication'", RelativeLayout.class);
    rltApplicationView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so onApplicationClick runs once per
    // burst rather than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplicationClick();
      }
    });
    target.updateProgressbar = Utils.findRequiredViewAsType(source, R.id.updateProgressbar, "field 'updateProgressbar'", LineUpdateProgressbar.class);
    target.txtApplicationTitle = Utils.findRequiredViewAsType(source, R.id.txt_application_title, "field 'txtApplicationTitle'", TextView.class);
    target.rltContinue = Utils.findRequiredViewAsType(source, R.id.rlt_continue, "field 'rltContinue'", RelativeLayout.class);
    // The back icon is bound only as a click source, so no field of the target receives it.
    view = Utils.findRequiredView(source, R.id.id_information_center_ivback, "method 'back'");
    informationCenterIvbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.txtTitle = null;
    target.refreshLayout = null;
    target.rltApplication = null;
    target.updateProgressbar = null;
    target.txtApplicationTitle = null;
    target.rltContinue = null;

    // Detaching the listeners means a later tap on these views can no longer call into the target
    // once it has been unbound.
    rltApplicationView.setOnClickListener(null);
    rltApplicationView = null;
    informationCenterIvbackView.setOnClickListener(null);
    informationCenterIvbackView = null;

    this.target = null;
  }
}
