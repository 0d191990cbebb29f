/*
 * A caller sets the filters through the setters and sends the instance. Gson writes each set field
 * under its key and, with its default settings, drops nulls, so unset filters and the
 * response-only fields stay out of the request. The reply is read through getCode and getData.
 * Data wraps the list of per-user rows together with the overall total, and every count in it
 * arrives as a String.
 */
package com.garmerel.lupin.PinnacleCord.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body and response of live_report/get_live_report. The request carries the filters; the
 * response carries one row per user and the total count.
 */
public class ReportsModel {

    /**
     * This is a String, so a numeric id is passed as its text, for example "42".
     */
    @SerializedName("user_id")
    @Expose
    private String user_id;
    /**
     * "yyyy-MM-dd", or "" for an open end.
     */
    @SerializedName("from_date")
    @Expose
    private String from_date;
    /**
     * This uses the same format as from_date. Under Gson's defaults, a null to_date is omitted
     * from the body, while "" is sent as an empty value.
     */
    @SerializedName("to_date")
    @Expose
    private String to_date;
    /**
     * A filter left on its prompt is null and so left out of the body.
     */
    @SerializedName("zone_id")
    @Expose
    private String zone_id;
    /**
     * The location filters narrow step by step from zone to region, area and city. Each one is set
     * or left null on its own, and nothing here checks that they agree with each other.
     */
    @SerializedName("region_id")
    @Expose
    private String region_id;
    @SerializedName("area_id")
    @Expose
    private String area_id;
    @SerializedName("city_id")
    @Expose
    private String city_id;
    /**
     * "prescription" or "camp".
     */
    @SerializedName("report_type")
    @Expose
    private String report_type;

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("error")
    @Expose
    private String error;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setReport_type(String report_type) {
        this.report_type = report_type;
    }

    /**
     * This is boxed and null when the reply lacks "code", so check it before comparing it with an
     * int.
     */
    public Integer getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("report_data")
        @Expose
        private List<ReportData> reportData;
        /**
         * The total arrives as a String. Doing arithmetic with it needs parsing, and an empty or
         * non-numeric value makes Integer.parseInt throw.
         */
        @SerializedName("total_rxn_count")
        @Expose
        private String totalRxnCount;

        public List<ReportData> getReportData() {
            return reportData;
        }

        public String getTotalRxnCount() {
            return totalRxnCount;
        }
    }

    /**
     * One user's row. A prescription report fills prescription_rxn; a camp report fills camp_rxn
     * and total_camps.
     */
    public static class ReportData {

        @SerializedName("users_name")
        @Expose
        private String usersName;
        @SerializedName("region_name")
        @Expose
        private String regionName;
        @SerializedName("city_name")
        @Expose
        private String cityName;
        /**
         * Each count in a row is a String and is null when its key is absent from the reply,
         * because Gson sets only the keys it finds.
         */
        @SerializedName("prescription_rxn")
        @Expose
        private String prescription_rxn;
        @SerializedName("camp_rxn")
        @Expose
        private String campRxn;
        @SerializedName("total_camps")
        @Expose
        private String totalCamps;

        public String getUsersName() {
            return usersName;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getPrescription_rxn() {
            return prescription_rxn;
        }

        public String getCampRxn() {
            return campRxn;
        }

        public String getTotalCamps() {
            return totalCamps;
        }
    }
}
