/*
 * Displays the "camp" report as a list with a total count, and on request has the server mail it
 * or return an Excel link that is then downloaded. In onAttach the host ReportsActivity receives
 * this fragment as both callback interfaces. It then sends filter changes through
 * passDataToFragmentCampDias and download requests through passDataToFragmentCampDiasDownload. The
 * date and location filters start empty, so the first fetch from onCreateView sends empty strings,
 * and every later fetch, mail or download reuses the last stored values. Each request reads the
 * user id and token from the default shared preferences and runs under a progress dialog that
 * every callback branch dismisses.
 */
package com.garmerel.lupin.PinnacleCord.fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.activity.ReportsActivity;
import com.garmerel.lupin.PinnacleCord.adapter.ReportCampDiasListAdapter;
import com.garmerel.lupin.PinnacleCord.application.CommonFunctions;
import com.garmerel.lupin.PinnacleCord.model.ReportSendMailDownloadModel;
import com.garmerel.lupin.PinnacleCord.model.ReportsModel;
import com.garmerel.lupin.PinnacleCord.model.ReportsSendMailModel;
import com.garmerel.lupin.PinnacleCord.remote.ApiInterface;
import com.garmerel.lupin.PinnacleCord.remote.ApiUtils;
import com.garmerel.lupin.PinnacleCord.utils.FragmentCommCampDiasDownload;
import com.garmerel.lupin.PinnacleCord.utils.FragmentCommunicatorCampDias;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampDiasFragment extends Fragment implements View.OnClickListener, FragmentCommunicatorCampDias, FragmentCommCampDiasDownload {
    RecyclerView recyclerViewCampDias;
    public ReportCampDiasListAdapter reportCampDiasListAdapter;
    /**
     * linearMailMeCampDias acts as the mail button; its taps reach onClick.
     */
    TextView txtViewTotalRxnCampDias, linearMailMeCampDias;

    ApiInterface apiInterface;
    CommonFunctions commonFunctions;
    SharedPreferences sharedPreferences;
    Context context;
    DownloadManager downloadManager;

    List<ReportsModel.ReportData> reportDataListCampDias = new ArrayList<>();

    /**
     * Total from the last successful report response, shown in txtViewTotalRxnCampDias.
     */
    String totalRxnCount = "";

    /**
     * Filter values sent with every report, mail and download request. They stay empty until the
     * host passes filters in.
     */
    String startFromDate = "";
    String endToDate = "";

    String zoneFrag_id = "";
    String regionFrag_id = "";
    String areaFrag_id = "";
    String cityFrag_id = "";

    Boolean isFragmentCampDias = false;


    public CampDiasFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reports_camp_dias, container, false);

        context = getActivity();

        initializeView(v);

        // The view and helpers must exist before this first load, because its callback writes into
        // txtViewTotalRxnCampDias and recyclerViewCampDias.
        getReportDataCampDias("camp");


        return v;
    }

    private void initializeView(View v) {

        recyclerViewCampDias =  v.findViewById(R.id.recyclerViewCampDias);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerViewCampDias.setLayoutManager(mLayoutManager);
        recyclerViewCampDias.setItemAnimator(new DefaultItemAnimator());

        txtViewTotalRxnCampDias =  v.findViewById(R.id.txtViewTotalRxnCampDias);

        commonFunctions = new CommonFunctions();

        // These preferences supply the user id and token for every request in this fragment.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        linearMailMeCampDias = v.findViewById(R.id.linearMailMeCampDias);
        linearMailMeCampDias.setOnClickListener(this);

        reportDataListCampDias.clear();

    }

    /**
     * Fetches the report for the current filters and shows it. An empty result shows no rows and
     * a total of 0.
     */
    private void getReportDataCampDias(String reportType) {

        // The dialog opens before the call, and every path in the callback below closes it,
        // including network failures.
        CommonFunctions.ShowProgressDialog(context, getString(R.string.please_wait_loader));
        apiInterface = ApiUtils.getApiInterface();

        ReportsModel reportsModel = new ReportsModel();
        reportsModel.setUser_id(sharedPreferences.getString(CommonFunctions.USER_ID, ""));
        reportsModel.setFrom_date(startFromDate);
        reportsModel.setTo_date(endToDate);
        reportsModel.setZone_id(zoneFrag_id);
        reportsModel.setRegion_id(regionFrag_id);
        reportsModel.setArea_id(areaFrag_id);
        reportsModel.setCity_id(cityFrag_id);
        reportsModel.setReport_type(reportType);

        // The stored token goes along with the request body. The call runs asynchronously and its
        // result arrives in the callback.
        Call<ReportsModel> reportsModelCall = apiInterface.apiGetReportsData(sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""), reportsModel);

        reportsModelCall.enqueue(new Callback<ReportsModel>() {
            @Override
            public void onResponse(Call<ReportsModel> call, Response<ReportsModel> response) {
                // Success needs both an HTTP success and a body code of 200. Otherwise the raw
                // response is only logged and the list and total stay as they were.
                if (response.isSuccessful()) {
                    CommonFunctions.DismissProgressDialog(context);
                    ReportsModel reportsModel = new ReportsModel();

                    reportsModel = response.body();

                    if (reportsModel.getCode().equals(200)) {
                        totalRxnCount = reportsModel.getData().getTotalRxnCount();

                        reportDataListCampDias.clear();
                        // clear() empties the old list object, and then the field points at the
                        // list from the response, which the new adapter wraps.
                        reportDataListCampDias = reportsModel.getData().getReportData();

                        // Example: a total of "12" shows "Total Rxn: 12", while null or "" shows
                        // "Total Rxn: 0".
                        if (totalRxnCount != null && !totalRxnCount.isEmpty()) {
                            txtViewTotalRxnCampDias.setText("Total Rxn: " + totalRxnCount);
                        } else {
                            txtViewTotalRxnCampDias.setText("Total Rxn: 0");
                        }

                        // Each successful response gets a fresh adapter instead of an update to
                        // the existing one.
                        reportCampDiasListAdapter = new ReportCampDiasListAdapter(context, reportDataListCampDias);
                        recyclerViewCampDias.setAdapter(reportCampDiasListAdapter);
                        reportCampDiasListAdapter.notifyDataSetChanged();
                    } else {
                        CommonFunctions.DismissProgressDialog(context);
                        Log.d("POST_REQUEST", "respone:: " + response.raw());
                    }
                } else {
                    CommonFunctions.DismissProgressDialog(context);
                    try {
                        // The HTTP error body is parsed as JSON. If it is not JSON or lacks
                        // "message" or "code", the thrown exception is caught and only the raw
                        // response is logged, with no dialog.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError.getString("message") != null && !jObjError.getString("message").isEmpty()) {
                            // A 401 code goes to the authentication dialog, which also receives
                            // the preferences. Any other code shows the server message in the
                            // generic error dialog.
                            if (jObjError.getInt("code") == 401) {
                                commonFunctions.dialogForErrorAuthentication(context, jObjError.getString("message").toString(), sharedPreferences);
                            } else {
                                commonFunctions.dialogForError(context, jObjError.getString("message").toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("POST_REQUEST", "response:: " + response.raw());
                }
            }

            // On a network failure the dialog is dismissed and the error logged; no message is
            // shown to the user.
            @Override
            public void onFailure(Call<ReportsModel> call, Throwable t) {
                CommonFunctions.DismissProgressDialog(context);
                Log.e("POST_REQUEST", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }


    /**
     * Hands the file to the system DownloadManager, which fetches it in the background. The file
     * is saved in the public Downloads folder under the URL's last path segment.
     */
    private void DownLoadExcel(String excelURL) {

        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Example: ".../files/camp_report.xlsx" yields "camp_report.xlsx". A string with no '/'
        // gives index -1, so substring(0) uses the whole string as the name.
        int index = excelURL.lastIndexOf("/");
        String fileName = excelURL.substring(index + 1);
        String imageUrl = excelURL;

        Toast.makeText(context, "Downloading is in progress...", Toast.LENGTH_LONG).show();

        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(imageUrl));

        // Wi-Fi and mobile data are allowed but roaming is not. The notification stays after
        // completion so the user can open the file.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);

        request.setAllowedOverRoaming(false);
        request.setTitle(fileName);
        request.setDescription(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        Long downloadId = downloadManager.enqueue(request);

    }

    @Override
    public void onClick(View view) {
        // Only the mail view is handled. Without a connection the no-connection dialog appears and
        // no request is sent.
        switch (view.getId()) {

            case R.id.linearMailMeCampDias:

                if (commonFunctions.checkNetworkConnections(context)) {
                    callMailService("Mail");
                } else {
                    commonFunctions.dialogForNoConnection(context);
                }
                break;

        }
    }




    /**
     * Sends the current filters with report type fixed to "camp". "Mail" sets mail_flag "1" and
     * calls the mail endpoint, toasting the server's message on success. Any other value sets "0",
     * calls the download endpoint and passes the returned Excel link to DownLoadExcel. Dialog and
     * error handling follow the same pattern as getReportDataCampDias.
     */
    private void callMailService(final String typeMail) {

        CommonFunctions.ShowProgressDialog(context, getResources().getString(R.string.please_wait_loader));
        apiInterface = ApiUtils.getApiInterface();

        ReportsSendMailModel reportsSendMailModel = new ReportsSendMailModel();
        reportsSendMailModel.setUser_id(sharedPreferences.getString(CommonFunctions.USER_ID, ""));
        reportsSendMailModel.setFrom_date(startFromDate);
        reportsSendMailModel.setTo_date(endToDate);
        reportsSendMailModel.setZone_id(zoneFrag_id);
        reportsSendMailModel.setRegion_id(regionFrag_id);
        reportsSendMailModel.setArea_id(areaFrag_id);
        reportsSendMailModel.setCity_id(cityFrag_id);
        reportsSendMailModel.setReport_type("camp");

        // TextUtils.equals is null-safe, so a null typeMail takes the download branch.
        if (TextUtils.equals(typeMail, "Mail")) {

            reportsSendMailModel.setMail_flag("1");

            Call<ReportsSendMailModel> reportsSendMailModelCall = apiInterface.apiSumbmitExcelMailData(sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""), reportsSendMailModel);

            reportsSendMailModelCall.enqueue(new Callback<ReportsSendMailModel>() {
                @Override
                public void onResponse(Call<ReportsSendMailModel> call, Response<ReportsSendMailModel> response) {
                    if (response.isSuccessful()) {
                        CommonFunctions.DismissProgressDialog(context);
                        ReportsSendMailModel reportsModel = new ReportsSendMailModel();

                        reportsModel = response.body();

                        // Code 200 shows the server's message as a toast; other codes are only
                        // logged.
                        if (reportsModel.getCode().equals(200)) {
                            Toast.makeText(context, reportsModel.getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            CommonFunctions.DismissProgressDialog(context);
                            Log.d("POST_REQUEST", "respone:: " + response.raw());
                        }
                    } else {
                        CommonFunctions.DismissProgressDialog(context);
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            if (jObjError.getString("message") != null && !jObjError.getString("message").isEmpty()) {
                                if (jObjError.getInt("code") == 401) {
                                    commonFunctions.dialogForErrorAuthentication(context, jObjError.getString("message").toString(), sharedPreferences);
                                } else {
                                    commonFunctions.dialogForError(context, jObjError.getString("message").toString());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("POST_REQUEST", "response:: " + response.raw());
                    }
                }

                @Override
                public void onFailure(Call<ReportsSendMailModel> call, Throwable t) {
                    CommonFunctions.DismissProgressDialog(context);
                    Log.e("POST_REQUEST", String.valueOf(t.getLocalizedMessage()));
                }
            });

        } else {
            reportsSendMailModel.setMail_flag("0");

            Call<ReportSendMailDownloadModel> reportsSendMailModelCall = apiInterface.apiSumbmitExcelMailDownloadData(sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""), reportsSendMailModel);

            reportsSendMailModelCall.enqueue(new Callback<ReportSendMailDownloadModel>() {
                @Override
                public void onResponse(Call<ReportSendMailDownloadModel> call, Response<ReportSendMailDownloadModel> response) {
                    if (response.isSuccessful()) {
                        CommonFunctions.DismissProgressDialog(context);
                        ReportSendMailDownloadModel reportsModel = new ReportSendMailDownloadModel();

                        reportsModel = response.body();

                        if (reportsModel.getCode().equals(200)) {
                            String excelLink = reportsModel.getData().getExcel_link();
                            System.out.println("@@@ excelLink:: "+excelLink);
                            // A null or empty link ends the flow after the dialog closes, with no
                            // message to the user.
                            if (excelLink != null && !excelLink.isEmpty()) {
                                DownLoadExcel(excelLink);
                            }
                        } else {
                            CommonFunctions.DismissProgressDialog(context);
                            Log.d("POST_REQUEST", "respone:: " + response.raw());
                        }
                    } else {
                        CommonFunctions.DismissProgressDialog(context);
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            if (jObjError.getString("message") != null && !jObjError.getString("message").isEmpty()) {
                                if (jObjError.getInt("code") == 401) {
                                    commonFunctions.dialogForErrorAuthentication(context, jObjError.getString("message").toString(), sharedPreferences);
                                } else {
                                    commonFunctions.dialogForError(context, jObjError.getString("message").toString());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("POST_REQUEST", "response:: " + response.raw());
                    }
                }

                @Override
                public void onFailure(Call<ReportSendMailDownloadModel> call, Throwable t) {
                    CommonFunctions.DismissProgressDialog(context);
                    Log.e("POST_REQUEST", String.valueOf(t.getLocalizedMessage()));
                }
            });

        }
    }





    /**
     * Because of the cast, the host must be a ReportsActivity; any other host throws
     * ClassCastException here. Registering during attach lets the activity call the two methods
     * below.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((ReportsActivity) context).fragmentCommunicatorCampDias = this;
        ((ReportsActivity) context).fragmentCommCampDiasDownload = this;
    }

    /**
     * Filters are stored even when offline, so a later mail or download uses them. This method
     * needs commonFunctions and context, which are set in onCreateView, so the host must call it
     * only after the view exists.
     */
    @Override
    public void passDataToFragmentCampDias(String startDate, String endDate, String zone_id, String region_id, String area_id, String city_id) {

        startFromDate = startDate;
        endToDate = endDate;
        zoneFrag_id = zone_id;
        regionFrag_id = region_id;
        areaFrag_id = area_id;
        cityFrag_id = city_id;

        if (commonFunctions.checkNetworkConnections(context)) {
            getReportDataCampDias("camp");
        } else {
            commonFunctions.dialogForNoConnection(context);
        }
    }

    /**
     * false does nothing. true starts the download branch of callMailService when a connection is
     * available.
     */
    @Override
    public void passDataToFragmentCampDiasDownload(Boolean isDownload) {
        if (isDownload){
            isFragmentCampDias = isDownload;
            if (commonFunctions.checkNetworkConnections(context)) {
                callMailService("Download");
            } else {
                commonFunctions.dialogForNoConnection(context);
            }
        }
    }
}
