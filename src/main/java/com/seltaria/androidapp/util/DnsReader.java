/*
 * Reads the device's first or second DNS server address by running the shell command getprop for
 * net.dns1 or net.dns2 and reading the whole of its standard output. Apart from the property name,
 * the two methods are the same. A newline is stripped from the output, any failure yields an empty
 * string, and the process is destroyed and its stream closed in every case.
 */
package com.seltaria.androidapp.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DnsReader {

    public static String getPrimaryDns() {
        InputStream inputStream = null;
        String result = "";
        Process process = null;
        try {
            // Runs as a child process, so each call starts a new process and blocks until its
            // output ends.
            process = Runtime.getRuntime().exec("getprop net.dns1");
            inputStream = process.getInputStream();
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            int length = -1;

            // The loop reads until end of stream, which arrives when getprop exits.
            while ((length = inputStream.read(buffer, 0, 1024)) != -1) {
                outStream.write(buffer, 0, length);
            }
            byte[] data = outStream.toByteArray();
            result = new String(data, "UTF-8");
            // getprop ends its value with a newline. An unset property prints only that newline,
            // so the result becomes "".
            if (result.contains("\n")) {
                result = result.replace("\n", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reset so that a partly decoded value is never returned after an error.
            result = "";
        } finally {
            // Destroying the process in finally ends it even when reading threw.
            if (process != null) {
                process.destroy();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static String getSecondaryDns() {
        InputStream inputStream = null;
        String result = "";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop net.dns2");
            inputStream = process.getInputStream();
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            int length = -1;

            while ((length = inputStream.read(buffer, 0, 1024)) != -1) {
                outStream.write(buffer, 0, length);
            }
            byte[] data = outStream.toByteArray();
            result = new String(data, "UTF-8");
            if (result.contains("\n")) {
                result = result.replace("\n", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        } finally {
            if (process != null) {
                process.destroy();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


}
