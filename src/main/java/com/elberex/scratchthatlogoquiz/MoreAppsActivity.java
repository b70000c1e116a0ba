/*
 * Shows a list of other apps fetched through Utils.requestMoreApps under the shared header, with a
 * banner ad below it. Every change to the list view goes through runOnUiThread, so it happens on
 * the main thread whichever thread delivers the callback. The first result builds and installs the
 * adapter; later results, such as a cached list followed by a fresh one, only replace its data. A
 * failed fetch shows a long toast. The banner follows the same load, retry and attach pattern as
 * the main screen.
 */
package com.elberex.scratchthatlogoquiz;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import badabing.lib.Utils;
import badabing.lib.adapter.MoreAppsAdapter;
import badabing.lib.model.MoreAppsModel;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.torremex.scratch.R;

import java.util.ArrayList;

public class MoreAppsActivity extends HeaderActivity {

	private ListView listViewMoreApps;
	private MoreAppsAdapter adapter = null;
	protected AdView adView;
	protected AdRequest adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, which looks up the header, sound and close views in this
		// layout.
		setContentView(R.layout.more_apps);
		super.onCreate(savedInstanceState);


		listViewMoreApps = (ListView) findViewById(R.id.listViewMoreApps);
		
		final Activity activity = this;

		Utils.requestMoreApps(this, new Utils.MoreAppsListener() {

			@Override
			public void onRefresh(ArrayList<MoreAppsModel> pList) {

			}

			@Override
			public void onMoreApps(boolean pIsFromCache,
					final ArrayList<MoreAppsModel> pList) {

				// A null adapter marks the first delivery: it is built here and attached on the UI
				// thread, and later deliveries reuse it through updateList.
				if (adapter == null) {

					adapter = Utils.getDefaultAdapter(MoreAppsActivity.this, pList,
							com.winsontan520.R.drawable.ic_launcher);
					adapter.setColorTitle(Color.BLACK);
					adapter.setColorDescription(Color.BLACK);

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							listViewMoreApps.setAdapter(adapter);
						}
					});
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							adapter.updateList(pList);
						}
					});
				}

			}

			@Override
			public void onError() {

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(MoreAppsActivity.this,
								"Can't get more apps!", Toast.LENGTH_LONG)
								.show();
					}
				});
			}
		});

		// A failed load retries after 3000 ms unless the screen is finishing; a successful load
		// moves the banner into llMoreAppAd, clearing the container first so the banner is not
		// added to a parent it already has.
		final Handler handler = new Handler();
		adView = new AdView(MoreAppsActivity.this);
		adView.setAdUnitId(getString(R.string.admob_publisher_id));
		adView.setAdSize( AdSize.SMART_BANNER );
		
		final LinearLayout llForAd = (LinearLayout) findViewById(R.id.llMoreAppAd);
		adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.build();
		
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				
				// retry loading the banner after a short delay
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (!isFinishing()) {
							adView.loadAd(adRequest);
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
						llForAd.removeAllViews();
						llForAd.addView(adView);					
					}
				});
			}
			
			
		});
		adView.loadAd(adRequest);
	}

	@SuppressWarnings("unused")
	private void setupFakeMoreApps() {
		ArrayList<MoreAppsModel> pList = new ArrayList<MoreAppsModel>();
		pList.add(new MoreAppsModel("Test1", "",
				"Lorep ipsum delicate insufacto no perdische ops menticum al gaire fotsmalen constamenti", ""));
		pList.add(new MoreAppsModel("Test2", "",
				"Facilato mentisculmi adsmeti instrumental paramesis in su culum sestiman aftesni", ""));
		pList.add(new MoreAppsModel("Test3", "",
				"Quets men part solmen ast in nu melin casti melon pepsolni", ""));
	
		adapter = Utils.getDefaultAdapter(MoreAppsActivity.this, pList,
				com.winsontan520.R.drawable.ic_launcher);
		adapter.setColorTitle(Color.BLACK);
		adapter.setColorDescription(Color.BLACK);
		listViewMoreApps.setAdapter(adapter);
	}

	@Override
	public String getHeaderText() {
		return getString(R.string.moreapp);
	}
}
