/*
 * A caller fills the five request fields through setters and sends the instance. With Gson's
 * defaults, the still-null response fields are left out of that body. The reply is read through
 * getCode, getMessage, getData and getLatest_version, while error is parsed but has no getter.
 */
package com.garmerel.lupin.PinnacleCord.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body and response of login/user_login. The request carries the credentials and the
 * device details; the response carries the session in "data" and, beside it at the top level,
 * "latest_version".
 */
public class LoginModel {

    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("os")
    @Expose
    private String os;
    @SerializedName("os_version")
    @Expose
    private String os_version;
    @SerializedName("app_version")
    @Expose
    private String app_version;

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("latest_version")
    @Expose
    private LatestVersion latest_version;
    @SerializedName("error")
    @Expose
    private String error;

    /**
     * The request fields have setters only. They are written out by Gson but cannot be read back
     * from the instance.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    /**
     * This is a boxed Integer and is null when the reply lacks "code", so check it before
     * unboxing.
     */
    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public LatestVersion getLatest_version() {
        return latest_version;
    }

    /**
     * Every session value here is a String, including the ids. getData() is null when the reply
     * has no "data" object, so check it before reading the token or the ids.
     */
    public static class Data {

        @SerializedName("access_token")
        @Expose
        private String access_token;
        @SerializedName("users_name")
        @Expose
        private String users_name;
        /**
         * A numeric string; screens parse it with Integer.parseInt.
         */
        @SerializedName("user_id")
        @Expose
        private String user_id;
        /**
         * user_empid is kept apart from user_id, and nothing in this class converts or checks
         * either value.
         */
        @SerializedName("user_empid")
        @Expose
        private String user_empid;
        @SerializedName("users_type")
        @Expose
        private String users_type;

        public String getAccess_token() {
            return access_token;
        }

        public String getUsers_name() {
            return users_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_empid() {
            return user_empid;
        }

        public String getUsers_type() {
            return users_type;
        }
    }

    /**
     * The version name the server expects; the dashboard compares it with the running build's.
     */
    public static class LatestVersion {

        /**
         * A reply without "latest_version" leaves getLatest_version() null. In that case
         * getAndroid() cannot be called on it without a null check.
         */
        @SerializedName("android")
        @Expose
        private String android;

        public String getAndroid() {
            return android;
        }
    }
}
