/*
 * Maps a JSON knowledge response onto plain objects whose fields Gson fills by the keys named in
 * each @SerializedName. The top level is an envelope with a numeric code, a message, an error
 * string and a data object. The data object pairs a Count of two string totals with an UploadData
 * holding three lists (VideoArr, DocumentArr, QuestionArr) and a message string, and each
 * QuestionArr owns a list of AnswerArr. VideoArr, DocumentArr and QuestionArr can also pass
 * through an Android Parcel, each writing and reading its fields in one fixed order, and every
 * type here is Serializable, so the whole tree can also go through Java serialization.
 */
package com.garmerel.lupin.PinnacleCord.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level envelope with no explicit constructor, so Gson and callers use the implicit
 * no-argument one; any key missing from the JSON leaves its field null.
 */
public class HoKnowledgeModel implements Serializable {

@SerializedName("code")
@Expose
private Integer code;
/**
 * message and error are filled independently from their own keys, so a caller may find either,
 * both or neither set.
 */
@SerializedName("message")
@Expose
private String message;
/**
 * Gson builds this from the JSON object under "data" and leaves it null when that key is missing
 * or null, so callers check it before reading count or uploadData.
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
     * One answer option held in QuestionArr's answer list. It is Serializable but not Parcelable,
     * so when QuestionArr writes its list to a Parcel each AnswerArr goes through
     * Parcel.writeValue's Serializable path, which uses Java serialization instead of
     * field-by-field strings.
     */
    public static class AnswerArr implements Serializable {

        /**
         * The ids and the timestamp arrive as JSON strings and stay strings here; callers needing
         * numbers or dates must parse them.
         */
        @SerializedName("answers_id")
        @Expose
        private String answersId;
        @SerializedName("answer_option")
        @Expose
        private String answerOption;
        @SerializedName("question_id")
        @Expose
        private String questionId;
        @SerializedName("answer_val")
        @Expose
        private String answerVal;
        @SerializedName("added_date_time")
        @Expose
        private String addedDateTime;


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

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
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

    }


    /**
     * Declared without static, so each instance belongs to an enclosing HoKnowledgeModel: outside
     * code creating one directly must write outer.new Count(), and Java serialization of a Count
     * also writes its reference to the enclosing object.
     */
    public class Count implements Serializable {

        /**
         * Both totals are Strings, so display needs no conversion but arithmetic needs parsing,
         * and Integer.parseInt on a null or non-numeric value throws NumberFormatException.
         */
        @SerializedName("video_count")
        @Expose
        private String videoCount;
        @SerializedName("document_count")
        @Expose
        private String documentCount;

        public String getVideoCount() {
            return videoCount;
        }

        public void setVideoCount(String videoCount) {
            this.videoCount = videoCount;
        }

        public String getDocumentCount() {
            return documentCount;
        }

        public void setDocumentCount(String documentCount) {
            this.documentCount = documentCount;
        }

    }

    /**
     * The object under the response's "data" key, non-static like Count; either child stays null
     * when its key is absent, so check count and uploadData before reading through them.
     */
    public class Data implements Serializable {

        @SerializedName("count")
        @Expose
        private Count count;
        @SerializedName("upload_data")
        @Expose
        private UploadData uploadData;

        public Count getCount() {
            return count;
        }

        public void setCount(Count count) {
            this.count = count;
        }

        public UploadData getUploadData() {
            return uploadData;
        }

        public void setUploadData(UploadData uploadData) {
            this.uploadData = uploadData;
        }

    }

    /**
     * One document entry from the "document_arr" list, with the same twelve keys as VideoArr but
     * its own CREATOR. Its only constructor takes a Parcel, so code cannot create an empty
     * instance; Gson, finding no no-argument constructor, allocates instances without running any
     * constructor and then sets the fields directly.
     */
    public static class DocumentArr implements Parcelable, Serializable {

