package com.zennomex.hrms.bean;

import java.io.Serializable;

/**
 * A collected message: the page it opens, its type and share flags, and the ids the collect
 * request names. Read from the server's JSON with Gson.
 */
public class CollectionBean implements Serializable {
    private String redirectUrl;
    private String messageType;
    private ExtrasParams extrasParams;
    private String messageId;
    private String messageCollectId;
    private String collectType;

    public static class ExtrasParams implements Serializable {
        private String canForward;
        private String isSecretMsg;

        public String getCanForward() {
            return canForward;
        }

        public String getIsSecretMsg() {
            return isSecretMsg;
        }
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getMessageType() {
        return messageType;
    }

    public ExtrasParams getExtrasParams() {
        return extrasParams;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageCollectId() {
        return messageCollectId;
    }

    public String getCollectType() {
        return collectType;
    }
}
