package com.meldenex.candycrack;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.meldenex.candycrack.layout.ExtendedGameLayout;

import mivevan.GamePlayClickListener;
import mivevan.AdManager;
import mivevan.BitmapCache;
import mivevan.EffectPlayer;
import mivevan.FontLoader;
import mivevan.GamePlayLayoutUpdater;
import mivevan.LevelConfig;
import mivevan.LevelTable;
import mivevan.PrefsHelper;
import mivevan.ProgressListener;
import mivevan.ScreenScaler;
import mivevan.ValueChangeNotifier;
import mivevan.ValueListener;

import java.util.Timer;

/**
 * This Activity is the activity that is shown to the user
 * when he enters the game screen.
 * It contains the score panels, the remaining lives and the {@link ExtendedGameLayout}.
 */
public class ActivityGamePlay extends Activity implements
		Animation.AnimationListener,
		ProgressListener, ValueListener {

	/* Instance Fields */

	private LinearLayout topPanel;
	private LinearLayout bottomPanel;
	private ExtendedGameLayout gameLayout;
	private Bitmap defaultBitmap;
	private Bitmap fullHeartBitmap;
	private Bitmap emptyHeartBitmap;
	private Animation topPanelAnimation;
	private Animation candyAnimation;
	private Animation bottomPanelAnimation;
	private Animation gameAnimation;
	private Animation shakeAnimation;
	private Animation pulseAnimation;
	private Animation fadeAnimation;
	private TextView scoreText;
	private TextView movesText;
	private TextView goalText;
	private TextView bonusText;
	private TextView actionButton;
	private TextView totalScoreText;
	private LevelConfig level;
	private int totalScore;
	private int levelScore;
	private int targetScore;
	private int timeElapsed;
	private Timer timer;

	
	/* Accessors */

	@Override
	public void finish() {
		// Unregisters before finishing so the notifier no longer calls back into a closing
		// activity, and pauses the music.
		ValueChangeNotifier.getInstance().removeListener(this);
		EffectPlayer.getInstance(this).pauseMusic();
		super.finish();
	}
	
	/**
	 * Static accessors that take the instance explicitly, for helper classes such as timer or
	 * start tasks that hold a reference to this activity.
	 */
	public static int getTimeElapsed(ActivityGamePlay instance) {
		return instance.timeElapsed;
	}

	public static Bitmap getDefaultBitmap(ActivityGamePlay instance) {
		return instance.defaultBitmap;
	}

	public static ImageView getCandyView(ActivityGamePlay instance) {
		return instance.candyView;
	}

	public static LevelConfig getLevel(ActivityGamePlay instance) {
		return instance.level;
	}

	public static void setDefaultBitmap(ActivityGamePlay instance, Bitmap defaultBitmap) {
		instance.defaultBitmap = defaultBitmap;
	}

	public static Bitmap getDisplayedBitmap(ActivityGamePlay instance) {
		return instance.displayedBitmap;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	public static void setDisplayedBitmap(ActivityGamePlay instance, Bitmap displayedBitmap) {
		instance.displayedBitmap = displayedBitmap;
	}

	private void resumeSavedGame() {
		Intent i = getIntent();
		// The saved flag is cleared before loading, so a crash during load cannot make the same
		// save resume again on the next launch.
		if(i.getBooleanExtra("is_game_saved_key", false)) {
			PrefsHelper.putBoolean(this,
					"is_game_saved_key", false);
			loadGame();
		}
	}

    private void goToLevel(int levelNum) {
		loadLevel(levelNum);
	}

	@Override
	public void onBackPressed() {
		setResult(-1);
		finish();
	}

	private void initClickListeners() {
		actionButton.setOnClickListener(new GamePlayClickListener(this));
	}

	private int lifeRemaining;
	private ImageView[] lifeViews;
	private LinearLayout heartsLayout;
	private ImageView candyView;
	private Bitmap displayedBitmap;

	/**
	 * Takes a zero-based index into the demo levels; readState and the retry path pass
	 * level.getLevelNumber() - 1, so level numbers are one-based.
	 */
	private void loadLevel(int levelNum) {
		// An index past the last demo level ends the demo with result 10 instead of reading out of
		// bounds.
		if (levelNum >= LevelTable.demoLevels.length) {
			/* It is the end of the demo. */
			setResult(10);

			// The tutorial is marked as shown only once the tutorial counter has reached at least
			// 1.
			if(PrefsHelper.getInt(this,
					"tutorial_counter_key", 0) >= 1) {
				PrefsHelper.putBoolean(this,
						"tutorial_shown_key", true);
			}

			finish();
		} else {
			level = LevelTable.demoLevels[levelNum];
			gameLayout.setTimeAndScore(level);
			levelScore = 0;
			targetScore = level.getTargetScore();

			// Zero increment only refreshes the score labels with the new target; levelScore was
			// just reset, while totalScore keeps its value.
			onProgress(0);
			
			timeElapsed = 0;
			displayedBitmap = defaultBitmap;
			candyView.setImageBitmap(displayedBitmap);
			// Builds a new board for the level and gives input back.
			gameLayout.reset(true);
			gameLayout.startAnimation(gameAnimation);
		}
	}

	/**
	 * Starts the animations.
	 */
	private void startAnimations() {
		topPanelAnimation = AnimationUtils.loadAnimation(this,
				R.anim.bounce);
		candyAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_left);
		bottomPanelAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_right);
		gameAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_right);
		shakeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.shake);
		pulseAnimation = AnimationUtils.loadAnimation(this,
				R.anim.pulse);
		// Reverse plus infinite repeat makes the pulse swell and shrink for as long as the views
		// live; one instance drives all three labels.
		pulseAnimation.setRepeatMode(Animation.REVERSE);
		pulseAnimation.setRepeatCount(Animation.INFINITE);
		// The board slides in only after the bottom panel has finished, because its start is
		// offset by that panel's full duration.
		gameAnimation.setStartOffset(bottomPanelAnimation.getDuration());
		fadeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade);
		
		topPanel.startAnimation(topPanelAnimation);
		candyView.startAnimation(candyAnimation);
		// The hearts share the candy animation instance, so both move in step.
		heartsLayout.startAnimation(candyAnimation);
		bottomPanel.startAnimation(bottomPanelAnimation);
		bottomPanelAnimation.setAnimationListener(this);
		gameLayout.startAnimation(gameAnimation);
		movesText.startAnimation(pulseAnimation);
		bonusText.startAnimation(pulseAnimation);
		goalText.startAnimation(pulseAnimation);
	}

	/**
	 * Resets the counters by applying initial values.
	 */
	private void resetCounters() {
		totalScore = 0;
		levelScore = 0;
		// Requires level to be set, so this must run after initViews.
		targetScore = level.getTargetScore();
		
		onProgress(0);
	}
	
	/**
	 * Initializes the views and widgets.
	 */
	private void initViews() {
		gameLayout = findViewById(R.id.game_layout);
		gameLayout.setActivity(this);
		level = LevelTable.demoLevels[0];
		targetScore = level.getTargetScore();

		gameLayout.setTimeAndScore(level);

		candyView = findViewById(R.id.candy);
		totalScoreText = findViewById(R.id.total_score);
		scoreText = findViewById(R.id.score);
		goalText = findViewById(R.id.goal);
		bonusText = findViewById(R.id.bonus);
		movesText = findViewById(R.id.moves);
		topPanel = findViewById(R.id.top_panel);
		bottomPanel = findViewById(R.id.bottom_panel);
		heartsLayout = findViewById(R.id.hearts_layout);
		actionButton = findViewById(R.id.action_button);

		scoreText.setTypeface(FontLoader.getTypeface(this));
		totalScoreText.setTypeface(FontLoader.getTypeface(this));
		goalText.setTypeface(FontLoader.getTypeface(this));
		bonusText.setTypeface(FontLoader.getTypeface(this));
		movesText.setTypeface(FontLoader.getTypeface(this));

		defaultBitmap = BitmapCache.getBitmap(R.drawable.candy, getResources());

		fullHeartBitmap = BitmapCache.getBitmap(R.drawable.heart,
				getResources());
		emptyHeartBitmap = BitmapCache.getBitmap(R.drawable.empty_heart,
				getResources());

		// Three lives; readState and onValueChanged index these views by the remaining life
		// count.
		lifeViews = new ImageView[3];
		lifeRemaining = 3;
		for (int i = 0; i < lifeViews.length; ++i) {
			lifeViews[i] = new ImageView(this);
			lifeViews[i].setImageBitmap(fullHeartBitmap);
			heartsLayout.addView(lifeViews[i]);
		}
		
		displayedBitmap = defaultBitmap;
		candyView.setImageBitmap(defaultBitmap);
	}

	/**
	 * Launches the {@link ActivityLevelUp} activity, which shows the sign
	 * indicating level has progressed.
	 */
	private void launchLevelUp() {
		Intent intent = new Intent(this, ActivityLevelUp.class);
		// Level numbers are one-based, so the last demo level's number equals the array length,
		// e.g. 3 of 3 levels marks the demo end.
		if (level.getLevelNumber() >= LevelTable.demoLevels.length) {
			/*
			 * this value indicates that the user has completed the last level
			 * of demo version.
			 */
			intent.putExtra("is_demo_end_key", true);
		}
		intent.putExtra("is_demo_on_key", true);
		startActivityForResult(intent, 0);
	}

	/**
	 * Launches the {@link ActivityScoreCard} activity,
	 * which shows the score statistics at the end of a
	 * level when user has failed to score target score.
	 */
	private void launchScoreCard() {
		Intent i = new Intent(this, ActivityScoreCard.class);
		i.putExtra("level_score_key",
				levelScore);
		i.putExtra("target_score_key",
				targetScore);
		i.putExtra("life_remaining_key",
				lifeRemaining);

		// With no lives left the rect stays empty and the heart position is sent as 0,0.
		Rect frame = new Rect();
		if(lifeRemaining > 0) {
			// The rightmost full heart, at index lifeRemaining - 1, is the one the score card is
			// told to animate.
			lifeViews[lifeRemaining - 1].getGlobalVisibleRect(frame);
		}
		i.putExtra("heart_view_left_key", frame.left);
		i.putExtra("heart_view_top_key", frame.top);
		
		startActivityForResult(i, 0);
	}

	/**
	 * Cancels the {@link Timer} set to track game
	 * time.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Saves the current game.
	 */
	private void saveGame() {
		writeState();
		PrefsHelper.putBoolean(this,
				"is_game_saved_key", true);
		gameLayout.saveGrid();
	}

	/**
	 * Loads the previously saved game.
	 */
	private void loadGame() {
		readState();
		gameLayout.loadGrid();
	}

	/**
	 * Writes the current game state to the storage.
	 */
	private void writeState() {
		PrefsHelper.putInt(this,
				"total_score_key", totalScore);
		PrefsHelper.putInt(this,
				"level_score_key", levelScore);
		PrefsHelper.putInt(this,
				"life_remaining_key", lifeRemaining);
		// Stores the one-based level number; readState subtracts 1 to get back the array index.
		PrefsHelper.putInt(this,
				"level_number_key", level.getLevelNumber());
		// The key says remaining, yet the value written and later read back is the elapsed time.
		PrefsHelper.putInt(this,
				"time_remaining_key", timeElapsed);
	}

	/**
	 * Reads the current game state from the storage and 
	 * sets the values of necessary fields. 
	 */
	private void readState() {
		// Each read falls back to the current field value, so a missing key leaves that field
		// unchanged.
		totalScore = PrefsHelper.getInt(this,
				"total_score_key", totalScore);
		levelScore = PrefsHelper.getInt(this,
				"level_score_key", levelScore);
		lifeRemaining = PrefsHelper.getInt(this,
				"life_remaining_key", lifeRemaining);

		// Hearts from index lifeRemaining onward are shown empty, e.g. 1 life left blanks indexes
		// 1 and 2; a negative count leaves all hearts as they are.
		if (lifeRemaining >= 0) {
			for (int i = lifeRemaining; i < lifeViews.length; ++i) {
				if (lifeViews[i] != null) {
					lifeViews[i].setImageBitmap(emptyHeartBitmap);
				}
			}
		}

		timeElapsed = PrefsHelper.getInt(this,
				"time_remaining_key", timeElapsed);

		// loadLevel resets levelScore and timeElapsed to 0, so the values just read are put back.
		int savedLevelScore = levelScore;
		int savedTimeElapsed = timeElapsed;
		loadLevel(PrefsHelper.getInt(this,
				"level_number_key", level.getLevelNumber()) - 1);
		levelScore = savedLevelScore;
		timeElapsed = savedTimeElapsed;
		targetScore = level.getTargetScore();
		onProgress(0);
		
		gameLayout.setTimeAndScore(level);
	}

	@Override
	public synchronized void onReset() {
		// Time running out below target shows the score card; reaching the target shows level-up
		// whatever the time; below target with time left does nothing.
		if (levelScore < targetScore &&
				timeElapsed >= level.getTimeLimit()) {
			launchScoreCard();
		} else if(levelScore >= targetScore) {
			launchLevelUp();
		}
	}
	
	/*
	 * Called by the {@link ExtendedGameLayout} when it
	 * has to inform {@link ActivityGamePlay} that the player has
	 * performed a scoring move.
	 */
	@Override
	public void onProgress(int scoreIncrement) {
		levelScore += scoreIncrement;
		totalScore += scoreIncrement;
		
		totalScoreText.setText(String.valueOf(totalScore) + " ");
		scoreText.setText(String.valueOf(levelScore)
			+ "/" + String.valueOf(targetScore) + " ");
		
		// Reaching the target ends the round straight away and stops the game timer.
		if(levelScore >= targetScore) {
			gameLayout.setIsTimeOver(true);
			cancelTimer();
		}
	}
	
	@Override
	public void onValueChanged(int lifeRemaining) {
		this.lifeRemaining = lifeRemaining;
		System.out.println("ActivityGame.updateLifeRemaining() lifeRemaining: " + lifeRemaining);
		if(lifeRemaining >= 0) {
			for (int i = lifeRemaining; i < lifeViews.length; ++i) {
				if (lifeViews[i] != null) {
					lifeViews[i].setImageBitmap(emptyHeartBitmap);
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	        
	    setContentView(R.layout.activity_game_play);
	    
	    // Order matters: resetCounters and startAnimations use the level and views that initViews
	    // sets, and a saved game must be restored after the defaults are in place.
	    initViews();	// Initializes all the views and widgets on the screen.
		resetCounters();	/* Resets all the counters to indicate the 
							beginning of the game. */
		startAnimations();	// Starts the start move animation.
		initClickListeners();	// Sets click listeners on different views and widgets.
		resumeSavedGame();	/* If the game was saved before 
							exiting the application, its 
							loaded and resumed. */
		updateTextSizes();	// Sets relevant sizes on TextViews.

        // Registered last so notifications only arrive once all views exist; finish and onDestroy
        // remove it.
        ValueChangeNotifier.getInstance().addListener(this);
	}
	
	/**
	 * Updates the DPI and size information of different TextViews.
	 */
	private void updateTextSizes() {
		/*
		 *  As possible text sizes are different for 
		 *  different DPI and density devices, its called
		 *  for each "onCreate()" call.
		 */
		int size;
		size = ScreenScaler.getScaledSize(17f, this);
		
		totalScoreText.setTextSize(size);
		scoreText.setTextSize(size);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_game_play, menu);
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		cancelTimer();
	}
	
	@Override
	protected void onDestroy() {
		// A screen destroyed without finish, as on a configuration change, leaves the notifier too.
		ValueChangeNotifier.getInstance().removeListener(this);
		super.onDestroy();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		readState();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AdManager.getInstance().showBanner(this, (LinearLayout) findViewById(R.id.ad_group));
		
		/* 
		 * Posted through the candy view so that it
		 * runs on the UI thread.
		 */
		candyView.post(
			new GamePlayLayoutUpdater(this));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		writeState();
	}

	/**
	 * Used to handle the result when one of the activities
	 * started from this screen finishes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			switch (resultCode) {
			// Result 1 finishes the screen and also falls through to unpause the board.
			case 1:
				finish();
				// falls through
			case 5:
				gameLayout.reset(false);
				break;
			case 2:
				finish();
				break;
			case 3:
				// No lives left ends the game; otherwise the failed level's points are taken back
				// from the total and the same level is reloaded, because getLevelNumber() - 1 is its
				// own index.
				if(lifeRemaining < 0) {
					finish();
				} else {
					totalScore -= levelScore;
					goToLevel(level.getLevelNumber() - 1);
					FlurryAgent
							.logEvent("Life_decreased");
					gameLayout.reset(false);
				}
				break;
			case 4:
				FlurryAgent.logEvent("Level:" + level.getLevelNumber());
				// A one-based level number used as an index selects the next level.
				goToLevel(level.getLevelNumber());
				break;
			case 6:
				setResult(resultCode);	// Send the result to the calling activity.
				finish();	// Shut down the current instance.
				break;
			case 7:
				FlurryAgent
						.logEvent("No_more_lives");
				Intent i = new Intent(this, ActivityGameOver.class);
				i.putExtra("total_score_key",
						totalScore);
				i.putExtra("level_number_key",
						level.getLevelNumber());
				startActivityForResult(i, 0);
				break;
			case 8:
				FlurryAgent
						.logEvent("Time_up");
				gameLayout.onTimeOver();
				break;
			case 9:
				saveGame();
				finish();
				break;
			default:
				break;
			}
			// Refreshes the score labels after any result for request 0.
			onProgress(0);
		}
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		/* NOT_IMPLEMENTED */
	}

	@Override
	public void onAnimationStart(Animation animation) {
		/* NOT_IMPLEMENTED */
	}
}
