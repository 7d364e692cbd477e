/*
 * Parses one semicolon-separated entry into a name, a description and three goal kind/count pairs,
 * and turns a goal kind and count into localised text and an icon index. Progress builds one
 * Mission per entry and keeps the list. The static helpers take a kind and a count directly, so
 * they also serve goals that have no Mission object.
 */
package com.dalnora.johnnydash;

import com.dalnora.johnnydash.framework.impl.GameActivity;

/**
 * One costume level: its name, description and three goals (kind and count), read from an entry
 * of GameTexts.loadCostumeMissions, "name;description;kind;count;kind;count;kind;count".
 * Goal kinds are the ones LevelPlayer counts: 1, 2 and 10 distance (10 beats the best distance),
 * 3 and 4 jumps, 5 and 6 seconds in the air, 7 runs, 8 and 9 stretches reached, 11 and 12
 * obstacles passed. Kinds 1, 3, 5, 7, 8 and 11 keep their progress from run to run, the others
 * count within one run (LevelState.filter).
 */
public class Mission {

	public String name;
	public String description;

	public int easyGoal;
	public int mediumGoal;
	public int hardGoal;

	public int easyCount;
	public int mediumCount;
	public int hardCount;

	public Mission(String entry) {
		// The entry needs at least eight tokens, two text ones and six numbers; String.split drops
		// trailing empty tokens.
		String[] tokens = entry.split(";");
		int n = tokens.length;

		// The six numbers are read from the end, so a description holding a ';' stays whole.
		this.name = tokens[0];
		StringBuilder text = new StringBuilder(tokens[1]);
		// For "A;b;c;1;5;3;10;5;2" the split gives 9 tokens, the loop runs only for i = 2, the
		// description becomes "b;c", and the numbers are read from index 3 on.
		for (int i = 2; i < n - 6; i++)
			text.append(';').append(tokens[i]);
		this.description = text.toString();

		// trim allows spaces around the numbers; a non-number throws NumberFormatException out of
		// the constructor, and the Progress constructor does not catch it.
		this.easyGoal = Integer.parseInt(tokens[n - 6].trim());
		this.easyCount = Integer.parseInt(tokens[n - 5].trim());
		this.mediumGoal = Integer.parseInt(tokens[n - 4].trim());
		this.mediumCount = Integer.parseInt(tokens[n - 3].trim());
		this.hardGoal = Integer.parseInt(tokens[n - 2].trim());
		this.hardCount = Integer.parseInt(tokens[n - 1].trim());
	}

	/**
	 * Index of the goal's icon in the seven-icon list: 0 distance, 1 jumps, 2 air time, 3 runs,
	 * 4 stretches, 5 best distance, 6 obstacles. An unknown kind gets the distance icon.
	 */
	public static int getMissionIcon(int kind) {
		switch (kind) {
		case 3:
		case 4:
			return 1;
		case 5:
		case 6:
			return 2;
		case 7:
			return 3;
		case 8:
		case 9:
			return 4;
		case 10:
			return 5;
		case 11:
		case 12:
			return 6;
		case 1:
		case 2:
		default:
			return 0;
		}
	}

	/**
	 * The goal's text with its count. Kind 10 counts against the best distance, which is -1
	 * before the first run and 0 in the mission list; then the text carries no number.
	 */
	public static String buildMissionText(int kind, int value, GameActivity activity) {
		// Each case passes the count as the format argument of its string resource; kinds outside
		// 1 to 12 get a fixed text without a count.
		switch (kind) {
		case 1:
			return activity.getString(R.string.goal_distance_total, value);
		case 2:
			return activity.getString(R.string.goal_distance_run, value);
		case 3:
			return activity.getString(R.string.goal_jumps_total, value);
		case 4:
			return activity.getString(R.string.goal_jumps_run, value);
		case 5:
			return activity.getString(R.string.goal_air_total, value);
		case 6:
			return activity.getString(R.string.goal_air_run, value);
		case 7:
			return activity.getString(R.string.goal_runs, value);
		case 8:
			return activity.getString(R.string.goal_stretches_total, value);
		case 9:
			return activity.getString(R.string.goal_stretches_run, value);
		case 10:
			if (value > 0)
				return activity.getString(R.string.goal_best_distance, value);
			return activity.getString(R.string.goal_best_distance_any);
		case 11:
			return activity.getString(R.string.goal_obstacles_total, value);
		case 12:
			return activity.getString(R.string.goal_obstacles_run, value);
		default:
			return activity.getString(R.string.goal_unknown);
		}
	}

	/**
	 * Text of goal 1 (easy), 2 (medium) or 3 (hard) of this mission.
	 */
	public String describeMission(int slot, GameActivity activity) {
		// Any slot other than 1 or 2, such as 0 or 4, yields the hard goal.
		switch (slot) {
		case 1:
			return buildMissionText(easyGoal, easyCount, activity);
		case 2:
			return buildMissionText(mediumGoal, mediumCount, activity);
		default:
			return buildMissionText(hardGoal, hardCount, activity);
		}
	}
}
