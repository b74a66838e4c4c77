package com.symerel.common.web;

/**
 * Thrown when a response cannot be parsed or understood.
 */
public final class InvalidResponseException extends Exception
{
}
