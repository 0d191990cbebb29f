package com.garmerel.lupin.PinnacleCord.utils;

public interface FragmentCommunicator {
    /**
     * All six arguments are Strings, so passing them in the wrong order still compiles.
     */
    void passDataToFragment(String text,String newCatListID , String newCatListName, String LogoUrl, String screen, String Astore_ID);
}
