package com.zennomex.hrms.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a password room. Two entries are equal when their ids are, so lists of them can be
 * matched with removeAll. The "delete" and "create" tiles of the member grid are entries too, with
 * their action as id and user name.
 */
public class StaffInfo implements Parcelable {
    private String id;
    private String userName;
    private String avatar;

    public StaffInfo(String id, String userName, String avatar) {
        this.id = id;
        this.userName = userName;
        this.avatar = avatar;
    }

    protected StaffInfo(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * What UserInfoActivity opens a person by: here always the user id.
     */
    public String getUserIdOrAccount() {
        return id;
    }

    /** The name, as lists of members show it. */
    @Override
    public String toString() {
        return userName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StaffInfo && id != null && id.equals(((StaffInfo) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userName);
        dest.writeString(avatar);
    }

    public static final Creator<StaffInfo> CREATOR = new Creator<StaffInfo>() {
        @Override
        public StaffInfo createFromParcel(Parcel in) {
            return new StaffInfo(in);
        }

        @Override
        public StaffInfo[] newArray(int size) {
            return new StaffInfo[size];
        }
    };
}
