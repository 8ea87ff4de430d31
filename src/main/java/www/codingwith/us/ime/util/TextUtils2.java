package www.codingwith.us.ime.util;

public final class TextUtils2 {
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}
