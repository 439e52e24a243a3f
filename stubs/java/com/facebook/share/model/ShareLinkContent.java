/* Stand-in for the Facebook SDK (not rebuilt here): sharing hands the link and its quote to the system share sheet, as no Facebook app or account is here. */
package com.facebook.share.model;

import android.net.Uri;

/** A link to share, with a quote shown beside it. */
public final class ShareLinkContent {
	private final Uri contentUrl;
	private final String quote;

	private ShareLinkContent(Builder builder) {
		contentUrl = builder.contentUrl;
		quote = builder.quote;
	}

	public Uri getContentUrl() {
		return contentUrl;
	}

	public String getQuote() {
		return quote;
	}

	public static final class Builder {
		private Uri contentUrl;
		private String quote;

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public Builder setQuote(String quote) {
			this.quote = quote;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
