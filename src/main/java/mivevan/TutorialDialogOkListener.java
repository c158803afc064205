/*
 * On the tutorial dialog's button, requests the interstitial ad, stores false under
 * "tutorial_shown_key", then finishes the menu activity, in that order.
 */
package mivevan;

import android.content.DialogInterface;

import com.meldenex.candycrack.ActivityMenuOne;

public class TutorialDialogOkListener implements DialogInterface.OnClickListener {

	final ActivityMenuOne menuOne;
	
	public TutorialDialogOkListener(ActivityMenuOne inMenuOne) {
		menuOne = inMenuOne;
	}
		
	public void onClick(DialogInterface dialog, int which) {
		InterstitialManager.getInstance(menuOne).showAd();
		PrefsHelper.putBoolean(menuOne, "tutorial_shown_key", false);
		menuOne.finish();
	}
}
