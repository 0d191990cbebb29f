/*
 * Empty Fragment holding only the required public no-argument constructor.
 */
package com.garmerel.lupin.PinnacleCord.fragments;

import android.support.v4.app.Fragment;

public class SimpleFragment extends Fragment {

    public SimpleFragment() {
        // Required empty public constructor
    }
}
