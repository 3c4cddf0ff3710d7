package com.zennomex.hrms.view.banner;

/**
 * A banner of the application home as the server sends it. materialType "1" opens
 * contentRedirectUrl, "2" opens redirectUrl.
 */
public class LoopModel {
    private String picUrl;
    private String materialType;
    private String redirectUrl;
    private String contentRedirectUrl;
    private String materialTitle;

    public String getPicUrl() {
        return picUrl;
    }

    public String getMaterialType() {
        return materialType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getContentRedirectUrl() {
        return contentRedirectUrl;
    }

    public String getMaterialTitle() {
        return materialTitle;
    }
}
