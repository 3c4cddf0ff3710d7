package com.zennomex.hrms.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A password room as the rooms list shows it: id, name, joined member count, whether the user
 * pinned it and whether the user created it.
 */
public class GroupInfo implements Parcelable {
    private String groupId;
    private String groupName;
    private int count;
    private boolean top;
    private boolean creator;

    public GroupInfo(String groupId, String groupName, int count, boolean top, boolean creator) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.count = count;
        this.top = top;
        this.creator = creator;
    }

    protected GroupInfo(Parcel in) {
        this(in.readString(), in.readString(), in.readInt(), in.readInt() == 1, in.readInt() == 1);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getCount() {
        return count;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isCreator() {
        return creator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeInt(count);
        dest.writeInt(top ? 1 : 0);
        dest.writeInt(creator ? 1 : 0);
    }

    public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel in) {
            return new GroupInfo(in);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };
}
