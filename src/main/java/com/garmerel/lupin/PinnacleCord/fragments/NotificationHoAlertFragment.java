/*
 * Lists appreciation entries passed under "NotificationData" in the fragment arguments, shown
 * vertically through NotificationListAdapter. onCreateView reads the list and, when it is not
 * null, calls setRecyclerViewData. That method attaches the adapter only if the list has entries.
 */
package com.garmerel.lupin.PinnacleCord.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.adapter.NotificationListAdapter;
import com.garmerel.lupin.PinnacleCord.application.CommonFunctions;
import com.garmerel.lupin.PinnacleCord.model.HoMessageModel;
import com.garmerel.lupin.PinnacleCord.remote.ApiInterface;

import java.util.ArrayList;
import java.util.List;

public class NotificationHoAlertFragment extends Fragment {
    Context context;
    SharedPreferences sharedPreferences;
    CommonFunctions commonFunctions;
    ApiInterface apiInterface;
    RecyclerView recyclerNotification;
    List<HoMessageModel.HoAppreciation> hoAppreciations = new ArrayList<>();
    NotificationListAdapter notificationListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_notification, container, false);
        context = getActivity();
        initializeView(v);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getParcelableArrayList can return null, so the null test is done here and the empty
            // test in setRecyclerViewData.
            hoAppreciations = bundle.getParcelableArrayList("NotificationData");
        }
        if (hoAppreciations !=  null){
            setRecyclerViewData();
        }
        return v;
    }
    private void initializeView(View v) {
        recyclerNotification = v.findViewById(R.id.recyclerNotification);
        // A LinearLayoutManager built from a context alone lays items out vertically.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerNotification.setLayoutManager(mLayoutManager);
        // DefaultItemAnimator animates items being added, removed and moved.
        recyclerNotification.setItemAnimator(new DefaultItemAnimator());
        commonFunctions = new CommonFunctions();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * With an empty list no adapter is attached, leaving the RecyclerView blank.
     */
    private void setRecyclerViewData() {
        if (hoAppreciations.size() > 0) {
            notificationListAdapter = new NotificationListAdapter(context, hoAppreciations);
            recyclerNotification.setAdapter(notificationListAdapter);
        }
    }

}
