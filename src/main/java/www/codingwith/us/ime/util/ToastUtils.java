/*
 * Shows a short toast of a string resource using the application context.
 */
package www.codingwith.us.ime.util;

import android.widget.Toast;

import www.codingwith.us.ime.App;

public final class ToastUtils {
	public static void showToast(int resId) {
		Toast.makeText(App.getContext(), resId, Toast.LENGTH_SHORT).show();
	}
}
