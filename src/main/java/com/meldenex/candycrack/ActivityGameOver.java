/*
 * Shows the end-of-game panel for the total score and level number passed in the intent. The
 * player's rank comes from ScoreStorage and decides the title, the rank text and whether the name
 * field is shown. Submit and menu both save the player through ScoreStorage.saveScoreIfTop and
 * hide the keyboard. Submit sets result 6 and menu sets result 1; each then fades the panel out. A
 * GameOverFinishTask is scheduled on a Timer for the fade's duration. The back key is ignored, so
 * only the two buttons leave this screen.
 */
package com.meldenex.candycrack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenex.candycrack.utils.Player;

import mivevan.AdManager;
import mivevan.AnimalFaces2;
import mivevan.FontLoader;
import mivevan.GameOverEditorActionListener;
import mivevan.GameOverFinishTask;
import mivevan.ScoreStorage;

import java.util.ArrayList;
import java.util.Timer;

public class ActivityGameOver extends Activity implements View.OnClickListener,
		Animation.AnimationListener
{
	private TextView messageText;
	private EditText nameInput;
	private Button submitButton;
	private Button menuButton;
	private LinearLayout panelLayout;
	private TextView titleText;
	private TextView subtitleText;
	private TextView scoreLabel;
	private TextView scoreValue;
	private TextView highScoreValue;

	/**
	 * Read from the "total_score_key" and "level_number_key" extras, defaulting to 0, and reused
	 * when the player is saved.
	 */
	private int totalScore;
	private int levelNumber;
	private Animation panelAnimation;
	private Animation fadeOutAnimation;
	private Animation blinkAnimation;
	private TextView rankText;
	private TextView rankSuffixText;
	private TextView hintText;

	@ Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_game_over );
		findViews();
		initListeners();
		applyFonts();
		populateScores();
		startPanelAnimations();
		// Full screen is requested after the content and animations are set up.
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN );
	}

	private void startPanelAnimations()
	{
		panelAnimation = AnimationUtils.loadAnimation( this,
				R.anim.anim_zoom_in );
		fadeOutAnimation = AnimationUtils.loadAnimation( this,
				R.anim.anim_fade_out );
		blinkAnimation = AnimationUtils.loadAnimation( this, R.anim.anim_rank_blink );
		panelLayout.startAnimation( panelAnimation );
		// The listener is attached after the panel starts, so the end of the zoom can start the
		// rank blink in onAnimationEnd.
		panelAnimation.setAnimationListener( this );
	}

	/**
	 * @param delay
	 */
	private void scheduleDelayedAnimation( long delay )
	{
		// A one-shot Timer runs the task once, after the delay, on its background thread.
		new Timer().schedule( new GameOverFinishTask(this), delay );
	}

	private void populateScores()
	{
		Intent intent = getIntent();
		totalScore = intent.getIntExtra( "total_score_key", 0 );
		levelNumber = intent.getIntExtra( "level_number_key", 0 );
		// The rank is looked up before checking the score but is used only when the score is
		// positive. A rank of -1 is shown as unranked.
		int rank = ScoreStorage.getRankForScore( this, totalScore );
		if ( totalScore > 0 )
		{
			scoreValue.setText( String.valueOf( totalScore ) + " " );
			ArrayList<Player> list = ScoreStorage.loadScores( this );
			// A missing or empty score list shows 0 as the best score; otherwise the first entry's
			// score is shown.
			if ( list == null || list.size() == 0 )
			{
				highScoreValue.setText( String.valueOf( 0 ) );
			}
			else
			{
				highScoreValue.setText( String.valueOf( list.get( 0 )
						.getScore() ) + " " );
			}
			switch ( rank )
			{
			case -1:
			{
				titleText.setText( "Well Done!!!" );
				messageText.setText( "You can beat high score " );
				rankText.setVisibility( View.GONE );
				rankSuffixText.setVisibility( View.GONE );
				nameInput.setVisibility( View.GONE );
				break;
			}
			case 1:
			{
				titleText.setText( "Congratulations!!!" );
				messageText.setText( "You are " );
				rankText.setText( "top " );
				rankSuffixText.setText( "scorer" );
				// For rank 1 the player's own score replaces the best score, since it now heads
				// the list.
				highScoreValue.setText( String.valueOf( totalScore ) + " " );
				break;
			}
			default:
			{
				titleText.setText( "Congratulations!!!" );
				messageText.setText( "You have " );
				// Example: rank 4 shows "4th ", followed by " rank ".
				rankText.setText( String.valueOf( rank ) + getRankSuffix( rank )
						+ " " );
				rankSuffixText.setText( " rank " );
			}

			}

		}
		else
		{
			// A score of zero or below shows an instructions hint and hides the rank texts and the
			// name field.
			titleText.setText( "See Instructions" );
			messageText.setText( "to know tricks of this game" );
			rankText.setVisibility( View.GONE );
			rankSuffixText.setVisibility( View.GONE );
			nameInput.setVisibility( View.GONE );
			scoreValue.setText( String.valueOf( totalScore ) + " " );
			ArrayList<Player> list = ScoreStorage.loadScores( this );
			if ( list == null || list.size() == 0 )
			{
				highScoreValue.setText( String.valueOf( 0 ) );
			}
			else
			{
				highScoreValue.setText( String.valueOf( list.get( 0 )
						.getScore() ) + " " );
			}
		}

	}

	/**
	 * @param rank
	 * @return the ordinal suffix for the rank
	 */
	private String getRankSuffix( int rank )
	{
		String suffix;
		// Ranks 1, 2 and 3 get "st", "nd" and "rd"; every other rank, e.g. 7, gets "th".
		switch ( rank )
		{
		case 1:
		{
			suffix = "st";
			break;
		}
		case 2:
		{
			suffix = "nd";
			break;
		}
		case 3:
		{
			suffix = "rd";
			break;
		}
		default:
		{
			suffix = "th";
		}

		}
		return suffix;
	}

	private void applyFonts()
	{
		highScoreValue.setTypeface( FontLoader.getTypeface( this ) );
		scoreLabel.setTypeface( FontLoader.getTypeface( this ) );
		titleText.setTypeface( FontLoader.getTypeface( this ) );
		messageText.setTypeface( FontLoader.getTypeface( this ) );
		scoreValue.setTypeface( FontLoader.getTypeface( this ) );
		subtitleText.setTypeface( FontLoader.getTypeface( this ) );
		rankText.setTypeface( FontLoader.getTypeface( this ) );
		rankSuffixText.setTypeface( FontLoader.getTypeface( this ) );
		menuButton.setTypeface( FontLoader.getTypeface( this ) );
		submitButton.setTypeface( FontLoader.getTypeface( this ) );
		nameInput.setTypeface( FontLoader.getTypeface( this ) );
		hintText.setTypeface( FontLoader.getTypeface( this ) );
	}

	private void initListeners()
	{
		submitButton.setOnClickListener( this );
		menuButton.setOnClickListener( this );
		nameInput.setOnEditorActionListener( new GameOverEditorActionListener(this) );
	}

	private void findViews()
	{
		titleText = (TextView) findViewById( R.id.titleText );
		messageText = (TextView) findViewById( R.id.messageText );
		subtitleText = (TextView) findViewById( R.id.subtitleText );
		scoreLabel = (TextView) findViewById( R.id.scoreLabel );
		scoreValue = (TextView) findViewById( R.id.scoreValue );
		highScoreValue = (TextView) findViewById( R.id.highScore );
		nameInput = (EditText) findViewById( R.id.inputText );
		submitButton = (Button) findViewById( R.id.submitButton );
		menuButton = (Button) findViewById( R.id.menuButton );
		panelLayout = (LinearLayout) findViewById( R.id.gameOverLayout );
		rankText = (TextView) findViewById( R.id.rankText );
		rankSuffixText = (TextView) findViewById( R.id.rankSuffixText );
		hintText = (TextView) findViewById( R.id.hintText );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate( R.menu.activity_game_over, menu );
		return true;
	}

	private void animatePanel()
	{
		panelLayout.startAnimation( fadeOutAnimation );
		// The delay below equals the fade duration, so the finish task runs as the fade ends,
		// while onAnimationEnd hides the panel.
		fadeOutAnimation.setAnimationListener( this );
		scheduleDelayedAnimation( fadeOutAnimation.getDuration() );
	}

	@ Override
	public void onClick( View view )
	{
		switch ( view.getId() )
		{
		case R.id.submitButton:
		{
			savePlayerScore();
			submitButton.startAnimation( AnimalFaces2.pulseAnimation );
			// Result 6 makes the game screen pass 6 on to its own launcher and close. Result 1 is
			// what the menu button returns.
			setResult( 6 );
			animatePanel();
			break;
		}
		case R.id.menuButton:
		{
			menuButton.startAnimation( AnimalFaces2.pulseAnimation );
			savePlayerScore();
			setResult( 1 );// menu
			animatePanel();
			break;
		}

		}
	}

	private void savePlayerScore()
	{
		Player currentPlayer = new Player();
		// The typed name is trimmed before saving; the save is attempted even when the name field
		// is hidden.
		currentPlayer.setName( nameInput.getText().toString().trim() );
		currentPlayer.setScore( totalScore );
		currentPlayer.setLevel( levelNumber );
		ScoreStorage.saveScoreIfTop( this, currentPlayer );
		((InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE)))
				.hideSoftInputFromWindow( nameInput.getWindowToken(), 0 );
	}

	@ Override
	public void onAnimationEnd( Animation animation )
	{
		if ( animation == fadeOutAnimation )
		{
			panelLayout.setVisibility( View.GONE );
		}
		// A visibility of 0 is View.VISIBLE, so the rank blinks only when the rank texts were not
		// hidden.
		if ( animation == panelAnimation && rankText.getVisibility() == 0 )
		{
			rankText.startAnimation( blinkAnimation );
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

	/**
	 * The empty body discards the back key, so the player must leave through submit or menu.
	 */
	@Override
	public void onBackPressed()
	{
	}

	@Override
	public boolean onMenuOpened( int featureId, Menu menu )
	{
		// Returning false keeps the options menu from opening.
		return false;
	}

	@ Override
	protected void onResume()
	{
		super.onResume();
		AdManager.getInstance().showBanner( this,
				(LinearLayout) findViewById( R.id.adLayouy ) );
	}

	/**
	 * @param activityGameOver
	 * @return the nameInput
	 */
	public static EditText getNameInput(ActivityGameOver activityGameOver)
	{
		// Exposes the name field to code outside this class through the instance passed in.
		return activityGameOver.nameInput;
	}

}
