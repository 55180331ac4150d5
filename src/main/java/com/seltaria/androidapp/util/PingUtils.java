/*
 * Runs the system ping command for five echo requests and sums up the outcome as a string. It
 * returns "success|timeAverage=<ms>" when ping exits with 0 and "faild" otherwise. It returns ""
 * if starting the process or waiting on it throws.
 */
package com.seltaria.androidapp.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PingUtils {
    public static String pingHost(String host) {
        BufferedReader in = null;
        Runtime r = Runtime.getRuntime();
        // -c 5 sends five requests and -w 100 limits the whole run to 100 seconds.
        String pingHost = "ping -c 5 -w 100 " + host;
        double totalTime = 0.0D;
        String buffer = "";
        String accessAverage = "";
        try {
            Process p = r.exec(pingHost);
            int status = p.waitFor();

            InputStream bin = p.getInputStream();
            in = new BufferedReader(new InputStreamReader(bin));
            StringBuffer sb = new StringBuffer();
            String inputLine = "";

            while (true) {
                inputLine = in.readLine();
                if (inputLine == null) {
                    if (status == 0) {
                        // The sum is divided by a fixed 5: replies of 10, 12, 14, 11 and 13 ms
                        // give 60 / 5 = 12.0.
                        return "success|timeAverage=" + (totalTime / 5.0D);
                    }
                    return "faild";
                }
                if ((inputLine.contains("time=")) && (inputLine.contains(" ms"))) {
                    // Takes the text between "time=" and " ms", so "time=12.3 ms" gives "12.3";
                    // lines without both markers add nothing, and an unparseable value adds 0.
                    accessAverage = inputLine.substring(inputLine.indexOf("time=") + 5, inputLine.indexOf(" ms"));

                    totalTime = AppUtils.parseDoubleSafe(accessAverage) + totalTime;
                }
                sb.append(inputLine);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return buffer;
    }
}
