/*
 * Serializable holder pairing a collection's name and type value with an optional list of
 * CollectionBean items. The constructor sets only the two strings, so getBeen returns null until
 * setBeen is called.
 */
package com.zennomex.hrms.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionAdapterBean implements Serializable {
    private String collectName;
    private String typeValue;
    private ArrayList<CollectionBean> been;

    public CollectionAdapterBean(String collectName, String typeValue) {
        this.collectName = collectName;
        this.typeValue = typeValue;
    }

    public String getCollectName() {
        return collectName;
    }

    public void setCollectName(String collectName) {
        this.collectName = collectName;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public ArrayList<CollectionBean> getBeen() {
        return been;
    }

    /**
     * Stores the given reference, so later changes to that list show through getBeen.
     */
    public void setBeen(ArrayList<CollectionBean> been) {
        this.been = been;
    }
}
