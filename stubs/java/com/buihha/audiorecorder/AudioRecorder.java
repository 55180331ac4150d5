// Stand-in for the buihha AudioRecorder (a LAME MP3 recorder): records the microphone with Android's
// AudioRecord into the given file (a bare name goes under external storage/zhihuisiyuan) as 16-bit
// mono PCM in a WAV container, and keeps the current amplitude in `amplitude`.
package com.buihha.audiorecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * start spawns a thread that fills the file after a blank 44-byte header and keeps each block's
 * root-mean-square level in amplitude; stop clears the flag and joins that thread, so the sizes
 * are in the header once stop returns.
 */
public class AudioRecorder {
    private static final int RATE = 16000;
    private final File file;
    private volatile boolean recording;
    private Thread thread;
    public volatile double amplitude;

    public AudioRecorder(String path) {
        File f = new File(path);
        file = f.isAbsolute() ? f : new File(new File(Environment.getExternalStorageDirectory(), "zhihuisiyuan"), path);
    }

    public void start() throws IOException {
        if (recording) return;
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 2048);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        final RandomAccessFile out = new RandomAccessFile(file, "rw");
        out.setLength(0);
        out.write(new byte[44]);
        final short[] buf = new short[size / 2];
        recording = true;
        record.startRecording();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = new byte[buf.length * 2];
                    while (recording) {
                        int n = record.read(buf, 0, buf.length);
                        if (n <= 0) {
                            Thread.sleep(10);
                            continue;
                        }
                        long sum = 0;
                        for (int i = 0; i < n; i++) {
                            sum += buf[i] * buf[i];
                            bytes[2 * i] = (byte) buf[i];
                            bytes[2 * i + 1] = (byte) (buf[i] >> 8);
                        }
                        amplitude = Math.sqrt(sum / (double) n);
                        out.write(bytes, 0, n * 2);
                    }
                    writeHeader(out);
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    record.stop();
                    record.release();
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
        thread.start();
    }

    public void stop() throws IOException {
        recording = false;
        amplitude = 0;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
    }

    private static void writeHeader(RandomAccessFile out) throws IOException {
        long data = out.length() - 44;
        out.seek(0);
        out.writeBytes("RIFF");
        // The RIFF size counts all bytes after this field: one second of audio at 16 kHz and 2
        // bytes a sample is 32000 data bytes, giving 32036.
        out.writeInt(Integer.reverseBytes((int) (data + 36)));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(RATE));
        out.writeInt(Integer.reverseBytes(RATE * 2));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes((int) data));
    }
}
