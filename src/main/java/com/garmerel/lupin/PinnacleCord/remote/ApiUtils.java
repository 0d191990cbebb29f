package com.garmerel.lupin.PinnacleCord.remote;

/**
 * Holds static members only; the private constructor stops anyone from creating an instance.
 */
public class ApiUtils {

    private ApiUtils(){ }

    /**
     * The trailing slash is required so that relative endpoint paths append after api/.
     * The system property api.base.url points the app at another server.
     */
    public static final String BASE_URL = System.getProperty("api.base.url", "https://app-server.example/api/");
    public static ApiInterface getApiInterface() {

        return RetrofitClient.getPostClient(BASE_URL).create(ApiInterface.class);

    }
}
