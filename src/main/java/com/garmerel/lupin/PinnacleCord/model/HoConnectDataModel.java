/*
 * Maps a JSON response that carries one connect record and its uploaded media, split into audio,
 * video and document lists. Gson fills the outer object, and its data key becomes a Data holding
 * ids, a list of Count and one KonnectData. KonnectData in turn holds the three item lists. The
 * item classes AudioArr, VideoArr and DocumentArr are static and Parcelable, so single items can
 * be written to a Parcel, while the whole tree implements Serializable. Each Parcelable class
 * reads its fields back in exactly the order its writeToParcel wrote them.
 */
package com.garmerel.lupin.PinnacleCord.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of the inner classes Data, Count or KonnectData also writes their enclosing
 * HoConnectDataModel through the hidden outer reference, so the outer class has to stay
 * Serializable for those to serialize.
 */
public class HoConnectDataModel implements Serializable {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * data is a single object that holds the count list and the media lists; it stays null when
     * the JSON has no data key.
     */
    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("error")
    @Expose
    private String error;

    /**
     * ho_konnect_id and konnect_type are mapped both here at the top level and again inside Data.
     * Each copy is filled only when the JSON has that key at its own level, so the two copies can
     * differ or one can be null.
     */
    @SerializedName("ho_konnect_id")
    @Expose
    private String ho_konnect_id;

    @SerializedName("konnect_type")
    @Expose
    private String konnect_type;

    public String getHo_konnect_id() {
        return ho_konnect_id;
    }

    public void setHo_konnect_id(String ho_konnect_id) {
        this.ho_konnect_id = ho_konnect_id;
    }

    public String getKonnect_type() {
        return konnect_type;
    }

    public void setKonnect_type(String konnect_type) {
        this.konnect_type = konnect_type;
    }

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
     * AudioArr is static so that CREATOR can build instances from a Parcel without an outer
     * object. Its twelve JSON-mapped fields go through the Parcel as strings; the two flags below
     * do not.
     */
    public static class AudioArr implements Parcelable, Serializable {

        @SerializedName("ho_konnect_data_mapping_id")
        @Expose
        private String hoKonnectDataMappingId;
        @SerializedName("ho_konnect_id")
        @Expose
        private String hoKonnectId;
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
        /**
         * isActive stays the raw JSON string, not a boolean.
         */
        @SerializedName("is_active")
        @Expose
        private String isActive;

        /**
         * current_month and uploaded_time_ago arrive as ready-made text in the JSON; nothing in
         * this class computes them from the dates above.
         */
        @SerializedName("current_month")
        @Expose
        private String currentMonth;

        @SerializedName("uploaded_time_ago")
        @Expose
        private String uploadedTimeAgo;

        public boolean isPlay = false;

        public boolean isAnimate = false;

        public boolean getPlay() {
            return isPlay;
        }

        public void setPlay(boolean play) {
            isPlay = play;
        }

        public boolean getAnimate() {
            return isAnimate;
        }

        public void setAnimate(boolean animate) {
            isAnimate = animate;
        }

        public String getHoKonnectDataMappingId() {
            return hoKonnectDataMappingId;
        }

        public void setHoKonnectDataMappingId(String hoKonnectDataMappingId) {
            this.hoKonnectDataMappingId = hoKonnectDataMappingId;
        }

        public String getHoKonnectId() {
            return hoKonnectId;
        }

