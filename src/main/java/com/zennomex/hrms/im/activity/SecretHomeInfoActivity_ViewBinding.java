/*
 * Binds the views and click handlers of SecretHomeInfoActivity. The constructor finds each
 * required id under source and stores eleven views on the target's fields. It also attaches
 * listeners that forward taps on the pending row, grid items, quit text, expiry row, back icon and
 * rename row to the target's methods. unbind undoes all of this once and then clears the target; a
 * second call throws.
 */
package com.zennomex.hrms.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.hrms.R;
import com.zennomex.hrms.view.SwitchView;

public class SecretHomeInfoActivity_ViewBinding<T extends SecretHomeInfoActivity> implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Kept only so unbind can detach listeners. The back icon and rename row are looked up solely
     * for their handlers and are never stored on the target.
     */
    private View rltGroupNoJoinView;
    private View grvGroupMembersView;
    private View txtQuitGroupView;
    private View rlExpireTimeView;
    private View imgBackView;
    private View rlModifyNameView;

    @UiThread
    public SecretHomeInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rl_group_no_join, "field 'rltGroupNoJoin' and method 'onGroupJoinClick'");
        // castView checks that the found view is a RelativeLayout; otherwise it fails and the
        // message names the field.
        target.rltGroupNoJoin = Utils.castView(view, R.id.rl_group_no_join, "field 'rltGroupNoJoin'", RelativeLayout.class);
        rltGroupNoJoinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGroupJoinClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.grv_group_members, "field 'grvGroupMembers' and method 'onGroupItemClick'");
        target.grvGroupMembers = Utils.castView(view, R.id.grv_group_members, "field 'grvGroupMembers'", GridView.class);
        grvGroupMembersView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the position is forwarded, and onGroupItemClick uses it as an index into
                // staffInfos.
                target.onGroupItemClick(p2);
            }
        });
        target.txtNoJoinTip = Utils.findRequiredViewAsType(source, R.id.txt_no_join_tip, "field 'txtNoJoinTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txt_quit_group, "field 'txtQuitGroup' and method 'onQuitGroupClick'");
        target.txtQuitGroup = Utils.castView(view, R.id.txt_quit_group, "field 'txtQuitGroup'", TextView.class);
        txtQuitGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onQuitGroupClick();
            }
        });
        target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvGroupName'", TextView.class);
        // The switches are bound as fields only. The activity sets their state listeners itself,
        // in initView.
        target.switchNoDisturb = Utils.findRequiredViewAsType(source, R.id.switch_no_disturb, "field 'switchNoDisturb'", SwitchView.class);
        target.switchTop = Utils.findRequiredViewAsType(source, R.id.switch_top, "field 'switchTop'", SwitchView.class);
        target.txtExpireTime = Utils.findRequiredViewAsType(source, R.id.txt_expire_time, "field 'txtExpireTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_expire_time, "field 'rlExpireTime' and method 'onExpireTimeClick'");
        target.rlExpireTime = Utils.castView(view, R.id.rl_expire_time, "field 'rlExpireTime'", RelativeLayout.class);
        rlExpireTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExpireTimeClick();
            }
        });
        target.lytQuitGroup = Utils.findRequiredViewAsType(source, R.id.lyt_quit_group, "field 'lytQuitGroup'", LinearLayout.class);
        target.imgRight2 = Utils.findRequiredViewAsType(source, R.id.img_right2, "field 'imgRight2'", ImageView.class);
        // This view is needed only for the handler, which goes to onBackClick.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClick'");
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        // The rename row is bound only for its click handler.
        view = Utils.findRequiredView(source, R.id.rl_modify_name, "method 'onModifyName'");
        rlModifyNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onModifyName();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // The target's fields are cleared first, so the activity holds no views after unbind.
        target.rltGroupNoJoin = null;
        target.grvGroupMembers = null;
        target.txtNoJoinTip = null;
        target.txtQuitGroup = null;
        target.tvGroupName = null;
        target.switchNoDisturb = null;
        target.switchTop = null;
        target.txtExpireTime = null;
        target.rlExpireTime = null;
        target.lytQuitGroup = null;
        target.imgRight2 = null;

        // Listeners are removed before each reference is dropped, so the views no longer call into
        // the released target.
        rltGroupNoJoinView.setOnClickListener(null);
        rltGroupNoJoinView = null;
        ((AdapterView<?>) grvGroupMembersView).setOnItemClickListener(null);
        grvGroupMembersView = null;
        txtQuitGroupView.setOnClickListener(null);
        txtQuitGroupView = null;
        rlExpireTimeView.setOnClickListener(null);
        rlExpireTimeView = null;
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        rlModifyNameView.setOnClickListener(null);
        rlModifyNameView = null;

        // Cleared last; a later unbind call then throws.
        this.target = null;
    }
}
