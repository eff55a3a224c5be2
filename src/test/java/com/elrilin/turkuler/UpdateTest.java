/*
 * Tests the update screen AndroidXMLParsingActivity against the local song server. The first
 * update adds the songs that are newer than the bundled ones and hands their number back to Splash
 * as the result, and a second update finds none. A missing network, a stopped server and back with
 * confirmation each end as their messages show.
 */
package com.elrilin.turkuler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import songserver.SongServer;

public class UpdateTest extends AppTest {
	/**
	 * Started in the constructor, which JUnit runs once per test, so each test gets its own server
	 * and proxy port.
	 */
	private final SongServer server;

	public UpdateTest() throws Exception {
		server = new SongServer().start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Splash's update button, then the update screen's own button. */
	private static AndroidXMLParsingActivity update(Splash splash) {
		click(splash, R.id.guncelle);
		AndroidXMLParsingActivity update = next(splash, AndroidXMLParsingActivity.class);
		click(update, R.id.guncelleme_islemi);
		return update;
	}

	@Test
	public void updateAddsTheNewerSongsThenFindsNone() {
		Splash splash = firstStart();
		AndroidXMLParsingActivity update = update(splash);
		assertEquals("2 Türkü Eklendi!", ShadowToast.getTextOfLatestToast());
		assertTrue(update.isFinishing());
		assertEquals(2, shadowOf(update).getResultIntent().getIntExtra("result", 0));
		// Splash updates its count only once the result arrives, so the result is delivered by
		// hand here.
		shadowOf(splash).receiveResult(update.getIntent(), shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
		assertEquals("Toplam Kayıt Sayısı:6", text(splash, R.id.istatistik));

		SingleMenuItemActivity single = SongTest.song("Üsküdar'a Gider İken");
		// This song came from the server, and its lyrics show on the song screen, so the update
		// stored them in the form that screen reads.
		assertTrue(shadowOf(single.wv).getLastLoadData().data.contains("uzun eteği çamur"));

		update(splash);
		assertEquals("Güncelleme Bulunamadı!", ShadowToast.getTextOfLatestToast());
		// Starting again does not copy the bundled database over the updated one: the count stays
		// at 6.
		assertEquals("Toplam Kayıt Sayısı:6", text(firstStart(), R.id.istatistik));
	}

	@Test
	public void aSecondTapWhileTheFirstWaitsStillUpdates() {
		Splash splash = firstStart();
		List<Runnable> tasks = new ArrayList<>();
		// This executor only queues tasks, so both taps happen before any task runs. Running the
		// tasks afterwards still ends with the toast reporting 2 added.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		AndroidXMLParsingActivity update = update(splash);
		click(update, R.id.guncelleme_islemi);
		tasks.forEach(Runnable::run);
		idle();
		assertEquals("2 Türkü Eklendi!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutNetworkItAsksToCheckTheConnection() {
		Splash splash = firstStart();
		ConnectivityManager cm = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what the screen's connectivity check treats as no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		AndroidXMLParsingActivity update = update(splash);
		assertEquals("Lütfen İnternet Bağlantınızı Kontrol edin", text(update, R.id.parseText));
	}

	@Test
	public void withTheServerDownTheUpdateFails() {
		// With the server stopped, the proxy port is closed, so the request fails and the screen
		// finishes after its toast.
		server.stop();
		AndroidXMLParsingActivity update = update(firstStart());
		assertEquals("Güncelleme Yapılamadı!", ShadowToast.getTextOfLatestToast());
		assertTrue(update.isFinishing());
	}

	@Test
	public void backAsksBeforeCancelling() {
		// Opened directly, with no Splash behind it.
		AndroidXMLParsingActivity update = open(AndroidXMLParsingActivity.class, null);
		update.onBackPressed();
		assertEquals("Güncellemeyi İptal Etmek İstiyormusunuz?", message());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(update.isFinishing());
	}
}
