/*
 * Runs one HTTP GET off the main thread and hands back either the decoded text or the failure.
 * Callers must check the result's type, because the task returns the exception instead of throwing
 * it.
 */
package cz.vellarel.simplyevents.comunicator;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// GETs params[0] with the token params[1]: the body, or the IOException.
public class ExecutorGet extends AsyncTask<String, Void, Object> {

    /**
     * The context is accepted but not kept.
     */
    public ExecutorGet(Context context) {
    }

    @Override
    protected Object doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
            // The token is sent as the raw header value, with no scheme prefix.
            connection.setRequestProperty("Authorization", params[1]);
            // For error statuses of 400 and above, HttpURLConnection throws IOException here, so
            // such responses come back as the exception.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // A read may fill only part of the buffer, so only n bytes are copied. The loop
                // ends when read returns -1.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // Decoding the collected bytes once keeps a multibyte character whole even when it
                // is split across two buffer reads.
                return out.toString("UTF-8");
            }
        } catch (IOException ex) {
            return ex;
        }
    }
}
