/*
 * Dialog button handler whose click does nothing, leaving any further effect to the dialog itself.
 */
package mivevan;

import android.content.DialogInterface;

import com.meldenex.candycrack.ActivityMenuOne;

public class EmptyDialogListener implements DialogInterface.OnClickListener {

	final ActivityMenuOne menuOne;
	
	public EmptyDialogListener(ActivityMenuOne inMenuOne) {
		menuOne = inMenuOne;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
