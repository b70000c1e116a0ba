// Replacement for badabing.lib: asks for a rating from the third launch on.
package badabing.lib.apprater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {

	private static SharedPreferences prefs(Activity activity) {
		return activity.getSharedPreferences("apprater", Activity.MODE_PRIVATE);
	}

	public static void app_launched(final Activity activity) {
		final SharedPreferences prefs = prefs(activity);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		int launches = prefs.getInt("launches", 0) + 1;
		prefs.edit().putInt("launches", launches).commit();
		if (launches < 3) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage("Enjoying the game? Please rate it.")
				.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						rateNow(activity);
					}
				})
				.setNeutralButton("Later", null)
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).commit();
					}
				}).show();
	}

	public static void rateNow(Activity activity) {
		prefs(activity).edit().putBoolean("dontshowagain", true).commit();
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
