package com.dorvarex.devilfishtoolkit.net;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @description 网络请求工具类
 */
public class OkHttpUtil {
    private static final String API_HOST = "https://www.mxnzp.com";
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Returns the response body. A request that fails, or answers with an error status, throws.
     * The system property "devilfish.api" replaces the API's host, so that another server can
     * answer for it.
     */
    public static String get(String url) throws IOException {
        url = url.replace(API_HOST, System.getProperty("devilfish.api", API_HOST));
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().string();
        }
    }
}
