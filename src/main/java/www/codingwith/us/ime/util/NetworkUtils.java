/*
 * Asks the system ConnectivityManager about the active network. isNetworkDisconnected is true when
 * there is none, and isWifiConnected is true only when the active network is Wi-Fi. Each call
 * looks the service up again; the state constants and timeout are plain static fields.
 */
package www.codingwith.us.ime.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import www.codingwith.us.ime.App;

public final class NetworkUtils {

	public static int STATE_ONE = 1;
	public static int STATE_TWO = 2;
	public static int STATE_THREE = 3;
	public static int STATE_FOUR = 4;

	private static int timeoutMillis = 3000;

	// 无网络
	public static boolean isNetworkDisconnected() {
		ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// This checks only that an active network is reported, not its connection state.
		if (networkInfo == null)
			return true;
		else
			return false;
	}

	// wifi情况
	public static boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
		}
		return false;
	}

}
