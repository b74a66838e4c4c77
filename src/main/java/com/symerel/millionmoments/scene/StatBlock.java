/*
 * Holds one character's level and combat stats as mutable package-visible fields; create fills all
 * of them from a single base number, and the no-argument constructor leaves level at 1 and every
 * other stat at 0.
 */
package com.symerel.millionmoments.scene;

/**
 * Stat block: exp is the maximum HP and gainedExp the damage taken.
 */
final class StatBlock {
    int level = 1;
    int exp;
    int gainedExp;
    int strength;
    int speed;
    int defense;
    int luck;
    int charm;

    public StatBlock() {
    }

    /**
     * Every stat is base and the maximum HP ten times base; PlayerStats grows them by a tenth per
     * level above 1.
     */
    static StatBlock create(int level, int base) {
        StatBlock block = new StatBlock();
        block.level = level;
        // For base 5 this gives an exp of 50 and 5 in every other stat; gainedExp is not set here,
        // so it starts at 0, and level is taken as passed.
        block.exp = base * 10;
        block.strength = base;
        block.speed = base;
        block.defense = base;
        block.luck = base;
        block.charm = base;
        return block;
    }
}
