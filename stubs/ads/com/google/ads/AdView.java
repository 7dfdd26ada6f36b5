/*
 * Stand-in for the banner view of the old ad SDK, which is not available here. No ad service
 * exists on this machine, so the view only takes its place in the layout and loads nothing.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	/**
	 * Reads no ad size or unit id from attrs, unlike the SDK view.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads nothing: there is no ad service to ask. */
	public void loadAd(AdRequest request) {
	}
}
