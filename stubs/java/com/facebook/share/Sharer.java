/* Stand-in for the Facebook SDK (not rebuilt here): sharing hands the link and its quote to the system share sheet, as no Facebook app or account is here. */
package com.facebook.share;

public interface Sharer {
	/** The outcome of a share that went through. */
	class Result {
	}
}
