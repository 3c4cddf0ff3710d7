/*
 * Binds the fragment's view fields to views found by id in the given root, and wires the company
 * header tap to onAppsTitleClick through a debouncing click listener. Each lookup is required, so
 * a missing or wrongly typed view fails at bind time with a message naming the field. unbind
 * reverses this: it clears every bound field, detaches the header listener and drops the target,
 * and a second call throws IllegalStateException.
 */
package com.zennomex.hrms.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.hrms.R;
import com.zennomex.hrms.view.banner.Banner;

public class MulApplicationFragment_ViewBinding<T extends MulApplicationFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the click listener set in the constructor.
   */
  private View rltAppView;

  @UiThread
  public MulApplicationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.blackView = Utils.findRequiredView(source, R.id.view_black, "field 'blackView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_application_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.imgBanner = Utils.findRequiredViewAsType(source, R.id.img_banner, "field 'imgBanner'", ImageView.class);
    target.mSubMenuContainer = Utils.findRequiredViewAsType(source, R.id.id_application_linear_container, "field 'mSubMenuContainer'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rlt_app, "field 'rltApp' and method 'onAppsTitleClick'");
    target.rltApp = Utils.castView(view, R.id.rlt_app, "field 'rltApp'", RelativeLayout.class);
    rltAppView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap opens the company popup
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAppsTitleClick();
      }
    });
    target.rltApp0 = Utils.findRequiredViewAsType(source, R.id.rlt_app0, "field 'rltApp0'", RelativeLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.id_application_swiperefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag and is set to null last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.blackView = null;
    target.mRecyclerView = null;
    target.banner = null;
    target.imgBanner = null;
    target.mSubMenuContainer = null;
    target.rltApp = null;
    target.rltApp0 = null;
    target.txtTitle = null;
    target.mSwipeRefreshLayout = null;

    // Detaching the listener drops the fragment reference held by the anonymous listener.
    rltAppView.setOnClickListener(null);
    rltAppView = null;

    this.target = null;
  }
}
