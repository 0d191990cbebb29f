/*
 * Shows a PDF or presentation whose URL and title arrive as the "pdf_ppt_url" and "pdf_ppt_title"
 * intent extras, rendering it in a WebView through the Google Docs viewer. onCreate reads the
 * extras in initializeView and then, only when the network is available, opens a progress dialog
 * and loads the page. The WebView client closes that dialog when the page starts or finishes
 * loading.
 */
package com.garmerel.lupin.PinnacleCord.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.application.CommonFunctions;

public class GoogleDocOpenActivity extends AppCompatActivity implements View.OnClickListener
{
    TextView TextViewTitle;
    LinearLayout LayoutImageViewBack;
    CommonFunctions commonFunctions;
    Context context;
    WebView webView;
    String url = "";
    String pdfTitle = "";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_doc_open);

        context = this;
        initializeView();

        if (commonFunctions.checkNetworkConnections(context))
        {
            CommonFunctions.ShowProgressDialog(context, getString(R.string.please_wait_loader));
            setPDFUrl();
        }
        else
        {
            commonFunctions.dialogForNoConnection(context);
        }


    }

    private void initializeView()
    {
        TextViewTitle = findViewById(R.id.TextViewTitle);
        LayoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        LayoutImageViewBack.setVisibility(View.VISIBLE);
        LayoutImageViewBack.setOnClickListener(this);
        commonFunctions = new CommonFunctions();
        webView = findViewById(R.id.webView);

        Bundle bundle = getIntent().getExtras();
        // Both values come from the launching intent's extras. A null or empty title leaves the
        // header text unchanged in setPDFUrl.
        url = bundle.getString("pdf_ppt_url");
        pdfTitle = bundle.getString("pdf_ppt_title");

    }


    private void setPDFUrl()
    {

        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, before fetching from
        // the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        if (pdfTitle != null && !pdfTitle.isEmpty())
        {
            TextViewTitle.setText(pdfTitle);
        }

        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap facIcon)
            {
                // The loader is closed as soon as the page starts, so it does not wait for the
                // viewer to finish rendering; onPageFinished closes it again.
                CommonFunctions.DismissProgressDialog(context);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                CommonFunctions.DismissProgressDialog(context);
            }


        });

        // The document is shown through the Google Docs viewer
        String doc = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url);

        // Uri.encode percent-escapes the document URL so its own ? and & characters are not read
        // as parameters of the viewer URL.
        webView.loadUrl(doc);

    }


    @Override
    public void onClick(View view)
    {
        // Only the back layout registers this listener, and it acts like the system Back button.
        switch (view.getId())
        {
            case R.id.LayoutImageViewBack:
                onBackPressed();
                break;
        }
    }
}
