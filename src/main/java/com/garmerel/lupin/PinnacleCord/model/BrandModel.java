/*
 * Holds a parsed JSON response whose data key is an array of brand records, and turns each record
 * into one static nested Data. The top-level code, message and error fields sit beside the list. A
 * caller reads getData() after parsing and iterates it, allowing for null when the key was absent.
 */
package com.garmerel.lupin.PinnacleCord.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandModel {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the response has no data key; an empty JSON array gives an empty list
     * instead.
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

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Data is static, so it can be created without a BrandModel, for example to build list entries
     * by hand through the constructor below.
     */
    public static class Data {

        @SerializedName("brand_id")
        @Expose
        private String brand_id;
        @SerializedName("brand_sku")
        @Expose
        private String brand_sku;
        @SerializedName("brand_image")
        @Expose
        private String brand_image;
        @SerializedName("added_date_time")
        @Expose
        private String added_date_time;
        /**
         * is_active is kept as the raw string from the JSON, not a boolean, so any check against
         * it has to compare strings.
         */
        @SerializedName("is_active")
        @Expose
        private String is_active;

        /**
         * The arguments follow the field order, and all five are strings. Each is stored as given,
         * with no check for null or empty values.
         */
        public Data(String brand_id, String brand_sku, String brand_image, String added_date_time, String is_active) {
            this.brand_id = brand_id;
            this.brand_sku = brand_sku;
            this.brand_image = brand_image;
            this.added_date_time = added_date_time;
            this.is_active = is_active;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_sku() {
            return brand_sku;
        }

        public void setBrand_sku(String brand_sku) {
            this.brand_sku = brand_sku;
        }

        public String getBrand_image() {
            return brand_image;
        }

        public void setBrand_image(String brand_image) {
            this.brand_image = brand_image;
        }

        public String getAdded_date_time() {
            return added_date_time;
        }

        public void setAdded_date_time(String added_date_time) {
            this.added_date_time = added_date_time;
        }

        public String getIs_active() {
            return is_active;
        }

        public void setIs_active(String is_active) {
            this.is_active = is_active;
        }
    }

}
