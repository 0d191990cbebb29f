/*
 * Shows brand tiles in a RecyclerView for either a monthly or a quarterly set, chosen by the
 * konnect_type string given at construction. getItemCount and onBindViewHolder make the same test,
 * so the count and the items come from one list. "Monthly" selects monthlyArrList, and any other
 * value, null included, selects quarterlyArrList. Each tile loads its brand image with Picasso.
 * When tapped, a tile starts HoConnectBrandActivity with the item's id, the period type and its
 * brand SKU. Both lists are kept by reference, and only the selected one is read.
 */
package com.garmerel.lupin.PinnacleCord.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.activity.HoConnectBrandActivity;
import com.garmerel.lupin.PinnacleCord.model.MonthlyArr;
import com.garmerel.lupin.PinnacleCord.model.QuarterlyArr;

import java.util.List;

public class HoConnectBrandAdapter extends RecyclerView.Adapter<HoConnectBrandAdapter.MyViewHolder> {
    private Context context;
    private List<MonthlyArr> monthlyArrList;
    private List<QuarterlyArr> quarterlyArrList;
    /**
     * Fixed for the life of the adapter. It is compared exactly and case-sensitively against
     * "Monthly".
     */
    private String konnect_type;

    public HoConnectBrandAdapter(Context context, List<MonthlyArr> monthlyArrList, List<QuarterlyArr> quarterlyArrList, String konnect_type) {
        this.context = context;
        this.monthlyArrList = monthlyArrList;
        this.quarterlyArrList = quarterlyArrList;
        this.konnect_type = konnect_type;

    }

    @Override
    public HoConnectBrandAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_brand_list, parent, false);
        return new HoConnectBrandAdapter.MyViewHolder(itemView);
    }

    @SuppressLint("NewApi")
    @Override
    public void  onBindViewHolder(HoConnectBrandAdapter.MyViewHolder holder, int position) {

        // This must stay the same test as in getItemCount. If the two differed, binding could
        // index past the end of the shorter list.
        if (TextUtils.equals(konnect_type,"Monthly")) {

            MonthlyArr monthlyArr = monthlyArrList.get(position);

            // When the image is empty, nothing is loaded: a load still on its way for a recycled
            // tile is cancelled and the previous brand's image is cleared.
            if(monthlyArr.getBrandImage() != null && !monthlyArr.getBrandImage().isEmpty()) {

                // The placeholder shows while the image downloads. Picasso ties the request to the
                // ImageView, so binding the tile again replaces the earlier request.
                Picasso.with(context).load(monthlyArr.getBrandImage()).placeholder(R.drawable.placeholder_brand).into(holder.imgViewBrand);
            } else {
                Picasso.with(context).cancelRequest(holder.imgViewBrand);
                holder.imgViewBrand.setImageDrawable(null);
            }

            // The listener is replaced on every bind and captures monthlyArr, so a recycled tile
            // opens the brand it now shows.
            holder.cardViewMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, HoConnectBrandActivity.class);
                    intent.putExtra("BrandHoId", monthlyArr.getHoKonnectId());
                    // The type extra is the literal for this branch, not konnect_type, so the
                    // activity receives only "Monthly" or "Quarterly".
                    intent.putExtra("BrandKonnectType", "Monthly");
                    intent.putExtra("BrandHoName", monthlyArr.getBrandSku());
                    context.startActivity(intent);
                }
            });

        } else {

            // A null, misspelled or lower-case konnect_type also reaches this branch and indexes
            // quarterlyArrList.
            QuarterlyArr quarterlyArr = quarterlyArrList.get(position);

            if(quarterlyArr.getBrandImage() != null && !quarterlyArr.getBrandImage().isEmpty()) {

                Picasso.with(context).load(quarterlyArr.getBrandImage()).placeholder(R.drawable.placeholder_brand).into(holder.imgViewBrand);
            } else {
                Picasso.with(context).cancelRequest(holder.imgViewBrand);
                holder.imgViewBrand.setImageDrawable(null);
            }

            holder.cardViewMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, HoConnectBrandActivity.class);
                    intent.putExtra("BrandHoId", quarterlyArr.getHoKonnectId());
                    // This is sent as "Quarterly" even when konnect_type was null or some other
                    // string.
                    intent.putExtra("BrandKonnectType", "Quarterly");
                    intent.putExtra("BrandHoName", quarterlyArr.getBrandSku());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // For example, with 4 monthly and 6 quarterly items, the type "Monthly" shows 4 tiles,
        // while "monthly" in lower case shows 6.
        return  TextUtils.equals(konnect_type,"Monthly") ? monthlyArrList.size() : quarterlyArrList.size();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgViewBrand;

        CardView cardViewMain;

        public MyViewHolder(View view) {
            super(view);

            imgViewBrand = view.findViewById(R.id.imgViewBrand);
            // The card is found by the id cardViewBrand in row_brand_list.
            cardViewMain = view.findViewById(R.id.cardViewBrand);
        }
    }
}
