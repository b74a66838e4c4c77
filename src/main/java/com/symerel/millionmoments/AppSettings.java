/*
 * Declares an empty public final class with no members.
 */
package com.symerel.millionmoments;

public final class AppSettings {
}
