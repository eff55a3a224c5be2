/*
 * Tests the favourite lists screen Fav_test, opened for song 2, Sarı Gelin. It checks the widgets
 * and also the favori_list preference, in which each list is written as its name, a colon, its ids
 * each followed by a comma, and then a bar.
 */
package com.elrilin.turkuler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FavListTest extends AppTest {

	static Fav_test lists() {
		return open(Fav_test.class, new Intent().putExtra("turku_id", "2").putExtra("turku_adi", "Sarı Gelin"));
	}

	static void newList(Fav_test lists, String name) {
		click(lists, R.id.Yeni_liste);
		((EditText) shadowOf(dialog()).getView()).setText(name);
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	static String stored(Fav_test lists) {
		return PreferenceManager.getDefaultSharedPreferences(lists).getString("favori_list", null);
	}

	@Test
	public void listsAreMadeFilledShownAndEmptied() {
		firstStart();
		Fav_test lists = lists();
		// Three names go in but only one list results. The spinner ends with a single entry, and
		// the third name, Halay, is refused with the duplicate-name toast.
		newList(lists, "");
		newList(lists, "Ha:lay");
		newList(lists, "Halay");
		assertEquals("Bu isimde bir liste kaydedilmiş!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((Spinner) lists.findViewById(R.id.spinner1)).getCount());

		click(lists, R.id.fav_ekle);
		assertEquals("Halay:2,|", stored(lists));
		// Adding the same song twice only toasts; the stored string stays as it was.
		click(lists, R.id.fav_ekle);
		assertEquals("Türkü zaten bu listeye eklenmiş", ShadowToast.getTextOfLatestToast());
		assertEquals("Halay:2,|", stored(lists));

		ListView songs = lists.findViewById(R.id.listView1);
		assertEquals(1, songs.getCount());
		assertEquals("Sarı Gelin", ((Cursor) songs.getItemAtPosition(0)).getString(1));
		shadowOf(songs).performItemClick(0);
		// Tapping the song and confirming removes its id but keeps the list, as "Halay:|" shows.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Halay:|", stored(lists));
		assertEquals(0, songs.getCount());

		// temizle removes every list, leaving an empty string rather than no value.
		click(lists, R.id.temizle);
		assertEquals("", stored(lists));
	}

	@Test
	public void withoutAListAddingAsksForOne() {
		// No list has been created, so adding only asks for one.
		Fav_test lists = lists();
		click(lists, R.id.fav_ekle);
		assertEquals("Önce Bir Liste Oluşturun!", ShadowToast.getTextOfLatestToast());
	}
}
