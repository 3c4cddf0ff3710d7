/*
 * Talks to the server about one password room for its info screen and turns each reply into calls
 * on the view. Every request goes through post, which sends the room's id and at most one extra
 * value, and each reply is read either as member rows or as the first row. getGroupMembers fills
 * the two member lists and the creator flag. Until it succeeds, updateGroupMemberInfo, the getters
 * and getActivateNum see empty lists, zero and a non-creator.
 */
package com.zennomex.hrms.im.presenter;

import com.zennomex.hrms.im.SecretGroupRequest;
import com.zennomex.hrms.im.activity.ISecretHomeInfoActivity;
import com.zennomex.hrms.im.model.GroupInfo;
import com.zennomex.hrms.im.model.StaffInfo;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads and changes one password room on the server for the room info screen: its members, expiry,
 * the user's mute and pin settings, quitting and dissolving.
 */
public class SecretHomeInfoPresenter {
    /**
     * Receives every reply; it is kept for the presenter's whole life.
     */
    private ISecretHomeInfoActivity view;
    /**
     * Only its group id is read: it goes into every request and names the saved entry dropped on
     * dismiss.
     */
    private GroupInfo groupInfo;
    /** The members who joined; those still to join are kept apart. */
    private ArrayList<StaffInfo> staffInfos = new ArrayList<>();
    /**
     * Members whose row has a joined value other than "Y", including a missing one; the view is
     * given only their count.
     */
    private ArrayList<StaffInfo> unActivatedStaffInfos = new ArrayList<>();
    /**
     * False until a member reply says otherwise; it decides whether updateGroupMemberInfo adds the
     * "delete" tile.
     */
    private boolean isCreator;

    /**
     * Nothing is requested here; the screen must call the get methods to load data.
     */
    public SecretHomeInfoPresenter(ISecretHomeInfoActivity view, GroupInfo groupInfo) {
        this.view = view;
        this.groupInfo = groupInfo;
    }

