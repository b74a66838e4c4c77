/*
 * Mutable holder for a single value, reached through its public field.
 */
package com.symerel.common.lang;

public final class Box<T>
{
	public T value;
}
