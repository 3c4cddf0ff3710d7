/*
 * Shows the member list it is handed, titled with the room's name. Only when "TYPE" is TYPE_DELETE
 * does it turn on multiple choice and show the delete button; otherwise the list just displays
 * names. deleteStaff posts the ticked ids and, once the server agrees, hands the removed entries
 * back to the caller.
 */
package com.zennomex.hrms.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.im.SecretGroupRequest;
import com.zennomex.hrms.im.model.StaffInfo;

import io.rong.imlib.model.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The members of a password room ("STAFF_INFO", the room as "INTENT_GROUP"). With "TYPE" 1 the
 * creator ticks members and removes them from the room on the server; the removed ones go back as
 * "RESULT_DELETED_STAFF" with RESULT_OK.
 */
public class GroupMembersActivity extends BaseSwipeActivity {
    /**
     * The "TYPE" value that turns on removal; any other value, or none, gives a plain list.
     */
    public static final int TYPE_DELETE = 1;

    private ArrayList<StaffInfo> staffInfos;
    private Group group;
    private ListView lsvStaff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_staff_list);
        setStatusBar(true);
        // Shown through StaffInfo.toString, so each row reads as the member's name; this list is
        // not changed here.
        staffInfos = getIntent().getParcelableArrayListExtra("STAFF_INFO");
        group = getIntent().getParcelableExtra("INTENT_GROUP");
        ((TextView) findViewById(R.id.txt_title)).setText(group.getName());
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lsvStaff = (ListView) findViewById(R.id.lsv_staff);
        lsvStaff.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, staffInfos));
        if (getIntent().getIntExtra("TYPE", 0) == TYPE_DELETE) {
            // Set only in delete mode, which is also the only mode with the button that calls
            // deleteStaff, so checked positions are tracked whenever they are read.
            lsvStaff.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            TextView txtRight = (TextView) findViewById(R.id.txt_right);
            txtRight.setText(R.string.room_delete);
            txtRight.setVisibility(View.VISIBLE);
            txtRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteStaff();
                }
            });
        }
    }

    private void deleteStaff() {
        // Final for the callback, and built alongside userIds so the result holds the same entries
        // as the request.
        final ArrayList<StaffInfo> deleted = new ArrayList<>();
        JSONArray userIds = new JSONArray();
        SparseBooleanArray checked = lsvStaff.getCheckedItemPositions();
        for (int i = 0; i < staffInfos.size(); i++) {
            if (checked.get(i)) {
                deleted.add(staffInfos.get(i));
                userIds.put(staffInfos.get(i).getId());
            }
        }
        // Nothing ticked: no request and no result.
        if (deleted.isEmpty()) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("groupId", group.getId()).put("userIds", userIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SecretGroupRequest.post(this, "i/api/secretGroup/removeMembers", params, new SecretGroupRequest.Callback() {
            @Override
            public void onSuccess(JSONObject res) {
                Intent intent = new Intent();
                // The caller can take these out of its own list with removeAll, since StaffInfo
                // entries match by id.
                intent.putParcelableArrayListExtra("RESULT_DELETED_STAFF", deleted);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
