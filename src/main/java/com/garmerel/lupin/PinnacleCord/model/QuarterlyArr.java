/*
 * Holds one brand entry parsed by Gson and made Parcelable so it can travel in an Intent or
 * Bundle. It has the same eight string fields, in the same order, as MonthlyArr. The Parcel
 * constructor reads back exactly what writeToParcel writes, and CREATOR is the hook Android calls
 * to rebuild single objects or arrays.
 */
package com.garmerel.lupin.PinnacleCord.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuarterlyArr implements Parcelable {

    @SerializedName("ho_konnect_id")
    @Expose
    private String hoKonnectId;
    @SerializedName("ho_id")
    @Expose
    private String hoId;
    @SerializedName("brand_id")
    @Expose
    private String brandId;
    @SerializedName("konnect_type")
    @Expose
    private String konnectType;
    @SerializedName("added_date_time")
    @Expose
    private String addedDateTime;
    @SerializedName("is_active")
    @Expose
    private String isActive;
    @SerializedName("brand_sku")
    @Expose
    private String brandSku;
    @SerializedName("brand_image")
    @Expose
    private String brandImage;

    /**
     * The read order must mirror writeToParcel one for one, because a Parcel is a plain sequence
     * of values. Inserting a read before brandId, for example, would shift every later field by
     * one.
     */
    protected QuarterlyArr(Parcel in) {
        hoKonnectId = in.readString();
        hoId = in.readString();
        brandId = in.readString();
        konnectType = in.readString();
        addedDateTime = in.readString();
        isActive = in.readString();
        brandSku = in.readString();
        brandImage = in.readString();
    }

    /**
     * Android requires this public static field named CREATOR to unparcel the class. newArray only
     * allocates the array; its slots start as null.
     */
    public static final Creator<QuarterlyArr> CREATOR = new Creator<QuarterlyArr>() {
        @Override
        public QuarterlyArr createFromParcel(Parcel in) {
            return new QuarterlyArr(in);
        }

        @Override
        public QuarterlyArr[] newArray(int size) {
            return new QuarterlyArr[size];
        }
    };

    public String getHoKonnectId() {
        return hoKonnectId;
    }

    public void setHoKonnectId(String hoKonnectId) {
        this.hoKonnectId = hoKonnectId;
    }

    public String getHoId() {
        return hoId;
    }

    public void setHoId(String hoId) {
        this.hoId = hoId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getKonnectType() {
        return konnectType;
    }

    public void setKonnectType(String konnectType) {
        this.konnectType = konnectType;
    }

    public String getAddedDateTime() {
        return addedDateTime;
    }

    public void setAddedDateTime(String addedDateTime) {
        this.addedDateTime = addedDateTime;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getBrandSku() {
        return brandSku;
    }

    public void setBrandSku(String brandSku) {
        this.brandSku = brandSku;
    }

    public String getBrandImage() {
        return brandImage;
    }

    public void setBrandImage(String brandImage) {
        this.brandImage = brandImage;
    }

    /**
     * Returns zero because no file descriptors are written, only strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight strings in the same sequence the constructor reads them. Null values are
     * allowed and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.hoKonnectId);
        dest.writeString(this.hoId);
        dest.writeString(this.brandId);
        dest.writeString(this.konnectType);
        dest.writeString(this.addedDateTime);
        dest.writeString(this.isActive);
        dest.writeString(this.brandSku);
        dest.writeString(this.brandImage);
    }
}
