package com.alsazo.webservice;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.ksoap2.transport.ServiceConnectionSE;
import org.xmlpull.v1.XmlPullParserException;

public class ExtentHttpTransport extends HttpTransportSE{
	
	public ExtentHttpTransport (String url){
		super(url);
	}
	
	public ExtentHttpTransport (String url ,int timeout){
		super(url);
		// Stores the timeout that getServiceConnection passes to every connection it opens.
		this.timeout = timeout;
	}
	
	/**
	 * Each call gets a new ServiceConnectionSE built with this transport's url and timeout.
	 */
	@Override
	protected ServiceConnection getServiceConnection() throws IOException{
	    ServiceConnectionSE serviceConnection = new ServiceConnectionSE(url,timeout);
	    return serviceConnection;
	}


	/**
	 * Fills envelope from a local stream instead of a network call. Parse errors are printed and
	 * rethrown, and is is closed whether or not parsing throws.
	 */
	public void callFromXML(InputStream is,SoapEnvelope envelope) throws IOException,XmlPullParserException{
		try{
			parseResponse(envelope, is);
		 }catch(IOException e){
			e.printStackTrace();
			throw e;
		 }catch(XmlPullParserException e){
			e.printStackTrace();
			throw e;
		 }finally{
			is.close();
		 }

	}

}
