/*
 * Holds one process-wide Context, which setContext must fill before any code reads it.
 */
package org.sellemex.util;

import android.content.Context;

public class AppContext {
	
	static public Context context;

	static public void setContext(Context c) {
		context = c;
	}
}
