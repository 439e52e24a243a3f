/* Stand-in for the Facebook SDK (not rebuilt here): sharing hands the link and its quote to the system share sheet, as no Facebook app or account is here. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	public ShareDialog(Activity activity) {
	}

	/** The share sheet reports no outcome, so the callback is never called. */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
	}

	/** Hands the quote and the link on to the share sheet. */
	public static void show(Activity activity, ShareLinkContent content) {
		StringBuilder text = new StringBuilder();
		if (content.getQuote() != null) text.append(content.getQuote()).append("\n\n");
		if (content.getContentUrl() != null) text.append(content.getContentUrl());
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString().trim());
		activity.startActivity(Intent.createChooser(intent, "Share on Facebook"));
	}
}
