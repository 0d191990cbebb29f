/*
 * Carries both the request and the response for fetching correct MCQ answers. The same class is
 * sent as the body of apiGetMcqAnswerData with webinar_id filled in, and the reply is parsed back
 * into it as code, message, error and the data list. Gson maps each field by its @SerializedName
 * key, so a Java name may differ from its JSON key, as questionId does from question_id. Each Data
 * element describes one question and its answer values, all kept as strings.
 */
package com.garmerel.lupin.PinnacleCord.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class McqAnswerModel {

    public String getWebinar_id() {
        return webinar_id;
    }

    /**
     * This is normally the only field set before sending. Gson leaves out null fields by default,
     * so a fresh instance with webinar_id "12" serializes to just {"webinar_id":"12"}.
     */
    public void setWebinar_id(String webinar_id) {
        this.webinar_id = webinar_id;
    }

    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("webinar_id")
    @Expose
    private String webinar_id;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("data")
    @Expose
    private List<Data> data = null;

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
     * Declared as a non-static inner class. Each element of the response's data array becomes one
     * instance.
     */
    public class Data {

        @SerializedName("question_id")
        @Expose
        private String questionId;

        @SerializedName("webinar_survey_id")
        @Expose
        private String webinarSurveyId;

        @SerializedName("question")
        @Expose
        private String question;

        @SerializedName("answer_val")
        @Expose
        private String answerVal;

        @SerializedName("added_date_time")
        @Expose
        private String addedDateTime;

        /**
         * Kept as the server's string, not a boolean, so any check must compare against the exact
         * text the server sends.
         */
        @SerializedName("is_active")
        @Expose
        private String isActive;

        @SerializedName("answers_id")
        @Expose
        private String answersId;

        @SerializedName("answer_option")
        @Expose
        private String answerOption;

        /**
         * users_answer arrives as its own key, separate from answer_val and answer_option. All
         * three are independent strings, and nothing in this class compares them.
         */
        @SerializedName("users_answer")
        @Expose
        private String usersAnswer;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getWebinarSurveyId() {
            return webinarSurveyId;
        }

        public void setWebinarSurveyId(String webinarSurveyId) {
            this.webinarSurveyId = webinarSurveyId;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswerVal() {
            return answerVal;
        }

        public void setAnswerVal(String answerVal) {
            this.answerVal = answerVal;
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

        public String getAnswersId() {
            return answersId;
        }

        public void setAnswersId(String answersId) {
            this.answersId = answersId;
        }

        public String getAnswerOption() {
            return answerOption;
        }

        public void setAnswerOption(String answerOption) {
            this.answerOption = answerOption;
        }

        public String getUsersAnswer() {
            return usersAnswer;
        }

        public void setUsersAnswer(String usersAnswer) {
            this.usersAnswer = usersAnswer;
        }

    }
}
