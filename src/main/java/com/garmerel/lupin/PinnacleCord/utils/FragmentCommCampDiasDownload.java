/*
 * Callback contract with one method that receives a boxed Boolean, which may be null.
 */
package com.garmerel.lupin.PinnacleCord.utils;

public interface FragmentCommCampDiasDownload {
    void passDataToFragmentCampDiasDownload(Boolean isDownload);
}
