/*
 * Runs one game session: the board in GameLayout, score and target text, three heart icons and a
 * one-second countdown timer. Score arrives through onProgress and lives through onValueChanged
 * from ValueChangeNotifier. onReset chooses between the score card and the level-up screen. Every
 * child screen is started with request code 0 and answers with a result code that onActivityResult
 * turns into replay, next level, game over, save or exit. Session state is written to PrefsHelper
 * keys by saveState and read back by loadState, both on an explicit save and across instance-state
 * restore.
 */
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
import com.meldenex.candycrack.layout.GameLayout;

import mivevan.AdManager;
import mivevan.BitmapCache;
import mivevan.EffectPlayer;
import mivevan.FontLoader;
import mivevan.GameClickListener;
import mivevan.GameLayoutUpdater;
import mivevan.GameRefreshTask;
import mivevan.LevelConfig;
import mivevan.LevelTable;
import mivevan.PrefsHelper;
import mivevan.ProgressListener;
import mivevan.ScreenScaler;
import mivevan.ValueChangeNotifier;
import mivevan.ValueListener;

import java.util.Timer;

public class ActivityGame extends Activity implements Animation.AnimationListener,
		ProgressListener, ValueListener
{
	private GameLayout gameLayout;
	private TextView scoreText;
	private TextView targetText;
	private LevelConfig level;
	/**
	 * Sum over all levels played. onProgress adds each gain to both this field and levelScore.
	 */
	private int totalScore;
	/**
	 * Points earned in the current level only; compared against targetScore to decide whether the
	 * level is won.
	 */
	private int levelScore;
	private ImageView candyImage;
	private ImageView[] lifeIcons;
	private Bitmap defaultBitmap;
	private Bitmap currentBitmap;
	private LinearLayout heartsLayout;
	private LinearLayout topPanel;
	private LinearLayout leftPanel;

	private Animation slideInAnimation;
	private Animation bounceAnimation;
	private Animation zoomAnimation;
	private Animation boardAnimation;
	private Animation blinkAnimation;
	private Animation shakeAnimation;

	private int targetScore;
	/**
	 * Starts at 3 and is overwritten by onValueChanged. A negative value makes the life-lost
	 * result end the game.
	 */
	private int lifeRemaining;
	private Timer countdownTimer;
	/**
	 * Compared against the level time limit. It is persisted under "time_remaining_key" even
	 * though it holds elapsed time.
	 */
	private int elapsedTime;
	private Bitmap lifeBitmap;
	private Bitmap lostLifeBitmap;
	private TextView pauseButton;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_game );
		// initViews must run first: it assigns level and the text views that resetGame and
		// onProgress read and write.
		initViews();
		resetGame();
		startIntroAnimations();
		initListeners();
		restoreSavedGame();
		applyTextSize();
		// Lives updates arrive through onValueChanged; removed again in finish and onDestroy.
		ValueChangeNotifier.getInstance().addListener( this );
	}

	private void applyTextSize()
	{
		int size = ScreenScaler.getScaledSize( 20f, this );
		scoreText.setTextSize( size );
		targetText.setTextSize( size );
	}

	private void restoreSavedGame()
	{
		boolean isSaved = getIntent().getBooleanExtra(
				"is_game_saved_key", false );
		if ( isSaved )
		{
			// The stored flag is cleared before loading, so a saved game is restored only once.
			PrefsHelper.putBoolean( this, "is_game_saved_key", false );
			loadGame();
		}
	}

	private void startLevel( int levelNumber )
	{
		// levelNumber is a zero-based table index, while LevelConfig numbers are one-based.
		// Passing getLevelNumber() therefore moves to the next level, and getLevelNumber() - 1
		// replays the current one.
		loadLevel( levelNumber );
		gameLayout.setTimeAndScore( level );
		levelScore = 0;
		targetScore = level.getTargetScore();
		// With levelScore just zeroed, this adds nothing and only redraws the score and target
		// texts.
		onProgress( levelScore );
		elapsedTime = 0;
		currentBitmap = defaultBitmap;
		candyImage.setImageBitmap( currentBitmap );
	}

	private void initListeners()
	{
		pauseButton.setOnClickListener( new GameClickListener( this ) );
	}

	/**
	 * Levels beyond the table reuse the last entry with a higher target score.
	 */
	private void loadLevel( int levelNumber )
	{
		// Worked example with a 10-entry table: index 10 gives multiplier 1, so level 11 has the
		// last target + 2000. Index 12 gives multiplier 3, so level 13 has the last target + 6000.
		if ( levelNumber >= LevelTable.levels.length )
		{
			LevelConfig config = LevelTable.levels[ LevelTable.levels.length - 1 ];
			int increment = 2000;
			int multiplier = levelNumber - LevelTable.levels.length + 1;
			level = new LevelConfig( levelNumber + 1, config.getTimeLimit(),
					config.getTargetScore() + (increment * multiplier), config.getRows(),
					config.getColumns(), config.getCandyTypes(), config.getSpeed(), config.getBonus() );
		}
		else
		{
			level = LevelTable.levels[ levelNumber ];
		}
	}

	private void startIntroAnimations()
	{
		slideInAnimation = AnimationUtils.loadAnimation( this,
				R.anim.anim_slide_in );
		bounceAnimation = AnimationUtils.loadAnimation( this,
				R.anim.anim_bounce_in );
		zoomAnimation = AnimationUtils
				.loadAnimation( this, R.anim.anim_zoom_in );
		boardAnimation = AnimationUtils.loadAnimation( this,
				R.anim.anim_zoom_in );
		blinkAnimation = AnimationUtils.loadAnimation( this, R.anim.anim_blink );

		// Offsetting by the zoom duration makes the board zoom in only after the left panel has
		// finished its zoom.
		boardAnimation.setStartOffset( zoomAnimation.getDuration() );
		shakeAnimation = AnimationUtils
				.loadAnimation( this, R.anim.anim_shake_x );

		topPanel.startAnimation( slideInAnimation );
		candyImage.startAnimation( bounceAnimation );
		// The same bounce animation instance drives both the candy image and the hearts, so they
		// move together.
		heartsLayout.startAnimation( bounceAnimation );
		leftPanel.startAnimation( zoomAnimation );
		// Only the zoom animation reports to this listener; its end starts the blink on the target
		// text in onAnimationEnd.
		zoomAnimation.setAnimationListener( this );
		gameLayout.startAnimation( boardAnimation );

	}

	private void resetGame()
	{
		totalScore = 0;
		levelScore = 0;
		targetScore = level.getTargetScore();
		// Adding 0 leaves both scores at zero and only refreshes the displayed text.
		onProgress( 0 );
	}

	private void initViews()
	{
		gameLayout = (GameLayout) findViewById( R.id.game_layout );
		gameLayout.setActivity( this );
		level = LevelTable.levels[ 0 ];
		targetScore = level.getTargetScore();
		gameLayout.setTimeAndScore( level );
		candyImage = (ImageView) findViewById( R.id.cadyImage );
		scoreText = (TextView) findViewById( R.id.scoreText );
		targetText = (TextView) findViewById( R.id.targetText );
		topPanel = (LinearLayout) findViewById( R.id.top );
		leftPanel = (LinearLayout) findViewById( R.id.leftPanel );
		heartsLayout = (LinearLayout) findViewById( R.id.lifeLayout );

		pauseButton = (TextView) findViewById( R.id.pauseButton );
		targetText.setTypeface( FontLoader.getTypeface( this ) );
		scoreText.setTypeface( FontLoader.getTypeface( this ) );

		defaultBitmap = BitmapCache.getBitmap( R.drawable.default_candy,
				getResources() );
		lifeBitmap = BitmapCache.getBitmap( R.drawable.life, getResources() );
		lostLifeBitmap = BitmapCache.getBitmap( R.drawable.lost_life,
				getResources() );
		// Three lives are assumed by the fixed array size, by the starting count and by the
		// lost-life loops.
		lifeIcons = new ImageView[ 3 ];
		lifeRemaining = 3;
		for ( int i = 0; i < lifeIcons.length; i++ )
		{
			lifeIcons[ i ] = new ImageView( this );
			lifeIcons[ i ].setImageBitmap( lifeBitmap );
			heartsLayout.addView( lifeIcons[ i ] );

		}
		currentBitmap = defaultBitmap;
		candyImage.setImageBitmap( defaultBitmap );
	}

	private void launchLevelUp()
	{
		Intent intent = new Intent( this, ActivityLevelUp.class );
		startActivityForResult( intent, 0 );
	}

	private void launchScoreCard()
	{
		Intent intent = new Intent( this, ActivityScoreCard.class );
		intent.putExtra( "level_score_key", levelScore );
		intent.putExtra( "target_score_key", targetScore );
		intent.putExtra( "life_remaining_key", lifeRemaining );
		Rect rect = new Rect();
		// With 2 lives left, the rectangle of icon index 1 is sent. With no lives left, the
		// rectangle stays at 0,0.
		if ( lifeRemaining > 0 )
		{
			lifeIcons[ lifeRemaining - 1 ].getGlobalVisibleRect( rect );

		}
		intent.putExtra( "heart_view_left_key", rect.left );
		intent.putExtra( "heart_view_top_key", rect.top );

		startActivityForResult( intent, 0 );
	}

	private void startTimer()
	{
		// Any previous timer is cancelled first so that only one refresh task ticks at a time.
		if ( countdownTimer != null )
		{
			countdownTimer.cancel();
			countdownTimer = null;
		}

		countdownTimer = new Timer();
		// Ticks start after 1000 ms and repeat every 1000 ms, but only while time remains.
		// Otherwise the new Timer stays idle.
		if ( elapsedTime < level.getTimeLimit() )
		{
			countdownTimer.schedule( new GameRefreshTask( this ), 1000, 1000 );
		}
	}

	private void launchTimeUp()
	{
		Intent intent = new Intent( this, ActivityTimeUp.class );
		startActivityForResult( intent, 0 );
	}

	private void stopTimer()
	{
		if ( countdownTimer != null )
		{
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	private void saveGame()
	{
		saveState();
		// Only the flag and the grid are stored here. restoreSavedGame acts on the intent extra,
		// and then loadGame reads these values.
		PrefsHelper.putBoolean( this, "is_game_saved_key", true );
		gameLayout.saveGrid();
	}

	private void loadGame()
	{
		loadState();
		gameLayout.loadGrid();
	}

	private void saveState()
	{
		PrefsHelper.putInt( this, "total_score_key", totalScore );
		PrefsHelper.putInt( this, "level_score_key", levelScore );
		PrefsHelper
				.putInt( this, "life_remaining_key", lifeRemaining );
		PrefsHelper.putInt( this, "level_number_key", level.getLevelNumber() );
		PrefsHelper.putInt( this, "time_remaining_key", elapsedTime );
	}

	private void loadState()
	{
		// Each current value is used as the default, so a missing key leaves that field unchanged.
		totalScore = PrefsHelper.getInt( this, "total_score_key", totalScore );
		levelScore = PrefsHelper
				.getInt( this, "level_score_key", levelScore );
		lifeRemaining = PrefsHelper.getInt( this, "life_remaining_key",
				lifeRemaining );
		if ( lifeRemaining >= 0 )
		{
			// Icons from index lifeRemaining upward are shown as lost; for example, 1 life marks
			// indices 1 and 2.
			for ( int i = lifeRemaining; i < lifeIcons.length; i++ )
			{
				if ( lifeIcons[ i ] != null )
				{
					lifeIcons[ i ].setImageBitmap( lostLifeBitmap );
				}
			}
		}
		elapsedTime = PrefsHelper.getInt( this, "time_remaining_key",
				elapsedTime );
		// The stored level number is one-based, so subtracting 1 gives the table index that
		// loadLevel expects.
		loadLevel( PrefsHelper.getInt( this, "level_number_key",
				level.getLevelNumber() ) - 1 );
		targetScore = level.getTargetScore();
		onProgress( 0 );
		gameLayout.setTimeAndScore( level );
	}

	@Override
	public synchronized void onReset()
	{
		// The score card is shown only when time has run out below the target, and level-up is
		// shown when the target is reached. If time remains below the target, nothing happens.
		if ( levelScore < targetScore && elapsedTime >= level.getTimeLimit() )
		{
			launchScoreCard();
		}
		else if ( levelScore >= targetScore )
		{
			launchLevelUp();
		}
	}

	@Override
	public void onProgress( int progress )
	{
		levelScore += progress;
		totalScore += progress;
		scoreText.setText( String.valueOf( totalScore ) + " " );
		targetText.setText( String.valueOf( levelScore ) + "/"
				+ String.valueOf( targetScore ) + " " );
		// Reaching the target marks the board's time as over and stops ticking, so the timer
		// cannot also trigger a time-up.
		if ( levelScore >= targetScore )
		{
			gameLayout.setIsTimeOver( true );
			stopTimer();
		}
	}

	@Override
	public void onValueChanged( int value )
	{
		lifeRemaining = value;
		System.out.println( "ActivityGame.updateLifeRemaining() lifeRemaining: "
				+ value );
		if ( value >= 0 )
		{
			// Only icons at or above the new count are set to lost; icons below it keep whatever
			// bitmap they already show.
			for ( int i = value; i < lifeIcons.length; i++ )
			{
				if ( lifeIcons[ i ] != null )
				{
					lifeIcons[ i ].setImageBitmap( lostLifeBitmap );
				}
			}
		}
	}

	@ Override
	public void finish()
	{
		ValueChangeNotifier.getInstance().removeListener(this);
		// Music is paused on every finish path, including the save-and-exit and game-over results.
		EffectPlayer.getInstance( this ).pauseMusic();
		super.finish();
	}

	@ Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		if ( requestCode == 0 )
		{
			switch ( resultCode )
			{
			case 1:
			{
				finish();
			}
			case 5:
			{
				gameLayout.reset(false);
				break;
			}
			case 2:
			{
				finish();
				break;
			}
			case 3:
			{
				// A negative life count ends the session. Otherwise the same level restarts.
				if ( lifeRemaining < 0 )
				{
					finish();
				}
				else
				{
					// The failed level's points are removed before the replay, e.g. a total of
					// 5000 with 1200 earned in this level leaves 3800.
					totalScore -= levelScore;
					startLevel( level.getLevelNumber() - 1 );
					FlurryAgent.logEvent( "Life_decreased" );
					gameLayout.reset( false);
				}
				targetText.startAnimation( blinkAnimation );

				break;
			}
			case 4:
			{
				// level completed
				FlurryAgent.logEvent( "Level:" + level.getLevelNumber() );
				// The current one-based number is the next level's zero-based index, so this
				// advances one level.
				startLevel( level.getLevelNumber() );
				gameLayout.reset( true );
				targetText.startAnimation( blinkAnimation );
				gameLayout.startAnimation( boardAnimation );
				break;
			}
			case 6:
			{
				// Result 6 is passed on to this activity's own launcher before closing.
				setResult( resultCode );
				finish();
				break;
			}
			case 7:
			{
				FlurryAgent.logEvent( "No_more_lives" );
				Intent temp = new Intent( this, ActivityGameOver.class );
				temp.putExtra( "total_score_key", totalScore );
				temp.putExtra( "level_number_key", level.getLevelNumber() );
				// The game-over screen is also started with request code 0, so its result returns
				// to this method.
				startActivityForResult( temp, 0 );
				break;
			}
			case 8:
			{
				FlurryAgent.logEvent( "Time_up" );
				gameLayout.onTimeOver();
				break;
			}
			case 9:
			{
				saveGame();
				finish();
				break;
			}
			}
			// Redraws the score texts after every result without changing the scores.
			onProgress( 0 );
		}
	}

	@ Override
	public void onAnimationEnd( Animation animation )
	{
		if ( animation == zoomAnimation )
		{
			targetText.startAnimation( blinkAnimation );
		}

	}

	@ Override
	public void onAnimationRepeat( Animation animation )
	{

	}

	@ Override
	public void onAnimationStart( Animation animation )
	{

	}

	@ Override
	public void onBackPressed()
	{
		// Pausing is allowed only while time remains; after that, back does nothing.
		if ( elapsedTime < level.getTimeLimit() )
		{
			stopTimer();
			EffectPlayer.getInstance( this ).playWinSound();
			startActivityForResult( new Intent( this, ActivityPause.class ), 0 );
		}
	}

	@ Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate( R.menu.activity_game, menu );
		return true;
	}

	@ Override
	public boolean onMenuOpened( int featureId, Menu menu )
	{
		// Returning false keeps the options menu from opening.
		return false;
	}

	@ Override
	protected void onPause()
	{
		super.onPause();
		// The timer is stopped on pause and recreated by startTimer in onResume, continuing from
		// the stored elapsedTime.
		stopTimer();
	}

	@ Override
	protected void onDestroy()
	{
		// A screen destroyed without finish, as on a configuration change, leaves the notifier too.
		ValueChangeNotifier.getInstance().removeListener( this );
		super.onDestroy();
	}

	@ Override
	protected void onRestoreInstanceState( Bundle savedInstanceState )
	{
		super.onRestoreInstanceState( savedInstanceState );
		// State is reloaded from PrefsHelper, where onSaveInstanceState wrote it, not from the
		// Bundle.
		loadState();
	}

	@ Override
	protected void onResume()
	{
		super.onResume();
		AdManager.getInstance().showBanner( this,
				(LinearLayout) findViewById( R.id.adLayout ) );
		startTimer();
		// Posting puts the updater on the candy view's message queue, so it runs on the UI thread
		// after onResume returns.
		candyImage.post( new GameLayoutUpdater( this ) );
	}

	@ Override
	protected void onSaveInstanceState( Bundle outState )
	{
		super.onSaveInstanceState( outState );
		saveState();
	}

	@ Override
	public void onWindowFocusChanged( boolean hasFocus )
	{
		super.onWindowFocusChanged( hasFocus );
	}

	/**
	 * @return the elapsedTime
	 */
	public static int getElapsedTime( ActivityGame activityGame )
	{
		// These static accessors take the instance as a parameter and expose its private fields,
		// and launchTimeUp, to code outside this class.
		return activityGame.elapsedTime;
	}

	public static Bitmap getDefaultBitmap( ActivityGame activityGame )
	{
		return activityGame.defaultBitmap;
	}

	public static ImageView getGameImageView( ActivityGame activityGame )
	{
		return activityGame.candyImage;
	}

	public static LevelConfig getLevel( ActivityGame activityGame )
	{
		return activityGame.level;
	}

	public static Timer getTimer( ActivityGame activityGame )
	{
		return activityGame.countdownTimer;
	}

	public static void showTimeUp( ActivityGame activityGame )
	{
		// Starts the time-up screen with request code 0, so its result comes back through
		// onActivityResult.
		activityGame.launchTimeUp();
	}

	public static void setElapsedTime( ActivityGame activityGame, int i )
	{
		activityGame.elapsedTime = i;
	}

	public static void setDefaultBitmap( ActivityGame activityGame,
			Bitmap defaultCandy )
	{
		activityGame.defaultBitmap = defaultCandy;
	}

	public static Bitmap getDisplayedBitmap( ActivityGame activityGame )
	{
		return activityGame.currentBitmap;
	}

	public static void setDisplayedBitmap( ActivityGame activityGame,
			Bitmap bitmap )
	{
		activityGame.currentBitmap = bitmap;
	}

}
