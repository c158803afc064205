package mivevan;

import android.app.Activity;

import com.meldenex.candycrack.layout.GameLayout;

import java.util.TimerTask;

/**
 * Runs once the swap has slid into place: resolves both swapped cells on the UI thread. No line
 * swaps the pair back and gives input back; a line scores, bursts and is dropped.
 */
public class DelayedSwapTask extends TimerTask {

	final GameLayout layout;
	final int fromI, fromJ, toI, toJ;

	public DelayedSwapTask(GameLayout inLayout, int inFromI, int inFromJ, int inToI, int inToJ) {
		layout = inLayout;
		fromI = inFromI;
		fromJ = inFromJ;
		toI = inToI;
		toJ = inToJ;
	}

	@Override
	public void run() {
		((Activity) layout.getContext()).runOnUiThread(new Runnable() {
			public void run() {
				resolveSwap();
			}
		});
	}

	private void resolveSwap() {
		// A drag too short or off the board edge leaves the cell where it was.
		if (fromI == toI && fromJ == toJ) {
			GameLayout.resetDrag(layout);
			GameLayout.setInputLocked(layout, false);
			return;
		}
		// The state tells whether the swap made any line.
		AnimalViewState state = CascadeResolver.swapAndResolve(layout.animals[fromI][fromJ],
				layout.animals[toI][toJ], layout, layout.animals, layout.levelManager);
		if (state.getMatches().isEmpty()) {
			// The swap animation reads the drag direction, so the drag is reset after it.
			GameLayout.swapAnimals(layout, fromI, fromJ, toI, toJ);
			GameLayout.resetDrag(layout);
			GameLayout.setInputLocked(layout, false);
		} else {
			// Input stays locked; the bursts, drop and final FadeOutTask with nothing left give it
			// back.
			GameLayout.resetDrag(layout);
			GameLayout.getProgressListener(layout).onProgress(state.getScore());
			// The drop waits the burst delay so every burst has played first.
			long burstDelay = layout.scheduleAnimations(state.getMatches());
			layout.scheduleDrop(state.getBonusAnimals(), burstDelay);
		}
	}
}
