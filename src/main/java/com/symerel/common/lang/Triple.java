/*
 * Groups three values with null-aware equality and hashing, and a toString that writes the members
 * with Java serialization and encodes the bytes through ByteEncoder.
 */
package com.symerel.common.lang;

import com.symerel.common.extensions.ByteEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class Triple<T1, T2, T3>
{
	T1 first;

	T2 second;

	T3 third;

	public Triple(T1 first, T2 second, T3 third)
	{
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public final T1 getFirst()
	{
		return first;
	}

	public final T2 getSecond()
	{
		return second;
	}

	public final T3 getThird()
	{
		return third;
	}

	@Override
	public final boolean equals(Object that)
	{
		boolean equals = that == this;
		// Any Triple compares member by member regardless of type arguments; a null member equals
		// only a null member.
		if (!equals && (that instanceof Triple<?, ?, ?>)) {
			Triple<?, ?, ?> triple = (Triple<?, ?, ?>) that;
			equals = (first == null) ?
					triple.first == null : first.equals(triple.first);
			equals = equals && ((second == null) ?
					triple.second == null : second.equals(triple.second));
			equals = equals && ((third == null) ?
					triple.third == null : third.equals(triple.third));
		}
		return equals;
	}

	@Override
	public final int hashCode()
	{
		// Three null members give ((17 * 31) * 31) * 31 = 506447.
		int result = 17;
		// A null member contributes zero, consistent with equals accepting nulls.
		result = 31 * result + (first == null ? 0 : first.hashCode());
		result = 31 * result + (second == null ? 0 : second.hashCode());
		result = 31 * result + (third == null ? 0 : third.hashCode());
		return result;
	}
	
	@Override
	public final String toString()
	{
		// A member that is not serializable raises an IOException while writing, which surfaces
		// here as AssertionError.
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			ObjectOutputStream output = new ObjectOutputStream(buffer);
			output.writeObject(first);
			output.writeObject(second);
			output.writeObject(third);
			output.close();
			return ByteEncoder.encode(buffer.toByteArray());			
		} catch (IOException e) {
			throw new AssertionError();
		}
	}
}
