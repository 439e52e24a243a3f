package ellenix.dramatizedaudio.bibledramatized.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import ellenix.dramatizedaudio.bibledramatized.R;

/** Hands text on to other apps: the system share sheet, or Facebook's share dialog. */
public class ShareMediaUtil {

	/** Shares the text through the share sheet; with withAppLink the app's store link follows it. */
	public static void shareOnOtherSocialMedia(Activity activity, String text, boolean withAppLink) {
		if (withAppLink) text = text + "\n\n" + "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
		shareOnOtherSocialMedia(activity, text, null, activity.getString(R.string.share_text));
	}

	/** Shares the text through the share sheet titled chooserTitle; subject may be null. */
	public static void shareOnOtherSocialMedia(Activity activity, String text, String subject, String chooserTitle) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		activity.startActivity(Intent.createChooser(intent, chooserTitle));
	}

	/** Shares a link with the text as its quote through Facebook's share dialog. */
	public static void shareViaFacebook(Activity activity, Uri contentUrl, String title, String text, String description, Uri imageUrl) {
		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentUrl(contentUrl)
				.setQuote(text)
				.build();
		ShareDialog.show(activity, content);
	}
}
