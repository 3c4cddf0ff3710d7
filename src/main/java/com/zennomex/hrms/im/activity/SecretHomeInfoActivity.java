/*
 * Shows the settings of a group room that is carried together with a password: member grid,
 * pending-join count, name, expiry, mute and pin switches, and a leave or dissolve action.
 * onCreate binds the views, reads the group and password from the starting intent, and attaches
 * the adapter to the shared staffInfos list. It then builds a SecretHomeInfoPresenter, which loads
 * members, info and switch states and reports back through this class's callback methods. The
 * caller receives result code 1 after a leave or dissolve, 5 after a rename and 6 after members
 * are removed.
 */
package com.zennomex.hrms.im.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.hrms.BuildConfig;
import com.zennomex.hrms.R;
import com.zennomex.hrms.activity.UserInfoActivity;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.im.adapter.GroupInfoAdapter;
import com.zennomex.hrms.im.model.GroupInfo;
import com.zennomex.hrms.im.model.StaffInfo;
import com.zennomex.hrms.im.presenter.SecretHomeInfoPresenter;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.Utils;
import com.zennomex.hrms.view.SwitchView;
import com.zennomex.hrms.view.TipDialog;

import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.model.Group;

import java.util.ArrayList;

public class SecretHomeInfoActivity extends BaseSwipeActivity implements ISecretHomeInfoActivity, SwitchView.OnStateChangedListener {
    @BindView(R.id.rl_group_no_join)
    RelativeLayout rltGroupNoJoin;
    @BindView(R.id.grv_group_members)
    GridView grvGroupMembers;
    @BindView(R.id.txt_no_join_tip)
    TextView txtNoJoinTip;
    @BindView(R.id.txt_quit_group)
    TextView txtQuitGroup;
    @BindView(R.id.tv_name)
    TextView tvGroupName;
    @BindView(R.id.switch_no_disturb)
    SwitchView switchNoDisturb;
    @BindView(R.id.switch_top)
    SwitchView switchTop;
    @BindView(R.id.txt_expire_time)
    TextView txtExpireTime;
    @BindView(R.id.rl_expire_time)
    RelativeLayout rlExpireTime;
    @BindView(R.id.lyt_quit_group)
    LinearLayout lytQuitGroup;
    @BindView(R.id.img_right2)
    ImageView imgRight2;

    /**
     * This is the list the adapter renders, so updateMemberList refills it in place rather than
     * replacing it. Entries whose user name is "delete" or "create" act as action tiles in
     * onGroupItemClick.
     */
    private ArrayList<StaffInfo> staffInfos = new ArrayList<>();
    private GroupInfoAdapter adapter;
    private SecretHomeInfoPresenter secretHomeInfoPresenter;
    private GroupInfo groupInfo;
    private String password;
    /**
     * Set in updateMemberList. Until the member list arrives it stays false, so the expiry picker
     * is blocked and the quit dialog offers to leave rather than to dissolve.
     */
    private boolean isCreator = false;
    private ProgressDialog dialog;
    private ImmersionBar immersionBar;
    /**
     * These two arrays run in parallel: the picker shows times[i], and the presenter receives
     * timeTags[i]. For example, choosing index 2 sends "24H", so both arrays must keep the same
     * length and order.
     */
    private String[] timeTags = {"1H", "3H", "24H", "1M", "L"};
    private String[] times = {"一小时", "三小时", "当天有效", "本月有效", "永久有效"};


    /**
     * Uses request code 6. The caller gets the result codes set in onQuitFinish, onDismissFinish
     * and onActivityResult.
     */
    public static void startActivity(Activity activity, GroupInfo groupInfo, String password) {
        Intent intent = new Intent(activity, SecretHomeInfoActivity.class);
        intent.putExtra("GROUP_INFO", groupInfo);
        intent.putExtra("PASSWORD", password);
        activity.startActivityForResult(intent, 6);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots of this window when BuildConfig.ENVIRONMENT is true.
        if (BuildConfig.ENVIRONMENT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_im_secret_home_info);
        // Must follow setContentView so the ids exist. It must also precede initView and
        // setAdapter, which use the bound fields.
        ButterKnife.bind(this);
        immersionBar = ImmersionBar.with(this).statusBarDarkFont(true).statusBarView(R.id.id_statusbar_view);
        immersionBar.init();
        initView();
        // Must precede initData, which hands groupInfo to the presenter and reads its name.
        readIntent(getIntent());
        setAdapter();
        initData();
    }

