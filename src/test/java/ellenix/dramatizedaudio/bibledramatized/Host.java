package ellenix.dramatizedaudio.bibledramatized;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ellenix.dramatizedaudio.bibledramatized.ac.DailyDevotionActivity;
import ellenix.dramatizedaudio.bibledramatized.dbt4.Constant;
import ellenix.dramatizedaudio.bibledramatized.devotion.DevotionDownloader;

import stubserver.StubServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The host's part under Robolectric: starts activities the way Android does when the app asks
 * for them (the launcher's tap first), keeps the back stack, and reads and taps the screen.
 */
public class Host {
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** What the app handed to other apps (a share sheet...): no such app is here, so the host keeps it. */
	public final List<Intent> toOtherApps = new ArrayList<>();
	private int toOtherAppsShown;
	private final Map<WebView, String> loadedPages = new WeakHashMap<>();
	/** The last DownloadManager request the host has fetched (the first one's id is 0). */
	private long downloaded = -1;

	@SuppressWarnings("unchecked")
	public Host() {
		// Android creates the content providers that the manifest declares as the app starts
		try {
			ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
					RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS).providers;
			if (providers != null) for (ProviderInfo provider : providers) {
				Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
			}
		} catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	{
		// an AsyncTask's background work is done before the screen is looked at, as a user waits for it
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// each start is a new process: no database handle is left over from an earlier one
		S.db = null;
		// Android's own services stay the host's: the media store, the app's services, the media player
		Robolectric.setupContentProvider(HostMediaStore.class, MediaStore.AUTHORITY);
		HostServices.clear();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(HostMediaPlayer.PLACEHOLDER_MS, 0));
	}

	/** Starts the stand-in server (stubs/) and points the app's URL settings at it; returns its base URL. */
	public static String startServer() throws IOException {
		String base = StubServer.start();
		Constant.DBT_4_BASE_URL = base;
		DailyDevotionActivity.MAIN_URL = base;
		DailyDevotionActivity.NEWS_IMAGE_URL = base + "dailydevotion/upload/";
		DevotionDownloader.BASE_URL = base;
		return base;
	}

	/** Taps the app's icon: starts the manifest's MAIN/LAUNCHER activity, then whatever it opens. */
	public Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(main);
	}

	public Activity start(Intent intent) {
		open(intent);
		return settle();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Lets that much time pass (a track plays on), then settles. */
	public Activity passTime(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
		return settle();
	}

	/** Runs the main looper and opens each activity that the app started, until nothing is left to do. */
	public Activity settle() {
		// time passes in frames, as Android draws them, while anything is pending (up to a second),
		// so that running animations (a drawer's slide) end
		for (int frame = 0; frame < 60 && !stack.isEmpty(); frame++) {
			shadowOf(Looper.getMainLooper()).idle();
			computeScroll(current().getWindow().getDecorView());
			if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) break;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		for (int round = 0; round < 50; round++) {
			idle();
			if (!stack.isEmpty()) finishPageLoads(current().getWindow().getDecorView());
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				// the system's permission dialog is the host's: it stays unanswered unless a test answers it
				if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) open(next);
				continue;
			}
			boolean topFinished = !stack.isEmpty() && current().isFinishing();
			if (topFinished && stack.size() > 1) {
				// the result of an activity started for one goes back to the activity below it
				Activity finished = current();
				Activity below = stack.get(stack.size() - 2).get();
				shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
			}
			boolean removed = stack.removeIf(c -> {
				if (c.get().isFinishing()) c.pause().stop().destroy();
				return c.get().isFinishing();
			});
			if (topFinished && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
			if (!removed) break;
		}
		return current();
	}

	/**
	 * Runs the main looper until the app's calls to the stand-in server and the host's downloads are
	 * done too, and nothing has happened for a moment (a call's answer may still be on its way).
	 */
	private void idle() {
		long end = System.currentTimeMillis() + 20000, quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end) {
			long now = System.currentTimeMillis();
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).idle();
				quietSince = now;
			}
			HostServices.settle();
			if (download() || StubServer.busy()) quietSince = now;
			else if (now - quietSince >= 150) break;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * The host's DownloadManager: fetches each queued request's path from the stand-in server into the
	 * request's destination, then broadcasts its completion. Returns whether it fetched any.
	 */
	private boolean download() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		boolean any = false;
		while (manager.getRequest(downloaded + 1) != null) {
			long id = ++downloaded;
			ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(id));
			File file = new File(request.getDestination().getPath());
			try (InputStream in = new URL(StubServer.baseUrl() + request.getUri().getPath().substring(1)).openStream()) {
				file.getParentFile().mkdirs();
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
			} catch (Exception e) {
				request.setStatus(DownloadManager.STATUS_FAILED);
			}
			app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
			any = true;
		}
		return any;
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent) {
		if (Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM.equals(intent.getAction())) {
			// the system's setting screen, where the user allows the app's exact alarms and comes back
			ShadowAlarmManager.setCanScheduleExactAlarms(true);
			return;
		}
		ComponentName component = intent.getComponent();
		if (component == null || component.getClassName() == null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			if (info == null) {
				toOtherApps.add(intent);
				return;
			}
			component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			intent = new Intent(intent).setComponent(component);
		}
		if (!stack.isEmpty()) {
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
				while (!stack.isEmpty()) stack.remove(stack.size() - 1).pause().stop().destroy();
			} else {
				stack.get(stack.size() - 1).pause().stop();
			}
		}
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
			stack.add(controller);
			controller.setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("not in the build: " + component.getClassName(), e);
		}
	}

	/** A frame's part for animations: each view moves on with its scroll (as View.draw does). */
	private static void computeScroll(View view) {
		view.computeScroll();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) computeScroll(((ViewGroup) view).getChildAt(i));
		}
	}

	/** The device's part when the time comes: fires the app's earliest scheduled alarm. */
	public Activity fireAlarm() {
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
		if (next == null) throw new AssertionError("no alarm is scheduled");
		shadowOf(alarms).fireAlarm(next);
		return settle();
	}

	/** Taps the notification that the app posted last; the system removes it if it cancels itself when tapped. */
	public Activity tapNotification() throws PendingIntent.CanceledException {
		StatusBarNotification[] active = notificationManager().getActiveNotifications();
		if (active.length == 0) throw new AssertionError("no notification is showing");
		StatusBarNotification last = active[active.length - 1];
		last.getNotification().contentIntent.send();
		if ((last.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) notificationManager().cancel(last.getTag(), last.getId());
		return settle();
	}

	private static NotificationManager notificationManager() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The WebView engine's part: a page that a WebView was asked for finishes loading. */
	private void finishPageLoads(View view) {
		if (view instanceof WebView) {
			WebView web = (WebView) view;
			String url = shadowOf(web).getLastLoadedUrl();
			if (url != null && !url.equals(loadedPages.put(web, url)) && shadowOf(web).getWebViewClient() != null) {
				shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
				shadowOf(web).getWebViewClient().onPageFinished(web, url);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) finishPageLoads(((ViewGroup) view).getChildAt(i));
		}
	}

	/** The text that a WebView shows: the page's text if it is one of the app's assets, else its URL. */
	private static String pageText(WebView view) {
		String url = shadowOf(view).getLastLoadedUrl();
		if (url == null || !url.startsWith("file:///android_asset/")) return "page: " + url;
		try (InputStream in = view.getContext().getAssets().open(url.substring("file:///android_asset/".length()))) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?s)<head>.*</head>", "");
			return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString().trim();
		} catch (IOException e) {
			return "page not found: " + url;
		}
	}

	public Activity back() {
		Dialog dialog = dialog();
		if (dialog != null) dialog.dismiss();
		else current().onBackPressed();
		return settle();
	}

	public Activity menuKey() {
		current().onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		return settle();
	}

	/**
	 * The showing dialog of the current activity on top (one of an activity below it is hidden by the
	 * screen on top; a dialog that a closed one, such as a time picker, covered shows again).
	 */
	private Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog dialog = shown.get(i);
			if (!dialog.isShowing() || dialog.getWindow() == null) continue;
			Context owner = dialog.getContext();
			while (!(owner instanceof Activity) && owner instanceof ContextWrapper) owner = ((ContextWrapper) owner).getBaseContext();
			if (!(owner instanceof Activity) || owner == current()) return dialog;
		}
		return null;
	}

	/** Taps the visible view whose text or description is the given one (a showing dialog first). */
	public Activity tap(String text) {
		View view = find(text);
		if (view == null && tapLink(current().getWindow().getDecorView(), text)) return settle();
		if (view == null) throw new AssertionError("nothing shows \"" + text + "\" on " + describe());
		click(view);
		return settle();
	}

	/**
	 * The keyboard's part: types the text into the first editable field shown (a showing dialog's
	 * first) that is still empty; where every one already holds text, replaces the focused one's.
	 */
	public Activity type(String text) {
		List<EditText> fields = new ArrayList<>();
		editableFields(screen(), fields);
		EditText field = fields.stream().filter(f -> f.getText().length() == 0).findFirst()
				.orElse(fields.stream().filter(View::isFocused).findFirst().orElse(null));
		if (field == null) throw new AssertionError("no field to type \"" + text + "\" in on " + describe());
		field.requestFocus();
		field.setText(text);
		field.setSelection(text.length());
		return settle();
	}

	private static void editableFields(View view, List<EditText> fields) {
		if (!view.isShown() || besideTheScreen(view)) return;
		if (view instanceof EditText && view.isEnabled()) fields.add((EditText) view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) editableFields(((ViewGroup) view).getChildAt(i), fields);
		}
	}

	/** Taps a link (a clickable span) showing that text inside a visible text. */
	private static boolean tapLink(View view, String text) {
		if (!view.isShown()) return false;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tapLink(((ViewGroup) view).getChildAt(i), text)) return true;
			}
		}
		if (!(view instanceof TextView) || !(((TextView) view).getText() instanceof Spanned)) return false;
		Spanned shown = (Spanned) ((TextView) view).getText();
		for (ClickableSpan link : shown.getSpans(0, shown.length(), ClickableSpan.class)) {
			if (text.contentEquals(shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)))) {
				link.onClick(view);
				return true;
			}
		}
		return false;
	}

	/** What the user looks at: a showing dialog, else the current activity's window. */
	private View screen() {
		Dialog dialog = dialog();
		return dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
	}

	public View find(String text) {
		View root = screen();
		View found = find(root, text);
		if (found == null) found = scrollTo(root, root, text);
		return found;
	}

	/** Scrolls each list on the screen through its items, as a user does, until the text shows. */
	private View scrollTo(View root, View view, String text) {
		if (!view.isShown() || !(view instanceof ViewGroup)) return null;
		if (view instanceof RecyclerView || view instanceof AdapterView) {
			int count = view instanceof RecyclerView ? ((RecyclerView) view).getAdapter().getItemCount() : ((AdapterView<?>) view).getCount();
			for (int i = 0; i < count; i++) {
				if (view instanceof RecyclerView) ((RecyclerView) view).scrollToPosition(i);
				else ((AdapterView<?>) view).setSelection(i);
				shadowOf(Looper.getMainLooper()).idle();
				View found = find(root, text);
				if (found != null) return found;
			}
		}
		ViewGroup group = (ViewGroup) view;
		for (int i = 0; i < group.getChildCount(); i++) {
			View found = scrollTo(root, group.getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	private static View find(View view, String text) {
		if (!view.isShown() || besideTheScreen(view)) return null;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) return found;
			}
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText().toString().trim())) return view;
		if (view.getContentDescription() != null && text.contentEquals(view.getContentDescription())) return view;
		return null;
	}

	private static void click(View view) {
		// a container without a listener of its own (a floating menu) passes the tap to the button drawn in it
		View inner = view.hasOnClickListeners() || !(view instanceof ViewGroup) ? null : clickableInside((ViewGroup) view);
		if (inner != null) {
			inner.performClick();
			return;
		}
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			// a view with its own click listener takes the tap, even a whole list row
			if (v.hasOnClickListeners() || v instanceof TabLayout.TabView) {
				v.performClick();
				return;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		view.performClick();
	}

	private static View clickableInside(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (!child.isShown()) continue;
			if (child.hasOnClickListeners()) return child;
			View inner = child instanceof ViewGroup ? clickableInside((ViewGroup) child) : null;
			if (inner != null) return inner;
		}
		return null;
	}

	/** What the user sees: the activity, its title and the visible texts, a showing dialog's too. */
	public String describe() {
		Activity activity = current();
		StringBuilder out = new StringBuilder();
		out.append("activity: ").append(activity == null ? "none (the app's task is empty)" : activity.getClass().getName()).append('\n');
		if (activity != null) {
			CharSequence title = activity.getTitle();
			if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
				title = ((AppCompatActivity) activity).getSupportActionBar().getTitle();
			}
			out.append("title: ").append(title).append('\n');
			texts(activity.getWindow().getDecorView(), out);
		}
		for (; toOtherAppsShown < toOtherApps.size(); toOtherAppsShown++) {
			Intent sent = toOtherApps.get(toOtherAppsShown);
			if (sent.getParcelableExtra(Intent.EXTRA_INTENT) != null) sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
			out.append("handed to another app: ").append(sent.getAction()).append(' ').append(sent.getType()).append('\n');
			if (sent.getExtras() != null) for (String key : sent.getExtras().keySet()) out.append("  ").append(key).append(": ").append(sent.getExtras().get(key)).append('\n');
		}
		Dialog dialog = activity == null ? null : dialog();
		if (dialog != null) {
			out.append("dialog:\n");
			texts(dialog.getWindow().getDecorView(), out);
		}
		for (StatusBarNotification n : notificationManager().getActiveNotifications()) {
			out.append("notification: ").append(n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE))
					.append(" - ").append(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		}
		return out.toString();
	}

	/** A view laid out left or right of the screen, such as a pager's page next to the shown one. */
	private static boolean besideTheScreen(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return view.getWidth() > 0 && (at[0] >= view.getRootView().getWidth() || at[0] + view.getWidth() <= 0);
	}

	private static void texts(View view, StringBuilder out) {
		if (!view.isShown() || besideTheScreen(view)) return;
		if (view instanceof WebView) out.append("  ").append(pageText((WebView) view).replace("\n", "\n  ")).append('\n');
		if (view instanceof TextView && !(view.getParent() instanceof Toolbar)) {
			String text = ((TextView) view).getText().toString().trim();
			if (!text.isEmpty()) out.append("  ").append(text.replace("\n", "\n  ")).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
		}
	}
}
