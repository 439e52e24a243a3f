/* Stand-in for the Facebook SDK (not rebuilt here): sharing hands the link and its quote to the system share sheet, as no Facebook app or account is here. */
package com.facebook;

/** Routes results of the SDK's screens to the registered callbacks. */
public interface CallbackManager {
	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
			};
		}
	}
}
