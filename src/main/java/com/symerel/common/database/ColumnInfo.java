package com.symerel.common.database;

public final class ColumnInfo {
	int cid;
	String name;
	String type;
	String notNull;
	String defaultValue;
}
