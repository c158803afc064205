package mivevan;

/**
 * Told by the board of each score it makes, and when a round of play has ended.
 */
public interface ProgressListener {
	/**
	 * Called on the UI thread with the score a swap's state reports.
	 */
	void onProgress(int progress);

	void onReset();
}
