/*
 * Shows a list of audio items passed in through the fragment arguments and lets only one item play
 * at a time. onCreateView inflates the layout, sets up a vertical RecyclerView and reads the list.
 * When the list has entries, it attaches a CustomAdapter that reports taps back to this fragment.
 * onItemClicked uses lastPosition to stop the previous item before starting another, and onStop
 * stops whatever is playing and resets that position.
 */
package com.garmerel.lupin.PinnacleCord.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.adapter.CustomAdapter;
import com.garmerel.lupin.PinnacleCord.application.CommonFunctions;
import com.garmerel.lupin.PinnacleCord.model.HoConnectDataModel;

import java.util.ArrayList;
import java.util.List;

public class AudioBrandFragment extends Fragment implements CustomAdapter.MyViewHolder.ClickListener {
    RecyclerView recyclerView;
    CustomAdapter adapter;

    List<HoConnectDataModel.AudioArr> audioArrList = new ArrayList<>();

    Context context;
    CommonFunctions commonFunctions;

    CustomAdapter.MyViewHolder.ClickListener userClick;

    /**
     * Position of the item now playing, or -1 when nothing plays. Because it is static, every
     * instance of this fragment shares it.
     */
    public static int lastPosition = -1;

    private static final int PERMISSIONS_RECORD_AUDIO = 25;

    public AudioBrandFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message, container, false);

        context = getActivity();

        initializeView(v);

        final Bundle bundle = getArguments();

        if (bundle != null){
            try {
                // A bad or mismatched argument is only logged here. A missing key leaves the field
                // null, which the check below handles.
                audioArrList = bundle.getParcelableArrayList("AudioBrandArray");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (audioArrList != null ){
            setRecycleViewData();
        }

        return v;
    }

    private void initializeView(final View v) {

        recyclerView = v.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        commonFunctions = new CommonFunctions();
    }

    private void setRecycleViewData() {
        // An empty list gets no adapter, so nothing is shown and later adapter calls end in the
        // catch blocks below.
        if (audioArrList.size() > 0){
            userClick = this;
            adapter = new CustomAdapter(getActivity(),audioArrList, userClick);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClicked(int position) {
        try{
            // Example: with nothing playing, a tap on 2 starts it and sets lastPosition to 2. A
            // tap on 5 then stops 2 and starts 5. A second tap on 5 stops it and resets to -1.
            if (lastPosition == position) {
                adapter.stopPlayer(lastPosition);
                lastPosition = -1;
            }   else if (lastPosition != -1){
                adapter.stopPlayer(lastPosition);
                adapter.updatePosition(position);
                lastPosition = position;
            } else {
                adapter.updatePosition(position);
                lastPosition = position;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        try{
            // Playback stops once the fragment is no longer visible, and the position is cleared
            // so the next tap starts fresh.
            adapter.stopPlayer(lastPosition);
            lastPosition = -1;
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
