/*
 * Shows dashboard categories as rows from row_dashboard_list, each with an icon, a name and a
 * background color taken from its DashBoardModel. onCreateViewHolder inflates a row and caches its
 * three views, and onBindViewHolder fills all three from the model at that position, so every bind
 * overwrites what a recycled row showed before.
 */
package com.garmerel.lupin.PinnacleCord.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.model.DashBoardModel;

import java.util.List;

public class DashBoardCategoriesAdapter extends RecyclerView.Adapter<DashBoardCategoriesAdapter.MyViewHolder> {

    /**
     * Held by reference; the row count follows its current size.
     */
    private List<DashBoardModel> dashCategories;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgView_CategoriesLogo;
        public TextView txtViewCategoriesName;
        public RelativeLayout relative_Main;


        public MyViewHolder(View view) {
            super(view);
            imgView_CategoriesLogo = view.findViewById(R.id.imgView_CategoriesLogo);
            txtViewCategoriesName = view.findViewById(R.id.txtViewCategoriesName);
            relative_Main = view.findViewById(R.id.relative_Main);
        }
    }

    public DashBoardCategoriesAdapter(Context context, List<DashBoardModel> dashCategories) {
        this.context = context;
        this.dashCategories = dashCategories;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_dashboard_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        DashBoardModel dashBoardModel = dashCategories.get(position);

        // getCategoriesImage is used as a drawable resource id. getCategoriesColor below goes to
        // setBackgroundColor, so it must be a packed ARGB color int, not a color resource id.
        holder.imgView_CategoriesLogo.setImageResource(dashBoardModel.getCategoriesImage());
        holder.txtViewCategoriesName.setText(dashBoardModel.getCategoriesName());
        holder.relative_Main.setBackgroundColor(dashBoardModel.getCategoriesColor());
    }

    @Override
    public int getItemCount() {
        return dashCategories.size();
    }
}
