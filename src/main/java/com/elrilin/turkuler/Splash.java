/*
 * Serves as the home screen: it shows how many song records the database holds, copies the bundled
 * database file from the app's assets into its databases folder on a background task, and opens
 * the other screens. The copy runs when that file is absent or smaller than 100000 bytes. Each
 * child screen is started with request code 1, so onActivityResult runs after each one closes. It
 * then shows the interstitial ad if that has loaded and recounts the records. The count is read
 * once at start and again when the copy task finishes.
 */
package com.elrilin.turkuler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Splash extends Activity {
	int database_yok = 0;
	/**
	 * Holds the last non-zero row count read by get_toplam; it is not reset when a later count is
	 * zero.
	 */
	int toplam_turku = 0;
	/**
	 * Created and set loading in onCreate, then shown in onActivityResult only once isLoaded
	 * reports true.
	 */
	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// The count is read before the copy task starts, so on a first run it may show nothing
		// until onPostExecute recounts.
		get_toplam();
		DatabaseCopyTask databaseCopy = new DatabaseCopyTask();
		databaseCopy.execute();
		// Google Play Ads
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
		// Create the interstitial
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest iadRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial
		interstitial.loadAd(iadRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Counts the rows of getAllTitles and writes them to the status view only when there is at
	 * least one, so on zero rows the layout's own text stays. For example, 250 rows give "Toplam
	 * Kayıt Sayısı:250".
	 */
	private void get_toplam() {
		DBAdapter db = new DBAdapter(this);
		db.open();
		Cursor c = db.getAllTitles();
		if (c.getCount() != 0) {
			toplam_turku = c.getCount();
			TextView tvStatus = (TextView) findViewById(R.id.istatistik);
			tvStatus.setText("Toplam Kayıt Sayısı:"
					+ Integer.toString(toplam_turku));
		}
		c.close();
		db.close();
	}

	@Override
	public void onBackPressed() {
		// Back does not close the screen directly; it opens the same exit confirmation as the exit
		// button.
		cikis(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every child started with code 1, whatever its result code, so the ad can appear
		// after any screen and the count reflects changes made there.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
		get_toplam();
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The View form matches the android:onClick handler signature; the no-argument form below
	 * starts the same screen for calls from code.
	 */
	public void guncelle(View v) {
		Intent intent = new Intent(this, AndroidXMLParsingActivity.class);
		startActivityForResult(intent, 1);
	}

	public void guncelle() {
		Intent intent = new Intent(this, AndroidXMLParsingActivity.class);
		startActivityForResult(intent, 1);
	}

	public void about(View v) {
		Intent intent = new Intent(this, About.class);
		startActivityForResult(intent, 1);
	}

	public void istek(View v) {
		Intent intent = new Intent(this, TurkuGonder.class);
		startActivityForResult(intent, 1);
	}

	public void oyla_yorum(View v) {
		// Started without a result request, so returning from the store page neither shows the ad
		// nor recounts; web_page behaves the same way.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=com.elrilin.turkuler")));
	}

	/**
	 * The "fav" values set here and below are read by TurkulerActivity.onCreate through getInt to
	 * pick its list mode.
	 */
	public void tum_turkuler(View v) {
		Intent intent = new Intent(this, TurkulerActivity.class);
		intent.putExtra("fav", 0); // 0: tum Türkülerimiz 1: fav
		startActivityForResult(intent, 1);
	}

	public void son_eklenenler(View v) {
		Intent intent = new Intent(this, TurkulerActivity.class);
		intent.putExtra("fav", 2); // 0: tum Türkülerimiz 1: fav 2: son eklenen
		startActivityForResult(intent, 1);
	}

	public void Alfabetik(View v) {
		Intent intent = new Intent(this, Alfabetik.class);
		startActivityForResult(intent, 1);
	}

	public void favoriler(View v) {
		Intent intent = new Intent(this, TurkulerActivity.class);
		intent.putExtra("fav", 1); // 0: tum Türkülerimiz 1: fav
		startActivityForResult(intent, 1);
	}

	/**
	 * Only the positive button finishes the activity; the negative one just closes the dialog and
	 * leaves the home screen open.
	 */
	public void cikis(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Set the dialog title
		builder.setTitle("Çıkış")
		// Set the dialog message
				.setMessage("Program Kapatılsın Mı?")

				// Set the action buttons
				.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// User clicked OK button
						finish();
					}
				}).setNegativeButton("İptal", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// User cancelled the dialog
						dialog.dismiss();
					}
				});

		// Create the AlertDialog
		builder.create();
		builder.show();
	}

	public void web_page(View v) {
		Uri uri = Uri.parse("http://www.songsite.example/?ref=app");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	public Boolean isFileExsist(String filepath) {
		File file = new File(filepath);
		return file.exists();
	}

	public void fav_ac(View v) {
		Intent intent = new Intent(this, Fav_test.class);
		startActivityForResult(intent, 1);
	}

	class DatabaseCopyTask extends AsyncTask<Void, Void, Void> {
		TextView tv;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			ContextWrapper cw = new ContextWrapper(getApplicationContext());
			// For example, files dir "/data/data/com.elrilin.turkuler/files" becomes
			// ".../files/databases/", and removing "/files" gives
			// "/data/data/com.elrilin.turkuler/databases/". Every "/files" in the path is removed.
			String DB_PATH = (cw.getFilesDir().getAbsolutePath() + "/databases/").replace("/files", "");
			String DB_NAME = "turku_sql.jet";

			File f = new File(DB_PATH + DB_NAME);

			// copy the bundled database from assets when missing or too small
			if (f.length() < 100000) {
				byte[] buffer = new byte[1024];
				int length;
				OutputStream myOutput;
				try {
					InputStream myInput = getBaseContext().getAssets().open(DB_NAME);
					myOutput = new FileOutputStream(DB_PATH + DB_NAME);
					// Copies in 1024-byte chunks until read returns -1 at end of stream.
					while ((length = myInput.read(buffer)) > 0) {
						myOutput.write(buffer, 0, length);
					}

					myOutput.close();
					myOutput.flush();
					myInput.close();
					Log.d("database", "New database has been copied to device!");
				} catch (IOException e) {
					// Any IOException from opening or copying is only logged with the target path,
					// and the task still completes and recounts.
					Log.d("cgrdb", DB_PATH + " : " + e.getMessage().toString());
				}
			} else {
				database_yok = 0;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, which lets get_toplam update the status view
			// after the copy.
			get_toplam();
		}
	}
}
