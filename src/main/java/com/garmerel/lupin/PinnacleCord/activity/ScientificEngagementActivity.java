/*
 * Collects one scientific engagement record (an activity chosen from a server-supplied list, a
 * date, speaker details and a participant count) and posts it to the server. onCreate first wires
 * the views, then fetches the activity list; that list fills the spinner and a name-to-id map, and
 * the spinner listener turns the chosen name back into activityId. Text watchers clear or set each
 * field's error as the user types, and the submit click runs validationForm, which calls
 * callWebServiceForEngagement only when every field is filled and the network check passes. Both
 * requests send the token from default shared preferences and handle results the same way: body
 * code 200 on success, or a JSON error body that goes to a dialog.
 */
package com.garmerel.lupin.PinnacleCord.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.application.CommonFunctions;
import com.garmerel.lupin.PinnacleCord.model.ScientificEngModelSpinner;
import com.garmerel.lupin.PinnacleCord.model.ScientificEngagementModel;
import com.garmerel.lupin.PinnacleCord.remote.ApiInterface;
import com.garmerel.lupin.PinnacleCord.remote.ApiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for the back button, the date field and the submit button through one onClick,
 * dispatched by view id.
 */
public class ScientificEngagementActivity extends AppCompatActivity implements View.OnClickListener{

    Context context;
    TextView TextViewTitle;

    TextInputLayout txtInputNameActivity, txtInputDate, txtInputSpeakerName, txtInputSpeakerSpeciality, txtInputUinSpeaker, txtInputNoParticipantes;
    EditText edtTextDate,edtTextSpeakerName,edtTextSpeakerSpeciality,edtTextUinSpeaker,edtTextNoOfParticipants;
    LinearLayout linearSubmitButton;
    Spinner spinnerActivityName;
    /**
     * Server id of the activity chosen in the spinner, looked up by its displayed name; it stays
     * empty until the spinner reports a selection.
     */
    String activityId="";

    /**
     * Copies of the form text, taken only when a submit passes validation and then read into the
     * request model.
     */
    String date="";
    String speakerName="";
    String speakerSpeciality="";
    String uinOfSpeaker="";
    String noOfParticpants="";
    ApiInterface apiInterface;
    CommonFunctions commonFunctions;
    SharedPreferences sharedPreferences;
    LinearLayout LayoutImageViewBack;

