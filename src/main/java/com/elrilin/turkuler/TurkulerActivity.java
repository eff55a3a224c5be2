/*
 * Lists songs from DBAdapter in one of four modes taken from the "fav" extra: 0 all, 1 favorites,
 * 2 recently added, 3 songs starting with the letter in harf. The same mode dispatch reloads the
 * list in onCreate, in onResume when the search box is empty, after a child returns RESULT_OK for
 * request code 1, and from the reset button. Searching goes through filtrele, then kayit_ara,
 * which waits briefly on a worker thread and then runs kayit_ara_islem on the UI thread. That step
 * filters within the mode and marks favorites from a preference string. Tapping a row opens the
 * detail screen and stores the row index, which onResume scrolls back to.
 */
package com.elrilin.turkuler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TurkulerActivity extends Activity {
	/**
	 * Index of the last tapped row; onResume restores the list to it after reloading.
	 */
	public int position = 0;
	public int fav = 0;
	/**
	 * Stays "A" unless the caller passes a "harf" extra; it is used only in mode 3.
	 */
	public String harf = "A";
	ProgressDialog myProgressDialog = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (fav == 0)
					kayit_listele(null);
				else if (fav == 1)
					fav_listele(null);
				else if (fav == 2)
					son_eklenen(null);
				else if (fav == 3) {
					alfabetik_getir(harf);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Google Play Ads
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
		// list mode and starting letter come from the caller
		Bundle bundle = getIntent().getExtras();
		// getInt returns 0 when the key is absent, so a caller that sets no mode gets the full
		// list.
		fav = bundle.getInt("fav");
		try {
			// Without a "harf" extra getString returns null, harfDuzelt throws
			// NullPointerException on replace, and the catch keeps the default "A".
			harf = harfDuzelt(bundle.getString("harf"));
		} catch (NullPointerException e) {
		}
		// keep the soft keyboard hidden
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		if (fav == 0)
			kayit_listele(null);
		else if (fav == 1)
			fav_listele(null);
		else if (fav == 2)
			son_eklenen(null);
		else if (fav == 3) {
			alfabetik_getir(harf);
		}
		ListView mListView = (ListView) findViewById(R.id.list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt,
					long mylng) {
				// get selected dataRow values and pass to single item screen
				Cursor c = (Cursor) myAdapter.getItemAtPosition(myItemInt);
				startManagingCursor(c);
				// Passes the tapped row's column-1 value to the detail screen under the key
				// "deger".
				String deger = c.getString(1);
				position = myItemInt;
				turku_getir(deger);
			}
		});
		EditText arama_kutusu = (EditText) findViewById(R.id.editText1);
		arama_kutusu.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		Button bAra = (Button) findViewById(R.id.bAra);
		bAra.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText arama_kutusu = (EditText) findViewById(R.id.editText1);
				arama_kutusu.setText("");
				if (fav == 0)
					kayit_listele(null);
				else if (fav == 1)
					fav_listele(null);
				else if (fav == 2)
					son_eklenen(null);
				else if (fav == 3) {
					alfabetik_getir(harf);
				}
			}
		});
	}

	/**
	 * Runs the search in kayit_ara; exceptions from starting it are only printed.
	 */
	public void filtrele(View v) {
		EditText arama_kutusu = (EditText) findViewById(R.id.editText1);
		if (arama_kutusu.getText().toString().length() > -1) {
			try {
				kayit_ara(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		EditText arama_kutusu = (EditText) findViewById(R.id.editText1);
		// A non-empty search box skips the reload, so filtered results stay on screen when
		// returning from a song.
		if (arama_kutusu.getText().toString().length() <= 0) {
			try {
				if (fav == 0)
					kayit_listele(null);
				else if (fav == 1)
					fav_listele(null);
				else if (fav == 2)
					son_eklenen(null);
				else if (fav == 3) {
					alfabetik_getir(harf);
				}
				ListView mListView = (ListView) findViewById(R.id.list);
				mListView.setSelection(position);
			} catch (Exception e) {
				Log.d("hata", e.getMessage().toString());
			}
		}
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void turku_getir(String turku) {
		Intent intent = new Intent(this, SingleMenuItemActivity.class);
		intent.putExtra("deger", turku);
		startActivity(intent);
	}

	public void guncelle() {
		Intent intent = new Intent(this, AndroidXMLParsingActivity.class);
		startActivityForResult(intent, 1);
	}

	/**
	 * Shows an indeterminate progress dialog, then a worker thread sleeps 100 ms and posts
	 * kayit_ara_islem to the UI thread. The post sits in finally, so it still happens if the sleep
	 * is interrupted.
	 */
	public void kayit_ara(View view) {
		myProgressDialog = ProgressDialog.show(this, "Lütfen Bekleyin !",
				"Aranıyor...", true);
		new Thread() {
			public void run() {
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					class MyRunnable implements Runnable {
						public void run() {
							try {
								kayit_ara_islem(view);
							} catch (Exception e) {
								Log.d("arama", e.getMessage());
							}
						}
					}
					runOnUiThread(new MyRunnable());
				}
				myProgressDialog.dismiss();
			}
		}.start();
	}

	/**
	 * Picks the filter by mode: 1 searches favorites, 3 searches within harf, and every other
	 * mode, including 2, searches all titles. The status line gets the match count.
	 */
	public void kayit_ara_islem(View view) throws Exception {
		DBAdapter db = new DBAdapter(this);
		db.open();
		ListView mlistView = (ListView) findViewById(R.id.list);
		EditText arama_kutusu = (EditText) findViewById(R.id.editText1);
		Cursor c;
		if (fav == 1)
			c = db.filterFavTitles(arama_kutusu.getText().toString());
		else if (fav == 3) {
			c = db.filterHarfTitles(arama_kutusu.getText().toString(), harf);
		} else
			c = db.filterTitles(arama_kutusu.getText().toString());
		startManagingCursor(c);
		TextView tvStatus = (TextView) findViewById(R.id.stText);
		tvStatus.setText("Toplam " + Integer.toString(c.getCount()) + " Türkü");
		String[] from = new String[] { "turku_adi", "fav" };
		int[] to = new int[] { R.id.isbn, R.id.row_id };
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.listrows, c, from, to);
		mlistView.setAdapter(adapter);

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The stored list gets a leading and a trailing ";" so each id is matched as ";id;". Example:
		// stored "12;40" becomes ";12;40;", and id 40 matches ";40;" but id 4 does not. "0" is used
		// when nothing is stored.
		final String favoriler = ";" + settings.getString("favoriler", "0") + ";";

		// Acts only for the column at cursor index 0. If that row's column-0 value is listed in
		// favoriler, the view is made visible and true tells the adapter to skip its default
		// binding for that view. Every other case returns false, so the adapter binds text as
		// usual.
		adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
				boolean viewSet = false;
				if (columnIndex == 0) {
					String key_no = cursor.getString(0);
					if (favoriler.contains(";" + key_no + ";")) {
						view.setVisibility(View.VISIBLE);
						viewSet = true;
					}
				}
				return viewSet;
			}
		});
	};

	public void kayit_listele(View view) {
		setTitle("Türkülerimiz");
		DBAdapter db = new DBAdapter(this);
		db.open();
		ListView mlistView = (ListView) findViewById(R.id.list);
		Cursor c = db.getAllTitles();
		startManagingCursor(c);
		TextView tvStatus = (TextView) findViewById(R.id.stText);
		// An empty database shows an update prompt. OK starts the update screen and finishes this
		// activity; Cancel leaves the empty list in place.
		if (c.getCount() == 0) {
			tvStatus.setText("Lütfen Ana Ekrandan Türküleri Güncelleyin");
			AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
			myAlertDialog.setTitle("--- Güncelle ---");
			myAlertDialog
					.setMessage("Veritababında türkü bulunamadı, güncellemek istermisiniz? (İlk kullanımda güncellemeniz gerekmektedir!)");
			myAlertDialog.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							guncelle();
							TurkulerActivity.this.finish();
						}
					});
			myAlertDialog.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
			myAlertDialog.show();
		} else {
			tvStatus.setText("Toplam " + Integer.toString(c.getCount()) + " Türkü");
		}
		// Binds the song name to R.id.isbn and the fav column to R.id.row_id in each listrows row;
		// the other list methods use the same mapping.
		String[] from = new String[] { "turku_adi", "fav" };
		int[] to = new int[] { R.id.isbn, R.id.row_id };
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.listrows, c, from, to);
		mlistView.setAdapter(adapter);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void alfabetik_getir(String harfg) {
		setTitle(harfg + " İle Başlayanlar");
		DBAdapter db = new DBAdapter(this);
		db.open();
		ListView mlistView = (ListView) findViewById(R.id.list);
		Cursor c = db.getAlfabetik(harfg);
		startManagingCursor(c);
		TextView tvStatus = (TextView) findViewById(R.id.stText);
		// On zero rows the status line keeps whatever it showed before; fav_listele and
		// son_eklenen do the same.
		if (c.getCount() != 0) {
			tvStatus.setText("Toplam " + Integer.toString(c.getCount()) + " Türkü");
		}
		String[] from = new String[] { "turku_adi", "fav" };
		int[] to = new int[] { R.id.isbn, R.id.row_id };
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.listrows, c, from, to);
		mlistView.setAdapter(adapter);
	}

	public void fav_listele(View view) {
		setTitle("Favori Türkülerim");
		DBAdapter db = new DBAdapter(this);
		db.open();
		ListView mlistView = (ListView) findViewById(R.id.list);
		Cursor c = db.getFavTitles("*");
		startManagingCursor(c);
		TextView tvStatus = (TextView) findViewById(R.id.stText);
		if (c.getCount() != 0) {
			tvStatus.setText("Toplam " + Integer.toString(c.getCount()) + " Türkü");
		}
		String[] from = new String[] { "turku_adi", "fav" };
		int[] to = new int[] { R.id.isbn, R.id.row_id };
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.listrows, c, from, to);
		mlistView.setAdapter(adapter);
	}

	public void son_eklenen(View view) {
		setTitle("Son Eklenenler");
		DBAdapter db = new DBAdapter(this);
		db.open();
		ListView mlistView = (ListView) findViewById(R.id.list);
		Cursor c = db.getSonTitles();
		startManagingCursor(c);
		TextView tvStatus = (TextView) findViewById(R.id.stText);
		if (c.getCount() != 0) {
			tvStatus.setText("Toplam " + Integer.toString(c.getCount()) + " Türkü");
		}
		String[] from = new String[] { "turku_adi", "fav" };
		int[] to = new int[] { R.id.isbn, R.id.row_id };
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.listrows, c, from, to);
		mlistView.setAdapter(adapter);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.list_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the toggle item is handled here; returning false lets the system process any other
		// item.
		switch (item.getItemId()) {
		case R.id.tum_fav:
			degistir();
			return true;
		}
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (fav == 1) {
			// The label always names the mode degistir will switch to. This assumes list_menu
			// holds at least one item.
			menu.getItem(0).setTitle("Tümünü Göster");
		} else {
			menu.getItem(0).setTitle("Favorileri Göster");
		}
		return true;
	}

	/**
	 * Mode 1 switches to all; any other mode, including 2 and 3, switches to favorites, as the menu
	 * item says. A new instance is started and this one finishes.
	 */
	private void degistir() {
		if (fav != 1) {
			Intent intent = new Intent(this, TurkulerActivity.class);
			intent.putExtra("fav", 1); // 0: tum Türkülerimiz 1: fav
			startActivityForResult(intent, 1);
			finish();
		} else {
			Intent intent = new Intent(this, TurkulerActivity.class);
			intent.putExtra("fav", 0); // 0: tum Türkülerimiz 1: fav
			startActivityForResult(intent, 1);
			finish();
		}
	}

	/**
	 * Turns two-character codes into Turkish capitals, for example "Sx" into "Ş" and "Ux" into
	 * "Ü". Plain letters such as "A" pass through unchanged, and a null argument throws
	 * NullPointerException.
	 */
	public String harfDuzelt(String hg) {
		hg = hg.replace("Cx", "Ç");
		hg = hg.replace("Ix", "İ");
		hg = hg.replace("Ox", "Ö");
		hg = hg.replace("Sx", "Ş");
		hg = hg.replace("Ux", "Ü");
		return hg;
	}
}
