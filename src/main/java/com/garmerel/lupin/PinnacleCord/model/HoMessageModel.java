/*
 * Maps a JSON response envelope of code, message, error and a data object onto plain objects that
 * Gson fills by the keys named in each @SerializedName. The data object holds two lists, under
 * "ho_message" and "ho_appreciation", of HoMessage and HoAppreciation entries. Both entry types
 * are Parcelable as well as Serializable, writing and reading their string fields in one fixed
 * order so they can pass through an Android Parcel.
 */
package com.garmerel.lupin.PinnacleCord.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No explicit constructor, so any key absent from the JSON leaves its field null, and code, being
 * Integer, must be checked for null before unboxing.
 */
public class HoMessageModel implements Serializable {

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
     * Non-static inner class, so direct construction needs an enclosing HoMessageModel (outer.new
     * Data()); both lists stay null when their key is absent.
     */
    public class Data implements Serializable {

        @SerializedName("ho_message")
        @Expose
        private List<HoMessage> hoMessage = null;
        @SerializedName("ho_appreciation")
        @Expose
        private List<HoAppreciation> hoAppreciation = null;

        public List<HoMessage> getHoMessage() {
            return hoMessage;
        }

        public void setHoMessage(List<HoMessage> hoMessage) {
            this.hoMessage = hoMessage;
        }

        public List<HoAppreciation> getHoAppreciation() {
            return hoAppreciation;
        }

        public void setHoAppreciation(List<HoAppreciation> hoAppreciation) {
            this.hoAppreciation = hoAppreciation;
        }

    }

    /**
     * Four-string entry whose only constructor reads a Parcel, so Gson fills it without invoking a
     * constructor. It carries an "ho_message_id" key, the same key HoMessage uses, though nothing
     * here links the two.
     */
    public static class HoAppreciation implements Parcelable, Serializable {

        @SerializedName("ho_id")
        @Expose
        private String hoId;
        @SerializedName("ho_message_id")
        @Expose
        private String hoMessageId;
        @SerializedName("pdf_title")
        @Expose
        private String pdfTitle;
        @SerializedName("pdf_path")
        @Expose
        private String pdfPath;

        public String getHoId() {
            return hoId;
        }

        public void setHoId(String hoId) {
            this.hoId = hoId;
        }

        public String getHoMessageId() {
            return hoMessageId;
        }

        public void setHoMessageId(String hoMessageId) {
            this.hoMessageId = hoMessageId;
        }

        public String getPdfTitle() {
            return pdfTitle;
        }

        public void setPdfTitle(String pdfTitle) {
            this.pdfTitle = pdfTitle;
        }

        public String getPdfPath() {
            return pdfPath;
        }

        public void setPdfPath(String pdfPath) {
            this.pdfPath = pdfPath;
        }



        /**
         * Reads hoId, hoMessageId, pdfTitle and pdfPath in the order writeToParcel writes them;
         * because parcel data is positional, swapping pdfTitle and pdfPath in only one of the two
         * methods would swap those values on every round trip.
         */
        protected HoAppreciation(Parcel in) {
            hoId = in.readString();
            hoMessageId = in.readString();
            pdfTitle = in.readString();
            pdfPath = in.readString();
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(hoId);
            parcel.writeString(hoMessageId);
            parcel.writeString(pdfTitle);
            parcel.writeString(pdfPath);
        }

        /**
         * 0 because only strings are written, with no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<HoAppreciation> CREATOR = new Creator<HoAppreciation>() {
            @Override
            public HoAppreciation createFromParcel(Parcel in) {
                return new HoAppreciation(in);
            }

            @Override
            public HoAppreciation[] newArray(int size) {
                return new HoAppreciation[size];
            }
        };
    }

    /**
     * Eight fields come from the JSON, but only seven travel through a Parcel: pdfTitle is in
     * neither writeToParcel nor the Parcel constructor, so an instance rebuilt from a Parcel has
     * pdfTitle null while the other seven keep their values.
     */
    public static class HoMessage implements Parcelable, Serializable {

        @SerializedName("ho_message_id")
        @Expose
        private String hoMessageId;
        @SerializedName("ho_id")
        @Expose
        private String hoId;
        @SerializedName("zone_id")
        @Expose
        private String zoneId;
        @SerializedName("message")
        @Expose
        private String message;
        /**
         * Typed Object, so Gson stores whatever JSON value arrives: a String for a string, a
         * Double for a number, a Boolean, a map for an object, a list for an array, or null.
         * Callers must check the type before casting.
         */
        @SerializedName("pdf_title")
        @Expose
        private Object pdfTitle;
        @SerializedName("pdf_path")
        @Expose
        private String pdfPath;
        @SerializedName("added_date_time")
        @Expose
        private String addedDateTime;
        @SerializedName("ho_name")
        @Expose
        private String hoName;

        public String getHoMessageId() {
            return hoMessageId;
        }

        public void setHoMessageId(String hoMessageId) {
            this.hoMessageId = hoMessageId;
        }

        public String getHoId() {
            return hoId;
        }

        public void setHoId(String hoId) {
            this.hoId = hoId;
        }

        public String getZoneId() {
            return zoneId;
        }

        public void setZoneId(String zoneId) {
            this.zoneId = zoneId;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Object getPdfTitle() {
            return pdfTitle;
        }

        public void setPdfTitle(Object pdfTitle) {
            this.pdfTitle = pdfTitle;
        }

        public String getPdfPath() {
            return pdfPath;
        }

        public void setPdfPath(String pdfPath) {
            this.pdfPath = pdfPath;
        }

        public String getAddedDateTime() {
            return addedDateTime;
        }

        public void setAddedDateTime(String addedDateTime) {
            this.addedDateTime = addedDateTime;
        }

        public String getHoName() {
            return hoName;
        }

        public void setHoName(String hoName) {
            this.hoName = hoName;
        }



        /**
         * Reads the seven parcelled strings in the exact order writeToParcel writes them, skipping
         * pdfTitle.
         */
        protected HoMessage(Parcel in) {
            hoMessageId = in.readString();
            hoId = in.readString();
            zoneId = in.readString();
            message = in.readString();
            pdfPath = in.readString();
            addedDateTime = in.readString();
            hoName = in.readString();
        }

        /**
         * Same seven fields in the same order as the constructor reads them; a null String is
         * written and read back as null.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(hoMessageId);
            parcel.writeString(hoId);
            parcel.writeString(zoneId);
            parcel.writeString(message);
            parcel.writeString(pdfPath);
            parcel.writeString(addedDateTime);
            parcel.writeString(hoName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android rebuilds HoMessage instances through this field by name; createFromParcel defers
         * to the protected constructor and newArray returns a typed array of nulls.
         */
        public static final Creator<HoMessage> CREATOR = new Creator<HoMessage>() {
            @Override
            public HoMessage createFromParcel(Parcel in) {
                return new HoMessage(in);
            }

            @Override
            public HoMessage[] newArray(int size) {
                return new HoMessage[size];
            }
        };
    }

}
