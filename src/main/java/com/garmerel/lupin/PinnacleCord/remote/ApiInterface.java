/*
 * Declares the server endpoints as a Retrofit interface. ApiUtils.getApiInterface builds an
 * implementation from RetrofitClient's post client, and each method returns a Call that runs only
 * when the caller executes or enqueues it. Every endpoint is a POST whose path is resolved against
 * the base URL; a leading slash would drop the api/ part of that URL. Apart from login, each
 * method sends a value in a "token" header, which the caller must supply on every call. Bodies and
 * replies are JSON converted by Gson, and several model types serve as both the request body and
 * the response type.
 */
package com.garmerel.lupin.PinnacleCord.remote;

import com.garmerel.lupin.PinnacleCord.model.AlertDialogModel;
import com.garmerel.lupin.PinnacleCord.model.BrandModel;
import com.garmerel.lupin.PinnacleCord.model.CampDiasModel;
import com.garmerel.lupin.PinnacleCord.model.CampOpeningStockModel;
import com.garmerel.lupin.PinnacleCord.model.DoctorSpecialityModel;
import com.garmerel.lupin.PinnacleCord.model.HoConnectBrandModel;
import com.garmerel.lupin.PinnacleCord.model.HoConnectDataModel;
import com.garmerel.lupin.PinnacleCord.model.HoKnowledgeModel;
import com.garmerel.lupin.PinnacleCord.model.HoMessageModel;
import com.garmerel.lupin.PinnacleCord.model.LoginModel;
import com.garmerel.lupin.PinnacleCord.model.McqAnswerModel;
import com.garmerel.lupin.PinnacleCord.model.McqQuestionModel;
import com.garmerel.lupin.PinnacleCord.model.ReportAreaByRegionModel;
import com.garmerel.lupin.PinnacleCord.model.ReportCityByAreaModel;
import com.garmerel.lupin.PinnacleCord.model.ReportRegionByZoneModel;
import com.garmerel.lupin.PinnacleCord.model.ReportSendMailDownloadModel;
import com.garmerel.lupin.PinnacleCord.model.ReportZoneModel;
import com.garmerel.lupin.PinnacleCord.model.ReportsModel;
import com.garmerel.lupin.PinnacleCord.model.ReportsSendMailModel;
import com.garmerel.lupin.PinnacleCord.model.RxnForumModel;
import com.garmerel.lupin.PinnacleCord.model.ScientificEngModelSpinner;
import com.garmerel.lupin.PinnacleCord.model.ScientificEngagementModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * The only endpoint without a token header. A LoginModel is sent, and the reply is parsed into
     * a new LoginModel.
     */
    @POST("login/user_login")
    Call<LoginModel> apiLoginDoctor(@Body LoginModel loginModel);

    /**
     * Token-only methods like this one declare no body parameter, so the token header is their
     * only input.
     */
    @POST("login/get_engagement_activity")
    Call<ScientificEngModelSpinner> apiGetActivityData(@Header("token") String TOKEN);

    @POST("brand/get_brand")
    Call<BrandModel> apiGetBrandData(@Header("token") String TOKEN);

    @POST("ho_konnect/get_konnect_brands")
    Call<HoConnectBrandModel> apiGetHoConnectBrands(@Header("token") String TOKEN);

    /**
     * Unlike the brand call above it, this one sends a HoConnectDataModel and parses the reply
     * into the same type.
     */
    @POST("ho_konnect/get_konnect_data")
    Call<HoConnectDataModel> apiGetHoConnectData(@Header("token") String TOKEN,
                                                 @Body HoConnectDataModel hoConnectDataModel);

    @POST("login/submit_feedback")
    Call<ScientificEngagementModel> apiSubmitEngagementData(@Header("token") String TOKEN,
                                                            @Body ScientificEngagementModel scientificEngagementModel);

    @POST("prescription/add_prescription")
    Call<RxnForumModel> apiSubmitExnForumData(@Header("token") String TOKEN,
                                              @Body RxnForumModel rxnForumModel);

    @POST("webinar/get_webinar_data")
    Call<HoKnowledgeModel> apiGetHoKnowledgeData(@Header("token") String TOKEN);

    @POST("login/all_ho_message")
    Call<HoMessageModel> apiGetAllHoMessageData(@Header("token") String TOKEN);

    @POST("login/ho_message")
    Call<AlertDialogModel> apiDialogHoMessage(@Header("token") String TOKEN);

    @POST("webinar/submit_mcq")
    Call<McqQuestionModel> apiSubmitMcqQuestionData(@Header("token") String TOKEN,
                                                    @Body McqQuestionModel mcqQuestionModel);

    /**
     * The McqAnswerModel body needs only webinar_id set. The response fills code, message, error
     * and the data list.
     */
    @POST("webinar/get_correct_mcq")
    Call<McqAnswerModel> apiGetMcqAnswerData(@Header("token") String TOKEN,
                                             @Body McqAnswerModel mcqAnswerModel);


    @POST("camp/get_camp_opening_stock")
    Call<CampOpeningStockModel> apiGetCampOpeningStockData(@Header("token") String TOKEN);


    @POST("camp/get_doctor_speciality")
    Call<DoctorSpecialityModel> apiGetDoctorSpeciality(@Header("token") String TOKEN);

    @POST("camp/add_camp")
    Call<CampDiasModel> apiSubmitCampDiasData(@Header("token") String TOKEN,
                                              @Body CampDiasModel campDiasModel);

    @POST("live_report/get_report_zone")
    Call<ReportZoneModel> apiGetReportZoneData(@Header("token") String TOKEN);

    /**
     * Sends and receives the same ReportRegionByZoneModel type. The caller fills the request
     * fields on one instance and reads the result from the returned one; the area and city calls
     * below follow the same pattern.
     */
    @POST("live_report/get_report_region")
    Call<ReportRegionByZoneModel> apiGetRegionByZoneData(@Header("token") String TOKEN,
                                                  @Body ReportRegionByZoneModel reportRegionByZoneModel);

    @POST("live_report/get_report_area")
    Call<ReportAreaByRegionModel> apiGetAreaByRegionData(@Header("token") String TOKEN,
                                                         @Body ReportAreaByRegionModel reportAreaByRegionModel);

    @POST("live_report/get_report_city")
    Call<ReportCityByAreaModel> apiGetCityByAreaData(@Header("token") String TOKEN,
                                                     @Body ReportCityByAreaModel reportCityByAreaModel);

    @POST("live_report/get_live_report")
    Call<ReportsModel> apiGetReportsData(@Header("token") String TOKEN,
                                         @Body ReportsModel reportsModel);

    /**
     * This method and the next both post a ReportsSendMailModel to the same send_mail_excel path.
     * This one parses the reply as a ReportsSendMailModel.
     */
    @POST("live_report/send_mail_excel")
    Call<ReportsSendMailModel> apiSumbmitExcelMailData(@Header("token") String TOKEN,
    @Body ReportsSendMailModel reportsSendMailModel);

    /**
     * Same path and body type as the method above, but the reply is parsed as a
     * ReportSendMailDownloadModel. The caller chooses between the two by which fields it needs
     * from the reply.
     */
    @POST("live_report/send_mail_excel")
    Call<ReportSendMailDownloadModel> apiSumbmitExcelMailDownloadData(@Header("token") String TOKEN,
                                                            @Body ReportsSendMailModel reportsSendMailModel);
}
