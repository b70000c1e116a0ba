/*
 * Shows the how-to-play layout under the shared header, titled with the howInfo string.
 */
package com.elberex.scratchthatlogoquiz;

import android.os.Bundle;

import com.torremex.scratch.R;

public class HowToActivity extends HeaderActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set first because the parent onCreate calls look up their views.
		setContentView(R.layout.activity_howto);
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getHeaderText() {
		return getString(R.string.howInfo);
	}
}
