/*
 * Feeds TabbedActivity one brand's content: three tabs, a header title and a request built from
 * the brand id and konnect type in the intent extras. onLoaded copies the three media lists and
 * the first count entry. The overridden setTabLayout then lets the base build the tabs and adds a
 * count badge to each tab. The pages are made lazily by the adapter through page, each reading its
 * list at that moment.
 */
package com.garmerel.lupin.PinnacleCord.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.application.Constant;
import com.garmerel.lupin.PinnacleCord.fragments.AudioBrandFragment;
import com.garmerel.lupin.PinnacleCord.fragments.DocumentBrandFragment;
import com.garmerel.lupin.PinnacleCord.fragments.VideoBrandFragment;
import com.garmerel.lupin.PinnacleCord.model.HoConnectDataModel;
import com.garmerel.lupin.PinnacleCord.remote.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Shows one HO Connect brand's content in three tabs (Video, Audio, Document), all filled by one
 * network call for the brand and konnect type passed in the extras.
 */
public class HoConnectBrandActivity extends TabbedActivity<HoConnectDataModel> {

    /**
     * These lists start empty, so the tabs can be built even when the call fails.
     */
    ArrayList<HoConnectDataModel.VideoArr> videoArrList = new ArrayList<>();
    ArrayList<HoConnectDataModel.AudioArr> audioArrList = new ArrayList<>();
    ArrayList<HoConnectDataModel.DocumentArr> documentArrList = new ArrayList<>();
    /**
     * Stays null unless the answer carries at least one count entry; while it is null setTabLayout
     * shows no badges.
     */
    HoConnectDataModel.Count count;

    public HoConnectBrandActivity() {
        super(new String[]{Constant.TITLE_VIDEO, Constant.TITLE_AUDIO, Constant.TITLE_DOCUMENT},
                new int[]{R.drawable.video_selected, R.drawable.audio_selected, R.drawable.document_selected},
                new int[]{R.drawable.video_unselected, R.drawable.audio_unselected, R.drawable.document_unselected});
    }

    @Override
    String screenTitle() {
        // The header text comes from the extras, so the caller must put the brand name under
        // Constant.BRAND_HO_NAME.
        return getIntent().getStringExtra(Constant.BRAND_HO_NAME);
    }

    @Override
    Call<HoConnectDataModel> load(ApiInterface apiInterface, String token) {
        // The request body is a new model carrying only the id and type taken from the extras; the
        // answer comes back as the same model type.
        HoConnectDataModel hoConnectDataModel = new HoConnectDataModel();
        hoConnectDataModel.setHo_konnect_id(getIntent().getStringExtra(Constant.BRAND_HO_ID));
        hoConnectDataModel.setKonnect_type(getIntent().getStringExtra(Constant.BRAND_KONNECT_TYPE));
        return apiInterface.apiGetHoConnectData(token, hoConnectDataModel);
    }

    @Override
    void onLoaded(HoConnectDataModel hoConnectDataModel) {
        if (hoConnectDataModel.getCode() == 200 && hoConnectDataModel.getData() != null) {
            // A missing konnect data block leaves all three lists empty, but the counts below are
            // still read.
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
            // The counts arrive as numeric strings in the first entry of the count list.
            if (hoConnectDataModel.getData().getCount() != null && hoConnectDataModel.getData().getCount().size() > 0) {
                // Only the first entry is used; any further entries are ignored.
                count = hoConnectDataModel.getData().getCount().get(0);
            }
        }
    }

    /**
     * The badges go on once the tabs exist. They follow the order of the titles: 0 video, 1 audio,
     * 2 document.
     */
    @Override
    void setTabLayout() {
        // mTabLayout is assigned and given its tab entries only inside super.setTabLayout, so the
        // badges must come after it.
        super.setTabLayout();
        if (count != null) {
            // The count string is parsed to an int, so a video count of "12" shows a badge of 12
            // on tab 0.
            mTabLayout.showMsg(0, Integer.parseInt(count.getVideoCount()));
            mTabLayout.setMsgMargin(0, -5, 5);

            mTabLayout.showMsg(1, Integer.parseInt(count.getAudioCount()));
            mTabLayout.setMsgMargin(1, -5, 5);

            mTabLayout.showMsg(2, Integer.parseInt(count.getDocumentCount()));
            mTabLayout.setMsgMargin(2, -5, 5);
        }
    }

    @Override
    Fragment page(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        // Positions 0, 1 and any other match the titles Video, Audio and Document. The adapter
        // asks for at most three.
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
