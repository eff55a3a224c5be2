/*
 * Builds its whole screen in code, as one TextView holding the app name and a one-line
 * description, with no layout resource.
 */
package com.elrilin.turkuler;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * About screen: the app's name and what it does.
 */
public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Hakkında");
		TextView tv = new TextView(this);
		tv.setText("Türküler\nTürkü sözlerini okuyun, arayın, paylaşın ve favorilerinize ekleyin.");
		setContentView(tv);
	}
}
