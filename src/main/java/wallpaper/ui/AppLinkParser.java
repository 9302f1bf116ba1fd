package wallpaper.ui;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the app links' JSON file and turns it into items. The file is an array of objects, each
 * with "name", "image" and "link".
 */
public class AppLinkParser {

	/** The body of the first URL that answers, or null when neither does. */
	public static String fetch(String url, String fallbackUrl) {
		for (String candidate : new String[] { url, fallbackUrl }) {
			try (InputStream input = new URL(candidate).openStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int count;
				while ((count = input.read(buffer)) != -1) {
					body.write(buffer, 0, count);
				}
				return body.toString("UTF-8");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * The items of the JSON array, without the one that links to this app itself. Bad or missing
	 * JSON throws.
	 */
	public static List<AppLinkItem> parse(String json, Context context) throws JSONException {
		if (json == null) {
			throw new JSONException("no links were fetched");
		}
		JSONArray array = new JSONArray(json);
		List<AppLinkItem> items = new ArrayList<AppLinkItem>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject entry = array.getJSONObject(i);
			String link = entry.getString("link");
			if (!link.equals(context.getPackageName())) {
				items.add(new AppLinkItem(entry.getString("name"), entry.getString("image"), link));
			}
		}
		return items;
	}
}
