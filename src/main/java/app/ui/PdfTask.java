/*
 * This Runnable carries two background jobs, selected by action. Action 0 downloads a PDF from a
 * URL, sending the session cookie, into a fresh file under the cache's pdf directory. It checks
 * the status, content type, file signature and a size cap before handing the file to the activity.
 * Any other action copies an existing file into a content Uri. Results always go back through
 * runOnUiThread, and the UI itself is never touched here.
 */
package app.ui;

import android.net.Uri;

import br.com.velnoren.tecnico.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public final class PdfTask implements Runnable {
    public final int action;
    public final MainActivity activity;
    /**
     * Loosely typed: for action 0 this holds the cookie string, which may be null, and otherwise
     * the destination Uri.
     */
    public final Comparable extra;
    /**
     * The URL string for action 0, otherwise the source File.
     */
    public final Object source;

    public PdfTask(MainActivity mainActivity, Object source, Comparable extra, int action) {
        this.action = action;
        this.activity = mainActivity;
        this.source = source;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0: {
                String url = (String) this.source;
                String cookie = (String) this.extra;
                try {
                    // Declared outside the inner try so that the catch can delete a partially
                    // written file.
                    File file = null;
                    try {
                        File dir = new File(mainActivity.getCacheDir(), "pdf");
                        if (!dir.isDirectory() && !dir.mkdirs()) {
                            throw new IOException();
                        }
                        // A random name keeps repeated or concurrent downloads from overwriting
                        // each other.
                        file = new File(dir, UUID.randomUUID() + ".pdf");
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        // Redirects are not followed, so any 3xx reply fails the status check
                        // below instead of being downloaded.
                        connection.setInstanceFollowRedirects(false);
                        connection.setConnectTimeout(20000);
                        connection.setReadTimeout(30000);
                        connection.setRequestProperty("Accept", "application/pdf");
                        if (cookie != null) {
                            connection.setRequestProperty("Cookie", cookie);
                        }
                        try {
                            // Lower-casing lets a value such as "Application/PDF; charset=binary"
                            // pass; a missing Content-Type fails.
                            if (connection.getResponseCode() != 200 || connection.getContentType() == null
                                    || !connection.getContentType().toLowerCase(Locale.ROOT).startsWith("application/pdf")) {
                                throw new IOException();
                            }
                            try (InputStream in = connection.getInputStream();
                                 FileOutputStream out = new FileOutputStream(file)) {
                                // The body has to start with the PDF signature
                                byte[] header = new byte[5];
                                int read;
                                // read may return fewer bytes than asked for, so the loop keeps
                                // reading until all five header bytes are in; reaching the end of
                                // the stream first fails the download.
                                for (int offset = 0; offset < 5; offset += read) {
                                    read = in.read(header, offset, 5 - offset);
                                    if (read < 0) {
                                        throw new IOException();
                                    }
                                }
                                if (!"%PDF-".equals(new String(header, StandardCharsets.US_ASCII))) {
                                    throw new IOException();
                                }
                                out.write(header);
                                byte[] buffer = new byte[16384];
                                // The count starts at 5 because the header is already written, so
                                // the cap covers the whole file: a body of exactly 20971520 bytes
                                // passes, and one more byte fails.
                                long total = 5L;
                                while (true) {
                                    int count = in.read(buffer);
                                    if (count == -1) {
                                        break;
                                    }
                                    total += count;
                                    // Files larger than 20 MiB are refused
                                    if (total > 20971520L) {
                                        throw new IOException();
                                    }
                                    out.write(buffer, 0, count);
                                }
                            }
                        } finally {
                            // The connection is closed whether the copy succeeded or threw.
                            connection.disconnect();
                        }
                        // This is posted only after both streams are closed, so the file is
                        // complete when the activity receives it.
                        mainActivity.runOnUiThread(new androidx.activity.PdfReadyDialog(mainActivity, file, 1));
                    } catch (Exception e) {
                        // Every failure (bad URL, I/O error, wrong type, wrong signature or the
                        // cap) removes the partial file and reports action 3.
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                        mainActivity.runOnUiThread(new UiResultRunnable(mainActivity, 3));
                    }
                } finally {
                    // This is always posted last, after the success or error runnable, so the
                    // in-progress state is reset whatever the outcome.
                    mainActivity.runOnUiThread(new UiResultRunnable(mainActivity, 2));
                }
                return;
            }
            default: {
                File file = (File) this.source;
                Uri uri = (Uri) this.extra;
                try (InputStream in = new FileInputStream(file);
                     OutputStream out = mainActivity.getContentResolver().openOutputStream(uri)) {
                    // A null stream from openOutputStream takes the same failure path as an I/O
                    // error.
                    if (out == null) {
                        throw new IOException();
                    }
                    byte[] buffer = new byte[16384];
                    while (true) {
                        int count = in.read(buffer);
                        if (count == -1) {
                            break;
                        }
                        out.write(buffer, 0, count);
                    }
                    // Reached only after every byte has been written; any exception, including one
                    // from opening either stream, reports action 1 instead.
                    mainActivity.runOnUiThread(new UiResultRunnable(mainActivity, 0));
                } catch (Exception e) {
                    mainActivity.runOnUiThread(new UiResultRunnable(mainActivity, 1));
                }
                return;
            }
        }
    }
}
