package com.garmerel.lupin.PinnacleCord.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body and response of webinar/submit_mcq. The request carries the user, the survey and
 * the chosen answers; the reply's message holds the score.
 */
public class McqQuestionModel {

    /**
     * Boxed, so a body sent without answers leaves these keys out instead of sending 0.
     */
    @SerializedName("user_id")
    @Expose
    private Integer user_id;
    /**
     * Boxed like user_id, so an unset id is not sent as 0.
     */
    @SerializedName("webinar_survey_id")
    @Expose
    private Integer webinar_survey_id;
    /**
     * A null list leaves the key out. An empty list is sent as [].
     */
    @SerializedName("answers_arr")
    @Expose
    private List<AnswerArray> answers_arr;

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("error")
    @Expose
    private String error;

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public void setWebinar_survey_id(Integer webinar_survey_id) {
        this.webinar_survey_id = webinar_survey_id;
    }

    public void setAnswers_arr(List<AnswerArray> answers_arr) {
        this.answers_arr = answers_arr;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Holds the score as text. No numeric field carries it.
     */
    public String getMessage() {
        return message;
    }

    /**
     * One chosen answer; static, so the quiz page builds it on its own.
     */
    public static class AnswerArray {

        /**
         * Both values are strings, though the request's own ids are Integers.
         */
        @SerializedName("question_id")
        @Expose
        private String question_id;
        @SerializedName("answer_val")
        @Expose
        private String answer_val;

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public void setAnswer_val(String answer_val) {
            this.answer_val = answer_val;
        }
    }
}
