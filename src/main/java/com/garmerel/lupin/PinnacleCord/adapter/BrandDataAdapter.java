/*
 * Shows a list of brand models in a RecyclerView, one text row per model inflated from
 * row_brand_data. The adapter indexes the caller's list by adapter position. Each row's label is
 * the brand SKU of the model's first data entry.
 */
package com.garmerel.lupin.PinnacleCord.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.model.BrandModel;

import java.util.List;

public class BrandDataAdapter extends RecyclerView.Adapter<BrandDataAdapter.MyViewHolder> {

    /**
     * Held by reference as passed in; changes to it reach the view only after the caller notifies
     * the adapter.
     */
    private List<BrandModel> brandModels;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtViewBrandSpinner;


        public MyViewHolder(View view) {
            super(view);
            txtViewBrandSpinner = view.findViewById(R.id.txtViewBrandSpinner);
        }
    }

    public BrandDataAdapter(Context context, List<BrandModel> brandModels) {
        this.context = context;
        this.brandModels = brandModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_brand_data, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The SKU lookup below reads entry 0, so each model's data list must hold at least one
        // entry or the bind fails.
        BrandModel brandModel = brandModels.get(position);

        // Each row shows the first entry of its own model.
        holder.txtViewBrandSpinner.setText(brandModel.getData().get(0).getBrand_sku());
    }

    @Override
    public int getItemCount() {
        return brandModels.size();
    }
}
