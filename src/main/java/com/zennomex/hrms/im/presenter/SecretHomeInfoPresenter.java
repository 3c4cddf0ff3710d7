package com.zennomex.hrms.im.presenter;

import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.im.activity.ISecretHomeInfoActivity;
import com.zennomex.hrms.im.model.GroupInfo;
import com.zennomex.hrms.im.model.StaffInfo;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads and changes one password room on the server for the room info screen: its members, expiry,
 * the user's mute and pin settings, quitting and dissolving.
 */
public class SecretHomeInfoPresenter {
    private ISecretHomeInfoActivity view;
    private GroupInfo groupInfo;
    /** The members who joined; those still to join are kept apart. */
    private ArrayList<StaffInfo> staffInfos = new ArrayList<>();
    private ArrayList<StaffInfo> unActivatedStaffInfos = new ArrayList<>();
    private boolean isCreator;

    public SecretHomeInfoPresenter(ISecretHomeInfoActivity view, GroupInfo groupInfo) {
        this.view = view;
        this.groupInfo = groupInfo;
    }

    public void getGroupMembers() {
        post("i/api/secretGroup/members", null, null, new Reply() {
            @Override
            void onReply(JSONObject res) throws JSONException {
                staffInfos.clear();
                unActivatedStaffInfos.clear();
                JSONArray rows = res.getJSONArray("rows");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    StaffInfo staffInfo = new StaffInfo(row.optString("userId"), row.optString("userName"),
                            row.optString("avatar"));
                    ("Y".equals(row.optString("joined")) ? staffInfos : unActivatedStaffInfos).add(staffInfo);
                }
                isCreator = res.optBoolean("isCreator");
                updateGroupMemberInfo();
            }
        });
    }

    /**
     * Shows the members as they are now in getStaffInfos(), then the "create" tile, and the "delete"
     * tile for the creator.
     */
    public void updateGroupMemberInfo() {
        ArrayList<StaffInfo> list = new ArrayList<>(staffInfos);
        list.add(new StaffInfo("create", "create", null));
        if (isCreator) {
            list.add(new StaffInfo("delete", "delete", null));
        }
        view.updateMemberList(list, unActivatedStaffInfos.size(), isCreator);
    }

    public void getGroupInfo() {
        post("i/api/secretGroup/info", null, null, expireReply());
    }

    /**
     * Sets the expiry by its tag (1H, 3H, 24H, 1M or L); only the creator may.
     */
    public void setExpireTime(String expireType) {
        post("i/api/secretGroup/setExpire", "expireType", expireType, expireReply());
    }

    private Reply expireReply() {
        return new Reply() {
            @Override
            void onReply(JSONObject res) throws JSONException {
                view.setExpireTime(row(res).optString("expireMsg"));
            }
        };
    }

    public void getDisturbStatus() {
        post("i/api/secretGroup/setting", null, null, settingReply("disturb", false));
    }

    public void getTopStatus() {
        post("i/api/secretGroup/setting", null, null, settingReply("top", false));
    }

    public void setDisturbStatus(boolean disturb) {
        post("i/api/secretGroup/updateSetting", "disturb", disturb ? "Y" : "N", settingReply("disturb", !disturb));
    }

    public void setTopStatus(boolean top) {
        post("i/api/secretGroup/updateSetting", "top", top ? "Y" : "N", settingReply("top", !top));
    }

    /**
     * Puts the switch of the setting as the server has it, or as it was (before) when the server
     * can't be had.
     */
    private Reply settingReply(final String key, final boolean before) {
        return new Reply() {
            @Override
            void onReply(JSONObject res) throws JSONException {
                show("Y".equals(row(res).optString(key)));
            }

            @Override
            void onFail() {
                show(before);
            }

            private void show(boolean on) {
                if ("top".equals(key)) {
                    view.setTopSwitch(on);
                } else {
                    view.setNotficationSwitch(on);
                }
            }
        };
    }

    public void quitGroup() {
        post("i/api/secretGroup/quit", null, null, new Reply() {
            @Override
            void onReply(JSONObject res) {
                view.onQuitFinish(true);
            }

            @Override
            void onFail() {
                view.onQuitFinish(false);
            }
        });
    }

    /**
     * Dissolves the room (creator only); once it is gone its saved entry goes too.
     */
    public void dismissGroup() {
        post("i/api/secretGroup/dismiss", null, null, new Reply() {
            @Override
            void onReply(JSONObject res) {
                SharedPreferenceUtils.removeSecretGroup(groupInfo.getGroupId());
                view.onDismissFinish(true);
            }

            @Override
            void onFail() {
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
        return staffInfos.size();
    }

    private static JSONObject row(JSONObject res) throws JSONException {
        return res.getJSONArray("rows").getJSONObject(0);
    }

    /** A server reply: onReply for a successful one, onFail for a refused or failed call. */
    private abstract static class Reply {
        abstract void onReply(JSONObject res) throws JSONException;

        void onFail() {
        }
    }

    /** Posts the room's id, with one more value when key is not null. */
    private void post(String url, String key, String value, final Reply reply) {
        JSONObject params = new JSONObject();
        try {
            params.put("groupId", groupInfo.getGroupId());
            if (key != null) {
                params.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpInfoBean infoBean = new HttpInfoBean(url, "POST", SharedPreferenceUtils.getToken(), params.toString());
        OkHttpClientManager.postAsyn(infoBean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                reply.onFail();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject res = new JSONObject(response);
                    if (res.optBoolean("success")) {
                        reply.onReply(res);
                    } else {
                        reply.onFail();
                    }
                } catch (JSONException e) {
                    reply.onFail();
                }
            }
        });
    }
}
