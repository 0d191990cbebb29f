/*
 * Shows a prescription ("Rxn") report as a list fetched from the server, and lets the user have
 * the same report mailed or downloaded as an Excel file. In onAttach the fragment registers itself
 * with ReportsActivity for both callbacks. The activity then pushes date and zone/region/area/city
 * filters through passDataToFragment, which stores them in fields and refetches the list, and asks
 * for a download through passDataToFragmentDownload. The list, mail and download requests all read
 * those same filter fields, plus the user id and token from the default SharedPreferences, so each
 * sends whatever filters were set last. Responses arrive on Retrofit callbacks, which dismiss the
 * progress dialog and show any server error message in a dialog.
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
import com.garmerel.lupin.PinnacleCord.adapter.ReportRxnForumListAdapter;
import com.garmerel.lupin.PinnacleCord.application.CommonFunctions;
import com.garmerel.lupin.PinnacleCord.model.ReportSendMailDownloadModel;
import com.garmerel.lupin.PinnacleCord.model.ReportsModel;
import com.garmerel.lupin.PinnacleCord.model.ReportsSendMailModel;
import com.garmerel.lupin.PinnacleCord.remote.ApiInterface;
import com.garmerel.lupin.PinnacleCord.remote.ApiUtils;
import com.garmerel.lupin.PinnacleCord.utils.FragmentCommDownload;
import com.garmerel.lupin.PinnacleCord.utils.FragmentCommunicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both activity-facing interfaces, so ReportsActivity can call into this fragment
 * through the two fields assigned in onAttach.
 */
public class RxnForumFragment extends Fragment implements View.OnClickListener, FragmentCommunicator, FragmentCommDownload {

    Context context;
    RecyclerView recyclerView;
    TextView linearMailMe, txtViewTotalRxn;
    CommonFunctions commonFunctions;
    SharedPreferences sharedPreferences;
    ApiInterface apiInterface;
    /**
     * Each successful fetch replaces this reference with the list from the response rather than
     * filling it in place, so the adapter must be rebuilt around the new list.
     */
    List<ReportsModel.ReportData> reportDataList = new ArrayList<>();
    public ReportRxnForumListAdapter reportListAdapter;
    /**
     * Filters start as empty strings, so the first fetch from onCreateView sends empty dates and
     * ids until the activity passes real values.
     */
    String totalRxnCount = "", startFromDate = "", endToDate = "", zoneFrag_id = "", regionFrag_id = "", areaFrag_id = "", cityFrag_id = "";
    Boolean isDownloadFrag = false;
    DownloadManager downloadManager;

