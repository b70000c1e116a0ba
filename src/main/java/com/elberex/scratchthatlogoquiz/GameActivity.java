/*
 * Plays one category of the quiz. The category index comes from the launching intent's "category"
 * extra, which defaults to 0. A LevelManager over the inherited memoryStorage picks the logo to
 * show. Each tap on the check button passes the typed text to LevelManager; a match stores points
 * and advances the level, and the screen then shows the next logo or finishes once the category
 * has no logos left. Tones play only while sound is enabled, and the ToneGenerator is released in
 * onDestroy.
 */
package com.elberex.scratchthatlogoquiz;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.torremex.scratch.R;

public class GameActivity extends HeaderActivity {

	private int category;
	private LevelManager levelManager;
	private ImageView ivLogo;
	private EditText etAnswer;
	private ToneGenerator toneGenerator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_game);
		super.onCreate(savedInstanceState);

		category = getIntent().getIntExtra("category", 0);
		levelManager = new LevelManager(getApplicationContext(), memoryStorage, category);
		toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);

		ivLogo = (ImageView) findViewById(R.id.ivLogo);
		etAnswer = (EditText) findViewById(R.id.etAnswer);
		findViewById(R.id.btnCheck).setOnClickListener(checkListener);
		ivLogo.setImageResource(levelManager.getLogoDrawable());
	}

	private View.OnClickListener checkListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (levelManager.checkAnswer(etAnswer.getText().toString())) {
				playTone(ToneGenerator.TONE_PROP_ACK);
				// checkAnswer has already moved the level on, so this tests the new level. With
				// two logos, a right answer at level 1 gives level 2 and finishes the screen.
				if (levelManager.allLevelsPlayed(category)) {
					finish();
				} else {
					etAnswer.setText("");
					ivLogo.setImageResource(levelManager.getLogoDrawable());
				}
			} else {
				playTone(ToneGenerator.TONE_PROP_NACK);
				Toast.makeText(GameActivity.this, "Wrong answer", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void playTone(int tone) {
		if (memoryStorage.isSoundEnabled()) {
			// Each tone lasts 200 ms.
			toneGenerator.startTone(tone, 200);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		toneGenerator.release();
	}

	// Read from the intent: HeaderActivity calls this inside super.onCreate.
	@Override
	public String getHeaderText() {
		return Config.names.get(getIntent().getIntExtra("category", 0));
	}
}
