/*
 * Loads typefaces from font files in the font folder under the app directory and keeps one cached
 * typeface, which can also be swapped in for the platform's serif typeface by reflection.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.ralbezo.core.booklib.utility.file.FileUtils;

import java.io.File;
import java.lang.reflect.Field;

public class FontsUtils {

	private static Typeface cmtTypeFace;

	public static Typeface getTypeface(Context mContext, String fontname){
		
		//使用系统内置字体
		Typeface font = Typeface.create("宋体", Typeface.NORMAL);
		try{
			String fontpath;
			if(StringUtils.isNotNull(fontname)) {
				fontpath = FileUtils.GetAppFold(mContext) + "/font/" + fontname;
				font = Typeface.createFromFile(fontpath);
			}
			else
			{
				fontpath = FileUtils.GetAppFold(mContext) + "/font/"+fontname;
				File file = new File(fontpath);
				if(file!=null && file.exists())font = Typeface.createFromFile(fontpath);
			}

		}catch(Exception ex){
			ex.printStackTrace();
		}

		return font;
	}

	public static void setCMTFonts(Context context, TextView textView, String fontname){

		textView.setTypeface(getCMTTypeface(context, fontname));
	}

	public static Typeface getCMTTypeface(Context context, String fontname)
	{
		// Built once from the first fontname passed; later calls return it whatever name they
		// give, and a load failure is not caught here.
		if(cmtTypeFace == null) {
			String fontpath = FileUtils.GetAppFold(context) + "/font/" + fontname;
			cmtTypeFace = Typeface.createFromFile(fontpath);
		}
		return cmtTypeFace;
	}

	public static void setAppTypeface(Context context, String fontname)
	{
		try {
			Field field = Typeface.class.getDeclaredField("SERIF");
			field.setAccessible(true);
			// The static field takes a null target; afterwards Typeface.SERIF yields the cached
			// font, and on any exception the field stays unchanged.
			field.set(null,  getCMTTypeface(context, fontname));
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}
}
