package ellenix.dramatizedaudio.bibledramatized.devotion;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;

import ellenix.dramatizedaudio.bibledramatized.ac.DevotionActivity;
import ellenix.dramatizedaudio.bibledramatized.widget.CallbackSpan;

/**
 * One devotion of a kind for a date (yyyyMMdd). Its body is HTML whose links are the references:
 * "ari:&lt;int&gt;", "patchtext://...?referenceUrl=..." or a text such as "John 3:16".
 */
public class DevotionArticle {
	private final DevotionActivity.DevotionKind kind;
	private final String date;
	private final String body;
	private final boolean readyToUse;

	public DevotionArticle(DevotionActivity.DevotionKind kind, String date, String body, boolean readyToUse) {
		this.kind = kind;
		this.date = date;
		this.body = body;
		this.readyToUse = readyToUse;
	}

	public DevotionActivity.DevotionKind getKind() {
		return kind;
	}

	public String getDate() {
		return date;
	}

	public String getBody() {
		return body;
	}

	public boolean getReadyToUse() {
		return readyToUse;
	}

	/** The text to show, each reference a span that hands its target to the listener when tapped. */
	@SuppressWarnings("deprecation")
	public CharSequence getContent(CallbackSpan.OnClickListener<String> listener) {
		SpannableStringBuilder sb = new SpannableStringBuilder(Html.fromHtml(body == null ? "" : body));
		for (URLSpan link : sb.getSpans(0, sb.length(), URLSpan.class)) {
			int start = sb.getSpanStart(link);
			int end = sb.getSpanEnd(link);
			sb.removeSpan(link);
			sb.setSpan(new CallbackSpan<>(link.getURL(), listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		while (sb.length() > 0 && Character.isWhitespace(sb.charAt(sb.length() - 1))) sb.delete(sb.length() - 1, sb.length());
		return sb;
	}
}