        @SerializedName("webinar_data_mapping_id")
        @Expose
        private String webinarDataMappingId;
        @SerializedName("webinar_id")
        @Expose
        private String webinarId;
        @SerializedName("upload_title")
        @Expose
        private String uploadTitle;
        @SerializedName("upload_sub_title")
        @Expose
        private String uploadSubTitle;
        @SerializedName("path")
        @Expose
        private String path;
        @SerializedName("upload_type")
        @Expose
        private String uploadType;
        @SerializedName("from_date")
        @Expose
        private String fromDate;
        @SerializedName("to_date")
        @Expose
        private String toDate;
        @SerializedName("added_date_time")
        @Expose
        private String addedDateTime;
        @SerializedName("is_active")
        @Expose
        private String isActive;
        @SerializedName("current_month")
        @Expose
        private String currentMonth;
        @SerializedName("uploaded_time_ago")
        @Expose
        private String uploadedTimeAgo;

        public String getWebinarDataMappingId() {
            return webinarDataMappingId;
        }

        public void setWebinarDataMappingId(String webinarDataMappingId) {
            this.webinarDataMappingId = webinarDataMappingId;
        }

        public String getWebinarId() {
            return webinarId;
        }

        public void setWebinarId(String webinarId) {
            this.webinarId = webinarId;
        }

        public String getUploadTitle() {
            return uploadTitle;
        }

        public void setUploadTitle(String uploadTitle) {
            this.uploadTitle = uploadTitle;
        }

        public String getUploadSubTitle() {
            return uploadSubTitle;
        }

