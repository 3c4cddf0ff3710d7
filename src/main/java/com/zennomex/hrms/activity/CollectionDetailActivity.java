/*
 * Shows the detail screen for one collected item, a CollectionBean read from the launching intent
 * under EXTRA_DATA. The header bar's back button leaves the screen, and its right text button
 * opens a popup menu whose entries depend on the bean. The share entry lazily creates a YouTuiUtil
 * that onDestroy releases. The delete entry posts an uncollect request to i/api/collectMsg and
 * reports the outcome with a toast.
 */
package com.zennomex.hrms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.bean.CollectionBean;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.StatusBarUtil;
import com.zennomex.hrms.utils.cordovaplugin.YouTuiUtil;
import com.zennomex.hrms.view.BaseHeaderBar;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionDetailActivity extends BaseSwipeActivity implements View.OnClickListener {

    private static final String TAG = "CollectionDetail";
    /**
     * Extra key shared by startActivity, which writes the bean, and onCreate, which reads it back,
     * so both sides must use this same field.
     */
    private static String EXTRA_DATA = "p1";
    private CollectionBean bean;
    /**
     * Created only on the first share, so it stays null if the user never shares, which is why
     * onDestroy checks it.
     */
    private YouTuiUtil util;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        setContentView(R.layout.activity_collection_detail);
        setNormalStatusBar(true, R.drawable.information_statusbar_bg, R.color.white);
        // the bean passed in by startActivity
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra is fetched as a plain Object and cast, and bean stays null when the intent
            // carries no extras.
            bean = (CollectionBean) extras.get(EXTRA_DATA);
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (util != null) {
            util.onDestroy();
        }
    }

    private void initView() {
        BaseHeaderBar bhb = (BaseHeaderBar) findViewById(R.id.bhb_bar);
        bhb.setTitle("详情");
        bhb.setLeftImageButton(0, this);
        bhb.setRightTextButton("更多", this);
    }

    @Override
    public void onClick(View v) {
        // The ids matched here are those of the header bar's left image and right text buttons,
        // the only views registered with this listener.
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.tv_right:
                showMoreOptions(v);
            default:
                break;
        }
    }

    private void showMoreOptions(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        Menu menu = popupMenu.getMenu();
        // Item id 0 (share) is added only when extras params exist and isSecretMsg is anything but
        // "Y"; for example null or "N" shows it, "Y" hides it.
        if (bean.getExtrasParams() != null) {
            String isSecretMsg = bean.getExtrasParams()
                    .getIsSecretMsg();
            if (!"Y".equals(isSecretMsg)) {
                menu.add(0, 0, 0, "分享");
            }
        }
        // Item id 1 (delete) needs a message id that is neither null nor the literal text "null";
        // when both checks fail the popup has no entries.
        if (bean.getMessageId() != null && !"null".equals(bean.getMessageId())) {
            menu.add(0, 1, 1, "删除");
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Item ids match those passed to menu.add above, and returning true marks the
                // click as handled.
                switch (menuItem.getItemId()) {
                    case 0:
                        if (util == null) {
                            util = new YouTuiUtil(CollectionDetailActivity.this, null);
                        }
                        util.share(bean);
                        break;
                    case 1:
                        doDelete();
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    private void doDelete() {
        // Delete is an uncollect: collect is sent with isCollect false, so the request carries
        // "N".
        collect(bean, false);
    }

    private void collect(CollectionBean bean, final boolean isCollect) {
        // If building the body throws, the method returns before any request is made.
        JSONObject obj = new JSONObject();
        try {
            obj.put("messageId", bean.getMessageId());
            obj.put("messageCollectId", bean.getMessageCollectId());
            obj.put("isCollect", isCollect ? "Y" : "N");
            obj.put("collectType", bean.getCollectType());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        HttpInfoBean httpInfoBean = new HttpInfoBean("i/api/collectMsg", "POST", SharedPreferenceUtils
                .getToken(), obj.toString());
        OkHttpClientManager.postAsyn(httpInfoBean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(CollectionDetailActivity.this, "处理失败，请稍后再试", Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws when "success" is missing or not a boolean, and that case
                    // falls through to the failure toast below.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // With isCollect false the extra prefix is prepended to the success text.
                        Toast.makeText(CollectionDetailActivity.this, (isCollect ? "" : "取消") + "收藏成功", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached when success is false or the response is not valid JSON.
                Toast.makeText(CollectionDetailActivity.this, "处理失败，请稍后再试", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * The request code is passed through to startActivityForResult, and putExtra accepts the bean
     * only because CollectionBean is Parcelable or Serializable.
     */
    public static void startActivity(Activity context, int code, CollectionBean bean) {
        Intent intent = new Intent(context, CollectionDetailActivity.class);
        intent.putExtra(EXTRA_DATA, bean);
        context.startActivityForResult(intent, code);
    }
}
