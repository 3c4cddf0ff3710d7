/*
 * Loads the staff list once and drops anyone already in the room, comparing ids through
 * StaffInfo.equals. The rest are shown with check boxes. The confirm button reads the ticked rows
 * and posts them with the room's id, password and expiry, closing the screen once the server
 * accepts.
 */
package com.zennomex.hrms.im.activity;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jrmf360.rylib.common.util.ToastUtil;
import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.im.SecretGroupRequest;
import com.zennomex.hrms.im.model.GroupInfo;
import com.zennomex.hrms.im.model.StaffInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Picks colleagues from the server's staff list. In "mode" 5 (the only one here) it adds the
 * picked ones to the password room "groupInfo": those in "baseStaffs" are left out, and the
 * room's "password" and expiry tag ("time") go with the invitation.
 */
public class ContactActivity extends BaseSwipeActivity {
    /**
     * Backs the adapter directly, so adding to it and calling notifyDataSetChanged is enough to
     * show new rows.
     */
    private ArrayList<StaffInfo> staffInfos = new ArrayList<>();
    private ArrayAdapter<StaffInfo> adapter;
    private ListView lsvStaff;
    private GroupInfo groupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_staff_list);
        setStatusBar(true);
        groupInfo = getIntent().getParcelableExtra("groupInfo");
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.room_add_members);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView txtRight = (TextView) findViewById(R.id.txt_right);
        txtRight.setText(R.string.room_confirm);
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addStaff();
            }
        });
        lsvStaff = (ListView) findViewById(R.id.lsv_staff);
        lsvStaff.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, staffInfos);
        lsvStaff.setAdapter(adapter);
        // Read before the call so the callback can use it; each row is matched against it by id
        // only.
        final ArrayList<StaffInfo> baseStaffs = getIntent().getParcelableArrayListExtra("baseStaffs");
        SecretGroupRequest.post(this, "i/api/staff/list", new JSONObject(), new SecretGroupRequest.Callback() {
            @Override
            public void onSuccess(JSONObject res) throws JSONException {
                JSONArray rows = res.getJSONArray("rows");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    StaffInfo staffInfo = new StaffInfo(row.optString("userId"), row.optString("empName"),
                            row.optString("avatar"));
                    // Example: with baseStaffs holding id "7", a row with userId "7" and any name
                    // is skipped.
                    if (!baseStaffs.contains(staffInfo)) {
                        staffInfos.add(staffInfo);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void addStaff() {
        JSONArray userIds = new JSONArray();
        // Positions match staffInfos indexes because the adapter shows that list in order.
        SparseBooleanArray checked = lsvStaff.getCheckedItemPositions();
        for (int i = 0; i < staffInfos.size(); i++) {
            if (checked.get(i)) {
                userIds.put(staffInfos.get(i).getId());
            }
        }
        // Nothing ticked: no request is sent and the screen stays open.
        if (userIds.length() == 0) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // The "time" extra travels as "expireType". A JSONException here is only printed, and
            // the request still goes out with whatever was set.
            params.put("groupId", groupInfo.getGroupId()).put("userIds", userIds)
                    .put("password", getIntent().getStringExtra("password"))
                    .put("expireType", getIntent().getStringExtra("time"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SecretGroupRequest.post(this, "i/api/secretGroup/addMembers", params, new SecretGroupRequest.Callback() {
            @Override
            public void onSuccess(JSONObject res) {
                // On a refused or failed call SecretGroupRequest shows its own message and the
                // screen stays open for another try.
                ToastUtil.showNoWaitToast(ContactActivity.this, getString(R.string.room_invited));
                finish();
            }
        });
    }
}
