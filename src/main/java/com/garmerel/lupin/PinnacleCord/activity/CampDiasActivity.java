/*
 * Collects a camp report (camp type, date, patient and strip counts, doctor, total prescriptions,
 * per-brand prescription counts and up to five photos) and posts it to the server as one
 * CampDiasModel. onCreate starts three Retrofit fetches for the camp-type, doctor-speciality and
 * brand lists and builds a local 0..998 suggestion list; a shared counter keeps one progress
 * dialog up until all three network answers are in. Brand rows are inflated into and removed from
 * linearViewRxn, and each photo slot goes from choice dialog to permission check to camera or
 * gallery intent to onActivityResult, which keeps the bitmap and its Base64 JPEG text. The submit
 * click checks the brand rows first, then the form fields in a fixed order, and only then sends
 * the upload.
 */
package com.garmerel.lupin.PinnacleCord.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.application.CommonFunctions;
import com.garmerel.lupin.PinnacleCord.application.Constant;
import com.garmerel.lupin.PinnacleCord.application.PermissionUtils;
import com.garmerel.lupin.PinnacleCord.model.BrandModel;
import com.garmerel.lupin.PinnacleCord.model.CampDiasModel;
import com.garmerel.lupin.PinnacleCord.model.CampOpeningStockModel;
import com.garmerel.lupin.PinnacleCord.model.DoctorSpecialityModel;
import com.garmerel.lupin.PinnacleCord.remote.ApiInterface;
import com.garmerel.lupin.PinnacleCord.remote.ApiUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the click listener for the back button, the date field, the five photo slots and the
 * submit button, all dispatched by view id in onClick. As PermissionUtils.PermissionResultCallback
 * it is told the outcome of the permission checks started from the photo dialog.
 */
public class CampDiasActivity extends AppCompatActivity implements View.OnClickListener, PermissionUtils.PermissionResultCallback {
    Context context;
    TextView TextViewTitle;
    LinearLayout LayoutImageViewBack;
    SharedPreferences sharedPreferences;
    ApiInterface apiInterface;
    CommonFunctions commonFunctions;
    EditText edtTextCampDate, edtTextNoOfPatientScreen, edtTextNoOfstrips, edtTextDoctorName, edtTextNoOfRxn;
    TextInputLayout txtInputCampType, txtInputCampDate, txtInputNoOfPatientScreen,txtInputNoOfstrips,txtInputDoctorName,
            txtInputDoctorSpeciality, txtInputNoOfRxn;
    Spinner spinnerCampType, spinnerDoctorSpeciality;
    Calendar myCalendar;
    DatePickerDialog.OnDateSetListener date;
    Spinner spinnerBrand;
    AutoCompleteTextView autoTextNoOfRxn;
    List<BrandModel.Data> brandModels;
    LinearLayout linearViewRxn;
    ImageView imgViewRemoveBrand;
    ImageView imgViewAddRxnView;
    ImageView imageViewCamera1, imageViewCamera2, imageViewCamera3, imageViewCamera4, imageViewCamera5;
    /**
     * One bitmap per photo slot, null until onActivityResult fills it. At submit, the non-null
     * ones count as uploaded pictures.
     */
    Bitmap bitmap1 = null, bitmap2 = null, bitmap3 = null, bitmap4 = null, bitmap5 = null;
    /**
     * Gallery request codes, one per slot. They must stay distinct from each other and from the
     * camera codes, because onActivityResult and PermissionGranted pick the slot by comparing
     * against them.
     */
    private int GALLERY1 = 11, GALLERY2 = 12, GALLERY3 = 13, GALLERY4 = 14, GALLERY5 = 15;
    /**
     * Camera request codes, one per slot, matched in PermissionGranted and onActivityResult in the
     * same way as the gallery codes.
     */
    private int CAMERA1 = 21, CAMERA2 = 22, CAMERA3 = 23, CAMERA4 = 24, CAMERA5 = 25;
    /**
     * Subfolder of external storage where saveImage writes a copy of each picked photo.
     */
    private static final String IMAGE_DIRECTORY = "/PinnacleCord";

    LinearLayout cardViewBrand;
    LinearLayout linearSubmitButton;
    HashMap<String, String> spinnerCampTypeMap = new HashMap<>();
    /**
     * Maps each brand's SKU text, as shown in a brand spinner, to its brand id, so that submit can
     * turn the selected text back into an id. It is filled in addDataOnBrandSpinner, and if two
     * brands share an SKU the later id wins.
     */
    HashMap<String, String> spinnerBrandMap = new HashMap<>();
    /**
     * Keys are the strings "0" to "998" from getNoOfRxnData, each with an empty value.
     */
    HashMap<String, String> autotxtRxnMap = new HashMap<>();
    /**
     * Despite the names, these hold the Base64 JPEG text returned by saveImage, not file paths. A
     * slot with no picture stays an empty string and is sent as such.
     */
    String imagePath1 = "", imagePath2 = "", imagePath3 = "", imagePath4 = "", imagePath5 = "";

    /**
     * Rebuilt from the five slots on the submit click, nulls included.
     */
    List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Receives only the non-null bitmaps; formSubmitValidation refuses to submit while it is
     * empty.
     */
    List<Bitmap> bitmaps1 = new ArrayList<>();

