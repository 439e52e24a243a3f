package ellenix.dramatizedaudio.bibledramatized;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ellenix.dramatizedaudio.bibledramatized.ac.DailyDevotionActivity;
import ellenix.dramatizedaudio.bibledramatized.devotion.DevotionDownloader;

import stubserver.StubServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part under Robolectric: starts activities the way Android does when the app asks
 * for them (the launcher's tap first), keeps the back stack, and reads and taps the screen.
 */
public class Host {
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	public Host() {
		// the app's background tasks (AsyncTask) run to their end before the screen is read
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Starts the stand-in server (stubs/) and points the app's URL settings at it; returns its base URL. */
	public static String startServer() throws IOException {
		String base = StubServer.start();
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

	/** Runs the main looper and opens each activity that the app started, until nothing is left to do. */
	public Activity settle() {
		for (int round = 0; round < 50; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				open(next);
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

	@SuppressWarnings("unchecked")
	private void open(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null || component.getClassName() == null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			if (info == null) throw new IllegalStateException("no activity for " + intent);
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

	/** The dialog showing over the current activity, if any (one of an activity below it is hidden). */
	private Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) return null;
		Context owner = dialog.getContext();
		while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
		return !(owner instanceof Activity) || owner == current() ? dialog : null;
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

	/** Taps the visible view whose text or description is the given one (a showing dialog first). */
	public Activity tap(String text) {
		View view = find(text);
		if (view == null) throw new AssertionError("nothing shows \"" + text + "\" on " + describe());
		click(view);
		return settle();
	}

	public View find(String text) {
		Dialog dialog = dialog();
		View root = dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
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
		if (!view.isShown()) return null;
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
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			if (v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
		}
		view.performClick();
	}

	/** What the user sees: the activity, its title and the visible texts, a showing dialog's too. */
	public String describe() {
		Activity activity = current();
		StringBuilder out = new StringBuilder();
		out.append("activity: ").append(activity.getClass().getName()).append('\n');
		CharSequence title = activity.getTitle();
		if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
			title = ((AppCompatActivity) activity).getSupportActionBar().getTitle();
		}
		out.append("title: ").append(title).append('\n');
		texts(activity.getWindow().getDecorView(), out);
		Dialog dialog = dialog();
		if (dialog != null) {
			out.append("dialog:\n");
			texts(dialog.getWindow().getDecorView(), out);
		}
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (!view.isShown()) return;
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
