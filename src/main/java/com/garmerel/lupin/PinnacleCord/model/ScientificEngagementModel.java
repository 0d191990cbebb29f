/*
 * Gson model that is both the body for submitting engagement feedback and the holder of its parsed
 * reply. The setters fill every report field as a String, Gson writes each under its snake_case
 * key, and after the call the caller reads getCode and getMessage. Because the same object carries
 * both sides, the request fields are still set when the reply is read.
 */
package com.garmerel.lupin.PinnacleCord.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body and response of login/submit_feedback. The reply carries only code and message.
 */
public class ScientificEngagementModel {

    @SerializedName("user_id")
    @Expose
    private String user_id;
    /**
     * Holds the activity id, not its display name.
     */
    @SerializedName("name_of_activity")
    @Expose
    private String name_of_activity;
    @SerializedName("speaker_name")
    @Expose
    private String speaker_name;
    @SerializedName("speaker_speciality")
    @Expose
    private String speaker_speciality;
    @SerializedName("speaker_uni")
    @Expose
    private String speaker_uni;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * A count carried as a String, so Gson writes it as a JSON string, not a number, and nothing
     * here checks that it is numeric.
     */
    @SerializedName("no_of_participants")
    @Expose
    private String no_of_participants;
    @SerializedName("name_of_participant")
    @Expose
    private String name_of_participant;
    /**
     * Like the other request fields, it has no getter, so it only ever leaves the app and is never
     * read back.
     */
    @SerializedName("participant_uin")
    @Expose
    private String participant_uin;

    /**
     * Set only by parsing the reply, since no setter exists; null means no reply has been read
     * into this object.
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

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setName_of_activity(String name_of_activity) {
        this.name_of_activity = name_of_activity;
    }

    public void setSpeaker_name(String speaker_name) {
        this.speaker_name = speaker_name;
    }

    public void setSpeaker_speciality(String speaker_speciality) {
        this.speaker_speciality = speaker_speciality;
    }

    public void setSpeaker_uni(String speaker_uni) {
        this.speaker_uni = speaker_uni;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setNo_of_participants(String no_of_participants) {
        this.no_of_participants = no_of_participants;
    }

    public void setName_of_participant(String name_of_participant) {
        this.name_of_participant = name_of_participant;
    }

    public void setParticipant_uin(String participant_uin) {
        this.participant_uin = participant_uin;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
