/*
 * Shows one pushed message, passed in by startActivity as a parcelable under EXTRA_DATA: its
 * title, its formatted creation date and its content, with "-" standing in for any missing text.
 * After the layout is set and the status bar strip is styled, onCreate binds views with
 * ButterKnife and only then calls init, because init writes to those bound views. init also parses
 * the message's extras as JSON into type. That value decides whether the next button is shown and
 * gates what the button does when tapped.
 */
package com.zennomex.hrms.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.bean.InformationDetailBean;
import com.zennomex.hrms.utils.DeviceUtil;
import com.zennomex.hrms.utils.StatusBarUtil;
import com.zennomex.hrms.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情
 */
public class InformationCenterDetailActivity extends BaseSwipeActivity {

    /**
     * Intent extra key shared by startActivity, which writes the bean, and init, which reads it
     * back.
     */
    private static final String EXTRA_DATA = "EXTRA_DATA";
    private static final String TAG = "InformationCenterDetail";
    private static final String TYPE_MODIFY_PHONE = "registeredAndModifyPhonePush";

    @BindView(R.id.id_information_item_title)
    TextView tvContentTitle;
    @BindView(R.id.txt_date)
    TextView tvContentDate;
    @BindView(R.id.id_information_item_content)
    TextView tvContent;
    @BindView(R.id.btn_next)
    TextView tvNext;

    private InformationDetailBean bean;
    /**
     * Set from the extras JSON in initBtnNext; it stays null if parsing fails and is the empty
     * string when the JSON has no type key.
     */
    private String type;

    public static void startActivity(Context context, InformationDetailBean bean) {
        Intent intent = new Intent(context, InformationCenterDetailActivity.class);
        intent.putExtra(InformationCenterDetailActivity.EXTRA_DATA, bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        setContentView(R.layout.layout_information_center_detail);
        setStatusBar(true);

        View mStatusBarView = findViewById(R.id.id_statusbar_view);
        // Below API 23, on devices that are neither MIUI nor Flyme, the strip gets a drawable
        // background; otherwise it gets a flat colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !DeviceUtil.isMiui() && !DeviceUtil.isFlyme()) {
            mStatusBarView.setBackground(Utils.getDrawable(R.drawable.information_statusbar_bg));
        } else {
            mStatusBarView.setBackgroundColor(Utils.getColor(R.color.infomation_center_statusbar_color));
        }

        // The placeholder view is sized to the status bar height reported by DeviceUtil.
        LinearLayout.LayoutParams mStatusBarViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.getStatusBarHeight(Utils.getContext()));
        mStatusBarView.setLayoutParams(mStatusBarViewLp);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // With no bean in the intent nothing is filled in, and the views keep whatever the layout
        // gives them.
        bean = getIntent().getParcelableExtra(EXTRA_DATA);
        if (bean != null) {
            String date = bean.getCreationDate();
            String extra = bean.getExtrasParams().getExtras();
            initBtnNext(extra);
            String desDate = Utils.getDate(date, "yyyy-MM-dd HH:mm:ss");
            setText(tvContentTitle, bean.getPushListTitle());
            setText(tvContentDate, desDate);
            setText(tvContent, bean.getPushListContent());
        }
    }

    /**
     * For example, extras of {"type":"registeredAndModifyPhonePush"} make tvNext visible with the
     * label 立即修改. Any other type leaves its visibility and text as the layout sets them. Malformed
     * JSON is only logged, which leaves type null.
     */
    private void initBtnNext(String extra) {
        try {
            JSONObject jo = new JSONObject(extra);
            type = jo.optString("type");
            if (TYPE_MODIFY_PHONE.equals(type)) {
                tvNext.setVisibility(View.VISIBLE);
                tvNext.setText("立即修改");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setText(TextView view, String text) {
        view.setText(text == null ? "-" : text);
    }

    @OnClick(R.id.iv_back)
    public void back(View view) {
        onBackPressed();
    }

    @OnClick(R.id.btn_next)
    public void onBtnNextClick() {
        // Re-checks type, so a tap does nothing unless the message asked for a phone change; in
        // that case the login verification screen opens to rebind the phone.
        if (TYPE_MODIFY_PHONE.equals(type)) {
            LoginVerifyActivity.startActivityForReBindPhone(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
