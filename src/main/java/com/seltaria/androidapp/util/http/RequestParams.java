/*
 * Reuses the AsyncHttpClient parameter map under this package's name and adds no behaviour; each
 * instance holds the key-value pairs of one request.
 */
package com.seltaria.androidapp.util.http;

/**
 * The parameters of one request; HttpHelper adds "language" and hands them to AsyncHttpClient,
 * which sends them as the query string (GET) or the form body (POST).
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

    public RequestParams() {
        super();
    }
}
