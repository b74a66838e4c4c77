package com.symerel.millionmoments.scene;

public final class PlayerStats {
    private final int maxLevel = 999;
    StatBlock baseStats = new StatBlock();
    StatBlock bonusStats = new StatBlock();

    // Level of the base stats
    public final int getLevel() { return this.baseStats.level; }

    // Experience scaled by level
    public final int getTotalExp() {
        // Sum of base and bonus exp grows by a tenth per level above 1, truncated, capped at 9990.
        // Example: sum 100 at level 5 gives 100 + 100*4/10 = 140.
        return Math.min((int) ((float)(baseStats.exp + bonusStats.exp)
                + (float)(baseStats.exp + bonusStats.exp) * (float)(baseStats.level - 1) / 10.0f),
                9990);
    }
    /**
     * Never negative, so once gained exp reaches the total this stays at 0.
     */
    public final int getRemainingExp() {
        return Math.max(0, (int)(getTotalExp()) - baseStats.gainedExp);
    }

    // Stats based on level and growth
    public final int getStrength() {
        // Same growth as exp: sum plus a tenth per level above 1, truncated, capped at maxLevel
        // (999). Example: sum 20 at level 11 gives 20 + 20*10/10 = 40.
        return Math.min((int) ((float)(baseStats.strength + bonusStats.strength)
                + (float)(baseStats.strength + bonusStats.strength) * (float)(baseStats.level - 1) / 10.0f),
                maxLevel);
    }
    public final int getSpeed() {
        return Math.min((int) ((float)(baseStats.speed + bonusStats.speed)
                        + (float)(baseStats.speed + bonusStats.speed) * (float)(baseStats.level - 1) / 10.0f),
                maxLevel);
    }
    public final int getDefense() {
        return Math.min((int) ((float)(baseStats.defense + bonusStats.defense)
                        + (float)(baseStats.defense + bonusStats.defense) * (float)(baseStats.level - 1) / 10.0f),
                maxLevel);
    }
    public final int getLuck() {
        return Math.min((int) ((float)(baseStats.luck + bonusStats.luck)
                        + (float)(baseStats.luck + bonusStats.luck) * (float)(baseStats.level - 1) / 10.0f),
                maxLevel);
    }
    public final int getCharm() {
        return Math.min((int) ((float)(baseStats.charm + bonusStats.charm)
                        + (float)(baseStats.charm + bonusStats.charm) * (float)(baseStats.level - 1) / 10.0f),
                maxLevel);
    }

    // True when no remaining experience is left
    public final boolean isMaxed() {
        // Also true when gained exp exceeds the total, since remaining is clamped at 0.
        return getRemainingExp() <= 0;
    }

    // Names the battle scenes use: exp is max HP, gainedExp is damage taken, and the stats pair
    // as in the GameView HUD (ATK strength, DEF defense, DEX speed, SPD luck, LUK charm)
    public final int getHp() { return getRemainingExp(); }
    public final int getMaxHp() { return getTotalExp(); }
    public final boolean isDead() { return isMaxed(); }
    public final void applyDamage(int damage) { baseStats.gainedExp += damage; }
    public final int getAtk() { return getStrength(); }
    public final int getDef() { return getDefense(); }
    public final int getDex() { return getSpeed(); }
    public final int getSpd() { return getLuck(); }
    public final int getLuk() { return getCharm(); }
}
