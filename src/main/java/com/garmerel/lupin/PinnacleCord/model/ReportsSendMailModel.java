package com.garmerel.lupin.PinnacleCord.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of live_report/send_mail_excel (for both the mail and the download call) and the
 * response of the mail call, which carries only code and message.
 */
public class ReportsSendMailModel {

    @SerializedName("user_id")
    @Expose
    private String user_id;
    /**
     * "yyyy-MM-dd", or "" for an open end.
     */
    @SerializedName("from_date")
    @Expose
    private String from_date;
    /**
     * Same format as from_date. "" leaves this end open.
     */
    @SerializedName("to_date")
    @Expose
    private String to_date;
    /**
     * A filter left on its prompt is null and so left out of the body.
     */
    @SerializedName("zone_id")
    @Expose
    private String zone_id;
    /**
     * Region, area and city follow the zone rule: they are null when left on the prompt.
     */
    @SerializedName("region_id")
    @Expose
    private String region_id;
    @SerializedName("area_id")
    @Expose
    private String area_id;
    @SerializedName("city_id")
    @Expose
    private String city_id;
    /**
     * "prescription" or "camp".
     */
    @SerializedName("report_type")
    @Expose
    private String report_type;
    /**
     * "1" mails the report, "0" asks for a download link.
     */
    @SerializedName("mail_flag")
    @Expose
    private String mail_flag;

    /**
     * Only the mail call's reply is read into these. The download call's reply is parsed as
     * ReportSendMailDownloadModel.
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

    /**
     * A string, as in ReportsModel.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setReport_type(String report_type) {
        this.report_type = report_type;
    }

    /**
     * Sent as text, not as a boolean or a number.
     */
    public void setMail_flag(String mail_flag) {
        this.mail_flag = mail_flag;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
