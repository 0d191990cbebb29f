/*
 * Shows a list of uploaded documents in a RecyclerView, one card per HoKnowledgeModel.DocumentArr.
 * onCreateViewHolder inflates the notification row layout, and MyViewHolder looks up its views
 * once. onBindViewHolder fills those views from the item at the bound position and sets a click
 * listener on the card. A tap on a card whose path is non-empty starts GoogleDocOpenActivity with
 * the path and a title in the extras "pdf_ppt_url" and "pdf_ppt_title". The list given to the
 * constructor is kept by reference and read on every bind and count.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.activity.GoogleDocOpenActivity;
import com.garmerel.lupin.PinnacleCord.model.HoKnowledgeModel;

import java.util.List;

public class DocumentKnowledgeAdapter extends RecyclerView.Adapter<DocumentKnowledgeAdapter.MyViewHolder> {
    private Context context;
    /**
     * This is the caller's list, not a copy, so any later change to it is seen by the next
     * getItemCount or onBindViewHolder.
     */
    private List<HoKnowledgeModel.DocumentArr> documentArrList;

    public DocumentKnowledgeAdapter(Context context, List<HoKnowledgeModel.DocumentArr> documentArrList) {
        this.context = context;
        this.documentArrList = documentArrList;
    }


    @Override
    public DocumentKnowledgeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is the same one NotificationListAdapter inflates. attachToRoot is false
        // because the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification_list, parent, false);
        return new DocumentKnowledgeAdapter.MyViewHolder(itemView);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(DocumentKnowledgeAdapter.MyViewHolder holder, int position) {

        // Rows are recycled: an empty title, subtitle or date clears its view, but the icon is only
        // set for "ppt" and "pdf", so a recycled row can keep the previous item's icon.
        HoKnowledgeModel.DocumentArr documentArr = documentArrList.get(position);

        // The webinar section is made visible on every document row, whatever the item holds.
        holder.webinarLayout.setVisibility(View.VISIBLE);

        // TextUtils.equals returns false when exactly one side is null, so a null upload type
        // matches neither branch. The match is exact and case-sensitive, so "PDF" also falls
        // through.
        if (TextUtils.equals(documentArr.getUploadType(),"ppt")) {
            holder.imageViewPDF.setImageResource(R.drawable.ic_ppt);
        } else if(TextUtils.equals(documentArr.getUploadType(),"pdf")) {
            holder.imageViewPDF.setImageResource(R.drawable.ic_pdf);
        }

        if(documentArr.getUploadTitle() != null && !documentArr.getUploadTitle().isEmpty()) {
            String uploadTitle = documentArr.getUploadTitle();
            holder.txtViewTitle.setText(uploadTitle);
        } else {
            holder.txtViewTitle.setText("");
        }

        if(documentArr.getUploadSubTitle() != null && !documentArr.getUploadSubTitle().isEmpty()) {
            String uploadSubTitle = documentArr.getUploadSubTitle();
            holder.txtViewWebNarTitle.setText(uploadSubTitle);
        } else {
            holder.txtViewWebNarTitle.setText("");
        }

        if(documentArr.getAddedDateTime() != null && !documentArr.getAddedDateTime().isEmpty()) {

            // The stored value is passed to DateTimeUtils.parseDateTime together with a pattern
            // that includes a time of day and a second pattern that has only day, month and year.
            holder.txtViewDate.setText(DateTimeUtils.parseDateTime(
                    documentArr.getAddedDateTime(),
                    "yyyy-MM-dd HH:mm:ss",
                    "dd MMM, yyyy"));
        } else {
            holder.txtViewDate.setText("");
        }

        // A new listener is set on every bind, so a recycled card opens the item it now shows. The
        // listener reads the path and title when tapped, not when bound.
        holder.cardViewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the path is null or empty, the tap does nothing, even if the row shows a
                // title.
                if(documentArr.getPath() != null && !documentArr.getPath().isEmpty()) {

                    Intent pdfpptview = new Intent(context, GoogleDocOpenActivity.class);
                    pdfpptview.putExtra("pdf_ppt_url", documentArr.getPath());

                    if(documentArr.getUploadTitle() != null && !documentArr.getUploadTitle().isEmpty()) {
                        pdfpptview.putExtra("pdf_ppt_title", documentArr.getUploadTitle());
                    } else  {
                        // When the item has no title, "Document" is sent, so the viewer always
                        // receives a title extra.
                        pdfpptview.putExtra("pdf_ppt_title", "Document");
                    }

                    context.startActivity(pdfpptview);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return documentArrList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewPDF;

        TextView txtViewTitle;

        TextView txtViewWebNarTitle;

        TextView txtViewDate;

        CardView cardViewMain;

        LinearLayout webinarLayout;

        /**
         * The views are looked up once, when the row is created, so binding does not search the
         * layout again.
         */
        public MyViewHolder(View view) {
            super(view);

            imageViewPDF = view.findViewById(R.id.imageViewPDF);
            txtViewTitle = view.findViewById(R.id.txtViewTitle);
            txtViewWebNarTitle = view.findViewById(R.id.txtViewWebNarTitle);
            txtViewDate = view.findViewById(R.id.txtViewDate);
            cardViewMain = view.findViewById(R.id.cardViewMain);
            webinarLayout = view.findViewById(R.id.webinarLayout);
        }
    }
}
