/*
 * Shows the monthly brand list passed under "MonthlyBrand" in the arguments, as a vertical
 * RecyclerView. HoConnectBrandAdapter takes a monthly list, a quarterly list and a mode string;
 * here the quarterly list is the always-empty field and the mode is "Monthly". With a missing or
 * empty monthly list no adapter is set.
 */
package com.garmerel.lupin.PinnacleCord.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.adapter.HoConnectBrandAdapter;
import com.garmerel.lupin.PinnacleCord.application.CommonFunctions;
import com.garmerel.lupin.PinnacleCord.model.MonthlyArr;
import com.garmerel.lupin.PinnacleCord.model.QuarterlyArr;

import java.util.ArrayList;
import java.util.List;

public class MonthlyBrandFragment extends Fragment {
    Context context;
    RecyclerView recyclerView;
    CommonFunctions commonFunctions;
    List<MonthlyArr> monthlyArrList = new ArrayList<>();
    /**
     * Never filled here; it only supplies the adapter's quarterly argument as an empty list.
     */
    List<QuarterlyArr> quarterlyArrList = new ArrayList<>();
    HoConnectBrandAdapter hoConnectBrandAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_message, container, false);
        // context must be set before initializeView builds the layout manager with it.
        context = getActivity();
        initializeView(v);
        Bundle bundle = getArguments();
        if (bundle != null) {
            monthlyArrList = bundle.getParcelableArrayList("MonthlyBrand");
        }
        if (monthlyArrList != null && monthlyArrList.size() > 0) {
            // QuarterlyBrandFragment builds the same adapter with the list roles swapped and
            // "Quarterly" as the mode.
            hoConnectBrandAdapter = new HoConnectBrandAdapter(context,monthlyArrList,quarterlyArrList,"Monthly");
            recyclerView.setAdapter(hoConnectBrandAdapter);
        }
        return v;
    }

    /**
     * Runs before the arguments are read, so recyclerView exists when the adapter is set.
     */
    private void initializeView(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(getLinearLayoutManager());
        recyclerView.setHasFixedSize(true);
        commonFunctions = new CommonFunctions();
    }

    private LinearLayoutManager getLinearLayoutManager() {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }
}
