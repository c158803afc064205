/*
 * Shows an ad image chosen by AdImages, with a close button. Tapping the image opens more games
 * and records in preferences that the ad was shown; tapping close ends the screen.
 */
package com.meldenex.candycrack;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import mivevan.AdImages;
import mivevan.AdLinks;
import mivevan.PrefsHelper;
import mivevan.ReviewHelper;

public class ActivityKumiLabsAd extends Activity implements View.OnClickListener {

	/* Instance Fields */

	private ImageView	adImage;
	private Button	closeButton;

	/* Accessors and Mutators */
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ad_button:
			// The maker's games open in the store; with no app to open them, the fallback link and
			// toast run instead.
			try {
				ReviewHelper.showMoreGames(this);
				// The flag is written only after showMoreGames returns without throwing, so a
				// failed open leaves it unset.
				PrefsHelper.putBoolean(this,
						"is_kumi_ad_shown_key", true);
			} catch (Exception e) {
				AdLinks.openFallback(this);
				Toast.makeText(this, "Cannot find any app to open.", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.close_button:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kumi_lab_ad);

		adImage = findViewById(R.id.ad_button);
		adImage.setImageResource(AdImages
				.getInstance(this).getImageResource());
		adImage.setOnClickListener(this);
		
		closeButton = findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_kumi_lab_ad, menu);
		return true;
	}
}
