/*
 * Declares an empty package-private class with no members.
 */
package com.symerel.millionmoments.common;

final class Placeholder { }
