package com.garmerel.lupin.PinnacleCord.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of camp/get_camp_opening_stock: the camp types with the user's opening stock.
 */
public class CampOpeningStockModel {

    /**
     * Null when the reply has no "code". Unboxing it for an int comparison would throw.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Gson fills it with an ArrayList, so the caller can insert its hint row.
     */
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
     * Returns the list itself, not a copy, so an inserted hint row lands in this model. Null when
     * "data" is absent.
     */
    public List<Data> getData() {
        return data;
    }

    /**
     * Static, so the screen can build its hint row (id "0") without a model instance.
     */
    public static class Data {

        @SerializedName("opening_stock_id")
        @Expose
        private String opening_stock_id;
        @SerializedName("camp_type")
        @Expose
        private String camp_type;
        /**
         * Kept as the server's text, so parse it before any arithmetic.
         */
        @SerializedName("opening_stock")
        @Expose
        private String opening_stock;

        public Data(String opening_stock_id, String camp_type, String opening_stock) {
            this.opening_stock_id = opening_stock_id;
            this.camp_type = camp_type;
            this.opening_stock = opening_stock;
        }

        public String getOpening_stock_id() {
            return opening_stock_id;
        }

        public String getCamp_type() {
            return camp_type;
        }

        public String getOpening_stock() {
            return opening_stock;
        }
    }
}
