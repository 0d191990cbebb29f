/*
 * Drives a form where the user enters a doctor's name, a prescription date, a doctor speciality,
 * one or more brand rows each with a count, and one image, then posts it all to the server.
 * onCreate builds the views, starts two list requests (specialities and brands) behind one
 * progress loader, fills the count suggestions locally, and wires the speciality spinner and the
 * date picker. Brand rows are children of linearViewRxn and can be added or removed at any time.
 * Submitting walks those rows to rebuild the parallel brandArray and brandRxnArray lists, checks
 * the other fields in a fixed order, and only then sends the request. The image arrives through a
 * permission check and then a camera or gallery activity result, and is kept both as a Bitmap for
 * validation and as Base64 text for upload.
 */
package com.garmerel.lupin.PinnacleCord.activity;

import android.Manifest;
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
import com.garmerel.lupin.PinnacleCord.model.DoctorSpecialityModel;
import com.garmerel.lupin.PinnacleCord.model.RxnForumModel;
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
import retrofit2.Callback;
import retrofit2.Response;

/*
 *
 * Page Description:
 * This is the Rxn Forum screen. We can find the module in the side menu as the Rxn Forum module.
 * Here Medical Service Representative can enter the all field for Rxn Form and submit to server.
 *
 */

public class RxnForumActivity extends AppCompatActivity implements View.OnClickListener, PermissionUtils.PermissionResultCallback {
    // view initialization
    TextView TextViewTitle;
    LinearLayout LayoutImageViewBack;
    
    Spinner spinnerDoctorSpeciality, spinnerBrand;
    ImageView imageViewCamera, imgViewRemoveBrand, imgViewAddRxnView;
    
    LinearLayout cardViewBrand, linearSubmitButton, linearViewRxn;
    ApiInterface apiInterface;
    /**
     * Starts empty and is replaced by the server list in getBrandData; addDataOnBrandSpinner reads
     * it, so a spinner filled before that response holds only the hint entry.
     */
    List<BrandModel.Data> brandModels;
    CommonFunctions commonFunctions;
    Context context;
    EditText edtTextDoctorName, edtTextDate;
    TextInputLayout txtInputDoctorName, txtInputDate, txtInputDoctorSpeciality;
    Calendar myCalendar;
    /**
     * Built in setCalendarInstance; the date field's click handler passes it to a
     * DatePickerDialog, so it must exist before the first click.
     */
    DatePickerDialog.OnDateSetListener date;
    RxnForumModel rxnForumModel;
    
    SharedPreferences sharedPreferences;
    
    
    /**
     * Stays null until an image result arrives; formSubmitValidation will not submit while it is
     * null, and a cancelled pick keeps any earlier image.
     */
    Bitmap bitmap = null;
    /**
     * Request codes for startActivityForResult, also passed through the permission check so
     * PermissionGranted can tell which source was asked for.
     */
    private int GALLERY = 1, CAMERA = 2;
    /**
     * Folder name appended to the external storage root in saveImage.
     */
    private static final String IMAGE_DIRECTORY = "/PinnacleCord";
    
    /**
     * Maps each brand_sku shown in a spinner to its brand_id; filled in addDataOnBrandSpinner and
     * read at submit to turn the selected text back into an id. If two brands share a sku, only
     * the last id is kept.
     */
    HashMap<String, String> spinnerBrandMap = new HashMap<>();
    /**
     * Keys "0" to "998", each with an empty value, filled by getNoOfRxnData.
     */
    HashMap<String, String> autotxtRxnMap = new HashMap<>();
    
    private PermissionUtils permissionUtils;
    /**
     * imagePath holds the Base64 text returned by saveImage, not a file path, and is sent as
     * image_1. dateStr and doctorName are read from the fields at send time; doctorSpeciality is
     * set by the speciality spinner listener.
     */
    String imagePath = "", dateStr = "", doctorName = "", doctorSpeciality = "";
    
