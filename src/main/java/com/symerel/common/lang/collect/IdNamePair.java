/*
 * Integer id and name pair whose text form is id_name.
 */
package com.symerel.common.lang.collect;

import android.util.Pair;

public final class IdNamePair extends Pair<Integer, String>
{
	public IdNamePair(Integer first, String second)
	{
		super(first, second);
	}

	public static IdNamePair parse(String s)
	{
		try {
			// Splits at the first underscore, so "12_a_b" gives 12 and "a_b"; no underscore throws
			// IllegalArgumentException.
			int index = s.indexOf("_");
			int id = Integer.valueOf(s.substring(0, index));
			String name = s.substring(index + 1);
			return new IdNamePair(id, name);
		} catch (StringIndexOutOfBoundsException e) {
			throw new IllegalArgumentException();
		}
	}
	
	@Override
	public final String toString()
	{
		return String.format("%d_%s", first, second);
	}
}
