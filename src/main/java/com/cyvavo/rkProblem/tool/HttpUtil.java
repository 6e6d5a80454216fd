/*
 * Builds OkHttp GET or form POST requests, runs them synchronously and turns the reply into a
 * String or a decoded Bitmap. Each public method pairs a builder (get or post) with a reader
 * (string or bitmap). When the builder returns null, the reader returns null without any network
 * call. Every call derives a client with its own timeouts from one shared client.
 */
package com.cyvavo.rkProblem.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking HTTP helpers for the worker threads of the remote classes. A reply body is returned as it
 * is (not trimmed); any failure (no url, network error, timeout, status other than 2xx) gives null.
 */
public class HttpUtil {

    /**
     * newBuilder copies share this client's connection pool and dispatcher, so per-call timeouts
     * do not create new pools.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** GET, the query string already in the url. */
    public static String requestString(String url, int timeoutMs) {
        return string(get(url), timeoutMs);
    }

    /** POST of the form fields; null values are left out. */
    public static String requestStringWithParams(String url, int timeoutMs, Map<String, String> params) {
        return string(post(url, params), timeoutMs);
    }

    public static Bitmap requestBitmap(String url, int timeoutMs) {
        return bitmap(get(url), timeoutMs);
    }

    public static Bitmap requestBitmapWithParams(String url, int timeoutMs, Map<String, String> params) {
        return bitmap(post(url, params), timeoutMs);
    }

    private static Request get(String url) {
        return url == null ? null : new Request.Builder().url(url).build();
    }

    private static Request post(String url, Map<String, String> params) {
        if (url == null) {
            return null;
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // An entry with a null key or value is skipped rather than sent as an empty field.
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
        }
        return new Request.Builder().url(url).post(form.build()).build();
    }

    private static Response call(Request request, int timeoutMs) throws Exception {
        // The same timeoutMs bounds the connect and each read separately, so a slow body can take
        // longer in total.
        return CLIENT.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build().newCall(request).execute();
    }

    private static String string(Request request, int timeoutMs) {
        if (request == null) {
            return null;
        }
        try (Response response = call(request, timeoutMs)) {
            ResponseBody body = response.body();
            // body.string() reads the whole body into memory before the response is closed.
            return response.isSuccessful() && body != null ? body.string() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap bitmap(Request request, int timeoutMs) {
        if (request == null) {
            return null;
        }
        try (Response response = call(request, timeoutMs)) {
            ResponseBody body = response.body();
            // Decoding runs inside the try so the stream is read before the response closes. A
            // body that does not decode also gives null.
            return response.isSuccessful() && body != null ? BitmapFactory.decodeStream(body.byteStream()) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
