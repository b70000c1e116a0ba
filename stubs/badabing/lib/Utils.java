// Replacement for badabing.lib: reads the more-apps feed from the address in the setting
// moreapps.url and keeps the last one read.
package badabing.lib;

import android.content.Context;
import android.content.SharedPreferences;

import badabing.lib.adapter.MoreAppsAdapter;
import badabing.lib.model.MoreAppsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

public class Utils {

	public interface MoreAppsListener {
		void onRefresh(ArrayList<MoreAppsModel> pList);

		void onMoreApps(boolean pIsFromCache, ArrayList<MoreAppsModel> pList);

		void onError();
	}

	public static void requestMoreApps(final Context context, final MoreAppsListener listener) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				SharedPreferences prefs = context.getSharedPreferences("moreapps", Context.MODE_PRIVATE);
				String kept = prefs.getString("feed", null);
				try {
					if (kept != null) {
						listener.onMoreApps(true, parse(kept));
					}
					String url = System.getProperty("moreapps.url", "http://localhost:8080/moreapps.json");
					Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8");
					String feed = scanner.useDelimiter("\\A").next();
					scanner.close();
					ArrayList<MoreAppsModel> list = parse(feed);
					prefs.edit().putString("feed", feed).commit();
					listener.onMoreApps(false, list);
				} catch (Exception e) {
					if (kept == null) {
						listener.onError();
					}
				}
			}
		}).start();
	}

	private static ArrayList<MoreAppsModel> parse(String feed) throws JSONException {
		JSONArray array = new JSONArray(feed);
		ArrayList<MoreAppsModel> list = new ArrayList<MoreAppsModel>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject app = array.getJSONObject(i);
			list.add(new MoreAppsModel(app.getString("title"), app.optString("icon"),
					app.optString("description"), app.getString("link")));
		}
		return list;
	}

	public static MoreAppsAdapter getDefaultAdapter(Context context, ArrayList<MoreAppsModel> list,
			int defaultIcon) {
		return new MoreAppsAdapter(context, list, defaultIcon);
	}
}
