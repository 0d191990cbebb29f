/*
 * Sends one zone_id and reads back code plus a list of regions, each an id and a name held as
 * Strings. With Gson's defaults, null fields are dropped from the body, including the
 * response-only fields in a request. message and error are parsed but have no getter.
 */
package com.garmerel.lupin.PinnacleCord.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body and response of live_report/get_report_region: the regions of the given zone.
 */
public class ReportRegionByZoneModel {

    @SerializedName("zone_id")
    @Expose
    private String zone_id;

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

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public Integer getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * getData() is null when the reply has no "data" key, so check it before looping over the
     * regions.
     */
    public static class Data {

        @SerializedName("region_id")
        @Expose
        private String regionId;
        @SerializedName("region_name")
        @Expose
        private String regionName;

        public String getRegionId() {
            return regionId;
        }

        public String getRegionName() {
            return regionName;
        }
    }
}
