package com.symerel.millionmoments.scene;

import com.symerel.common.extensions.XorShiftRandom;

/**
 * Rolls a single attack from the attacker's atk/dex/luk against the defender's def/spd/luk; damage
 * stays 0 unless success.
 */
public final class BattleResult {
	public boolean success = false;
	public boolean critical = false;
	public int damage = 0;

	public BattleResult(int atk, int dex, int luk, int def_e, int spd_e, int luk_e) {
		final XorShiftRandom generator = new XorShiftRandom();
		
		// hit check
		if (luk_e >= generator.nextIntBelow(2000)){
			return;
		}
		//agility check
		boolean agility = (generator.nextIntBelow(4 * dex) > generator.nextIntBelow(spd_e)); 
		if (!agility) {
			return;
		}
		
		success = true;
		
		// critical check
		if (success) {
		    // Critical doubles the attack term; it happens when a roll under 2000 does not exceed luk.
		    critical = (luk >= generator.nextIntBelow(2000));
		}
		
		if (success) {
			// Base = (atk + rand(atk)/2) * crit, minus (def_e - rand(def_e)/2), floored at 1; e.g.
			// atk 10 with roll 4, def 6 with roll 2 gives 12 - 5 = 7.
			float var = Math.max(1.0f, (float)((generator.nextIntBelow(atk) / 2 + atk) * (critical ? 2 : 1)) - (def_e - generator.nextIntBelow(def_e) / 2));
			// random bonus of up to a tenth of the base damage
			damage = (int)(var + generator.nextIntBelow((int)var) / 10);
		}
	}
}
