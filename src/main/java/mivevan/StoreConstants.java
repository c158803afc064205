package mivevan;

/**
 * Fields of an interface are implicitly public, static and final.
 */
public interface StoreConstants {
	// the analytics key the splash starts its session with
	String flurryKey = "CANDY_CRACK_FLURRY_KEY";
}
