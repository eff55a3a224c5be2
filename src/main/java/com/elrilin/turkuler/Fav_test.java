/*
 * Keeps named song lists in one preference string, "favori_list", where each list is stored as
 * "name:id,id,|". For example, "Halay:12,|Yol:|" holds one list with song 12 and one empty list.
 * The spinner shows the list names; picking one turns that list's ids into a comma-separated
 * string, which fav_liste_getir queries through DBAdapter to fill the list view. New lists come
 * from Yeni_liste through Liste_Ekle, fav_ekle adds the song id received in the intent to the
 * selected list, and tapping a row asks before fav_sil removes it from that list. Each writer
 * commits, reads the string back and rebuilds the spinner with set_spinner, which keeps the
 * selected position.
 */
package com.elrilin.turkuler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Pattern;

public class Fav_test extends Activity{
	/**
	 * Song id passed in the "turku_id" extra; fav_ekle adds this id to the selected list, while
	 * row deletion uses the clicked row's own id instead.
	 */
	String turku_id ="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fav_test);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		String favoriler = settings.getString("favori_list", "");
		TextView tv = (TextView)findViewById(R.id.Textview1);
		Intent intent = getIntent();
		// SingleMenuItemActivity.favorilere_git supplies both extras; getStringExtra gives null
		// for a missing one.
		turku_id = intent.getStringExtra("turku_id");
		String turku_adi = intent.getStringExtra("turku_adi");
		// The spinner is filled from the stored lists before its selection listener is attached
		// below.
		set_spinner(favoriler);
		tv.setText(turku_adi);
		Spinner sp = (Spinner) findViewById(R.id.spinner1);
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parent, View selectedItemView,
		            int pos, long id) {
		    	try {
		    		// listeyi_getir returns the list's ids with a trailing comma, e.g. "12,34,",
		    		// so the last character is cut to get "12,34". An empty list yields "", where
		    		// substring(0, -1) throws and the catch loads the fixed fallback id string
		    		// instead.
		    		String fav_son = listeyi_getir(parent.getItemAtPosition(pos).toString());
		    		fav_son = fav_son.substring(0, fav_son.length()-1);
		    		fav_liste_getir(fav_son);
				} catch (StringIndexOutOfBoundsException e) {
					fav_liste_getir("999999999,999999999");
				}
		    	
		    }
		    @Override
		    public void onNothingSelected(AdapterView<?> parentView) {
		    }
		});
		
		final ListView mListView = (ListView) findViewById(R.id.listView1);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(
		        AdapterView<?> myAdapter, View myView, int myItemInt, long mylng)
		    {
		        // Column 0 of the row cursor is read as the song id and column 1 as its name; the
		        // local final turku_id hides the field so the dialog deletes the clicked song.
		        Cursor c = (Cursor) myAdapter.getItemAtPosition(myItemInt);
		        startManagingCursor(c);

		        final String turku_id = c.getString(0);  // turku id
		        final String turku_adi = c.getString(1);
		        new AlertDialog.Builder(Fav_test.this)
				.setMessage(turku_adi +"adlı türküyü favori listenizden silmek istiyor musunuz?")
				.setCancelable(false)
				.setPositiveButton("Evet", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Delete Code is here
						fav_sil(turku_id);
						Toast.makeText(getApplicationContext(), turku_id, Toast.LENGTH_SHORT).show();
					}
				}).setNegativeButton("İptal", null).show();
		    }
		});

		
	}
	/**
	 * Appends a new empty list as "name:|"; e.g. "Halay:12,|" with name "Yol" becomes
	 * "Halay:12,|Yol:|".
	 */
	public  void Liste_Ekle(String str) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		String favoriler = settings.getString("favori_list", "");
		// ":" and "|" separate the stored format, so names are kept without them.
		str = str.replace(":", "").replace("|", "");
		// A name made only of ':' and '|' is empty after stripping and is rejected too.
		if(str.isEmpty()){
			Toast.makeText(getBaseContext(), "Liste adı boş olamaz!", Toast.LENGTH_SHORT).show();
			return;
		}
		// Every saved name follows a "|" once one is put in front, so only the same name matches.
		if(("|"+favoriler).contains("|"+str+":")){
			Toast.makeText(getBaseContext(), "Bu isimde bir liste kaydedilmiş!", Toast.LENGTH_SHORT).show();
			return; //Liste varsa, tekrar eklemiyecek.
		}
		SharedPreferences.Editor editor = settings.edit();
		String favson = favoriler+str+":|";
		editor.putString("favori_list", favson);
		editor.commit();
		// The stored value is read back and the spinner rebuilt so the new name shows at once.
		String favs = settings.getString("favori_list", "");
		set_spinner(favs);
	}
	/**
	 * Cuts the final '|', splits on '|' and keeps the text before ':' of each record:
	 * "Halay:12,|Yol:|" gives "Halay:12," and "Yol:", so the names "Halay" and "Yol". An empty
	 * string makes substring(0, -1) throw; the catch logs it and the spinner keeps its old
	 * adapter.
	 */
	public void set_spinner(String str){
		try {
				String fav = str.substring(0, str.length()-1);
		    	String[] items = fav.split(Pattern.quote("|"));
		    	String[] spson = new String[items.length];
		    	for (int i = 0; i < items.length; i++) {
					spson[i] = items[i].split(Pattern.quote(":"))[0].toString(); 
				}
		    	Spinner sp = (Spinner) findViewById(R.id.spinner1);
		    	// The old position is read before the new adapter replaces it, so the same index
		    	// is reselected after an add or delete.
		    	int pos = sp.getSelectedItemPosition();
		    	ArrayAdapter<Object> aa = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item, spson);
		    	aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    	sp.setAdapter(aa);
		    	sp.setSelection(pos, true);
		} catch (Exception e) {
			Log.d("Hata", e.getMessage().toString());
		}
	}
	
	
	/**
	 * Only the stored string is emptied; the spinner adapter and list view are left as they are.
	 */
	public void temizle(View v){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("favori_list", "");
		editor.commit();
	}
	
	/**
	 * Adds the intent's song id to the list selected in the spinner, unless that list already
	 * holds it.
	 */
	public void fav_ekle(View V){
		String liste = "";
		try {
			// With no selection getSelectedItem returns null, toString throws, and liste stays the
			// initial empty string, which leads to the "create a list first" toast.
			Spinner spinner = (Spinner) findViewById(R.id.spinner1);
			liste = spinner.getSelectedItem().toString();
		} catch (NullPointerException e) {}
		if(liste != ""){ // Liste yoksa eklemeyecek
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
				String favoriler = settings.getString("favori_list", "");
				SharedPreferences.Editor editor = settings.edit(); 
				// Each record keeps its "name:ids," form here, since split drops only trailing
				// empty strings: "Halay:12,|Yol:|" gives "Halay:12," and "Yol:".
				String[] fav = favoriler.split(Pattern.quote("|"));
				String ns = "";
				boolean turku_var = false;
				for(int k=0;k<fav.length;k++){ //Seçili listede türkünün olup olmadığını kontrol ediyor.
					if(fav[k].toString().split(Pattern.quote(":"))[0].toString().equals(liste.replace(":", ""))){
						// Seçili liste var mı yok mu onu bakıyor. EĞER VARSA için dönüyorlar.
					try { // Aslında bir error tespiti
						// An empty list "Yol:" splits to just "Yol", so index 1 throws and the
						// catch treats the song as absent.
						String[] favturkuler = fav[k].toString().split(Pattern.quote(":"))[1].toString().split(Pattern.quote(","));
							for(int j=0;j<favturkuler.length;j++){ 
								if(favturkuler[j].toString().equals(turku_id)){
									turku_var = true;//Türkün zaten eklenmiş olduğu saptanıyor.
								}
							}
					} catch (ArrayIndexOutOfBoundsException e) {
						turku_var = false;
					}
					}
				}
				if(turku_var == false){ // Eğer türkü yoksa Liste e yeni türkü adlını ekliyor.
					// Rebuilds the whole string, appending the id and a comma to the selected
					// record only: adding 7 to "Yol" turns "Halay:12,|Yol:|" into
					// "Halay:12,|Yol:7,|".
					for (int i = 0; i < fav.length; i++) {
						if(fav[i].toString().split(Pattern.quote(":"))[0].toString().equals(liste.replace(":", ""))){
								ns += fav[i]+turku_id+",|";
						}else{
							ns += fav[i] + "|";
						}
					}
				}else{
					Toast.makeText(getBaseContext(), "Türkü zaten bu listeye eklenmiş", Toast.LENGTH_SHORT).show();
					ns = favoriler; //SharedPrefences ile asıl yolladaklara eşitliyor.
				}
				// The string is written back even when it did not change.
				editor.putString("favori_list", ns);
				editor.commit();
				String favs = settings.getString("favori_list", "");
				set_spinner(favs);
		}else{
			Toast.makeText(getBaseContext(), "Önce Bir Liste Oluşturun!", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Removes idx from the list selected in the spinner, using the same record scan as fav_ekle.
	 */
	public void fav_sil(String idx){
		String liste = "";
		try {
			Spinner spinner = (Spinner) findViewById(R.id.spinner1);
			liste = spinner.getSelectedItem().toString();
		} catch (NullPointerException e) {}
		if(liste != ""){
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
				String favoriler = settings.getString("favori_list", "");
				SharedPreferences.Editor editor = settings.edit(); 
				String[] fav = favoriler.split(Pattern.quote("|"));
				String ns = "";
				boolean turku_var = false;
				for(int k=0;k<fav.length;k++){ //Seçili listede türkünün olup olmadığını kontrol ediyor.
					if(fav[k].toString().split(Pattern.quote(":"))[0].toString().equals(liste.replace(":", ""))){
					try {
						String[] favturkuler = fav[k].toString().split(Pattern.quote(":"))[1].toString().split(Pattern.quote(","));
							for(int j=0;j<favturkuler.length;j++){ //Türkün seçilen listede olduğunu saptadı.
								if(favturkuler[j].toString().equals(idx)){
									turku_var = true;
								}
							}
					} catch (ArrayIndexOutOfBoundsException e) {
						turku_var = false;
					}
					}
				}
				if(turku_var == true){ // Eğer türkü varsa listeden çıkarıyor
					for (int i = 0; i < fav.length; i++) {
						Toast.makeText(getBaseContext(), fav[i].toString(), Toast.LENGTH_SHORT).show();
						if(fav[i].toString().split(Pattern.quote(":"))[0].toString().equals(liste.replace(":", ""))){
							// Liste adını ayırıp sadece türkü id'leri arasında arıyor
							String[] parca = fav[i].split(Pattern.quote(":"), -1);
							// The ids are split on ',', dropping the trailing empty piece, and
							// every one equal to idx is skipped: "Yol:7,9," without "7" becomes
							// "Yol:9,", and removing the last id leaves "Yol:", the empty-list
							// form.
							String[] fav_turkulist=parca[1].split(",");
							String nst = parca[0] + ":";
							for (int j = 0; j < fav_turkulist.length; j++) {
								if(!(fav_turkulist[j].toString().equals(idx))){
									nst += fav_turkulist[j]+",";
								}
							}
							ns += nst +"|";
							Toast.makeText(getBaseContext(), ns.toString(), Toast.LENGTH_SHORT).show();
						}else{
							ns += fav[i] + "|";
						}
					}
				}else{
					// When the id is not in the list, the stored string is written back unchanged.
					Toast.makeText(getBaseContext(), "Türkü zaten bu listeye eklenmiş", Toast.LENGTH_SHORT).show();
					ns = favoriler; //SharedPrefences ile asıl yolladaklara eşitliyor.
				}
				editor.putString("favori_list", ns);
				editor.commit();
				String favs = settings.getString("favori_list", "");
				set_spinner(favs);
		}else{
			Toast.makeText(getBaseContext(), "Önce Bir Liste Oluşturun!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns the id part of the record named liste, e.g. "7,9,", or "" when no record has that
	 * name or the list is empty; if several match, the last one wins.
	 */
	public String listeyi_getir(String liste){
		String ns="";
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			String favoriler = settings.getString("favori_list", "");
			String[] fav = favoriler.split(Pattern.quote("|"));
			for (int i = 0; i < fav.length; i++) {
				if(fav[i].toString().split(Pattern.quote(":"))[0].toString().equals(liste)){
					try {
						ns = fav[i].toString().split(Pattern.quote(":"))[1].toString();
					} catch (ArrayIndexOutOfBoundsException e) {
						// For an empty list the fallback id string is loaded here and ns stays "",
						// so the caller then also falls back.
						fav_liste_getir("999999999,999999999");
					}
				}
			}
			return ns;
	}
	
	
	/**
	 * Asks for a list name in a dialog; Liste_Ekle does all checking of the entered text.
	 */
	public void Yeni_liste(View v) {
		AlertDialog.Builder alert = new AlertDialog.Builder(Fav_test.this);
		alert.setTitle("Favoriler");
		alert.setMessage("Yeni Favori Listesi Oluştur");
		// Set an EditText view to get user input 
		final EditText input = new EditText(Fav_test.this);
		alert.setView(input);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
					Liste_Ekle(value);
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});
		alert.show();
	}
	/**
	 * Queries DBAdapter.getfavlist with a comma-separated id string and binds each row's
	 * "turku_adi" and "fav" columns to the listrows views; as a SimpleCursorAdapter source the
	 * cursor must also contain an "_id" column.
	 */
	public void fav_liste_getir(String favoriler) {
		DBAdapter db =new DBAdapter(Fav_test.this);
		db.open();
		ListView mlistView = (ListView) findViewById(R.id.listView1);
			try {
				Cursor c = db.getfavlist(favoriler);
				// The activity then manages the cursor's life cycle, deactivating, requerying and
				// closing it along with the activity.
				startManagingCursor(c);
				 String[] columns = new String[] {
						 "turku_adi",
						 "fav"
		         };
		         int[] to = new int[] {
		                 R.id.isbn,
		                 R.id.row_id
		         };
					SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,R.layout.listrows, c, columns, to);
					mlistView.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Opens the song screen with the name in the "deger" extra, which SingleMenuItemActivity uses
	 * to look up the song, and finishes this activity.
	 */
	public void turku_getir(String turku){
		Intent intent = new Intent(Fav_test.this, SingleMenuItemActivity.class);
		intent.putExtra("deger", turku);
		startActivity(intent);
		finish();
	}

}