    public void getGroupMembers() {
        post("i/api/secretGroup/members", null, null, new SecretGroupRequest.Callback() {
            @Override
            public void onSuccess(JSONObject res) throws JSONException {
                // Both lists are emptied first, so a repeated load replaces the members instead of
                // appending duplicates.
                staffInfos.clear();
                unActivatedStaffInfos.clear();
                JSONArray rows = res.getJSONArray("rows");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    StaffInfo staffInfo = new StaffInfo(row.optString("userId"), row.optString("userName"),
                            row.optString("avatar"));
                    ("Y".equals(row.optString("joined")) ? staffInfos : unActivatedStaffInfos).add(staffInfo);
                }
                // optBoolean yields false when the key is absent or not a boolean.
                isCreator = res.optBoolean("isCreator");
                updateGroupMemberInfo();
            }
        });
    }

    /** Shows getStaffInfos() as it is now, the "create" tile, and "delete" for the creator. */
    public void updateGroupMemberInfo() {
        // A copy is sent, so the tiles never enter staffInfos. For example, 2 joined, 1 waiting
        // and a creator give a list of 4 (two members, "create", "delete") and a count of 1.
        ArrayList<StaffInfo> list = new ArrayList<>(staffInfos);
        list.add(new StaffInfo("create", "create", null));
        if (isCreator) {
            list.add(new StaffInfo("delete", "delete", null));
        }
        view.updateMemberList(list, unActivatedStaffInfos.size(), isCreator);
    }

    public void getGroupInfo() {
        // Shares expireReply with setExpireTime, so reading the expiry and changing it both end in
        // view.setExpireTime.
        post("i/api/secretGroup/info", null, null, expireReply());
    }

    /** Sets the expiry by its tag (1H, 3H, 24H, 1M or L); only the creator may. */
    public void setExpireTime(String expireType) {
        post("i/api/secretGroup/setExpire", "expireType", expireType, expireReply());
    }

    private SecretGroupRequest.Callback expireReply() {
        return new SecretGroupRequest.Callback() {
            @Override
            public void onSuccess(JSONObject res) throws JSONException {
                // Reads expireMsg from the first row; an absent or empty rows array throws out of
                // onSuccess through row.
                view.setExpireTime(row(res).optString("expireMsg"));
            }
        };
    }

    public void getDisturbStatus() {
        // Reads the same setting endpoint as getTopStatus but shows only the disturb value; before
        // is false, so a failed read shows the switch off.
        post("i/api/secretGroup/setting", null, null, settingReply("disturb", false));
    }

    public void getTopStatus() {
        post("i/api/secretGroup/setting", null, null, settingReply("top", false));
    }

    public void setDisturbStatus(boolean disturb) {
        // The switch is sent as "Y" or "N". before is the opposite of the request, so turning
        // disturb on and failing sets the switch back off.
        post("i/api/secretGroup/updateSetting", "disturb", disturb ? "Y" : "N", settingReply("disturb", !disturb));
    }

    public void setTopStatus(boolean top) {
        post("i/api/secretGroup/updateSetting", "top", top ? "Y" : "N", settingReply("top", !top));
    }

    /** Puts the setting's switch as the server has it, or back (before) on failure. */
    private SecretGroupRequest.Callback settingReply(final String key, final boolean before) {
        return new SecretGroupRequest.Callback() {
            @Override
            public void onSuccess(JSONObject res) throws JSONException {
                // The switch follows the server's stored value, not the value requested; anything
                // other than "Y" shows off.
                show("Y".equals(row(res).optString(key)));
            }

            @Override
            public void onFail() {
                show(before);
            }

            private void show(boolean on) {
                // Only the key "top" picks the top switch; any other key drives the notification
                // switch.
                if ("top".equals(key)) {
                    view.setTopSwitch(on);
                } else {
                    view.setNotificationSwitch(on);
                }
            }
        };
    }

    public void quitGroup() {
        post("i/api/secretGroup/quit", null, null, new SecretGroupRequest.Callback() {
            @Override
            public void onSuccess(JSONObject res) {
                // Only the view is told; unlike dismissGroup, the saved entry for the room stays.
                view.onQuitFinish(true);
            }

            @Override
            public void onFail() {
                view.onQuitFinish(false);
            }
        });
    }

    /** Dissolves the room (creator only) and drops its saved entry. */
    public void dismissGroup() {
        post("i/api/secretGroup/dismiss", null, null, new SecretGroupRequest.Callback() {
            @Override
            public void onSuccess(JSONObject res) {
                // The saved entry is removed before the view hears of success, so the view can
                // rely on it being gone.
                SharedPreferenceUtils.removeSecretGroup(groupInfo.getGroupId());
                view.onDismissFinish(true);
            }

            @Override
            public void onFail() {
                view.onDismissFinish(false);
            }
        });
    }

    /** The joined members, without the tiles. */
    public ArrayList<StaffInfo> getStaffInfos() {
        return staffInfos;
    }

    public ArrayList<StaffInfo> getUnActivatedStaffInfos() {
        return unActivatedStaffInfos;
    }

    public int getActivateNum() {
        // Counts joined members only, since staffInfos never holds the tiles or the waiting
        // members.
        return staffInfos.size();
    }

    private static JSONObject row(JSONObject res) throws JSONException {
        // Takes element 0 of rows; getJSONArray and getJSONObject throw JSONException when rows is
        // absent or empty.
        return res.getJSONArray("rows").getJSONObject(0);
    }

    /** Posts the room's id, with one more value when key is not null. */
    private void post(String url, String key, String value, SecretGroupRequest.Callback callback) {
        JSONObject params = new JSONObject();
        try {
            // putOpt skips a null key or value, so calls with a null key send only groupId, as in
            // {"groupId": id}.
            params.put("groupId", groupInfo.getGroupId()).putOpt(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the application context kept by Utils.init, which must have run before any request.
        SecretGroupRequest.post(Utils.getContext(), url, params, callback);
    }
}
