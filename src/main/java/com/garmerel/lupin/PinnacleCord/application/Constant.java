/*
 * Holds shared constants: string keys and labels, such as title strings and report type values,
 * and integer request codes for storage, gallery and camera permissions. As static final String
 * and int fields they are constant expressions, so Java copies their values into each class that
 * uses them, and a changed value reaches only the classes that are recompiled.
 */
package com.garmerel.lupin.PinnacleCord.application;

public class Constant {

    public static final String MONTHLYBRAND = "MonthlyBrand";
    public static final String QUATERLYBRAND = "QuaterlyBrand";
    /**
     * The three request codes are kept distinct (3001, 3002, 3004), so a result carrying one code
     * cannot be taken for another.
     */
    public static final int STORAGE_PERMISSION_CODE = 3004;
    public static final int GALLERY_PERMISSION_CODE = 3001;
    public static final int CAMERA_PERMISSION_CODE = 3002;
    public static final String BRAND_HO_ID = "BrandHoId";
    public static final String BRAND_HO_NAME = "BrandHoName";
    public static final String BRAND_KONNECT_TYPE = "BrandKonnectType";
    public static final String VIDEO_BRAND_ARRAY = "VideoBrandArray";
    public static final String AUDIO_BRAND_ARRAY = "AudioBrandArray";
    public static final String DOCUMENT_BRAND_ARRAY = "DocumentBrandArray";
    public static final String TITLE_VIDEO = "Video";
    public static final String TITLE_AUDIO = "Audio";
    public static final String TITLE_DOCUMENT = "Document";
    public static final String MESSAGEDATA = "MessageData";
    public static final String DOCTOR_DIALOG = "Doctor_Dialog";

    public static final String VIDEO_KNOWLEDGE_ARRAY = "VideoKnowledgeArray";
    public static final String DOCUMENT_KNOWLEDGE_ARRAY = "DocumentKnowledgeArray";

    public static final String QUESTION_KNOWLEDGE_ARRAY = "QuestionKnowledgeArray";
    public static final String QUESTION_KNOWLEDGE_MESSAGE = "QuestionKnowledgeMessage";
    public static final String TITLE_MCQ = "MCQ";
    /**
     * The key under which both video adapters put the video path into the VideoPlayActivity
     * intent.
     */
    public static final String VIDEOURL = "VideoUrl";

    public static final String TITLE_MESSAGE = "Message";
    public static final String TITLE_NOTIFICATION = "Appreciation";

    public static final String TITLE_QUARTERLY = "Quarterly";
    public static final String TITLE_MONTHLY = "Monthly";

    public static final String TITLE_RXN_FORUM = "Rxn Forum";
    public static final String TITLE_CAMP_DIAS = "Camp Dias";

    public static final String WEBINARID = "WebinarId";

    public static final String REPORT_ARRAY = "ReportArray";
    public static final String REPORT_TYPE = "ReportType";

    /**
     * Kept in lower case, so a string compared against these with equals must match the case
     * exactly.
     */
    public static final String REPORT_TYPE_PRESCRIPTION = "prescription";
    public static final String REPORT_TYPE_CAMP = "camp";

    public static final String NOTIFICATIONDATA = "NotificationData";


}
