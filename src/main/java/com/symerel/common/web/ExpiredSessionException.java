/*
 * Checked exception with no state, declared across the request-step and fetch methods.
 */
package com.symerel.common.web;

public final class ExpiredSessionException extends Exception
{
}