    /**
     * Parallel lists rebuilt on every submit: index i of both lists holds the brand id and the
     * count from the i-th row. They are cleared on add, delete and submit, so no stale entries
     * survive.
     */
    List<Integer> brandArray = new ArrayList<>(), brandRxnArray = new ArrayList<>();
    /**
     * Starts as the first row's count field; formSubmitValidation reassigns it, and spinnerBrand,
     * to each row it checks, so after a submit both point at the last row's views.
     */
    AutoCompleteTextView autoTextNoOfRxn;
    // The list requests not answered yet; the loader closes when the last one answers.
    int listsLoading;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rxn_forum);
        context = this;
        
        // Must run first, because it creates commonFunctions and sharedPreferences, which the
        // network check and both requests use.
        initializeView();
        
        if (commonFunctions.checkNetworkConnections(context)) {
            CommonFunctions.ShowProgressDialog(context, getResources().getString(R.string.please_wait_loader));
            // Set to the number of network requests below; getNoOfRxnData works locally and never
            // decrements it. Retrofit delivers its callbacks on the Android main thread, so only
            // one thread changes the counter.
            listsLoading = 2;
            getDoctorSpeciality();
            getBrandData();
            // Fills the count suggestions from a local range; because this call is inside the
            // network branch, the count field gets no suggestions when there is no connection.
            getNoOfRxnData();
            
            
        } else {
            // Without a connection no lists load, and nothing in this class retries, so the
            // speciality and brand spinners stay empty.
            commonFunctions.dialogForNoConnection(context);
        }
        // Runs in both branches, so the speciality listener and the date picker are ready even
        // when offline.
        functionalityForRxnImage();
        
        
    }
    
    /*
     ***********************************************************************************************
     *                 private void initializeView()
     ***********************************************************************************************
     *                 Function to initialize the view
     ***********************************************************************************************
     */
    private void initializeView() {
        // Starts as an empty list so addDataOnBrandSpinner can run before the brand response and
        // produce a hint-only adapter.
        brandModels = new ArrayList<>();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        commonFunctions = new CommonFunctions();
        
        TextViewTitle = findViewById(R.id.TextViewTitle);
        
        LayoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        LayoutImageViewBack.setVisibility(View.VISIBLE);
        LayoutImageViewBack.setOnClickListener(this);
        
        TextViewTitle.setText(getResources().getString(R.string.rxn_forum));
        
        edtTextDoctorName = findViewById(R.id.edtTextDoctorName);
        
        edtTextDate = findViewById(R.id.edtTextDate);
        edtTextDate.setOnClickListener(this);
        
        txtInputDoctorName = findViewById(R.id.txtInputDoctorName);
        txtInputDate = findViewById(R.id.txtInputDate);
        txtInputDoctorSpeciality = findViewById(R.id.txtInputDoctorSpeciality);
        
        imageViewCamera = findViewById(R.id.imageViewCamera);
        imageViewCamera.setOnClickListener(this);
        
        spinnerDoctorSpeciality = findViewById(R.id.spinnerDoctorSpeciality);
        
        linearSubmitButton = findViewById(R.id.linearSubmitButton);
        linearSubmitButton.setOnClickListener(this);
        
        
        imgViewAddRxnView = findViewById(R.id.imgViewAddRxnView);
        imgViewRemoveBrand = findViewById(R.id.imgViewRemoveBrand);
        
        
        linearViewRxn = findViewById(R.id.linearViewRxn);
        cardViewBrand = findViewById(R.id.cardViewBrand);
        
        // Sets 10-pixel top and bottom margins on a brand row; onAddField applies the same params
        // to new rows so the spacing matches.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 10, 0, 10);
        cardViewBrand.setLayoutParams(params);
        // The row that comes with the layout uses the same delete handling as added rows, so
        // onDelete removes it from linearViewRxn in the same way.
        imgViewRemoveBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDelete(view, cardViewBrand);
                
            }
        });
        
        spinnerBrand = findViewById(R.id.spinnerBrand);
        autoTextNoOfRxn = findViewById(R.id.autoTextNoOfRxn);
        
        
        // Re-validates after every edit, so the error under the field appears as soon as the field
        // is emptied and disappears once it has text.
        edtTextDoctorName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                validateEditText(s, txtInputDoctorName, getString(R.string.validation_doctor_name));
            }

        });
        // updateLabel writes the picked date into this field, so this watcher clears the date
        // error once a date is chosen.
        edtTextDate.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                validateEditText(s, txtInputDate, getString(R.string.validation_date));
            }

        });

    }
    /**
     * TextUtils.isEmpty treats both null and zero length as empty; a single space counts as text
     * and clears the error.
     */
    private void validateEditText(Editable editable, TextInputLayout textInputLayout, String message) {
        if (!TextUtils.isEmpty(editable)) {
            textInputLayout.setError(null);
        } else {
            textInputLayout.setError(message);
        }
    }


    /**
     * Takes the single View argument that an XML onClick handler needs; nothing in this class sets
     * a listener on imgViewAddRxnView. Inflates a new brand row, appends it to linearViewRxn, and
     * fills its brand spinner from whatever brandModels holds at that moment.
     */
    public void onAddField(View v) {
        
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because the row is inflated with no parent, the layout params of its root are dropped;
        // the params passed to addView below decide its size.
        final View rowView = inflater.inflate(R.layout.row_dynamic_view_brand, null);
        LinearLayout cardViewBrand = rowView.findViewById(R.id.cardViewBrand);
        
        Spinner spinnerBrand = rowView.findViewById(R.id.spinnerBrand);
        
        AutoCompleteTextView autoTextRxn = rowView.findViewById(R.id.autoTextNoOfRxn);
        ImageView imgViewRemoveBrand = rowView.findViewById(R.id.imgViewRemoveBrand);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 10, 0, 10);
        cardViewBrand.setLayoutParams(params);
        linearViewRxn.addView(rowView, params);
        
        
        // Only the send step reads these lists, and formSubmitValidation rebuilds them first, so
        // clearing them here leaves nothing stale.
        brandArray.clear();
        brandRxnArray.clear();
        // The handler captures this row's own container, so each delete icon removes only the row
        // it belongs to.
        imgViewRemoveBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDelete(view, cardViewBrand);
                
            }
        });
        // A row added before the brand response arrives gets an adapter that holds only the hint
        // entry.
        addDataOnBrandSpinner(spinnerBrand);
        
    }
    
    
    public void onDelete(View v, LinearLayout cardViewBrand) {
        linearViewRxn.removeView(cardViewBrand);
        
        // The lists are rebuilt from the remaining rows at submit, so clearing them here keeps the
        // deleted row's values out.
        brandArray.clear();
        brandRxnArray.clear();
        
    }
    
    /*
     ***********************************************************************************************
     *                 private void addDataOnBrandSpinner()
     ***********************************************************************************************
     *                 Function to add data on the spinner
     ***********************************************************************************************
     */
    private void addDataOnBrandSpinner(Spinner materialSpinner) {
        
        // Spinner text comes from brand_sku; the same loop records sku-to-id pairs so
        // formSubmitValidation can look up the id from the text shown.
        List<String> categories = new ArrayList<>();
        
        if (brandModels.size() > 0) {
            for (int i = 0; i < brandModels.size(); i++) {
                categories.add(brandModels.get(i).getBrand_sku());
                spinnerBrandMap.put(brandModels.get(i).getBrand_sku(), brandModels.get(i).getBrand_id());
            }
            if (categories != null) {
                // SetSpinner1 puts a hint at index 0, so brandModels index n appears at spinner
                // position n+1. For example, brands [X, Y] show as [hint, X, Y], and picking Y
                // gives position 2.
                materialSpinner.setAdapter(SetSpinner1(getApplicationContext(), categories));
            }
            
        } else {
            // With no brands loaded, the spinner still gets an adapter holding only the hint, so
            // position 0 stays selected and submit reports that no brand was chosen.
            List<String> categoriesRegion = new ArrayList<>();
            materialSpinner.setAdapter(SetSpinner1(getApplicationContext(), categoriesRegion));
        }
        
        // Spinner on item selected listener
        materialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            
            
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                
                
                String item = adapterView.getItemAtPosition(position).toString();
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            
            }
        });
    }
    
    /*
     ***********************************************************************************************
     *                 private void functionalityForRxnImage()
     ***********************************************************************************************
     *                 Function to handle the doctor speciality selection and prepare the date picker
     ***********************************************************************************************
     */
    private void functionalityForRxnImage() {
        // Spinner on item selected listener for doctor speciality
        spinnerDoctorSpeciality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Any selection clears the error, including the hint at position 0; submit checks
                // that position separately.
                txtInputDoctorSpeciality.setError(null);
                // Each item is a map built in getDoctorSpeciality, so the key read here must match
                // the key stored there. At position 0 this reads the hint text, which is never
                // sent because submit rejects that position.
                Map<String, String> selectedItem = (Map<String, String>) adapterView.getSelectedItem();
                doctorSpeciality = selectedItem.get("doctorSpeciality");
                Log.d("POST_REQUEST", String.valueOf(doctorSpeciality));
                
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        
        // Prepares myCalendar and date, which the date field's click handler in onClick needs.
        setCalendarInstance();
        
    }
    
    /*
     ***********************************************************************************************
     *                 private void getBrandData()
     ***********************************************************************************************
     *                 Function to get brand list for Rxn form from server
     ***********************************************************************************************
     */
    
    private void getBrandData() {
        
        
        // apiInterface is a shared field, and each request method reassigns it before use.
        apiInterface = ApiUtils.getApiInterface();
        // Sends the stored user token, or an empty string if none is saved.
        Call<BrandModel> brandModelCall = apiInterface.apiGetBrandData(sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""));
        brandModelCall.enqueue(new Callback<BrandModel>() {
            @Override
            public void onResponse(Call<BrandModel> call, Response<BrandModel> response) {
                // Decrements before the body is checked, so the loader closes whatever the status.
                // onFailure decrements too, so each request lowers the count exactly once.
                if (--listsLoading == 0) CommonFunctions.DismissProgressDialog(context);
                if (response.isSuccessful()) {
                    BrandModel brandModel = new BrandModel();
                    brandModel = response.body();
                    // Only a body code of 200 replaces brandModels; any other code keeps the old
                    // list, which starts empty, and only logs.
                    if (brandModel.getCode().equals(200)) {
                        brandModels = brandModel.getData();
                        // Fills only the spinner that spinnerBrand refers to at this moment; rows
                        // added later read brandModels in onAddField.
                        addDataOnBrandSpinner(spinnerBrand);
                        
                        
                    } else {
                        
                        Log.d("POST_REQUEST", "respone:: " + response.raw());
                    }
                    
                } else {
                    try {
                        // Error bodies are read as JSON with "message" and "code". A missing key,
                        // a body that is not JSON or a read error throws here and is caught below,
                        // which leaves only the log line.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError.getString("message") != null && !jObjError.getString("message").isEmpty()) {
                            // A 401 code goes to the authentication dialog, which also receives
                            // sharedPreferences; any other code shows the message in a plain error
                            // dialog.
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
                // A network failure only closes the loader when it is the last request and logs
                // the error; the spinners keep whatever adapters they already had.
                Log.e("POST_REQUEST", String.valueOf(t.getLocalizedMessage()));
            }
        });
        
        
    }
    
    /*
     ***********************************************************************************************
     *                 private void getNoOfRxnData()
     ***********************************************************************************************
     *                 Function to set no of rxn
     ***********************************************************************************************
     */
    private void getNoOfRxnData() {
        List<String> categories = new ArrayList<>();
        
        
        // Builds the choices "0" to "998": i stops before 999, which gives 999 entries.
        for (int i = 0; i < 999; i++) {
            
            
            categories.add(String.valueOf(i));
            
            autotxtRxnMap.put(String.valueOf(i), "");
            
            
        }
        // Copies the list into a String[] because setNoOfRxnToSpiner takes an array.
        String noOfRxnDig[] = new String[categories.size()];
        for (int j = 0; j < categories.size(); j++) {
            noOfRxnDig[j] = categories.get(j).toString();
        }
        setNoOfRxnToSpiner(noOfRxnDig);
    }
    
    /*
     ***********************************************************************************************
     *                 void setNoOfRxnToSpiner(String[] arraynoOfRxnDig)
     ***********************************************************************************************
     *                 Function to add data into spinner
     ***********************************************************************************************
     */
    void setNoOfRxnToSpiner(String[] arraynoOfRxnDig) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, arraynoOfRxnDig);
        // With a threshold of 1, suggestions appear after one typed character. The default
        // ArrayAdapter filter matches entries that start with the typed text, so "9" offers "9",
        // "90" to "99" and "900" to "998", 110 entries in all.
        autoTextNoOfRxn.setThreshold(1);//will start working from first character
        autoTextNoOfRxn.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView
        
        
    }
    
    /**
     * Builds the brand adapter with the select_brand string as entry 0, followed by the given
     * items in order. An empty list gives an adapter with only the hint. The context argument is
     * used for the adapter, and the hint text comes from the activity.
     */
    public ArrayAdapter<String> SetSpinner1(Context context, List<String> items) {
        
        List<String> categories = new ArrayList<>();
        ArrayAdapter<String> dataAdapter = null;
        
        categories.add(getString(R.string.select_brand));
        for (int i = 0; i < items.size(); i++) {
            
            categories.add(items.get(i).toString());
        }
        try {
            dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, categories);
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
    
    /*
     ***********************************************************************************************
     *                 private void getDoctorSpeciality()
     ***********************************************************************************************
     *                 Function to get doctor speciality list form server
     ***********************************************************************************************
     */
    private void getDoctorSpeciality() {
        
        
        apiInterface = ApiUtils.getApiInterface();
        Call<DoctorSpecialityModel> doctorSpecialityModelCall = apiInterface.apiGetDoctorSpeciality(sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""));
        doctorSpecialityModelCall.enqueue(new Callback<DoctorSpecialityModel>() {
            @Override
            public void onResponse(Call<DoctorSpecialityModel> call, Response<DoctorSpecialityModel> response) {
                if (--listsLoading == 0) CommonFunctions.DismissProgressDialog(context);
                if (response.isSuccessful()) {
                    DoctorSpecialityModel doctorSpecialityModel = new DoctorSpecialityModel();
                    // The hint entry is built from the select_doctor_speciality string and
                    // inserted at index 0 below, so server specialities start at position 1.
                    DoctorSpecialityModel.Data data = new DoctorSpecialityModel.Data(getString(R.string.select_doctor_speciality));
                    doctorSpecialityModel = response.body();
                    if (doctorSpecialityModel.getCode().equals(200)) {
                        doctorSpecialityModel.getData().add(0, data);
                        if( doctorSpecialityModel.getData().size() > 0) {
                            List<Map<String, String>> items = new ArrayList<Map<String, String>>();
                            for (int i = 0; i < doctorSpecialityModel.getData().size(); i++) {
                                DoctorSpecialityModel.Data item = doctorSpecialityModel.getData().get(i);
                                HashMap<String, String> mapData = new HashMap<String, String>();
                                // Each item is a map with one key; the selection listener in
                                // functionalityForRxnImage reads the same "doctorSpeciality" key.
                                mapData.put("doctorSpeciality", item.getDoctor_speciality());

                                items.add(mapData);
                            }
                            // The "" key has no value in the maps, so text2 of simple_list_item_2
                            // is left blank and each entry shows one line of text.
                            SimpleAdapter adapter = new SimpleAdapter(context, items, android.R.layout.simple_list_item_2,
                                    new String[]{"doctorSpeciality", ""},
                                    new int[]{android.R.id.text1, android.R.id.text2}) {
                                // Returning false for position 0 keeps the hint from being picked
                                // in the dropdown, while it can still show as the initial
                                // selection.
                                @Override
                                public boolean isEnabled(int position) {
                                    if (position == 0) {
                                        // Disable the first item from Spinner
                                        // First item will be use for hint
                                        return false;
                                    } else {
                                        return true;
                                    }
                                }
                            };
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            spinnerDoctorSpeciality.setAdapter(adapter);
                        }
                        else {
                            final String[] ITEMS = new String[0];
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, ITEMS) {
                                @Override
                                public boolean isEnabled(int position) {
                                    if (position == 0) {
                                        // Disable the first item from Spinner
                                        // First item will be use for hint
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
    
    /*
     ***********************************************************************************************
     *                 private void setCalendarInstance()
     ***********************************************************************************************
     *                 Function to set calender instance  for date picker
     ***********************************************************************************************
     */
    private void setCalendarInstance() {
        // Starts at the current time. Picking a date changes only the year, month and day, so the
        // hour, minute and second stay at the moment this method ran.
        myCalendar = Calendar.getInstance();
        date = new DatePickerDialog.OnDateSetListener() {
            
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based, like Calendar.MONTH, so it is stored as given; the
                // "MM" pattern later prints it one-based, so 0 becomes "01".
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
            
        };
    }
    
    /*
     ***********************************************************************************************
     *                 private void updateLabel()
     ***********************************************************************************************
     *                 Function to set formatted date
     ***********************************************************************************************
     */
    private void updateLabel() {
        // Locale.US keeps the digits and separators in ASCII whatever the device locale. HH is the
        // 24-hour clock, so 3 p.m. prints as 15 and the text is always 19 characters long.
        String myFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        
        edtTextDate.setText(sdf.format(myCalendar.getTime()));
    }
    
    /*
     ***********************************************************************************************
     *                 public void onClick(View v)
     ***********************************************************************************************
     *                 OnClick
     ***********************************************************************************************
     */
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.LayoutImageViewBack:
                onBackPressed();
                break;
            case R.id.edtTextDate:
                // The dialog opens on the last picked date, or on today the first time, because it
                // reads from myCalendar.
                new DatePickerDialog(context, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.imageViewCamera:
                // Passes the field values 1 and 2; the parameters of showPictureDialog have the
                // same names and hide these fields.
                showPictureDialog(GALLERY, CAMERA);
                break;
            case R.id.linearSubmitButton:
                // Cleared before validation, so each attempt rebuilds the lists from the rows as
                // they are now, and an earlier attempt that stopped partway leaves nothing behind.
                brandArray.clear();
                brandRxnArray.clear();
                formSubmitValidation();
                
                break;
            default:
                break;
        }
    }
    
    /*
     ***********************************************************************************************
     *                 private void formSubmitValidation()
     ***********************************************************************************************
     *                 Function to Perform form validation before submit
     ***********************************************************************************************
     */
    private void formSubmitValidation() {
        // Checks the rows in on-screen order and stops at the first bad one with a dialog, so each
        // tap reports at most one row problem.
        int childCount = linearViewRxn.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View rowChild = linearViewRxn.getChildAt(i);
                autoTextNoOfRxn = rowChild.findViewById(R.id.autoTextNoOfRxn);
                spinnerBrand = rowChild.findViewById(R.id.spinnerBrand);
                
                // Position 0 is the hint from SetSpinner1 and -1 means nothing is selected, for
                // example with an empty adapter, so both count as no brand.
                if (spinnerBrand.getSelectedItemPosition() <= 0) {
                    
                    commonFunctions.dialogForError(context, getString(R.string.validation_select_brand));
                    
                    return;
                } else if (autoTextNoOfRxn.getText().toString().isEmpty() || autoTextNoOfRxn.length() > 9) {
                    // Reached when the count is empty or longer than 9 characters. Nine digits
                    // give at most 999999999, which fits in an int, so parseInt below does not
                    // overflow for input made only of digits.
                    commonFunctions.dialogForError(context, getString(R.string.validation_select_rxn));
                    
                    return;
                } else {
                    String brandSelected = spinnerBrand.getSelectedItem().toString();
                    // Turns the sku shown in the spinner back into its id through spinnerBrandMap.
                    String brandSelectedId = spinnerBrandMap.get(brandSelected);
                    // An id already taken by an earlier row stops the submit. For example, if two
                    // rows both hold brand id 5, the first row passes and the second fails.
                    if (brandArray.contains(Integer.parseInt(brandSelectedId))){
                        commonFunctions.dialogForError(context, getString(R.string.validation_already_added));
                        
                        return;
                    }
                    else{
                        brandArray.add(Integer.parseInt(brandSelectedId));
                    }
                    String noOfRxnSelected = autoTextNoOfRxn.getText().toString();
                    String rxnMapValue = autotxtRxnMap.get(noOfRxnSelected);
                    // Added right after the brand id, so both lists grow by one for each valid row
                    // and stay aligned by index.
                    brandRxnArray.add(Integer.parseInt(noOfRxnSelected));
                    
                }
            }
        }
        else if (linearViewRxn.getChildCount() == 0) {
            // Reached only when linearViewRxn has no children, meaning every brand row was
            // removed.
            commonFunctions.dialogForError(context, getString(R.string.validation_select_at_lest_brand));
            return;
        }
        
        // The remaining checks run only after every row has passed, in the order date, doctor
        // name, speciality, image, network. The first failure sets its error or shows its dialog,
        // and nothing is sent.
        if (edtTextDate.getText().toString().isEmpty()) {
            txtInputDate.setError(getResources().getString(R.string.validation_date));
            
        } else if (edtTextDoctorName.getText().toString().isEmpty()) {
            txtInputDoctorName.setError(getResources().getString(R.string.validation_doctor_name));
        } else if (spinnerDoctorSpeciality.getSelectedItemPosition() <= 0) {

            // Position 0 is the hint entry inserted in getDoctorSpeciality, and -1 covers an empty
            // spinner.
            txtInputDoctorSpeciality.setError(getResources().getString(R.string.validation_doctor_speciality));
        }
        
        else if (bitmap == null) {
            // bitmap is set only in onActivityResult, so this requires a camera or gallery image
            // picked in this activity instance.
            commonFunctions.dialogForError(context, getString(R.string.upload_rxn_image));
        } else if (commonFunctions.checkNetworkConnections(context)) {
            // brandArray and brandRxnArray now hold one entry per row, and this call sends them.
            callWebServiceForRxnForum();
        } else {
            commonFunctions.dialogForNoConnection(context);
        }
    }

    /*
     ***********************************************************************************************
     *                 private void showPictureDialog(int GALLERY,int CAMERA)
     ***********************************************************************************************
     *                 Function to show gallery and camera option
     ***********************************************************************************************
     */
    private void showPictureDialog(int GALLERY, int CAMERA) {
        // The GALLERY and CAMERA parameters hide the fields of the same names; onClick passes the
        // field values, 1 and 2.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background means only the inflated layout's content is drawn, without
        // the default dialog frame colour.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.row_dialog_camera);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        
        wlp.gravity = Gravity.CENTER;
        // Clears FLAG_BLUR_BEHIND so the content behind the dialog is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        
        TextView txtViewTakePhoto = dialog.findViewById(R.id.txtViewTakePhoto);
        TextView txtViewGallery = dialog.findViewById(R.id.txtViewGallery);
        TextView txtViewCancel = dialog.findViewById(R.id.txtViewCancel);
        
        txtViewTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new PermissionUtils is created on each tap and kept in the field, because
                // onRequestPermissionsResult forwards results to that same instance.
                permissionUtils = new PermissionUtils(context);
                
                ArrayList<String> permissions = new ArrayList<>();
                // Both camera and storage permissions are requested before the camera opens;
                // saveImage later writes the picture into external storage.
                permissions.add(Manifest.permission.CAMERA);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // PermissionGranted opens the camera only for CAMERA_PERMISSION_CODE paired with
                // CAMERA, and this last argument carries that pairing.
                permissionUtils.check_permission(permissions, getResources().getString(R.string.camera_permission), Constant.CAMERA_PERMISSION_CODE, CAMERA);
                
                
                // The chooser closes right away; the camera itself opens later from
                // PermissionGranted.
                dialog.dismiss();
                
            }
        });
        txtViewGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                permissionUtils = new PermissionUtils(context);
                
                ArrayList<String> permissions = new ArrayList<>();
                // The gallery path asks for the same two permissions as the camera path and
                // differs only in its request code and the GALLERY value.
                permissions.add(Manifest.permission.CAMERA);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionUtils.check_permission(permissions, getResources().getString(R.string.camera_permission), Constant.GALLERY_PERMISSION_CODE, GALLERY);
                
                dialog.dismiss();
            }
        });
        txtViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                dialog.dismiss();
            }
        });
        
        dialog.show();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // redirects to utils
        switch (requestCode) {
            case Constant.GALLERY_PERMISSION_CODE:
                // Only the two codes used in showPictureDialog are forwarded; results for any
                // other code are ignored.
                permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case Constant.CAMERA_PERMISSION_CODE:
                permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    
    @Override
    public void PermissionGranted(int request_code, int camera_code) {
        // Both codes must match. (CAMERA_PERMISSION_CODE, 2) opens the camera,
        // (GALLERY_PERMISSION_CODE, 1) opens the picker, and any other pair does nothing.
        if (request_code == Constant.CAMERA_PERMISSION_CODE) {
            if (camera_code == CAMERA) {
                takePhotoFromCamera(CAMERA);
            }
        } else if (request_code == Constant.GALLERY_PERMISSION_CODE) {
            if (camera_code == GALLERY) {
                choosePhotoFromGallary(GALLERY);
            }
        }
    }
    
    /**
     * Partial grants, denials and never-ask-again all do nothing here, so the chooser closes and
     * no image source opens.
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
    
    /*
     ***********************************************************************************************
     *                 private void takePhotoFromCamera(int CAMERA)
     ***********************************************************************************************
     *                 Function to capture photo from camera
     ***********************************************************************************************
     */
    
    
    private void takePhotoFromCamera(int CAMERA) {
        // No output file is given, so the camera app returns a small bitmap in the "data" extra,
        // which onActivityResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }
    
    /*
     ***********************************************************************************************
     *                 public void choosePhotoFromGallary(int GALLERY)
     ***********************************************************************************************
     *                 Function to capture image from gallery
     ***********************************************************************************************
     */
    
    
    public void choosePhotoFromGallary(int GALLERY) {
        // Picks from the shared external images collection; the chosen item's content Uri comes
        // back in onActivityResult.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        
        startActivityForResult(galleryIntent, GALLERY);
    }
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker leaves bitmap, imagePath and the preview as they were.
        if (resultCode == this.RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    
                    // Loads the full-size image from the content Uri; if it throws an IOException,
                    // the fields and the preview keep their earlier values and only the trace is
                    // printed.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contentURI);
                    // saveImage writes a copy to storage and returns Base64 text, which is later
                    // uploaded as image_1.
                    imagePath = saveImage(bitmap);
                    imageViewCamera.setImageBitmap(bitmap);
                    Log.d("PATH G", imagePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                
            }
            
        } else if (requestCode == CAMERA) {
            // Reads the small bitmap the camera app puts in the "data" extra.
            bitmap = (Bitmap) data.getExtras().get("data");
            imageViewCamera.setImageBitmap(bitmap);
            imagePath = saveImage(bitmap);
            Log.d("PATH C", imagePath);
            
        }
    }
    
    /*
     ***********************************************************************************************
     *                 public String saveImage(Bitmap myBitmap)
     ***********************************************************************************************
     *                 Function to save image to storage
     ***********************************************************************************************
     */
    
    
    public String saveImage(Bitmap myBitmap) {
        // Compresses the image to JPEG at quality 90 once, in memory. The same bytes are written
        // to the file and then Base64 encoded, so a failed file write still returns the encoded
        // image.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        
        // mkdirs creates any missing parent folders along with the image folder.
        File wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs();
        }
        
        try {
            // The file is named after the current time in milliseconds plus ".jpg", so separate
            // saves get separate files.
            File f = new File(wallpaperDirectory, Calendar.getInstance().getTimeInMillis() + ".jpg");
            f.createNewFile();
            // try-with-resources closes the stream even if the write throws.
            try (FileOutputStream fo = new FileOutputStream(f)) {
                fo.write(bytes.toByteArray());
                // Asks the media scanner to index the new file as image/jpeg so gallery apps can
                // list it.
                MediaScannerConnection.scanFile(this, new String[]{f.getPath()}, new String[]{"image/jpeg"}, null);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        byte[] imageBytes = bytes.toByteArray();
        // Base64.DEFAULT wraps the output with a line break every 76 characters, and that text is
        // sent as it is.
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
        
        
    }
    
    /*
     ***********************************************************************************************
     *                 private void callWebServiceForRxnForum()
     ***********************************************************************************************
     *                 Function to submit data to server
     ***********************************************************************************************
     */
    
    private void callWebServiceForRxnForum() {
        // Reads the date and the name at send time, after validation has confirmed both are
        // non-empty.
        dateStr = edtTextDate.getText().toString();
        doctorName = edtTextDoctorName.getText().toString();
        
        CommonFunctions.ShowProgressDialog(context, getString(R.string.please_wait_loader));
        
        apiInterface = ApiUtils.getApiInterface();
        
        rxnForumModel = new RxnForumModel();
        // The stored user id string is parsed to an int for psr_id.
        rxnForumModel.setPsr_id(Integer.parseInt(sharedPreferences.getString(CommonFunctions.USER_ID, "")));
        rxnForumModel.setDoctor_name(doctorName);
        rxnForumModel.setDoctor_speciality(doctorSpeciality);
        rxnForumModel.setPrescription_date(dateStr);
        // Both lists were just rebuilt by formSubmitValidation and are aligned by index, so
        // brands[i] pairs with no_of_rxn[i].
        rxnForumModel.setBrands(brandArray);
        rxnForumModel.setNo_of_rxn(brandRxnArray);
        // Only image_1 carries data; the other four image slots are sent as empty strings.
        rxnForumModel.setImage_1(imagePath);
        rxnForumModel.setImage_2("");
        rxnForumModel.setImage_3("");
        rxnForumModel.setImage_4("");
        rxnForumModel.setImage_5("");
        
        Call<RxnForumModel> rxnForumModelCall = apiInterface.apiSubmitExnForumData(sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""), rxnForumModel);
        rxnForumModelCall.enqueue(new Callback<RxnForumModel>() {
            @Override
            public void onResponse(Call<RxnForumModel> call, Response<RxnForumModel> response) {
                if (response.isSuccessful()) {
                    // The loader is dismissed on every path: success, a non-200 body code, an
                    // error status and a network failure.
                    CommonFunctions.DismissProgressDialog(context);
                    RxnForumModel rxnForumModel = new RxnForumModel();
                    rxnForumModel = response.body();
                    
                    // A body code of 200 shows the success dialog with the server message; any
                    // other code shows the message in a long toast.
                    if (rxnForumModel.getCode().intValue() == 200) {
                        
                        commonFunctions.dialogForSubmitFor(context, rxnForumModel.getMessage());
                    } else {
                        CommonFunctions.DismissProgressDialog(context);
                        Toast.makeText(context, rxnForumModel.getMessage(), Toast.LENGTH_LONG).show();
                        
                        
                    }
                    
                    
                } else {
                    CommonFunctions.DismissProgressDialog(context);
                    try {
                        // Error bodies are handled as in the list requests: a 401 code opens the
                        // authentication dialog, any other code opens the error dialog, and a
                        // parse failure only logs.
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
            public void onFailure(Call<RxnForumModel> call, Throwable t) {
                // A network failure only closes the loader and logs; the form keeps its content,
                // so the user can submit again.
                CommonFunctions.DismissProgressDialog(context);
                Log.e("POST_REQUEST", String.valueOf(t.getLocalizedMessage()));
            }
        });
        
        
    }
}
