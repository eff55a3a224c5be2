/*
 * Tests the song screen SingleMenuItemActivity, opened by title through the deger extra, against
 * the bundled database. The lyrics are shown decrypted in a WebView. The favourite button flips
 * both the favoriler preference and its own picture, and the other buttons start share, listen and
 * list intents.
 */
package com.elrilin.turkuler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SongTest extends AppTest {

	static SingleMenuItemActivity song(String title) {
		return open(SingleMenuItemActivity.class, new Intent().putExtra("deger", title));
	}

	static int favButtonImage(SingleMenuItemActivity song) {
		// Index 3 of getCompoundDrawables is the bottom drawable; the resource it was made from
		// tells which of the two button pictures is shown.
		Drawable image = ((Button) song.findViewById(R.id.bFav)).getCompoundDrawables()[3];
		return shadowOf(image).getCreatedFromResId();
	}

	@Test
	public void showsTheTitleAndTheDecryptedLyrics() {
		firstStart();
		SingleMenuItemActivity song = song("Sarı Gelin");
		assertEquals("Sarı Gelin", text(song, R.id.name_label));
		// The WebView gets the lyric lines joined with <br /> tags, while the shared text below
		// joins them with newlines.
		assertEquals("Erzurum çarşı pazar<br />Leylim aman aman<br />İçinde bir kız gezer", shadowOf(song.wv).getLastLoadData().data);
	}

	@Test
	public void theFavouriteButtonAddsAndRemoves() {
		firstStart();
		SingleMenuItemActivity song = song("Sarı Gelin");
		assertEquals(R.drawable.favori_b_ekle, favButtonImage(song));
		click(song, R.id.bFav);
		assertEquals("Türkü Favorilere Eklendi!", ShadowToast.getTextOfLatestToast());
		// favoriler is a string of ids separated by ";". Adding song 2 makes it "0;2", and
		// removing that song leaves "0".
		assertEquals("0;2", PreferenceManager.getDefaultSharedPreferences(song).getString("favoriler", null));
		assertEquals(List.of("Sarı Gelin"), ListTest.titles(ListTest.list(1, null)));
		assertEquals(R.drawable.favori_b_cikar, favButtonImage(song));

		click(song, R.id.bFav);
		assertEquals("Türkü Favorilerden Silindi!", ShadowToast.getTextOfLatestToast());
		assertEquals("0", PreferenceManager.getDefaultSharedPreferences(song).getString("favoriler", null));
		assertEquals(List.of(), ListTest.titles(ListTest.list(1, null)));
		assertEquals(R.drawable.favori_b_ekle, favButtonImage(song));
	}

	@Test
	public void sharesListensAndOpensTheLists() {
		firstStart();
		SingleMenuItemActivity song = song("Sarı Gelin");
		click(song, R.id.bPaylas);
		Intent shared = shadowOf(song).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text holds the title, the lyrics with newlines, and a page link built from id
		// 2 and the title in lower case with ı as i and a dash for the space.
		assertEquals("Sarı Gelin\nErzurum çarşı pazar\nLeylim aman aman\nİçinde bir kız gezer\n http://www.lyrics-site.example/turku_sozleri-2-sari-gelin-sozleri.html",
				shared.getStringExtra(Intent.EXTRA_TEXT));
		click(song, R.id.bDinle);
		// Listening searches YouTube for the title, percent-encoded from UTF-8: ı becomes %C4%B1
		// and the space %20.
		assertEquals("http://m.youtube.com/results?search_query=Sar%C4%B1%20Gelin", shadowOf(song).getNextStartedActivity().getDataString());
		click(song, R.id.favorilere_git);
		Intent lists = shadowOf(song).getNextStartedActivity();
		assertEquals(Fav_test.class.getName(), lists.getComponent().getClassName());
		// The id goes as a string next to the title, the same extras FavListTest opens Fav_test
		// with.
		assertEquals("2", lists.getStringExtra("turku_id"));
		assertEquals("Sarı Gelin", lists.getStringExtra("turku_adi"));
	}
}
