/*
 * Fetches an image over HTTP, either straight into a file or as a Bitmap scaled to an ImageView.
 * Both overloads open a plain HttpURLConnection, print and swallow every exception, and close
 * their streams in finally. They report failure through false or null rather than by throwing.
 */
package com.alsazo.utility.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImgUtils {
	/**
	 * Copies the response body to file in 512-byte chunks and returns true only after the whole
	 * body was written and flushed. It returns false if opening, reading or writing threw.
	 */
	public static boolean downloadImgByUrl(String urlStr,File file)
	{
		boolean flag = false;
		FileOutputStream fos =null;
		InputStream  is = null;
		try{
		    URL url = new URL(urlStr);    
		    HttpURLConnection conn = (HttpURLConnection)url.openConnection();    
		    is = conn.getInputStream();
		    fos = new FileOutputStream(file);    
		    
			byte[] buf = new byte[512];
			int len;
			while((len = is.read(buf)) != -1)
			{
				fos.write(buf, 0, len);
			}
			fos.flush();
			flag = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally{
			try{
			if (is!=null) is.close();
			}
			catch(IOException e)
			{
				
			}
			try{
			if (fos!=null) fos.close();
			}
			catch(IOException e)
			{
				
			}
		}
		return flag;
	}
	
	/**
	 * Returns the decoded bitmap, or null if anything throws; BitmapFactory.decodeStream also
	 * yields null when the bytes cannot be decoded.
	 */
	public static Bitmap downloadImgByUrl(String urlStr,ImageView imageview)
	{
		
		FileOutputStream fos =null;
		InputStream  is = null;
		Bitmap bitmap = null;
		try{
		    URL url = new URL(urlStr);    
		    HttpURLConnection conn = (HttpURLConnection)url.openConnection();    
		    is = new BufferedInputStream(conn.getInputStream()); 
		  
			// The stream is read twice. The first pass reads only the bounds, then reset rewinds
			// to the mark for the real decode. The mark limit is left unbounded so the mark stays
			// valid however many bytes the bounds pass reads.
			is.mark(Integer.MAX_VALUE);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, opts);
			ImageSizeUtil.ImageSize imageViewSize = ImageSizeUtil.getImageViewSize(imageview);
			// ImageSizeUtil computes inSampleSize from the bounds read in the first pass and from
			// the view's size, and the value is then applied to the full decode.
			opts.inSampleSize = ImageSizeUtil.caculateInSampleSize(opts, imageViewSize.width, imageViewSize.height);
			opts.inJustDecodeBounds = false;
			is.reset();
			bitmap = BitmapFactory.decodeStream(is, null, opts);
			conn.disconnect();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally{
			try{
			if (is!=null) is.close();
			if (fos!=null) fos.close();
			}
			catch(IOException e)
			{
				
			}
		}
		return bitmap;
	}
}
