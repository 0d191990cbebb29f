/*
 * Shows a ranked report in a RecyclerView, one row per ReportsModel.ReportData. Each row shows the
 * user's name, region, city and the getPrescription_rxn value. onBindViewHolder fills each text
 * view from the item, numbers the row from its position, and tints the rank badge with a new
 * random opaque colour on each bind. The flow matches ReportCampDiasListAdapter, but this adapter
 * inflates row_rxn_forum and binds one count instead of two. Ranks follow the order of the list as
 * given.
 */
package com.garmerel.lupin.PinnacleCord.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.model.ReportsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ReportRxnForumListAdapter extends RecyclerView.Adapter<ReportRxnForumListAdapter.MyViewHolder> {
    private Context context;
    /**
     * The initial empty list is replaced in the constructor, so the caller's list is the one
     * counted and bound.
     */
    List<ReportsModel.ReportData> reportDataList = new ArrayList<>();

    public ReportRxnForumListAdapter(Context context, List<ReportsModel.ReportData> reportDataList) {
        this.context = context;
        this.reportDataList = reportDataList;
    }

    @Override
    public ReportRxnForumListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rxn_forum, parent, false);
        return new ReportRxnForumListAdapter.MyViewHolder(itemView);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final ReportRxnForumListAdapter.MyViewHolder holder, int position) {

        // An empty value clears its view, so a recycled row keeps no text from an earlier report
        // entry.
        ReportsModel.ReportData reportData = reportDataList.get(position);

        if (reportData.getUsersName() != null && !reportData.getUsersName().isEmpty()) {
            holder.txtViewMR.setText(reportData.getUsersName());
        } else {
            holder.txtViewMR.setText("");
        }

        if (reportData.getRegionName() != null && !reportData.getRegionName().isEmpty()) {
            holder.txtViewRegion.setText(reportData.getRegionName());
        } else {
            holder.txtViewRegion.setText("");
        }

        if (reportData.getCityName() != null && !reportData.getCityName().isEmpty()) {
            holder.txtViewCity.setText(reportData.getCityName());
        } else {
            holder.txtViewCity.setText("");
        }

        // The rank is the position plus one, so position 2 shows "3".
        int rank = position + 1;

        // The background is reinflated and mutated before setColor so the tint applies to this
        // row's own drawable.
        holder.linearRandom.setBackgroundResource(R.drawable.rounded_corner);

        // The cast requires rounded_corner to be a GradientDrawable, or this line throws a
        // ClassCastException.
        GradientDrawable drawable = (GradientDrawable) holder.linearRandom.getBackground().mutate();

        // Both branches draw a new random colour, so a row's badge colour can change each time the
        // row is bound again.
        if (position % 2 == 0) {
            drawable.setColor(generateRandomColor());
        } else {
            drawable.setColor(generateRandomColor());
        }

        holder.txtViewRank.setText(String.valueOf(rank));

        if(reportData.getPrescription_rxn() != null && !reportData.getPrescription_rxn().isEmpty()) {
            // The count is shown as the string received, with no number parsing or formatting.
            holder.txtViewRxnCount.setText(reportData.getPrescription_rxn());
        } else {
            holder.txtViewRxnCount.setText("");
        }


    }

    @Override
    public int getItemCount() {
        return reportDataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtViewMR;

        TextView txtViewRegion;

        TextView txtViewCity;

        TextView txtViewRank;

        LinearLayout linearRandom;

        TextView txtViewRxnCount;

        public MyViewHolder(View view) {
            super(view);

            txtViewMR = view.findViewById(R.id.txtViewMR);
            txtViewRegion = view.findViewById(R.id.txtViewRegion);
            txtViewCity = view.findViewById(R.id.txtViewCity);
            txtViewRank = view.findViewById(R.id.txtView_Rank);
            linearRandom = view.findViewById(R.id.linearRandom);
            txtViewRxnCount = view.findViewById(R.id.txtViewRxnCount);
        }
    }

    /**
     * A new Random is built on each call. Alpha is 255, so the badge is opaque. Each channel
     * ranges from 0 to 255 inclusive, because nextInt(256) excludes 256.
     */
    private int generateRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }
}
