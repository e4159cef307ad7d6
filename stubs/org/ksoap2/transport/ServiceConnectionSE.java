// Small replacement for the ksoap2 SOAP client (not served by Maven Central): a ServiceConnection over HttpURLConnection.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceConnectionSE implements ServiceConnection {

    private final HttpURLConnection connection;

    /** timeout is the connect and the read timeout in milliseconds. */
    public ServiceConnectionSE(String url, int timeout) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
    }

    public void setRequestProperty(String key, String value) {
        connection.setRequestProperty(key, value);
    }

    public void setRequestMethod(String method) throws IOException {
        connection.setRequestMethod(method);
    }

    public OutputStream openOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    public InputStream openInputStream() throws IOException {
        // For a status code of 400 or above, this stub returns the error stream when there is one,
        // whereas ksoap2 returns getInputStream, which throws on such codes.
        InputStream error = connection.getResponseCode() >= 400 ? connection.getErrorStream() : null;
        return error != null ? error : connection.getInputStream();
    }

    public void disconnect() {
        connection.disconnect();
    }
}
