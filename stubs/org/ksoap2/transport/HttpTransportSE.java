// Small replacement for the ksoap2 SOAP client (not served by Maven Central): posts an envelope over HTTP and parses the reply.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

    protected String url;
    /** Connect and read timeout in milliseconds. */
    protected int timeout = 20000;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * POSTs the envelope to url with the given SOAPAction and reads the reply into
     * envelope.bodyIn. An error status without a SOAP fault in its body throws an IOException.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = envelope.toXml().getBytes("UTF-8");
        ServiceConnection connection = getServiceConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setRequestProperty("Content-Length", String.valueOf(request.length));
            OutputStream os = connection.openOutputStream();
            os.write(request);
            os.close();
            int status = connection.getResponseCode();
            InputStream is = connection.openInputStream();
            try {
                parseResponse(envelope, is);
            } catch (XmlPullParserException e) {
                if (status >= 400) {
                    throw new IOException("HTTP " + status);
                }
                throw e;
            } finally {
                is.close();
            }
            if (status >= 400 && !(envelope.bodyIn instanceof SoapFault)) {
                throw new IOException("HTTP " + status);
            }
        } finally {
            connection.disconnect();
        }
    }

    protected ServiceConnection getServiceConnection() throws IOException {
        return new ServiceConnectionSE(url, timeout);
    }

    protected void parseResponse(SoapEnvelope envelope, InputStream is) throws XmlPullParserException, IOException {
        envelope.parse(is);
    }
}
