/*
 * Gives TabbedActivity the pieces of the HO alert screen: two titles with their icon pairs, the
 * header title, the call, the handling of its answer and the two pages. TabbedActivity sends load,
 * passes a successful body to onLoaded and only then builds the pager. The pager's adapter asks
 * page for each position, so every page gets whatever lists onLoaded left, or the empty starting
 * lists.
 */
package com.garmerel.lupin.PinnacleCord.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.application.Constant;
import com.garmerel.lupin.PinnacleCord.fragments.MessageHoAlertFragment;
import com.garmerel.lupin.PinnacleCord.fragments.NotificationHoAlertFragment;
import com.garmerel.lupin.PinnacleCord.model.HoMessageModel;
import com.garmerel.lupin.PinnacleCord.remote.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Shows all HO messages and appreciations in two tabs (Message, Appreciation), both filled by one
 * network call.
 */
public class HoAlertActivity extends TabbedActivity<HoMessageModel> {

    /**
     * These lists start empty, so the tabs can be built even when the call fails.
     */
    ArrayList<HoMessageModel.HoMessage> hoMessageList = new ArrayList<>();
    ArrayList<HoMessageModel.HoAppreciation> hoAppreciationList = new ArrayList<>();

    public HoAlertActivity() {
        // Index 0 of each array is the Message tab and index 1 the Appreciation tab; page must
        // hand out the fragments in the same order.
        super(new String[]{Constant.TITLE_MESSAGE, Constant.TITLE_NOTIFICATION},
                new int[]{R.drawable.message_selected, R.drawable.appreciation_selected},
                new int[]{R.drawable.message_unselected, R.drawable.appreciation_unselected});
    }

    @Override
    String screenTitle() {
        return getResources().getString(R.string.ho_alert);
    }

    @Override
    Call<HoMessageModel> load(ApiInterface apiInterface, String token) {
        return apiInterface.apiGetAllHoMessageData(token);
    }

    @Override
    void onLoaded(HoMessageModel hoMessageModel) {
        // A code other than 200, or no data, keeps both lists empty. Each list is replaced only
        // when its own part is present, so a missing appreciation part does not empty the
        // messages.
        if (hoMessageModel.getCode() == 200 && hoMessageModel.getData() != null) {
            if (hoMessageModel.getData().getHoMessage() != null) {
                // Copied into an ArrayList because putParcelableArrayList accepts only that type.
                hoMessageList = new ArrayList<>(hoMessageModel.getData().getHoMessage());
            }
            if (hoMessageModel.getData().getHoAppreciation() != null) {
                hoAppreciationList = new ArrayList<>(hoMessageModel.getData().getHoAppreciation());
            }
        }
    }

    @Override
    Fragment page(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        // Any position other than 0 gets the appreciation page; with two titles the adapter only
        // asks for 0 and 1.
        if (position == 0) {
            bundle.putParcelableArrayList(Constant.MESSAGEDATA, hoMessageList);
            fragment = new MessageHoAlertFragment();
        } else {
            bundle.putParcelableArrayList(Constant.NOTIFICATIONDATA, hoAppreciationList);
            fragment = new NotificationHoAlertFragment();
        }
        fragment.setArguments(bundle);
        return fragment;
    }
}
