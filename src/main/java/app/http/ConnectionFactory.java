/*
 * Abstracts opening an HttpURLConnection for a URL, so callers can substitute their own
 * connections.
 */
package app.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public interface ConnectionFactory {
    HttpURLConnection openConnection(@NonNull URL url) throws IOException;
}