    /**
     * Shared by the date picker and updateLabel: the dialog opens on this calendar's day, and each
     * pick is written back here, so reopening the picker shows the last chosen day.
     */
    Calendar myCalendar;
    DatePickerDialog.OnDateSetListener datePicker;
    ScientificEngagementModel scientificEngagementModel;
    /**
     * Maps each activity name shown in the spinner to its server id; filled once when the activity
     * list arrives.
     */
    HashMap<String, String> spinnerNameActivityMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scientific_engagement);
        context=ScientificEngagementActivity.this;
        // Must run before the next call, which uses commonFunctions, sharedPreferences and the
        // spinner that initializeView sets up.
        initializeView();
        finctionalityForScientifcEng();
    }

    private void initializeView() {
        commonFunctions=new CommonFunctions();
        TextViewTitle=findViewById(R.id.TextViewTitle);
        TextViewTitle.setText(getResources().getString(R.string.scientific_eng));
        // Default shared preferences hold the user token and user id read by both requests; a
        // missing key yields an empty string.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        LayoutImageViewBack=findViewById(R.id.LayoutImageViewBack);
        LayoutImageViewBack.setVisibility(View.VISIBLE);
        LayoutImageViewBack.setOnClickListener(this);

        txtInputNameActivity=findViewById(R.id.txtInputNameActivity);
        txtInputDate=findViewById(R.id.txtInputDate);
        txtInputSpeakerName=findViewById(R.id.txtInputSpeakerName);
        txtInputSpeakerSpeciality=findViewById(R.id.txtInputSpeakerSpeciality);
        txtInputUinSpeaker=findViewById(R.id.txtInputUinSpeaker);
        txtInputNoParticipantes=findViewById(R.id.txtInputNoParticipantes);

        edtTextDate=findViewById(R.id.edtTextDate);
        // Tapping the date field opens a picker in onClick, so the date arrives through
        // updateLabel rather than by typing.
        edtTextDate.setOnClickListener(this);
        edtTextSpeakerName=findViewById(R.id.edtTextSpeakerName);
        edtTextSpeakerSpeciality=findViewById(R.id.edtTextSpeakerSpeciality);
        edtTextUinSpeaker=findViewById(R.id.edtTextUinSpeaker);
        edtTextNoOfParticipants=findViewById(R.id.edtTextNoOfParticipants);

        linearSubmitButton =findViewById(R.id.linearSubmitButton);
        linearSubmitButton.setOnClickListener(this);
        spinnerActivityName=findViewById(R.id.spinnerActivityName);

        // The calendar and picker listener must exist before the date field can be tapped.
        setCalendarInstance();
        setAddTextChangeListner();
    }

    /**
     * Gives each of the five text fields live feedback: after every edit the matching layout shows
     * its error when the field is empty and clears it when it is not.
     */
    private void setAddTextChangeListner() {


        edtTextDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also runs when updateLabel sets the text, so picking a date clears any
                // earlier date error.
                validateEditText(s,txtInputDate,getString(R.string.validation_date));
            }
        });
        edtTextSpeakerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                validateEditText(s,txtInputSpeakerName,getString(R.string.validation_speaker));
            }
        });

        edtTextSpeakerSpeciality.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateEditText(s,txtInputSpeakerSpeciality,getString(R.string.validation_speaker_speciality));
            }
        });

        edtTextUinSpeaker.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateEditText(s,txtInputUinSpeaker,getString(R.string.validation_uin_speaker));

            }
        });
        edtTextNoOfParticipants.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateEditText(s,txtInputNoParticipantes,getString(R.string.validation_no_participants));

            }
        });

    }

    /**
     * TextUtils.isEmpty is true for null or zero-length text only, so a field holding just spaces
     * counts as filled and its error is cleared.
     */
    private void validateEditText(Editable s, TextInputLayout textInputLayout, String errorMsg) {
        if(!TextUtils.isEmpty(s)) {
            textInputLayout.setError(null);

        }
        else {
            textInputLayout.setError(errorMsg);
        }
    }


    private void setCalendarInstance() {
        myCalendar = Calendar.getInstance();
        datePicker = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
    }

    /**
     * Writes the picked day in the pattern the request sends. The hours, minutes and seconds come
     * from the moment myCalendar was created in setCalendarInstance, because the picker changes
     * only year, month and day.
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edtTextDate.setText(sdf.format(myCalendar.getTime()));

    }

    private void finctionalityForScientifcEng() {
        // Without a connection the list is not fetched, the spinner gets no adapter, and
        // validationForm then rejects every submit at the activity check.
        if (commonFunctions.checkNetworkConnections(context)) {
            getActivityNameData();
        } else {
            commonFunctions.dialogForNoConnection(context);
        }

        // Registered right after the request is queued; the response is delivered later on the
        // main thread, so the listener is in place before any adapter is set.
        spinnerActivityName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                txtInputNameActivity.setError(null);
                String brandSelected=spinnerActivityName.getSelectedItem().toString();
                // The hint row's text has no entry in the map, so choosing it sets activityId to
                // null; validationForm still blocks submits at that position.
                activityId=spinnerNameActivityMap.get(brandSelected);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Loads the activity list. On success each entry adds its name to the spinner labels and its
     * id to spinnerNameActivityMap, in server order; on an HTTP error the JSON error body picks
     * the dialog; on a transport failure only the loader is dismissed and the error logged.
     */
    private void getActivityNameData() {
        commonFunctions.ShowProgressDialog(context,getString(R.string.please_wait_loader));
        apiInterface = ApiUtils.getApiInterface();
        Call<ScientificEngModelSpinner> scientificEngModelCall = apiInterface.apiGetActivityData(sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""));

        scientificEngModelCall.enqueue(new Callback<ScientificEngModelSpinner>() {

            public void onResponse(Call<ScientificEngModelSpinner> call, retrofit2.Response<ScientificEngModelSpinner> response) {
                // isSuccessful covers HTTP 2xx only; the body's own code field is checked
                // separately below.
                if (response.isSuccessful()) {
                    commonFunctions.DismissProgressDialog(context);
                    ScientificEngModelSpinner scientificEngModelSpinner = new ScientificEngModelSpinner();

                    List<String> categories = new ArrayList<>();
                    scientificEngModelSpinner = response.body();

                    if (scientificEngModelSpinner.getCode().equals(200)) {
                        if (scientificEngModelSpinner.getData().size() > 0) {

                            for (int i = 0; i < scientificEngModelSpinner.getData().size(); i++) {
                                categories.add(scientificEngModelSpinner.getData().get(i).getActivity_name());
                                // If two activities share a name, both labels appear but the map
                                // keeps the id of the later one, so either label submits that id.
                                spinnerNameActivityMap.put(scientificEngModelSpinner.getData().get(i).getActivity_name(), scientificEngModelSpinner.getData().get(i).getActivity_id());
                            }


                            if (categories != null) {


                                spinnerActivityName.setAdapter(SetSpinner1(getApplicationContext(), categories));
                            }
                        } else {

                            // An empty list still gets an adapter holding only the hint row, so
                            // the spinner shows the prompt instead of staying blank.
                            List<String> categoriesRegion = new ArrayList<>();
                            spinnerActivityName.setAdapter(SetSpinner1(getApplicationContext(), categoriesRegion));
                        }
                    } else {
                        commonFunctions.DismissProgressDialog(context);
                        // When the body code is not 200 no adapter is set and the user sees no
                        // message; the raw response is only logged.
                        Log.d("POST_REQUEST", "respone:: " + response.raw());
                    }

                } else {
                    JSONObject jObjError;
                    commonFunctions.DismissProgressDialog(context);
                    try {
                        // The error body is read as JSON with message and code keys. If either key
                        // is missing or the body is not JSON, the exception is caught and only
                        // printed, so no dialog is shown.
                        jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError != null) {
                            if (jObjError.getString("message") != null && !jObjError.getString("message").isEmpty()) {
                                // A 401 in the body goes to the authentication dialog, which is
                                // given the preferences; other codes get a plain error dialog with
                                // the server's message.
                                if (jObjError.getInt("code") == 401) {
                                    commonFunctions.dialogForErrorAuthentication(context, jObjError.getString("message").toString(), sharedPreferences);
                                } else {
                                    commonFunctions.dialogForError(context, jObjError.getString("message").toString());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.d("POST_REQUEST", "response:: " + response.raw());

                }
            }

            @Override
            public void onFailure(Call<ScientificEngModelSpinner> call, Throwable t) {
                commonFunctions.DismissProgressDialog(context);
                Log.e("POST_REQUEST", String.valueOf(t.getLocalizedMessage()));

            }
        });



    }

    // The first entry is the spinner's hint
    public ArrayAdapter<String> SetSpinner1(Context context, List<String> category) {
        // Builds a new list with the hint first, so server entry i appears at spinner position i +
        // 1; two activities give three rows, with the real ones at positions 1 and 2. The same
        // layout is used for the closed spinner and its drop-down rows.
        ArrayAdapter<String> dataAdapter = null;
        List<String> category1 = new ArrayList<>();
        category1.add(getString(R.string.name_of_activity));
        for (int i = 0; i < category.size(); i++) {
            category1.add(category.get(i).toString());
        }
        try {
            dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, category1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataAdapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.LayoutImageViewBack:
                onBackPressed();
                break;
            case R.id.edtTextDate:
                // The picker opens on myCalendar's current day, which is today until a day is
                // picked.
                new DatePickerDialog(context, datePicker, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

                break;

            case R.id.linearSubmitButton:
                validationForm();
                break;
        }
    }

    /**
     * Checks the fields in on-screen order and stops at the first failure, so only one error is
     * set per tap; the network check comes last, after all fields pass.
     */
    private void validationForm() {
        // Position 0 is the hint row that SetSpinner1 inserts, so selecting it counts as no
        // activity chosen; real activities start at position 1. With no list loaded the spinner
        // has no adapter and reports -1, which counts as no activity too.
        if(spinnerActivityName.getSelectedItemPosition()<=0){
            txtInputNameActivity.setError(getString(R.string.validation_activity));
        }
        else if(edtTextDate.getText().toString().isEmpty()){
            txtInputDate.setError(getString(R.string.validation_date));
        }
        else if(edtTextSpeakerName.getText().toString().isEmpty()){
            txtInputSpeakerName.setError(getString(R.string.validation_speaker));
        }
        else if(edtTextSpeakerSpeciality.getText().toString().isEmpty()){
            txtInputSpeakerSpeciality.setError(getString(R.string.validation_speaker_speciality));
        }
        else if(edtTextUinSpeaker.getText().toString().isEmpty()){
            txtInputUinSpeaker.setError(getString(R.string.validation_uin_speaker));
        }
        else if(edtTextNoOfParticipants.getText().toString().isEmpty()){
            txtInputNoParticipantes.setError(getString(R.string.validation_no_participants));
        }
        else
        {
            if (commonFunctions.checkNetworkConnections(context)) {
                callWebServiceForEngagement();
            } else {
                commonFunctions.dialogForNoConnection(context);
            }
        }

    }

    /**
     * Snapshots the form, builds the request model and posts it with the token; the success and
     * error handling follows the same pattern as getActivityNameData.
     */
    private void callWebServiceForEngagement() {

         date=edtTextDate.getText().toString();
         speakerName=edtTextSpeakerName.getText().toString();
         speakerSpeciality=edtTextSpeakerSpeciality.getText().toString();
         uinOfSpeaker=edtTextUinSpeaker.getText().toString();
         noOfParticpants=edtTextNoOfParticipants.getText().toString();



        commonFunctions.ShowProgressDialog(context,getString(R.string.please_wait_loader));
        apiInterface = ApiUtils.getApiInterface();
        scientificEngagementModel = new ScientificEngagementModel();

        scientificEngagementModel.setUser_id(sharedPreferences.getString(CommonFunctions.USER_ID, ""));
        // The activity is sent as its server id from the map, not as the displayed name.
        scientificEngagementModel.setName_of_activity(activityId);
        scientificEngagementModel.setSpeaker_name(speakerName);
        scientificEngagementModel.setSpeaker_speciality(speakerSpeciality);
        scientificEngagementModel.setSpeaker_uni(uinOfSpeaker);
        scientificEngagementModel.setDate(date);
        scientificEngagementModel.setNo_of_participants(noOfParticpants);
        // The participant name and UIN are always sent as empty strings; this form has no fields
        // for them.
        scientificEngagementModel.setName_of_participant("");
        scientificEngagementModel.setParticipant_uin("");





        Call<ScientificEngagementModel> scientificEngagementModelCall = apiInterface.apiSubmitEngagementData(sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""), scientificEngagementModel);

        scientificEngagementModelCall.enqueue(new Callback<ScientificEngagementModel>() {

            public void onResponse(Call<ScientificEngagementModel> call, retrofit2.Response<ScientificEngagementModel> response) {
                if (response.isSuccessful()) {
                    commonFunctions.DismissProgressDialog(context);
                    ScientificEngagementModel scientificEngagementModelResponse = new ScientificEngagementModel();

                    scientificEngagementModelResponse = response.body();

                    // A body code of 200 shows the server's message in the submit dialog; any
                    // other body code shows that message in a toast.
                    if (scientificEngagementModelResponse.getCode() == 200) {

                        commonFunctions.dialogForSubmitFor(context,scientificEngagementModelResponse.getMessage());

                    } else {
                        commonFunctions.DismissProgressDialog(context);
                        Toast.makeText(context, scientificEngagementModelResponse.getMessage(), Toast.LENGTH_LONG).show();
                    }

                } else {

                    JSONObject jObjError;
                    commonFunctions.DismissProgressDialog(context);
                    try {
                        // Same error-body handling as the list request: a 401 code opens the
                        // authentication dialog, other codes an error dialog, and a body without
                        // the expected keys is only logged.
                        jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError != null) {
                            if (jObjError.getString("message") != null && !jObjError.getString("message").isEmpty()) {
                                if(jObjError.getInt("code")==401){
                                    commonFunctions.dialogForErrorAuthentication(context,jObjError.getString("message").toString(),sharedPreferences);
                                }
                                else {
                                    commonFunctions.dialogForError(context, jObjError.getString("message").toString());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("POST_REQUEST", "response:: " + response.raw());

                }
            }

            @Override
            public void onFailure(Call<ScientificEngagementModel> call, Throwable t) {
                commonFunctions.DismissProgressDialog(context);
                Log.e("POST_REQUEST", String.valueOf(t.getLocalizedMessage()));

            }
        });

    }

    private void clearForm() {
        edtTextDate.getText().clear();
        edtTextNoOfParticipants.getText().clear();
        edtTextSpeakerName.getText().clear();
        edtTextSpeakerSpeciality.getText().clear();
        edtTextUinSpeaker.getText().clear();
        spinnerActivityName.setSelection(0);

        txtInputDate.setError(null);
        txtInputNoParticipantes.setError(null);
        txtInputSpeakerName.setError(null);
        txtInputSpeakerSpeciality.setError(null);
        txtInputUinSpeaker.setError(null);

        activityId="";
         date="";
        speakerName="";
        speakerSpeciality="";
        uinOfSpeaker="";
        noOfParticpants="";
    }
}