    private void initView() {
        switchNoDisturb.setOnStateChangedListener(this);
        switchTop.setOnStateChangedListener(this);
    }

    private void readIntent(Intent intent) {
        groupInfo = intent.getParcelableExtra("GROUP_INFO");
        password = intent.getStringExtra("PASSWORD");
    }

    private void setAdapter() {
        adapter = new GroupInfoAdapter(this, staffInfos);
        grvGroupMembers.setAdapter(adapter);
    }

    private void initData() {
        // The four requests answer later through the callback methods below. The name is shown at
        // once from the intent's groupInfo.
        secretHomeInfoPresenter = new SecretHomeInfoPresenter(this, groupInfo);
        secretHomeInfoPresenter.getGroupMembers();
        secretHomeInfoPresenter.getGroupInfo();
        secretHomeInfoPresenter.getDisturbStatus();
        secretHomeInfoPresenter.getTopStatus();
        tvGroupName.setText(groupInfo.getGroupName());

    }

    @Override
    public void updateMemberList(ArrayList<StaffInfo> staffInfos, int unJoinNumber, boolean isGroupCreator) {
        // The list is copied into the existing instance because the adapter holds this exact list.
        this.staffInfos.clear();
        this.staffInfos.addAll(staffInfos);
        adapter.notifyDataSetChanged();
        // With 3 pending members the tip shows 3 followed by the label. At 0 the whole pending row
        // is hidden, and nothing in this class shows it again.
        if (unJoinNumber > 0) {
            txtNoJoinTip.setText(unJoinNumber + "人待加入");
        } else {
            rltGroupNoJoin.setVisibility(View.GONE);
        }
        // The quit row is made visible here, in the same call that sets the creator flag.
        lytQuitGroup.setVisibility(View.VISIBLE);

        // The creator gets imgRight2 and the dissolve wording; other members get the leave
        // wording.
        if (isGroupCreator) {
            imgRight2.setVisibility(View.VISIBLE);
            txtQuitGroup.setText("解散密码房");
        } else {
            imgRight2.setVisibility(View.GONE);
            txtQuitGroup.setText("退出密码房");
        }

        this.isCreator = isGroupCreator;

    }

    @Override
    public void setNotificationSwitch(boolean notification) {
        switchNoDisturb.toggleSwitch(notification);
    }

    @Override
    public void setTopSwitch(boolean top) {
        switchTop.toggleSwitch(top);
    }


    @OnItemClick(R.id.grv_group_members)
    public void onGroupItemClick(int position) {
        // position indexes staffInfos, the list the adapter shows. The "delete" tile opens
        // GroupMembersActivity in delete mode with request code 3, whose result onActivityResult
        // handles. The "create" tile opens ContactActivity in mode 5 without expecting a result.
        // Any other tile opens that member's profile.
        String userName = staffInfos.get(position).getUserName();
        if ("delete".equals(userName)) {
            Intent intent = new Intent(this, GroupMembersActivity.class);
            intent.putParcelableArrayListExtra("STAFF_INFO", secretHomeInfoPresenter.getStaffInfos());
            intent.putExtra("TYPE", GroupMembersActivity.TYPE_DELETE);
            Group group = new Group(groupInfo.getGroupId(), groupInfo.getGroupName(), null);
            intent.putExtra("INTENT_GROUP", group);
            startActivityForResult(intent, 3);
        } else if ("create".equals(userName)) {
            Intent intent = new Intent(this, ContactActivity.class);
            intent.putExtra("mode", 5);
            intent.putExtra("groupInfo", groupInfo);
            intent.putParcelableArrayListExtra("baseStaffs", secretHomeInfoPresenter.getStaffInfos());
            // The displayed expiry label is mapped back to a type, so this relies on setExpireTime
            // having filled txtExpireTime.
            intent.putExtra("time", Utils.getExpireType(txtExpireTime.getText().toString()));
            intent.putExtra("password", password);
            startActivity(intent);
        } else {
            UserInfoActivity.startActivity(this, staffInfos.get(position).getUserIdOrAccount());
        }
    }

