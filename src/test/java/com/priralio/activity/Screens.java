/*
 * Shared steps for driving screens through Robolectric: building an activity and keeping its
 * controller, and opening whatever a screen started. They also return a result to the parent, tap
 * and read views and list rows, and wait for background work. The controllers map links each
 * activity built through start to its controller, so destroy and back only work on activities that
 * start or open created. click, clickRow and tapRow idle the main looper after each tap, so posted
 * work has run before the next check.
 */
package com.priralio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priralio.model.ReceiveAfterServiceUserLoginModel;
import com.priralio.tools.CMainControl;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Steps a user takes through the screens, shared by the station and fixer tests. */
final class Screens {
	/**
	 * Entries are added by start and removed only by destroy; as a static map, it keeps activities
	 * that are never destroyed for the rest of the JVM.
	 */
	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

	private Screens() {
	}

	/** Logs a station user in as LoginActivity does for type 1. */
	static void login(String name) {
		// The status is checked before the data is stored, so a refused login fails the test here
		// instead of leaving a null model for later steps.
		ReceiveAfterServiceUserLoginModel rem = CMainControl.httpUtil
				.AfterServiceUserlogin(String.valueOf(CMainControl.TYPE_FIXER), name, "123456");
		assertEquals("ok", rem.getStatus());
		CMainControl.AfterServiceUserLoginModel = rem.getData();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper, its clock keeping pace with real time, until the condition holds
	 * (background tasks and delayed polls post their results).
	 */
	static void waitFor(BooleanSupplier condition) {
		// At most 400 rounds, each moving the looper clock 50 ms and sleeping 50 ms of real time,
		// so a wait gives up after about 20 s on each clock.
		for (int i = 0; i < 400; i++) {
			// Idling first lets results already posted, and delayed posts now due, run before the
			// condition is checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The real sleep gives background threads time to finish and post their results.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		controllers.put(c.get(), c);
		return c.get();
	}

	static ActivityController<? extends Activity> controller(Activity a) {
		return controllers.get(a);
	}

	static void destroy(Activity a) {
		// remove returns null for an activity not built by start, and the chained call then fails
		// with a NullPointerException.
		controllers.remove(a).pause().stop().destroy();
	}

	/** Opens the screen that the last action of from started. */
	static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	/** Returns from a finished screen to the one that started it, handing on its result. */
	static void back(Activity child, Activity parent) {
		assertEquals(true, child.isFinishing());
		ActivityController<? extends Activity> c = controllers.get(parent);
		// The parent goes through pause, stop and restart before it gets the result, and resume
		// after, the order used when a child screen returns.
		c.pause().stop().restart();
		// The result is matched to the child's starting intent and carries the code and data the
		// child set before finishing.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		c.resume();
		idle();
	}

	/** Lets Utils.isFastClick's interval pass before a guarded tap. */
	static void calm() {
		try {
			// Blocks the test thread for 900 ms of real time; the looper clock does not move.
			Thread.sleep(900);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int rows(Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	static void clickRow(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		// The row view is built fresh, and the position is passed as the id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Taps a row that handles its own clicks. */
	static void tapRow(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		// Used where the row view carries its own click listener, which performItemClick would not
		// reach.
		list.getAdapter().getView(position, null, list).performClick();
		idle();
	}

	/** All the text a list row shows. */
	static String rowText(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		StringBuilder sb = new StringBuilder();
		collect(list.getAdapter().getView(position, null, list), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			// Each TextView's text is followed by '|', depth-first, so a row with two text views
			// reading a and b gives a|b|. Views that are neither TextView nor ViewGroup add
			// nothing.
			sb.append(((TextView) v).getText()).append('|');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
