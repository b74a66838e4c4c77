/*
 * Declares an empty final class with no fields or methods.
 */
package com.symerel.millionmoments.core;

public final class Placeholder {
}
