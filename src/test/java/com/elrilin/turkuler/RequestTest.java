/*
 * Tests the song request screen TurkuGonder. Its send button starts a chooser whose wrapped mail
 * intent, of type message/rfc822, carries the typed title and lyrics joined by a newline.
 */
package com.elrilin.turkuler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

public class RequestTest extends AppTest {

	static Intent send(TurkuGonder request) {
		click(request, R.id.turku_gonder);
		return shadowOf(request).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void theMailCarriesTheTypedSongEvenWhenEmpty() {
		TurkuGonder request = open(TurkuGonder.class, null);
		// Empty fields still send, giving just the joining newline.
		assertEquals("\n", send(request).getStringExtra(Intent.EXTRA_TEXT));
		((EditText) request.findViewById(R.id.turku_adi_ekle)).setText("Sarı Gelin");
		((EditText) request.findViewById(R.id.turku_sozu_ekle)).setText("Erzurum çarşı pazar");
		Intent mail = send(request);
		assertEquals("Sarı Gelin\nErzurum çarşı pazar", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("message/rfc822", mail.getType());
	}
}
