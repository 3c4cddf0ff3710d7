package com.zennomex.hrms.constants;

public class Constants {
    /**
     * Login with the user name, then the password.
     */
    public static final String URL_LOGIN = "oauth/token?grant_type=password&username=%s&password=%s";
}
