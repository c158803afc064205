package mivevan;

/**
 * One level: its one-based number, its time limit in seconds, the score to reach and its scoring
 * rules. The tutorial levels are scripted by their number, which getType reports.
 */
public class LevelConfig {

	/**
	 * One-based, matching the tutorial step numbers getType reports.
	 */
	private final int levelNumber;
	private final int timeLimit;
	private final int targetScore;
	private final int rows;
	private final int columns;
	private final int candyTypes;
	private final int speed;
	private final int bonus;

	public LevelConfig(int levelNumber, int timeLimit, int targetScore, int rows, int columns,
			int candyTypes, int speed, int bonus) {
		this.levelNumber = levelNumber;
		this.timeLimit = timeLimit;
		this.targetScore = targetScore;
		this.rows = rows;
		this.columns = columns;
		this.candyTypes = candyTypes;
		this.speed = speed;
		this.bonus = bonus;
	}

	public int getLevelNumber() {
		return levelNumber;
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	public int getTargetScore() {
		return targetScore;
	}

	public int getRows() {
		return rows;
	}

	public int getColumns() {
		return columns;
	}

	public int getCandyTypes() {
		return candyTypes;
	}

	public int getSpeed() {
		return speed;
	}

	public int getBonus() {
		return bonus;
	}

	/**
	 * The tutorial step that ExtendedGameLayout scripts: demo level n is step n.
	 */
	public int getType() {
		return levelNumber;
	}

	/**
	 * Ten points a candy cleared.
	 */
	public int baseScore(int count) {
		// e.g. a line of three scores 30 here.
		return count * 10;
	}

	/**
	 * The level's bonus for each candy, so n repeats are taken back as bonusScore(n).
	 */
	public int bonusScore(int count) {
		// e.g. bonus 5 on three candies adds 15; with baseScore that makes the 45 LevelTable
		// counts for a line of three.
		return count * bonus;
	}

	/**
	 * Fifty points a power type: 50 for PowerOfFour, 100 for PowerOfFive.
	 */
	public int powerScore(int powerType) {
		// Depends on PowerFactory's numbering: type 1 gives 50, type 2 gives 100.
		return powerType * 50;
	}
}
