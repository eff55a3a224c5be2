/*
 * Reads the whole response body as UTF-8, line by line, and parses it as one JSON object, so a
 * body that is not a JSON object also ends in a JSONException.
 */
package com.elrilin.turkuler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a JSON object over HTTP. A failed request is reported as a JSONException, the one
 * error its callers handle.
 */
public class JSONParser {

	public JSONObject getJSONFromUrl(String url) throws JSONException {
		StringBuilder sb = new StringBuilder();
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops line ends, so a newline is put back after each line; JSON ignores
				// that whitespace.
				sb.append(line).append('\n');
			}
			reader.close();
			con.disconnect();
		} catch (IOException e) {
			throw new JSONException("Bağlantı hatası: " + e);
		}
		return new JSONObject(sb.toString());
	}
}
