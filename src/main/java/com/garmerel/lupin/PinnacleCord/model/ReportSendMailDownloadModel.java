package com.garmerel.lupin.PinnacleCord.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of live_report/send_mail_excel when a download is asked for (mail_flag "0"); the
 * request body is a ReportsSendMailModel.
 */
public class ReportSendMailDownloadModel {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when "data" is absent, so check it before calling getExcel_link.
     */
    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("error")
    @Expose
    private String error;

    /**
     * Null when "code" is absent, so compare with equals.
     */
    public Integer getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * The report file's URL; the file name is taken after its last "/".
         */
        @SerializedName("excel_link")
        @Expose
        private String excel_link;

        public String getExcel_link() {
            return excel_link;
        }
    }
}
