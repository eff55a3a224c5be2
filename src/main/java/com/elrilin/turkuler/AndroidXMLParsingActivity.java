/*
 * Refreshes the local song table from a remote JSON feed and reports the result back to the
 * calling screen. onCreate reads the highest stored id into son_id. The button handler
 * guncelleme_islemi checks connectivity, sets hizli, and starts Update_SQL_Data. That task runs
 * get_json on a worker thread, which downloads the array, inserts each entry through DBAdapter and
 * posts progress to the views with runOnUiThread. When the task ends, onPostExecute turns yeni
 * into a toast and calls finish, which hands yeni back to the caller.
 */
package com.elrilin.turkuler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidXMLParsingActivity extends Activity {
	// XML node keys
	static final String KEY_ITEM = "turku"; // parent node
	static final String KEY_ID = "id";
	static final String KEY_NAME = "turku_adi";
	static final String KEY_DESC = "sozler";
	static final String KEY_SIRA = "sira";
	static final String URL = "http://turkuler.example/turkusql/xml_detay.asp";
	static final String hURL = "http://turkuler.example/turkusql/JSon_get.asp?son=";
	/**
	 * Full-list address, used by get_json when hizli is false.
	 */
	static String jURL = "http://turkuler.example/turkusql/JSon_get.asp";
	/**
	 * Rebuilt on each get_json call from either hURL plus son_id or jURL.
	 */
	static String son_URL = "";
	private Update_SQL_Data Update_SQL_Data;
	/**
	 * True selects the incremental download after son_id; false selects a full reload that clears
	 * the table and then restores favorites.
	 */
	boolean hizli = false;
	int son_id = 0;
	/**
	 * Result count: the number of entries received, 0 when none arrived, or -1 when the JSON could
	 * not be parsed.
	 */
	int yeni = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		/** Called when the activity is first created. */
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parsing);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setTitle("Türküleri Güncelle");
		DBAdapter db = new DBAdapter(this);
		db.open();
		// getMaxColumnData runs MAX(_id) on the table, so son_id is the highest stored id and the
		// starting point for incremental updates.
		son_id = db.getMaxColumnData();
		db.close();
	}

	public void guncelleme_islemi(View v) {
		if (isNetworkAvailable() == true) {
			hizli = true;
			// Cancelling any earlier task keeps two downloads from inserting into the table at the
			// same time.
			if (Update_SQL_Data != null) {
				Update_SQL_Data.cancel(true);
			}
			Update_SQL_Data = new Update_SQL_Data();
			// doInBackground ignores its parameters, so the "X" argument has no effect.
			Update_SQL_Data.execute(new String[] { "X" });
		} else {
			final TextView tv = (TextView) findViewById(R.id.parseText);
			final ProgressBar pb2 = (ProgressBar) findViewById(R.id.progressBar2);
			tv.setText("Lütfen İnternet Bağlantınızı Kontrol edin");
			pb2.setVisibility(ProgressBar.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// The catch covers the case where the activity closes before any update started, so
		// Update_SQL_Data is still null.
		try {
			if (Update_SQL_Data.getStatus().equals(AsyncTask.Status.RUNNING)) {
				Update_SQL_Data.cancel(true);
			}
		} catch (NullPointerException e) {

		}

		super.onDestroy();

	}

	@Override
	public void finish() {
		// The caller receives yeni under "result"; finish() delivers it, so it is set first.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("result", yeni);
		setResult(RESULT_OK, returnIntent);
		super.finish();
	}

	@Override
	public void onBackPressed() {

		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Çıkış")
				.setMessage("Güncellemeyi İptal Etmek İstiyormusunuz?")
				.setPositiveButton("Evet",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// This goes through the overridden finish, so the caller still
								// receives yeni.
								AndroidXMLParsingActivity.this.finish();
							}
						}).setNegativeButton("Hayır", null).show();

	}

	void get_json() {
		JSONParser jParser = new JSONParser();
		final TextView tv = (TextView) findViewById(R.id.parseText);
		final ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
		final ProgressBar pb2 = (ProgressBar) findViewById(R.id.progressBar2);
		// hizli: only fetch entries newer than son_id
		if (hizli) {
			// For son_id 250 the request ends in "son=250", asking only for entries after that id.
			son_URL = hURL + String.valueOf(son_id);
		} else {
			son_URL = jURL;
		}
		// get JSON data
		DBAdapter db = new DBAdapter(this);
		try {
			// get_json runs inside doInBackground, so every view change is posted to the UI
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					tv.setText("Güncellemeler Kontrol Ediliyor");
					pb2.setVisibility(ProgressBar.VISIBLE);
				}
			});
			JSONObject json2 = jParser.getJSONFromUrl(son_URL);

			// get array of turkuler
			final JSONArray turkuler = json2.getJSONArray("turkuler");

			// A full reload empties the table before inserting, while incremental mode only
			// appends.
			if (!hizli) {
				db.delete_table("turkuler2");
			}
			db.open();
			// looping through all turkuler
			pb.setMax(turkuler.length());
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					pb2.setVisibility(ProgressBar.GONE);
					pb.setVisibility(ProgressBar.VISIBLE);
				}
			});
			// Setting yeni before the loop means a feed with 0 entries leads onPostExecute to show
			// "Güncelleme Bulunamadı!".
			yeni=turkuler.length();
			for (int i = 0; i < turkuler.length(); i++) {
				JSONObject c = turkuler.getJSONObject(i);

				// Storing each json item values in variable
				String turku_adi = c.getString("turku_adi");
				String turku_sozler = c.getString("sozler");
				String turku_id = c.getString("id");
				String sira = c.getString("sira");

				// The server id becomes the row's _id, so local ids match server ids and
				// getMaxColumnData can drive the next incremental request.
				db.insertTitle(turku_adi, turku_sozler,
						Long.parseLong(turku_id), Long.parseLong(sira));
				// The loop index is copied into a final local so the posted Runnable can read it.
				final int j = i;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// For the 3rd of 8 entries, (2+1)/8*100 = 37.5 rounds to 38, shown as
						// "%38".
						double yuzde = ((double) (j + 1) / turkuler.length() * 100);
						int y = (int) Math.round(yuzde);
						tv.setText("Türküler Güncelleniyor : %" + y);
						pb.setProgress(j + 1);
					}
				});

			}
			db.close();
			return;
		} catch (JSONException e) {
			// Only JSONException is handled here; the task still reports the failure and finishes.
			Log.d("JSON Parser", e.getMessage().toString());
			db.close();
			yeni = -1;
		}

	}

	void fav_ekle() {
		DBAdapter db = new DBAdapter(this); // lokal db
		db.open();
		SharedPreferences pre = PreferenceManager
				.getDefaultSharedPreferences(AndroidXMLParsingActivity.this);
		// Favorites are stored as a semicolon-separated id list, and the default "0" means none.
		// For "12;45;0", rows 12 and 45 get fav set to "*", and the 0 entry is skipped.
		String[] arr = pre.getString("favoriler", "0").split(";");
		for (int k = 0; k < arr.length; k++) {
			try {
				if (Integer.parseInt(arr[k].trim()) != 0) {
					db.favori_update_sql(Integer.parseInt(arr[k].trim()), 1);

				}
			} catch (SQLiteException e) {
				Log.d("FAV", e.getMessage().toString());
			}
		}
		db.close();
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Runs the download off the UI thread. Its Integer result is not read; onPostExecute decides
	 * its message from the shared yeni field.
	 */
	private class Update_SQL_Data extends AsyncTask<String, Void, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			cancel(true);

		}

		@Override
		protected void onPostExecute(Integer i) {
			
			
			String Metin;
			
			
			// A positive value reports how many songs were added, a negative one a failed update,
			// and zero that nothing new was found.
			if(yeni>0)
				Metin=yeni+ " Türkü Eklendi!";
			else if(yeni<0)
				Metin="Güncelleme Yapılamadı!";
			else
				Metin="Güncelleme Bulunamadı!";
				
			Toast.makeText(getApplicationContext(), Metin, Toast.LENGTH_LONG)
					.show();
			
			finish();

		}

		@Override
		protected Integer doInBackground(String... params) {
			get_json();
			if (!hizli) {
				fav_ekle();
			}
			return 1;
		}
	}
}
