package www.codingwith.us.ime.util;

import android.text.TextUtils;

public final class TextUtils2 {
	public static boolean isEmpty(CharSequence str) {
		return TextUtils.isEmpty(str);
	}
}
