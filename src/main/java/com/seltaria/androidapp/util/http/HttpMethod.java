/*
 * Defines the two verbs a request may use; only GET and POST exist here.
 */
package com.seltaria.androidapp.util.http;

/**
 * The request methods that HttpHelper.request sends.
 */
public enum HttpMethod {
    GET,
    POST
}
