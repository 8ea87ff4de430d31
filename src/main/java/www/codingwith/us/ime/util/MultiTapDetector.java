/*
 * Counts taps that each arrive within 250 ms of the previous one, and reports true once more than
 * ten such taps come in a row, then starts counting over.
 */
package www.codingwith.us.ime.util;

public final class MultiTapDetector {

	private final int maxTaps = 10;

	private final int intervalMillis = 250;

	private int tapCount = 0;

	private long lastTapTime;

	// Default constructor
	public MultiTapDetector() {
		this.lastTapTime = System.currentTimeMillis();
	}

	public final boolean registerTap() {
		boolean result = false;

		long tapTime = System.currentTimeMillis();

		// A slow tap resets the count to zero, so a burst after a pause takes 12 quick taps: the
		// first sets the time, and the next eleven raise the count to 11.
		if (tapTime - this.lastTapTime < this.intervalMillis) {

			this.tapCount++;

		} else {
			this.tapCount = 0;
		}

		this.lastTapTime = tapTime;

		if (this.tapCount > this.maxTaps) {
			this.tapCount = 0;
			result = true;
		}

		return result;
	}
}
