/*
 * Writes messages to logcat under the welronia_log tag and appends the same text to a per-day file
 * in the app's external files directory, but only while QPOneLogin.logEnabled is set. In the file,
 * error lines carry an "error " prefix.
 */
package com.welronia.yp.onelogin;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {

    /**
     * Each call builds a new formatter, so no SimpleDateFormat instance, which is not thread-safe,
     * is shared across the logging threads.
     */
    private static String currentTimestamp() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static void log(String message) {
        if (QPOneLogin.logEnabled) {
            Log.d("welronia_log", message);

            appendToFile(message);
        }
    }

    private static String todayDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static void logError(String message) {
        if (QPOneLogin.logEnabled) {
            Log.e("welronia_log", message);

            appendToFile("error " + message);
        }
    }

    /**
     * Synchronized so that lines written from worker threads and the main thread don't interleave.
     * Each line is the message, a space and a yyyy-MM-dd HH:mm:ss timestamp, stored in a file
     * named yyyy-MM-dd.txt. The method needs QPOneLogin to hold a context. A null directory, or
     * any exception (including one from that lookup), silently drops the line.
     */
    synchronized private static void appendToFile(String message) {
        File rootFolder = QPOneLogin.getInstance().getContext().getExternalFilesDir("welronia_log");
        if (rootFolder == null) {
            return;
        }

        try {
            File file = new File(rootFolder.getAbsolutePath(), todayDate() + ".txt");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            BufferedWriter bw = null;
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(file, true);
                bw = new BufferedWriter(new OutputStreamWriter(os));
                bw.write(message + " " + currentTimestamp() + "\n");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

}
