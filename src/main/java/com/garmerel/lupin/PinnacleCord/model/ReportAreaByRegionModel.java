/*
 * Sends one region_id and reads back code plus a list of areas, each an id and a name held as
 * Strings. With Gson's defaults, null fields are dropped from the body, including the response
 * fields in a request. message and error are parsed but have no getter.
 */
package com.garmerel.lupin.PinnacleCord.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body and response of live_report/get_report_area: the areas of the given region.
 */
public class ReportAreaByRegionModel {

    @SerializedName("region_id")
    @Expose
    private String region_id;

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

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public Integer getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * getData() is null when the reply has no "data" key, so check it before looping over the
     * areas.
     */
    public static class Data {

        @SerializedName("area_id")
        @Expose
        private String areaId;
        @SerializedName("area_name")
        @Expose
        private String areaName;

        public String getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
