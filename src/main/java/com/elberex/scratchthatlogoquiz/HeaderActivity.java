/*
 * Adds a header with a title from the subclass's getHeaderText and a back arrow that acts like the
 * system back key. The layout must contain imgBack and tvHeaderText as well as the views
 * CommonsActionActivity looks up.
 */
package com.elberex.scratchthatlogoquiz;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torremex.scratch.R;

public abstract class HeaderActivity extends CommonsActionActivity {

	private ImageView ivBack;
	private TextView tvHeaderText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ivBack = (ImageView) findViewById(R.id.imgBack);
		ivBack.setOnClickListener(onBackClickListener);

		tvHeaderText = (TextView) findViewById(R.id.tvHeaderText);
		tvHeaderText.setText(getHeaderText());
	}

	View.OnClickListener onBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			HeaderActivity.this.onBackPressed();
		}
	};

	public abstract String getHeaderText();
}