    /**
     * Set by the camp-type spinner listener from the "camp_type" key of the selected row map.
     */
    String campType = "";
    String campDate = "";
    String noOfPatientScreen = "";
    String noOfStrips = "";
    String doctorName = "";
    /**
     * Set by the doctor-speciality spinner listener. The other strings here are copied from their
     * fields in callWebServiceForCampDias just before the upload.
     */
    String doctorSpeciality = "";
    String noOfRxn = "";

    /**
     * Parallel lists built row by row in formSubmitValidation: index i of brandArray is a row's
     * brand id and index i of brandRxnArray is that row's Rx count. They are cleared before each
     * submit and whenever a row is added or removed, so they only ever hold the last validation's
     * result.
     */
    List<Integer> brandArray = new ArrayList<>();
    List<Integer> brandRxnArray = new ArrayList<>();
    private PermissionUtils permissionUtils;
    // The list requests not answered yet; the loader closes when the last one answers.
    int listsLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_dias);
        context = this;
        initializeView();
        // When offline, no dialog is shown, listsLoading stays 0 and no list is loaded, including
        // the local Rx suggestions.
        if (commonFunctions.checkNetworkConnections(context)) {
            // The three fetches are asynchronous, so the dialog stays until each of them has
            // answered.
            CommonFunctions.ShowProgressDialog(context, getResources().getString(R.string.please_wait_loader));
            // Three matches the three asynchronous calls below; getNoOfRxnData runs synchronously
            // and never touches the counter.
            listsLoading = 3;
            getCampTypeData();
            getDoctorSpeciality();
            getBrandData();
            getNoOfRxnData();
        } else {
            commonFunctions.dialogForNoConnection(context);
        }
        // Runs whether or not the device is online, so the spinner listeners and the date picker's
        // calendar and listener exist before the user can tap anything.
        functionalityForCampDias();
    }

    /**
     * Looks up every view, wires the click listeners and installs the text watchers.
     * commonFunctions is created here, so onCreate must call this before its network check.
     */
    private void initializeView() {
        TextViewTitle = findViewById(R.id.TextViewTitle);
        LayoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        LayoutImageViewBack.setVisibility(View.VISIBLE);
        LayoutImageViewBack.setOnClickListener(this);
        TextViewTitle.setText(getResources().getString(R.string.camp_dias));
        brandModels = new ArrayList<>();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        commonFunctions = new CommonFunctions();
        txtInputCampType = findViewById(R.id.txtInputCampType);
        txtInputCampDate = findViewById(R.id.txtInputCampDate);
        txtInputNoOfPatientScreen = findViewById(R.id.txtInputNoOfPatientScreen);
        txtInputNoOfstrips = findViewById(R.id.txtInputNoOfstrips);
        txtInputDoctorName = findViewById(R.id.txtInputDoctorName);
        txtInputDoctorSpeciality = findViewById(R.id.txtInputDoctorSpeciality);
        txtInputNoOfRxn = findViewById(R.id.txtInputNoOfRxn);


        spinnerCampType = findViewById(R.id.spinnerCampType);
        spinnerDoctorSpeciality = findViewById(R.id.spinnerDoctorSpeciality);
        edtTextCampDate = findViewById(R.id.edtTextCampDate);
        edtTextCampDate.setOnClickListener(this);
        edtTextNoOfPatientScreen = findViewById(R.id.edtTextNoOfPatientScreen);
        edtTextNoOfstrips = findViewById(R.id.edtTextNoOfstrips);
        edtTextDoctorName = findViewById(R.id.edtTextDoctorName);
        edtTextNoOfRxn = findViewById(R.id.edtTextNoOfRxn);

        spinnerBrand = findViewById(R.id.spinnerBrand);
        autoTextNoOfRxn = findViewById(R.id.autoTextNoOfRxn);
        linearViewRxn = findViewById(R.id.linearViewRxn);
        linearSubmitButton = findViewById(R.id.linearSubmitButton);
        linearSubmitButton.setOnClickListener(this);
        cardViewBrand = findViewById(R.id.cardViewBrand);
        imageViewCamera1 = findViewById(R.id.imageViewCamera1);
        imageViewCamera1.setOnClickListener(this);
        imageViewCamera2 = findViewById(R.id.imageViewCamera2);
        imageViewCamera2.setOnClickListener(this);
        imageViewCamera3 = findViewById(R.id.imageViewCamera3);
        imageViewCamera3.setOnClickListener(this);
        imageViewCamera4 = findViewById(R.id.imageViewCamera4);
        imageViewCamera4.setOnClickListener(this);
        imageViewCamera5 = findViewById(R.id.imageViewCamera5);
        imageViewCamera5.setOnClickListener(this);
        imgViewAddRxnView = findViewById(R.id.imgViewAddRxnView);
        imgViewRemoveBrand = findViewById(R.id.imgViewRemoveBrand);
        // The brand row already in the activity layout gets the same 10-pixel top and bottom
        // margins that onAddField gives to inflated rows, so all rows space alike.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0, 10, 0, 10);
        cardViewBrand.setLayoutParams(params);
        // Its remove button deletes this row through the same onDelete path as inflated rows.
        imgViewRemoveBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelete(v, cardViewBrand);
            }
        });
        textChangeListner();
    }


    /**
     * Attaches one watcher per required text field. Each runs on every edit, so an error set by
     * formSubmitValidation disappears as soon as the field gets text and comes back if it is
     * emptied again. The date field is only filled by updateLabel, whose setText also fires its
     * watcher.
     */
    private void textChangeListner() {
        edtTextCampDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateEditText(s, txtInputCampDate, getString(R.string.validation_date));
            }
        });

        edtTextNoOfPatientScreen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateEditText(s, txtInputNoOfPatientScreen, getString(R.string.validation_no_of_patient));
            }
        });

        edtTextNoOfstrips.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateEditText(s, txtInputNoOfstrips, getString(R.string.validation_strips_used));
            }
        });

        edtTextDoctorName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateEditText(s, txtInputDoctorName, getString(R.string.validation_doctor_name));
            }
        });

        edtTextNoOfRxn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateEditText(s, txtInputNoOfRxn, getString(R.string.validation_no_of_rxn));
            }
        });


    }

    /**
     * Shows errorMsg under the field when the text is empty and clears the error otherwise;
     * TextUtils.isEmpty also treats a null Editable as empty.
     */
    private void validateEditText(Editable s, TextInputLayout textInputLayout, String errorMsg) {
        if (!TextUtils.isEmpty(s)) {
            textInputLayout.setError(null);
        } else {
            textInputLayout.setError(errorMsg);
        }
    }

    /**
     * Inflates a new brand row, gives it the shared margins and appends it to linearViewRxn. The
     * local cardViewBrand captured by the remove listener is the row's own card, so each remove
     * button deletes only its own row.
     */
    public void onAddField(View v) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rowView = inflater.inflate(R.layout.row_dynamic_view_brand, null);
        LinearLayout cardViewBrand = rowView.findViewById(R.id.cardViewBrand);
        Spinner spinnerBrand = rowView.findViewById(R.id.spinnerBrand);
        AutoCompleteTextView autoTextNoOfRxn = rowView.findViewById(R.id.autoTextNoOfRxn);
        ImageView imgViewRemoveBrand = rowView.findViewById(R.id.imgViewRemoveBrand);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0, 10, 0, 10);
        cardViewBrand.setLayoutParams(params);
        linearViewRxn.addView(rowView, params);
        // Results from an earlier validation pass no longer match the rows, so they are dropped;
        // the next submit rebuilds them.
        brandArray.clear();
        brandRxnArray.clear();
        imgViewRemoveBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelete(v, cardViewBrand);
            }
        });

        // Fills the row's spinner from whatever brandModels holds now. A row added before the
        // brand list arrives gets only the placeholder entry.
        addDataOnBrandSpinner(spinnerBrand);

    }

    /**
     * Removes the given card from linearViewRxn and drops the stored row results for the same
     * reason as onAddField.
     */
    public void onDelete(View v, LinearLayout cardViewBrand) {
        linearViewRxn.removeView(cardViewBrand);
        brandArray.clear();
        brandRxnArray.clear();
    }


    /**
     * Builds the spinner entries from brandModels in server order and records each SKU-to-id pair
     * in spinnerBrandMap. With no brands loaded the spinner still gets an adapter, holding only
     * the placeholder added by SetSpinner1.
     */
    private void addDataOnBrandSpinner(Spinner materialSpinner) {
        List<String> categories = new ArrayList<>();

        if (brandModels.size() > 0) {
            for (int i = 0; i < brandModels.size(); i++) {
                categories.add(brandModels.get(i).getBrand_sku());
                spinnerBrandMap.put(brandModels.get(i).getBrand_sku(), brandModels.get(i).getBrand_id());
            }

            if (categories != null) {
                materialSpinner.setAdapter(SetSpinner1(getApplicationContext(), categories));
            }
        } else {
            List<String> categoriesRegion = new ArrayList<>();
            materialSpinner.setAdapter(SetSpinner1(getApplicationContext(), categoriesRegion));
        }
        // Selection is read later by position and text in formSubmitValidation, so this listener
        // keeps nothing.
        materialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedStr = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void functionalityForCampDias() {
        // The adapter rows are maps built in getDoctorSpeciality, so the selected item is cast
        // back to a map and read by its key. Choosing any row clears the field's error.
        spinnerDoctorSpeciality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                txtInputDoctorSpeciality.setError(null);
                Map<String, String> map = (Map<String, String>) parent.getSelectedItem();
                doctorSpeciality = map.get("doctorSpeciality");
                Log.d("POST_REQUEST", String.valueOf(doctorSpeciality));
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Same pattern for camp type, reading the "camp_type" key of the row map built in
        // getCampTypeData. The placeholder row is itself a map, so campType may hold its text;
        // submit only proceeds when the selected position is above 0.
        spinnerCampType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                txtInputCampType.setError(null);
                Map<String, String> map = (Map<String, String>) parent.getSelectedItem();
                campType = map.get("camp_type");
                Log.d("POST_REQUEST", String.valueOf(campType));
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Must run before the first tap on the date field, because onClick hands myCalendar and
        // date to the DatePickerDialog.
        setCalendarInstance();
    }

    /**
     * Fetches camp types, with their opening stock, using the stored user token, and builds a
     * two-line spinner of them. Each callback decrements listsLoading first, so the shared loader
     * closes on the last answer even if parsing below throws.
     */
    private void getCampTypeData() {
        apiInterface = ApiUtils.getApiInterface();
        Call<CampOpeningStockModel> campOpeningStockModelCall = apiInterface.apiGetCampOpeningStockData(sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""));
        campOpeningStockModelCall.enqueue(new retrofit2.Callback<CampOpeningStockModel>() {
            @Override
            public void onResponse(Call<CampOpeningStockModel> call, Response<CampOpeningStockModel> response) {
                if (--listsLoading == 0) CommonFunctions.DismissProgressDialog(context);
                if (response.isSuccessful()) {
                    CampOpeningStockModel campOpeningStockModel = new CampOpeningStockModel();
                    campOpeningStockModel = response.body();
                    // Placeholder row with opening_stock_id "0", inserted at position 0 so that an
                    // unselected spinner reads as position 0.
                    CampOpeningStockModel.Data data = new CampOpeningStockModel.Data("0", getString(R.string.camp_type), "");
                    if (campOpeningStockModel.getCode().equals(200)) {
                        campOpeningStockModel.getData().add(0, data);
                        if (campOpeningStockModel.getData().size() > 0) {
                            List<Map<String, String>> items = new ArrayList<>();

                            for (int i = 0; i < campOpeningStockModel.getData().size(); i++) {
                                CampOpeningStockModel.Data data1 = campOpeningStockModel.getData().get(i);

                                HashMap<String, String> mapData = new HashMap<>();
                                // The placeholder keeps its empty stock line. Real rows get the
                                // "Opening Stock:- " prefix, so a row with stock 40 shows the camp
                                // type on the first line and "Opening Stock:- 40" on the second.
                                if (TextUtils.equals(data1.getOpening_stock_id(), "0")) {
                                    mapData.put("camp_type", data1.getCamp_type());
                                    mapData.put("opening_stock", data1.getOpening_stock());
                                    mapData.put("opening_stock_id", data1.getOpening_stock_id());
                                } else {
                                    mapData.put("camp_type", data1.getCamp_type());
                                    mapData.put("opening_stock", "Opening Stock:- " + data1.getOpening_stock());
                                    mapData.put("opening_stock_id", data1.getOpening_stock_id());
                                }
                                items.add(mapData);
                            }
                            SimpleAdapter adapter = new SimpleAdapter
                                    (context, items, android.R.layout.simple_list_item_2,
                                            new String[]{"camp_type", "opening_stock"},
                                            new int[]{android.R.id.text1, android.R.id.text2}) {
                                        // Disables position 0 in the drop-down, so the placeholder
                                        // can be shown but not picked; validation treats position
                                        // 0 as "no camp type".
                                        public boolean isEnabled(int position) {
                                            if (position == 0) {
                                                return false;
                                            } else {
                                                return true;
                                            }
                                        }
                                    };
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerCampType.setAdapter(adapter);

                        } else {
                            String items[] = new String[]{};
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items) {
                                public boolean isEnabled(int position) {
                                    if (position == 0) {
                                        return false;
                                    } else {
                                        return true;
                                    }
                                }
                            };
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerCampType.setAdapter(adapter);
                        }
                    } else {
                        // A successful HTTP reply whose code field is not 200 is only logged; the
                        // spinner keeps its previous adapter.
                        Log.d("POST_REQUEST", "respone:: " + response.raw());
                    }
                } else {
                    try {
                        // Failed HTTP replies carry a JSON body with "message" and "code". A code
                        // of 401 goes to the authentication dialog, which also receives the
                        // preferences, and any other code to a plain error dialog. getString and
                        // getInt throw when a key is missing, and that lands in the catch, so no
                        // dialog appears.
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
            public void onFailure(Call<CampOpeningStockModel> call, Throwable t) {
                // A network failure counts as an answer too, so one failed list cannot leave the
                // loader open.
                if (--listsLoading == 0) CommonFunctions.DismissProgressDialog(context);
                Log.e("POST_REQUEST", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Fetches the brand list, stores it in brandModels and fills the spinner of the brand row
     * already in the layout. Rows inflated before this answer keep their placeholder-only
     * adapters.
     */
    private void getBrandData() {
        apiInterface = ApiUtils.getApiInterface();
        Call<BrandModel> brandModelCall = apiInterface.apiGetBrandData(sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""));
        brandModelCall.enqueue(new retrofit2.Callback<BrandModel>() {
            @Override
            public void onResponse(Call<BrandModel> call, Response<BrandModel> response) {
                if (--listsLoading == 0) CommonFunctions.DismissProgressDialog(context);
                if (response.isSuccessful()) {
                    BrandModel brandModel = new BrandModel();
                    brandModel = response.body();
                    if (brandModel.getCode().equals(200)) {
                        brandModels = brandModel.getData();
                        addDataOnBrandSpinner(spinnerBrand);
                    } else {
                        Log.d("POST_REQUEST", "respone:: " + response.raw());
                    }
                } else {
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
            public void onFailure(Call<BrandModel> call, Throwable t) {
                if (--listsLoading == 0) CommonFunctions.DismissProgressDialog(context);
                Log.e("POST_REQUEST", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    // Suggestions 0..998 for the Rx count field
    private void getNoOfRxnData() {
        List<String> categories = new ArrayList<>();
        for (int i = 0; i < 999; i++) {
            categories.add(String.valueOf(i));
            autotxtRxnMap.put(String.valueOf(i), "");
        }
        String[] noOfRxnDig = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            noOfRxnDig[i] = categories.get(i).toString();
        }
        setNoOfRxnToSpiner(noOfRxnDig);
    }

    /**
     * Threshold 1 makes suggestions appear after the first typed character. Only the autocomplete
     * of the row already in the layout gets this adapter; inflated rows' fields get none here.
     */
    void setNoOfRxnToSpiner(String[] noOfRxnDig) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                android.R.layout.select_dialog_item,
                noOfRxnDig);
        autoTextNoOfRxn.setThreshold(1);
        autoTextNoOfRxn.setAdapter(adapter);
    }

    // Brand spinner adapter with a leading "select brand" entry
    public ArrayAdapter<String> SetSpinner1(Context context, List<String> categories) {
        List<String> categories1 = new ArrayList<>();
        ArrayAdapter<String> dataAdapter = null;
        categories1.add(getString(R.string.select_brand));
        for (int i = 0; i < categories.size(); i++) {
            categories1.add(categories.get(i).toString());
        }

        try {
            dataAdapter = new ArrayAdapter<String>(context,
                    R.layout.spinner_item, categories1);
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

    /**
     * Fetches doctor specialities and builds a spinner of one-key maps, with a placeholder at
     * position 0 disabled the same way as for camp type. The second "from" key "" is absent from
     * every map, so SimpleAdapter leaves text2 empty.
     */
    private void getDoctorSpeciality() {
        apiInterface = ApiUtils.getApiInterface();
        Call<DoctorSpecialityModel> doctorSpecialityModelCall = apiInterface.apiGetDoctorSpeciality(sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""));
        doctorSpecialityModelCall.enqueue(new retrofit2.Callback<DoctorSpecialityModel>() {
            @Override
            public void onResponse(Call<DoctorSpecialityModel> call, Response<DoctorSpecialityModel> response) {
                if (--listsLoading == 0) CommonFunctions.DismissProgressDialog(context);
                if (response.isSuccessful()) {
                    DoctorSpecialityModel doctorSpecialityModel = new DoctorSpecialityModel();
                    // Placeholder built before the body is read; it is inserted at index 0 only
                    // when the code field is 200.
                    DoctorSpecialityModel.Data data = new DoctorSpecialityModel.Data(getString(R.string.select_doctor_speciality));
                    doctorSpecialityModel = response.body();
                    if (doctorSpecialityModel.getCode().equals(200)) {
                        doctorSpecialityModel.getData().add(0, data);
                        if (doctorSpecialityModel.getData().size() > 0) {
                            List<Map<String, String>> items = new ArrayList<>();

                            for (int i = 0; i < doctorSpecialityModel.getData().size(); i++) {
                                DoctorSpecialityModel.Data data1 = doctorSpecialityModel.getData().get(i);

                                HashMap<String, String> mapData = new HashMap<>();
                                mapData.put("doctorSpeciality", data1.getDoctor_speciality());
                                items.add(mapData);
                            }
                            SimpleAdapter adapter = new SimpleAdapter
                                    (context, items, android.R.layout.simple_list_item_2,
                                            new String[]{"doctorSpeciality", ""},
                                            new int[]{android.R.id.text1, android.R.id.text2}) {
                                        public boolean isEnabled(int position) {
                                            if (position == 0) {
                                                return false;
                                            } else {
                                                return true;
                                            }
                                        }
                                    };
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerDoctorSpeciality.setAdapter(adapter);

                        } else {
                            String items[] = new String[]{};
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items) {
                                public boolean isEnabled(int position) {
                                    if (position == 0) {
                                        return false;
                                    } else {
                                        return true;
                                    }
                                }
                            };
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerDoctorSpeciality.setAdapter(adapter);
                        }
                    } else {
                        Log.d("POST_REQUEST", "respone:: " + response.raw());
                    }
                } else {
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
            public void onFailure(Call<DoctorSpecialityModel> call, Throwable t) {
                if (--listsLoading == 0) CommonFunctions.DismissProgressDialog(context);
                Log.e("POST_REQUEST", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Creates the calendar shown by the date picker and the listener that writes the chosen day
     * back into it. Only year, month and day are set, so the time part keeps the time of day at
     * which this calendar was created.
     */
    private void setCalendarInstance() {
        myCalendar = Calendar.getInstance();
        date = new DatePickerDialog.OnDateSetListener() {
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
     * Writes the calendar as "yyyy-MM-dd HH:mm:ss" text with Locale.US, so digits stay ASCII
     * whatever the device language. That text is sent as camp_date unchanged.
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edtTextCampDate.setText(sdf.format(myCalendar.getTime()));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.LayoutImageViewBack:
                onBackPressed();
                break;
            case R.id.edtTextCampDate:
                // The picker opens on the last chosen day, or today on first use, because it reads
                // the same calendar the listener updates.
                new DatePickerDialog(context, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.imageViewCamera1:
                // Each slot passes its own gallery and camera codes, so the result of the chosen
                // action lands back in the matching slot.
                showPictureDialog(GALLERY1, CAMERA1);
                break;
            case R.id.imageViewCamera2:
                showPictureDialog(GALLERY2, CAMERA2);
                break;
            case R.id.imageViewCamera3:
                showPictureDialog(GALLERY3, CAMERA3);
                break;
            case R.id.imageViewCamera4:
                showPictureDialog(GALLERY4, CAMERA4);
                break;
            case R.id.imageViewCamera5:
                showPictureDialog(GALLERY5, CAMERA5);
                break;
            case R.id.linearSubmitButton:
                // The row results are cleared before validation rebuilds them from the current
                // rows.
                brandArray.clear();
                brandRxnArray.clear();
                // The five slots are gathered in order and the non-null ones copied to bitmaps1,
                // which formSubmitValidation checks for emptiness.
                bitmaps.add(bitmap1);
                bitmaps.add(bitmap2);
                bitmaps.add(bitmap3);
                bitmaps.add(bitmap4);
                bitmaps.add(bitmap5);
                for (int i = 0; i < bitmaps.size(); i++) {
                    if (bitmaps.get(i)!=null) {
                        bitmaps1.add(bitmaps.get(i));
                    }
                }
                formSubmitValidation();
                break;
        }
    }

    /**
     * Checks each brand row in order and stops at the first failure with an error dialog, filling
     * brandArray and brandRxnArray as rows pass. It then checks the form fields in a fixed order,
     * marking only the first empty one, requires at least one photo and, when online, starts the
     * upload.
     */
    private void formSubmitValidation() {
        int childCount = linearViewRxn.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View rowChild = linearViewRxn.getChildAt(i);
                // The spinnerBrand and autoTextNoOfRxn fields are reassigned to each row's views,
                // so after this loop they refer to the last row checked.
                autoTextNoOfRxn = rowChild.findViewById(R.id.autoTextNoOfRxn);
                spinnerBrand = rowChild.findViewById(R.id.spinnerBrand);
                // Position 0 is the placeholder from SetSpinner1, so anything at or below it means
                // no brand was chosen in this row.
                if (spinnerBrand.getSelectedItemPosition() <= 0) {
                    commonFunctions.dialogForError(context, getString(R.string.validation_select_brand));
                    return;
                } else if (autoTextNoOfRxn.getText().toString().isEmpty() || autoTextNoOfRxn.length() > 9) {
                    commonFunctions.dialogForError(context, getString(R.string.validation_select_rxn));
                    return;
                } else {
                    String brandSelected = spinnerBrand.getSelectedItem().toString();
                    // The id comes from spinnerBrandMap by the shown SKU text and must be decimal
                    // text for parseInt. Rows choosing brands with ids 7 and 7 fail on the second
                    // with the already-added error, since brandArray holds 7 from the first row.
                    String brandSelectedId = spinnerBrandMap.get(brandSelected);

                    if (brandArray.contains(Integer.parseInt(brandSelectedId))) {
                        commonFunctions.dialogForError(context, getString(R.string.validation_already_added));
                        return;
                    } else {
                        brandArray.add(Integer.parseInt(brandSelectedId));
                    }

                    String noOfRxnSelected = autoTextNoOfRxn.getText().toString();
                    String s = autotxtRxnMap.get(noOfRxnSelected);

                    // The field takes digits only (inputType number), and the check above refuses
                    // more than nine of them, so the count always fits an int.
                    brandRxnArray.add(Integer.parseInt(noOfRxnSelected));
                }
            }
        } else if (linearViewRxn.getChildCount() == 0) {
            // With no rows at all, the user is told to add at least one brand and nothing else is
            // checked.
            commonFunctions.dialogForError(context, getString(R.string.validation_select_at_lest_brand));
            return;
        }

        // Each branch sets only one error and stops, so with both date and doctor name empty only
        // the date error shows until it is filled.
        if (spinnerCampType.getSelectedItemPosition() <= 0) {
            txtInputCampType.setError(getResources().getString(R.string.validation_camp_type));
        } else if (edtTextCampDate.getText().toString().isEmpty()) {
            txtInputCampDate.setError(getResources().getString(R.string.validation_date));
        } else if (edtTextNoOfPatientScreen.getText().toString().isEmpty()) {
            txtInputNoOfPatientScreen.setError(getResources().getString(R.string.validation_no_of_patient));
        } else if (edtTextNoOfstrips.getText().toString().isEmpty()) {
            txtInputNoOfstrips.setError(getResources().getString(R.string.validation_strips_used));
        } else if (edtTextDoctorName.getText().toString().isEmpty()) {
            txtInputDoctorName.setError(getResources().getString(R.string.validation_doctor_name));
        } else if (spinnerDoctorSpeciality.getSelectedItemPosition() <= 0) {
            txtInputDoctorSpeciality.setError(getResources().getString(R.string.validation_doctor_speciality));
        } else if (edtTextNoOfRxn.getText().toString().isEmpty()) {
            txtInputNoOfRxn.setError(getResources().getString(R.string.validation_no_of_rxn));
        }else if (bitmaps1.size()==0) {
            commonFunctions.dialogForError(context,getString(R.string.upload_atlest_rnx_iamge));
        }
        else if (commonFunctions.checkNetworkConnections(context)) {
            callWebServiceForCampDias();
        } else {
            commonFunctions.dialogForNoConnection(context);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // The gallery and the camera requests are both passed on to the same PermissionUtils
            // instance created in showPictureDialog.
            case Constant.GALLERY_PERMISSION_CODE:
                permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case Constant.CAMERA_PERMISSION_CODE:
                permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * Called once the needed permissions are held. request_code tells camera from gallery, and
     * camera_code carries the slot code given to check_permission in showPictureDialog, so the
     * matching intent is started for that slot. An unknown slot code starts nothing.
     */
    @Override
    public void PermissionGranted(int request_code, int camera_code) {
        if (request_code == Constant.CAMERA_PERMISSION_CODE) {
            if (camera_code == CAMERA1) {
                takePhotoFromCamera(CAMERA1);
            } else if (camera_code == CAMERA2) {
                takePhotoFromCamera(CAMERA2);
            } else if (camera_code == CAMERA3) {
                takePhotoFromCamera(CAMERA3);
            } else if (camera_code == CAMERA4) {
                takePhotoFromCamera(CAMERA4);
            } else if (camera_code == CAMERA5) {
                takePhotoFromCamera(CAMERA5);
            }
        } else if (request_code == Constant.GALLERY_PERMISSION_CODE) {
            if (camera_code == GALLERY1) {
                choosePhotoFromGallary(GALLERY1);
            } else if (camera_code == GALLERY2) {
                choosePhotoFromGallary(GALLERY2);
            } else if (camera_code == GALLERY3) {
                choosePhotoFromGallary(GALLERY3);
            } else if (camera_code == GALLERY4) {
                choosePhotoFromGallary(GALLERY4);
            } else if (camera_code == GALLERY5) {
                choosePhotoFromGallary(GALLERY5);
            }
        }
    }

    /**
     * Partial grants, denials and never-ask-again answers start no intent, so the slot stays as it
     * was.
     */
    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {

    }

    @Override
    public void PermissionDenied(int request_code) {

    }

    @Override
    public void NeverAskAgain(int request_code) {

    }

    /**
     * Copies the field texts into the report strings, fills one CampDiasModel including the
     * parallel brand and Rx lists and the five Base64 image strings, and posts it with the user
     * token. It expects formSubmitValidation to have rebuilt brandArray and brandRxnArray just
     * before.
     */
    private void callWebServiceForCampDias() {
        campDate = edtTextCampDate.getText().toString();
        noOfPatientScreen = edtTextNoOfPatientScreen.getText().toString();
        noOfStrips = edtTextNoOfstrips.getText().toString();
        doctorName = edtTextDoctorName.getText().toString();
        noOfRxn = edtTextNoOfRxn.getText().toString();
        CommonFunctions.ShowProgressDialog(context, getString(R.string.please_wait_loader));
        apiInterface = ApiUtils.getApiInterface();

        CampDiasModel campDiasModel = new CampDiasModel();
        // USER_ID is stored as text and must parse as an int; the empty default does not parse.
        campDiasModel.setPsr_id(Integer.parseInt(sharedPreferences.getString(CommonFunctions.USER_ID, "")));
        campDiasModel.setCamp_type(campType);
        campDiasModel.setDoctor_name(doctorName);
        campDiasModel.setDoctor_speciality(doctorSpeciality);
        campDiasModel.setNo_of_patients(noOfPatientScreen);
        campDiasModel.setNo_of_strips(noOfStrips);
        campDiasModel.setTotal_prescriptions(noOfRxn);
        campDiasModel.setCamp_date(campDate);
        campDiasModel.setBrands(brandArray);
        campDiasModel.setNo_of_rxn(brandRxnArray);
        campDiasModel.setImage_1(imagePath1);
        campDiasModel.setImage_2(imagePath2);
        campDiasModel.setImage_3(imagePath3);
        campDiasModel.setImage_4(imagePath4);
        campDiasModel.setImage_5(imagePath5);


        Call<CampDiasModel> campDiasModelCall = apiInterface.apiSubmitCampDiasData(sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""), campDiasModel);
        campDiasModelCall.enqueue(new retrofit2.Callback<CampDiasModel>() {
            @Override
            public void onResponse(Call<CampDiasModel> call, Response<CampDiasModel> response) {
                // A code field of 200 in the body shows the success dialog with the server
                // message; any other code shows the message as a long toast.
                if (response.isSuccessful()) {
                    CommonFunctions.DismissProgressDialog(context);
                    CampDiasModel campDiasModel = new CampDiasModel();
                    campDiasModel = response.body();
                    if (campDiasModel.getCode() == 200) {
                        commonFunctions.dialogForSubmitFor(context, campDiasModel.getMessage());
                    } else {
                        CommonFunctions.DismissProgressDialog(context);
                        Toast.makeText(context, campDiasModel.getMessage(), Toast.LENGTH_LONG).show();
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
            public void onFailure(Call<CampDiasModel> call, Throwable t) {
                // A network failure closes the loader and then finishes the activity, so the
                // entered form is left without an error dialog.
                CommonFunctions.DismissProgressDialog(context);
                finish();
                Log.e("POST_REQUEST", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Shows a centred, untitled dialog with take-photo, gallery and cancel choices for one slot.
     * Both choices ask for camera and external-storage write permission; they differ in the
     * request code and in the slot code passed as the last argument, which PermissionGranted later
     * compares against.
     */
    private void showPictureDialog(int GALLERY, int CAMERA) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.row_dialog_camera);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView txtViewTakePhoto = dialog.findViewById(R.id.txtViewTakePhoto);
        TextView txtViewGallery = dialog.findViewById(R.id.txtViewGallery);
        TextView txtViewCancel = dialog.findViewById(R.id.txtViewCancel);
        txtViewTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh PermissionUtils is kept in the field because onRequestPermissionsResult
                // forwards the system's answer to this same instance.
                permissionUtils = new PermissionUtils(context);
                ArrayList<String> permissions = new ArrayList<String>();
                permissions.add(android.Manifest.permission.CAMERA);
                permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionUtils.check_permission(permissions, getResources().getString(R.string.camera_permission), Constant.CAMERA_PERMISSION_CODE, CAMERA);
                dialog.dismiss();
            }
        });
        txtViewGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                permissionUtils = new PermissionUtils(context);
                ArrayList<String> permissions = new ArrayList<String>();
                permissions.add(android.Manifest.permission.CAMERA);
                permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionUtils.check_permission(permissions, getResources().getString(R.string.camera_permission), Constant.GALLERY_PERMISSION_CODE, GALLERY);
                dialog.dismiss();
            }
        });
        txtViewCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Starts the system camera with the slot's code as request code. No output file is given, so
     * the result carries only the small bitmap in the "data" extra.
     */
    private void takePhotoFromCamera(int CAMERA) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }

    /**
     * Opens the system image picker on external media; the slot's code comes back as the request
     * code.
     */
    public void choosePhotoFromGallary(int GALLERY) {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(galleryIntent, GALLERY);
    }


    /**
     * Picks the slot by request code, stores its bitmap, shows it in that slot's ImageView and
     * keeps the Base64 text from saveImage as the image string sent on submit. A cancelled result
     * changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == this.RESULT_CANCELED) {
            return;
        }
        // Gallery results are loaded as full bitmaps from the returned content URI; a read error
        // is only printed and leaves that slot's earlier values in place.
        if (requestCode == GALLERY1) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    bitmap1 = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                    imagePath1 = saveImage(bitmap1);
                    imageViewCamera1.setImageBitmap(bitmap1);
                    Log.d("PATH G", imagePath1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == GALLERY2) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    bitmap2 = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                    imagePath2 = saveImage(bitmap2);
                    imageViewCamera2.setImageBitmap(bitmap2);
                    Log.d("PATH G", imagePath2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == GALLERY3) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    bitmap3 = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                    imagePath3 = saveImage(bitmap3);
                    imageViewCamera3.setImageBitmap(bitmap3);
                    Log.d("PATH G", imagePath3);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == GALLERY4) {
            if (data != null) {

                Uri contentURI = data.getData();
                try {
                    bitmap4 = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                    imagePath4 = saveImage(bitmap4);
                    imageViewCamera4.setImageBitmap(bitmap4);
                    Log.d("PATH G", imagePath4);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == GALLERY5) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    bitmap5 = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                    imagePath5 = saveImage(bitmap5);
                    imageViewCamera5.setImageBitmap(bitmap5);
                    Log.d("PATH G", imagePath5);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CAMERA1) {
            bitmap1 = (Bitmap) data.getExtras().get("data");
            imageViewCamera1.setImageBitmap(bitmap1);
            imagePath1 = saveImage(bitmap1);
            Log.d("PATH C", imagePath1);
        } else if (requestCode == CAMERA2) {
            bitmap2 = (Bitmap) data.getExtras().get("data");
            imageViewCamera2.setImageBitmap(bitmap2);
            imagePath2 = saveImage(bitmap2);
            Log.d("PATH C", imagePath2);
        } else if (requestCode == CAMERA3) {
            bitmap3 = (Bitmap) data.getExtras().get("data");
            imageViewCamera3.setImageBitmap(bitmap3);
            imagePath3 = saveImage(bitmap3);
            Log.d("PATH C", imagePath3);
        } else if (requestCode == CAMERA4) {
            bitmap4 = (Bitmap) data.getExtras().get("data");
            imageViewCamera4.setImageBitmap(bitmap4);
            imagePath4 = saveImage(bitmap4);
            Log.d("PATH C", imagePath4);
        } else if (requestCode == CAMERA5) {
            bitmap5 = (Bitmap) data.getExtras().get("data");
            imageViewCamera5.setImageBitmap(bitmap5);
            imagePath5 = saveImage(bitmap5);
            Log.d("PATH C", imagePath5);
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 in memory, writes a copy into the external
     * PinnacleCord folder under a millisecond-timestamp name and asks the media scanner to index
     * it. The Base64 text of the same JPEG bytes is returned whether or not the file write
     * succeeded, since IOException is caught before the return.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs();
        }
        try {
            File f = new File(wallpaperDirectory, Calendar.getInstance()
                    .getTimeInMillis() + ".jpg");
            f.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(f)) {
                fo.write(bytes.toByteArray());
                MediaScannerConnection.scanFile(this, new String[]{f.getPath()}, new String[]{"image/jpeg"}, null);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        byte[] imageBytes = bytes.toByteArray();
        // Base64.DEFAULT breaks the output into lines, so the text sent as image_1 through image_5
        // contains newlines.
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }
}
