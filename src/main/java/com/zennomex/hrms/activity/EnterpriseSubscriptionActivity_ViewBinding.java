/*
 * Assigns the subscription screen's six view fields from a source view when constructed, and
 * clears them in unbind. Each lookup uses ButterKnife's required-view helpers, which throw with
 * the field name in the message when the id is missing or the view has another type. unbind may
 * run only once; a second call throws because target is already null.
 */
package com.zennomex.hrms.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.hrms.R;

/**
 * Binds the subscription screen's views to its fields; the activity sets their listeners itself.
 */
public class EnterpriseSubscriptionActivity_ViewBinding<T extends EnterpriseSubscriptionActivity> implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public EnterpriseSubscriptionActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.imgEnterpriseSubscriptionBack = Utils.findRequiredViewAsType(source, R.id.img_enterprise_subscription_back, "field 'imgEnterpriseSubscriptionBack'", ImageView.class);
        target.txtMySubscription = Utils.findRequiredViewAsType(source, R.id.txt_my_subscription, "field 'txtMySubscription'", TextView.class);
        target.txtCanBeSubscription = Utils.findRequiredViewAsType(source, R.id.txt_can_be_subscription, "field 'txtCanBeSubscription'", TextView.class);
        // These two are bound as plain Views, so no type check applies to them.
        target.viewMySubscription = Utils.findRequiredView(source, R.id.view_my_subscription, "field 'viewMySubscription'");
        target.viewCanBeSubscription = Utils.findRequiredView(source, R.id.view_can_be_subscription, "field 'viewCanBeSubscription'");
        target.enterpriseSubscriptionFrameLayout = Utils.findRequiredViewAsType(source, R.id.enterprise_subscription_frameLayout, "field 'enterpriseSubscriptionFrameLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the fields drops the activity's hold on the views, and any later use fails at
        // once.
        target.imgEnterpriseSubscriptionBack = null;
        target.txtMySubscription = null;
        target.txtCanBeSubscription = null;
        target.viewMySubscription = null;
        target.viewCanBeSubscription = null;
        target.enterpriseSubscriptionFrameLayout = null;

        this.target = null;
    }
}
