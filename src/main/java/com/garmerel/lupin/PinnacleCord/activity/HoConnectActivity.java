package com.garmerel.lupin.PinnacleCord.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.application.CommonFunctions;
import com.garmerel.lupin.PinnacleCord.application.Constant;
import com.garmerel.lupin.PinnacleCord.fragments.MonthlyBrandFragment;
import com.garmerel.lupin.PinnacleCord.fragments.QuarterlyBrandFragment;
import com.garmerel.lupin.PinnacleCord.model.HoConnectBrandModel;
import com.garmerel.lupin.PinnacleCord.model.MonthlyArr;
import com.garmerel.lupin.PinnacleCord.model.QuarterlyArr;
import com.garmerel.lupin.PinnacleCord.remote.ApiInterface;
import com.garmerel.lupin.PinnacleCord.remote.ApiUtils;
import com.garmerel.lupin.PinnacleCord.utils.TabEntity;
import com.garmerel.lupin.PinnacleCord.utils.ViewFindUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shows the HO Connect brands in two tabs (Monthly, Quarterly), both filled by one network call.
 */
public class HoConnectActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    CommonFunctions commonFunctions;
    ApiInterface apiInterface;
    SharedPreferences sharedPreferences;
    TextView TextViewTitle;
    LinearLayout LayoutImageViewBack;

    private CommonTabLayout mTabLayout_3;
    private View mDecorView;
    private ViewPager mViewPager;
    /**
     * These lists start empty, so the tabs can be built even when the call fails.
     */
    ArrayList<MonthlyArr> monthlyArrList = new ArrayList<>();
    ArrayList<QuarterlyArr> quarterlyArrList = new ArrayList<>();

    /**
     * mTitles, mIconUnselectIds and mIconSelectIds are matched by index, and there is one page per
     * title.
     */
    private String[] mTitles = {
            Constant.TITLE_MONTHLY,
            Constant.TITLE_QUARTERLY
    };

    private int[] mIconUnselectIds = {
            R.drawable.monthly_unselected,
            R.drawable.quarterly_unselected
    };
    private int[] mIconSelectIds = {
            R.drawable.monthly_selected,
            R.drawable.quarterly_selected
    };

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ho_knowledge);
        context = this;
        initializeView();

        // Every path ends in setTabLayout exactly once; offline the tabs show empty lists.
        if (commonFunctions.checkNetworkConnections(context)) {
            getHoConnectBrands();
        } else {
            commonFunctions.dialogForNoConnection(context);
            setTabLayout();
        }
    }

    private void initializeView() {
        TextViewTitle = (TextView) findViewById(R.id.TextViewTitle);
        LayoutImageViewBack = (LinearLayout) findViewById(R.id.LayoutImageViewBack);
        LayoutImageViewBack.setVisibility(View.VISIBLE);
        LayoutImageViewBack.setOnClickListener(this);

        TextViewTitle.setText(getResources().getString(R.string.ho_connect));

        commonFunctions = new CommonFunctions();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    private void getHoConnectBrands() {

        CommonFunctions.ShowProgressDialog(context, getString(R.string.please_wait_loader));
        apiInterface = ApiUtils.getApiInterface();

        Call<HoConnectBrandModel> hoConnectBrandModelCall = apiInterface.apiGetHoConnectBrands(sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""));
        hoConnectBrandModelCall.enqueue(new retrofit2.Callback<HoConnectBrandModel>() {
            @Override
            public void onResponse(Call<HoConnectBrandModel> call, Response<HoConnectBrandModel> response) {
                CommonFunctions.DismissProgressDialog(context);
                if (response.isSuccessful()) {
                    HoConnectBrandModel hoConnectBrandModel = response.body();
                    // Only a body code of 200 fills the lists; any other code leaves them empty.
                    if (hoConnectBrandModel.getCode() == 200 && hoConnectBrandModel.getData() != null) {
                        if (hoConnectBrandModel.getData().getMonthlyArr() != null) {
                            monthlyArrList = new ArrayList<>(hoConnectBrandModel.getData().getMonthlyArr());
                        }
                        if (hoConnectBrandModel.getData().getQuarterlyArr() != null) {
                            quarterlyArrList = new ArrayList<>(hoConnectBrandModel.getData().getQuarterlyArr());
                        }
                    }
                    setTabLayout();
                } else {
                    setTabLayout();

                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError.getString("message") != null && !jObjError.getString("message").isEmpty()) {
                            if (jObjError.getInt("code") == 401) {
                                commonFunctions.dialogForErrorAuthentication(context, jObjError.getString("message"), sharedPreferences);
                            } else {
                                commonFunctions.dialogForError(context, jObjError.getString("message"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("POST_REQUEST", "response:: " + response.raw());
                }
            }

            @Override
            public void onFailure(Call<HoConnectBrandModel> call, Throwable t) {
                CommonFunctions.DismissProgressDialog(context);
                setTabLayout();
                Log.e("POST_REQUEST", "request failed", t);
            }
        });
    }

    /**
     * Builds the pager and tab strip from the current lists.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setTabLayout() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        mDecorView = getWindow().getDecorView();
        mViewPager = (ViewPager) ViewFindUtils.find(mDecorView, R.id.vp_2);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mTabLayout_3 = ((CommonTabLayout) ViewFindUtils.find(mDecorView, R.id.tl_3));
        mTabLayout_3.setTabData(mTabEntities);
        mTabLayout_3.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Returning true consumes every touch, so swiping cannot change pages; only tab taps can.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout_3.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.LayoutImageViewBack:
                onBackPressed();
                break;
        }
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            Bundle bundle = new Bundle();
            if (position == 0) {
                bundle.putParcelableArrayList(Constant.MONTHLYBRAND, monthlyArrList);
                fragment = new MonthlyBrandFragment();
            } else {
                bundle.putParcelableArrayList(Constant.QUATERLYBRAND, quarterlyArrList);
                fragment = new QuarterlyBrandFragment();
            }
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
