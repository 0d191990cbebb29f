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
import com.garmerel.lupin.PinnacleCord.fragments.AudioBrandFragment;
import com.garmerel.lupin.PinnacleCord.fragments.DocumentBrandFragment;
import com.garmerel.lupin.PinnacleCord.fragments.VideoBrandFragment;
import com.garmerel.lupin.PinnacleCord.model.HoConnectDataModel;
import com.garmerel.lupin.PinnacleCord.remote.ApiInterface;
import com.garmerel.lupin.PinnacleCord.remote.ApiUtils;
import com.garmerel.lupin.PinnacleCord.utils.TabEntity;
import com.garmerel.lupin.PinnacleCord.utils.ViewFindUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shows one HO Connect brand's content in three tabs (Video, Audio, Document), all filled by one
 * network call for the brand and konnect type passed in the extras.
 */
public class HoConnectBrandActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    CommonFunctions commonFunctions;
    ApiInterface apiInterface;
    SharedPreferences sharedPreferences;
    TextView TextViewTitle;
    LinearLayout LayoutImageViewBack;

    private CommonTabLayout mTabLayout_3;
    private View mDecorView;
    private ViewPager mViewPager;
    String brandHoId = "";
    String brandKonnectType = "";
    String brandHoName = "";
    /**
     * These lists start empty, so the tabs can be built even when the call fails.
     */
    ArrayList<HoConnectDataModel.VideoArr> videoArrList = new ArrayList<>();
    ArrayList<HoConnectDataModel.AudioArr> audioArrList = new ArrayList<>();
    ArrayList<HoConnectDataModel.DocumentArr> documentArrList = new ArrayList<>();

    /**
     * mTitles, mIconUnselectIds and mIconSelectIds are matched by index, and there is one page per
     * title.
     */
    private String[] mTitles = {
            Constant.TITLE_VIDEO,
            Constant.TITLE_AUDIO,
            Constant.TITLE_DOCUMENT
    };

    private int[] mIconUnselectIds = {
            R.drawable.video_unselected,
            R.drawable.audio_unselected,
            R.drawable.document_unselected
    };
    private int[] mIconSelectIds = {
            R.drawable.video_selected,
            R.drawable.audio_selected,
            R.drawable.document_selected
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
            getHoConnectData();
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

        brandHoId = getIntent().getStringExtra(Constant.BRAND_HO_ID);
        brandKonnectType = getIntent().getStringExtra(Constant.BRAND_KONNECT_TYPE);
        brandHoName = getIntent().getStringExtra(Constant.BRAND_HO_NAME);

        TextViewTitle.setText(brandHoName);

        commonFunctions = new CommonFunctions();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    private void getHoConnectData() {

        CommonFunctions.ShowProgressDialog(context, getString(R.string.please_wait_loader));
        apiInterface = ApiUtils.getApiInterface();

        HoConnectDataModel hoConnectDataModel = new HoConnectDataModel();
        hoConnectDataModel.setHo_konnect_id(brandHoId);
        hoConnectDataModel.setKonnect_type(brandKonnectType);

        Call<HoConnectDataModel> hoConnectDataModelCall = apiInterface.apiGetHoConnectData(sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""), hoConnectDataModel);
        hoConnectDataModelCall.enqueue(new retrofit2.Callback<HoConnectDataModel>() {
            @Override
            public void onResponse(Call<HoConnectDataModel> call, Response<HoConnectDataModel> response) {
                CommonFunctions.DismissProgressDialog(context);
                if (response.isSuccessful()) {
                    HoConnectDataModel hoConnectDataModel = response.body();
                    // Only a body code of 200 fills the lists; any other code leaves them empty.
                    if (hoConnectDataModel.getCode() == 200 && hoConnectDataModel.getData() != null) {
                        HoConnectDataModel.KonnectData konnectData = hoConnectDataModel.getData().getKonnectData();
                        if (konnectData != null) {
                            if (konnectData.getVideoArr() != null) {
                                videoArrList = new ArrayList<>(konnectData.getVideoArr());
                            }
                            if (konnectData.getAudioArr() != null) {
                                audioArrList = new ArrayList<>(konnectData.getAudioArr());
                            }
                            if (konnectData.getDocumentArr() != null) {
                                documentArrList = new ArrayList<>(konnectData.getDocumentArr());
                            }
                        }
                        // The tabs must exist before setDataCount, because it writes badges onto
                        // mTabLayout_3.
                        setTabLayout();
                        setDataCount(hoConnectDataModel.getData());
                    } else {
                        setTabLayout();
                    }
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
            public void onFailure(Call<HoConnectDataModel> call, Throwable t) {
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

    /**
     * The counts arrive as numeric strings in the first entry of the count list. Badges follow the
     * order of mTitles: 0 video, 1 audio, 2 document.
     */
    private void setDataCount(HoConnectDataModel.Data data) {
        if (data.getCount() != null && data.getCount().size() > 0) {
            HoConnectDataModel.Count count = data.getCount().get(0);

            mTabLayout_3.showMsg(0, Integer.parseInt(count.getVideoCount()));
            mTabLayout_3.setMsgMargin(0, -5, 5);

            mTabLayout_3.showMsg(1, Integer.parseInt(count.getAudioCount()));
            mTabLayout_3.setMsgMargin(1, -5, 5);

            mTabLayout_3.showMsg(2, Integer.parseInt(count.getDocumentCount()));
            mTabLayout_3.setMsgMargin(2, -5, 5);
        }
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
                bundle.putParcelableArrayList(Constant.VIDEO_BRAND_ARRAY, videoArrList);
                fragment = new VideoBrandFragment();
            } else if (position == 1) {
                bundle.putParcelableArrayList(Constant.AUDIO_BRAND_ARRAY, audioArrList);
                fragment = new AudioBrandFragment();
            } else {
                bundle.putParcelableArrayList(Constant.DOCUMENT_BRAND_ARRAY, documentArrList);
                fragment = new DocumentBrandFragment();
            }
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
