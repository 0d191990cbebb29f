/*
 * Lists appreciation documents in a RecyclerView, one card per HoMessageModel.HoAppreciation. It
 * reuses the row layout of DocumentKnowledgeAdapter but binds only the icon, the title and the
 * card. onBindViewHolder sets the title, picks a PDF or PPT icon from the file path, and sets a
 * click listener. A tap on a card whose path is non-empty opens GoogleDocOpenActivity with the
 * extras "pdf_ppt_url" and "pdf_ppt_title". The other views in the row layout stay as inflated.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.activity.GoogleDocOpenActivity;
import com.garmerel.lupin.PinnacleCord.model.HoMessageModel;

import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.MyViewHolder> {
    private Context context;
    /**
     * The list is kept by reference, and getItemCount and onBindViewHolder read it directly.
     */
    private List<HoMessageModel.HoAppreciation> hoAppreciationList;

    public NotificationListAdapter(Context context, List<HoMessageModel.HoAppreciation> hoAppreciationList) {
        this.context = context;
        this.hoAppreciationList = hoAppreciationList;
    }

    @Override
    public NotificationListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is shared with DocumentKnowledgeAdapter. Its date and subtitle views are
        // never set here.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(NotificationListAdapter.MyViewHolder holder, int position) {

        HoMessageModel.HoAppreciation hoAppreciation = hoAppreciationList.get(position);

        if(hoAppreciation.getPdfTitle() != null && !hoAppreciation.getPdfTitle().isEmpty()) {
            holder.txtViewTitle.setText(hoAppreciation.getPdfTitle());

            // The type is taken from the path suffix, case-sensitive, so ".PDF" or ".pptx" show no
            // icon. The icon is only shown when a title exists.
            if(hoAppreciation.getPdfPath() != null && hoAppreciation.getPdfPath().endsWith(".pdf")) {
                holder.imageViewPDF.setImageResource(R.drawable.ic_pdf);
            } else if (hoAppreciation.getPdfPath() != null && hoAppreciation.getPdfPath().endsWith(".ppt")) {
                holder.imageViewPDF.setImageResource(R.drawable.ic_ppt);
            } else {
                // A path such as "notes.doc", or a null path, reaches this branch and leaves the
                // icon empty.
                holder.imageViewPDF.setImageDrawable(null);
            }

        } else {
            // The title and icon are cleared here so a recycled row cannot show stale ones.
            holder.txtViewTitle.setText("");
            holder.imageViewPDF.setImageDrawable(null);
        }

        // The listener is replaced on every bind, so it acts on the item now shown. The path and
        // title are read at tap time.
        holder.cardViewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the path is null or empty, the tap does nothing, even though the row may
                // show a title.
                if(hoAppreciation.getPdfPath() != null && !hoAppreciation.getPdfPath().isEmpty()) {

                    Intent pdfview = new Intent(context, GoogleDocOpenActivity.class);
                    pdfview.putExtra("pdf_ppt_url", hoAppreciation.getPdfPath());

                    if(hoAppreciation.getPdfTitle() != null && !hoAppreciation.getPdfTitle().isEmpty()) {
                        pdfview.putExtra("pdf_ppt_title", hoAppreciation.getPdfTitle());
                    } else  {
                        // When the item has no title, "Appreciation" is sent, so the viewer always
                        // receives this extra.
                        pdfview.putExtra("pdf_ppt_title", "Appreciation");
                    }

                    context.startActivity(pdfview);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns the live size of the caller's list.
        return hoAppreciationList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewPDF;

        TextView txtViewTitle;

        CardView cardViewMain;

        /**
         * The views are looked up once per created row. Rows created by this adapter bind only
         * these three.
         */
        public MyViewHolder(View view) {
            super(view);

            imageViewPDF = view.findViewById(R.id.imageViewPDF);
            txtViewTitle = view.findViewById(R.id.txtViewTitle);
            cardViewMain = view.findViewById(R.id.cardViewMain);
        }
    }
}
