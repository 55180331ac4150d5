/*
 * Downloads a URL to a local file on a shared, bounded thread pool, with no callback or result.
 * getInstance returns one lazily created instance. downloadAsync wraps the request in a
 * DownloadTask, and the task's run calls the private download with the given HTTP method, or with
 * GET when none was given. Only a 200 response writes data; the target file is truncated and
 * rewritten. IO errors are dropped silently.
 */
package com.seltaria.androidapp.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public class FileDownloader {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * On a 4-core device the core size is 5 and the maximum is 9.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;



    /**
     * ThreadPoolExecutor adds threads above the core size only once this 200-slot queue is full.
     * When all threads are busy and the queue is full, execute throws RejectedExecutionException
     * back to the downloadAsync caller.
     */
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>(200);

    private static final Executor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
            1, TimeUnit.SECONDS, taskQueue);

    /**
     * Applied separately to connecting and to each read, so a slow but steady transfer is not cut
     * off by it.
     */
    private final int timeoutMs = 10000;

    public static FileDownloader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private FileDownloader() {

    }


    private void download(String url, String savePath) {
        download(url, savePath, "GET");
    }


    private void download(String url, String savePath, String method) {

        try {


            URL uri = new URL(url);
            HttpURLConnection conn = null;
            // The prefix check is case-sensitive. Both branches end up as an HttpURLConnection;
            // the first cast only narrows the type.
            if (url.startsWith("https:")) {
                conn = (HttpsURLConnection)uri.openConnection();
            } else {
                conn = (HttpURLConnection)uri.openConnection();
            }


            // Uppercasing lets "post" work. An unknown method makes setRequestMethod throw
            // ProtocolException, an IOException that the catch swallows.
            conn.setRequestMethod(method.toUpperCase());
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.connect();

            int cl = conn.getContentLength();
            InputStream inputStream = null;

            int responseCode = conn.getResponseCode();
            // Any other status, including 206 or a redirect that was not followed, writes nothing
            // and leaves an existing file at savePath untouched.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();

                // append=false truncates an existing file before the body is written.
                OutputStream outputStream = new FileOutputStream(savePath, false);
                byte[] buffer = new byte[1024];
                int i;

                while ((i = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, i);
                    cl += i;
                }
            }
        } catch (IOException e) {

        }

    }


    public void downloadAsync(String url, String savePath) {
        executor.execute(new DownloadTask(url, savePath));
    }

    public void downloadAsync(String url, String savePath, String method) {
        executor.execute(new DownloadTask(url, savePath, method));
    }


    private class DownloadTask implements Runnable {
        private String url;
        private String savePath;
        private String method;

        private DownloadTask(String url, String savePath) {
            // A null method makes run take the GET overload.
            this(url, savePath, null);

        }

        private DownloadTask(String url, String savePath, String method) {
            this.url = url;
            this.savePath = savePath;
            this.method = method;
        }

        @Override
        public void run() {
            if (method == null) {
                FileDownloader.this.download(url, savePath);
            } else {
                FileDownloader.this.download(url, savePath, method);
            }


        }
    }


    /**
     * The instance is built when getInstance first loads this holder class. JVM class
     * initialization runs once, so concurrent first calls share one instance.
     */
    private static class SingletonHolder {
        private static FileDownloader INSTANCE = new FileDownloader();

    }


}
