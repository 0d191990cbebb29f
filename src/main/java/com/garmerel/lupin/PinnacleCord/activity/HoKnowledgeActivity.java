/*
 * Loads the user's knowledge content with one token-authenticated request and shows it in a
 * three-tab pager of Document, Video and MCQ pages. onCreate checks the network and either starts
 * the request or, when offline, builds the tabs at once with empty lists. Every callback path ends
 * in setTabLayout, so the tabs are built whatever the outcome. On success the response first fills
 * the shared list fields and question message, which MyPagerAdapter reads when it creates each
 * page. Tab badges for the document and video counts are written afterwards by setDataCount.
 */
package com.garmerel.lupin.PinnacleCord.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.garmerel.lupin.PinnacleCord.fragments.DocumentKnowledgeFragment;
import com.garmerel.lupin.PinnacleCord.fragments.McqKnowledgeFragment;
import com.garmerel.lupin.PinnacleCord.fragments.SimpleFragment;
import com.garmerel.lupin.PinnacleCord.fragments.VideoKnowledgeFragment;
import com.garmerel.lupin.PinnacleCord.model.HoKnowledgeModel;
import com.garmerel.lupin.PinnacleCord.remote.ApiInterface;
import com.garmerel.lupin.PinnacleCord.remote.ApiUtils;
import com.garmerel.lupin.PinnacleCord.utils.TabEntity;
import com.garmerel.lupin.PinnacleCord.utils.ViewFindUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class HoKnowledgeActivity extends AppCompatActivity implements View.OnClickListener{

    Context context;
    CommonFunctions commonFunctions;
    ApiInterface apiInterface;
    SharedPreferences sharedPreferences;
    TextView TextViewTitle;
    LinearLayout LayoutImageViewBack;

    private CommonTabLayout mTabLayout;
    private View mDecorView;
    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * These start as empty lists so the pages can still be built; they stay empty when the request
     * fails or the response carries no upload data.
     */
    List<HoKnowledgeModel.VideoArr> videoArrList = new ArrayList<>();
    List<HoKnowledgeModel.DocumentArr> documentArrList = new ArrayList<>();
    List<HoKnowledgeModel.QuestionArr> questionArrList = new ArrayList<>();
    /**
     * Handed to the MCQ page and shown as a dialog when that page is selected; while it is empty,
     * no dialog opens.
     */
    String questionMessage = "";



    /**
     * Titles, unselected icons and selected icons are matched by index, so all three arrays must
     * keep the same length and order; setTabLayout walks them together using mTitles.length.
     */
    private String[] mTitles = {
            "Document",
            "Video",
            "MCQ"
    };



    private int[] mIconUnselectIds = {
            R.drawable.document_unselected,
            R.drawable.video_unselected,
            R.drawable.mcq_unselected
    };
    private int[] mIconSelectIds = {
            R.drawable.document_selected,
            R.drawable.video_selected,
            R.drawable.mcq_selected
    };


    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Badge numbers parsed in setDataCount; they stay 0 when the response has no counts.
     */
    int videoCount = 0;
    int documentCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ho_knowledge);
        context = this;
        initializeView();


        // When offline the request is skipped, but the tabs are still built, so empty pages sit
        // behind the no-connection dialog.
        if(commonFunctions.checkNetworkConnections(context)){
            getAllHoKnowledgeData();
        } else {
            commonFunctions.dialogForNoConnection(context);
            setTabLayout();
        }
    }

    /**
     * This must run before the network check in onCreate, because it creates commonFunctions and
     * loads the preferences that hold the token.
     */
    private void initializeView() {
        TextViewTitle = findViewById(R.id.TextViewTitle);
        LayoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        LayoutImageViewBack.setVisibility(View.VISIBLE);
        LayoutImageViewBack.setOnClickListener(this);

        TextViewTitle.setText(getResources().getString(R.string.knowledge_world));

        commonFunctions = new CommonFunctions();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    }



    private void getAllHoKnowledgeData() {

        CommonFunctions.ShowProgressDialog(context,getString(R.string.please_wait_loader));
        apiInterface = ApiUtils.getApiInterface();

        // The token that LoginActivity saved under USER_TOKEN authenticates the request; if none
        // was saved, an empty string is sent.
        Call<HoKnowledgeModel> hoKnowledgeModelCall = apiInterface.apiGetHoKnowledgeData(sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""));
        // enqueue runs the request in the background and delivers onResponse or onFailure on the
        // main thread later, so the tabs are built from these callbacks rather than in onCreate.
        hoKnowledgeModelCall.enqueue(new retrofit2.Callback<HoKnowledgeModel>() {
            @Override
            public void onResponse(Call<HoKnowledgeModel> call, Response<HoKnowledgeModel> response) {
                if(response.isSuccessful()){
                    CommonFunctions.DismissProgressDialog(context);
                    HoKnowledgeModel hoConnectDataModel = new HoKnowledgeModel();
                    hoConnectDataModel = response.body();
                    // An HTTP success can still carry a non-200 code in the body; in that case the
                    // screen falls back to empty tabs.
                    if(hoConnectDataModel.getCode() == 200){
                        // Upload data is read only when counts are present; without counts, only
                        // the tabs are built and no badges are shown.
                        if(hoConnectDataModel.getData().getCount() != null){
                            if(hoConnectDataModel.getData().getUploadData() != null) {
                                questionArrList = hoConnectDataModel.getData().getUploadData().getQuestionArr();
                                questionMessage = hoConnectDataModel.getData().getUploadData().getQuestionsMessage();
                                videoArrList = hoConnectDataModel.getData().getUploadData().getVideoArr();
                                documentArrList = hoConnectDataModel.getData().getUploadData().getDocumentArr();
                            }
                            // The tabs must exist before setDataCount, because that method writes
                            // badges onto mTabLayout.
                            setTabLayout();
                            setDataCount(hoConnectDataModel.getData());
                        } else {
                            setTabLayout();
                        }
                    } else {
                        CommonFunctions.DismissProgressDialog(context);
                        setTabLayout();
                    }


                } else {
                    CommonFunctions.DismissProgressDialog(context);
                    setTabLayout();

                    try {
                        // The error body is read as JSON with code and message keys; a missing key
                        // or an unreadable body throws into the catch, which only logs it.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if(jObjError.getString("message") != null && !jObjError.getString("message").isEmpty()) {
                            // A code of 401 goes to the authentication dialog, which also receives
                            // the preferences; any other code gets a plain error dialog.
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
            public void onFailure(Call<HoKnowledgeModel> call, Throwable t) {
                CommonFunctions.DismissProgressDialog(context);
                // A network or parsing failure still builds the tabs, so the screen is not left
                // blank.
                setTabLayout();
                Log.e("POST_REQUEST", String.valueOf(t.getLocalizedMessage()));
            }
        });




    }


    @SuppressLint("ClickableViewAccessibility")
    private void setTabLayout() {
        // One fragment for each title, so 3 titles give 3 entries. Only the size of mFragments is
        // used, as the pager's page count.
        //Fragment only for data dummy
        mFragments.add(new DocumentKnowledgeFragment());
        mFragments.add(new VideoKnowledgeFragment());
        mFragments.add(new McqKnowledgeFragment());

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        // The pager and tab bar are found through the window's decor view, which needs
        // setContentView in onCreate to have run first.
        mDecorView = getWindow().getDecorView();
        mViewPager = ViewFindUtils.find(mDecorView, R.id.vp_2);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mTabLayout = ViewFindUtils.find(mDecorView, R.id.tl_3);
        mTabLayout.setTabData(mTabEntities);
        // Tapping a tab moves the pager; reselecting a tab does nothing.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Returning true consumes every touch on the pager, so swiping is disabled and pages
        // change only through the tabs.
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
                // Keeps the tab bar in step with the pager, including page changes started by tab
                // taps.
                mTabLayout.setCurrentTab(position);
                // onPageSelected fires once each time page 2 is chosen, so the message opens once.
                if(position == 2){
                    if(questionMessage != null && !questionMessage.isEmpty()){
                        commonFunctions.dialogForError(context,questionMessage);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The screen opens on the Document page, so the MCQ message dialog appears only once the
        // user picks that tab.
        mViewPager.setCurrentItem(0);
    }


    /**
     * Counts arrive as strings and are parsed, so "12" becomes a badge of 12, while a non-numeric
     * or null string throws NumberFormatException. Tab 0 shows the document count and tab 1 the
     * video count; the MCQ tab gets no badge.
     */
    private void setDataCount(HoKnowledgeModel.Data data) {
        videoCount = Integer.parseInt(data.getCount().getVideoCount());
        documentCount = Integer.parseInt(data.getCount().getDocumentCount());

        mTabLayout.showMsg(0, documentCount);
        mTabLayout.setMsgMargin(0, -5, 5);

        mTabLayout.showMsg(1, videoCount);
        mTabLayout.setMsgMargin(1, -5, 5);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The back layout, made visible and wired up in initializeView, is the only view
            // handled here.
            case R.id.LayoutImageViewBack:
                onBackPressed();
                break;
        }

    }

    /**
     * The page count comes from mFragments, while pages are created new in getItem.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        /**
         * Each page is built fresh, with its list put in the arguments Bundle under a fixed key.
         * It takes the fields as they stand when the pager asks for it. The pager is only set up
         * after the response is handled, so the pages see the loaded data. Any position past 2
         * gets a SimpleFragment without arguments.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position == 0) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("DocumentKnowledgeArray", (ArrayList<? extends Parcelable>)documentArrList);
                fragment = new DocumentKnowledgeFragment();
                fragment.setArguments(bundle);
            } else if(position == 1){
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("VideoKnowledgeArray", (ArrayList<? extends Parcelable>)videoArrList);
                fragment = new VideoKnowledgeFragment();
                fragment.setArguments(bundle);
            } else if(position == 2){
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("QuestionKnowledgeArray", (ArrayList<? extends Parcelable>)questionArrList);
                // The MCQ page is the only one that also receives the question message alongside
                // its list.
                bundle.putString("QuestionKnowledgeMessage",questionMessage);

                fragment = new McqKnowledgeFragment();
                fragment.setArguments(bundle);
            }else {
                fragment = new SimpleFragment();
            }
            return fragment;
        }
    }
}
