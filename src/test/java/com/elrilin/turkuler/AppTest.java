/*
 * Base for the app's Robolectric tests. Its helpers open an activity through its full start-up,
 * follow the intent a screen started last, tap views, read text and answer the latest alert
 * dialog. Each helper that acts drains the main looper, so posted work has finished before the
 * test checks anything.
 */
package com.elrilin.turkuler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app's screens as its host does under Robolectric; AsyncTasks run where they are started. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void runTasksInPlace() {
		// Set before every test, because one test swaps in an executor that only queues tasks.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** The first start: Splash copies the bundled database. */
	static Splash firstStart() {
		return open(Splash.class, null);
	}

	/** Opens the screen that from started last, with the intent it was given. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// getNextStartedActivity takes the intent off the queue, so a second call moves on to the
		// next started screen.
		return open(screen, shadowOf(from).getNextStartedActivity());
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	static void answer(int button) {
		dialog().getButton(button).performClick();
		idle();
	}
}
