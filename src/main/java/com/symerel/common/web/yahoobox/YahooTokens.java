/*
 * Holds two mutable static strings, a state token and a nonce value, shared across the package.
 */
package com.symerel.common.web.yahoobox;

final class YahooTokens {

	static String stateToken;

	static String nonceValue;
}
