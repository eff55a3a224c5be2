/*
 * Tests TurkulerActivity in its four modes, chosen by the fav extra: 0 for all songs, 1 for
 * favourites, 2 for newest, and 3 for the songs under the letter in harf. Most tests first copy
 * the bundled four-song database through firstStart and read the titles from column 1 of the
 * list's cursor. Favourites are set by pressing the button on a song's own screen, so the lists
 * read the same preference that screen writes.
 */
package com.elrilin.turkuler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ListTest extends AppTest {

	static TurkulerActivity list(int fav, String harf) {
		return open(TurkulerActivity.class, new Intent().putExtra("fav", fav).putExtra("harf", harf));
	}

	/** The titles that the list shows, top to bottom. */
	static List<String> titles(TurkulerActivity list) {
		ListView view = list.findViewById(R.id.list);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < view.getCount(); i++) {
			titles.add(((Cursor) view.getItemAtPosition(i)).getString(1));
		}
		return titles;
	}

	/** Types into the search box and presses filtrele; the search answers from its own thread. */
	static void search(TurkulerActivity list, String text) throws InterruptedException {
		((EditText) list.findViewById(R.id.editText1)).setText(text);
		click(list, R.id.filtrele);
		// Polls up to 50 times, 20 ms apart, about one second in all. The filter answers on
		// another thread, and only idling the looper delivers its result. A slower search leaves
		// the old list, and the assert after it fails.
		for (int i = 0; i < 50 && list.myProgressDialog.isShowing(); i++) {
			Thread.sleep(20);
			idle();
		}
	}

	/** Marks a song as favourite through its own screen. */
	static void favourite(String title) {
		click(SongTest.song(title), R.id.bFav);
	}

	@Test
	public void eachModeListsItsSongs() {
		firstStart();
		favourite("Çiçek Dağı");
		TurkulerActivity all = list(0, null);
		assertEquals("Toplam 4 Türkü", text(all, R.id.stText));
		assertEquals(List.of("Sarı Gelin", "Ankara'nın Taşına Bak", "Çanakkale İçinde", "Çiçek Dağı"), titles(all));
		TurkulerActivity favourites = list(1, null);
		assertEquals(List.of("Çiçek Dağı"), titles(favourites));
		assertEquals("Toplam 1 Türkü", text(favourites, R.id.stText));
		// Mode 2 gives the same four songs in a different order from mode 0, so both orders are
		// pinned rather than a sort by title.
		assertEquals(List.of("Çiçek Dağı", "Ankara'nın Taşına Bak", "Sarı Gelin", "Çanakkale İçinde"), titles(list(2, null)));
	}

	@Test
	public void anEmptyDatabaseAsksToUpdate() {
		// Without firstStart the database is empty, so the screen asks to update. Yes starts the
		// update screen and closes the list.
		TurkulerActivity all = list(0, null);
		assertTrue(message().startsWith("Veritababında türkü bulunamadı"));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(AndroidXMLParsingActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
		assertTrue(all.isFinishing());
	}

	@Test
	public void searchFindsTitlesAndLyricsWithinTheMode() throws Exception {
		firstStart();
		TurkulerActivity all = list(0, null);
		search(all, "gelin");
		assertEquals(List.of("Sarı Gelin"), titles(all));
		// aynalı matches Çanakkale İçinde, whose title does not hold it, so the search also looks
		// in the lyrics, and the count line follows the filtered list.
		search(all, "aynalı");
		assertEquals(List.of("Çanakkale İçinde"), titles(all));
		assertEquals("Toplam 1 Türkü", text(all, R.id.stText));
		// bAra empties the search box and brings back all four songs.
		click(all, R.id.bAra);
		assertEquals("", text(all, R.id.editText1));
		assertEquals(4, titles(all).size());

		TurkulerActivity letter = list(3, "Cx");
		search(letter, "yüce");
		assertEquals(List.of("Çiçek Dağı"), titles(letter));
		// Erzurum is in Sarı Gelin's lyrics, but the letter mode only searches songs under Ç, so
		// nothing is found.
		search(letter, "Erzurum");
		assertEquals(List.of(), titles(letter));

		favourite("Sarı Gelin");
		TurkulerActivity favourites = list(1, null);
		search(favourites, "pazar");
		assertEquals(List.of("Sarı Gelin"), titles(favourites));
		// aynalı belongs to a song that is not a favourite, so the favourites search finds
		// nothing.
		search(favourites, "aynalı");
		assertEquals(List.of(), titles(favourites));
	}

	@Test
	public void tappingASongOpensItAndTheMenuSwitchesMode() {
		firstStart();
		TurkulerActivity all = list(0, null);
		ListView view = all.findViewById(R.id.list);
		// Item 1 is the second row. The song screen gets its title in deger, not an id.
		shadowOf(view).performItemClick(1);
		assertEquals("Ankara'nın Taşına Bak", shadowOf(all).getNextStartedActivity().getStringExtra("deger"));

		// tum_fav switches between modes: from all and from newest it goes to favourites, and from
		// favourites it goes back to all. The all screen finishes as it switches.
		shadowOf(all).clickMenuItem(R.id.tum_fav);
		assertEquals(1, shadowOf(all).getNextStartedActivity().getIntExtra("fav", -1));
		assertTrue(all.isFinishing());
		TurkulerActivity favourites = list(1, null);
		shadowOf(favourites).clickMenuItem(R.id.tum_fav);
		assertEquals(0, shadowOf(favourites).getNextStartedActivity().getIntExtra("fav", -1));
		TurkulerActivity newest = list(2, null);
		shadowOf(newest).clickMenuItem(R.id.tum_fav);
		assertEquals(1, shadowOf(newest).getNextStartedActivity().getIntExtra("fav", -1));
	}

	@Test
	public void aTurkishLetterListsOnlyItsSongs() {
		firstStart();
		Alfabetik letters = open(Alfabetik.class, null);
		// Position 3 of HARFLER is Ç, which Alfabetik sends as Cx.
		shadowOf(letters.getListView()).performItemClick(3);
		TurkulerActivity list = next(letters, TurkulerActivity.class);
		assertEquals("Cx", list.getIntent().getStringExtra("harf"));
		assertEquals(List.of("Çanakkale İçinde", "Çiçek Dağı"), titles(list));
		assertEquals("Toplam 2 Türkü", text(list, R.id.stText));
	}
}
