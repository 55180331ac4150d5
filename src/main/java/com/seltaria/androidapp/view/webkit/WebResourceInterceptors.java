/*
 * Two BridgeWebViewClient subclasses that serve some script, style and font requests from a local
 * disk cache instead of the network. CachingBridgeClient overrides the URL-only
 * shouldInterceptRequest. CachingBridgeClientApi21 overrides the WebResourceRequest form and also
 * passes on the request method; otherwise their cache logic is the same. For a matching URL,
 * ensureCached checks the cache folder, starts a background FileDownloader download for a missing
 * or stale file, and reports whether the copy on disk may be returned. If it may, that file is
 * streamed back; if not, the request goes to the superclass and on to the network.
 */
package com.seltaria.androidapp.view.webkit;

import android.annotation.TargetApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.seltaria.androidapp.util.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class WebResourceInterceptors {

    public static class CachingBridgeClient extends BridgeWebViewClient {
        /**
         * Both durations are in milliseconds and fit in an int: 1000*3600*30 = 108,000,000 and
         * 1000*3600*24*7 = 604,800,000. Adding either one to a long timestamp is done in long
         * arithmetic.
         */
        private final int imageCacheDuration = (1000 * 3600 * 30);//30小时
        private final int scriptCacheDuration = (1000 * 3600 * 24 * 7);//一周
        private Md5FileNameGenerator nameGenerator;
        private String jsCacheDir;
        private String imageCacheDir;

        public CachingBridgeClient(BridgeWebView webView) {
            super(webView);
            // The cache folders sit under the cache directory that StorageUtils returns for the
            // web view's context.
            String fileCacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(webView.getContext()).getPath();
            jsCacheDir = fileCacheDir + "/web_js/";
            imageCacheDir = fileCacheDir + "/web_image/";
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (url.contains("static.site-host.example") && (url.contains(".js") || url.contains(".css") || url.contains(".woff"))) {
                if (ensureCached(url, null)) {
                    try {
                        String fileName = toCacheFileName(url);
                        FileInputStream fileInputStream = new FileInputStream(new File(jsCacheDir, fileName));
                        // WebView reads and consumes this stream. If the file disappears between
                        // the check and the open, FileNotFoundException sends the request on to
                        // the network.
                        return new WebResourceResponse("*/*", "utf-8", fileInputStream);
                    } catch (FileNotFoundException ignored) {
                    }
                }
            } else if (url.contains(".js") && url.contains("res.wx.qq.com")) {
                if (ensureCached(url, null)) {
                    try {
                        String fileName = toCacheFileName(url);
                        FileInputStream fileInputStream = new FileInputStream(new File(jsCacheDir, fileName));
                        return new WebResourceResponse(url.contains(".css") ? "text/css" : "*/*", "utf-8", fileInputStream);
                    } catch (FileNotFoundException ignored) {
                    }
                }
            }
            // This is reached for every URL that does not match, and whenever the cached copy is
            // not used.
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * The generator is created on first use. The same URL always maps to the same hashed name,
         * and that is how a request finds its cached copy.
         */
        private String toCacheFileName(String original) {
            if (nameGenerator == null) {
                nameGenerator = new Md5FileNameGenerator();
            }
            return nameGenerator.generate(original);
        }

        // True when a cached copy may be served; stale or missing files are (re)downloaded.
        private boolean ensureCached(String url, String method) {
            boolean getLocalResource = false;
            File fileFolder = new File(jsCacheDir);
            if (!fileFolder.exists()) {
                // The folder is created on first use so that listFiles has a directory to read.
                fileFolder.mkdirs();
            }
            String fileName = toCacheFileName(url);
            File[] listOfFiles = fileFolder.listFiles();
            long now = System.currentTimeMillis();
            for (File nextFile : listOfFiles) {
                // A hit needs a regular file whose name equals the hashed URL.
                if (nextFile.exists() && nextFile.getName().equals(fileName) && nextFile.isFile()) {
                    long lastModified = nextFile.lastModified();
                    // res.wx.qq.com scripts older than a week are fetched again in the background,
                    // but the old copy is still served this time.
                    if (url.contains(".js") && url.contains("res.wx.qq.com")) {
                        if (scriptCacheDuration + lastModified < now) {
                            FileDownloader.getInstance().downloadAsync(url, new File(jsCacheDir, fileName).getPath(), method);
                        }
                    } else {
                        // Other matches older than 30 hours are fetched again, and this request
                        // goes to the network; e.g. a file modified 31 hours ago gives 108,000,000
                        // + lastModified < now, so false is returned.
                        if (imageCacheDuration + lastModified < now) {
                            FileDownloader.getInstance().downloadAsync(url, new File(jsCacheDir, fileName).getPath(), method);
                            return getLocalResource;
                        }
                    }
                    getLocalResource = true;
                    return getLocalResource;
                }
            }
            // A miss starts a download only while the folder holds fewer than 400 entries, and it
            // always returns false. The first request for a URL therefore goes to the network, and
            // later requests can find the downloaded file.
            if (listOfFiles.length < 400) {
                FileDownloader.getInstance().downloadAsync(url, new File(jsCacheDir, fileName).getPath(), method);
            }
            return getLocalResource;
        }
    }

    /**
     * The same cache as CachingBridgeClient, for API 21 and up, with the request's HTTP method
     * passed on to the downloader.
     */
    @TargetApi(21)
    public static class CachingBridgeClientApi21 extends BridgeWebViewClient {
        private final int imageCacheDuration = (1000 * 3600 * 30);//30小时
        private final int scriptCacheDuration = (1000 * 3600 * 24 * 7);//一周
        private Md5FileNameGenerator nameGenerator;
        private String jsCacheDir;
        private String imageCacheDir;

        public CachingBridgeClientApi21(BridgeWebView webView) {
            super(webView);
            String fileCacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(webView.getContext()).getPath();
            jsCacheDir = fileCacheDir + "/web_js/";
            imageCacheDir = fileCacheDir + "/web_image/";
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The URL's string form is what gets hashed, and both clients use the same web_js
            // folder, so they share cache files for the same URL.
            String url = request.getUrl().toString();
            if (url.contains("static.site-host.example") && (url.contains(".js") || url.contains(".css") || url.contains(".woff"))) {
                if (ensureCached(url, request.getMethod())) {
                    try {
                        String fileName = toCacheFileName(url);
                        FileInputStream fileInputStream = new FileInputStream(new File(jsCacheDir, fileName));
                        // Unlike the URL-only client, this one labels .css files from the static
                        // host as text/css.
                        return new WebResourceResponse(url.contains(".css") ? "text/css" : "*/*", "utf-8", fileInputStream);
                    } catch (FileNotFoundException ignored) {
                    }
                }
            } else if (url.contains(".js") && url.contains("res.wx.qq.com")) {
                if (ensureCached(url, request.getMethod())) {
                    try {
                        String fileName = toCacheFileName(url);
                        FileInputStream fileInputStream = new FileInputStream(new File(jsCacheDir, fileName));
                        return new WebResourceResponse(url.contains(".css") ? "text/css" : "*/*", "utf-8", fileInputStream);
                    } catch (FileNotFoundException ignored) {
                    }
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        private String toCacheFileName(String original) {
            if (nameGenerator == null) {
                nameGenerator = new Md5FileNameGenerator();
            }
            return nameGenerator.generate(original);
        }

        // True when a cached copy may be served; stale or missing files are (re)downloaded.
        private boolean ensureCached(String url, String method) {
            boolean getLocalResource = false;
            File fileFolder = new File(jsCacheDir);
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            String fileName = toCacheFileName(url);
            File[] listOfFiles = fileFolder.listFiles();
            long now = System.currentTimeMillis();
            for (File nextFile : listOfFiles) {
                if (nextFile.exists() && nextFile.getName().equals(fileName) && nextFile.isFile()) {
                    long lastModified = nextFile.lastModified();
                    if (url.contains(".js") && url.contains("res.wx.qq.com")) {
                        if (scriptCacheDuration + lastModified < now) {
                            FileDownloader.getInstance().downloadAsync(url, new File(jsCacheDir, fileName).getPath(), method);
                        }
                    } else {
                        if (imageCacheDuration + lastModified < now) {
                            // A stale non-script file is served from the network while its
                            // replacement downloads.
                            FileDownloader.getInstance().downloadAsync(url, new File(jsCacheDir, fileName).getPath(), method);
                            return getLocalResource;
                        }
                    }
                    getLocalResource = true;
                    return getLocalResource;
                }
            }
            if (listOfFiles.length < 400) {
                FileDownloader.getInstance().downloadAsync(url, new File(jsCacheDir, fileName).getPath(), method);
            }
            return getLocalResource;
        }
    }
}
