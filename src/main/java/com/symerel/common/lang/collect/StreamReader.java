/*
 * Decodes a value of type T from an input stream.
 */
package com.symerel.common.lang.collect;

import java.io.IOException;
import java.io.InputStream;

public interface StreamReader<T>
{
	public T read(InputStream input) throws IOException;
}
