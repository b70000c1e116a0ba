/*
 * Base screen that wires the shared sound toggle and close button, keeps the sound flag in
 * MemoryStorage, and loads an interstitial ad each time a screen is created. Subclasses call
 * setContentView before super.onCreate, because onCreate looks up the sound and ivClose views and
 * uses them at once. The sound icon is set in two places, the click listener and
 * setupIvSoundBackgroundResource, and they must agree: enabled shows sound_01 with the mute
 * description, disabled shows sound_02 with the sound description. onResume applies the stored
 * state again, so a change made on another screen shows on return.
 */
package com.elberex.scratchthatlogoquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torremex.scratch.R;

public class CommonsActionActivity extends Activity {

	private static final String LOG_TAG = "CommonsActionActivity";

	protected ImageView ivSound, ivClose;
	protected MemoryStorage memoryStorage;

	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Must be created before setupIvSoundBackgroundResource, which reads the stored sound
		// state.
		memoryStorage = new MemoryStorage(getApplicationContext());

		ivSound = (ImageView) findViewById(R.id.sound);
		ivSound.setOnClickListener(ivSoundListener);

		ivClose = (ImageView) findViewById(R.id.ivClose);
		ivClose.setOnClickListener(ivCloseListener);

		setupIvSoundBackgroundResource();
		setupInterstitialAd();
	}

	/**
	 * Each created screen loads its own interstitial and shows it as soon as loading completes,
	 * with no user action; showInterstitial shows the same object only if it still reports loaded.
	 */
	private void setupInterstitialAd() {
		// Create the interstitial.
		interstitialAd = new InterstitialAd(getApplicationContext());
		interstitialAd.setAdUnitId(getResources().getString(R.string.admob_intertestial_id));
		
		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);
		
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		});
	}

	private View.OnClickListener ivSoundListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The stored flag and the icon flip together, and the new icon is what
			// setupIvSoundBackgroundResource would draw for the new state.
			if (memoryStorage.isSoundEnabled()) {
				ivSound.setContentDescription(getString(R.string.sound));
				ivSound.setBackgroundResource(R.drawable.sound_02);
				memoryStorage.setStateSound(false);
			} else {
				ivSound.setContentDescription(getString(R.string.mute));
				ivSound.setBackgroundResource(R.drawable.sound_01);
				memoryStorage.setStateSound(true);
			}

		}
	};

	private View.OnClickListener ivCloseListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// After finishing this screen it starts the launcher home activity;
			// FLAG_ACTIVITY_NEW_TASK is set because the home activity runs in its own task, so the
			// app moves to the background.
			showInterstitial(v);
			CommonsActionActivity.this.finish();
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		setupIvSoundBackgroundResource();
	}

	private void setupIvSoundBackgroundResource() {

		if (memoryStorage.isSoundEnabled()) {
			ivSound.setContentDescription(getString(R.string.mute));
			ivSound.setBackgroundResource(R.drawable.sound_01);
		} else {
			ivSound.setContentDescription(getString(R.string.sound));
			ivSound.setBackgroundResource(R.drawable.sound_02);
		}
	}

	public void showInterstitial(View view) {
	     // Show the ad if it's ready.
	     if (interstitialAd.isLoaded()) {
	    	 Log.d(LOG_TAG, "Interstitial ad WAS SHOW!!!");
	    	 interstitialAd.show();
	     } else {
	    	 Log.d(LOG_TAG, "Interstitial ad was not ready to be shown.");
	     }
	}
}
