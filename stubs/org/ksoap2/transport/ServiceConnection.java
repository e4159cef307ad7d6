// Small replacement for the ksoap2 SOAP client (not served by Maven Central): one HTTP exchange.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ServiceConnection {

    void setRequestProperty(String key, String value) throws IOException;

    void setRequestMethod(String method) throws IOException;

    OutputStream openOutputStream() throws IOException;

    int getResponseCode() throws IOException;

    /** The reply body, also when the server answered with an error status. */
    InputStream openInputStream() throws IOException;

    void disconnect();
}
