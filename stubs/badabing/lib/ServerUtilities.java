// Stand-in for the push registration of badabing.lib: it only logs the call.
package badabing.lib;

import android.content.Context;
import android.util.Log;

public class ServerUtilities {

	public static void registerWithGCM(Context context) {
		Log.d("ServerUtilities", "registerWithGCM: push registration is a stand-in here");
	}
}
