/*
 * Builds an editable contact form from business-card scan results and submits the edited values.
 * The flow is: startActivity, then onCreate, then fetchIntent. fetchIntent shows an empty form
 * and, depending on the mode extra, starts the camera or the gallery through ScanCardUtil.
 * ScanCardUtil calls back start() to show a progress dialog, success() to rebuild the form from
 * the result's JSON, and error() to hide the dialog. Permission and activity results are forwarded
 * to ScanCardUtil. On commit, every field is read back into one JSONObject, keyed by the tag on
 * each EditText, and passed to addContact.
 */
package com.zennomex.hrms.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zennomex.face.utils.ScanCardUtil;
import com.zennomex.hrms.R;
import com.zennomex.hrms.bean.ApplicationBean;
import com.zennomex.hrms.bean.CardBean;
import com.zennomex.hrms.contact.activity.BaseContactAppActivity;
import com.zennomex.hrms.utils.DeviceUtil;
import com.zennomex.hrms.utils.StatusBarUtil;
import com.zennomex.hrms.utils.Utils;

import io.rong.imkit.utilities.OptionsPopupDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CardActivity extends BaseContactAppActivity implements View.OnClickListener, ScanCardUtil.OnResultCallback {
    public static final int MODE_NONE = -1;
    public static final int MODE_CAMERA = 0;
    public static final int MODE_PHOTO = 1;
    public static final String EXTRA_MODE = "EXTRA_MODE";
    public static final String EXTRA_APPLICATION = "EXTRA_APPLICATION";
    public static final String EXTRA_DATA = "EXTRA_DATA";
    public static final int RESULT_RESCAN = 0x80;

    private final String TAG = "CardActivity";
    /**
     * Created once in fetchIntent and reused for rescans from showSelector.
     */
    ScanCardUtil cardUtil;
    private LinearLayout llContainer;
    private ProgressDialog dialog;
    private CardBean bean;
    private ApplicationBean applicationBean;
    /**
     * Read from EXTRA_MODE; MODE_NONE starts no scan and leaves only the empty form.
     */
    private int mode = MODE_NONE;
    /**
     * Keys are insertion indexes 0..count-1 with no gaps, so getResult can read each row with
     * get(i) in form order.
     */
    private SparseArray<EditText> edits = new SparseArray<>();

    /**
     * applicationBean may be null; commit then only logs the collected JSON and calls nothing
     * else.
     */
    public static void startActivity(Fragment context, int requestCode, int mode, @Nullable ApplicationBean applicationBean) {
        Intent intent = new Intent(context.getActivity(), CardActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_APPLICATION, applicationBean);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        setContentView(R.layout.activity_card);
        setStatusBar(true);
        View mStatusBarView = findViewById(R.id.id_statusbar_view);
        // Below API 23, unless the device reports MIUI or Flyme, the status bar strip gets a
        // drawable background; otherwise it is plain white. Its height is then set to the device
        // status bar height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !DeviceUtil.isMiui() && !DeviceUtil.isFlyme()) {
            mStatusBarView.setBackground(Utils.getDrawable(R.drawable.information_statusbar_bg));
        } else {
            mStatusBarView.setBackgroundColor(Utils.getColor(R.color.white));
        }
        LinearLayout.LayoutParams mStatusBarViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.getStatusBarHeight(Utils.getContext()));
        mStatusBarView.setLayoutParams(mStatusBarViewLp);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_rescan).setOnClickListener(this);
        findViewById(R.id.ll_commit).setOnClickListener(this);
        // Must run after llContainer is assigned, because load(null) immediately builds rows into
        // it.
        fetchIntent();
    }

    private void fetchIntent() {
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_NONE);
        applicationBean = (ApplicationBean) getIntent().getSerializableExtra(EXTRA_APPLICATION);
        if (cardUtil == null) {
            cardUtil = new ScanCardUtil(this);
            cardUtil.setCallback(this);
        }
        // The empty form is built before any scan starts, so it is already on screen if the user
        // cancels the picker.
        load(null);
        if (mode == MODE_CAMERA) {
            cardUtil.takePicture();
        } else if (mode == MODE_PHOTO) {
            cardUtil.choosePicture();
        }
    }

    private void showProgress(boolean show) {
        if (show) {
            // Each call creates a new dialog and replaces the reference; hiding dismisses the
            // current one and clears it.
            dialog = ProgressDialog.show(this, "", "请稍后...");
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * A null argument always gives a fresh empty CardBean. If Gson throws, the exception is
     * swallowed and bean keeps its previous value, so after the first load the form is rebuilt
     * from the earlier data. A fresh CardBean is used only when bean ends up null.
     */
    private void load(String data) {
        if (data != null) {
            try {
                bean = new Gson().fromJson(data, CardBean.class);
            } catch (Exception ignored) {
            }
            if (bean == null) {
                bean = new CardBean();
            }
        } else {
            bean = new CardBean();
        }
        initView();
    }

    /**
     * Index of the next row; it is reset by initView and advanced by addItem.
     */
    private int count = 0;

    /**
     * Clears every row and restarts indexes at 0, so each load replaces the form instead of
     * appending. Every branch adds exactly one row per field, giving nine rows in a fixed order:
     * name, phone, email, company, department, position, address, zip code, remark. Where a list
     * has several entries, only the first is used.
     */
    private void initView() {
        llContainer.removeAllViews();
        edits.clear();
        count = 0;
        // Dismissing here is how a successful scan closes the dialog opened in start().
        showProgress(false);
        if (bean.getFormatted_name() != null && bean.getFormatted_name().size() > 0) {
            addItem("姓名", bean.getFormatted_name().get(0).getItem(), "name");
        } else {
            addItem("姓名", "", "name");
        }
        if (bean.getTelephone() != null && bean.getTelephone().size() > 0) {
            addItem("电话", bean.getTelephone().get(0).getItem().getNumber(), "phone");
        } else {
            addItem("电话", "", "phone");
        }
        if (bean.getEmail() != null && bean.getEmail().size() > 0) {
            addItem("邮箱", bean.getEmail().get(0).getItem(), "email");
        } else {
            addItem("邮箱", "", "email");
        }
        if (bean.getOrganization() != null && bean.getOrganization().size() > 0) {
            boolean hasUnit = false;
            boolean hasCompany = false;
            // Company and department are taken separately from the first entry with a non-null
            // name and the first with a non-null unit. For example, entries [{name null, unit
            // "R"}, {name "C", unit "U"}] give company "C" and department "R".
            for (CardBean.OrganizationBean organizationBean : bean.getOrganization()) {
                if (organizationBean.getItem() != null) {
                    if (organizationBean.getItem().getName() != null && !hasCompany) {
                        addItem("公司", organizationBean.getItem().getName(), "fullName");
                        hasCompany = true;
                    }
                    if (organizationBean.getItem().getUnit() != null && !hasUnit) {
                        addItem("部门", organizationBean.getItem().getUnit(), "department");
                        hasUnit = true;
                    }
                }
            }
            // Whatever the loop failed to fill still gets an empty row, keeping the row count
            // fixed.
            if (!hasCompany) {
                addItem("公司", "", "fullName");
            }
            if (!hasUnit) {
                addItem("部门", "", "department");
            }
        } else {
            addItem("公司", "", "fullName");
            addItem("部门", "", "department");
        }
        if (bean.getTitle() != null && bean.getTitle().size() > 0) {
            addItem("职位", bean.getTitle().get(0).getItem(), "position");
        } else {
            addItem("职位", "", "position");
        }
        if (bean.getAddress() != null && bean.getAddress().size() > 0) {
            CardBean.AddressBean addressBean = bean.getAddress().get(0);
            String postal = addressBean.getItem().getPostal_code();
            String locality = addressBean.getItem().getLocality();
            String street = addressBean.getItem().getStreet();
            // Locality and street are joined with no separator, and a null part becomes empty: "L"
            // + null gives "L".
            addItem("详细地址", (locality != null ? locality : "") + (street != null ? street : ""), "addressDetails");
            if (postal != null) {
                addItem("邮编", postal, "addressZipCode");
            }
            else {
                addItem("邮编", "", "addressZipCode");
            }
        }
        else {
            addItem("详细地址 ", "", "addressDetails");
            addItem("邮编 ", "", "addressZipCode");
        }
        if (bean.getComment() != null && bean.getComment().size() > 0) {
            addItem("备注", bean.getComment().get(0).getItem(), "remark");
        } else {
            addItem("备注", "", "remark");
        }
    }

    /**
     * group becomes the JSON key for this row in getResult. The row is inflated with attachToRoot
     * false and then added explicitly, so it is added to llContainer once.
     */
    private void addItem(String title, String value, String group) {
        View view = getLayoutInflater().inflate(R.layout.layout_card_show_item, llContainer, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        EditText tvValue = (EditText) view.findViewById(R.id.tv_value);
        tvTitle.setText(title);
        tvValue.setEnabled(true);
        tvValue.setText(value);
        tvValue.setTag(group);
        llContainer.addView(view);
        edits.append(count, tvValue);
        count++;
    }

    /**
     * Each value is trimmed. Because every tag is distinct, no key overwrites another, so the
     * object has one entry per row.
     */
    private void getResult() {
        JSONObject main = new JSONObject();
        int len = edits.size();
        for (int i = 0; i < len; i++) {
            EditText et = edits.get(i);
            String key = (String) et.getTag();
            String value = et.getText().toString().trim();
            try {
                main.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "getResult: " + main.toString());
        // Without an application bean the result is only logged.
        if (applicationBean != null) {
            addContact(applicationBean, main);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_rescan:
                showSelector();
                break;
            case R.id.ll_commit:
                getResult();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result goes to cardUtil regardless of request code.
        cardUtil.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Likewise every activity result, such as the camera or gallery return, goes to cardUtil.
        cardUtil.onActivityResult(requestCode, resultCode, data);
    }

    private void showSelector() {
        // Option index 0 takes a picture and index 1 opens the gallery; any other index is
        // ignored.
        OptionsPopupDialog.newInstance(this, new String[]{"相机", "图库"}).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    cardUtil.takePicture();
                } else if (which == 1) {
                    cardUtil.choosePicture();
                }
            }
        }).show();
    }

    @Override
    public void success(final String result) {
        // The form is rebuilt inside runOnUiThread because it touches views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                load(result);
            }
        });
    }

    @Override
    public void error(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress(false);
                // A "cancel" message only closes the progress dialog and shows no toast.
                if (!"cancel".equals(msg)) {
                    Toast.makeText(CardActivity.this, "发生错误：" + msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void start() {
        showProgress(true);
    }
}
