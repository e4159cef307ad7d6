// Small replacement for the ksoap2 SOAP client (not served by Maven Central): the SOAP 1.1 envelope.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A SOAP 1.1 envelope: writes bodyOut inside Envelope/Body and reads a reply's Body into bodyIn
 * (a SoapFault when the reply is a fault).
 */
public abstract class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The whole request document. */
    public String toXml() throws IOException {
        StringWriter w = new StringWriter();
        w.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        w.write("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"" + ENV + "\"><soap:Body>");
        writeBody(w);
        w.write("</soap:Body></soap:Envelope>");
        return w.toString();
    }

    /** Reads a reply document: skips to Body, then hands its first element to parseBody. */
    public void parse(InputStream is) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser p = factory.newPullParser();
        p.setInput(is, null);
        bodyIn = null;
        int depth = -1;
        for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e == XmlPullParser.START_TAG) {
                if (depth < 0 && "Body".equals(p.getName())) {
                    depth = p.getDepth();
                } else if (depth >= 0 && p.getDepth() == depth + 1) {
                    if ("Fault".equals(p.getName())) {
                        bodyIn = readFault(p);
                    } else {
                        bodyIn = parseBody(p);
                    }
                    return;
                }
            } else if (e == XmlPullParser.END_TAG && depth >= 0 && p.getDepth() == depth) {
                return;
            }
        }
        if (depth < 0) {
            throw new XmlPullParserException("no SOAP Body in the reply");
        }
    }

    private static SoapFault readFault(XmlPullParser p) throws IOException, XmlPullParserException {
        SoapFault fault = new SoapFault();
        int depth = p.getDepth();
        for (int e = p.next(); !(e == XmlPullParser.END_TAG && p.getDepth() == depth); e = p.next()) {
            if (e == XmlPullParser.END_DOCUMENT) {
                break;
            }
            if (e == XmlPullParser.START_TAG && p.getDepth() == depth + 1) {
                String name = p.getName();
                if ("faultcode".equals(name)) {
                    fault.faultcode = p.nextText();
                } else if ("faultstring".equals(name)) {
                    fault.faultstring = p.nextText();
                }
            }
        }
        return fault;
    }

    protected abstract void writeBody(StringWriter w) throws IOException;

    /** Reads the element the parser stands on (the body's first child) and returns it. */
    protected abstract Object parseBody(XmlPullParser p) throws IOException, XmlPullParserException;
}
