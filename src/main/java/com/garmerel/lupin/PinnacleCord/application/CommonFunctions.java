package com.garmerel.lupin.PinnacleCord.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.activity.LoginActivity;

/**
 * Helpers shared by the screens: the session keys kept in the default SharedPreferences, the one
 * progress dialog, the network check and the plain message dialogs.
 */
public class CommonFunctions {

    /**
     * Keys of the session values LoginActivity stores. Each must differ from the others, or one
     * value would overwrite another.
     */
    public static final String USER_TOKEN = "user_token";
    public static final String USER_NAME = "user_name";
    public static final String USER_ID = "user_id";
    public static final String USER_EMPID = "user_empid";
    public static final String USER_TYPE = "user_type";
    public static final String USER_APP_VERSION = "user_app_version";

    /**
     * Only one progress dialog exists at a time; showing a new one closes the old one first.
     */
    private static ProgressDialog progressDialog;

    /**
     * The context must be an activity that is on screen, and the static field keeps the dialog
     * until it is dismissed.
     */
    public static void ShowProgressDialog(Context context, String message) {
        // Closing any earlier dialog first keeps the single static field pointing at the one on
        // screen.
        DismissProgressDialog(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // The dialog cannot be cancelled, so only DismissProgressDialog closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Safe to call twice, when nothing is showing, and after the dialog's activity has finished
     * (its window is gone then, and dismiss throws IllegalArgumentException).
     */
    public static void DismissProgressDialog(Context context) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The field is cleared even when dismiss threw, so the next Show starts from nothing.
        progressDialog = null;
    }

    /**
     * This returns true whenever the active network reports itself connected, whether or not a
     * server can be reached through it.
     */
    public boolean checkNetworkConnections(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void dialogForError(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Only tells the user; the caller carries on after it.
     */
    public void dialogForNoConnection(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.no_internet_connection)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Success message after a form was sent; OK closes the form's activity.
     */
    public void dialogForSubmitFor(final Context context, String message) {
        // The context must be an Activity, because the OK handler casts it in order to finish it.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finish();
                    }
                })
                .show();
    }

    /**
     * For a 401 answer: OK clears the stored session and opens the login screen as a new task. The
     * preferences may be null (LoginActivity has none before a successful login); the default
     * preferences, where the session is kept, are cleared then.
     */
    public void dialogForErrorAuthentication(final Context context, String message, final SharedPreferences sharedPreferences) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences preferences = sharedPreferences != null
                                ? sharedPreferences : PreferenceManager.getDefaultSharedPreferences(context);
                        // commit writes synchronously, so the login screen started below cannot
                        // read the old session.
                        preferences.edit().clear().commit();

                        Intent intent = new Intent(context, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every earlier activity, so
                        // back cannot return to a screen of the old session.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                })
                .show();
    }

    public static String GetMobileOS(Context context) {
        // This returns the Android release string, such as "9", and not the API level.
        return Build.VERSION.RELEASE;
    }

    public static String GetAppVersionName(Context context) {
        // This returns this app's versionName, or an empty string if the lookup throws.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Pads a month or a day to two digits ("5" becomes "05"); the value is not shifted.
     */
    public static String MonthConvert(int value) {
        // Examples: 5 gives "05" and 12 gives "12". A negative value is returned without padding,
        // so -1 stays "-1".
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
