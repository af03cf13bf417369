/*
 * Fetches a URL with HttpURLConnection, reads the whole body as UTF-8 text and parses it as one
 * JSON object. Any exception along the way is logged and answered with an empty object.
 */
package JSON;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class JSONfunctions {

	/**
	 * Downloads the URL and parses its body. A failed request or body gives an empty object, so the
	 * callers' getJSONArray throws the JSONException that they catch.
	 */
	public static JSONObject getJSONfromURL(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url)
					.openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips line ends, and adding them back keeps the text as it was sent.
				sb.append(line).append('\n');
			}
			reader.close();
			return new JSONObject(sb.toString());
		} catch (Exception e) {
			Log.e("JSONfunctions", "Error loading " + url + ": " + e);
			return new JSONObject();
		}
	}
}
