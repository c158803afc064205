/*
 * Time-up screen. It binds a title and an OK button, scales their text size from a base of 20
 * through ScreenScaler, applies the shared font, slides the content layout in and attaches
 * SlideEndListener to that animation. Back is ignored, and the window is set fullscreen after the
 * content view.
 */
package com.meldenex.candycrack;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mivevan.FontLoader;
import mivevan.ScreenScaler;
import mivevan.SlideEndListener;

public class ActivityTimeUp extends Activity implements View.OnClickListener {

	public LinearLayout contentLayout;
	TextView titleView;

	Button okButton;
	Animation layoutAnimation;

	private void startLayoutAnimation(){
		this.layoutAnimation = AnimationUtils.loadAnimation(this, R.anim.time_up_layout_enter_animation);
		contentLayout.startAnimation(layoutAnimation);
	}
	
	/**
	 * Must run after startLayoutAnimation, because layoutAnimation is null until that method loads
	 * it. The reverse order throws NullPointerException.
	 */
	private void setAnimationEndListener() {
		// Attached after the start call but in the same UI-thread pass, so the listener is in
		// place before the slide-in ends.
		this.layoutAnimation.setAnimationListener(new SlideEndListener(this));
	}
	
	/**
	 * Empty override: back does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_time_up_ok_button:

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_up);
		titleView = (TextView) findViewById(R.id.activity_time_up_title_text_view);
		okButton = (Button) findViewById(R.id.activity_time_up_ok_button);
		contentLayout = (LinearLayout) findViewById(R.id.activity_time_up_layout);
		
				// One scaled size from a base of 20 is shared by the title and the button.
				// TextView.setTextSize treats it as scaled pixels.
				int textSize = ScreenScaler.getScaledSize(20, this);	
		titleView.setTextSize(textSize);
		okButton.setTextSize(textSize);

		titleView.setTypeface(FontLoader.getTypeface(this));
		okButton.setTypeface(FontLoader.getTypeface(this));
		okButton.setOnClickListener(this);
		
		startLayoutAnimation();
		setAnimationEndListener();
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_time_up, menu);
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

	
	}

}
