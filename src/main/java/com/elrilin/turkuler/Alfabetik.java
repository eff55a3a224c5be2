/*
 * Shows the Turkish alphabet as a plain list and, on a tap, opens TurkulerActivity in letter mode,
 * fav 3, with the chosen letter in the harf extra.
 */
package com.elrilin.turkuler;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Letter screen: a picked letter lists the songs starting with it. Ç İ Ö Ş Ü are sent as "Cx"
 * "Ix" "Ox" "Sx" "Ux", which TurkulerActivity.harfDuzelt turns back.
 */
public class Alfabetik extends ListActivity {
	static final String[] HARFLER = "A B C Ç D E F G Ğ H I İ J K L M N O Ö P R S Ş T U Ü V Y Z".split(" ");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Alfabetik");
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, HARFLER));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String harf = HARFLER[position];
		int turkce = "ÇİÖŞÜ".indexOf(harf);
		Intent intent = new Intent(this, TurkulerActivity.class);
		intent.putExtra("fav", 3);
		// Example: Ş is at index 3 of ÇİÖŞÜ, so charAt(3) of CIOSU gives S and the extra is "Sx";
		// a letter such as Ğ gives -1 and goes unchanged.
		intent.putExtra("harf", turkce < 0 ? harf : "CIOSU".charAt(turkce) + "x");
		startActivity(intent);
	}
}
