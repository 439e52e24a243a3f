package ellenix.dramatizedaudio.bibledramatized;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The host's part for the app's services under Robolectric, done as Android does it: a start creates
 * the service if needed and delivers the start to it; a bind creates it (BIND_AUTO_CREATE) and hands
 * its binder to the connection; a service that is no longer started (stopService, stopSelf) and has no
 * connection left is destroyed. ActivityManager lists the running ones.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class HostServices extends ShadowContextImpl {
	static final Map<ComponentName, Service> running = new LinkedHashMap<>();
	static final Set<ComponentName> started = new HashSet<>();
	static final Map<ServiceConnection, ComponentName> bound = new HashMap<>();
	private static int startId;

	static void clear() {
		running.clear();
		started.clear();
		bound.clear();
	}

	@Implementation
	@Override
	protected ComponentName startService(Intent intent) {
		ComponentName name = resolve(intent);
		post(() -> {
			Service service = create(name);
			ReflectionHelpers.setField(shadowOf(service), "selfStopped", false);
			started.add(name);
			service.onStartCommand(intent, 0, ++startId);
		});
		return name;
	}

	@Implementation
	@Override
	protected ComponentName startForegroundService(Intent intent) {
		return startService(intent);
	}

	@Implementation
	@Override
	protected boolean stopService(Intent intent) {
		ComponentName name = resolve(intent);
		post(() -> {
			started.remove(name);
			destroyIfUnused(name);
		});
		return running.containsKey(name);
	}

	@Implementation
	@Override
	protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
		ComponentName name = resolve(intent);
		post(() -> {
			if (!running.containsKey(name) && (flags & Context.BIND_AUTO_CREATE) == 0) return;
			Service service = create(name);
			bound.put(connection, name);
			connection.onServiceConnected(name, service.onBind(intent));
		});
		return true;
	}

	@Implementation
	@Override
	protected void unbindService(ServiceConnection connection) {
		ComponentName name = bound.remove(connection);
		if (name != null) post(() -> destroyIfUnused(name));
	}

	/** Services that stopped themselves (stopSelf) are no longer started. */
	static void settle() {
		for (ComponentName name : new ArrayList<>(running.keySet())) {
			if (shadowOf(running.get(name)).isStoppedBySelf()) {
				started.remove(name);
				destroyIfUnused(name);
			}
		}
	}

	/** Creates the service (its lifecycle methods are called as Android calls them, the main looper running on). */
	private static Service create(ComponentName name) {
		if (!running.containsKey(name)) {
			try {
				Service service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class)).get();
				running.put(name, service);
				service.onCreate();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException("not in the build: " + name.getClassName(), e);
			}
			list();
		}
		return running.get(name);
	}

	private static void destroyIfUnused(ComponentName name) {
		if (!running.containsKey(name) || started.contains(name) || bound.containsValue(name)) return;
		running.remove(name).onDestroy();
		list();
	}

	private static void list() {
		List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
		for (ComponentName name : running.keySet()) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = name;
			infos.add(info);
		}
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
	}

	private static ComponentName resolve(Intent intent) {
		if (intent.getComponent() != null) return intent.getComponent();
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
		if (info == null) throw new IllegalStateException("no service for " + intent);
		return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
	}

	/** Android delivers starts and binds to the service on the main thread, after the caller's turn. */
	private static void post(Runnable step) {
		new Handler(Looper.getMainLooper()).post(step);
	}
}
