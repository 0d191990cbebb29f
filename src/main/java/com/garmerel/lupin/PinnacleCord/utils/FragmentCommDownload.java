/*
 * Single-method callback that receives a boxed Boolean isDownload flag, which may be null.
 */
package com.garmerel.lupin.PinnacleCord.utils;

public interface FragmentCommDownload {
    void passDataToFragmentDownload(Boolean isDownload);
}
