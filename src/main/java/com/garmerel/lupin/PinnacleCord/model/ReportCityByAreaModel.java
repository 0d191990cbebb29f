/*
 * Sends one area_id and reads back code plus a list of cities, each an id and a name held as
 * Strings. With Gson's defaults, null fields are dropped from the body, including the response
 * fields in a request. message and error are parsed but have no getter.
 */
package com.garmerel.lupin.PinnacleCord.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body and response of live_report/get_report_city: the cities of the given area.
 */
public class ReportCityByAreaModel {

    @SerializedName("area_id")
    @Expose
    private String area_id;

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

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public Integer getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * getData() is null when the reply has no "data" key, so check it before looping over the
     * cities.
     */
    public static class Data {

        @SerializedName("city_id")
        @Expose
        private String cityId;
        @SerializedName("city_name")
        @Expose
        private String cityName;

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }
    }
}
