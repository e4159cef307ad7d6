// Small replacement for the ksoap2 SOAP client (not served by Maven Central): a text-only reply element.
package org.ksoap2.serialization;

/** A reply element with text and no child elements; toString() is its text. */
public class SoapPrimitive {

    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
