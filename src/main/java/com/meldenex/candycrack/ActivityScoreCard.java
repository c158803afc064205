/*
 * Score card shown when a level ends short of its target. It reads the level score, target score,
 * remaining lives and a heart view position from the starting intent, picks the title and message
 * texts, and slides its layout in. With lives left, OK moves a star from the heart's position to
 * the star's own place and reports the decremented life count through ValueChangeNotifier. The
 * star then grows and fades while the layout exits, and the end of that set returns result 3. With
 * no lives, OK returns 7. The main menu button returns 1 and requests an interstitial.
 */
package com.meldenex.candycrack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mivevan.AdManager;
import mivevan.AnimalFaces2;
import mivevan.EffectPlayer;
import mivevan.FontLoader;
import mivevan.InterstitialManager;
import mivevan.ValueChangeNotifier;

public class ActivityScoreCard extends Activity implements View.OnClickListener,
		Animation.AnimationListener {

	private TextView levelScoreView;
	private TextView targetScoreView;
	private TextView titleView;
	private TextView messageView;
	private Button mainMenuButton;
	private Button okButton;
	private int levelScore;
	private int targetScore;
	private LinearLayout scoreLayout;
	private Animation layoutInAnimation;
	private Animation layoutOutAnimation;
	private TextView detailView;
	private TextView labelView;

	private ImageView animatedStarView;

	/**
	 * Heart position taken from the intent extras. It is used as the star's starting offset for
	 * the OK animation.
	 */
	private int heartViewLeft;
	private int heartViewTop;

	private TextView extraView;

	/**
	 * Lives taken from life_remaining_key, default 0. Zero or less switches the texts to the
	 * no-life variant and makes OK return 7.
	 */
	private int lifeRemaining;

	/**
	 * Created anew on each OK tap that has lives left, so it stays null until then. onAnimationEnd
	 * compares against it by identity.
	 */
	private Animation lifeTranslateAnimation;

	private void applyFonts() {

		this.titleView.setTypeface(FontLoader.getTypeface(this));
		this.messageView.setTypeface(FontLoader.getTypeface(this));
		this.targetScoreView.setTypeface(FontLoader.getTypeface(this));
		this.detailView.setTypeface(FontLoader.getTypeface(this));
		this.levelScoreView.setTypeface(FontLoader.getTypeface(this));
		this.labelView.setTypeface(FontLoader.getTypeface(this));
		this.extraView.setTypeface(FontLoader.getTypeface(this));
		this.okButton.setTypeface(FontLoader.getTypeface(this));
		this.mainMenuButton.setTypeface(FontLoader.getTypeface(this));

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Once the move ends, the star scales 8x around its centre and fades to 0.1 alpha over
		// 1000 ms, while the layout plays its exit animation.
		if (animation == lifeTranslateAnimation) {
			ScaleAnimation scaleAnimation = new ScaleAnimation(1, 8, 1, 8,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(scaleAnimation);
			set.addAnimation(alphaAnimation);
			set.setDuration(1000);

			this.animatedStarView.startAnimation(set);
			set.setAnimationListener(this);

			this.scoreLayout.startAnimation(layoutOutAnimation);
			layoutOutAnimation.setAnimationListener(this);

		}
		// Matched by type, not identity. Any AnimationSet ending with this listener returns result
		// 3 and finishes. That would include layoutOutAnimation if its resource loads as a set.
		if (animation instanceof AnimationSet) {

			animatedStarView.setVisibility(View.GONE);
			setResult(3);
			finish();

		}
		if (animation == layoutOutAnimation) {
			scoreLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Empty override: back is ignored, so the player has to choose one of the two buttons.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onClick(View view) {
		EffectPlayer.getInstance(this).playWinSound();
		switch (view.getId()) {
		case R.id.activity_score_card_ok_button:
			okButton.startAnimation(AnimalFaces2.pulseAnimation);

			if (lifeRemaining > 0) {

				animatedStarView.setVisibility(View.INVISIBLE);

				// The star's laid-out left and top inside its parent.
				int scoreX = animatedStarView.getLeft();
				int scoreY = animatedStarView.getTop();

				// The move starts offset to the heart and ends at delta 0, the star's own place.
				// For example, star left 300 and heart left 50 give fromX -250, a 250-pixel move
				// to the right.
				lifeTranslateAnimation = new TranslateAnimation(
						-(scoreX - heartViewLeft), 0, -(scoreY - heartViewTop),
						0);
				this.lifeTranslateAnimation.setDuration(500);
				this.lifeTranslateAnimation
						.setInterpolator(new AccelerateInterpolator());

				this.animatedStarView.setVisibility(View.VISIBLE);
				// Reports lifeRemaining - 1, so 3 lives report 2. The lifeRemaining field itself
				// is not decremented.
				ValueChangeNotifier.getInstance().notifyValueChanged(
						this.lifeRemaining - 1);
				this.animatedStarView.startAnimation(lifeTranslateAnimation);
				lifeTranslateAnimation.setAnimationListener(this);

			} else {
				// With no lives, OK sets result 7 and finishes at once, with no animation.
				setResult(7);
				finish();
			}
			break;
		case R.id.activity_score_card_main_menu_button:
			mainMenuButton.startAnimation(AnimalFaces2.pulseAnimation);
			// Result 1 is set before finish, and the interstitial is requested after it.
			setResult(1);
			finish();
			InterstitialManager.getInstance(this).showAd();

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_card);
		this.levelScoreView = (TextView) this
				.findViewById(R.id.activity_score_card_score);
		this.targetScoreView = (TextView) this
				.findViewById(R.id.activity_score_card_level);
		this.titleView = (TextView) this
				.findViewById(R.id.activity_score_card_title_text_view);
		this.messageView = (TextView) this
				.findViewById(R.id.activity_score_card_message_text_view);
		this.mainMenuButton = (Button) this
				.findViewById(R.id.activity_score_card_main_menu_button);
		this.okButton = (Button) this
				.findViewById(R.id.activity_score_card_ok_button);
		this.scoreLayout = (LinearLayout) this
				.findViewById(R.id.activity_score_card_layout);
		this.detailView = (TextView) this
				.findViewById(R.id.activity_score_card_screen_size_text_view);
		this.labelView = (TextView) this
				.findViewById(R.id.activity_score_card_label);
		this.extraView = (TextView) this
				.findViewById(R.id.activity_score_card_score_up_text_view);

		mainMenuButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		this.animatedStarView = (ImageView) this
				.findViewById(R.id.activity_score_card_animated_star_view);

		Intent activityIntent = getIntent();
		// Missing extras default to 0. For lives this means the no-life texts and OK returning 7.
		this.levelScore = activityIntent.getIntExtra(
				"level_score_key", 0);
		this.targetScore = activityIntent.getIntExtra(
				"target_score_key", 0);
		this.lifeRemaining = activityIntent.getIntExtra(
				"life_remaining_key", 0);
		
		if(lifeRemaining <= 0) {
			this.extraView.setText("OK ");
			okButton.setText("OK");
		}
		
		System.out.println("ActivityScoreCard.onCreate() lifeRemaining: " + lifeRemaining);

		this.heartViewLeft = activityIntent.getIntExtra(
				"heart_view_left_key", 0);
		this.heartViewTop = activityIntent.getIntExtra("heart_view_top_key",
				0);

		// The threshold is strictly greater than half the target. With target 1000, score 600
		// gives 600 > 500.0 and the "almost" texts; score 500 is not greater and gets the
		// game-over texts.
		if (levelScore > (0.5 * targetScore)) {

			this.titleView.setText(AnimalFaces2.almostMessages[0]);
			this.messageView.setText(AnimalFaces2.almostMessages[1]);

		} else {

			this.titleView.setText(AnimalFaces2.gameOverMessages[0]);
			this.messageView.setText(AnimalFaces2.gameOverMessages[1]);

		}
		
		// Checked after the score test so the no-life texts replace whichever pair was chosen
		// above.
		if(lifeRemaining <= 0) {
			
			this.titleView.setText("Oh!!! ");
			this.messageView.setText("No Life Left ");
			this.messageView.setGravity(Gravity.CENTER);
		}
		
		
		this.levelScoreView.setText(String.valueOf(this.levelScore) + " ");

		this.targetScoreView.setText(String.valueOf(this.targetScore) + " ");

		this.layoutInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.score_card_enter);
		this.layoutOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.layout_exit);
		scoreLayout.startAnimation(layoutInAnimation);

		applyFonts();
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_score_card, menu);
		return true;
	}

	/**
	 * Returning false keeps the inflated options menu from opening.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		AdManager.getInstance().showBanner(this,
				(LinearLayout) findViewById(R.id.activity_score_card_ad_layout));

	}

}
