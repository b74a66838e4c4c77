/*
 * Checked exception carrying a message, where getDetail returns null unless a subclass overrides
 * it.
 */
package com.symerel.common.web;

public class ApiException extends Exception
{
	public ApiException(String message)
	{
		super(message);
	}

	public String getDetail()
	{
		return null;
	}
}
