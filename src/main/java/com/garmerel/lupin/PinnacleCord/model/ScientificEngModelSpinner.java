/*
 * Gson model of the engagement-activity reply. getCode reports the outcome, and getData gives the
 * list of Data entries, each pairing an activity id with its display name.
 */
package com.garmerel.lupin.PinnacleCord.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of login/get_engagement_activity: the engagement activities shown in the spinner.
 */
public class ScientificEngModelSpinner {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Data> data;
    @SerializedName("error")
    @Expose
    private String error;

    public Integer getCode() {
        return code;
    }

    /**
     * Null when the reply has no data key, since Gson leaves absent fields unset.
     */
    public List<Data> getData() {
        return data;
    }

    public static class Data {

        /**
         * Kept as a String, and it is this id, not activity_name, that goes into
         * ScientificEngagementModel's name_of_activity.
         */
        @SerializedName("activity_id")
        @Expose
        private String activity_id;
        @SerializedName("activity_name")
        @Expose
        private String activity_name;

        public String getActivity_id() {
            return activity_id;
        }

        public String getActivity_name() {
            return activity_name;
        }
    }
}
