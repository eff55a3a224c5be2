/*
 * Keeps a stack of open activities that mirrors the back stack. A tap that starts an activity by
 * class pushes it. A tap that finishes the top screen pops it and hands its result to the screen
 * below. After each step, the top screen's visible text and any new toast are printed.
 */
package com.elrilin.turkuler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Deque;

import songserver.SongServer;

/**
 * The app's start under Robolectric, its host here: runs the song server stand-in, starts the
 * manifest's launcher activity and prints what its screen shows. -Dtap=id,id,... taps those views
 * in turn, as a user would, and prints each screen that follows. Run by name only (see README).
 */
public class Start extends AppTest {
	/**
	 * Number of toasts already printed, so show() reports each new toast only once.
	 */
	private static int toasts;

	@Test
	public void start() throws Exception {
		new SongServer().start();
		Context app = RuntimeEnvironment.getApplication();
		Deque<Activity> screens = new ArrayDeque<>();
		// The launch intent comes from the manifest, so which screen opens first is not named in
		// this code.
		screens.push(open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
		show(screens.peek());
		for (String id : System.getProperty("tap", "").split(",")) {
			if (id.isEmpty()) {
				continue;
			}
			Activity top = screens.peek();
			// getIdentifier turns the id name into its R.id value, and gives 0 for a name it does
			// not know.
			click(top, top.getResources().getIdentifier(id, "id", app.getPackageName()));
			// Read on every tap, so a started intent does not stay queued until a later tap.
			IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
			if (top.isFinishing()) {
				screens.pop();
				shadowOf(screens.peek()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
			} else if (next != null && next.intent.getComponent() != null) {
				screens.push(open(next.intent));
			}
			show(screens.peek());
		}
	}

	private static Activity open(Intent intent) throws Exception {
		return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	private static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
		// shownToastCount counts over the whole run, so comparing it with toasts prints only the
		// latest new toast.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void print(View view) {
		// A hidden or gone view is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
