package com.symerel.millionmoments.customview;

/**
 * Marker interface.
 */
public interface PageMarker
{
}
