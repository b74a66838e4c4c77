/*
 * Declares a final, package-private class with no members, state or behaviour.
 */
package com.symerel.common.web.facebook;

final class FacebookUtils {

}
