/*
 * Shows the splash layout and, through a one-second handler tick, opens MainActivity and finishes
 * itself. seconds starts at 0, so the first tick drops it to -1, the else branch runs, and the
 * switch comes about one second after onCreate.
 */
package com.elberex.scratchthatlogoquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.torremex.scratch.R;

public class SplashActivity extends Activity {

	protected int seconds = 0;
	
	Handler handler = new Handler();
	
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			long currentMilliseconds = System.currentTimeMillis();

			--seconds;

			if (seconds > 0) {

				handler.postAtTime(this, currentMilliseconds);
				handler.postDelayed(runnable, 1000);

			} else {
				
				Intent it = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(it);
				handler.removeCallbacks(runnable);
				
				finish();
			}
		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		// Clearing first leaves only one pending tick.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 1000);	
	}

	@Override
	protected void onDestroy() {
		// Removing pending ticks stops a queued run from starting MainActivity after this screen
		// is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
