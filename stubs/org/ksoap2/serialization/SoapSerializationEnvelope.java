// Small replacement for the ksoap2 SOAP client (not served by Maven Central): writes SoapObject requests, reads replies into SoapObject/SoapPrimitive.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.StringWriter;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Name of a reply element that has neither children nor text. */
    static final String EMPTY = "anyType";

    /** true: the parameters are qualified with the method's namespace, as .NET services expect. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first child of the reply's body element: the method's result. A fault is thrown. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    @Override
    protected void writeBody(StringWriter w) throws IOException {
        SoapObject so = (SoapObject) bodyOut;
        if (dotNet) {
            w.write("<" + so.getName() + " xmlns=\"" + escape(so.getNamespace()) + "\">");
            writeProperties(w, so);
            w.write("</" + so.getName() + ">");
        } else {
            w.write("<n0:" + so.getName() + " xmlns:n0=\"" + escape(so.getNamespace()) + "\">");
            writeProperties(w, so);
            w.write("</n0:" + so.getName() + ">");
        }
    }

    private static void writeProperties(StringWriter w, SoapObject so) {
        for (int i = 0; i < so.getPropertyCount(); i++) {
            String name = so.getPropertyName(i);
            Object value = so.getProperty(i);
            if (value == null) {
                w.write("<" + name + " xsi:nil=\"true\"/>");
            } else if (value instanceof SoapObject) {
                w.write("<" + name + ">");
                writeProperties(w, (SoapObject) value);
                w.write("</" + name + ">");
            } else {
                w.write("<" + name + ">" + escape(value.toString()) + "</" + name + ">");
            }
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    protected Object parseBody(XmlPullParser p) throws IOException, XmlPullParserException {
        SoapObject so = new SoapObject(p.getNamespace(), p.getName());
        readChildren(p, so);
        return so;
    }

    /** Reads the element the parser stands on; returns its text if it has no child elements. */
    private static String readChildren(XmlPullParser p, SoapObject so) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        int depth = p.getDepth();
        for (int e = p.next(); !(e == XmlPullParser.END_TAG && p.getDepth() == depth); e = p.next()) {
            if (e == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of the reply");
            }
            if (e == XmlPullParser.TEXT || e == XmlPullParser.CDSECT || e == XmlPullParser.ENTITY_REF) {
                text.append(p.getText());
            } else if (e == XmlPullParser.START_TAG) {
                String ns = p.getNamespace();
                String name = p.getName();
                SoapObject child = new SoapObject(ns, EMPTY);
                String value = readChildren(p, child);
                if (child.getPropertyCount() == 0 && value.trim().length() > 0) {
                    so.addProperty(name, new SoapPrimitive(value));
                } else {
                    so.addProperty(name, child);
                }
            }
        }
        return text.toString();
    }
}
