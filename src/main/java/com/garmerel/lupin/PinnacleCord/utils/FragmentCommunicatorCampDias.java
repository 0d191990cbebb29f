/*
 * Callback with the same six-string parameter order as FragmentCommunicator, so callers must keep
 * the dates first and the ids after.
 */
package com.garmerel.lupin.PinnacleCord.utils;

public interface FragmentCommunicatorCampDias {
    void passDataToFragmentCampDias(String startDate, String endDate, String zone_id, String region_id, String area_id, String city_id);
}
