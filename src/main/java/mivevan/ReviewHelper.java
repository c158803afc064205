package mivevan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Store links: this app's page, the maker's list of games, and an offer to rate after a number of
 * visits to the main menu.
 */
public class ReviewHelper {

	private static final String MENU_VISITS_KEY = "menu_visit_count_key";
	private static final int VISITS_BEFORE_OFFER = 5;

	public static void rateApp(Context context) {
		openStore(context, "market://details?id=" + context.getPackageName());
	}

	public static void showMoreGames(Activity activity) {
		openStore(activity, "market://search?q=pub:Meldenex");
	}

	/**
	 * Counts the visit; the visit that reaches the set count offers rating once.
	 */
	public static void register(final Activity activity) {
		// Starts from 0, so the first visit counts as 1.
		int visits = PrefsHelper.getInt(activity, MENU_VISITS_KEY, 0) + 1;
		PrefsHelper.putInt(activity, MENU_VISITS_KEY, visits);
		// Equality, not at least, so the offer shows on the fifth visit only; later visits count
		// past it.
		if (visits == VISITS_BEFORE_OFFER) {
			new AlertDialog.Builder(activity)
					.setMessage("Enjoying the game? Please rate it.")
					.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							rateApp(activity);
						}
					})
					.setNegativeButton("Later", null)
					.show();
		}
	}

	private static void openStore(Context context, String uri) {
		// A market link opens only where an app handles it; otherwise startActivity throws
		// ActivityNotFoundException.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}
