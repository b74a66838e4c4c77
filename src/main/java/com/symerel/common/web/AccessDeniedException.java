/*
 * Checked exception with no message or fields, declared by the request-step and fetch methods.
 */
package com.symerel.common.web;

public final class AccessDeniedException extends Exception
{

}
