// Stand-in for the Samsung S Pen SDraw device SDK (not served by any registry): no device here supports it.
package com.samsung.sdraw;

/**
 * Always false in this stub, while the SDK reports whether the device supports it.
 */
public class SDrawLibrary {
	public static boolean isSupportedModel() {
		return false;
	}
}
