/*
 * Binds UpdatePassWordActivity's views for ButterKnife. The constructor looks up each required
 * view by id in the source view and assigns it to the activity's fields. It also attaches click
 * listeners that call goback and updatePassWord. The two clickable views are kept so unbind can
 * detach their listeners and clear every field.
 */
package com.zennomex.hrms.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.hrms.R;

public class UpdatePassWordActivity_ViewBinding<T extends UpdatePassWordActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks bindings as already cleared.
     */
    protected T target;

    private View imgBackView;
    private View txtUpdatePwdView;

    @UiThread
    public UpdatePassWordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is absent; the description names the field and method
        // for that error message.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'goBackImgView' and method 'goback'");
        target.goBackImgView = Utils.castView(view, R.id.img_back, "field 'goBackImgView'", ImageView.class);
        imgBackView = view;
        // The debouncing listener collapses rapid repeated clicks into one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goback();
            }
        });
        // These views take no click handler, so only the typed lookup is needed.
        target.oldPwdEditText = Utils.findRequiredViewAsType(source, R.id.edt_old_pwd, "field 'oldPwdEditText'", EditText.class);
        target.newPwdEditText = Utils.findRequiredViewAsType(source, R.id.edt_new_pwd, "field 'newPwdEditText'", EditText.class);
        target.againPwdEditText = Utils.findRequiredViewAsType(source, R.id.edt_again_pwd, "field 'againPwdEditText'", EditText.class);
        target.noticeTextView = Utils.findRequiredViewAsType(source, R.id.txt_notice, "field 'noticeTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txt_update_pwd, "field 'updatePwdTextView' and method 'updatePassWord'");
        target.updatePwdTextView = Utils.castView(view, R.id.txt_update_pwd, "field 'updatePwdTextView'", TextView.class);
        txtUpdatePwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updatePassWord();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of silently clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.goBackImgView = null;
        target.oldPwdEditText = null;
        target.newPwdEditText = null;
        target.againPwdEditText = null;
        target.noticeTextView = null;
        target.updatePwdTextView = null;

        // Removing the listeners drops their captured reference to the activity.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        txtUpdatePwdView.setOnClickListener(null);
        txtUpdatePwdView = null;

        this.target = null;
    }
}
