/*
 * Mutable per-player record of level, experience, unspent stat points, five stat values, the
 * chosen class, a class reward flag, a mob experience bonus and two daily quest slots, one for
 * kills and one for mining. Each slot has a target, a goal, a progress count and a completion
 * flag. Every setter stores its value as given, with no range or null check, so callers keep
 * values such as progress and goal consistent with each other.
 */
package com.example.sololeveling999;

// Class to hold all player-specific attributes
public class PlayerAttributes {
    /**
     * New players start at level 1 with no experience, no stat points and every stat at zero.
     */
    private int level = 1;
    private int exp = 0;
    private int statPoints = 0;
    private int agility = 0;
    private int strength = 0;
    private int vitality = 0;
    private int attackSpeed = 0;
    private int intelligence = 0;
    /**
     * NONE stands for no class chosen; PortalListener opens class selection only while the value
     * is NONE.
     */
    private PlayerClass playerClass = PlayerClass.NONE;
    /**
     * Starts false for a new record and changes only through its setter.
     */
    private boolean classRewardClaimed = false;
    /**
     * Kept as a double so fractional percentages fit; nothing here limits its sign or size.
     */
    private double mobExpBonusPercent = 0.0;
    /**
     * Raw long with no unit enforced here; it starts at 0.
     */
    private long dailyQuestNextRefreshAt = 0L;
    private String dailyKillTarget = "";
    /**
     * Goal and progress are independent ints, so nothing here stops progress from passing the goal
     * or going negative.
     */
    private int dailyKillGoal = 0;
    private int dailyKillProgress = 0;
    /**
     * The completed flag is stored separately from progress and is not derived from it, so callers
     * must set it themselves.
     */
    private boolean dailyKillCompleted = false;
    private String dailyMineTarget = "";
    private int dailyMineGoal = 0;
    private int dailyMineProgress = 0;
    private boolean dailyMineCompleted = false;

    // Getters and setters
    public int getLevel() { return level; }
    /**
     * Accepts any int, zero and negative values included.
     */
    public void setLevel(int level) { this.level = level; }

    public int getExp() { return exp; }
    public void setExp(int exp) { this.exp = exp; }

    public int getStatPoints() { return statPoints; }
    public void setStatPoints(int statPoints) { this.statPoints = statPoints; }

    public int getAgility() { return agility; }
    public void setAgility(int agility) { this.agility = agility; }

    public int getStrength() { return strength; }
    public void setStrength(int strength) { this.strength = strength; }

    public int getVitality() { return vitality; }
    public void setVitality(int vitality) { this.vitality = vitality; }

    public int getAttackSpeed() { return attackSpeed; }
    public void setAttackSpeed(int attackSpeed) { this.attackSpeed = attackSpeed; }

    public int getIntelligence() { return intelligence; }
    public void setIntelligence(int intelligence) { this.intelligence = intelligence; }

    public PlayerClass getPlayerClass() { return playerClass; }
    /**
     * Stores null as given if passed one.
     */
    public void setPlayerClass(PlayerClass playerClass) { this.playerClass = playerClass; }

    public boolean isClassRewardClaimed() { return classRewardClaimed; }
    public void setClassRewardClaimed(boolean classRewardClaimed) { this.classRewardClaimed = classRewardClaimed; }

    public double getMobExpBonusPercent() { return mobExpBonusPercent; }
    public void setMobExpBonusPercent(double mobExpBonusPercent) { this.mobExpBonusPercent = mobExpBonusPercent; }

    public long getDailyQuestNextRefreshAt() { return dailyQuestNextRefreshAt; }
    public void setDailyQuestNextRefreshAt(long dailyQuestNextRefreshAt) { this.dailyQuestNextRefreshAt = dailyQuestNextRefreshAt; }

    public String getDailyKillTarget() { return dailyKillTarget; }
    public void setDailyKillTarget(String dailyKillTarget) { this.dailyKillTarget = dailyKillTarget; }

    public int getDailyKillGoal() { return dailyKillGoal; }
    public void setDailyKillGoal(int dailyKillGoal) { this.dailyKillGoal = dailyKillGoal; }

    public int getDailyKillProgress() { return dailyKillProgress; }
    public void setDailyKillProgress(int dailyKillProgress) { this.dailyKillProgress = dailyKillProgress; }

    public boolean isDailyKillCompleted() { return dailyKillCompleted; }
    public void setDailyKillCompleted(boolean dailyKillCompleted) { this.dailyKillCompleted = dailyKillCompleted; }

    public String getDailyMineTarget() { return dailyMineTarget; }
    public void setDailyMineTarget(String dailyMineTarget) { this.dailyMineTarget = dailyMineTarget; }

    public int getDailyMineGoal() { return dailyMineGoal; }
    public void setDailyMineGoal(int dailyMineGoal) { this.dailyMineGoal = dailyMineGoal; }

    public int getDailyMineProgress() { return dailyMineProgress; }
    public void setDailyMineProgress(int dailyMineProgress) { this.dailyMineProgress = dailyMineProgress; }

    public boolean isDailyMineCompleted() { return dailyMineCompleted; }
    public void setDailyMineCompleted(boolean dailyMineCompleted) { this.dailyMineCompleted = dailyMineCompleted; }
}
