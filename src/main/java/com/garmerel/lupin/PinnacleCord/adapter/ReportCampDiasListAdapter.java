/*
 * Shows a ranked camp report in a RecyclerView, one row per ReportsModel.ReportData. Each row
 * shows the user's name, region, city, the getCampRxn value and the total camps. onBindViewHolder
 * fills each text view from the item, sets the rank from the row's position, and gives the rank
 * badge a fresh random opaque colour on each bind. The order of the list decides the ranks,
 * because the adapter never sorts.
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

public class ReportCampDiasListAdapter extends RecyclerView.Adapter<ReportCampDiasListAdapter.MyViewHolder> {
    private Context context;
    /**
     * The initial empty list is replaced by the constructor's argument, so the adapter reads the
     * caller's list directly.
     */
    List<ReportsModel.ReportData> reportDataList = new ArrayList<>();

    public ReportCampDiasListAdapter(Context context, List<ReportsModel.ReportData> reportDataList) {
        this.context = context;
        this.reportDataList = reportDataList;
    }

    @Override
    public ReportCampDiasListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_camp_dias_report, parent, false);
        return new ReportCampDiasListAdapter.MyViewHolder(itemView);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final ReportCampDiasListAdapter.MyViewHolder holder, int position) {

        // An empty text field clears its view, so a recycled row keeps no earlier user's values.
        ReportsModel.ReportData reportData = reportDataList.get(position);

        if(reportData.getUsersName() != null && !reportData.getUsersName().isEmpty()) {
            holder.txtViewMR.setText(reportData.getUsersName());
        } else {
            holder.txtViewMR.setText("");
        }

        if(reportData.getRegionName() != null && !reportData.getRegionName().isEmpty()) {
            holder.txtViewRegion.setText(reportData.getRegionName());
        } else {
            holder.txtViewRegion.setText("");
        }

        if(reportData.getCityName() != null && !reportData.getCityName().isEmpty()) {
            holder.txtViewCity.setText(reportData.getCityName());
        } else {
            holder.txtViewCity.setText("");
        }

        // The rank is the 1-based position, so the first row shows 1 and the tenth shows 10,
        // whatever values the item holds.
        int rank = position + 1;

        // The background is reset to the resource before tinting, and mutated so that setColor
        // below tints this row's drawable only, not the state shared by every row.
        holder.linearRandom.setBackgroundResource(R.drawable.rounded_corner);

        // The cast requires rounded_corner to inflate to a GradientDrawable. Any other drawable
        // type would throw a ClassCastException here.
        GradientDrawable drawable = (GradientDrawable) holder.linearRandom.getBackground().mutate();

        // Both branches pick a new random colour. The badge colour therefore differs between rows
        // and also changes each time a row is bound again while scrolling.
        if (position %2 == 0) {
            drawable.setColor(generateRandomColor());
        } else {
            drawable.setColor(generateRandomColor());
        }

        holder.txtViewRank.setText(String.valueOf(rank));

        if(reportData.getCampRxn() != null && !reportData.getCampRxn().isEmpty()) {
            // The counts are shown exactly as the strings received, with no number formatting.
            holder.txtViewRxnCount.setText(reportData.getCampRxn());
        } else {
            holder.txtViewRxnCount.setText("");
        }

        if(reportData.getTotalCamps() != null && !reportData.getTotalCamps().isEmpty()) {
            holder.txtViewCampCount.setText(reportData.getTotalCamps());
        } else {
            holder.txtViewCampCount.setText("");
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

        TextView txtViewCampCount;

        public MyViewHolder(View view) {
            super(view);

            txtViewMR = view.findViewById(R.id.txtViewMR);
            txtViewRegion = view.findViewById(R.id.txtViewRegion);
            txtViewCity = view.findViewById(R.id.txtViewCity);
            // The rank view uses the id txtView_Rank, with an underscore, unlike the other ids.
            txtViewRank = view.findViewById(R.id.txtView_Rank);
            linearRandom = view.findViewById(R.id.linearRandom);
            txtViewRxnCount = view.findViewById(R.id.txtViewRxnCount);
            txtViewCampCount = view.findViewById(R.id.txtViewCampCount);
        }
    }

    /**
     * A new Random is built on each call. Alpha is fixed at 255, so the badge is opaque. Each
     * colour channel falls between 0 and 255 inclusive, because nextInt(256) never returns 256.
     */
    private int generateRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }
}
