/*
 * Carries a room between screens as a Parcelable, writing its four fields in a fixed order that
 * the Parcel constructor reads back the same way.
 */
package com.zennomex.hrms.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A password room as the rooms list shows it: id, name, whether the user pinned it and whether
 * the user created it.
 */
public class GroupInfo implements Parcelable {
    private String groupId;
    private String groupName;
    private boolean top;
    private boolean creator;

    public GroupInfo(String groupId, String groupName, boolean top, boolean creator) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.top = top;
        this.creator = creator;
    }

    protected GroupInfo(Parcel in) {
        // Reads id, name, top and creator in the order writeToParcel writes them; changing one
        // side without the other mixes up the fields.
        this(in.readString(), in.readString(), in.readInt() == 1, in.readInt() == 1);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * The only setter, so a renamed room can be updated in place while the id and flags stay
     * fixed.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isCreator() {
        return creator;
    }

    /** The name, marked when pinned, as the rooms list shows it. */
    @Override
    public String toString() {
        return (top ? "[置顶] " : "") + groupName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(groupName);
        // Booleans travel as 1 or 0; any value other than 1 reads back as false.
        dest.writeInt(top ? 1 : 0);
        dest.writeInt(creator ? 1 : 0);
    }

    /**
     * Android needs this public static field named CREATOR to rebuild the object from a Parcel.
     */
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
