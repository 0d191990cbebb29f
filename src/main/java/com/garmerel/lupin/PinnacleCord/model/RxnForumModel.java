/*
 * Gson model that serves as the request body for adding a prescription and then holds the parsed
 * reply. The setters fill the request fields, and Gson writes them under their snake_case keys.
 * After the call, the caller reads getCode and getMessage. Every field carries @Expose, so a Gson
 * built to skip unexposed fields still writes and reads them.
 */
package com.garmerel.lupin.PinnacleCord.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body and response of prescription/add_prescription. The reply carries only code and
 * message.
 */
public class RxnForumModel {

    /**
     * Boxed Integer, so a null id is left out of the JSON by a default Gson rather than sent as 0.
     */
    @SerializedName("psr_id")
    @Expose
    private Integer psr_id;
    @SerializedName("doctor_name")
    @Expose
    private String doctor_name;
    /**
     * The speciality's name.
     */
    @SerializedName("doctor_speciality")
    @Expose
    private String doctor_speciality;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    @SerializedName("prescription_date")
    @Expose
    private String prescription_date;
    /**
     * Brand ids, index-aligned with no_of_rxn.
     */
    @SerializedName("brands")
    @Expose
    private List<Integer> brands;
    /**
     * Prescription count for each brand; it must have as many entries as brands, or an entry goes
     * unmatched.
     */
    @SerializedName("no_of_rxn")
    @Expose
    private List<Integer> no_of_rxn;
    /**
     * Base64 JPEG images; an empty slot is sent as "".
     */
    @SerializedName("image_1")
    @Expose
    private String image_1;
    /**
     * Same encoding and empty-slot rule as image_1; slots two to five follow it too.
     */
    @SerializedName("image_2")
    @Expose
    private String image_2;
    @SerializedName("image_3")
    @Expose
    private String image_3;
    @SerializedName("image_4")
    @Expose
    private String image_4;
    @SerializedName("image_5")
    @Expose
    private String image_5;

    /**
     * Filled only when the reply is parsed, since no setter exists; it stays null on the request
     * side.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("error")
    @Expose
    private String error;

    public void setPsr_id(Integer psr_id) {
        this.psr_id = psr_id;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public void setDoctor_speciality(String doctor_speciality) {
        this.doctor_speciality = doctor_speciality;
    }

    public void setPrescription_date(String prescription_date) {
        this.prescription_date = prescription_date;
    }

    /**
     * Keeps the caller's list itself, so changes made to it before the request is serialized are
     * sent too.
     */
    public void setBrands(List<Integer> brands) {
        this.brands = brands;
    }

    public void setNo_of_rxn(List<Integer> no_of_rxn) {
        this.no_of_rxn = no_of_rxn;
    }

    public void setImage_1(String image_1) {
        this.image_1 = image_1;
    }

    public void setImage_2(String image_2) {
        this.image_2 = image_2;
    }

    public void setImage_3(String image_3) {
        this.image_3 = image_3;
    }

    public void setImage_4(String image_4) {
        this.image_4 = image_4;
    }

    public void setImage_5(String image_5) {
        this.image_5 = image_5;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