    @OnClick(R.id.txt_quit_group)
    public void onQuitGroupClick() {
        new TipDialog.Builder(this)
                .setContent(isCreator ? "是否确定解散群？" : "是否确定退出群？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog stays up until onQuitFinish or onDismissFinish
                        // closes it.
                        showProgressDialog(true, "处理中，请稍后");
                        dialog.dismiss();
                        if (isCreator) {
                            secretHomeInfoPresenter.dismissGroup();
                        } else {
                            secretHomeInfoPresenter.quitGroup();
                        }
                    }
                }).setNegativeButton("再想想", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void onQuitFinish(boolean isSuccess) {

        showProgressDialog(false, "");
        // Only a quit the server took drops the saved room and closes the screen with result 1;
        // on a failure the request has shown why and the screen stays.
        if (isSuccess) {
            SharedPreferenceUtils.removeSecretGroup(groupInfo.getGroupId());//移除password查询的中的数据
            setResult(1);
            finish();
        }

    }

    @Override
    public void onDismissFinish(boolean isSuccess) {
        // Closes the dialog and the screen with result 1, whatever isSuccess is.
        showProgressDialog(false, "");
        setResult(1);
        finish();
    }

    @Override
    public void setExpireTime(String expireMsg) {
        txtExpireTime.setText(expireMsg);
    }

    @OnClick(R.id.img_back)
    public void onBackClick() {
        super.onBackPressed();
    }

    @OnClick(R.id.rl_expire_time)
    public void onExpireTimeClick() {
        // Only the creator can change the expiry; taps from other members do nothing.
        if (!isCreator) return;

        OptionsPopupDialog.newInstance(this, times).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                // which indexes timeTags; for example, which 4 sends "L".
                secretHomeInfoPresenter.setExpireTime(timeTags[which]);
            }
        }).show();

    }

    @OnClick(R.id.rl_modify_name)
    public void onModifyName() {
    }

    @OnClick(R.id.rl_group_no_join)
    public void onGroupJoinClick() {
        // isCreator is passed along so the next screen knows the user's role.
        SecretNoJoinActivity.startActivity(this, groupInfo, secretHomeInfoPresenter.getUnActivatedStaffInfos(), password, isCreator);
    }

    @Override
    public void toggleToOn(SwitchView switchView) {
        // The pin switch is also set on explicitly after the presenter call, while the mute switch
        // is left as the user moved it.
        switch (switchView.getId()) {
            case R.id.switch_top:
                secretHomeInfoPresenter.setTopStatus(true);
                switchTop.toggleSwitch(true);
                break;
            case R.id.switch_no_disturb:
                secretHomeInfoPresenter.setDisturbStatus(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void toggleToOff(SwitchView switchView) {
        switch (switchView.getId()) {
            case R.id.switch_top:
                secretHomeInfoPresenter.setTopStatus(false);
                switchTop.toggleSwitch(false);
                break;
            case R.id.switch_no_disturb:
                secretHomeInfoPresenter.setDisturbStatus(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 brings a new name: the label and groupInfo are updated, and the name is
        // returned under "groupName" with result 5.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("RESULT_GROUP_NAME")) {
                String groupName = data.getStringExtra("RESULT_GROUP_NAME");
                tvGroupName.setText(groupName);
                groupInfo.setGroupName(groupName);

                Intent intent = new Intent();
                intent.putExtra("groupName", groupName);
                setResult(5, intent);
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("RESULT_DELETED_STAFF")) {
                ArrayList<StaffInfo> removeStaffInfo = data.getParcelableArrayListExtra("RESULT_DELETED_STAFF");

                if (removeStaffInfo != null && removeStaffInfo.size() > 0) {
                    ArrayList<StaffInfo> staffInfo = secretHomeInfoPresenter.getStaffInfos();
                    // removeAll matches entries with StaffInfo.equals, so the returned entries
                    // must compare equal to the ones the presenter holds.
                    staffInfo.removeAll(removeStaffInfo);
                    secretHomeInfoPresenter.updateGroupMemberInfo();
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra("count", secretHomeInfoPresenter.getActivateNum());
                    // Result 6 replaces any result set earlier, such as result 5 from a rename;
                    // the last setResult before finish wins.
                    setResult(6, intent);
                }
            }
        }
    }

    public void showProgressDialog(boolean show, String msg) {
        if (show) {
            // Each show creates a new dialog and overwrites the reference to any earlier one.
            dialog = ProgressDialog.show(this, "", msg);
        } else {
            // Hiding does nothing when no dialog is showing, so repeated calls are harmless.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar set up in onCreate.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
