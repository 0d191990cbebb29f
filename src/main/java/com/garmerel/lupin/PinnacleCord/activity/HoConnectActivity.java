/*
 * Plugs the HO Connect brand screen into TabbedActivity: two tab titles with icons, the header
 * text, the brand list call, the handling of its answer and the pages. TabbedActivity sends load,
 * passes a successful body to onLoaded and then builds the pager. The adapter calls page per
 * position, so each fragment receives the list as it stands at that moment, empty if nothing
 * arrived.
 */
package com.garmerel.lupin.PinnacleCord.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.application.Constant;
import com.garmerel.lupin.PinnacleCord.fragments.MonthlyBrandFragment;
import com.garmerel.lupin.PinnacleCord.fragments.QuarterlyBrandFragment;
import com.garmerel.lupin.PinnacleCord.model.HoConnectBrandModel;
import com.garmerel.lupin.PinnacleCord.model.MonthlyArr;
import com.garmerel.lupin.PinnacleCord.model.QuarterlyArr;
import com.garmerel.lupin.PinnacleCord.remote.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Shows the HO Connect brands in two tabs (Monthly, Quarterly), both filled by one network call.
 */
public class HoConnectActivity extends TabbedActivity<HoConnectBrandModel> {

    /**
     * These lists start empty, so the tabs can be built even when the call fails.
     */
    ArrayList<MonthlyArr> monthlyArrList = new ArrayList<>();
    ArrayList<QuarterlyArr> quarterlyArrList = new ArrayList<>();

    public HoConnectActivity() {
        // Position 0 is Monthly and position 1 Quarterly in all three arrays; page relies on that
        // order.
        super(new String[]{Constant.TITLE_MONTHLY, Constant.TITLE_QUARTERLY},
                new int[]{R.drawable.monthly_selected, R.drawable.quarterly_selected},
                new int[]{R.drawable.monthly_unselected, R.drawable.quarterly_unselected});
    }

    @Override
    String screenTitle() {
        return getResources().getString(R.string.ho_connect);
    }

    @Override
    Call<HoConnectBrandModel> load(ApiInterface apiInterface, String token) {
        return apiInterface.apiGetHoConnectBrands(token);
    }

    @Override
    void onLoaded(HoConnectBrandModel hoConnectBrandModel) {
        // Only a body code of 200 with data changes the lists. A null monthly or quarterly part
        // leaves that list empty without touching the other.
        if (hoConnectBrandModel.getCode() == 200 && hoConnectBrandModel.getData() != null) {
            if (hoConnectBrandModel.getData().getMonthlyArr() != null) {
                // A fresh ArrayList is needed, because putParcelableArrayList takes that type and
                // not a plain List.
                monthlyArrList = new ArrayList<>(hoConnectBrandModel.getData().getMonthlyArr());
            }
            if (hoConnectBrandModel.getData().getQuarterlyArr() != null) {
                quarterlyArrList = new ArrayList<>(hoConnectBrandModel.getData().getQuarterlyArr());
            }
        }
    }

    @Override
    Fragment page(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        // Every position except 0 maps to the quarterly page; with two titles the adapter never
        // asks for more.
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
