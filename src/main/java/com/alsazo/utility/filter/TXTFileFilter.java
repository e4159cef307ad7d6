/*
 * Accepts directories that are not hidden and any other file whose lowercased name ends in .txt,
 * hidden text files included.
 */
package com.alsazo.utility.filter;

import java.io.File;
import java.io.FileFilter;

public class TXTFileFilter implements FileFilter {
	private String[] extension = {".txt"};
	   
	  public boolean accept(File file) {
		  
	    if (file.isDirectory()
	        && !file.isHidden()) {
	      return true;
	    } else {
	      // Hidden directories also fall through to this loop and are accepted only when their
	      // name ends in .txt.
	      for (String ext : extension) {
			if (file.getName().toLowerCase().endsWith(ext)){
				return true;
			}
		}
	    }
	    return false;
	  }
	}
