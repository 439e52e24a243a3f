/* Stand-in for the Facebook SDK (not rebuilt here): sharing hands the link and its quote to the system share sheet, as no Facebook app or account is here. */
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
