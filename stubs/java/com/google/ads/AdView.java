// Stand-in for the Google AdMob ad service (not served by any registry): an empty view that shows no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
	}

	/**
	 * Requests and shows nothing, unlike AdMob, which fetches and displays an ad.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
