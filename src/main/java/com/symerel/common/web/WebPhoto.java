/*
 * Plain mutable record with no methods; every field is public and unchecked, and takeDate stays 0
 * until it is set.
 */
package com.symerel.common.web;

/**
 * One photo listed by a web service for import: its id on the service, file name, download URL,
 * memo, size when known and the time it was taken in milliseconds since the epoch.
 */
public final class WebPhoto
{
	public String originalId;
	public String fileName;
	public String url;
	public String memo;
	public Integer width;
	public Integer height;
	public long takeDate;
}
