package org.sellemex.util;

public abstract class CompatibilityCheck {
		
	public void reportTo(ResultCallback callback) {		
		// The base check always reports failure, tagged with the concrete subclass.
		callback.onResult(this.getClass(), false);
	}
	
	/**
	 * Keyed by the subclass's fully qualified name in the "compatibility_check" preferences.
	 * commit writes synchronously.
	 */
	public void setCompatible(boolean value) {
		
		// store the result into shared preferences
		AppContext.context.getSharedPreferences("compatibility_check", 0)
			.edit().putBoolean(getClass().getName(), value).commit();
	}

}
