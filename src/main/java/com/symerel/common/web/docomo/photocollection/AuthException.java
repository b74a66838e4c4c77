/*
 * Checked exception type with no fields, message or behaviour of its own.
 */
package com.symerel.common.web.docomo.photocollection;

public final class AuthException extends Exception {
}
