/*
 * Produces a value of type T each time get is called.
 */
package com.symerel.common.lang.collect;

public interface Supplier<T>
{
	public T get();
}
