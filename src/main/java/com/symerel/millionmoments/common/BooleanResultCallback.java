/*
 * Records the outcome of a token check in a GuardedValue, true for success and false for failure,
 * which checkTokenValid then returns.
 */
package com.symerel.millionmoments.common;

import com.symerel.common.lang.GuardedValue;

final class BooleanResultCallback implements TokenCallback {
	
	private final GuardedValue<Boolean> result;
	
	BooleanResultCallback(final GuardedValue<Boolean> result){
		this.result = result;
	}

	@Override
	public final void onSuccess() {
		result.setValue(true);
	}

	@Override
	public final void onFailure() {
		result.setValue(false);
	}
}
