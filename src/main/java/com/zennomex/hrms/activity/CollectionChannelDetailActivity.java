/*
 * Shows a detail page for a collected message and adds a header "more" menu when a CollectionBean
 * is passed in. The menu can offer sharing through YouTuiUtil and deleting the collected item.
 * Deleting posts to the collectMsg endpoint; on a success flag, it returns the bean with RESULT_OK
 * and finishes. YouTuiUtil is created on the first share and afterwards receives permission
 * results and onDestroy.
 */
package com.zennomex.hrms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseOpenNetViewActivity;
import com.zennomex.hrms.bean.CollectionBean;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.cordovaplugin.YouTuiUtil;
import com.zennomex.hrms.view.PopupDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionChannelDetailActivity extends BaseOpenNetViewActivity implements View.OnClickListener {

    /**
     * The same key carries the bean both in the launch intent and in the result intent from
     * finishThis.
     */
    public static final String EXTRA_DATA = "p1";
    private static final String TAG = "CollectionChannelDetail";
    private YouTuiUtil youTuiUtil;
    /**
     * Both outcomes are only logged; nothing on screen changes.
     */
    private YouTuiUtil.Callback resultCallback = new YouTuiUtil.Callback() {
        @Override
        public void success(JSONObject object) {
            Log.d(TAG, "success: " + object.toString());
        }

        @Override
        public void error(JSONObject object) {
            Log.d(TAG, "error: " + object.toString());
        }
    };

    private CollectionBean bean;

    /**
     * bean must be non-null, since its redirect URL, message type and the bean itself are put into
     * the intent.
     */
    public static void startActivity(Activity activity, int requestCode, String windowTitle, CollectionBean bean) {
        Intent intent = new Intent(activity, CollectionChannelDetailActivity.class);
        intent.putExtra("target_url", bean.getRedirectUrl());
        intent.putExtra("title", windowTitle);
        intent.putExtra("menu_type", bean.getMessageType());
        intent.putExtra(EXTRA_DATA, bean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (youTuiUtil != null) {
            youTuiUtil.onDestroy();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (CollectionBean) getIntent().getSerializableExtra(EXTRA_DATA);
        // The menu button is added only when a bean arrived, so showMoreOptions is reached only
        // with a non-null bean.
        if (bean != null) {
            baseHeaderBar.setRightImageButton(R.drawable.ic_action_more, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Until the first share creates youTuiUtil, permission results are dropped.
        if (youTuiUtil != null) {
            youTuiUtil.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                showMoreOptions(v);
                break;
        }
    }

    private void showMoreOptions(View anchor) {
        PopupDialog popupMenu = new PopupDialog(this);
        PopupDialog.Menu items = popupMenu.getMenu();
        // Share is offered only when canForward is exactly "Y".
        if (bean.getExtrasParams() != null) {
            String isSecretMsg = bean.getExtrasParams().getCanForward();
            if ("Y".equals(isSecretMsg)) {
                items.add(0, 2, "分享");
            }
        }
        // A message id holding the text "null" is treated like a missing id, so no delete entry is
        // shown. With neither condition met, the dropdown has no items.
        if (bean.getMessageId() != null && !"null".equals(bean.getMessageId())) {
            items.add(0, 3, "删除");
        }
        popupMenu.showAsDropdown(anchor, new PopupDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(PopupDialog.MenuItem item) {
                CharSequence title = item.getItemName();
                // Clicks are matched by the item's title text, not by the ids 2 and 3, so the
                // labels here must stay identical to the ones added above.
                if ("分享".equals(title)) {
                    if (youTuiUtil == null) {
                        youTuiUtil = new YouTuiUtil(CollectionChannelDetailActivity.this, resultCallback);
                    }
                    youTuiUtil.share(bean);
                } else if ("删除".equals(title)) {
                    collect(false);
                }
            }
        });
    }

    /**
     * Called here only with false, meaning a delete. The request body sends the message id, the
     * collect id and the collect type together with the flag.
     */
    private void collect(boolean on) {
        JSONObject object = new JSONObject();
        try {
            object.put("messageId", bean.getMessageId());
            object.put("messageCollectId", bean.getMessageCollectId());
            object.put("isCollect", on ? "Y" : "N"); // true:收藏，false:取消收藏
            object.put("collectType", bean.getCollectType());
        } catch (JSONException e) {
            e.printStackTrace();
            // If building the body fails, nothing is sent.
            return;
        }
        Log.d(TAG, "collect: send+" + object.toString());
        // The token from SharedPreferenceUtils goes with the request for the collectMsg path.
        HttpInfoBean infoBean = new HttpInfoBean("i/api/collectMsg", "POST", SharedPreferenceUtils.getToken(), object.toString());
        OkHttpClientManager.postAsyn(infoBean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call request, Exception e) {
                Toast.makeText(CollectionChannelDetailActivity.this, "处理失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-boolean success field throws JSONException and falls
                    // through to the failure toast, the same as a false value.
                    if (jsonObject.getBoolean("success")) {
                        finishThis();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Toast.makeText(CollectionChannelDetailActivity.this, "处理失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returning the bean lets the caller read back which collected item was deleted.
     */
    private void finishThis() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DATA, bean);
        setResult(RESULT_OK, intent);
        finish();
    }
}
