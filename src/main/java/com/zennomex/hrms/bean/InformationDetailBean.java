/*
 * Holds one information-center message and can pass between screens as a Parcelable. On write, the
 * nested extrasParams is flattened to its single extras string; on read, it is rebuilt.
 */
package com.zennomex.hrms.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message of the information center; extrasParams.extras is the push's extras as JSON text.
 */
public class InformationDetailBean implements Parcelable {
    private String creationDate;
    private ExtrasParams extrasParams;
    private String pushListTitle;
    private String pushListContent;

    public static class ExtrasParams {
        private String extras;

        public String getExtras() {
            return extras;
        }
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; because every slot is a
     * string, a change in order would not fail but would silently swap values.
     */
    protected InformationDetailBean(Parcel in) {
        creationDate = in.readString();
        // Built on every read, so a bean restored from a parcel has a non-null extrasParams even
        // if the written bean had none; only its extras can then be null.
        extrasParams = new ExtrasParams();
        extrasParams.extras = in.readString();
        pushListTitle = in.readString();
        pushListContent = in.readString();
    }

    public static final Creator<InformationDetailBean> CREATOR = new Creator<InformationDetailBean>() {
        @Override
        public InformationDetailBean createFromParcel(Parcel in) {
            return new InformationDetailBean(in);
        }

        @Override
        public InformationDetailBean[] newArray(int size) {
            return new InformationDetailBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(creationDate);
        // A missing extrasParams is written as a null string, which keeps the four-slot layout the
        // reader expects.
        dest.writeString(extrasParams == null ? null : extrasParams.extras);
        dest.writeString(pushListTitle);
        dest.writeString(pushListContent);
    }

    public String getCreationDate() {
        return creationDate;
    }

    public ExtrasParams getExtrasParams() {
        return extrasParams;
    }

    public String getPushListTitle() {
        return pushListTitle;
    }

    public String getPushListContent() {
        return pushListContent;
    }
}
