/*
 * Runs a report screen with two pages and a filter form in a bottom sheet that stays hidden until
 * opened. The form holds a date range and four cascading spinners: zone, region, area and city.
 * For users whose stored USER_TYPE equals the ho_type string, startup loads zones from the server.
 * Each spinner choice looks up its id in a name-to-id map and requests the next level, and Search
 * hands the dates and ids to the page on screen through public communicator fields. Other users
 * get a date range picker from the menu instead, and its result goes straight to the current page
 * with empty ids. The download button asks for storage write permission and, once it is granted,
 * signals the current page's download communicator.
 */
package com.garmerel.lupin.PinnacleCord.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.adapter.DateTimeUtils;
import com.garmerel.lupin.PinnacleCord.application.CommonFunctions;
import com.garmerel.lupin.PinnacleCord.application.Constant;
import com.garmerel.lupin.PinnacleCord.application.PermissionUtils;
import com.garmerel.lupin.PinnacleCord.fragments.CampDiasFragment;
import com.garmerel.lupin.PinnacleCord.fragments.DateRangePickerFragment;
import com.garmerel.lupin.PinnacleCord.fragments.RxnForumFragment;
import com.garmerel.lupin.PinnacleCord.fragments.SimpleFragment;
import com.garmerel.lupin.PinnacleCord.model.ReportAreaByRegionModel;
import com.garmerel.lupin.PinnacleCord.model.ReportCityByAreaModel;
import com.garmerel.lupin.PinnacleCord.model.ReportRegionByZoneModel;
import com.garmerel.lupin.PinnacleCord.model.ReportZoneModel;
import com.garmerel.lupin.PinnacleCord.model.ReportsModel;
import com.garmerel.lupin.PinnacleCord.remote.ApiInterface;
import com.garmerel.lupin.PinnacleCord.remote.ApiUtils;
import com.garmerel.lupin.PinnacleCord.utils.FragmentCommCampDiasDownload;
import com.garmerel.lupin.PinnacleCord.utils.FragmentCommDownload;
import com.garmerel.lupin.PinnacleCord.utils.FragmentCommunicator;
import com.garmerel.lupin.PinnacleCord.utils.FragmentCommunicatorCampDias;
import com.garmerel.lupin.PinnacleCord.utils.TabEntity;
import com.garmerel.lupin.PinnacleCord.utils.ViewFindUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the back, download, menu, search, date field and close views.
 * It also receives picked ranges from DateRangePickerFragment and permission outcomes from
 * PermissionUtils. Of those permission outcomes, only PermissionGranted does any work.
 */
public class ReportsActivity extends AppCompatActivity implements View.OnClickListener, DateRangePickerFragment.OnDateRangeSelectedListener,PermissionUtils.PermissionResultCallback {
    LinearLayout LayoutImageViewBack;
    TextView TextViewTitle;
    RelativeLayout Layout_img_menu;
    Context context;
    SharedPreferences sharedPreferences;
    List<ReportsModel.ReportData> reportDataList = new ArrayList<>();
    private View mDecorView;
    private ViewPager mViewPager;
    private CommonTabLayout mTabLayout;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab titles. Index i pairs with the same index in both icon arrays, and the pager's page
     * titles also come from here, so the three arrays must keep the same length.
     */
    private String[] mTitles = {"Rxn Forum", "Camp Dias"};
    private int[] mIconUnselectIds = {R.drawable.rxn_unselected, R.drawable.camp_dias_unselected};
    private int[] mIconSelectIds = {R.drawable.rxn_selected, R.drawable.camp_dias_selected};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    ImageView imgViewClose;
    ApiInterface apiInterface;
    EditText edtTextFromDateToDate;
    Button buttonSearch;
    /**
     * These are the filter values that Search sends. They start empty. The spinner listeners then
     * overwrite the ids with a map lookup, which gives null rather than empty when the prompt row
     * is chosen.
     */
    String startDate = "",endDate="",zone_id="",region_id="",area_id="",city_id="";
    CommonFunctions commonFunctions;
    Spinner spinnerZone,spinnerRegion,spinnerArea,spinnerCity;
    /**
     * These name-to-id maps are filled from server responses. Entries are added but never removed
     * in this class, so names from earlier lookups stay, and a repeated name keeps the id that was
     * put last.
     */
    HashMap<String,String> spinnerZoneMap = new HashMap<String,String>();
    HashMap<String,String> spinnerRegionMap = new HashMap<String,String>();
    HashMap<String,String> spinnerAreaMap = new HashMap<String,String>();
    HashMap<String,String> spinnerCityMap = new HashMap<String,String>();
    /**
     * None of the four communicator fields is assigned in this class. Every use here checks for
     * null and skips the call while the field is unset.
     */
    public FragmentCommunicator fragmentCommunicator;
    public FragmentCommDownload fragmentCommDownload;
    RelativeLayout Layout_img_download;
    /**
     * These lists stay empty in this class. Passing one to SetSpinner1 gives an adapter holding
     * only the prompt row, which is used at start and whenever a lookup returns no data.
     */
    final List<String> categoriesZone = new ArrayList<String>();
    final List<String> categoriesRegion = new ArrayList<String>();
    final List<String> categoriesArea = new ArrayList<String>();
    final List<String> categoriesCity = new ArrayList<String>();
    public FragmentCommCampDiasDownload fragmentCommCampDiasDownload;
    public FragmentCommunicatorCampDias fragmentCommunicatorCampDias;

