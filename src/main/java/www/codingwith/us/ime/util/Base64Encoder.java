/*
 * Encodes a byte array as standard Base64 text, using the A–Z, a–z, 0–9, '+', '/' alphabet and '='
 * padding, and returns the characters as bytes.
 */
package www.codingwith.us.ime.util;

public final class Base64Encoder {

	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	private static int[] decodeTable = new int[128];

	static {
		for (int i = 0; i < ALPHABET.length; i++) {
			decodeTable[ALPHABET[i]] = i;
		}
	}

	/**
	 * Translates the specified byte array into Base64.
	 * 
	 * @param buf
	 *            the byte array (not null)
	 * @return the bytes of the Base64 string (not null)
	 */
	public static byte[] encode(byte[] buf) {
		int noOfPad = buf.length % 3;
		// The output length rounds the input up to whole 3-byte groups of four chars each: 5 bytes
		// give (5+2)/3*4 = 8 chars.
		int len = (buf.length + 2) / 3 * 4;
		char[] chars = new char[len];

		int i = 0;
		int index = 0;
		while (i < buf.length) {
			int b0 = buf[i++] & 0xff;
			// Bytes past the end read as zero, so the last group still yields four chars; the
			// surplus chars are overwritten with '=' below.
			int b1 = (i < buf.length) ? buf[i++] & 0xff : 0;
			int b2 = (i < buf.length) ? buf[i++] & 0xff : 0;
			int o0 = b0 >> 2;
			int o1 = ((b0 << 4) | (b1 & 0xff) >> 4);
			int o2 = ((b1 << 2) | (b2 & 0xff) >> 6);
			int o3 = b2;
			chars[index++] = ALPHABET[o0 & 0x3f];
			chars[index++] = ALPHABET[o1 & 0x3f];
			chars[index++] = ALPHABET[o2 & 0x3f];
			chars[index++] = ALPHABET[o3 & 0x3f];
		}
		// The fallthrough is deliberate: remainder 1 replaces the last two chars, and remainder 2
		// replaces only the last one.
		switch (noOfPad) {
		case 1:
			chars[--index] = '=';
		case 2:
			chars[--index] = '=';
		}
		String base64 = new String(chars);
		return base64.getBytes();
	}

}
