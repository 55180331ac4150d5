/*
 * Downloads queued voice files one at a time into a folder on external storage, resuming a partial
 * file with an HTTP Range request. enqueue submits the shared DownloadWorker to a single-thread
 * executor; each run takes the next entry, and onDownloadComplete fetches it through openStream
 * and writeStream. openStream leaves the response code and length in fields that the other two
 * read, so these steps must stay together on the one worker thread. Progress and completion go out
 * as handler messages, and a per-voice cancel flag is checked between chunks.
 */
package com.seltaria.androidapp.service;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.bean.dadeshuo.ObjectTag;
import com.seltaria.androidapp.bean.monk.VoiceListBean;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoiceDownloader {
    private Handler handler;
    private Context context;
    private ExecutorService executor;
    /**
     * Shared with DownloadWorker. Entries are never removed, and index counts those already taken,
     * so it only grows.
     */
    LinkedList<VoiceListBean> queue;
    int index = 0;
    Runnable queueRunner;
    VoiceListBean currentVoice;
    private RandomAccessFile fileWriter;
    /**
     * The file length at which the current download resumed, or 0 for a fresh start. writeStream
     * adds it to contentLength to decide completion.
     */
    private long resumeOffset;
    public DownloadListener listener;
    private static VoiceDownloader instance;
    /**
     * Set by openStream from the latest response. For a Range request this is the length of the
     * remaining bytes, not of the whole file.
     */
    private int contentLength;
    private int responseCode;

    private VoiceDownloader(Context context) {
        this.context = context;
        queueRunner = new DownloadWorker(this);
        this.handler = new VoiceDownloadHandler(this);
        executor = Executors.newSingleThreadExecutor();
        queue = new LinkedList<>();
    }

    public static VoiceDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceDownloader(context);
        }
        return instance;
    }

    /**
     * Clears any earlier cancel flag, then submits one worker run per entry. The single-thread
     * executor keeps downloads sequential and in queue order.
     */
    public void enqueue(VoiceListBean voice) {
        voice.setDownCancel(false);
        queue.add(voice);
        executor.execute(queueRunner);
    }

    /**
     * Sets the cancel flag on the first queued entry with the same voice id; passing false lets an
     * entry whose turn has not come download again. An entry already inside writeStream stops at
     * its next chunk.
     */
    public void cancelDownload(VoiceListBean voice, boolean cancel) {
        for (int i = 0; i < queue.size(); i++) {
            VoiceListBean queuedVoice = queue.get(i);
            if (voice.getVoiceId().equals(queuedVoice.getVoiceId())) {
                queuedVoice.setDownCancel(cancel);
                break;
            }
        }

    }


    /**
     * Performs the download of one voice. It returns early when there is no network or the url is
     * empty. Otherwise the last path segment names the file in the zhsy folder, e.g. a url ending
     * in /a/b.mp3 is saved as zhsy/b.mp3.
     */
    void onDownloadComplete(String url) {
        if (!NetworkUtils.isNetworkAvailable(context) || TextUtils.isEmpty(url)) {
            return;
        }
        String[] splitArray = url.split("/");
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "zhsy";
        File dir = new File(fileDir);
        if (!dir.exists()) {
            dir.mkdir();
        }

        String fileName = fileDir + File.separator + splitArray[splitArray.length - 1];
        File voiceFile = new File(fileName);
        resumeOffset = 0;
        try {
            fileWriter = new RandomAccessFile(voiceFile,"rw");
            if (!voiceFile.exists()) {
                InputStream is = openStream(url, 0);
                if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                    writeStream(voiceFile, is);
                }
            }else{
                //分割下载
                resumeOffset = voiceFile.length();
                // Writes continue after the existing bytes, and the Range header asks for the same
                // offset, e.g. a 400-byte file requests bytes=400-.
                fileWriter.seek(resumeOffset);
                InputStream is = openStream(url, voiceFile.length());
                if(responseCode == HttpURLConnection.HTTP_PARTIAL){
                    writeStream( voiceFile, is );
                }else if (responseCode == HttpURLConnection.HTTP_OK){
                    // The server sent the whole file, so it is written again from the start.
                    resumeOffset = 0;
                    fileWriter.setLength(0);
                    writeStream( voiceFile, is );
                }
            }
        } catch (IOException e) {

        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Copies the body in 1 KB chunks until end of stream or until the current voice is cancelled.
     * After each chunk it sends a progress message carrying what 1, the voice id and a percent.
     */
    private void  writeStream(File target, InputStream is) {
        if (is != null) {
            try {
                byte[] buffer = new byte[1024];
                int len = -1;
                long totalLength = target.length();
                while ( !currentVoice.isDownCancel() && (len = is.read(buffer)) != -1) {
                    fileWriter.write(buffer, 0, len);
                    totalLength += len;
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = currentVoice.getVoiceId();
                    // Percent of bytes on disk over the response length, e.g. a fresh 2048-byte
                    // download sends 50 after its first 1024-byte chunk.
                    message.arg1 = (int) (totalLength * 100.0 / contentLength);
                    handler.sendMessage(message);

                }
                // Completion needs the file to hold the resumed bytes plus the whole response,
                // e.g. 400 + 600 = 1000. A cancelled copy falls short and sends no done message.
                if (target.length() >= resumeOffset + contentLength) {
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    ObjectTag doneTag = new ObjectTag();
                    doneTag.tag1 = target.getPath();
                    doneTag.tag2 = currentVoice.getVoiceId();
                    doneTag.tag3 = currentVoice;
                    message.obj = doneTag;
                    handler.sendMessage(message);
                }
            } catch (IOException e) {

            } finally {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }


    /**
     * Marks the given voice as complete in the local database and records its file path; this
     * runs on the handler thread.
     */
    final void saveAddress(String localPath, String voiceId) {
        DatabaseManager dm = DatabaseManager.getInstance(context);
        ContentValues values = new ContentValues();
        values.put("voice_address", localPath);
        values.put("iscomplete", 1);
        dm.update("master_voice", values, "voice_id=?", voiceId);
        dm.close();
    }

    /**
     * Sends a GET with a Range from the offset and 5-second timeouts, setting contentLength and
     * responseCode as side effects. It returns null for a non-2xx status or an I/O error.
     */
    private InputStream openStream(String url, long offset) {
        InputStream is = null;
        try {
            URL getUrl = new URL(ApiConfig.VOICE_BASE_URL + url);
            HttpURLConnection httpURLConn = (HttpURLConnection) getUrl.openConnection();
            httpURLConn.setReadTimeout(5000);
            httpURLConn.setConnectTimeout(5000);
            httpURLConn.setDoInput(true);
            httpURLConn.setRequestMethod("GET");
            httpURLConn.setRequestProperty("accept", "*/*");
            httpURLConn.setRequestProperty("connection", "Keep-Alive");
            httpURLConn.setRequestProperty("Range", "bytes=" + offset + "-");
            httpURLConn.connect();
            contentLength = httpURLConn.getContentLength();
            responseCode = httpURLConn.getResponseCode();
            if (responseCode >= HttpURLConnection.HTTP_OK && responseCode < 300) {
                is = httpURLConn.getInputStream();
            }
        } catch (IOException e) {

        }
        return is;
    }


    public void setListener(DownloadListener mListener) {
        this.listener = mListener;
    }

    public interface DownloadListener {
        void onDownloadProgress(String forwardId, int percent);

        void onDownloadComplete(String forwardId);


    }
}
