/*
 * Holds one parsed JSON response that carries a single message record. Gson fills the top-level
 * code, message and error fields by their JSON keys, and turns the data object into one nested
 * Data instance. Nothing is computed here; callers read the getters once parsing is done.
 */
package com.garmerel.lupin.PinnacleCord.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlertDialogModel {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * data here maps one JSON object rather than an array, so Gson expects an object under this
     * key, and the field stays null when the key is absent.
     */
    @SerializedName("data")
    @Expose
    private Data data;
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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Data is an inner (non-static) class, so code that builds one with new needs an enclosing
     * instance, as in model.new Data(). Its fields keep the snake_case JSON key names as they are.
     */
    public class Data {

        @SerializedName("ho_message_id")
        @Expose
        private String ho_message_id;

        @SerializedName("ho_id")
        @Expose
        private String ho_id;

        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("added_date_time")
        @Expose
        private String added_date_time;

        @SerializedName("ho_name")
        @Expose
        private String ho_name;

        public String getHo_message_id() {
            return ho_message_id;
        }

        public void setHo_message_id(String ho_message_id) {
            this.ho_message_id = ho_message_id;
        }

        public String getHo_id() {
            return ho_id;
        }

        public void setHo_id(String ho_id) {
            this.ho_id = ho_id;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getAdded_date_time() {
            return added_date_time;
        }

        public void setAdded_date_time(String added_date_time) {
            this.added_date_time = added_date_time;
        }

        public String getHo_name() {
            return ho_name;
        }

        public void setHo_name(String ho_name) {
            this.ho_name = ho_name;
        }

    }

}
