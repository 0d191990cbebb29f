/*
 * Lists the video items of an HoKnowledgeModel in the same row_video_knowledge rows as
 * VideoBrandAdapter, filling in the title, subtitle and reformatted date. Unlike that adapter it
 * loads no thumbnail, and every row shows the app logo faded to 10% opacity. A tap on the play
 * frame opens VideoPlayActivity with the item's path under VIDEOURL when CommonFunctions finds a
 * network connection, and shows its no-connection dialog otherwise.
 */
package com.garmerel.lupin.PinnacleCord.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.activity.VideoPlayActivity;
import com.garmerel.lupin.PinnacleCord.application.CommonFunctions;
import com.garmerel.lupin.PinnacleCord.application.Constant;
import com.garmerel.lupin.PinnacleCord.model.HoKnowledgeModel;

import java.util.List;

public class VideoKnowledgeAdapter extends RecyclerView.Adapter<VideoKnowledgeAdapter.MyViewHolder> {

    private Context context;
    private List<HoKnowledgeModel.VideoArr> videoArrList;
    /**
     * Created once in the constructor and used by every row's click listener for the network check
     * and the dialog.
     */
    CommonFunctions commonFunctions;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtViewTitle;
        TextView txtViewDate;
        TextView txtViewWebinar;
        CardView cardViewMain;
        ImageView playIcon, videoThumnil;
        FrameLayout frameViewPlay;

        /**
         * Each child is looked up once per row, so binding only sets values.
         */
        public MyViewHolder(View view) {
            super(view);
            txtViewTitle = view.findViewById(R.id.txtViewTitle);
            txtViewDate = view.findViewById(R.id.txtViewDate);
            txtViewWebinar = view.findViewById(R.id.txtViewWebinar);
            cardViewMain = view.findViewById(R.id.cardViewMain);
            playIcon = view.findViewById(R.id.playIcon);
            videoThumnil = view.findViewById(R.id.videoThumnil);
            frameViewPlay = view.findViewById(R.id.frameViewPlay);
        }
    }


    public VideoKnowledgeAdapter(Context context, List<HoKnowledgeModel.VideoArr> videoArrList) {
        this.context = context;
        this.videoArrList = videoArrList;
        commonFunctions = new CommonFunctions();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_video_knowledge, parent, false);

        return new MyViewHolder(itemView);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final HoKnowledgeModel.VideoArr knowledgeModel = videoArrList.get(position);

        // An empty value clears its view, so a recycled row keeps no text of an earlier item.
        if (knowledgeModel.getUploadTitle() != null && !knowledgeModel.getUploadTitle().isEmpty()) {
            holder.txtViewTitle.setText(knowledgeModel.getUploadTitle());
        } else {
            holder.txtViewTitle.setText("");
        }
        if (knowledgeModel.getUploadSubTitle() != null && !knowledgeModel.getUploadSubTitle().isEmpty()) {
            holder.txtViewWebinar.setText(knowledgeModel.getUploadSubTitle());
        } else {
            holder.txtViewWebinar.setText("");
        }
        if (knowledgeModel.getAddedDateTime() != null && !knowledgeModel.getAddedDateTime().isEmpty()) {
            String addedDateTime = knowledgeModel.getAddedDateTime();
            // Converts from the stored pattern to a day, short month and year display pattern
            // through DateTimeUtils.
            holder.txtViewDate.setText(DateTimeUtils.parseDateTime(addedDateTime, "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy"));
        } else {
            holder.txtViewDate.setText("");
        }

        // Set on every bind whatever the item is, so all rows look the same here, whatever a
        // recycled view showed before.
        holder.videoThumnil.setAlpha(0.1f);
        holder.videoThumnil.setImageResource(R.drawable.app_logo);

        // Replaced on every bind and capturing this row's item, so a recycled row never plays the
        // video of the item it showed earlier.
        holder.frameViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a path the tap is ignored and no connection check runs.
                if (knowledgeModel.getPath() != null && !knowledgeModel.getPath().isEmpty()) {
                    // The connection is checked when the user taps, not at bind time, so the
                    // result reflects the moment of the tap.
                    if (commonFunctions.checkNetworkConnections(context)) {
                        Intent intent = new Intent(context, VideoPlayActivity.class);
                        intent.putExtra(Constant.VIDEOURL, knowledgeModel.getPath());
                        context.startActivity(intent);
                    } else {
                        commonFunctions.dialogForNoConnection(context);
                    }
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which is kept by reference rather than
        // copied.
        return videoArrList.size();
    }
}
