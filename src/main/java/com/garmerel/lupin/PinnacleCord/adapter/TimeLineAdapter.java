/*
 * Shows a list of HoMessage entries as a vertical timeline in a RecyclerView, with one
 * item_timeline row per message. Each row's view type comes from its position and the item count,
 * and the holder passes that type to the TimelineView so the marker line fits where the row sits.
 * The context is taken from the parent in onCreateViewHolder and reused when binding, which works
 * because RecyclerView creates a holder before it binds one.
 */
package com.garmerel.lupin.PinnacleCord.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.vipulasri.timelineview.TimelineView;
import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.model.HoMessageModel;

import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.MyViewHolder> {

    /**
     * Kept by reference, not copied; a null list gives a count of zero, so no row is ever bound.
     */
    private List<HoMessageModel.HoMessage> mFeedList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;


    public TimeLineAdapter(List<HoMessageModel.HoMessage> feedList) {
        mFeedList = feedList;

    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the count as well as the position, and RecyclerView only reuses a
        // holder for rows of the same type, so the line set once in the holder's constructor stays
        // correct for each row.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(R.layout.item_timeline, parent, false);
        return new MyViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        HoMessageModel.HoMessage timeLineModel = mFeedList.get(position);

        // setting the marker and its color
        holder.mTimelineView.setMarker(ContextCompat.getDrawable(mContext, R.drawable.ic_marker), ContextCompat.getColor(mContext, R.color.red));

        // An empty field clears its view, so a recycled row keeps nothing of the previous message.
        if (timeLineModel.getAddedDateTime() != null && !timeLineModel.getAddedDateTime().isEmpty()) {
            holder.text_timeline_date.setText(DateTimeUtils.parseDateTime(timeLineModel.getAddedDateTime(), "yyyy-MM-dd HH:mm:ss", "MMMM dd, yyyy"));
        } else {
            holder.text_timeline_date.setText("");
        }
        if (timeLineModel.getHoName() != null && !timeLineModel.getHoName().isEmpty()) {
            // A name such as X is shown as "- X".
            holder.text_timeline_name.setText("- " + timeLineModel.getHoName());
        } else {
            holder.text_timeline_name.setText("");
        }
        if (timeLineModel.getMessage() != null && !timeLineModel.getMessage().isEmpty()) {
            holder.text_timeline_description.setText(timeLineModel.getMessage());
        } else {
            holder.text_timeline_description.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return (mFeedList != null ? mFeedList.size() : 0);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView text_timeline_date, text_timeline_name, text_timeline_description;
        TimelineView mTimelineView;

        public MyViewHolder(View itemView, int viewType) {

            super(itemView);
            text_timeline_date = itemView.findViewById(R.id.text_timeline_date);
            text_timeline_name = itemView.findViewById(R.id.text_timeline_name);
            text_timeline_description = itemView.findViewById(R.id.text_timeline_description);
            mTimelineView = itemView.findViewById(R.id.time_marker);
            // Done once per holder, since a holder's view type does not change when it is rebound.
            mTimelineView.initLine(viewType);
        }
    }
}
