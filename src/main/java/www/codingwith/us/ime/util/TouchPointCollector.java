/*
 * Lazily created singleton holding touch coordinates in one flat list, so point n sits at indices
 * 2n and 2n+1. getPoints returns the live list, so later addPoint and clear calls change what
 * callers hold.
 */
package www.codingwith.us.ime.util;

import java.util.ArrayList;

public final class TouchPointCollector {

	private static TouchPointCollector instance;

	private ArrayList  points; // x and y of each touch point, one after the other

	private TouchPointCollector() {
		points = new ArrayList<>();
	}

	public static TouchPointCollector getInstance() {
		if(instance == null) {
			instance = new TouchPointCollector();
		}
		return instance;
	}

	public final void addPoint (float x, float y) {
		points.add(Float.valueOf(x));
		points.add(Float.valueOf(y));
	}
	public final void clear () {
		points.clear();
	}

	public final ArrayList getPoints() {
		return points;
	}

}
