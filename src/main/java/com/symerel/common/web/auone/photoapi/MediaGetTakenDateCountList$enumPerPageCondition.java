/*
 * Grouping unit for the count request: year, month or day.
 */
package com.symerel.common.web.auone.photoapi;

public enum MediaGetTakenDateCountList$enumPerPageCondition {year, month, day};