    /**
     * Controls the filter sheet. Its collapsed state doubles as the reset point for the form.
     */
    private BottomSheetBehavior mBottomSheetBehavior;
    View bottomSheet;

    private PermissionUtils permissionUtils;
    /**
     * Click code handed to PermissionUtils and checked again in PermissionGranted.
     */
    private int STORAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        context = this;
        // initializeView has to run first. It sets sharedPreferences and commonFunctions, which
        // are used just below, and mDecorView and mViewPager, which setTabLayout needs.
        initializeView();
        setTabLayout();
        // Only users whose stored USER_TYPE equals the ho_type string get the download button and
        // the zone lookup. The filter chain starts here, since regions cannot be requested without
        // a zone id.
        if (TextUtils.equals(sharedPreferences.getString(CommonFunctions.USER_TYPE, ""), getResources().getString(R.string.ho_type))) {
            Layout_img_download.setVisibility(View.VISIBLE);
            // With no connection a dialog is shown and zones are not requested. Zones are fetched
            // only here, so the zone spinner then keeps only its prompt row for the life of the
            // screen.
            if (commonFunctions.checkNetworkConnections(context)) {
                getDataForZone();
            } else {
                commonFunctions.dialogForNoConnection(context);
            }
        } else {
            Layout_img_download.setVisibility(View.GONE);
        }

    }

    private void initializeView() {
        TextViewTitle = findViewById(R.id.TextViewTitle);
        LayoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        LayoutImageViewBack.setVisibility(View.VISIBLE);
        LayoutImageViewBack.setOnClickListener(this);

        Layout_img_download= findViewById(R.id.Layout_img_download);
        Layout_img_download.setOnClickListener(this);
        imgViewClose = findViewById(R.id.imgViewClose);
        imgViewClose.setOnClickListener(this);
        // Preferences are loaded here so that onCreate's user type check, the menu click and
        // onDateRangeSelected can read USER_TYPE, and the lookups can read USER_TOKEN.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Layout_img_menu = findViewById(R.id.Layout_img_menu);
        Layout_img_menu.setVisibility(View.VISIBLE);
        Layout_img_menu.setOnClickListener(this);
        TextViewTitle.setText(getResources().getString(R.string.live_report));
        commonFunctions = new CommonFunctions();
        spinnerZone = findViewById(R.id.spinnerZone);
        spinnerRegion = findViewById(R.id.spinnerRegion);
        spinnerArea = findViewById(R.id.spinnerArea);
        spinnerCity = findViewById(R.id.spinnerCity);
        edtTextFromDateToDate = findViewById(R.id.edtTextFromDateToDate);
        edtTextFromDateToDate.setOnClickListener(this);
        buttonSearch = findViewById(R.id.buttonSearch);
        buttonSearch.setOnClickListener(this);

        mDecorView = getWindow().getDecorView();
        // The pager is found through the window's decor view, the same root used later for the tab
        // layout.
        mViewPager = ViewFindUtils.find(mDecorView, R.id.vp_2);

        bottomSheet = findViewById(R.id.bottom_sheet);


        // A peek height of 0 makes the collapsed state fully hidden, so the sheet is only visible
        // while expanded. The menu button is the only control in this class that expands it.
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehavior.setPeekHeight(0);

        // Every move to the collapsed state clears the dates and spinners. Any code that collapses
        // the sheet also resets the form; the spinners' listeners reset the ids.
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                switch (i) {

                    case BottomSheetBehavior.STATE_COLLAPSED:


                        clearForm();

                        break;


                    default:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });

        // Spinners get their prompt-only adapters and listeners here, before any network data
        // arrives.
        setSelectedSpinnert();
    }

    /**
     * Installs prompt-only adapters on all four spinners and leaves only zone enabled. It then
     * wires the cascade: each listener maps the chosen name to an id and fetches the next level.
     * On the prompt row, the listener resets and disables the lower spinners instead.
     */
    private void setSelectedSpinnert() {


        spinnerZone.setAdapter(SetSpinner1(getApplicationContext(),categoriesZone,getString(R.string.name_of_zone)));
        spinnerRegion.setAdapter(SetSpinner1(getApplicationContext(),categoriesRegion,getString(R.string.name_of_region)));
        spinnerArea.setAdapter(SetSpinner1(getApplicationContext(),categoriesArea,getString(R.string.name_of_area)));
        spinnerCity.setAdapter(SetSpinner1(getApplicationContext(),categoriesCity,getString(R.string.name_of_city)));
        spinnerRegion.setEnabled(false);
        spinnerArea.setEnabled(false);
        spinnerCity.setEnabled(false);
        spinnerZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the prompt label from SetSpinner1, which has no map entry unless a
                // server name matches it. Choosing row 0 therefore yields a null zone_id.
                String zoneSelected = spinnerZone.getSelectedItem().toString();
                zone_id = spinnerZoneMap.get(zoneSelected);
                if(zone_id !=null){
                    // A real zone id triggers the region request. The region spinner stays
                    // disabled until that response brings at least one region.
                    if (commonFunctions.checkNetworkConnections(context)) {
                        getDataForRegion();
                    } else {
                        commonFunctions.dialogForNoConnection(context);
                    }
                }else{
                    // Back on the prompt, every lower level returns to its prompt row and is
                    // disabled, so a region cannot be picked without a zone.
                    spinnerRegion.setSelection(0);
                    spinnerArea.setSelection(0);
                    spinnerCity.setSelection(0);
                    spinnerRegion.setEnabled(false);
                    spinnerArea.setEnabled(false);
                    spinnerCity.setEnabled(false);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String regionSelected = spinnerRegion.getSelectedItem().toString();
                // Same lookup as for zones. A region name chosen from the list gives its id and
                // starts the area request.
                region_id = spinnerRegionMap.get(regionSelected);
                if(region_id!=null){
                    if (commonFunctions.checkNetworkConnections(context)) {
                        getDataForArea();
                    } else {
                        commonFunctions.dialogForNoConnection(context);
                    }
                }else{
                    // Only the levels below region are reset here. The zone choice and zone_id
                    // stay as they are.
                    spinnerArea.setSelection(0);
                    spinnerCity.setSelection(0);
                    spinnerArea.setEnabled(false);
                    spinnerCity.setEnabled(false);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String areaSelected = spinnerArea.getSelectedItem().toString();
                // A valid area id starts the city request. The prompt row resets and disables the
                // city spinner only.
                area_id = spinnerAreaMap.get(areaSelected);
                if(area_id !=null){
                    if (commonFunctions.checkNetworkConnections(context)) {
                        getDataForCity();
                    } else {
                        commonFunctions.dialogForNoConnection(context);
                    }
                }else{
                    spinnerCity.setSelection(0);
                    spinnerCity.setEnabled(false);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String citySelected = spinnerCity.getSelectedItem().toString();
                // City is the last level, so its listener only records the id and starts no
                // request.
                city_id = spinnerCityMap.get(citySelected);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * mFragments gets one entry for each of the two titles, and getCount reports two pages. Those
     * instances are only counted, never shown; getItem builds its own.
     */
    private void setTabLayout() {
        // These two instances only give mFragments its size, which the pager adapter reports as
        // its page count.
        mFragments.add(new RxnForumFragment());
        mFragments.add(new CampDiasFragment());
        for (int i = 0; i < mTitles.length; i++) {
            // With two titles this builds two tab entries. Title 0 gets the first selected and
            // unselected icons, and title 1 gets the second pair.
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        // Pages come from MyPagerAdapter, which is defined below.
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mTabLayout = ViewFindUtils.find(mDecorView, R.id.tl_3);
        mTabLayout.setTabData(mTabEntities);
        // Tabs drive the pager, since touch swiping on the pager is blocked below.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Swiping is disabled; pages change only through the tabs
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1)
            {
                return true;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Any page movement, including one started by a tab, collapses an open sheet.
                // Through the sheet callback, that collapse also clears the form.
                if( mBottomSheetBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED){
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab indicator in step when the page changes by other means, such as
                // the setCurrentItem(0) below.
                mTabLayout.setCurrentTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the first page.
        mViewPager.setCurrentItem(0);
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Each view registered in initializeView has its own
        // case.
        switch (view.getId()) {
            case R.id.LayoutImageViewBack:
                onBackPressed();
                break;

            case R.id.Layout_img_download:
                // The sheet is closed before the permission check, and that collapse also resets
                // the filter form.
                if( mBottomSheetBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED){
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                checkStoragePermission();


                break;

            case R.id.Layout_img_menu:
                // The menu button depends on user type. ho_type users toggle the filter sheet,
                // while other users get the date range picker directly, because they have no
                // spinners or Search step.
                if (TextUtils.equals(sharedPreferences.getString(CommonFunctions.USER_TYPE, ""), getResources().getString(R.string.ho_type))) {
                    if( mBottomSheetBehavior.getState()==BottomSheetBehavior.STATE_COLLAPSED){
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }else{
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }


                }else{
                    // The picker reports back through onDateRangeSelected, since this activity is
                    // passed as its listener.
                    DateRangePickerFragment dateRangePickerFragment = DateRangePickerFragment.newInstance(this, false
                    );
                    dateRangePickerFragment.show(getSupportFragmentManager(), "datePicker");
                }
                break;

            case R.id.buttonSearch:
                if( mBottomSheetBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED){
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                // The current page index picks the receiver: 0 is the Rxn Forum communicator and 1
                // is the Camp Dias one. If that receiver is unset, Search does nothing.
                if (mViewPager.getCurrentItem() == 0) {
                    if (fragmentCommunicator != null) {
                        // Ids are sent as they stand. They may be null after a prompt row was
                        // chosen, or empty if no spinner listener has fired yet.
                        fragmentCommunicator.passDataToFragment(startDate, endDate, zone_id, region_id, area_id,city_id);
                    }
                }else if (mViewPager.getCurrentItem() == 1) {
                    if (fragmentCommunicatorCampDias != null) {
                        fragmentCommunicatorCampDias.passDataToFragmentCampDias(startDate, endDate, zone_id, region_id, area_id,city_id);
                    }
                }


                break;
            case R.id.edtTextFromDateToDate:

                // Tapping the date field opens the same picker as the menu does for other users.
                // The result lands in onDateRangeSelected.
                DateRangePickerFragment dateRangePickerFragment = DateRangePickerFragment.newInstance(this, false
                );
                dateRangePickerFragment.show(getSupportFragmentManager(), "datePicker");

                break;
            case R.id.imgViewClose:

                // The close button only collapses the sheet, and the collapse callback then resets
                // the form.
                if( mBottomSheetBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED){
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
        }
    }

    /**
     * STORAGE_PERMISSION_CODE is the request code that onRequestPermissionsResult and
     * PermissionGranted both check. STORAGE is the click code that PermissionGranted checks. All
     * three places have to agree.
     */
    private void checkStoragePermission() {
        // A new PermissionUtils is made on each tap, and onRequestPermissionsResult forwards
        // results to whichever instance was made last.
        permissionUtils = new PermissionUtils(context);
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        permissionUtils.check_permission(permissions, getResources().getString(R.string.storage_permission), Constant.STORAGE_PERMISSION_CODE, STORAGE);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for the storage request go to permissionUtils. That object exists only
        // after checkStoragePermission has run.
        switch (requestCode) {
            case Constant.STORAGE_PERMISSION_CODE:
                permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }


    @Override
    public void PermissionGranted(int request_code, int click_code) {
        // Both codes must match the ones passed in checkStoragePermission. The grant then goes to
        // the download communicator of the page on screen, and nothing happens if that
        // communicator is unset.
        if (request_code == Constant.STORAGE_PERMISSION_CODE && click_code == STORAGE) {
            if (mViewPager.getCurrentItem() == 0) {
                if (fragmentCommDownload != null) {
                    fragmentCommDownload.passDataToFragmentDownload(true);
                }
            }else if (mViewPager.getCurrentItem() == 1) {
                if (fragmentCommCampDiasDownload != null) {
                    fragmentCommCampDiasDownload.passDataToFragmentCampDiasDownload(true);
                }
            }
        }

    }

    /**
     * Partial grants, denials and never-ask-again answers have empty handlers, so the download
     * signal is not sent in those cases.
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

    @SuppressLint("SetTextI18n")
    @Override
    public void onDateRangeSelected(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear) {
        try {

            // startDate and endDate are set before validation; a head-office refusal empties them
            // with the field.
            startDate = startYear + "-" + CommonFunctions.MonthConvert(startMonth) + "-" + CommonFunctions.MonthConvert(startDay);
            endDate = endYear + "-" + CommonFunctions.MonthConvert(endMonth) + "-" + CommonFunctions.MonthConvert(endDay);
            Date startDateFormate;
            Date endDateFormate;
            // For ho_type users only the text field is updated here. The range is sent later by
            // Search, together with the spinner ids.
            if (TextUtils.equals(sharedPreferences.getString(CommonFunctions.USER_TYPE, ""), getResources().getString(R.string.ho_type))) {
                startDateFormate = new SimpleDateFormat("yyyy-MM-dd").parse(startDate);
                endDateFormate = new SimpleDateFormat("yyyy-MM-dd").parse(endDate);
                // A start after the end is rejected by clearing both the field and the stored
                // strings. For example, a start one day past the end fails the after() check.
                if (startDateFormate.after(endDateFormate)) {
                    edtTextFromDateToDate.setText("");
                    startDate = endDate = "";
                    Toast.makeText(context, "End date should be greater than Start date", Toast.LENGTH_LONG).show();
                } else if (startDateFormate.equals(endDateFormate)) {
                    edtTextFromDateToDate.setText(DateTimeUtils.parseDateTime(startDate, "yyyy-MM-dd", "dd MMM, yyyy"));

                } else {
                    edtTextFromDateToDate.setText(DateTimeUtils.parseDateTime(startDate, "yyyy-MM-dd", "dd MMM, yyyy") + " To " + DateTimeUtils.parseDateTime(endDate, "yyyy-MM-dd", "dd MMM, yyyy"));
                }
            } else {
                // Other users have no Search step, so a valid range is sent at once to the current
                // page with all four ids empty.
                startDateFormate = new SimpleDateFormat("yyyy-MM-dd").parse(startDate);
                endDateFormate = new SimpleDateFormat("yyyy-MM-dd").parse(endDate);
                // On rejection only a toast is shown here. startDate and endDate keep the values
                // just built, and this branch does not send them.
                if (startDateFormate.after(endDateFormate)) {
                    Toast.makeText(context, "End date should be greater than Start date", Toast.LENGTH_LONG).show();
                } else {
                    if (mViewPager.getCurrentItem() == 0) {
                        if (fragmentCommunicator != null) {
                            fragmentCommunicator.passDataToFragment(startDate, endDate, "", "", "","");
                        }
                    }else if (mViewPager.getCurrentItem() == 1) {
                        if (fragmentCommunicatorCampDias != null) {
                            fragmentCommunicatorCampDias.passDataToFragmentCampDias(startDate, endDate, "", "", "","");
                        }
                    }

                }


            }

        } catch (ParseException e) {
            // A parse failure is only printed, and the field and pages are left untouched.
            // startDate and endDate already hold the new strings by this point.
            e.printStackTrace();
        }
    }


    /**
     * FragmentPagerAdapter keeps the fragments it gets in the fragment manager. getItem is asked
     * only when the manager holds no fragment for a position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles share their index with the tab titles.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 give the two report pages. With a count of two, the pager never
            // asks for another position, so the SimpleFragment branch is not reached through it.
            return position == 0 ? new RxnForumFragment() : position == 1 ? new CampDiasFragment() : new SimpleFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open sheet, which resets the form, and only leaves the screen when
        // the sheet is already hidden.
        if( mBottomSheetBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED){
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Sets all four spinners back to their prompt row and disables the lower three, matching the
     * start state from setSelectedSpinnert. Zone stays enabled so that a new chain can begin.
     */
    private void clearForm() {
        edtTextFromDateToDate.setText("");
        startDate = endDate = "";
        spinnerZone.setSelection(0);
        spinnerArea.setSelection(0);
        spinnerRegion.setSelection(0);
        spinnerCity.setSelection(0);
        spinnerRegion.setEnabled(false);
        spinnerArea.setEnabled(false);
        spinnerCity.setEnabled(false);
    }

    /**
     * Requests zones with the stored USER_TOKEN, or an empty token if none is stored. On a body
     * code of 200 it fills the zone spinner and the name-to-id map. Other outcomes only log or
     * show a dialog.
     */
    private void getDataForZone() {

        apiInterface = ApiUtils.getApiInterface();
        Call<ReportZoneModel> reportZoneModelCall = apiInterface.apiGetReportZoneData(
                sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""));
        reportZoneModelCall.enqueue(new Callback<ReportZoneModel>() {
            @Override
            public void onResponse(Call<ReportZoneModel> call, Response<ReportZoneModel> response) {
                if (response.isSuccessful()) {
                    ReportZoneModel reportZoneModel = new ReportZoneModel();


                    List<String> categories = new ArrayList<String>();
                    reportZoneModel = response.body();
                    // A successful HTTP reply can still carry a code other than 200 in its body.
                    // In that case the raw response is only logged and the spinner is left as it
                    // is.
                    if (reportZoneModel.getCode().equals(200)) {
                        if (reportZoneModel.getData().size() > 0) {
                            for (int i = 0; i < reportZoneModel.getData().size(); i++) {
                                categories.add(reportZoneModel.getData().get(i).getZoneName());
                                // Each name in the list shown to the user is stored with its id,
                                // because the spinner itself holds only names.
                                spinnerZoneMap.put(reportZoneModel.getData().get(i).getZoneName(), reportZoneModel.getData().get(i).getZoneId());

                            }


                            if (categories != null) {
                                // Example: for zones N and S the rows become prompt, N, S. Picking
                                // row 2 then looks up S in spinnerZoneMap.
                                spinnerZone.setAdapter(SetSpinner1(getApplicationContext(), categories, getString(R.string.name_of_zone)));
                            }
                        } else {

                            // An empty list leaves the zone spinner with only its prompt row.
                            // Unlike the lower levels, it is not disabled.
                            spinnerZone.setAdapter(SetSpinner1(getApplicationContext(), categoriesZone, getString(R.string.name_of_zone)));

                        }
                    } else {
                        Log.d("POST_REQUEST", "respone:: " + response.raw());
                    }
                } else {


                    try {
                        // Error bodies are read as JSON with message and code fields. A 401 code
                        // goes to dialogForErrorAuthentication, which also gets the preferences,
                        // and any other code gets a plain error dialog. An empty message shows
                        // nothing, and a body that does not parse only prints the exception.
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
            public void onFailure(Call<ReportZoneModel> call, Throwable t) {
                // Transport failures are only logged, and the spinner and filter ids stay
                // unchanged.
                Log.e("POST_REQUEST", String.valueOf(t.getLocalizedMessage()));
            }
        });


    }

    /**
     * Sends the current zone_id in a ReportRegionByZoneModel and, on success, replaces the region
     * spinner's list. Error handling matches the zone lookup. Unlike the zone lookup, the region
     * spinner is enabled only when data comes back, and it is disabled with a prompt-only list
     * when the data is empty.
     */
    private void getDataForRegion() {

        apiInterface = ApiUtils.getApiInterface();
        ReportRegionByZoneModel reportRegionByZoneModel = new ReportRegionByZoneModel();
        // zone_id is read when the request is built, so a later zone change does not alter a
        // request already sent.
        reportRegionByZoneModel.setZone_id(zone_id);

        Call<ReportRegionByZoneModel> reportRegionByZoneModelCall = apiInterface.apiGetRegionByZoneData(
                sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""), reportRegionByZoneModel);
        reportRegionByZoneModelCall.enqueue(new Callback<ReportRegionByZoneModel>() {
            @Override
            public void onResponse(Call<ReportRegionByZoneModel> call, Response<ReportRegionByZoneModel> response) {
                if (response.isSuccessful()) {
                    ReportRegionByZoneModel reportRegionByZoneModel = new ReportRegionByZoneModel();


                    List<String> categories = new ArrayList<String>();
                    reportRegionByZoneModel = response.body();
                    if (reportRegionByZoneModel.getCode().equals(200)) {
                        if (reportRegionByZoneModel.getData().size() > 0) {
                            // Enabling happens only here, on a non-empty reply. The zone listener
                            // and clearForm are what disable it again.
                            spinnerRegion.setEnabled(true);
                            for (int i = 0; i < reportRegionByZoneModel.getData().size(); i++) {
                                categories.add(reportRegionByZoneModel.getData().get(i).getRegionName());
                                spinnerRegionMap.put(reportRegionByZoneModel.getData().get(i).getRegionName(), reportRegionByZoneModel.getData().get(i).getRegionId());

                            }


                            if (categories != null) {
                                // Setting a new adapter returns the region spinner to its first
                                // row, which is the prompt, so a fresh region must be chosen.
                                spinnerRegion.setAdapter(SetSpinner1(getApplicationContext(), categories, getString(R.string.name_of_region)));
                            }
                        } else {
                            spinnerRegion.setEnabled(false);
                            spinnerRegion.setAdapter(SetSpinner1(getApplicationContext(), categoriesRegion, getString(R.string.name_of_region)));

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
            public void onFailure(Call<ReportRegionByZoneModel> call, Throwable t) {
                Log.e("POST_REQUEST", String.valueOf(t.getLocalizedMessage()));
            }
        });


    }

    /**
     * Works like the region lookup one level down. It sends region_id and fills the area spinner
     * and spinnerAreaMap.
     */
    private void getDataForArea() {

        apiInterface = ApiUtils.getApiInterface();
        ReportAreaByRegionModel reportAreaByRegionModel = new ReportAreaByRegionModel();
        // region_id is taken from the map lookup in the region listener, which starts this request
        // only when the id is not null.
        reportAreaByRegionModel.setRegion_id(region_id);

        Call<ReportAreaByRegionModel> reportRegionByZoneModelCall = apiInterface.apiGetAreaByRegionData(
                sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""), reportAreaByRegionModel);
        reportRegionByZoneModelCall.enqueue(new Callback<ReportAreaByRegionModel>() {
            @Override
            public void onResponse(Call<ReportAreaByRegionModel> call, Response<ReportAreaByRegionModel> response) {
                if (response.isSuccessful()) {
                    ReportAreaByRegionModel reportAreaByRegionModel = new ReportAreaByRegionModel();


                    List<String> categories = new ArrayList<String>();
                    reportAreaByRegionModel = response.body();
                    if (reportAreaByRegionModel.getCode().equals(200)) {
                        if (reportAreaByRegionModel.getData().size() > 0) {
                            // As with regions, the area spinner becomes usable only once at least
                            // one area has arrived.
                            spinnerArea.setEnabled(true);
                            for (int i = 0; i < reportAreaByRegionModel.getData().size(); i++) {
                                categories.add(reportAreaByRegionModel.getData().get(i).getAreaName());
                                spinnerAreaMap.put(reportAreaByRegionModel.getData().get(i).getAreaName(), reportAreaByRegionModel.getData().get(i).getAreaId());

                            }


                            if (categories != null) {
                                spinnerArea.setAdapter(SetSpinner1(getApplicationContext(), categories, getString(R.string.name_of_area)));
                            }
                        } else {
                            spinnerArea.setEnabled(false);
                            spinnerArea.setAdapter(SetSpinner1(getApplicationContext(), categoriesArea, getString(R.string.name_of_area)));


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
            public void onFailure(Call<ReportAreaByRegionModel> call, Throwable t) {
                Log.e("POST_REQUEST", String.valueOf(t.getLocalizedMessage()));
            }
        });


    }

    /**
     * Works like the region lookup for the last level. It sends area_id and fills the city spinner
     * and spinnerCityMap, which the city listener reads.
     */
    private void getDataForCity() {

        apiInterface = ApiUtils.getApiInterface();
        ReportCityByAreaModel reportCityByAreaModel = new ReportCityByAreaModel();
        reportCityByAreaModel.setArea_id(area_id);

        Call<ReportCityByAreaModel> reportCityByAreaModelCall = apiInterface.apiGetCityByAreaData(
                sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""), reportCityByAreaModel);
        reportCityByAreaModelCall.enqueue(new Callback<ReportCityByAreaModel>() {
            @Override
            public void onResponse(Call<ReportCityByAreaModel> call, Response<ReportCityByAreaModel> response) {
                if (response.isSuccessful()) {
                    ReportCityByAreaModel reportCityByAreaModel = new ReportCityByAreaModel();


                    List<String> categories = new ArrayList<String>();
                    reportCityByAreaModel = response.body();
                    if (reportCityByAreaModel.getCode().equals(200)) {
                        if (reportCityByAreaModel.getData().size() > 0) {
                            // The city spinner becomes usable only when this area has cities.
                            // Otherwise it is disabled with a prompt-only list.
                            spinnerCity.setEnabled(true);
                            for (int i = 0; i < reportCityByAreaModel.getData().size(); i++) {
                                categories.add(reportCityByAreaModel.getData().get(i).getCityName());
                                spinnerCityMap.put(reportCityByAreaModel.getData().get(i).getCityName(), reportCityByAreaModel.getData().get(i).getCityId());

                            }


                            if (categories != null) {
                                spinnerCity.setAdapter(SetSpinner1(getApplicationContext(), categories, getString(R.string.name_of_city)));
                            }
                        } else {
                            spinnerCity.setEnabled(false);
                            spinnerCity.setAdapter(SetSpinner1(getApplicationContext(), categoriesCity, getString(R.string.name_of_city)));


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
            public void onFailure(Call<ReportCityByAreaModel> call, Throwable t) {
                Log.e("POST_REQUEST", String.valueOf(t.getLocalizedMessage()));
            }
        });


    }


    /**
     * Builds a new list with selectStr first and the given names after it, so a name at index i
     * appears at spinner row i + 1 and row 0 is the prompt. For names A and B the rows are prompt,
     * A, B. The input list is read but not changed.
     */
    public ArrayAdapter<String> SetSpinner1(Context context, List<String> categories, String selectStr) {
        List<String> categories1 = new ArrayList<String>();
        ArrayAdapter<String> dataAdapter = null;

        categories1.add(selectStr);
        for (int i = 0; i < categories.size(); i++) {
            categories1.add(categories.get(i).toString());

        }
        try {
            // The same spinner_item layout is used for the closed spinner and its drop-down rows.
            // If construction throws, the exception is printed and dataAdapter stays null.
            dataAdapter = new ArrayAdapter<String>(context,
                    R.layout.spinner_item, categories1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            dataAdapter
                    .setDropDownViewResource(R.layout.spinner_item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataAdapter;

    }


}
