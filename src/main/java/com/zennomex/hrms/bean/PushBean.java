/*
 * Carries what a push message points at: message line id, menu id, local path, resource, type,
 * name, header flag and the raw extras text. It has a public no-arg constructor and setters, so a
 * bean is filled one field at a time and then passed as a Parcelable in an Intent. Android
 * rebuilds it through CREATOR.
 */
package com.zennomex.hrms.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The page a push message opens, as PushBeanBiz reads it from the push's extras.
 */
public class PushBean implements Parcelable {
    private String messageLineId;
    private String menuId;
    private String menuLocalPath;
    private String extras;
    private String menuResource;
    private String menuType;
    private String menuName;
    private String isCoverNavBar;

    /**
     * Needed because declaring the Parcel constructor removes the implicit default one; callers
     * build an empty bean and fill it through the setters.
     */
    public PushBean() {
    }

    /**
     * Reads the eight strings in the order writeToParcel writes them. For example, if menuId were
     * read before messageLineId, the two values would arrive swapped with no error, since every
     * slot is a string.
     */
    protected PushBean(Parcel in) {
        messageLineId = in.readString();
        menuId = in.readString();
        menuLocalPath = in.readString();
        extras = in.readString();
        menuResource = in.readString();
        menuType = in.readString();
        menuName = in.readString();
        isCoverNavBar = in.readString();
    }

    /**
     * Android looks up this static field by name to recreate the bean from a Parcel; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<PushBean> CREATOR = new Creator<PushBean>() {
        @Override
        public PushBean createFromParcel(Parcel in) {
            return new PushBean(in);
        }

        @Override
        public PushBean[] newArray(int size) {
            return new PushBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every field is written, null ones included, so the reader always finds exactly eight slots.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageLineId);
        dest.writeString(menuId);
        dest.writeString(menuLocalPath);
        dest.writeString(extras);
        dest.writeString(menuResource);
        dest.writeString(menuType);
        dest.writeString(menuName);
        dest.writeString(isCoverNavBar);
    }

    public String getMessageLineId() {
        return messageLineId;
    }

    public void setMessageLineId(String messageLineId) {
        this.messageLineId = messageLineId;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuLocalPath() {
        return menuLocalPath;
    }

    public void setMenuLocalPath(String menuLocalPath) {
        this.menuLocalPath = menuLocalPath;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getMenuResource() {
        return menuResource;
    }

    public void setMenuResource(String menuResource) {
        this.menuResource = menuResource;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getIsCoverNavBar() {
        return isCoverNavBar;
    }

    public void setIsCoverNavBar(String isCoverNavBar) {
        this.isCoverNavBar = isCoverNavBar;
    }
}
