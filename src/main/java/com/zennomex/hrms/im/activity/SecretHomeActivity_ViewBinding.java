/*
 * Connects the message list, empty view, back button and add button of a SecretHomeActivity to
 * that activity. The constructor looks up each view under the given root, stores the list and
 * empty view on the target, and forwards taps and long presses to the target's handler methods.
 * The views that carry listeners are kept in fields so that unbind can detach those listeners and
 * then drop the target. unbind works once; a second call finds the target cleared and throws.
 */
package com.zennomex.hrms.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.hrms.R;
import com.zennomex.hrms.view.EmptyView;

public class SecretHomeActivity_ViewBinding<T extends SecretHomeActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared last in unbind; null marks the bindings as released.
     */
    protected T target;

    /**
     * These three are held only so unbind can remove the listeners set on them.
     */
    private View lsvMsgView;
    private View imgBackView;
    private View imgAddView;

    @UiThread
    public SecretHomeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from the layout. The text names every field
        // and handler that depends on this view, for that error message.
        view = Utils.findRequiredView(source, R.id.lsv_msg, "field 'lsvMsg', method 'onMsgClick', and method 'onMsgLongClick'");
        target.lsvMsg = Utils.castView(view, R.id.lsv_msg, "field 'lsvMsg'", ListView.class);
        lsvMsgView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the row position is passed on; the parent, row view and row id are dropped.
                target.onMsgClick(p2);
            }
        });
        ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // The handler's return value becomes the long-click result, so returning true
                // consumes the press.
                return target.onMsgLongClick(p2);
            }
        });
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.ev_empty, "field 'emptyView'", EmptyView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClick'");
        imgBackView = view;
        // The debouncing listener runs doClick for the first tap only, so taps arriving together
        // do not run the handler several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_add, "method 'onAddClick'");
        imgAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.lsvMsg = null;
        target.emptyView = null;

        ((AdapterView<?>) lsvMsgView).setOnItemClickListener(null);
        ((AdapterView<?>) lsvMsgView).setOnItemLongClickListener(null);
        lsvMsgView = null;
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        imgAddView.setOnClickListener(null);
        imgAddView = null;

        this.target = null;
    }
}
