package com.garmerel.lupin.PinnacleCord.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.adapter.DocumentKnowledgeAdapter;
import com.garmerel.lupin.PinnacleCord.application.Constant;
import com.garmerel.lupin.PinnacleCord.model.HoKnowledgeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the knowledge documents passed in the arguments as a vertical list. It makes no
 * network calls itself.
 */
public class DocumentKnowledgeFragment extends Fragment {
    RecyclerView recyclerView;

    DocumentKnowledgeAdapter documentKnowledgeAdapter;

    List<HoKnowledgeModel.DocumentArr> documentArrList = new ArrayList<>();

    Context context;


    /**
     * Fragments need a public no-argument constructor so the system can re-create them. Pass data
     * through the arguments bundle, not through this constructor.
     */
    public DocumentKnowledgeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared fragment_message layout must contain a view with id recyclerView, or
        // initializeView fails on a null view.
        View v = inflater.inflate(R.layout.fragment_message, container, false);

        // Set before initializeView, which builds the layout manager with this context.
        context = getActivity();

        initializeView(v);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Null when the key is missing; the check below covers null and empty.
            documentArrList = bundle.getParcelableArrayList(Constant.DOCUMENT_KNOWLEDGE_ARRAY);
        }

        // With no documents no adapter is attached and the list stays blank.
        if (documentArrList != null && documentArrList.size() > 0) {
            documentKnowledgeAdapter = new DocumentKnowledgeAdapter(context, documentArrList);
            recyclerView.setAdapter(documentKnowledgeAdapter);
        }

        return v;
    }

    /**
     * Attaches the layout manager before any adapter is set, so the list can lay out as soon as
     * one is.
     */
    private void initializeView(final View v) {

        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

}
