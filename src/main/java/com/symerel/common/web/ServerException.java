/*
 * Checked exception carrying a message; FileDownloadAdapter reads that message when it catches
 * one.
 */
package com.symerel.common.web;

public class ServerException extends Exception
{
	public ServerException(String message)
	{
		super(message);
	}
}
