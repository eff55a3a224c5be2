/*
 * Tests the start screen Splash. The first start copies the bundled database and shows its record
 * count. Back and the exit button both ask before closing. Each button opens its screen, with the
 * matching fav mode where that screen is TurkulerActivity.
 */
package com.elrilin.turkuler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

public class SplashTest extends AppTest {

	@Test
	public void firstStartCopiesTheBundledDatabaseAndShowsItsCount() {
		Splash splash = firstStart();
		assertEquals("Toplam Kayıt Sayısı:4", text(splash, R.id.istatistik));
		assertTrue(splash.getDatabasePath("turku_sql.jet").length() >= 100000);
	}

	@Test
	public void exitAsksAndOnlyEvetCloses() {
		Splash splash = firstStart();
		splash.onBackPressed();
		assertEquals("Program Kapatılsın Mı?", message());
		// No leaves the screen open; only yes, here reached through the cikis button, finishes it.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(splash.isFinishing());
		click(splash, R.id.cikis);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void buttonsOpenTheirScreens() {
		Splash splash = firstStart();
		Object[][] buttons = { { R.id.guncelle, AndroidXMLParsingActivity.class, null }, { R.id.about, About.class, null },
				{ R.id.istek, TurkuGonder.class, null }, { R.id.tum_turkuler, TurkulerActivity.class, 0 },
				{ R.id.favoriler, TurkulerActivity.class, 1 }, { R.id.son_eklenenler, TurkulerActivity.class, 2 },
				{ R.id.Alfabetik, Alfabetik.class, null }, { R.id.fav_ac, Fav_test.class, null } };
		for (Object[] button : buttons) {
			click(splash, (Integer) button[0]);
			// peek leaves the intent queued, so next() below can still take it and open that
			// screen.
			Intent started = shadowOf(splash).peekNextStartedActivity();
			assertEquals(((Class<?>) button[1]).getName(), started.getComponent().getClassName());
			if (button[2] != null) {
				assertEquals(button[2], started.getIntExtra("fav", -1));
			}
			Activity screen = next(splash, ((Class<?>) button[1]).asSubclass(Activity.class));
			// About builds its view in code with no ids, so its text is read from the first child
			// of the content frame.
			if (screen instanceof About) {
				ViewGroup content = screen.findViewById(android.R.id.content);
				assertTrue(((TextView) content.getChildAt(0)).getText().toString().startsWith("Türküler"));
			}
		}
		// These last two buttons start intents aimed outside the app, so only their data is
		// checked.
		click(splash, R.id.oyla_yorum);
		assertEquals("market://details?id=com.elrilin.turkuler", shadowOf(splash).getNextStartedActivity().getDataString());
		click(splash, R.id.web_page);
		assertEquals("http://www.songsite.example/?ref=app", shadowOf(splash).getNextStartedActivity().getDataString());
	}
}
