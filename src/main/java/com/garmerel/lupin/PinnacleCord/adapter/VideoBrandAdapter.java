/*
 * Lists the video items of an HoConnectDataModel in row_video_knowledge rows, each with a title, a
 * subtitle, a reformatted date and a thumbnail that Picasso loads from its URL. Tapping a row's
 * play frame opens VideoPlayActivity with the item's path as the VIDEOURL extra, but only when
 * CommonFunctions reports a network connection; otherwise it shows the no-connection dialog. The
 * context given to the constructor is used for image loading, the network check and starting the
 * activity.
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

import com.squareup.picasso.Picasso;
import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.activity.VideoPlayActivity;
import com.garmerel.lupin.PinnacleCord.application.CommonFunctions;
import com.garmerel.lupin.PinnacleCord.application.Constant;
import com.garmerel.lupin.PinnacleCord.model.HoConnectDataModel;

import java.util.List;

public class VideoBrandAdapter extends RecyclerView.Adapter<VideoBrandAdapter.MyViewHolder> {

    private Context context;
    private List<HoConnectDataModel.VideoArr> videoArrList;
    /**
     * One instance per adapter, shared by every click listener the adapter sets.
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
         * Views are looked up once per row here, so each bind only sets values.
         */
        public MyViewHolder(View view) {
            super(view);
            txtViewTitle = view.findViewById(R.id.txtViewTitle);
            txtViewDate = view.findViewById(R.id.txtViewDate);
            txtViewWebinar = view.findViewById(R.id.txtViewWebinar);
            cardViewMain = view.findViewById(R.id.cardViewMain);
            playIcon = view.findViewById(R.id.playIcon);
            frameViewPlay = view.findViewById(R.id.frameViewPlay);
            videoThumnil = view.findViewById(R.id.videoThumnil);
        }
    }


    public VideoBrandAdapter(Context context, List<HoConnectDataModel.VideoArr> videoArrList) {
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
        final HoConnectDataModel.VideoArr videoArr = videoArrList.get(position);

        // An empty value clears its view, so a recycled row shows no text from an earlier item.
        if (videoArr.getUploadTitle() != null && !videoArr.getUploadTitle().isEmpty()) {
            holder.txtViewTitle.setText(videoArr.getUploadTitle());
        } else {
            holder.txtViewTitle.setText("");
        }
        if (videoArr.getUploadSubTitle() != null && !videoArr.getUploadSubTitle().isEmpty()) {
            holder.txtViewWebinar.setText(videoArr.getUploadSubTitle());
        } else {
            holder.txtViewWebinar.setText("");
        }
        if (videoArr.getAddedDateTime() != null && !videoArr.getAddedDateTime().isEmpty()) {
            String addedDateTime = videoArr.getAddedDateTime();
            // The stored timestamp pattern and a day, short month and year display pattern are
            // passed to DateTimeUtils; the knowledge list uses the same pair of patterns.
            holder.txtViewDate.setText(DateTimeUtils.parseDateTime(addedDateTime, "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy"));
        } else {
            holder.txtViewDate.setText("");
        }
        // A thumbnail is shown at full opacity, also in a row that showed the faded logo before.
        if (videoArr.getThumbnail() != null && !videoArr.getThumbnail().isEmpty()) {
            holder.videoThumnil.setAlpha(1f);
            // Picasso loads the image asynchronously into the holder's view, and a later call on
            // the same view replaces the earlier request.
            Picasso.with(context).load(videoArr.getThumbnail()).into(holder.videoThumnil);
        } else {
            // A missing thumbnail shows the app logo, faded to 10% opacity; an earlier item's load
            // still on its way is cancelled so it cannot replace the logo.
            Picasso.with(context).cancelRequest(holder.videoThumnil);
            holder.videoThumnil.setAlpha(0.1f);
            holder.videoThumnil.setImageResource(R.drawable.app_logo);
        }

        // A new listener is set on every bind and captures this item, so a recycled row never
        // opens an earlier item's video.
        holder.frameViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For an item with no path the tap does nothing: there is no network check and no
                // dialog.
                if (videoArr.getPath() != null && !videoArr.getPath().isEmpty()) {
                    if (commonFunctions.checkNetworkConnections(context)) {
                        Intent intent = new Intent(context, VideoPlayActivity.class);
                        // The path goes into the intent under Constant.VIDEOURL, the same key the
                        // knowledge list uses.
                        intent.putExtra(Constant.VIDEOURL, videoArr.getPath());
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
        // Counts the list given to the constructor, which is kept by reference, so items added to
        // it later show only after the adapter is notified.
        return videoArrList.size();
    }
}
