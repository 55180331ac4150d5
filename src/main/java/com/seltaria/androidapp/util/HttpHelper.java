/*
 * Sends GET or POST requests through a static android-async-http AsyncHttpClient. Each request
 * gets a language parameter, the shared persistent cookie store, a 10-second timeout and Alibaba
 * HttpDNS host resolution. Each request call first adds the language and then rebuilds the client
 * in configureClient. It then sets the callback's context and finally calls resolveIp, which needs
 * both the new client and the DNS service to exist already. getClient and cancelRequests see only
 * the client built by the latest request.
 */
package com.seltaria.androidapp.util;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.ResponseCallback;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

public class HttpHelper {

	private static AsyncHttpClient client = null;
	public static PersistentCookieStore cookieStore = null;

	private static void configureClient(String url, Context context) {
		int httpPort = 80;
		int httpsPort = 443;

		// A new client replaces the old one on every request, which also drops any Host header set
		// earlier by resolveIp.
		if (url.startsWith("https")) {
			client = new AsyncHttpClient(false, httpPort, httpsPort);
		} else {
			client = new AsyncHttpClient();
		}
		// Created once and handed to every rebuilt client, so cookies persist across requests and
		// app restarts.
		if (cookieStore == null) {
			cookieStore = new PersistentCookieStore(context);
		}
		client.setCookieStore(cookieStore);
		client.setTimeout(10000);

		// The DNS service is started lazily on the first request, using the application instance
		// rather than the caller's context.
		if (dnsService == null) {
			initHttpDns(MyApp.getInstance());
		}
	}

	private static HttpDnsService dnsService;

	private static void initHttpDns(Context mContext) {

		// 初始化httpdns（非加密）
		dnsService = HttpDns.getService(mContext, "YOUR_HTTPDNS_ACCOUNT_ID");

		//设置预解析的域名
		ArrayList<String> hosts = new ArrayList<>(Arrays.asList("corp.studio.example","imgdev.appsite.example","portal.example","www.portal.example","app.hosting.example","ipassport.appsite.example","dev.appsite.example","api.appsite.example","img.appsite.example","file.appsite.example","ipassport.appsite-cn.example","api.appsite-cn.example","img.appsite-cn.example","file.appsite-cn.example","appsite-cn.example","pay.appsite-cn.example","h5.appsite.example","h5.appsite-cn.example","corp.appsite.example","corp.appsite-cn.example"));

		// Resolving these hosts ahead of time makes later asynchronous lookups more likely to find
		// a cached address.
		dnsService.setPreResolveHosts(hosts);

		//允许过期IP(懒加载)
		dnsService.setExpiredIPEnabled(true);

	}

	// 通过HttpDns将域名替换为IP，并用Host头保留原域名
	private static String resolveIp(String url) {
		try {
			URL urlInstance = new URL(url);
			String host = urlInstance.getHost();

			// The asynchronous lookup may return null while resolution is pending; the URL then
			// keeps its host name. An https URL always keeps it, as its certificate names the host.
			String ip = dnsService.getIpByHostAsync(host);
			if (ip != null && !url.startsWith("https")) {
				url = url.replaceFirst(urlInstance.getHost(), ip);
				// The header is set on the shared client and lasts until the next request rebuilds
				// it.
				client.addHeader("Host", host);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return url;
	}


	public static void request(HttpMethod method, Context context, String url, RequestParams params, ResponseCallback2 result) {
		params = withLanguage(params);

		// Recorded before resolveIp, so the callback sees the host-name URL and the params that
		// already include the language.
		result.setRequestInfo(url, params);
		configureClient(url, context);

		result.setContext(context);

		url = resolveIp(url);


		// Any HttpMethod value other than GET or POST sends nothing and gives no error.
		switch (method) {
			case GET:
				client.get(context, url, params, result);
				break;
			case POST:
				client.post(context, url, params, result);
				break;
		}
	}

	private static RequestParams withLanguage(RequestParams params) {
		// A null params object is replaced, so callers can pass null and still get the language
		// parameter.
		if (params == null) {
			params = new RequestParams();
		}

		String language = "";

		String type = MyApp.getInstance().getString(R.string.locale_type);
		// For example, locale_type "3" sends language=zh-Hant, and an unrecognised value sends
		// zh-Hans-CN.
		switch (type) {
			case "1":
				language = "zh-Hans-CN";
				break;
			case "2":
				language = "en";
				break;
			case "3":
				language = "zh-Hant";
				break;
			default:
				language = "zh-Hans-CN";
		}

		params.put("language", language);
		return params;
	}


	/**
	 * Same flow as the ResponseCallback2 overload, except the request URL and params are not
	 * recorded on the callback.
	 */
	public static void request(HttpMethod method, Context context, String url, RequestParams params, ResponseCallback result) {
		params = withLanguage(params);

		configureClient(url, context);

		result.setContext(context);

		url = resolveIp(url);
		switch (method) {
			case GET:
				client.get(context, url, params, result);
				break;
			case POST:
				client.post(context, url, params, result);
				break;
		}
	}


	public static AsyncHttpClient getClient() {
		return client;
	}


	public static void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		if (client != null) {
			client.cancelRequests(context, mayInterruptIfRunning);
		}
	}


}
