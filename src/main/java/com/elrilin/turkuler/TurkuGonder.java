/*
 * Sends a song request by email: the song name and lyrics typed into two fields become the body of
 * a send intent with a fixed recipient and subject, offered through an app chooser.
 */
package com.elrilin.turkuler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class TurkuGonder extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_turku_gonder);
		setTitle("Türkü İsteği / Türkü Gönder");
	}

	public void turku_gonder(View v) {
		EditText t_adi = (EditText) findViewById(R.id.turku_adi_ekle);
		EditText t_sozler = (EditText) findViewById(R.id.turku_sozu_ekle);

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		String[] recipients = { "requests@mail.example" };
		emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Türkü Talebi");
		// The body is the name, a newline, then the lyrics; empty fields give an empty line.
		emailIntent.putExtra(Intent.EXTRA_TEXT,
				t_adi.getText().toString() + '\n' + t_sozler.getText().toString());
		// This MIME type limits the chooser to apps that handle email messages.
		emailIntent.setType("message/rfc822");
		startActivity(Intent.createChooser(emailIntent, "Mail Programını Seçin : "));
	}
}
