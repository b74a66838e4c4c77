/*
 * Declares a final class with no members, so it holds no state and does nothing.
 */
package com.symerel.common.web.yahoobox;

final class EmptyPlaceholder {
	
}
