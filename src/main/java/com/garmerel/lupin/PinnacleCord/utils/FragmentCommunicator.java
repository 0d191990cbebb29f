/*
 * Callback that passes six strings in a fixed positional order: start and end dates, then zone,
 * region, area and city ids.
 */
package com.garmerel.lupin.PinnacleCord.utils;

public interface FragmentCommunicator {
    void passDataToFragment(String startDate, String endDate, String zone_id, String region_id, String area_id, String city_id);
}
