/*
 * Base for screens with a fixed set of tabs over a pager, where every page takes its list from one
 * network call made by the subclass. onCreate inflates the shared layout and sets the header, then
 * either calls getData or, offline, builds the tabs at once. getData shows the progress dialog and
 * sends the subclass's load with the stored token. Whatever the outcome, it dismisses the dialog
 * and calls setTabLayout, and a successful response goes through onLoaded first. setTabLayout
 * makes the tab entries from the three arrays, attaches an adapter that asks page for each
 * position, and keeps strip and pager in step.
 */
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
import com.garmerel.lupin.PinnacleCord.remote.ApiInterface;
import com.garmerel.lupin.PinnacleCord.remote.ApiUtils;
import com.garmerel.lupin.PinnacleCord.utils.TabEntity;
import com.garmerel.lupin.PinnacleCord.utils.ViewFindUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The frame of the tabbed screens, laid out as HoKnowledgeActivity is: the header with its back
 * button, the tl_3 tab strip and the vp_2 pager (one page per title, swiping off), filled by one
 * network call.
 */
public abstract class TabbedActivity<M> extends AppCompatActivity implements View.OnClickListener {

    Context context;
    CommonFunctions commonFunctions;
    SharedPreferences sharedPreferences;
    TextView TextViewTitle;
    LinearLayout LayoutImageViewBack;

    /**
     * Package-private so that a subclass can decorate the tabs once setTabLayout has run. It is
     * null before then.
     */
    CommonTabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * mTitles, mIconSelectIds and mIconUnselectIds are matched by index, and there is one page per
     * title.
     */
    private final String[] mTitles;
    private final int[] mIconSelectIds;
    private final int[] mIconUnselectIds;

    /**
     * The icon arrays are indexed by title index in setTabLayout, so each must have at least as
     * many entries as titles.
     */
    TabbedActivity(String[] titles, int[] iconSelectIds, int[] iconUnselectIds) {
        mTitles = titles;
        mIconSelectIds = iconSelectIds;
        mIconUnselectIds = iconUnselectIds;
    }

    /** The header's title. */
    abstract String screenTitle();

    /** The call that fetches the pages' data. */
    abstract Call<M> load(ApiInterface apiInterface, String token);

    /** Takes the lists out of a successful answer; only a body code of 200 fills them. */
    abstract void onLoaded(M model);

    /** The page at this position, with its list in the arguments. */
    abstract Fragment page(int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ho_knowledge);
        context = this;
        commonFunctions = new CommonFunctions();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        TextViewTitle = findViewById(R.id.TextViewTitle);
        LayoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        LayoutImageViewBack.setVisibility(View.VISIBLE);
        LayoutImageViewBack.setOnClickListener(this);
        // screenTitle runs only after setContentView, so a subclass may use getIntent or
        // getResources in it.
        TextViewTitle.setText(screenTitle());

        // Every path ends in setTabLayout exactly once; offline the tabs show empty lists.
        if (commonFunctions.checkNetworkConnections(context)) {
            getData();
        } else {
            commonFunctions.dialogForNoConnection(context);
            setTabLayout();
        }
    }

    private void getData() {
        CommonFunctions.ShowProgressDialog(context, getString(R.string.please_wait_loader));
        // The token is read from the default preferences, with an empty string when none is
        // stored; the subclass decides how the call uses it.
        Call<M> call = load(ApiUtils.getApiInterface(), sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""));
        call.enqueue(new retrofit2.Callback<M>() {
            @Override
            public void onResponse(Call<M> call, Response<M> response) {
                CommonFunctions.DismissProgressDialog(context);
                // isSuccessful means an HTTP status in the 2xx range; the body's own code is
                // checked separately in each subclass's onLoaded.
                if (response.isSuccessful()) {
                    onLoaded(response.body());
                    setTabLayout();
                } else {
                    // The tabs are built from the empty starting lists before any error dialog, so
                    // the screen behind the dialog is not blank.
                    setTabLayout();
                    try {
                        // A 401 in the error body goes to the authentication dialog, any other
                        // code to a plain error dialog.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        // getString and getInt throw when a key is missing, and so does a body
                        // that is not JSON. Those cases land in the catch and only print. For
                        // example {"code":401,"message":"expired"} opens the authentication
                        // dialog, while code 500 with a message opens the plain one.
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
            public void onFailure(Call<M> call, Throwable t) {
                CommonFunctions.DismissProgressDialog(context);
                // A transport failure, such as no answer from the server, also ends with tabs over
                // empty lists.
                setTabLayout();
                Log.e("POST_REQUEST", "request failed", t);
            }
        });
    }

    /**
     * Builds the pager and tab strip from the current lists.
     */
    @SuppressLint("ClickableViewAccessibility")
    void setTabLayout() {
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        // The views are looked up in the window each time; every call also sets a new adapter and
        // new listeners on the same views.
        View mDecorView = getWindow().getDecorView();
        mViewPager = ViewFindUtils.find(mDecorView, R.id.vp_2);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mTabLayout = ViewFindUtils.find(mDecorView, R.id.tl_3);
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Returning true consumes every touch on the pager, so pages cannot be swiped; only tab
        // taps change the page.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Keeps the strip's highlighted tab in step when the pager changes page, including through
        // setCurrentItem from a tab tap.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }
        });

        // Every build starts on the first page.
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

    /**
     * FragmentStatePagerAdapter asks getItem for a page whenever it needs a fragment, so page can
     * run several times for the same position.
     */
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
            // page runs when the adapter needs that fragment, so it reads the subclass's lists as
            // they are at that moment.
            return page(position);
        }
    }
}
