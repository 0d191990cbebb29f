/*
 * Keeps up to three lazily built Retrofit instances in static fields. Each is created on its first
 * request and then reused on every later call. Only getPostClient uses a lenient Gson, which
 * accepts some malformed JSON, such as unquoted names.
 */
package com.garmerel.lupin.PinnacleCord.remote;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit = null, postClient = null, uploadClient = null;

    public static Retrofit getClient(String baseUrl) {

        if (retrofit==null) {
            retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        }
        return retrofit;
    }

    public static Retrofit getPostClient(String baseUrl) {

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Once postClient exists, later calls return it unchanged, and their baseUrl argument has
        // no effect.
        if (postClient==null) {

            postClient = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return postClient;
    }

    public static Retrofit uploadImage(String baseUrl) {

        if (uploadClient==null) {

            uploadClient = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        }
        return uploadClient;
    }
}
