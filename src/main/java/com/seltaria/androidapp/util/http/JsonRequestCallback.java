/*
 * Parses the response body with Gson into the type that the subclass fixes for T, and passes the
 * result to the typed hooks.
 */
package com.seltaria.androidapp.util.http;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A response handler that parses the body with Gson into the subclass's type argument T.
 */
public abstract class JsonRequestCallback<T> extends ResponseCallback2 {

    public abstract void onSuccess(T result);

    public abstract void onFailure(T result);

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        // A Gson parse error thrown here reaches ResponseCallback2, which then calls the failure
        // path below; parsing fails there again and onFailure gets null.
        onSuccess(parse(responseString));
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        // Stays null when the body is not valid JSON, so a subclass must accept a null failure
        // result.
        T result = null;
        try {
            result = parse(responseString);
        } catch (RuntimeException e) {
            // the failure body is not always JSON
        }
        onFailure(result);
    }

    private T parse(String responseString) {
        // The type is read from the direct superclass declaration, so an anonymous new
        // JsonRequestCallback<Foo>() {} yields Foo; a subclass that leaves T open gives no
        // concrete type.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(responseString, type);
    }
}
