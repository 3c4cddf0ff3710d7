package com.zennomex.hrms.im.activity;

import com.zennomex.hrms.im.model.StaffInfo;

import java.util.ArrayList;

/**
 * What SecretHomeInfoPresenter shows on the room info screen.
 */
public interface ISecretHomeInfoActivity {
    /**
     * The joined members followed by the action tiles, how many are yet to join, and whether the
     * user created the room.
     */
    void updateMemberList(ArrayList<StaffInfo> staffInfos, int unJoinNumber, boolean isGroupCreator);

    void setNotificationSwitch(boolean notification);

    void setTopSwitch(boolean top);

    void onQuitFinish(boolean isSuccess);

    void onDismissFinish(boolean isSuccess);

    void setExpireTime(String expireMsg);
}
