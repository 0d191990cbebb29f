/*
 * Gson maps the reply into code and a nested data object, which holds the two brand lists. The
 * class has only getters and no constructor, so instances come from deserialization alone; message
 * and error are parsed but cannot be read.
 */
package com.garmerel.lupin.PinnacleCord.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of ho_konnect/get_konnect_brands: the HO Konnect brands, split into the monthly and the
 * quarterly list.
 */
public class HoConnectBrandModel {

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

    public Integer getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /**
     * Either list is null when its key is absent from the reply, so check each one before
     * iterating.
     */
    public static class Data {

        @SerializedName("monthly_arr")
        @Expose
        private List<MonthlyArr> monthlyArr;
        @SerializedName("quarterly_arr")
        @Expose
        private List<QuarterlyArr> quarterlyArr;

        public List<MonthlyArr> getMonthlyArr() {
            return monthlyArr;
        }

        public List<QuarterlyArr> getQuarterlyArr() {
            return quarterlyArr;
        }
    }
}
