/*
 * Lists the messages of one application, passed in as a serialized ApplicationBean extra, and
 * gives a row for opening that application. onRefresh posts the application's menu id with the
 * stored token. It parses each returned row with Gson into messages and puts its title into the
 * ArrayAdapter, so position i refers to the same message in both. A message tap opens the detail
 * screen; the application row goes through AppOpener, whose view lookups answer only for this
 * application's menu id.
 */
package com.zennomex.hrms.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zennomex.hrms.R;
import com.zennomex.hrms.base.AppOpener;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.bean.ApplicationBean;
import com.zennomex.hrms.bean.InformationDetailBean;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.view.LineUpdateProgressbar;
import com.zennomex.hrms.view.UpdateProgressbar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One application's messages from the server. A tap opens a message; the application's row opens
 * or downloads the application.
 */
public class InformationCenterActivity extends BaseSwipeActivity implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Key shared by startActivity and onCreate.
     */
    private static final String EXTRA_APPLICATION = "EXTRA_APPLICATION";

    @BindView(R.id.id_information_center_listview)
    ListView mListView;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rlt_application)
    RelativeLayout rltApplication;
    @BindView(R.id.updateProgressbar)
    LineUpdateProgressbar updateProgressbar;
    @BindView(R.id.txt_application_title)
    TextView txtApplicationTitle;
    @BindView(R.id.rlt_continue)
    RelativeLayout rltContinue;

    private ApplicationBean application;
    /**
     * Kept in step with the adapter's titles, since both are cleared and filled together;
     * onItemClick relies on this.
     */
    private final List<InformationDetailBean> messages = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private final AppOpener appOpener = new AppOpener() {
        @Override
        protected Activity getActivity() {
            return InformationCenterActivity.this;
        }

        @Override
        protected UpdateProgressbar getProgressBar(String id) {
            // Only this screen's application has a progress bar here; any other id gets null.
            return application.getMenuId().equals(id) ? updateProgressbar : null;
        }

        @Override
        protected RelativeLayout getRltContinueBtn(String id) {
            return application.getMenuId().equals(id) ? rltContinue : null;
        }
    };

    /**
     * The bean travels as a Serializable extra, and onCreate reads it back with
     * getSerializableExtra.
     */
    public static void startActivity(Context context, ApplicationBean application) {
        Intent intent = new Intent(context, InformationCenterActivity.class);
        intent.putExtra(EXTRA_APPLICATION, application);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_center);
        setNormalStatusBar(true, R.drawable.information_statusbar_bg, R.color.infomation_center_statusbar_color);
        // Has to run before the fields are used, and it also wires both @OnClick methods.
        ButterKnife.bind(this);
        // Requires the extra, since every later step reads application.
        application = (ApplicationBean) getIntent().getSerializableExtra(EXTRA_APPLICATION);
        txtTitle.setText(application.getMenuName());
        txtApplicationTitle.setText(application.getMenuName());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The first load runs at once; later ones come from a pull to refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        JSONObject params = new JSONObject();
        try {
            // The server selects messages by this menu id.
            params.put("menuId", application.getMenuId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpInfoBean infoBean = new HttpInfoBean("i/api/userMessage/queryByMenuId", "POST", SharedPreferenceUtils.getToken(),
                params.toString());
        OkHttpClientManager.postAsyn(infoBean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                refreshLayout.setRefreshing(false);
                Toast.makeText(InformationCenterActivity.this, R.string.check_nerwork_status, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                refreshLayout.setRefreshing(false);
                // Both lists are emptied before parsing, so a failed parse shows only the rows
                // read before the error.
                messages.clear();
                adapter.clear();
                try {
                    JSONArray rows = new JSONObject(response).getJSONArray("rows");
                    for (int i = 0; i < rows.length(); i++) {
                        // A new Gson is made for each row; the row's JSON text is mapped onto
                        // InformationDetailBean by field name.
                        InformationDetailBean bean = new Gson().fromJson(rows.getString(i), InformationDetailBean.class);
                        messages.add(bean);
                        // The list shows only each message's push title.
                        adapter.add(bean.getPushListTitle());
                    }
                } catch (JSONException e) {
                    Toast.makeText(InformationCenterActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes messages directly, which works because the adapter holds the same rows
        // in the same order.
        InformationCenterDetailActivity.startActivity(this, messages.get(position));
    }

    @OnClick(R.id.rlt_application)
    public void onApplicationClick() {
        // Opens the application or starts its download, with progress shown in this row's bar and
        // continue button.
        appOpener.openOrDownloadPage(application, updateProgressbar, rltContinue, null);
    }

    @OnClick(R.id.id_information_center_ivback)
    public void back() {
        finish();
    }
}
