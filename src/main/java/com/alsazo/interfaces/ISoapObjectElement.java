/*
 * Loads state from a ksoap2 SoapObject and returns a boolean result.
 */
package com.alsazo.interfaces;

import org.ksoap2.serialization.SoapObject;

public interface ISoapObjectElement {
	public boolean LoadElement(SoapObject obj);
}
