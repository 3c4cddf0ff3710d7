/*
 * Binds ChannelMessageDetailActivity's view fields to the views in source by id and wires the
 * iv_toggle click to ivToggleClicked. Each lookup is required, so a missing id or a view of the
 * wrong type fails during construction. unbind() reverses all of this: it clears the fields,
 * removes the click listener and drops the target, so a second call throws.
 */
package com.zennomex.hrms.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.hrms.R;

public class ChannelMessageDetailActivity_ViewBinding<T extends ChannelMessageDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View ivToggleView;

  @UiThread
  public ChannelMessageDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.imgBackChannelMessage = Utils.findRequiredViewAsType(source, R.id.img_back_channel_message, "field 'imgBackChannelMessage'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.imgSetup = Utils.findRequiredViewAsType(source, R.id.img_setup, "field 'imgSetup'", ImageView.class);
    target.slChannelMessageDetail = Utils.findRequiredViewAsType(source, R.id.sl_channel_message_detail, "field 'slChannelMessageDetail'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv_channel_message_detail, "field 'recyclerView'", RecyclerView.class);
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    target.llInput = Utils.findRequiredViewAsType(source, R.id.ll_input_container, "field 'llInput'", LinearLayout.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", Button.class);
    // The description string names both the field and the method, for use in the failure message
    // when the view is absent.
    view = Utils.findRequiredView(source, R.id.iv_toggle, "field 'ivToggle' and method 'ivToggleClicked'");
    target.ivToggle = Utils.castView(view, R.id.iv_toggle, "field 'ivToggle'", ImageView.class);
    ivToggleView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivToggleClicked(p0);
      }
    });
    target.llBottomField = Utils.findRequiredViewAsType(source, R.id.ll_bottom_field, "field 'llBottomField'", LinearLayout.class);
    // Bound as a plain View, so no type cast is checked for this field.
    target.llBottomFieldLine = Utils.findRequiredView(source, R.id.ll_bottom_field_line, "field 'llBottomFieldLine'");
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBackChannelMessage = null;
    target.txtTitle = null;
    target.imgSetup = null;
    target.slChannelMessageDetail = null;
    target.recyclerView = null;
    target.llMenu = null;
    target.llInput = null;
    target.etInput = null;
    target.btnSend = null;
    target.ivToggle = null;
    target.llBottomField = null;
    target.llBottomFieldLine = null;
    target.rlNoData = null;

    // Removing the listener stops the view from keeping a reference to the activity through the
    // anonymous listener.
    ivToggleView.setOnClickListener(null);
    ivToggleView = null;

    this.target = null;
  }
}
