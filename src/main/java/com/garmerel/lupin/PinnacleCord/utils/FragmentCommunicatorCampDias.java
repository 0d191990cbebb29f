package com.garmerel.lupin.PinnacleCord.utils;

public interface FragmentCommunicatorCampDias {
    /**
     * All parameters share the String type, so the compiler cannot catch swapped arguments.
     */
    void passDataToFragmentCampDias(String astoreID, String areaName, String areaId, String slideId, String libraryId, String screenName);
}