    public RxnForumFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Context is set before initializeView because the layout manager and the preferences
        // lookup both need it.
        View v = inflater.inflate(R.layout.fragment_reports, container, false);
        context = getActivity();
        initializeView(v);
        // The first load runs without the connectivity check used in passDataToFragment, so with
        // no network it only reaches onFailure and is logged.
        getReportData("prescription");
        return v;
    }

    private void initializeView(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        txtViewTotalRxn = v.findViewById(R.id.txtViewTotalRxn);
        commonFunctions = new CommonFunctions();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        linearMailMe = v.findViewById(R.id.linearMailMe);
        linearMailMe.setOnClickListener(this);
        reportDataList.clear();
    }

    private void getReportData(String reportType) {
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

        // The token from preferences goes as the first argument, with an empty string when none is
        // stored; the body carries the filters and report type.
        Call<ReportsModel> reportsModelCall = apiInterface.apiGetReportsData(sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""), reportsModel);
        reportsModelCall.enqueue(new Callback<ReportsModel>() {
            @Override
            public void onResponse(Call<ReportsModel> call, Response<ReportsModel> response) {
                // A 2xx HTTP status alone is not enough; the code field inside the body is checked
                // next.
                if (response.isSuccessful()) {
                    CommonFunctions.DismissProgressDialog(context);
                    ReportsModel reportsModel = new ReportsModel();
                    reportsModel = response.body();
                    // If the body holds a code other than 200, the list and total stay as they
                    // were and only the raw response is logged.
                    if (reportsModel.getCode().equals(200)) {
                        reportDataList.clear();
                        totalRxnCount = reportsModel.getData().getTotalRxnCount();
                        // Because the list reference is swapped, a new adapter is built below
                        // instead of notifying the old one.
                        reportDataList = reportsModel.getData().getReportData();
                        // A null or empty count shows "Total Rxn: 0"; a count of "42" shows "Total
                        // Rxn: 42".
                        if (totalRxnCount != null && !totalRxnCount.isEmpty()) {
                            txtViewTotalRxn.setText("Total Rxn: " + totalRxnCount);
                        } else {
                            txtViewTotalRxn.setText("Total Rxn: 0");
                        }
                        reportListAdapter = new ReportRxnForumListAdapter(context, reportDataList);
                        recyclerView.setAdapter(reportListAdapter);
                        reportListAdapter.notifyDataSetChanged();
                    } else {
                        CommonFunctions.DismissProgressDialog(context);
                        Log.d("POST_REQUEST", "respone:: " + response.raw());
                    }

                } else {
                    CommonFunctions.DismissProgressDialog(context);
                    try {
                        // Error bodies are read as JSON with "message" and "code" keys. A non-JSON
                        // body or a missing key throws, which is caught here, so only the stack
                        // trace and raw response are logged and no dialog appears.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError.getString("message") != null && !jObjError.getString("message").isEmpty()) {
                            // The 401 tested here is the code inside the JSON error body, not the
                            // HTTP status; it gets the authentication dialog, which is also given
                            // the preferences.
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
            public void onFailure(Call<ReportsModel> call, Throwable t) {
                // Network or conversion failures only dismiss the dialog and log; the user sees no
                // message.
                CommonFunctions.DismissProgressDialog(context);
                Log.e("POST_REQUEST", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the mail button is handled; clicks from any other view fall through.
        switch (view.getId()) {
            case R.id.linearMailMe:
                if (commonFunctions.checkNetworkConnections(context)) {
                    // The literal "Mail" selects the mailing branch in callMailService.
                    callMailService("Mail");
                } else {
                    commonFunctions.dialogForNoConnection(context);
                }
                break;
        }
    }

    /**
     * "Mail" asks the server to mail the report; any other value, such as "Download", takes the
     * download branch. Both send the current filter fields, with the report type fixed to
     * "prescription".
     */
    private void callMailService(final String typeMail) {
        // Shown before the request; every callback path below dismisses it.
        CommonFunctions.ShowProgressDialog(context, getResources().getString(R.string.please_wait_loader));

        apiInterface = ApiUtils.getApiInterface();
        final ReportsSendMailModel reportsSendMailModel = new ReportsSendMailModel();
        reportsSendMailModel.setUser_id(sharedPreferences.getString(CommonFunctions.USER_ID, ""));
        reportsSendMailModel.setFrom_date(startFromDate);
        reportsSendMailModel.setTo_date(endToDate);
        reportsSendMailModel.setZone_id(zoneFrag_id);
        reportsSendMailModel.setRegion_id(regionFrag_id);
        reportsSendMailModel.setArea_id(areaFrag_id);
        reportsSendMailModel.setCity_id(cityFrag_id);
        reportsSendMailModel.setReport_type("prescription"); //set as prescription for Extracting RXN forum excel

        // The match is case-sensitive, so "mail" would take the download branch.
        if (TextUtils.equals(typeMail, "Mail")) {
            //mail flag 1 for mailing
            reportsSendMailModel.setMail_flag("1");
            // The mail request uses its own endpoint and reads the response as
            // ReportsSendMailModel.
            Call<ReportsSendMailModel> reportsSendMailModelCall = apiInterface.apiSumbmitExcelMailData(sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""), reportsSendMailModel);
            reportsSendMailModelCall.enqueue(new Callback<ReportsSendMailModel>() {
                @Override
                public void onResponse(Call<ReportsSendMailModel> call, Response<ReportsSendMailModel> response) {
                    if (response.isSuccessful()) {
                        CommonFunctions.DismissProgressDialog(context);
                        ReportsSendMailModel reportsModel = new ReportsSendMailModel();
                        reportsModel = response.body();
                        // On a body code of 200 the server's own message is shown as a toast.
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
        } else{
            //mail flag 0 for downloading excel sheet
            reportsSendMailModel.setMail_flag("0");
            // The download request uses a different endpoint whose response model carries an Excel
            // link in its data.
            Call<ReportSendMailDownloadModel> reportsSendMailModelCall = apiInterface.apiSumbmitExcelMailDownloadData(sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""), reportsSendMailModel);
            reportsSendMailModelCall.enqueue(new Callback<ReportSendMailDownloadModel>() {
                @Override
                public void onResponse(Call<ReportSendMailDownloadModel> call, Response<ReportSendMailDownloadModel> response) {
                    if (response.isSuccessful()) {
                        CommonFunctions.DismissProgressDialog(context);
                        ReportSendMailDownloadModel reportsModel = new ReportSendMailDownloadModel();
                        reportsModel = response.body();
                        if (reportsModel.getCode().equals(200)) {
                            // A null or empty link ends the flow silently, with no toast and no
                            // download.
                            String excelLink = reportsModel.getData().getExcel_link();
                            System.out.println("@@@ excelLink:: "+excelLink);
                            if(excelLink != null && !excelLink.isEmpty()){
                                //call downloading excel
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
     * Hands the file at excelURL to the system DownloadManager, which runs the transfer and shows
     * the notification outside this fragment. The file name is the text after the last "/":
     * ".../reports/rxn.xlsx" gives "rxn.xlsx". With no slash, lastIndexOf returns -1 and the whole
     * URL becomes the name. Any query string stays in the name, so "a/b.xlsx?x=1" gives
     * "b.xlsx?x=1".
     */
    private void DownLoadExcel(String excelURL) {
        //get downloadmanager service to start downloading file
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        //get filename from the link
        int index = excelURL.lastIndexOf("/");
        String fileName  = excelURL.substring(index + 1);

        Toast.makeText(context, "Downloading is in progress...", Toast.LENGTH_LONG).show();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(excelURL));
        // The download may use Wi-Fi or mobile data, but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        // set the notification Title and description to show in the notification bar
        request.setTitle(fileName);
        request.setDescription(fileName);
        // Notify user when download is completed
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is also listed in the system Downloads UI, and the same name is used for the
        // title, the description and the saved file.
        request.setVisibleInDownloadsUi(true);

        // save the file in the "Downloads" folder of SDCARD
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // Enqueueing returns at once; the system service carries on with the download even if this
        // fragment goes away.
        Long downloadReference = downloadManager.enqueue(request);

    }

    @Override
    public void onAttach(Context context) {
        // After super, the host is cast to ReportsActivity to register this fragment for both
        // callbacks; attaching to any other activity throws ClassCastException.
        super.onAttach(context);
        ((ReportsActivity) context).fragmentCommunicator = this;
        ((ReportsActivity) context).fragmentCommDownload = this;
    }

    @Override
    public void passDataToFragment(String startDate, String endDate, String zone_id, String region_id, String area_id, String city_id) {
        // These stored filters are reused by later mail and download requests, not only by the
        // refetch below.
        startFromDate = startDate;
        endToDate = endDate;
        zoneFrag_id = zone_id;
        regionFrag_id = region_id;
        areaFrag_id = area_id;
        cityFrag_id = city_id;

        // commonFunctions is created in initializeView, so this path relies on the view having
        // been created first.
        if (commonFunctions.checkNetworkConnections(context)) {
            getReportData("prescription");
        } else {
            commonFunctions.dialogForNoConnection(context);
        }
    }

    @Override
    public void passDataToFragmentDownload(Boolean isDownload) {
        // A false value is ignored; only true triggers a download request.
        if (isDownload) {
            //send result when true
            isDownloadFrag = isDownload;
            if (commonFunctions.checkNetworkConnections(context)) {
                // Any value other than "Mail" selects the Excel download branch.
                callMailService("Download");
            } else {
                commonFunctions.dialogForNoConnection(context);
            }
        }
    }
}
