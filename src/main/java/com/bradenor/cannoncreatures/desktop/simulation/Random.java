/*
 * Uses one static java.util.Random, created lazily on first use and shared by every caller.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

public class Random {

	static java.util.Random rand;
	
	public Random(long seed) {}

	public static int Next() {
		if(rand == null)
			rand = new java.util.Random();
		
		return rand.nextInt();
	}

	/**
	 * Returns a value from minValue up to but not including maxValue, so Next(3,7) gives 3 to 6.
	 * Equal bounds return minValue, and maxValue below minValue makes nextInt throw.
	 */
	public static int Next(int minValue, int maxValue) {
		if(rand == null)
			rand = new java.util.Random();
		
		if (minValue == 0 && maxValue == 0) {
			minValue = 0;
		} else {
			if (minValue != maxValue)
				minValue += rand.nextInt(maxValue - minValue);
		}
		return minValue;
	}
	
	public Random(){}
}
