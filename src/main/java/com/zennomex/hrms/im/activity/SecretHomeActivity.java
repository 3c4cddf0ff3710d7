/*
 * Keeps the rooms list in step with the server. loadGroups fetches the rows, rebuilds groupInfos
 * and saves each room's password locally. Every change (create, pin, quit, dissolve) goes through
 * change, which reloads the list once the server accepts. The info screen is opened with the saved
 * password and reports back through onActivityResult, which also reloads.
 */
package com.zennomex.hrms.im.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.im.SecretGroupRequest;
import com.zennomex.hrms.im.model.GroupInfo;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.view.EmptyView;

import io.rong.imkit.utilities.OptionsPopupDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's password rooms from the server, pinned ones first. A tap opens a room's info, a long
 * press pins or unpins it, or quits it (dissolves it for the creator); add makes a room with a
 * password. Each room's password is saved under its id.
 */
public class SecretHomeActivity extends BaseSwipeActivity {
    @BindView(R.id.lsv_msg)
    ListView lsvMsg;
    @BindView(R.id.ev_empty)
    EmptyView emptyView;

    /**
     * Backs the adapter; rows are shown through GroupInfo.toString, which marks the pinned ones.
     */
    private ArrayList<GroupInfo> groupInfos = new ArrayList<>();
    private ArrayAdapter<GroupInfo> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_secret_home);
        ButterKnife.bind(this);
        setStatusBar(true);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, groupInfos);
        lsvMsg.setAdapter(adapter);
        // The empty view shows while groupInfos is empty, including before the first reply.
        lsvMsg.setEmptyView(emptyView);
        loadGroups();
    }

    private void loadGroups() {
        SecretGroupRequest.post(this, "i/api/secretGroup/list", new JSONObject(), new SecretGroupRequest.Callback() {
            @Override
            public void onSuccess(JSONObject res) throws JSONException {
                // Cleared only inside onSuccess, so a failed call leaves the old rooms on screen.
                groupInfos.clear();
                JSONArray rows = res.getJSONArray("rows");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    // getString throws when a row has no "groupId", which SecretGroupRequest turns
                    // into the unknown-error toast; "top" counts as pinned only when it is exactly
                    // "Y".
                    groupInfos.add(new GroupInfo(row.getString("groupId"), row.optString("groupName"),
                            "Y".equals(row.optString("top")), row.optBoolean("isCreator")));
                    // The saved password is what onMsgClick later passes to the info screen.
                    SharedPreferenceUtils.saveSecretGroup(row.getString("groupId"), row.optString("password"));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** Posts a change to the room, then lists the rooms again. */
    private void change(String url, JSONObject params, final GroupInfo removed) {
        SecretGroupRequest.post(this, url, params, new SecretGroupRequest.Callback() {
            @Override
            public void onSuccess(JSONObject res) {
                // Set only for quit and dissolve, whose room is gone, so its saved password is
                // removed; pinning and creating pass null.
                if (removed != null) {
                    SharedPreferenceUtils.removeSecretGroup(removed.getGroupId());
                }
                loadGroups();
            }
        });
    }

    @OnItemClick(R.id.lsv_msg)
    public void onMsgClick(int position) {
        GroupInfo groupInfo = groupInfos.get(position);
        // The password comes from local storage, as saved by the last load.
        SecretHomeInfoActivity.startActivity(this, groupInfo, SharedPreferenceUtils.getSecretGroup(groupInfo.getGroupId()));
    }

    @OnItemLongClick(R.id.lsv_msg)
    public boolean onMsgLongClick(int position) {
        final GroupInfo groupInfo = groupInfos.get(position);
        String[] options = {getString(groupInfo.isTop() ? R.string.room_untop : R.string.room_top),
                getString(groupInfo.isCreator() ? R.string.room_dismiss : R.string.room_quit)};
        OptionsPopupDialog.newInstance(this, options).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                JSONObject params = new JSONObject();
                try {
                    params.put("groupId", groupInfo.getGroupId());
                    // Option 0 is pin or unpin and option 1 quit or dissolve, matching the order
                    // of the options array.
                    if (which == 0) {
                        // Sends the opposite of the current state: a pinned room gets "N", an
                        // unpinned one "Y".
                        change("i/api/secretGroup/updateSetting", params.put("top", groupInfo.isTop() ? "N" : "Y"), null);
                    } else {
                        change(groupInfo.isCreator() ? "i/api/secretGroup/dismiss" : "i/api/secretGroup/quit", params, groupInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).show();
        // Returning true consumes the long press, so no plain click follows it.
        return true;
    }

    @OnClick(R.id.img_back)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.img_add)
    public void onAddClick() {
        final EditText edtPassword = new EditText(this);
        edtPassword.setId(R.id.edt_room_password);
        edtPassword.setHint(R.string.room_password_hint);
        new AlertDialog.Builder(this).setTitle(R.string.room_create).setView(edtPassword)
                .setPositiveButton(R.string.room_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The password is trimmed of spaces; an empty one is still sent and
                            // left to the server to judge.
                            change("i/api/secretGroup/create", new JSONObject().put("password",
                                    edtPassword.getText().toString().trim()), null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton(R.string.room_cancel, null).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The info screen (request 6) reports a quit or dissolved room (1), a new name (5) or a new
        // member count (6): the list is loaded again.
        if (requestCode == 6 && resultCode != RESULT_CANCELED) {
            loadGroups();
        }
    }
}
