/*
 * The host's part (Robolectric stands for Android): starts the server stand-in and points the
 * app's settings at it, follows the activities the app starts (as Android's activity stack would),
 * waits for the app's background work, finds and works views, and shows a screen as text. Used by
 * the start command (Start) and by the tests.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.entity.request.UserLoginRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.util.AppConfigService;
import com.cydatix.hzty.util.AppConfigView;
import com.cydatix.hzty.util.AppVerifyUtils;
import com.cydatix.hzty.webapi.UserWebAPi;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAbsListView;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;


import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Host {
	public final StandInServer server = new StandInServer();
	public final Application app = RuntimeEnvironment.getApplication();
	/** The phone's address book. */
	public final Contacts contacts = Contacts.register();
	/** The activity stack, bottom first. */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Map<Activity, ShadowActivity.IntentForResult> startedBy = new HashMap<>();
	/** The activity a result goes back to: the one that started it, wherever it now stands. */
	private final Map<Activity, Activity> resultTo = new HashMap<>();
	/** The top activity's last request answered outside the app (a picker), for pick(). */
	private ShadowActivity.IntentForResult outside;
	private final Set<Thread> hostThreads = new HashSet<>(Thread.getAllStackTraces().keySet());
	private final Map<Thread, Long> firstSeen = new HashMap<>();
	/** Lines of what happened since the last look: toasts, starts, crashes. */
	public final List<String> events = Collections.synchronizedList(new ArrayList<>());
	/** Each crash of the app (on the main thread or any other), as "(crash) ...". */
	public final List<String> crashes = Collections.synchronizedList(new ArrayList<>());
	private int toasts = ShadowToast.shownToastCount();

	public Host() throws Exception {
		// A phone's screen is touched, not keyed: lists show from their first row, nothing selected.
		ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
		int port = server.start();
		hostThreads.addAll(Thread.getAllStackTraces().keySet()); // the server's own threads
		AppConfigView config = AppConfigService.LoadConfig(app);
		config.setServerip("127.0.0.1");
		config.setServerport(port);
		AppConfigService.SaveConfig(app, config);
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		if (info.requestedPermissions != null) {
			shadowOf(app).grantPermissions(info.requestedPermissions);
		}
		// As on a device: an exception no thread catches ends the app; the device plays each
		// sound the app gives the media player (here for a day: the shadow starts each turn of a
		// looped clip twice, so the sport tab's looped silent clip would double its turns each
		// second until the host spins); its address book is `contacts`.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash(e));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // and its sd card
		// The device has an accelerometer (the step counters listen to it).
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// and a position (the location stand-in's: Hangzhou unless moved).
		move(System.getProperty("standin.location.latitude", "30.2741"), System.getProperty("standin.location.longitude", "120.1551"));
	}

	/** The device moves: the location stand-in and each provider of the system location service report the position. */
	public void move(String latitude, String longitude) {
		System.setProperty("standin.location.latitude", latitude);
		System.setProperty("standin.location.longitude", longitude);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : locations.getAllProviders()) {
			Location at = new Location(provider);
			at.setLatitude(Double.parseDouble(latitude));
			at.setLongitude(Double.parseDouble(longitude));
			shadowOf(locations).simulateLocation(at);
		}
	}

	private SensorManager sensors() {
		return (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * Walks: sends the accelerometer readings of the given number of strides (the vertical
	 * acceleration swinging around gravity, 12 readings a stride, 25 ms apart) to the listeners.
	 */
	public Activity walk(int strides) {
		Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		for (int i = 0; i < strides * 12; i++) {
			float z = 9.8f + 8f * (float) Math.sin(2 * Math.PI * i / 12);
			shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setTimestamp(System.nanoTime()).setValues(new float[] {0f, 0f, z}).build());
			sleep(25);
		}
		return settle();
	}

	/** Shakes the phone: sharp accelerometer swings, as a hand gives them, then settles. */
	public Activity shake() {
		Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		for (int i = 0; i < 6; i++) {
			float x = i % 2 == 0 ? -20f : 20f;
			shadowOf(sensors()).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(accelerometer, new float[] {x, 9.8f, 0f}).build());
			sleep(100);
		}
		return settle();
	}

	/**
	 * Logs the account in through the app's UserWebAPi and keeps the user as LoginActivity does
	 * (the local user table and the saved settings), so a screen can be opened as that user.
	 */
	public PersonEntity signIn(String account, String password) throws Exception {
		UserLoginRequestEntity request = new UserLoginRequestEntity();
		request.setAccount(account);
		request.setPwssWord(AppVerifyUtils.getMD5(password));
		PersonEntity person = new UserWebAPi().login(request).getData(PersonEntity.class);
		((MyApplication) app).setUserView(person);
		AppConfigView config = AppConfigService.LoadConfig(app);
		config.setUserid(String.valueOf(person.getId()));
		config.setUsername(person.getAccount());
		config.setPassword(password);
		AppConfigService.SaveConfig(app, config);
		return person;
	}

	/** Starts the manifest's launcher activity and waits until the app is quiet. */
	public Activity launch() {
		app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return settle();
	}

	/** Starts an activity from an intent, as another screen of the app would. */
	public Activity open(Intent intent) {
		app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return settle();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/**
	 * Runs the main looper (advancing its clock as time passes) and follows started and finished
	 * activities until no app thread is at work and nothing is due; returns the top activity.
	 */
	public Activity settle() {
		long end = System.currentTimeMillis() + 20000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			try {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			} catch (RuntimeException e) {
				crash(e);
			}
			boolean moved = follow();
			noteToasts();
			quiet = !moved && !busy() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			sleep(20);
		}
		return top();
	}

	/** Lets the given time pass on the main looper, then settles. */
	public Activity pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		return settle();
	}

	private boolean busy() {
		long now = System.currentTimeMillis();
		boolean busy = false;
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			Thread t = e.getKey();
			if (hostThreads.contains(t) || t.isDaemon() || !t.isAlive()) {
				continue;
			}
			boolean idleWorker = false;
			for (StackTraceElement f : e.getValue()) {
				idleWorker |= f.getMethodName().equals("getTask") || f.getMethodName().equals("take");
			}
			// A thread that works on for long (a clock, a sensor loop) doesn't hold the host.
			if (!idleWorker && now - firstSeen.computeIfAbsent(t, x -> now) < 8000) {
				busy = true;
			}
		}
		return busy;
	}

	private boolean follow() {
		boolean moved = false;
		ShadowActivity.IntentForResult next;
		while ((next = nextStart()) != null) {
			moved = true;
			start(next);
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				moved = true;
				finish(c, i == stack.size() - 1);
			}
		}
		return moved;
	}

	/** The next activity the app started (one list for starts from activities and from the app). */
	private ShadowActivity.IntentForResult nextStart() {
		try {
			Object instrumentation = Shadow.extract(ActivityThread.currentActivityThread().getInstrumentation());
			Method next = instrumentation.getClass().getDeclaredMethod("getNextStartedActivityForResult");
			next.setAccessible(true);
			return (ShadowActivity.IntentForResult) next.invoke(instrumentation);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void start(ShadowActivity.IntentForResult started) {
		Intent intent = started.intent;
		ComponentName component = intent.getComponent();
		if (component == null && intent.resolveActivity(app.getPackageManager()) != null) {
			component = intent.resolveActivity(app.getPackageManager());
		}
		if (component == null || !component.getPackageName().equals(app.getPackageName())) {
			events.add("(outside the app: " + intent.getAction() + " " + intent.getDataString() + ")");
			outside = top() != null && started.requestCode >= 0 ? started : null;
			return;
		}
		Class<? extends Activity> type;
		try {
			type = (Class<? extends Activity>) Class.forName(component.getClassName());
		} catch (ClassNotFoundException e) {
			events.add("(no such activity: " + component.getClassName() + ")");
			return;
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			while (!stack.isEmpty()) {
				end(stack.remove(stack.size() - 1));
			}
		}
		Activity below = top();
		events.add("-> " + type.getSimpleName());
		try {
			if (below != null && !below.isFinishing()) {
				stack.get(stack.size() - 1).pause().stop();
			}
			ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
			stack.add(c);
			startedBy.put(c.get(), started.requestCode >= 0 && below != null ? started : null);
			resultTo.put(c.get(), below);
			c.setup();
		} catch (RuntimeException e) {
			crash(e);
		}
	}

	private void finish(ActivityController<? extends Activity> c, boolean wasTop) {
		stack.remove(c);
		end(c);
		ShadowActivity.IntentForResult request = startedBy.remove(c.get());
		Activity caller = resultTo.remove(c.get());
		if (top() == null) {
			return;
		}
		try {
			if (request != null && caller != null && !caller.isDestroyed()) {
				ShadowActivity child = shadowOf(c.get());
				shadowOf(caller).receiveResult(request.intent, child.getResultCode(), child.getResultIntent());
			}
			if (wasTop) {
				stack.get(stack.size() - 1).start().resume();
			}
		} catch (RuntimeException e) {
			crash(e);
		}
	}

	private void end(ActivityController<? extends Activity> c) {
		try {
			c.pause().stop().destroy();
		} catch (RuntimeException e) {
			// already ended
		}
		events.add("<- " + c.get().getClass().getSimpleName() + " closed");
	}

	private void noteToasts() {
		if (ShadowToast.shownToastCount() != toasts) {
			toasts = ShadowToast.shownToastCount();
			events.add("(toast) " + ShadowToast.getTextOfLatestToast());
		}
	}

	private void crash(Throwable e) {
		events.add("(crash) " + e);
		crashes.add("(crash) " + e);
		e.printStackTrace();
	}

	/**
	 * The phone's gallery (or camera) answers the top activity's last request to another app with
	 * the picture file, as a content picker does; a crop request ("return-data") gets the picture
	 * back as the cropped bitmap ("data"), as the phone's cropper does.
	 */
	public Activity pick(File picture) {
		Intent answer = new Intent().setData(Uri.fromFile(picture));
		if (outside.intent.getBooleanExtra("return-data", false)) {
			answer.putExtra("data", BitmapFactory.decodeFile(picture.getPath()));
		}
		shadowOf(top()).receiveResult(outside.intent, Activity.RESULT_OK, answer);
		outside = null;
		return settle();
	}

	/** The dialog shown over the top activity, if any. */
	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** The shown view with that id name (the app's, else Android's), in the dialog first, then in the top activity. */
	public View view(String id) {
		int res = id(id);
		for (View root : roots()) {
			View v = find(root, res);
			if (v != null) {
				return v;
			}
		}
		throw new IllegalArgumentException("no view " + id + " on " + top());
	}

	/** The id of that name: the app's, else Android's (e.g. a map popup's icon). */
	private int id(String name) {
		int res = app.getResources().getIdentifier(name, "id", app.getPackageName());
		return res != 0 ? res : app.getResources().getIdentifier(name, "id", "android");
	}

	private List<View> roots() {
		List<View> roots = popups();
		if (dialog() != null) {
			roots.add(dialog().getWindow().getDecorView());
		}
		if (top() != null) {
			roots.add(top().getWindow().getDecorView());
		}
		return roots;
	}

	/** The shown popup windows (a comment box, a menu), newest first. */
	private List<View> popups() {
		List<View> popups = new ArrayList<>();
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (v.getClass().getSimpleName().equals("PopupDecorView") && v.isShown()) {
				popups.add(0, v);
			}
		}
		return popups;
	}

	/** A page of a pager that is not the one it shows (its layout params keep the page's position). */
	private static boolean offPage(View v) {
		if (!(v.getParent() instanceof ViewPager) || ((ViewPager.LayoutParams) v.getLayoutParams()).isDecor) {
			return false;
		}
		try {
			Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
			position.setAccessible(true);
			return position.getInt(v.getLayoutParams()) != ((ViewPager) v.getParent()).getCurrentItem();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static View find(View v, int id) {
		if ((!v.isShown() || offPage(v)) && v.getParent() instanceof View) {
			return null;
		}
		if (v.getId() == id && id != 0) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Types the text into the field key by key, as a user does (its watchers see each key). */
	public Activity type(String id, String text) {
		EditText field = (EditText) view(id);
		field.setText("");
		for (char c : text.toCharArray()) {
			field.append(String.valueOf(c));
		}
		return settle();
	}

	public Activity click(String id) {
		View v = view(id);
		if (v.isFocusableInTouchMode()) {
			v.requestFocus(); // a tap focuses such a view
		}
		v.performClick();
		return settle();
	}

	/** Drags a finger dy pixels up or down over the view from its middle (scrolls, pulls a list). */
	public Activity drag(String id, int dy) {
		View v = view(id);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 11; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, x, y + dy * Math.min(i, 10) / 10f, 0);
			v.getRootView().dispatchTouchEvent(e);
			e.recycle();
		}
		return settle();
	}

	/** Clicks the n-th (from 0) shown view with that id name, as the screen lists them. */
	public Activity click(String id, int n) {
		shown(id).get(n).performClick();
		return settle();
	}

	/** The shown views with that id name. */
	private List<View> shown(String id) {
		int res = id(id);
		List<View> found = new ArrayList<>();
		for (View root : roots()) {
			all(root, res, found);
		}
		return found;
	}

	private static void all(View v, int id, List<View> out) {
		if ((!v.isShown() || offPage(v)) && v.getParent() instanceof View) {
			return;
		}
		if (v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				all(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	/** Clicks the shown view with that text as the screen prints it (a button, a dialog button, a list row, a map marker). */
	public Activity press(String text) {
		for (View root : roots()) {
			View v = withText(root, text);
			if (v != null) {
				clickUp(v);
				return settle();
			}
		}
		throw new IllegalArgumentException("no view with text " + text);
	}

	private static View withText(View v, String text) {
		if (!v.isShown() || offPage(v)) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().replace('\n', ' '))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void clickUp(View v) {
		View row = v;
		while (row != null) {
			if (row.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) row.getParent();
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
			if (row.isClickable()) {
				row.performClick();
				return;
			}
			row = row.getParent() instanceof View ? (View) row.getParent() : null;
		}
	}

	/** Clicks the n-th position of a list or grid (pull-to-refresh views: their inner list). */
	public Activity item(String id, int n) {
		return item(view(id), n);
	}

	/** Clicks the n-th position of the k-th (from 0) shown list or grid with that id name. */
	public Activity item(String id, int n, int k) {
		return item(shown(id).get(k), n);
	}

	private Activity item(View v, int n) {
		AdapterView<?> list = adapterView(v);
		View row = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getPositionForView(list.getChildAt(i)) == n) {
				row = list.getChildAt(i);
			}
		}
		list.performItemClick(row, n, list.getItemIdAtPosition(n));
		return settle();
	}

	static AdapterView<?> adapterView(View v) {
		if (v instanceof AdapterView) {
			return (AdapterView<?>) v;
		}
		try {
			return (AdapterView<?>) v.getClass().getMethod("getRefreshableView").invoke(v);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(v + " is no list");
		}
	}

	/**
	 * Pulls a list as a finger would: down to refresh, up for more. A pull-to-refresh view gets
	 * the pull, except a pull up on a list that loads more when scrolled to its end: that list
	 * (as a plain one) is scrolled to its start or end and comes to rest there.
	 */
	public Activity pull(String id, boolean down) {
		View v = view(id);
		AbsListView list = (AbsListView) adapterView(v);
		AbsListView.OnScrollListener listener = ((ShadowAbsListView) Shadow.extract(list)).getOnScrollListener();
		if (v instanceof PullToRefreshBase && (down || listener == null)) {
			((PullToRefreshBase<?>) v).pull(down ? PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH : PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		} else {
			list.setSelection(down ? 0 : list.getCount() - 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (listener != null) {
				listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			}
		}
		return settle();
	}

	public Activity back() {
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		if (popup != null && popup.isShowing() && popup.isFocusable()) {
			popup.dismiss(); // back closes a focusable popup first, as on a device
			return settle();
		}
		Activity top = top();
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return settle();
	}

	/**
	 * The app is closed, as a device ends it: each open screen is destroyed, so the threads and
	 * timers that it stops there post nothing into the next test; then the server stops.
	 */
	public void close() {
		if (top() != null) {
			end(stack.remove(stack.size() - 1));
		}
		while (!stack.isEmpty()) {
			try {
				stack.remove(stack.size() - 1).destroy(); // stopped already, when the screen above it started
			} catch (RuntimeException e) {
				crash(e);
			}
		}
		server.stop();
	}

	/** The screen as text: the top activity, each shown view with an id or a text, the dialog. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		synchronized (events) {
			for (String e : events) {
				out.append(e).append('\n');
			}
			events.clear();
		}
		if (top() == null) {
			return out.append("(no screen: the app has ended)\n").toString();
		}
		out.append("== ").append(top().getClass().getSimpleName()).append(" ==\n");
		describe(top().getWindow().getDecorView(), out, "");
		Dialog d = dialog();
		if (d != null) {
			out.append("== dialog ==\n");
			describe(d.getWindow().getDecorView(), out, "");
		}
		for (View p : popups()) {
			out.append("== popup ==\n");
			describe(p, out, "");
		}
		return out.toString();
	}

	private void describe(View v, StringBuilder out, String indent) {
		if (!v.isShown() || offPage(v)) {
			return;
		}
		String id = v.getId() > 0 ? name(v.getId()) : null;
		String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
		if (v instanceof EditText) {
			CharSequence hint = ((EditText) v).getHint();
			text = "[" + text + "]" + (hint != null ? " hint: " + hint : "");
		}
		if (id != null || !text.isEmpty()) {
			out.append(indent).append(id == null ? "-" : id).append(" (").append(v.getClass().getSimpleName()).append(")");
			out.append(text.isEmpty() ? "" : " " + text.replace('\n', ' ')).append('\n');
		}
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			Adapter adapter = list.getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			out.append(indent).append("  ").append(count).append(" items\n");
			for (int i = 0; i < list.getChildCount(); i++) {
				out.append(indent).append("  [").append(list.getPositionForView(list.getChildAt(i))).append("] ")
						.append(texts(list.getChildAt(i), new StringBuilder())).append('\n');
			}
			return;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				describe(((ViewGroup) v).getChildAt(i), out, id != null ? indent + "  " : indent);
			}
		}
	}

	private static StringBuilder texts(View v, StringBuilder out) {
		if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(out.length() > 0 ? " | " : "").append(((TextView) v).getText().toString().replace('\n', ' '));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	private String name(int id) {
		try {
			return app.getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
