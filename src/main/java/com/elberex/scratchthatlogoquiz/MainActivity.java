/*
 * Home screen that lists the quiz categories, shows the total score, and opens the how-to,
 * more-apps and rating screens. Category views are found by building resource names from a fixed
 * label list, and each view's tag holds its category number as a string. onResume works out which
 * categories have every level played, greys them out and records them in inactiveCategories, which
 * the click listener checks before opening GameActivity with that number. Once every category is
 * finished a reset control appears that clears score and levels and recreates the screen.
 */
package com.elberex.scratchthatlogoquiz;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import badabing.lib.ServerUtilities;
import badabing.lib.apprater.AppRater;
import badabing.lib.handler.ExceptionHandler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.torremex.scratch.R;

import java.util.HashSet;
import java.util.Set;

public class MainActivity extends CommonsActionActivity {

	private TextView mainScreenTotalPoints;
	private Set<Integer> inactiveCategories;
	private AdView mAdView;
	private LinearLayout llHowToPlay;
	private LinearLayout llMoreApps;
	private LinearLayout llRateNow;
	
	private LevelManager levelManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the parent can find the shared sound and close views in
		// this layout.
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);

		llHowToPlay = (LinearLayout) findViewById(R.id.llHowToPlay);
		llHowToPlay.setOnClickListener(howToPlayListener);
		
		llMoreApps = (LinearLayout) findViewById(R.id.llMoreApps);
		llMoreApps.setOnClickListener(moreAppsListener);
		
		llRateNow = (LinearLayout) findViewById(R.id.llRateNow);
		llRateNow.setOnClickListener(rateNowListener);
		
		setupAdView();

		setupListenerForCategoriesTextView();
		
		mainScreenTotalPoints = (TextView) findViewById(R.id.mainScreenTotalPoints);
		
		//create a Typeface from the .ttf file
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/VarelaRound-Regular.ttf");
		mainScreenTotalPoints.setTypeface(tf);
		mainScreenTotalPoints.setText(memoryStorage.getTotalScoreLabel());
		
		levelManager = new LevelManager(getApplicationContext(), memoryStorage, 0); 
		
		ServerUtilities.registerWithGCM(MainActivity.this.getApplicationContext());
		
		AppRater.app_launched(MainActivity.this);
		
		ExceptionHandler.register(this, "Error report", "bugreports@mail.example");
	}

	/**
	 * The banner is attached to llForAd only after it loads. Each failure schedules another load 3
	 * seconds later, so retries continue until one succeeds or the screen finishes.
	 */
	private void setupAdView() {
		// The handler is created on the main thread, so both the delayed retry and the attach step
		// run there.
		final Handler handler = new Handler();
		mAdView = new AdView(MainActivity.this);
		mAdView.setAdUnitId(getString(R.string.admob_publisher_id));
		mAdView.setAdSize( AdSize.SMART_BANNER );
		
		final LinearLayout llForAd = (LinearLayout) findViewById(R.id.llForAd);
		final AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.build();
		
		mAdView.setAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				
				// retry loading the banner after a short delay
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (!isFinishing()) {
							mAdView.loadAd(adRequest);
						}
					}
				}, 3000);				
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// Clearing the container first means a later successful load does not try
						// to add the banner to a parent it already has.
						llForAd.removeAllViews();
						llForAd.addView(mAdView);					
					}
				});
			}
			
			
		});
		mAdView.loadAd(adRequest);
	}

	/**
	 * For a label such as "City" the id name is "tvCityCategory"; getIdentifier resolves it at run
	 * time, so each label needs a matching view in activity_main or no view is found.
	 */
	private void setupListenerForCategoriesTextView() {

		String[] categoriesIdentifierLabels = getCategoriesTextViewIdentifierLabels();

		for (String categoryIdentifier : categoriesIdentifierLabels) {
			String tvCategoryIdLabel = "tv" + categoryIdentifier + "Category";

			int tvCategoryId = getResources().getIdentifier(tvCategoryIdLabel,
					"id", MainActivity.this.getPackageName());
			
			TextView textView = (TextView) findViewById(tvCategoryId);
			textView.setOnClickListener(categoryListener);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshScore();
		desactivatedFinishedCategories();
		showResetGameButtonIfAllCategoriesFinished();
	}


	private void refreshScore() {
		mainScreenTotalPoints.setText(memoryStorage.getTotalScoreLabel());
	}
	
	/**
	 * A new set is built on every resume, so categories finished during a game are picked up; a
	 * category is disabled only when levelManager reports all its levels played.
	 */
	private void desactivatedFinishedCategories() {
		String[] categoriesIdentifierLabels = getCategoriesTextViewIdentifierLabels();
		inactiveCategories = new HashSet<Integer>();
		
		for (String categoryIdentifier : categoriesIdentifierLabels) {
			String tvCategoryIdLabel = "tv" + categoryIdentifier + "Category";

			int tvCategoryId = getResources().getIdentifier(tvCategoryIdLabel,
					"id", MainActivity.this.getPackageName());
			TextView textView = (TextView) findViewById(tvCategoryId);
			
			// The tag must be a numeric string; it is the same number the click listener sends to
			// GameActivity.
			int j = Integer.valueOf((String) textView.getTag());
			if (levelManager.allLevelsPlayed(j)) {
				
				textView.setEnabled(false);
				textView.setTextColor(Color.GRAY);
				inactiveCategories.add(j);
			}
		}
	}

	/**
	 * The order only affects iteration; each category's number comes from its view's tag, not its
	 * position here.
	 */
	private String[] getCategoriesTextViewIdentifierLabels() {
		return new String[] {"Marcas", "City", "Car", "Animal", "Celebrities", "Cartoons"};
	}
	
	private View.OnClickListener resetListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			resetGame(v);
		}
	}; 

	private View.OnClickListener howToPlayListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(MainActivity.this, HowToActivity.class));
		}
	};

	private View.OnClickListener moreAppsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(MainActivity.this, MoreAppsActivity.class));
		}
	};

	private View.OnClickListener rateNowListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AppRater.rateNow(MainActivity.this);
		}
	};

	
	private View.OnClickListener categoryListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// inactiveCategories is already filled here, because onResume runs before the screen
			// takes taps.
			int i = Integer.valueOf((String) v.getTag());
			
			if (!inactiveCategories.contains(i)) {
				Intent intent = new Intent(MainActivity.this,
						GameActivity.class);
				
				// The chosen category number travels under the "category" extra.
				intent.putExtra("category", i);
				MainActivity.this.startActivity(intent);
			} 
		}
	};

	private void showResetGameButtonIfAllCategoriesFinished() {
		// The count is compared with the size of Config.names, not with the label list, so the
		// control shows only when the two counts match.
		if (inactiveCategories.size() == Config.names.size()){
			View tvReset = findViewById(R.id.tvReset);
			tvReset.setVisibility(View.VISIBLE);
			tvReset.setOnClickListener(resetListener);
		}	
	}

	/**
	 * Clears stored score and levels, then finishes and restarts with the same intent, so onCreate
	 * and onResume run again on the fresh data.
	 */
	public void resetGame(View v) {
		memoryStorage.resetScoreAndLevels();
		
		// refresh Activity
		finish();
		startActivity(getIntent());		
	}
}
