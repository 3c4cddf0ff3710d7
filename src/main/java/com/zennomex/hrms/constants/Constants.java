package com.zennomex.hrms.constants;

public class Constants {
    /**
     * Login; the user name and password are sent in the request body.
     */
    public static final String URL_LOGIN = "oauth/token?grant_type=password";
}
