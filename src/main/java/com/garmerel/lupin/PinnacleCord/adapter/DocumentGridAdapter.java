/*
 * Shows uploaded documents as grid cards from row_document_grid, each with a type icon, a
 * shortened title and a reformatted date. The bind reads one DocumentArr per position. It also
 * sets a card click listener that, when the document has a path, opens GoogleDocOpenActivity with
 * the path and title as extras.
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
import android.widget.TextView;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.activity.GoogleDocOpenActivity;
import com.garmerel.lupin.PinnacleCord.model.HoConnectDataModel.DocumentArr;

import java.util.List;

public class DocumentGridAdapter extends RecyclerView.Adapter<DocumentGridAdapter.MyViewHolder> {

    private List<DocumentArr> documentArrList;

    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewPDF;
        TextView txtViewTitle;
        TextView txtViewDate;
        CardView cardViewMain;

        public MyViewHolder(View view) {
            super(view);

            imageViewPDF=view.findViewById(R.id.imageViewPDF);
            txtViewTitle=view.findViewById(R.id.txtViewTitle);
            txtViewDate=view.findViewById(R.id.txtViewDate);
            cardViewMain=view.findViewById (R.id.cardViewMain);
        }
    }

    public DocumentGridAdapter(Context context, List<DocumentArr> documentArrList) {
        this.context = context;
        this.documentArrList = documentArrList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_document_grid, parent, false);

        return new MyViewHolder(itemView);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        // Final so the click listener below captures this row's item.
        final DocumentArr documentArr = documentArrList.get(position);

        // Only "ppt" and "pdf" set an icon; any other upload type, or null, leaves the image view
        // as it already is.
        if(TextUtils.equals(documentArr.getUploadType(),"ppt")){
            holder.imageViewPDF.setImageResource(R.drawable.ic_ppt);
        }
        else if(TextUtils.equals(documentArr.getUploadType(),"pdf")){
            holder.imageViewPDF.setImageResource(R.drawable.ic_pdf);
        }

        String uploadTitle;
        // A null or empty title clears the text, so a recycled card shows nothing from an earlier
        // row.
        if(documentArr.getUploadTitle() != null && !documentArr.getUploadTitle().isEmpty()){
            uploadTitle = documentArr.getUploadTitle();

            // Titles over 10 characters keep their first 10 plus "...": "Quarterly Sales Review"
            // becomes "Quarterly ...", while a title of exactly 10 characters stays whole.
            if(uploadTitle.length() > 10){
                uploadTitle = uploadTitle.substring(0,10) + "...";
            }
            holder.txtViewTitle.setText(uploadTitle);

        } else {
            holder.txtViewTitle.setText("");
        }


        String dateTime;
        if(documentArr.getAddedDateTime() != null && !documentArr.getAddedDateTime().isEmpty()){
            dateTime = documentArr.getAddedDateTime();

            // Stored timestamps in yyyy-MM-dd HH:mm:ss are shown as dd MMM, yyyy; a value that
            // fails to parse shows as empty text.
            holder.txtViewDate.setText(DateTimeUtils.parseDateTime(dateTime, "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy"));
        } else {
            holder.txtViewDate.setText("");
        }

        holder.cardViewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a path the tap does nothing.
                if (documentArr.getPath() != null && !documentArr.getPath().isEmpty()){

                    Intent pdfpptview = new Intent(context, GoogleDocOpenActivity.class);
                    pdfpptview.putExtra("pdf_ppt_url", documentArr.getPath());
                    // The title extra falls back to "Document" when the upload has no title; it
                    // carries the full title, not the shortened one on the card.
                    if(documentArr.getUploadTitle() != null && !documentArr.getUploadTitle().isEmpty()){
                        pdfpptview.putExtra("pdf_ppt_title",  documentArr.getUploadTitle());
                    }else{
                        pdfpptview.putExtra("pdf_ppt_title",  "Document");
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
}
