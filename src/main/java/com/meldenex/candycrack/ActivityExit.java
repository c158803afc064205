/*
 * Shows an exit screen with a title and three buttons. Each button is wired to onClick and styled
 * with the shared typeface. Quit returns result 1 to the launching activity and closes the screen.
 * Rate and more-games hand off to ReviewHelper and leave this screen open. A rectangle ad is
 * placed into the ad layout whenever the screen resumes.
 */
package com.meldenex.candycrack;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mivevan.AdManager;
import mivevan.FontLoader;
import mivevan.ReviewHelper;
import mivevan.ScreenScaler;

public class ActivityExit extends Activity implements View.OnClickListener
{
	private Button quitButton;
	private Button rateButton;
	private Button moreGamesButton;
	private TextView titleView;
	private LinearLayout adLayout;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_exit );

		quitButton = (Button) findViewById( R.id.button1 );
		rateButton = (Button) findViewById( R.id.button2 );
		moreGamesButton = (Button) findViewById( R.id.button3 );
		adLayout = (LinearLayout) findViewById( R.id.layout_ad );
		titleView = (TextView) findViewById( R.id.titleView );

		quitButton.setOnClickListener( this );
		rateButton.setOnClickListener( this );
		moreGamesButton.setOnClickListener( this );

		quitButton.setTypeface( FontLoader.getTypeface( this ) );
		rateButton.setTypeface( FontLoader.getTypeface( this ) );
		moreGamesButton.setTypeface( FontLoader.getTypeface( this ) );
		titleView.setTypeface( FontLoader.getTypeface( this ) );

		// The 22 base size is passed through ScreenScaler, so the title scales with the device
		// screen instead of using a fixed size.
		titleView.setTextSize( ScreenScaler.getScaledSize( 22f, this ) );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{

		getMenuInflater().inflate( R.menu.activity_exit, menu );
		return true;
	}

	@Override
	public void onClick( View v )
	{
		switch ( v.getId() )
		{
		case R.id.button1:
		{
			// The result must be set before finish() so that the launching activity receives 1 in
			// its onActivityResult.
			setResult(1);
			finish();
			break;
		}
		case R.id.button2:
		{
			ReviewHelper.rateApp( this );
			break;
		}
		case R.id.button3:
		{
			ReviewHelper.showMoreGames( this );
			break;
		}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// This runs on every resume rather than once in onCreate, so the ad is requested again
		// each time the screen returns to the foreground, for example after the rate or more-games
		// screens.
		AdManager.getInstance().showRect( this,adLayout );
	}

}
