package com.garmerel.lupin.PinnacleCord.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of camp/get_doctor_speciality: the speciality names.
 */
public class DoctorSpecialityModel {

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

    /**
     * Null when "code" is absent, so compare with equals.
     */
    public Integer getCode() {
        return code;
    }

    /**
     * Returns the list itself, not a copy. Null when "data" is absent.
     */
    public List<Data> getData() {
        return data;
    }

    /**
     * Static, so the screens can build their hint row without a model instance.
     */
    public static class Data {

        @SerializedName("doctor_speciality")
        @Expose
        private String doctor_speciality;

        /**
         * Builds a row from one name, which is the row's whole content.
         */
        public Data(String doctor_speciality) {
            this.doctor_speciality = doctor_speciality;
        }

        public String getDoctor_speciality() {
            return doctor_speciality;
        }
    }
}
