/*
 * Signs the user in. The two text fields are checked as the user types and again when the login
 * layout is tapped; then the credentials and device details are posted to the login endpoint. A
 * 200 result saves the token and user details to the default SharedPreferences and opens
 * DashBoardActivity, closing this screen. Any other result shows the server's message. The saved
 * keys, above all USER_TOKEN, are what later screens read to authenticate their requests.
 */
package com.garmerel.lupin.PinnacleCord.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.application.CommonFunctions;
import com.garmerel.lupin.PinnacleCord.model.LoginModel;
import com.garmerel.lupin.PinnacleCord.remote.ApiInterface;
import com.garmerel.lupin.PinnacleCord.remote.ApiUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener{

    Context context;
    TextInputLayout txtInputUserName,txtInputPassword;
    EditText edtTextUserName,edtTextPassword;
    LinearLayout linearLoginButton;
    CommonFunctions commonFunctions;
    ApiInterface apiInterface;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    LoginModel loginModel;

    /**
     * These hold the last submitted values and are set only when both fields pass validation.
     */
    String username = "";
    String password = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        initializeView();
    }

    private void initializeView() {
        txtInputUserName = findViewById(R.id.txtInputUserName);
        txtInputPassword = findViewById(R.id.txtInputPassword);
        edtTextUserName = findViewById(R.id.edtTextUserName);
        edtTextPassword = findViewById(R.id.edtTextPassword);
        linearLoginButton = findViewById(R.id.linearLoginButton);
        linearLoginButton.setOnClickListener(this);

        commonFunctions = new CommonFunctions();

        // Errors update after each edit, so an error appears as soon as a field is cleared and
        // disappears with the next character typed.
        edtTextUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                validateEditText(s,txtInputUserName,getString(R.string.validation_username));
            }
        });

        edtTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                validateEditText(s, txtInputPassword, getString(R.string.validation_password));
            }
        });
    }

    /**
     * TextUtils.isEmpty treats null and zero length as empty; spaces count as text, so "  " clears
     * the error.
     */
    private void validateEditText(Editable s, TextInputLayout TxtInput, String error) {
        if (!TextUtils.isEmpty(s)) {
            TxtInput.setError(null);
        } else {
            TxtInput.setError(error);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.linearLoginButton:
                validateLoginData();
                break;
        }
    }

    /**
     * The username is checked first. If both fields are empty, only the username error is set on
     * this tap; the password error appears on a later tap, once the username is filled in.
     */
    private void validateLoginData() {
        if(edtTextUserName.getText().toString().isEmpty()){
            txtInputUserName.setError(getResources().getString(R.string.validation_username));
        } else if(edtTextPassword.getText().toString().isEmpty()){
            txtInputPassword.setError(getResources().getString(R.string.validation_password));
        }  else {
            username = edtTextUserName.getText().toString();
            password = edtTextPassword.getText().toString();
            // When offline, the request is never sent and only the no-connection dialog appears.
            if(commonFunctions.checkNetworkConnections(context)){
                callWebServiceForLogin(username, password);
            } else {
                commonFunctions.dialogForNoConnection(context);
            }
        }
    }

    private void callWebServiceForLogin(String userName, String password) {

        CommonFunctions.ShowProgressDialog(context,getString(R.string.please_wait_loader));
        apiInterface = ApiUtils.getApiInterface();

        loginModel = new LoginModel();
        loginModel.setUsername(userName);
        loginModel.setPassword(password);
        // Besides the credentials, the request carries the platform name plus the OS version and
        // app version supplied by CommonFunctions.
        loginModel.setOs("Android");
        loginModel.setOs_version(CommonFunctions.GetMobileOS(context));
        loginModel.setApp_version(CommonFunctions.GetAppVersionName(context));

        Call<LoginModel> loginModelCall = apiInterface.apiLoginDoctor(loginModel);
        loginModelCall.enqueue(new retrofit2.Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {

                if(response.isSuccessful()){
                    CommonFunctions.DismissProgressDialog(context);
                    LoginModel modelLogin = new LoginModel();
                    modelLogin = response.body();

                    // The body's code is compared with equals, so a boxed 200 matches. Any other
                    // code keeps the user on this screen with a toast, even though the HTTP status
                    // was a success.
                    if(modelLogin.getCode().equals(200)){
                        //Save inside sharedPrefernces
                        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                        editor = sharedPreferences.edit();

                        editor.putString(CommonFunctions.USER_TOKEN, modelLogin.getData().getAccess_token());
                        editor.putString(CommonFunctions.USER_NAME, modelLogin.getData().getUsers_name());
                        editor.putString(CommonFunctions.USER_ID, modelLogin.getData().getUser_id());
                        editor.putString(CommonFunctions.USER_EMPID, modelLogin.getData().getUser_empid());
                        editor.putString(CommonFunctions.USER_TYPE, modelLogin.getData().getUsers_type());
                        editor.putString(CommonFunctions.USER_APP_VERSION, modelLogin.getLatest_version().getAndroid());
                        // commit writes synchronously, so the token is stored before the dashboard
                        // starts, and any screen that reads USER_TOKEN afterwards finds it.
                        editor.commit();

                        Intent startMain = new Intent(context, DashBoardActivity.class);
                        startMain.putExtra("Doctor_Dialog",true);
                        startActivity(startMain);
                        overridePendingTransition(R.anim.open_right, R.anim.close_left);
                        // finish removes this screen, so pressing Back on the dashboard does not
                        // return to the login form.
                        finish();
                    }else{
                        CommonFunctions.DismissProgressDialog(context);
                        Toast.makeText(context, modelLogin.getMessage(), Toast.LENGTH_LONG).show();
                    }

                } else {
                    CommonFunctions.DismissProgressDialog(context);
                    try {
                        // The error body is parsed as JSON: 401 leads to the authentication dialog
                        // and other codes to a plain error dialog. A body without code or message
                        // throws and is only logged.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if(jObjError.getInt("code") == 401){
                            commonFunctions.dialogForErrorAuthentication(context, jObjError.getString("message").toString(),sharedPreferences);
                        } else {
                            commonFunctions.dialogForError(context, jObjError.getString("message").toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                // On a network failure the loader is dismissed, and nothing is shown to the user
                // beyond the log entry.
                CommonFunctions.DismissProgressDialog(context);
                Log.e("POST_REQUEST", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }
}
