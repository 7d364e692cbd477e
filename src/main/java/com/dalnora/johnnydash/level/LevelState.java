/*
 * Tracks progress through a sequence of levels, each with three goals (A, B, C) whose kind and
 * target come from Mission objects indexed by level minus one. update records results until each
 * goal is marked, advance moves on once all three are marked, and reaching level 12 sets complete.
 * serialize and parse convert the state to and from a semicolon-separated string.
 */
package com.dalnora.johnnydash.level;

import java.util.List;

import org.acra.ACRA;

import com.dalnora.johnnydash.Mission;

/**
 * LevelState class.
 * Holds the state of a ingame level.
 *
 */
public class LevelState {

	public int level;
	
	private boolean complete;
	
	public int bonus;
	public boolean locked;
	public boolean visible;
	
	public int kindA;
	public int kindB;
	public int kindC;
	
	public int valueA;
	public int valueB;
	public int valueC;
	
	public int resultA;
	public int resultB;
	public int resultC;
	
	public boolean markedA;
	public boolean markedB;
	public boolean markedC;
	
	/**
	 * Starts at level 1, locked, with bonus set to -1 before loadLevel runs, so any kind-10 goal
	 * of level 1 gets a target of -1.
	 */
	public LevelState(List missions) {
		this.level = 1;
		this.complete = false;
		this.locked = true;
		this.visible = true;
		this.bonus = -1;
		loadLevel(level, missions);
		
	}
	
	public LevelState(int level, boolean completed, int bonus, boolean locked, boolean visible) {
		this.level = level;
		this.complete = completed;
		this.bonus = bonus;
		this.locked = locked;
		this.visible = visible;
	}
	
	private void loadLevel(int level, List missions) {
		Mission info = (Mission) missions.get(level - 1);
		
		this.resultA = this.resultB = this.resultC = 0;
		
		
		this.kindA = info.easyGoal;
		this.kindB = info.mediumGoal;
		this.kindC = info.hardGoal;
				
		valueA = resolve(kindA, info.easyCount);
		valueB = resolve(kindB, info.mediumCount);
		valueC = resolve(kindC, info.hardCount);
		
		this.markedA = this.markedB = this.markedC = false;
		
		
	}
	
	
	/**
	 * Only kind 10 ignores the mission count and takes the current bonus field; every other kind
	 * keeps count unchanged.
	 */
	public int resolve(int kind, int count) {
		switch (kind) {
		case 10:
			count = bonus;
			break;
		}

		return count;
	}
	
	public int getLevel() {
		return level;
	}
	
	public boolean advance(List missions) {
		boolean advance = false;
		// Advancing needs level at most 11 and all three goals marked: at level 11 this moves to
		// 12 and sets complete without loading goals, and at 12 it returns false and changes
		// nothing.
		if (level + 1 <= 12) {
			boolean passed = markedA && markedB && markedC;
			if (passed) {
				level = level + 1;
				if (level == 12) {
					complete = true;
				} else {
					loadLevel(level, missions);
				}
				advance = true;
			}
		}
		return advance;
	}

	public void update(boolean[] marked, float evaluatedLevelStatus[]) {
		if (!isComplete()) {
			if (!markedA) {
				// marked and evaluatedLevelStatus need at least three entries; once a goal is
				// marked its result stops changing, and each float is truncated, so 3.9 stores as
				// 3.
				if (marked[0] != markedA) {
					markedA = true; // goal achieved
				} else {
					resultA = filter(kindA, (int) evaluatedLevelStatus[0]);
				}
			}
			if (!markedB) {
				if (marked[1] != markedB) {
					markedB = true; // goal achieved
				} else {
					resultB = filter(kindB, (int) evaluatedLevelStatus[1]);
				}
			}
			if (!markedC) {
				if (marked[2] != markedC) {
					markedC = true; // goal achieved
				} else {
					resultC = filter(kindC, (int) evaluatedLevelStatus[2]);
				}
			}
		}
	}
	
	/**
	 * Kinds 1, 3, 5, 7, 8 and 11 keep the result; any other kind stores 0.
	 */
	private int filter(int kind, int result) {
		switch (kind) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 11:
			
			break;
		default:
			result = 0;
		}
		return result;
	}
	
	public void setBonus(int bonus) {
		this.bonus = bonus;
	}
	
	public boolean isComplete() {
		return complete;
	}
	
	public static LevelState parse(String serialized, List missions) {
		LevelState info = null;
		try {
			String[] tokens = serialized.split(";");
			
			// 0 Level info
			info = new LevelState(Integer.parseInt(tokens[0]), Boolean.parseBoolean(tokens[1]), Integer.parseInt(tokens[2]), Boolean.parseBoolean(tokens[3]), Boolean.parseBoolean(tokens[4]));
			if (info.isComplete() && info.level < 12) { // reload the goals of the stored level, keeping the parsed bonus
				info.loadLevel(info.level, missions);
				info.complete = false;
			} else { // load serialized progress
				// Used when the state is not complete, or is complete at level 12 or more; the
				// trailing semicolon serialize writes gives no extra token because split drops
				// trailing empty strings.
				String[] s = tokens[5].split(","); // 5 missions
				info.kindA = Integer.parseInt(s[0]);
				info.kindB = Integer.parseInt(s[1]);
				info.kindC = Integer.parseInt(s[2]);
				s = tokens[6].split(","); // 6 values
				info.valueA = Integer.parseInt(s[0]);
				info.valueB = Integer.parseInt(s[1]);
				info.valueC = Integer.parseInt(s[2]);
				s = tokens[7].split(",");
				info.resultA = Integer.parseInt(s[0]);
				info.resultB = Integer.parseInt(s[1]);
				info.resultC = Integer.parseInt(s[2]);
				s = tokens[8].split(",");
				info.markedA = Boolean.parseBoolean(s[0]);
				info.markedB = Boolean.parseBoolean(s[1]);
				info.markedC = Boolean.parseBoolean(s[2]);
			}
			
			
		} catch (Exception e) {
			// Any failure, such as a missing token or a bad number, is reported without
			// rethrowing; the result is null if it fails before the constructor runs, otherwise
			// the partly filled state.
			RuntimeException evt = new RuntimeException("PL-LD: " + serialized + " !FIM!", e);
			ACRA.getErrorReporter().handleSilentException(evt);
		}
		
		return info;
	}
	
	public String serialize() {
		String s = "";
		
		// 0 Level info
		s += level + ";";
		s += complete + ";";
		s += bonus + ";";
		s += locked + ";";
		s += visible + ";";
		
		// 5 missions (kind)
		s += kindA + "," + kindB + "," + kindC + ";";
		
		// values
		s += valueA + "," + valueB + "," + valueC + ";";
		
		// results
		s += resultA + "," + resultB + "," + resultC + ";";
		
		// flags
		s += markedA + "," + markedB + "," + markedC + ";";
		
		return s;
	}
}
