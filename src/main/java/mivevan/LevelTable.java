package mivevan;

/**
 * The game's levels and the tutorial's three steps. A line of three scores 45 with bonus 5, so a
 * target of about ten lines a minute leaves time to spare.
 */
public class LevelTable {

	/**
	 * levels[k] holds level k + 1; e.g. level 1 wants 300 in 60 seconds, about seven lines of
	 * three.
	 */
	public static final LevelConfig[] levels = {
		new LevelConfig(1, 60, 300, 8, 8, 5, 1, 5),
		new LevelConfig(2, 60, 450, 8, 8, 5, 1, 5),
		new LevelConfig(3, 60, 600, 8, 8, 5, 2, 5),
		new LevelConfig(4, 60, 750, 8, 8, 5, 2, 5),
		new LevelConfig(5, 75, 1000, 8, 8, 5, 2, 5),
		new LevelConfig(6, 75, 1200, 8, 8, 5, 3, 5),
		new LevelConfig(7, 90, 1500, 8, 8, 5, 3, 5),
		new LevelConfig(8, 90, 1800, 8, 8, 5, 3, 5),
		new LevelConfig(9, 90, 2100, 8, 8, 5, 4, 5),
		new LevelConfig(10, 90, 2500, 8, 8, 5, 4, 5)
	};

	/**
	 * Step 1 bursts a line of three (at least 45), step 2 makes four (at least 60), step 3 ripples
	 * the two power faces (at least one face each, 5 a face).
	 */
	public static final LevelConfig[] demoLevels = {
		new LevelConfig(1, 60, 45, 8, 8, 5, 1, 5),
		new LevelConfig(2, 60, 60, 8, 8, 5, 1, 5),
		new LevelConfig(3, 60, 10, 8, 8, 5, 1, 5)
	};
}
