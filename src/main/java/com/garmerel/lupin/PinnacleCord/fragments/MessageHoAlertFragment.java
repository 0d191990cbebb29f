/*
 * Shows the message list passed under "MessageData" in the fragment arguments, as a vertical
 * RecyclerView through TimeLineAdapter. The list is read once in onCreateView. A missing or empty
 * list leaves the RecyclerView without an adapter, so nothing is shown.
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
import com.garmerel.lupin.PinnacleCord.adapter.TimeLineAdapter;
import com.garmerel.lupin.PinnacleCord.application.CommonFunctions;
import com.garmerel.lupin.PinnacleCord.model.HoMessageModel;

import java.util.ArrayList;
import java.util.List;

public class MessageHoAlertFragment extends Fragment{
    Context context;
    CommonFunctions commonFunctions;
    private TimeLineAdapter mTimeLineAdapter;
    List<HoMessageModel.HoMessage> hoMessageList = new ArrayList<>();
    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_message, container, false);
        context = getActivity();
        // initializeView must run before the adapter is set, since it looks up recyclerView.
        initializeView(v);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getParcelableArrayList can return null, hence the null test below.
            hoMessageList = bundle.getParcelableArrayList("MessageData");
        }
        if (hoMessageList != null && hoMessageList.size() > 0) {
            mTimeLineAdapter = new TimeLineAdapter(hoMessageList);
            recyclerView.setAdapter(mTimeLineAdapter);
        }
        return v;
    }

    private void initializeView(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(getLinearLayoutManager());
        // A fixed size tells RecyclerView that changes in adapter content do not resize the view
        // itself.
        recyclerView.setHasFixedSize(true);
        commonFunctions = new CommonFunctions();
    }

    /**
     * Vertical and not reversed, so the first message is at the top.
     */
    private LinearLayoutManager getLinearLayoutManager() {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

}
