/*
 * Builds the home screen as a two-column grid of category tiles, chooses which tiles to show from
 * the user type saved in default shared preferences, and opens the matching activity when a tile
 * is tapped. onCreate runs initializeView, initializeArray and functionalityDashBoard in that
 * order, and initializeArray reads the "Doctor_Dialog" intent extra into doctorDialog, which
 * functionalityDashBoard then checks. When that flag is set and the network is up, the saved app
 * version is compared with the installed one. A match fetches a message with the stored token and
 * shows it in a dialog; a mismatch sends the user to UpdateAppActivity. The logout control clears
 * all preferences and returns to LoginActivity.
 */
package com.garmerel.lupin.PinnacleCord.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.adapter.DashBoardCategoriesAdapter;
import com.garmerel.lupin.PinnacleCord.application.CommonFunctions;
import com.garmerel.lupin.PinnacleCord.application.RecyclerItemClickListener;
import com.garmerel.lupin.PinnacleCord.model.AlertDialogModel;
import com.garmerel.lupin.PinnacleCord.model.DashBoardModel;
import com.garmerel.lupin.PinnacleCord.remote.ApiInterface;
import com.garmerel.lupin.PinnacleCord.remote.ApiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class DashBoardActivity extends AppCompatActivity implements View.OnClickListener
{
    DashBoardCategoriesAdapter dashBoardCategoriesAdapter;
    RecyclerView recycler_Categories;
    RelativeLayout Layout_img_logout;
    TextView TextViewTitle;
    LinearLayout LayoutImageViewBack;
    CommonFunctions commonFunctions;
    SharedPreferences sharedPreferences;
    Context context;
    SharedPreferences.Editor editor;
    DashBoardModel dashBoardModel;
    /**
     * Backing list for the grid; setRecyclerViewData rebuilds it and the item click listener reads
     * it by position, so it must hold the same entries the adapter shows.
     */
    List<DashBoardModel> dashBoardModels;
    ApiInterface apiInterface;
    /**
     * User type read from preferences in initializeArray; a value matching neither mr_type nor
     * ho_type falls through to the five-tile set.
     */
    String typeDoctor = "";
    /**
     * Set from the "Doctor_Dialog" intent extra and false by default, so the message request runs
     * only when the launching intent asks for it.
     */
    boolean doctorDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        // The call order matters. initializeView must set sharedPreferences and
        // recycler_Categories first, and initializeArray must set doctorDialog before
        // functionalityDashBoard reads it.
        context = this;
        initializeView();
        initializeArray();
        functionalityDashBoard();
    }

    private void initializeView()
    {
        dashBoardModels = new ArrayList<>();
        LayoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        // The back arrow is hidden on this screen and the logout control is shown instead.
        LayoutImageViewBack.setVisibility(View.GONE);
        TextViewTitle = findViewById(R.id.TextViewTitle);
        Layout_img_logout = findViewById(R.id.Layout_img_logout);
        Layout_img_logout.setOnClickListener(this);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(DashBoardActivity.this);
        commonFunctions = new CommonFunctions();
        recycler_Categories = findViewById(R.id.recycler_Categories);
        // Two columns: six tiles make three full rows, while five tiles leave a single tile in the
        // last row.
        recycler_Categories.setLayoutManager(new GridLayoutManager(context, 2));
        recycler_Categories.setItemAnimator(new DefaultItemAnimator());

        TextViewTitle.setText(getResources().getString(R.string.app_name));
        Layout_img_logout.setVisibility(View.VISIBLE);
    }

    private void functionalityDashBoard()
    {

        if (doctorDialog)
        {
            if (commonFunctions.checkNetworkConnections(context))
            {
                CommonFunctions.ShowProgressDialog(context, getResources().getString(R.string.please_wait_loader));
                String appVersion = sharedPreferences.getString(CommonFunctions.USER_APP_VERSION, "");
                // Compares the version stored in preferences with the installed one. On a mismatch
                // the progress dialog opened above is closed before leaving for UpdateAppActivity.
                if (TextUtils.equals(appVersion, CommonFunctions.GetAppVersionName(context)))
                {
                    callWebServiceForHoDialog();
                }
                else
                {
                    CommonFunctions.DismissProgressDialog(context);
                    Intent intent = new Intent(this, UpdateAppActivity.class);
                    startActivity(intent);
                    // finish removes the dashboard, so pressing Back on the update screen does not
                    // return here.
                    finish();
                }
            }
            else
            {
                commonFunctions.dialogForNoConnection(context);
            }
        }
    }

    //ho dialog
    private void callWebServiceForHoDialog()
    {
        apiInterface = ApiUtils.getApiInterface();
        // Sends the token saved in preferences. The callback runs later, so the progress dialog
        // stays open until onResponse or onFailure closes it.
        Call<AlertDialogModel> alertDialogModelCall = apiInterface.apiDialogHoMessage(sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""));
        alertDialogModelCall.enqueue(new retrofit2.Callback<AlertDialogModel>()
        {
            @Override
            public void onResponse(Call<AlertDialogModel> call, Response<AlertDialogModel> response)
            {
                // A successful HTTP status still carries its own code in the body. Only a body
                // code of 200, with data, ho_name and message all non-null, opens the dialog; any
                // other case shows nothing to the user.
                if (response.isSuccessful())
                {
                    CommonFunctions.DismissProgressDialog(context);
                    AlertDialogModel alertDialogModel = new AlertDialogModel();
                    alertDialogModel = response.body();
                    // getCode is compared with equals against a boxed 200, so this tests the value
                    // and not the object identity.
                    if (alertDialogModel.getCode().equals(200))
                    {
                        if (alertDialogModel.getData() != null)
                        {
                            if (alertDialogModel.getData().getHo_name() != null)
                            {
                                if (alertDialogModel.getData().getMessage() != null)
                                {
                                    dialogOpen(context, alertDialogModel);
                                }
                            }
                        }
                    }
                    else
                    {
                        CommonFunctions.DismissProgressDialog(context);
                        Log.d("POST_REQUEST", "respone:: " + response.raw());
                    }
                }
                else
                {
                    CommonFunctions.DismissProgressDialog(context);
                    try
                    {
                        // Error bodies are expected to be JSON with "message" and "code" keys. A
                        // missing key or an unparsable body throws, and the catch below prints the
                        // trace, so no dialog appears.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError.getString("message") != null && !jObjError.getString("message").isEmpty())
                        {
                            int code = jObjError.getInt("code");
                            // A 401 goes to the authentication dialog, which also receives the
                            // preferences. Any other code shows the plain error dialog with the
                            // server message.
                            if (code == 401)
                            {
                                commonFunctions.dialogForErrorAuthentication(context, jObjError.getString("message").toString(), sharedPreferences);
                            }
                            else
                            {
                                commonFunctions.dialogForError(context, jObjError.getString("message").toString());
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    Log.d("POST_REQUEST", "response:: " + response.raw());
                }
            }

            @Override
            public void onFailure(Call<AlertDialogModel> call, Throwable t)
            {
                // Network or conversion failures only close the progress dialog and log the
                // message; the user sees nothing.
                CommonFunctions.DismissProgressDialog(context);
                Log.e("POST_REQUEST", String.valueOf(t.getLocalizedMessage()));
            }
        });

    }

    /**
     * Builds a centred, wrap-content dialog with a transparent background that shows ho_name as
     * the subtitle and message as the scrollable body. The caller has already checked that both
     * values are non-null.
     */
    private Dialog dialogOpen(final Context context, AlertDialogModel alertDialogModel)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.row_dialog_home);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // These final settings replace the earlier setCancelable(true). Back and outside taps do
        // nothing, so only the Got it button closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView txtViewTitle = dialog.findViewById(R.id.txtViewTitle);
        TextView txtView_SubTitle = dialog.findViewById(R.id.txtView_SubTitle);
        TextView txtViewDescirption = dialog.findViewById(R.id.txtViewDescirption);
        LinearLayout linearGotItButton = dialog.findViewById(R.id.linearGotItButton);

        txtView_SubTitle.setText(alertDialogModel.getData().getHo_name());
        // ScrollingMovementMethod lets a message longer than the view scroll inside it.
        txtViewDescirption.setMovementMethod(new ScrollingMovementMethod());
        txtViewDescirption.setText(alertDialogModel.getData().getMessage());
        linearGotItButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });

        dialog.show();

        return dialog;
    }


    /**
     * Defines two parallel tile sets and picks one by user type. Index i of the title, colour and
     * image arrays together describe one tile, so within each set the three arrays must keep the
     * same length and order.
     */
    private void initializeArray()
    {
        String
                titlaArray[] = {
                getString(R.string.rxn_forum),
                getString(R.string.camp_dias),
                getString(R.string.ho_connect),
                getString(R.string.scientific_eng),
                getString(R.string.knowledge_world),
                getString(R.string.ho_alert)
        };
        Integer[]
                colorCodeArray = {
                getResources().getColor(R.color.color1),
                getResources().getColor(R.color.color2),
                getResources().getColor(R.color.color3),
                getResources().getColor(R.color.color4),
                getResources().getColor(R.color.color5),
                getResources().getColor(R.color.color6)
        };

        Integer[]
                imageArray = {R.drawable.prescription,//Rxn Forum_Prescription
                R.drawable.camp_dias,//Camp/Dias_Prescription
                R.drawable.ho_konect,//HO Connect_Ho connect
                R.drawable.scientific_eng,//Scintific Engagement_Scientific Connect
                R.drawable.webinar,//Knowledge World_Webinar
                R.drawable.ho_alert
        };

        String
                titlaArray1[] = {
                getString(R.string.ho_connect),
                getString(R.string.knowledge_world),
                getString(R.string.scientific_eng),
                getString(R.string.reports),
                getString(R.string.ho_alert)
        };
        Integer[]
                colorCodeArray1 = {
                getResources().getColor(R.color.color7),
                getResources().getColor(R.color.color8),
                getResources().getColor(R.color.color9),
                getResources().getColor(R.color.color10),
                getResources().getColor(R.color.color11)
        };

        Integer[]
                imageArray1 = {R.drawable.ho_konect,//HO Connect_Ho connect
                R.drawable.webinar,//Knowledge World_Webinar
                R.drawable.scientific_eng,//Scintific Engagement_Scientific Connect
                R.drawable.report,//Reports
                R.drawable.ho_alert
        };

        // If there were no intent, doctorDialog would stay false and no adapter would be set.
        Intent intent = getIntent();
        if (intent != null)
        {
            typeDoctor = sharedPreferences.getString(CommonFunctions.USER_TYPE, "");
            doctorDialog = intent.getBooleanExtra("Doctor_Dialog", false);

            // For example, a stored type equal to mr_type gets six tiles, including Rxn Forum and
            // Camp/Dias. ho_type, and every other value including one never stored, gets the
            // five-tile set with Reports.
            if (TextUtils.equals(typeDoctor, getResources().getString(R.string.mr_type)))
            {
                setRecyclerViewData(titlaArray, colorCodeArray, imageArray);
            }
            else if (TextUtils.equals(typeDoctor, getResources().getString(R.string.ho_type)))
            {
                setRecyclerViewData(titlaArray1, colorCodeArray1, imageArray1);
            }
            else
            {
                setRecyclerViewData(titlaArray1, colorCodeArray1, imageArray1);
            }
        }

    }


    /**
     * Rebuilds the list from the arrays and takes the tile count from imageArray's length, so the
     * title and colour arrays must be at least that long or indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    private void setRecyclerViewData(String[] titlaArray, Integer[] colorCodeArray, Integer[] imageArray)
    {
        dashBoardModels = new ArrayList<>();
        for (int i = 0; i < imageArray.length; i++)
        {
            dashBoardModel = new DashBoardModel(
                    imageArray[i],
                    titlaArray[i],
                    colorCodeArray[i]);
            dashBoardModels.add(dashBoardModel);
        }

        // With an empty image array no adapter is created and the grid keeps whatever adapter it
        // had.
        if(dashBoardModels.size() > 0 )
        {
            dashBoardCategoriesAdapter = new DashBoardCategoriesAdapter(context, dashBoardModels);
            recycler_Categories.setAdapter(dashBoardCategoriesAdapter);
            dashBoardCategoriesAdapter.notifyDataSetChanged();
        }

        // Each call adds another touch listener to the grid; onCreate reaches this method once.
        recycler_Categories.addOnItemTouchListener(new RecyclerItemClickListener(context,
                new RecyclerItemClickListener.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(View view, int position)
                    {
                        // Routing compares the tapped tile's title with string resources instead
                        // of using its position, so a screen is reached from either tile set. For
                        // example, position 3 in the five-tile set is reports and opens
                        // ReportsActivity.
                        if (TextUtils.equals(dashBoardModels.get(position).getCategoriesName(), getResources().getString(R.string.rxn_forum)))
                        {
                            Intent intent = new Intent(context, RxnForumActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.open_right, R.anim.close_left);
                        }
                        if (TextUtils.equals(dashBoardModels.get(position).getCategoriesName(), getResources().getString(R.string.camp_dias)))
                        {
                            Intent intent = new Intent(context, CampDiasActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.open_right, R.anim.close_left);
                        }
                        if (TextUtils.equals(dashBoardModels.get(position).getCategoriesName(), getResources().getString(R.string.ho_connect)))
                        {
                            Intent intent = new Intent(context, HoConnectActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.open_right, R.anim.close_left);
                        }
                        if (TextUtils.equals(dashBoardModels.get(position).getCategoriesName(), getResources().getString(R.string.scientific_eng)))
                        {
                            Intent intent = new Intent(context, ScientificEngagementActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.open_right, R.anim.close_left);
                        }

                        if (TextUtils.equals(dashBoardModels.get(position).getCategoriesName(), getResources().getString(R.string.knowledge_world)))
                        {
                            Intent intent = new Intent(context, HoKnowledgeActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.open_right, R.anim.close_left);
                        }
                        if (TextUtils.equals(dashBoardModels.get(position).getCategoriesName(), getResources().getString(R.string.ho_alert)))
                        {
                            Intent intent = new Intent(context, HoAlertActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.open_right, R.anim.close_left);
                        }

                        if (TextUtils.equals(dashBoardModels.get(position).getCategoriesName(), getResources().getString(R.string.reports)))
                        {
                            Intent intent = new Intent(context, ReportsActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.open_right, R.anim.close_left);
                        }
                    }

                    @Override
                    public void onItemLongPress(View view, int position)
                    {

                    }
                }));
    }


    @Override
    public void onClick(View view)
    {
        // Only the logout layout registers this listener in this class, so only its id is handled.
        switch (view.getId())
        {
            case R.id.Layout_img_logout:
                callWebServiceForLogout();
                break;
        }
    }

    /**
     * Logs out locally. It clears every key in default preferences, including the token, user type
     * and stored app version, then opens LoginActivity. commit writes synchronously, so the
     * cleared state is saved before the login screen starts.
     */
    public void callWebServiceForLogout()
    {
        CommonFunctions.ShowProgressDialog(context, getString(R.string.please_wait_loader));

        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

        CommonFunctions.DismissProgressDialog(context);
        Intent startMain = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing LoginActivity in the task,
        // and finish removes this dashboard so Back cannot return to it.
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
        finish();
    }

};
