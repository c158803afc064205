/*
 * Hides the soft keyboard when the name field's Done action fires.
 */
package mivevan;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.meldenex.candycrack.ActivityGameOver;

public class GameOverEditorActionListener implements TextView.OnEditorActionListener {

	final ActivityGameOver gameOver;
	
	public GameOverEditorActionListener(ActivityGameOver inGameOver) {
		gameOver = inGameOver;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only Done is consumed by returning true; other actions return false so default handling
		// still runs.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager)gameOver.getSystemService(
				      Context.INPUT_METHOD_SERVICE);
			// The name input's window token selects which window's keyboard is hidden.
			imm.hideSoftInputFromWindow(ActivityGameOver.getNameInput(gameOver).getWindowToken(), 0);
			return true;
		}
		return false;
	}
}
