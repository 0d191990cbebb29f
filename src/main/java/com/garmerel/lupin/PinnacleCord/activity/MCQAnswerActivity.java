/*
 * Shows the correct answers to a webinar's multiple-choice questions in a scrolling list. onCreate
 * builds the views, reads the webinar id from the launching intent and, if the network check
 * passes, posts that id with the stored user token to the answer endpoint; otherwise it shows a
 * no-connection dialog. A response with body code 200 and non-empty data gets a new adapter on the
 * RecyclerView. An HTTP error body is parsed for a message and a code, and code 401 goes to the
 * authentication dialog. The header back button and the back key both return to the dashboard and
 * finish this screen.
 */
package com.garmerel.lupin.PinnacleCord.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.adapter.McqAnswerAdapter;
import com.garmerel.lupin.PinnacleCord.application.CommonFunctions;
import com.garmerel.lupin.PinnacleCord.model.McqAnswerModel;
import com.garmerel.lupin.PinnacleCord.remote.ApiInterface;
import com.garmerel.lupin.PinnacleCord.remote.ApiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MCQAnswerActivity extends AppCompatActivity implements View.OnClickListener {

    CommonFunctions commonFunctions;
    TextView TextViewTitle;
    LinearLayout LayoutImageViewBack;
    Context context;
    ApiInterface apiInterface;
    SharedPreferences sharedPreferences;
    RecyclerView recyclerViewMcqAnswer;

    /**
     * Replaced in onCreate by the "WebinarId" extra; if the intent lacks that extra,
     * getStringExtra yields null and null is what gets sent.
     */
    String webinarId = "";

    McqAnswerAdapter mcqAnswerAdapter;

    List<McqAnswerModel.Data> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcqanswer);
        // Assigned before initializeView because that method passes context to the
        // LinearLayoutManager.
        context = this;
        // Must run before the network check, since it creates commonFunctions and the shared
        // preferences the request needs.
        initializeView();

        Intent intent = getIntent();
        if (intent != null){
            webinarId = intent.getStringExtra("WebinarId");
        }

        if (commonFunctions.checkNetworkConnections(context)) {

            getAllCorrectAnswerList();

        } else {
            commonFunctions.dialogForNoConnection(context);
        }

    }



    private void initializeView() {
        TextViewTitle = findViewById(R.id.TextViewTitle);
        LayoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        LayoutImageViewBack.setVisibility(View.VISIBLE);
        LayoutImageViewBack.setOnClickListener(this);

        TextViewTitle.setText(getResources().getString(R.string.mcq_answer));

        commonFunctions = new CommonFunctions();

        recyclerViewMcqAnswer = findViewById(R.id.recyclerViewMcqAnswer);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerViewMcqAnswer.setLayoutManager(mLayoutManager);
        recyclerViewMcqAnswer.setItemAnimator(new DefaultItemAnimator());

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MCQAnswerActivity.this);
    }

    private void getAllCorrectAnswerList() {

        // Every callback path below dismisses this dialog: the successful branch, the HTTP-error
        // branch and onFailure.
        CommonFunctions.ShowProgressDialog(context, getString(R.string.please_wait_loader));
        apiInterface = ApiUtils.getApiInterface();
        McqAnswerModel mcqAnswerModel = new McqAnswerModel();
        mcqAnswerModel.setWebinar_id(webinarId);

        // The token is read from the default shared preferences under USER_TOKEN, with an empty
        // default when none is stored.
        Call<McqAnswerModel> mcqAnswerModelCall = apiInterface.apiGetMcqAnswerData(sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""), mcqAnswerModel);
        mcqAnswerModelCall.enqueue(new Callback<McqAnswerModel>() {
            @Override
            public void onResponse(Call<McqAnswerModel> call, Response<McqAnswerModel> response) {
                if (response.isSuccessful()) {
                    CommonFunctions.DismissProgressDialog(context);
                    McqAnswerModel mcqAnswerModel = new McqAnswerModel();
                    mcqAnswerModel = response.body();

                    // The body's own code is checked apart from the HTTP status; a non-200 body
                    // code closes the loader without any message, and empty data leaves the list
                    // with no adapter.
                    if (mcqAnswerModel.getCode() == 200) {

                        if (mcqAnswerModel.getData().size() > 0){
                            List<McqAnswerModel.Data> dataList  = mcqAnswerModel.getData();
                            mcqAnswerAdapter = new McqAnswerAdapter(context, dataList);
                            recyclerViewMcqAnswer.setAdapter(mcqAnswerAdapter);
                            mcqAnswerAdapter.notifyDataSetChanged();
                        }

                    } else {
                        CommonFunctions.DismissProgressDialog(context);
                    }

                } else {
                    CommonFunctions.DismissProgressDialog(context);
                    try {
                        // Parsed as JSON. If "message" or "code" is missing, the getter throws,
                        // and the catch logs the stack trace, so no dialog appears. For example,
                        // {"message":"x","code":401} opens the authentication dialog and code 500
                        // opens the generic error dialog.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError.getString("message") != null && !jObjError.getString("message").isEmpty()) {
                            int code = jObjError.getInt("code");
                            if (code == 401) {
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
            public void onFailure(Call<McqAnswerModel> call, Throwable t) {
                CommonFunctions.DismissProgressDialog(context);
                // Network or conversion failures are only logged; the user gets no dialog.
                Log.e("POST_REQUEST", String.valueOf(t.getLocalizedMessage()));
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the header back layout registers this activity as its click listener.
        switch (view.getId()) {
            case R.id.LayoutImageViewBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With CLEAR_TOP, an existing DashBoardActivity in the task has the activities above it
        // cleared rather than a second copy being stacked; finish() then removes this screen.
        Intent startMain = new Intent(MCQAnswerActivity.this, DashBoardActivity.class);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
        overridePendingTransition(R.anim.open_right, R.anim.close_left);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls onBackPressed, which finishes the activity; the event is consumed, so
        // the superclass does not call onBackPressed again on key up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
