// Stand-in for the Google AdMob ad service (not served by any registry): an ad request that is never sent.
package com.google.ads;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	/**
	 * Records nothing, unlike AdMob, which registers the device to receive test ads.
	 */
	public void addTestDevice(String device) {
	}
}
