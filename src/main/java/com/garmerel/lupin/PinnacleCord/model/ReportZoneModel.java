/*
 * This class is response-only: it holds code and a list of zones, each an id and a name held as
 * Strings. It has no setters or constructors, so instances come only from Gson. message and error
 * are parsed but cannot be read.
 */
package com.garmerel.lupin.PinnacleCord.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of live_report/get_report_zone: the zones of the report filter.
 */
public class ReportZoneModel {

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

    public List<Data> getData() {
        return data;
    }

    /**
     * getData() is null when the reply has no "data" key, so check it before looping over the
     * zones.
     */
    public static class Data {

        @SerializedName("zone_id")
        @Expose
        private String zoneId;
        @SerializedName("zone_name")
        @Expose
        private String zoneName;

        public String getZoneId() {
            return zoneId;
        }

        public String getZoneName() {
            return zoneName;
        }
    }
}