        public void setHoKonnectId(String hoKonnectId) {
            this.hoKonnectId = hoKonnectId;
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
         * CREATOR is the public static final field Android looks up by this exact name to rebuild
         * AudioArr from a Parcel, so its name and modifiers must stay. Creator resolves here as
         * the nested type of Parcelable. newArray only allocates the typed array, and its entries
         * start as null.
         */
        public static final Creator<AudioArr> CREATOR = new Creator<AudioArr>() {
            @Override
            public AudioArr createFromParcel(Parcel in) {
                return new AudioArr(in);
            }

            @Override
            public AudioArr[] newArray(int size) {
                return new AudioArr[size];
            }
        };

        /**
         * Reads the twelve strings in the same order writeToParcel writes them. A Parcel stores no
         * field names, so adding, removing or reordering a field in one method but not the other
         * shifts every later value. For example, if path were read before uploadSubTitle, the
         * subtitle text would land in path and the path in uploadSubTitle.
         */
        public AudioArr(Parcel in) {
            hoKonnectDataMappingId = in.readString();
            hoKonnectId = in.readString();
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
         * Returning 0 declares that the flattened contents hold no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The flags argument is not used. Null fields are written too, and Parcel.readString hands
         * them back as null, so the twelve positions stay aligned.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(hoKonnectDataMappingId);
            parcel.writeString(hoKonnectId);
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
    }

    /**
     * Count is an inner (non-static) class holding three tallies as strings, not numbers. A caller
     * doing arithmetic must parse them, and a missing key leaves null. Code outside that builds
     * one with new needs an enclosing HoConnectDataModel.
     */
    public class Count implements Serializable {

        @SerializedName("audio_count")
        @Expose
        private String audioCount;
        @SerializedName("video_count")
        @Expose
        private String videoCount;
        @SerializedName("document_count")
        @Expose
        private String documentCount;

        public String getAudioCount() {
            return audioCount;
        }

        public void setAudioCount(String audioCount) {
            this.audioCount = audioCount;
        }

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
     * Data is inner as well; Gson fills it from the data object of the response, and it links the
     * count list to the media lists in KonnectData.
     */
    public class Data implements Serializable {

        @SerializedName("ho_konnect_id")
        @Expose
        private String hoKonnectId;

        @SerializedName("konnect_type")
        @Expose
        private String konnectType;

        /**
         * The null initialiser matches Java's default. If the JSON lacks count, Gson leaves the
         * field untouched, so it stays null and callers must check it before iterating.
         */
        @SerializedName("count")
        @Expose
        private List<Count> count = null;

        /**
         * konnectData holds the three media lists; a response without konnect_data leaves it null,
         * so callers check it before calling its getters.
         */
        @SerializedName("konnect_data")
        @Expose
        private KonnectData konnectData;

        public String getHoKonnectId() {
            return hoKonnectId;
        }

        public void setHoKonnectId(String hoKonnectId) {
            this.hoKonnectId = hoKonnectId;
        }

        public String getKonnectType() {
            return konnectType;
        }

        public void setKonnectType(String konnectType) {
            this.konnectType = konnectType;
        }

        public List<Count> getCount() {
            return count;
        }

        public void setCount(List<Count> count) {
            this.count = count;
        }

        public KonnectData getKonnectData() {
            return konnectData;
        }

        public void setKonnectData(KonnectData konnectData) {
            this.konnectData = konnectData;
        }

    }

    /**
     * VideoArr matches AudioArr field for field, adds thumbnail and has no play or animate flags.
     * Its Parcel layout therefore has thirteen strings, with thumbnail sixth, between path and
     * uploadType.
     */
    public static class VideoArr implements Parcelable, Serializable {

        @SerializedName("ho_konnect_data_mapping_id")
        @Expose
        private String hoKonnectDataMappingId;
        @SerializedName("ho_konnect_id")
        @Expose
        private String hoKonnectId;
        @SerializedName("upload_title")
        @Expose
        private String uploadTitle;
        @SerializedName("upload_sub_title")
        @Expose
        private String uploadSubTitle;

        @SerializedName("path")
        @Expose
        private String path;

        /**
         * thumbnail is mapped from its own JSON key, independent of path.
         */
        @SerializedName("thumbnail")
        @Expose
        private String thumbnail;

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

        public String getHoKonnectDataMappingId() {
            return hoKonnectDataMappingId;
        }

        public void setHoKonnectDataMappingId(String hoKonnectDataMappingId) {
            this.hoKonnectDataMappingId = hoKonnectDataMappingId;
        }

        public String getHoKonnectId() {
            return hoKonnectId;
        }

        public void setHoKonnectId(String hoKonnectId) {
            this.hoKonnectId = hoKonnectId;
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

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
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

        /**
         * This constructor is protected, so code outside the package and subclasses cannot call it
         * directly; CREATOR calls it. The read order mirrors writeToParcel, including thumbnail in
         * sixth place; moving either side alone puts uploadType text into thumbnail or the
         * reverse.
         */
        protected VideoArr(Parcel in) {
            hoKonnectDataMappingId = in.readString();
            hoKonnectId = in.readString();
            uploadTitle = in.readString();
            uploadSubTitle = in.readString();
            path = in.readString();
            thumbnail = in.readString();
            uploadType = in.readString();
            fromDate = in.readString();
            toDate = in.readString();
            addedDateTime = in.readString();
            isActive = in.readString();
            currentMonth = in.readString();
            uploadedTimeAgo = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The flags argument is ignored. Each of the thirteen strings is written in declaration
         * order, nulls included, so the constructor above can read them back by position.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(hoKonnectDataMappingId);
            parcel.writeString(hoKonnectId);
            parcel.writeString(uploadTitle);
            parcel.writeString(uploadSubTitle);
            parcel.writeString(path);
            parcel.writeString(thumbnail);
            parcel.writeString(uploadType);
            parcel.writeString(fromDate);
            parcel.writeString(toDate);
            parcel.writeString(addedDateTime);
            parcel.writeString(isActive);
            parcel.writeString(currentMonth);
            parcel.writeString(uploadedTimeAgo);
        }
    }

    /**
     * DocumentArr has the same twelve fields and the same Parcel order as AudioArr, without
     * AudioArr's play and animate flags and without a thumbnail.
     */
    public static class DocumentArr implements Parcelable, Serializable {

        @SerializedName("ho_konnect_data_mapping_id")
        @Expose
        private String hoKonnectDataMappingId;
        @SerializedName("ho_konnect_id")
        @Expose
        private String hoKonnectId;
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

        public String getHoKonnectDataMappingId() {
            return hoKonnectDataMappingId;
        }

        public void setHoKonnectDataMappingId(String hoKonnectDataMappingId) {
            this.hoKonnectDataMappingId = hoKonnectDataMappingId;
        }

        public String getHoKonnectId() {
            return hoKonnectId;
        }

        public void setHoKonnectId(String hoKonnectId) {
            this.hoKonnectId = hoKonnectId;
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

        /**
         * Reads the twelve strings by position in the order writeToParcel uses; any change to one
         * method has to be made in the other in the same place.
         */
        protected DocumentArr(Parcel in) {
            hoKonnectDataMappingId = in.readString();
            hoKonnectId = in.readString();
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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The flags argument is ignored; the twelve strings go out in the order the Parcel
         * constructor reads them back, null values included.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(hoKonnectDataMappingId);
            parcel.writeString(hoKonnectId);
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
    }

    /**
     * KonnectData is inner and holds the three lists. Any of them is null when its key is missing
     * from the JSON and empty when the JSON array is empty, so callers check both before indexing.
     */
    public class KonnectData implements Serializable {

        /**
         * The element types are the static Parcelable classes, so a single item taken from these
         * lists can be written to a Parcel on its own. The lists themselves travel only with their
         * enclosing objects under Java serialization.
         */
        @SerializedName("audio_arr")
        @Expose
        private List<AudioArr> audioArr = null;
        @SerializedName("video_arr")
        @Expose
        private List<VideoArr> videoArr = null;
        @SerializedName("document_arr")
        @Expose
        private List<DocumentArr> documentArr = null;

        public List<AudioArr> getAudioArr() {
            return audioArr;
        }

        public void setAudioArr(List<AudioArr> audioArr) {
            this.audioArr = audioArr;
        }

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
    }

}
