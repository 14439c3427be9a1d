/*
 * Stand-in for xUtils 3 (org.xutils): one GET over HttpURLConnection, so the JVM's proxy settings
 * (http.proxyHost, http.proxyPort) apply.
 */
package org.xutils.http.request;

import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Runs one GET, giving the body as UTF-8 text or a saved file; concrete here, unlike xUtils 3,
 * where UriRequest is abstract and HttpRequest subclasses it.
 */
public class UriRequest {

    private final RequestParams params;

    public UriRequest(RequestParams params) {
        this.params = params;
    }

    public String getRequestUri() {
        return params.toString();
    }

    /**
     * The body as text, or saved to the given file, which is returned.
     */
    public Object read(File saveTo) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getRequestUri()).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code >= 300) {
                throw new IOException("HTTP " + code + " for " + getRequestUri());
            }
            try (InputStream in = connection.getInputStream()) {
                if (saveTo == null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    return out.toString(StandardCharsets.UTF_8.name());
                }
                saveTo.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(saveTo)) {
                    in.transferTo(out);
                }
                return saveTo;
            }
        } finally {
            connection.disconnect();
        }
    }
}
