/*
 * Shows one song looked up by the name in the "deger" extra: DBAdapter.getTurku gives a row whose
 * column 0 is the id, column 2 the encrypted lyrics and column 3 the favorite mark. The lyrics are
 * decrypted with AESEncryption, shown in a WebView with line breaks as "<br />", and kept as plain
 * text for sharing. Buttons share the title, lyrics and a site link built from the id and a slug
 * from cevir, open a YouTube search for the title, toggle the song in the ';'-separated
 * "favoriler" preference and its database flag, or open Fav_test with the id and name.
 */
package com.elrilin.turkuler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class SingleMenuItemActivity extends Activity {
	static final String KEY_NAME = "turku_adi";
	static final String KEY_COST = "cost";
	static final String KEY_DESC = "sozler";
	/**
	 * Column 3 of the song row; "*" switches the favorite button to the remove icon.
	 */
	String fav_isareti = " ";
	/**
	 * Column 0 of the song row, used in the share link, the favorites toggle and the Fav_test
	 * extras; favori_ekle parses it as an integer.
	 */
	String turku_id = "0";
	/**
	 * Decrypted lyrics without HTML line breaks, used as share text.
	 */
	String soz_yolla ="";
	/**
	 * The title, used as the search query by dinle.
	 */
	String kelime ="";
	String turku_adi="";
	String webic;
	WebView wv;
	
	
	/**
	 * The same view id R.id.description is looked up twice, which this annotation keeps lint from
	 * flagging.
	 */
	@SuppressLint("CutPasteId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_list_item);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Ekranın kapanmasını engelliyoruz.

		//	Reklamı Duzenliyoruz.	
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		wv = (WebView)findViewById(R.id.description);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setDefaultTextEncodingName("utf-8");
			
		String name;
		Intent in = getIntent();
		// Get values from previous intent
		name = in.getStringExtra("deger");
		turku_adi = in.getStringExtra("deger");
		DBAdapter db =new DBAdapter(this);
		db.open();
		// The cursor is read without moving it, so getTurku must return it already on the song's
		// row.
		Cursor c = db.getTurku(name);
		turku_id = c.getString(0);
		fav_isareti = c.getString(3);
		if(fav_isareti.equals("*")){
				Button bfav = (Button) findViewById(R.id.bFav);
				Drawable b = getResources().getDrawable(R.drawable.favori_b_cikar);
				bfav.setCompoundDrawablesWithIntrinsicBounds(null, null, null, b);
			}
		Button bPaylas = (Button)findViewById(R.id.bPaylas);
		Button bDinle = (Button)findViewById(R.id.bDinle);
		bPaylas.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {            
            		paylas();          
            }
		});
		bDinle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {            
            		dinle(); // dinle butonuna basıldıyında bu video ara baksın diye yönlendiriyoruz.         
            }
		});

		// Displaying all values on the screen
		TextView lblName = (TextView) findViewById(R.id.name_label);
		WebView lblDesc = (WebView) findViewById(R.id.description);


		this.setTitle(name);
		lblName.setText(name);
		this.kelime = name; //Baslık gonderiyoruz.
		try {
			// "\r\n" is tried before "\n", so a Windows line ending gives one break: "a\r\nb"
			// becomes "a<br />b".
			webic = AESEncryption.decrypt(c.getString(2)).replaceAll("(\r\n|\n)","<br />");
			lblDesc.loadData(webic, "text/html; charset=UTF-8", null);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
		// Decrypted a second time, without the break replacement, for the plain-text share.
		this.soz_yolla = AESEncryption.decrypt(c.getString(2));
		}
		catch (Exception e3) {
			e3.printStackTrace();
		}
		// Closed only after all columns are read.
		c.close();
		db.close();
	}
	
	
	
	/**
	 * Shares via the system chooser: the subject is the title, and the body is the title, a
	 * newline, the lyrics and the link ending in the id, a hyphen and cevir's slug of the title.
	 */
	public void paylas() {
        TextView lblName = (TextView) findViewById(R.id.name_label);
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, lblName.getText().toString());
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, lblName.getText().toString()+'\n'+soz_yolla+"\n http://www.lyrics-site.example/turku_sozleri-"+turku_id+"-"+cevir(lblName.getText().toString())+"-sozleri.html");
        emailIntent.setType("text/plain");
        startActivity(Intent.createChooser(emailIntent, "Paylaşma Yöntemini Seçin : "));
}
	/**
	 * Toggles the song in "favoriler", ids joined by ';' after a leading "0", and sets its
	 * database flag to 1 or 0. A ';' is appended so every id is matched between two separators:
	 * with "0;5;9" and id 5, ";5;" is found, giving "0;9;" and then "0;9"; with id 7 the else
	 * branch stores "0;5;9;7".
	 */
	public void favori_ekle(View v){
               SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
               String favoriler = settings.getString("favoriler", "0");
               SharedPreferences.Editor editor = settings.edit();
               String favson = favoriler +";";
               DBAdapter db =new DBAdapter(SingleMenuItemActivity.this);
               db.open();
               // The toggle follows the preference string, not the mark read from the database.
               if(favson.contains(";"+turku_id+";")){
                       // Sadece tam eşleşen id'yi çıkarıyor, sondaki ayıracı geri alıyor
                       String yeni = favson.replace(";"+turku_id+";", ";");
                       editor.putString("favoriler", yeni.substring(0, yeni.length()-1));
                       db.favori_update_sql(Integer.parseInt(turku_id), 0);
                       Toast.makeText(getApplicationContext(), "Türkü Favorilerden Silindi!", Toast.LENGTH_SHORT).show();
                       Button bfav = (Button) findViewById(R.id.bFav);
                       Drawable b = getResources().getDrawable(R.drawable.favori_b_ekle);
                       bfav.setCompoundDrawablesWithIntrinsicBounds(null, null, null, b);
                       
               }
               else{
                       editor.putString("favoriler", favoriler+";"+turku_id);
                       Toast.makeText(getApplicationContext(), "Türkü Favorilere Eklendi!", Toast.LENGTH_SHORT).show();
                       db.favori_update_sql(Integer.parseInt(turku_id), 1);
                       Button bfav = (Button) findViewById(R.id.bFav);
                       Drawable b = getResources().getDrawable(R.drawable.favori_b_cikar);
                       bfav.setCompoundDrawablesWithIntrinsicBounds(null, null, null, b);
               }
               // Committed after either branch.
               editor.commit();
               db.close();
       }
	/**
	 * Opens the named-lists screen with this song's id and name; this activity stays on the stack.
	 */
	public void favorilere_git(View v){
		Intent myIntent = new Intent(this, Fav_test.class);
		myIntent.putExtra("turku_id", turku_id);
		myIntent.putExtra("turku_adi", turku_adi);
		startActivity(myIntent);
	}
	public void dinle(){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The search query is the song title, encoded for the URL.
		intent.setData(Uri.parse("http://m.youtube.com/results?search_query="+Uri.encode(kelime)));
		startActivity(intent);
		
	}
	/**
	 * Lowercases with the default locale, maps Turkish letters to ASCII and spaces to hyphens,
	 * e.g. "Yağmur Yağar" becomes "yagmur-yagar"; other characters are kept.
	 */
	public String cevir(String str) {
		return str.toLowerCase(Locale.getDefault()).replace("ı", "i").replace("ğ", "g").replace("ü", "u").replace("ş", "s").replace("ö", "o").replace("ç", "c").replace("I", "i").replace("Ğ","g").replace("Ü", "u").replace("Ş", "s").replace("İ", "i").replace("Ç", "c").replace("Ö", "o").replace(" ", "-");
	}
}
