/*
 * Reads a named file as characters, decoded with the given charset name; the constructor opens the
 * file.
 */
package org.lorrevio.blue.service.impl;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

class FinalFileReader extends InputStreamReader {
	
    public FinalFileReader(String fileName,String charset) throws FileNotFoundException, UnsupportedEncodingException{
		 super(new FileInputStream(fileName),charset);
	}
}