        public void setUploadSubTitle(String uploadSubTitle) {
            this.uploadSubTitle = uploadSubTitle;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getUploadType() {
            return uploadType;
        }

        public void setUploadType(String uploadType) {
            this.uploadType = uploadType;
        }

        public String getFromDate() {
            return fromDate;
        }

        public void setFromDate(String fromDate) {
            this.fromDate = fromDate;
        }

        public String getToDate() {
            return toDate;
        }

        public void setToDate(String toDate) {
            this.toDate = toDate;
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

        public String getCurrentMonth() {
            return currentMonth;
        }

        public void setCurrentMonth(String currentMonth) {
            this.currentMonth = currentMonth;
        }

        public String getUploadedTimeAgo() {
            return uploadedTimeAgo;
        }

        public void setUploadedTimeAgo(String uploadedTimeAgo) {
            this.uploadedTimeAgo = uploadedTimeAgo;
        }



        /**
         * Parcel data is positional, not named, so this must read the twelve strings in exactly
         * the order writeToParcel wrote them. Swapping two reads, say fromDate and toDate, would
         * not fail; it would silently give every rebuilt instance the two dates reversed.
         */
        protected DocumentArr(Parcel in) {
            webinarDataMappingId = in.readString();
            webinarId = in.readString();
            uploadTitle = in.readString();
            uploadSubTitle = in.readString();
            path = in.readString();
            uploadType = in.readString();
            fromDate = in.readString();
            toDate = in.readString();
            addedDateTime = in.readString();
            isActive = in.readString();
            currentMonth = in.readString();
            uploadedTimeAgo = in.readString();
        }

        /**
         * readString gives back null for a String written as null, so null fields survive the
         * round trip. A new field needs a write here and a read at the same position in the
         * constructor, or every later field shifts by one.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(webinarDataMappingId);
            parcel.writeString(webinarId);
            parcel.writeString(uploadTitle);
            parcel.writeString(uploadSubTitle);
            parcel.writeString(path);
            parcel.writeString(uploadType);
            parcel.writeString(fromDate);
            parcel.writeString(toDate);
            parcel.writeString(addedDateTime);
            parcel.writeString(isActive);
            parcel.writeString(currentMonth);
            parcel.writeString(uploadedTimeAgo);
        }

        /**
         * 0 because the parcel carries only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android's Parcelable machinery finds this static field by the name CREATOR.
         * createFromParcel hands the Parcel to the protected constructor, and newArray supplies
         * typed arrays: size 3 gives a DocumentArr[3] of three nulls.
         */
        public static final Creator<DocumentArr> CREATOR = new Creator<DocumentArr>() {
            @Override
            public DocumentArr createFromParcel(Parcel in) {
                return new DocumentArr(in);
            }

            @Override
            public DocumentArr[] newArray(int size) {
                return new DocumentArr[size];
            }
        };


    }

    /**
     * One survey question from "questions_arr" that owns its answer options; like DocumentArr it
     * has only the Parcel constructor, so Gson fills it without calling a constructor.
     */
    public static class QuestionArr implements Parcelable, Serializable {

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
        @SerializedName("is_active")
        @Expose
        private String isActive;
        @SerializedName("webinar_id")
        @Expose
        private String webinarId;
        /**
         * Explicitly null, so a question whose JSON lacks "answer_arr" yields null rather than an
         * empty list, and callers must check before iterating.
         */
        @SerializedName("answer_arr")
        @Expose
        private List<AnswerArr> answerArr = null;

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

        public String getWebinarId() {
            return webinarId;
        }

        public void setWebinarId(String webinarId) {
            this.webinarId = webinarId;
        }

        public List<AnswerArr> getAnswerArr() {
            return answerArr;
        }

        public void setAnswerArr(List<AnswerArr> answerArr) {
            this.answerArr = answerArr;
        }

        /**
         * Reads the seven string fields and then answerArr, in write order.
         */
        protected QuestionArr(Parcel in) {
            questionId = in.readString();
            webinarSurveyId = in.readString();
            question = in.readString();
            answerVal = in.readString();
            addedDateTime = in.readString();
            isActive = in.readString();
            webinarId = in.readString();
            // The class loader lets the read resolve the serialized AnswerArr elements. A list
            // written as null comes back as null here, so a question parcelled without answers
            // keeps answerArr null.
            answerArr = in.readArrayList(AnswerArr.class.getClassLoader());
        }

        /**
         * The seven strings go first and the list last, matching the constructor's reads;
         * writeList records the size, or -1 for a null list, then writes each element through
         * writeValue.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(questionId);
            parcel.writeString(webinarSurveyId);
            parcel.writeString(question);
            parcel.writeString(answerVal);
            parcel.writeString(addedDateTime);
            parcel.writeString(isActive);
            parcel.writeString(webinarId);
            parcel.writeList(answerArr);
        }

        /**
         * 0 because neither the strings nor the serialized answers carry file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Looked up by name when a QuestionArr, or a list of them, is read from a Parcel; both
         * methods defer to the constructor or a plain array of the given size.
         */
        public static final Creator<QuestionArr> CREATOR = new Creator<QuestionArr>() {
            @Override
            public QuestionArr createFromParcel(Parcel in) {
                return new QuestionArr(in);
            }

            @Override
            public QuestionArr[] newArray(int size) {
                return new QuestionArr[size];
            }
        };


    }

    /**
     * Non-static like Data. Each list field is null unless its key is present in the JSON, so a
     * response omitting "video_arr" makes getVideoArr return null, not an empty list.
     */
    public class UploadData implements Serializable {

        @SerializedName("video_arr")
        @Expose
        private List<VideoArr> videoArr = null;
        @SerializedName("document_arr")
        @Expose
        private List<DocumentArr> documentArr = null;
        /**
         * The field name and the JSON key "questions_arr" differ; Gson matches by the annotation
         * value, so only that value must equal the key the response uses.
         */
        @SerializedName("questions_arr")
        @Expose
        private List<QuestionArr> questionArr = null;
        @SerializedName("questions_message")
        @Expose
        private String questionsMessage;

        public List<VideoArr> getVideoArr() {
            return videoArr;
        }

        public void setVideoArr(List<VideoArr> videoArr) {
            this.videoArr = videoArr;
        }

        public List<DocumentArr> getDocumentArr() {
            return documentArr;
        }

        public void setDocumentArr(List<DocumentArr> documentArr) {
            this.documentArr = documentArr;
        }

        public List<QuestionArr> getQuestionArr() {
            return questionArr;
        }

        public void setQuestionArr(List<QuestionArr> questionArr) {
            this.questionArr = questionArr;
        }

        public String getQuestionsMessage() {
            return questionsMessage;
        }

        public void setQuestionsMessage(String questionsMessage) {
            this.questionsMessage = questionsMessage;
        }

    }

    /**
     * One video entry from "video_arr", with the same twelve keys and the same parcel layout as
     * DocumentArr. The two layouts are kept separately, so a change to one class's field order
     * does not carry over to the other.
     */
    public static class VideoArr implements Parcelable, Serializable {

        @SerializedName("webinar_data_mapping_id")
        @Expose
        private String webinarDataMappingId;
        @SerializedName("webinar_id")
        @Expose
        private String webinarId;
        @SerializedName("upload_title")
        @Expose
        private String uploadTitle;
        @SerializedName("upload_sub_title")
        @Expose
        private String uploadSubTitle;
        @SerializedName("path")
        @Expose
        private String path;
        @SerializedName("upload_type")
        @Expose
        private String uploadType;
        @SerializedName("from_date")
        @Expose
        private String fromDate;
        @SerializedName("to_date")
        @Expose
        private String toDate;
        @SerializedName("added_date_time")
        @Expose
        private String addedDateTime;
        @SerializedName("is_active")
        @Expose
        private String isActive;
        @SerializedName("current_month")
        @Expose
        private String currentMonth;
        @SerializedName("uploaded_time_ago")
        @Expose
        private String uploadedTimeAgo;

        public String getWebinarDataMappingId() {
            return webinarDataMappingId;
        }

        public void setWebinarDataMappingId(String webinarDataMappingId) {
            this.webinarDataMappingId = webinarDataMappingId;
        }

        public String getWebinarId() {
            return webinarId;
        }

        public void setWebinarId(String webinarId) {
            this.webinarId = webinarId;
        }

        public String getUploadTitle() {
            return uploadTitle;
        }

        public void setUploadTitle(String uploadTitle) {
            this.uploadTitle = uploadTitle;
        }

        public String getUploadSubTitle() {
            return uploadSubTitle;
        }

        public void setUploadSubTitle(String uploadSubTitle) {
            this.uploadSubTitle = uploadSubTitle;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getUploadType() {
            return uploadType;
        }

        public void setUploadType(String uploadType) {
            this.uploadType = uploadType;
        }

        public String getFromDate() {
            return fromDate;
        }

        public void setFromDate(String fromDate) {
            this.fromDate = fromDate;
        }

        public String getToDate() {
            return toDate;
        }

        public void setToDate(String toDate) {
            this.toDate = toDate;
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

        public String getCurrentMonth() {
            return currentMonth;
        }

        public void setCurrentMonth(String currentMonth) {
            this.currentMonth = currentMonth;
        }

        public String getUploadedTimeAgo() {
            return uploadedTimeAgo;
        }

        public void setUploadedTimeAgo(String uploadedTimeAgo) {
            this.uploadedTimeAgo = uploadedTimeAgo;
        }



        /**
         * Reads webinarDataMappingId first and uploadedTimeAgo twelfth, the order writeToParcel
         * uses; a read added or removed here without the matching write shifts every later field
         * by one position.
         */
        protected VideoArr(Parcel in) {
            webinarDataMappingId = in.readString();
            webinarId = in.readString();
            uploadTitle = in.readString();
            uploadSubTitle = in.readString();
            path = in.readString();
            uploadType = in.readString();
            fromDate = in.readString();
            toDate = in.readString();
            addedDateTime = in.readString();
            isActive = in.readString();
            currentMonth = in.readString();
            uploadedTimeAgo = in.readString();
        }

        /**
         * Mirrors the constructor's twelve reads one for one; a null field is written and read
         * back as null.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(webinarDataMappingId);
            parcel.writeString(webinarId);
            parcel.writeString(uploadTitle);
            parcel.writeString(uploadSubTitle);
            parcel.writeString(path);
            parcel.writeString(uploadType);
            parcel.writeString(fromDate);
            parcel.writeString(toDate);
            parcel.writeString(addedDateTime);
            parcel.writeString(isActive);
            parcel.writeString(currentMonth);
            parcel.writeString(uploadedTimeAgo);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android rebuilds VideoArr instances through this field by name, whether one entry or a
         * list of them is read from a Parcel.
         */
        public static final Creator<VideoArr> CREATOR = new Creator<VideoArr>() {
            @Override
            public VideoArr createFromParcel(Parcel in) {
                return new VideoArr(in);
            }

            @Override
            public VideoArr[] newArray(int size) {
                return new VideoArr[size];
            }
        };


    }
}
