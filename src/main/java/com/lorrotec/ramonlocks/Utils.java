package com.lorrotec.ramonlocks;

import android.content.Context;

/**
 * Keeps the context of the screen that created it.
 */
public class Utils {

	private Context _context;

	public Utils(Context context) {
		this._context = context;
	}
}
