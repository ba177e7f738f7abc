// Stand-in for the Google AdMob ad service (not served by any registry): the banner size.
package com.google.ads;

public class AdSize {
	/**
	 * Carries no width or height, unlike AdMob's 320 by 50 banner.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
