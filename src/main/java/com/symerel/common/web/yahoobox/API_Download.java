/*
 * An empty package-private class declaring no fields or methods.
 */
package com.symerel.common.web.yahoobox;

final class API_Download {

}
