/*
 * Shows document entries passed in through the fragment arguments under "DocumentBrandArray" in a
 * three-column grid. onCreateView inflates the layout, sets up the grid and reads the list. It
 * attaches a DocumentGridAdapter only when the list holds at least one entry; otherwise the grid
 * stays empty.
 */
package com.garmerel.lupin.PinnacleCord.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.adapter.DocumentGridAdapter;
import com.garmerel.lupin.PinnacleCord.application.CommonFunctions;
import com.garmerel.lupin.PinnacleCord.model.HoConnectDataModel;
import com.garmerel.lupin.PinnacleCord.remote.ApiInterface;

import java.util.ArrayList;
import java.util.List;

public class DocumentBrandFragment extends Fragment{
    RecyclerView recyclerView;

    DocumentGridAdapter documentGridAdapter;

    List<HoConnectDataModel.DocumentArr> documentArrList = new ArrayList<>();

    Context context;

    CommonFunctions commonFunctions;

    ApiInterface apiInterface;
    SharedPreferences sharedPreferences;


    public DocumentBrandFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as AudioBrandFragment; only the layout manager and adapter differ.
        View v = inflater.inflate(R.layout.fragment_message, container, false);

        context = getActivity();

        initializeView(v);

        // An exception while reading the arguments is logged and the list keeps its empty initial
        // value. A missing key returns null, which the check below covers.
        try {
            Bundle bundle = this.getArguments();

            if (bundle != null){

                documentArrList = bundle.getParcelableArrayList("DocumentBrandArray");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // A null or empty list leaves the RecyclerView without an adapter.
        if (documentArrList != null && documentArrList.size() > 0){
            documentGridAdapter = new DocumentGridAdapter(context, documentArrList);
            recyclerView.setAdapter(documentGridAdapter);
        }

        return v;
    }

    private void initializeView(final View v) {

        recyclerView = v.findViewById(R.id.recyclerView);
        // Three items per row, laid out in vertical scrolling rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context,3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        commonFunctions = new CommonFunctions();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

    }

}
