/*
 * reportTo reports failure unless a subclass overrides it. setCompatible stores a result in the
 * compatibility_check preferences under the subclass's class name, and needs AppContext to be set
 * first.
 */
package org.sellemex.util;

import android.content.Context;

public abstract class CompatibilityCheck {
		
	public void reportTo(ResultCallback callback) {		
		callback.onResult(this.getClass(), false);
	}
	
	public void setCompatible(boolean value) {
		
		// store the result into shared preferences
		AppContext.context.getSharedPreferences("compatibility_check", Context.MODE_PRIVATE)
			.edit().putBoolean(getClass().getName(), value).commit();
	}

}
