/*
 * Single value passed between threads: getValue calls the gate's awaitReady before reading, and
 * setValue stores the value before marking the gate ready.
 */
package com.symerel.common.lang;

import com.symerel.common.extensions.PermitGate;

public final class GuardedValue<T>
{
	private T value;

	private PermitGate lock = new PermitGate(false);

	public final T getValue()
	{
		lock.awaitReady();
		return value;
	}

	public final void setValue(T value)
	{
		this.value = value;
		lock.setReady(true);
	}
}
