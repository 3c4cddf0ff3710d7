/*
 * Lists the people invited to a room who have not joined, titled with the room's name. Callers go
 * through startActivity, which packs the four extras under the keys onCreate reads back. A caller
 * building its own Intent must use the same keys.
 */
package com.zennomex.hrms.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.im.model.GroupInfo;
import com.zennomex.hrms.im.model.StaffInfo;

import java.util.ArrayList;

/**
 * Those invited to a password room who have not joined yet. The creator also sees the room's
 * password, to hand on to them.
 */
public class SecretNoJoinActivity extends BaseSwipeActivity {

    public static void startActivity(Activity activity, GroupInfo groupInfo, ArrayList<StaffInfo> staffInfos,
                                     String password, boolean isCreator) {
        Intent intent = new Intent(activity, SecretNoJoinActivity.class);
        intent.putExtra("GROUP_INFO", groupInfo);
        intent.putParcelableArrayListExtra("STAFF_INFO", staffInfos);
        intent.putExtra("PASSWORD", password);
        // Decides whether the password line is shown.
        intent.putExtra("IS_CREATOR", isCreator);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_staff_list);
        setStatusBar(true);
        GroupInfo groupInfo = getIntent().getParcelableExtra("GROUP_INFO");
        ((TextView) findViewById(R.id.txt_title)).setText(getString(R.string.room_no_join, groupInfo.getGroupName()));
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // False when the extra is missing, so the password stays hidden unless a caller says the
        // user created the room.
        if (getIntent().getBooleanExtra("IS_CREATOR", false)) {
            TextView txtTip = (TextView) findViewById(R.id.txt_tip);
            // The password fills the room_password text; a missing "PASSWORD" extra gives null
            // here.
            txtTip.setText(getString(R.string.room_password, getIntent().getStringExtra("PASSWORD")));
            txtTip.setVisibility(View.VISIBLE);
        }
        // Rows show each entry's name through StaffInfo.toString.
        ArrayList<StaffInfo> staffInfos = getIntent().getParcelableArrayListExtra("STAFF_INFO");
        ((ListView) findViewById(R.id.lsv_staff)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, staffInfos));
    }
}
