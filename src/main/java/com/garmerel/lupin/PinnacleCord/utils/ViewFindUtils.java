package com.garmerel.lupin.PinnacleCord.utils;

import android.view.View;

/**
 * Finds a view inside another by id, typed to what the caller expects.
 */
public class ViewFindUtils {

    /**
     * The cast to T is unchecked: a wrong T throws ClassCastException where the result is used. No
     * match gives null.
     */
    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }
}
