/*
 * Holds a context and offers a static helper that reads a saved file back as text.
 */
package com.lorrotec.ramonlocks;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Keeps the context of the screen that created it, and reads back the copies that the screens
 * save of their lists.
 */
public class Utils {

	private Context _context;

	public Utils(Context context) {
		this._context = context;
	}

	/**
	 * The saved copy at path as one string. readLine drops line breaks, so the lines are joined
	 * with nothing between them; JSON still parses.
	 */
	static String readSavedCopy(String path) throws IOException {
		// A missing path throws FileNotFoundException here, an IOException that reaches the
		// caller.
		InputStream is = new FileInputStream(path);
		// Decodes with the platform's default charset.
		BufferedReader r = new BufferedReader(new InputStreamReader(is));
		StringBuilder savedString = new StringBuilder();
		String line;
		// Loops until readLine gives null at end of file; an empty file gives an empty string.
		while ((line = r.readLine()) != null) {
			savedString.append(line);
		}
		is.close();
		return savedString.toString();
	}
}
